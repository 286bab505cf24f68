/*
 * Caps fling speed on both axes at 8000 in either direction unless the limit is switched off, then
 * flings and turns a NoSuchMethodError from the superclass into a false result. Other exceptions
 * are not caught here.
 */
package com.zenlanor.sports.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

public class SafeRecyclerView extends RecyclerView {
    // 是否启用速度限制（可通过方法动态控制）
    public boolean enableVelocityLimit = true;

    public SafeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean fling(int velocityX, int velocityY) {

        if (enableVelocityLimit) {
            int oldVelX = velocityX;
            int oldVelY = velocityY;

            // 🔥 限制快滑时速度：最大滑动速度设定为 8000
            int max = 8000;
            // Example: (12000, -9500) becomes (8000, -8000); values within range pass unchanged.
            velocityX = Math.max(-max, Math.min(velocityX, max));
            velocityY = Math.max(-max, Math.min(velocityY, max));

            if (velocityX != oldVelX || velocityY != oldVelY) {
                String.format(
                        "🛡️ SafeRecyclerView: Fling velocity limited - Original: (%d, %d) → Limited: (%d, %d)",
                        oldVelX, oldVelY, velocityX, velocityY);
            }
        }

        // 捕获 ROM 内部的 formatted 不存在错误
        try {
            return super.fling(velocityX, velocityY);
        } catch (NoSuchMethodError e) {
            Log.e("SafeRecyclerView", "⚠️ MIUI fling bug caught (String.formatted not found)", e);
            // false reports that no fling started.
            return false;
        }
    }

    /**
     * 动态启用/禁用 fling 速度限制
     * 
     * @param enable true=启用限制(默认), false=禁用限制
     */
    public void setEnableVelocityLimit(boolean enable) {
        // Applies from the next fling; when off, velocities reach the superclass unchanged.
        this.enableVelocityLimit = enable;
    }
}
