/*
 * Custom view drawing one rounded bar under the tabs of an attached TabLayout, stretching it
 * between two tabs during a swipe. updateIndicatorPosition turns a tab position and a fraction
 * toward the next tab into left and right edges, stores them and requests a redraw when they
 * change; onDraw paints the bar from those edges. Updates do nothing until the tabLayout field is
 * assigned.
 */
package com.zenlanor.sports.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.huawei.secure.android.common.ssl.AppHelpers;

/**
 * 弹性 Tab 指示器 (ElasticTabIndicator)。
 * <p>
 * 根据滑动偏移量计算指示器的起点和终点，
 * 使其在滑动中间状态时拉长以连接两个 Tab，到达目标后收缩。
 * </p>
 */
public class ElasticTabIndicator extends View {

    // ==================== 常量定义 ====================

    public static final int DEFAULT_POSITION = 0;

    // ==================== 视图组件 ====================
    
    /** 关联的 TabLayout，用于获取 Tab 的位置信息 */
    public TabLayout tabLayout;

    /** 画笔 (抗锯齿) */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    /** 绘制用的矩形对象 (复用以减少 GC) */
    public final RectF rect = new RectF();

    // ==================== 样式属性 ====================
    
    /** 圆角半径 (构造时设为 1.5dp) */
    public float cornerRadius = 4f;
    
    /** 指示器高度 (构造时设为 3dp) */
    public float indicatorHeight = 8f;
    
    /** 指示器默认宽度 (构造时设为 24dp) */
    public float indicatorWidth = 56f;

    // ==================== 动画状态 ====================
    
    /** 当前指示器的左边界 */
    public float indicatorLeft;
    
    /** 当前指示器的右边界 */
    public float indicatorRight;

    // ==================== 构造函数 ====================
    
    public ElasticTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field defaults are replaced by dp values in pixels: at density 3 the radius is 4.5px,
        // the height 9px and the width 72px.
        float density = getResources().getDisplayMetrics().density;
        this.cornerRadius = 1.5f * density;
        this.indicatorHeight = 3 * density;
        this.indicatorWidth = 24 * density;
        paint.setColor(0xFF3B82F6); // 默认蓝色
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 处理页面滚动。当页面从位置 A 滑向 B 时：
     * <ul>
     *   <li>根据滑动进度 (0.0 ~ 1.0)</li>
     *   <li>和 A、B 两个 Tab 的位置计算指示器的左右边界</li>
     *   <li>左右边界使用不同的非线性插值实现拉伸效果</li>
     * </ul>
     */
    public final void updateIndicatorPosition(int position, float offset) {
        // Without a TabLayout the edges keep their last values, both 0 before the first update.
        if (tabLayout == null) return;

        TabLayout.Tab startTab = tabLayout.getTabAt(position);
        // Null for the last tab, which then takes the resting branch.
        TabLayout.Tab endTab = tabLayout.getTabAt(position + 1);

        if (startTab == null || startTab.view == null) return;

        // 使用 TabView 的实际位置（left, width）计算中心，并减去 TabLayout 的滚动距离
        int scrollX = tabLayout.getScrollX();

        // Example: tab left 200, width 120 and scroll 50 give 260 - 50 = 210.
        float startCenterX = startTab.view.getLeft() + (startTab.view.getWidth() / 2f) - scrollX;
        float newLeft;
        float newRight;

        // Stretching needs a positive offset and a next tab with a view; offset 0 gives the
        // resting bar.
        if (endTab != null && endTab.view != null && offset > 0) {
            float endCenterX = endTab.view.getLeft() + (endTab.view.getWidth() / 2f) - scrollX;
            
            // 计算标准左右边界 (宽度 indicatorWidth)
            float startL = startCenterX - indicatorWidth / 2f;
            float startR = startCenterX + indicatorWidth / 2f;
            float endL = endCenterX - indicatorWidth / 2f;
            float endR = endCenterX + indicatorWidth / 2f;

            // 动画曲线：
            // 左侧边界使用 offset^2，起步慢、后段快
            // 右侧边界使用 offset^0.6，起步快、后段慢
            
            float proportionLeft = (float) Math.pow(offset, 2);
            // Both curves are 0 at offset 0 and 1 at offset 1 but differ between: at offset 0.5
            // the left proportion is 0.25 and the right about 0.66, so the two edges move at
            // different speeds.
            float proportionRight = (float) Math.pow(offset, 0.6);

            // 右边界：从起点快速飞出
            newRight = AppHelpers.lerp(endR, startR, proportionRight, startR);
            
            // 左边界：跟随
            newLeft = AppHelpers.lerp(endL, startL, proportionLeft, startL);
        } else {
            // 静止状态：严格居中显示指定宽度
            newLeft = startCenterX - indicatorWidth / 2f;
            newRight = startCenterX + indicatorWidth / 2f;
        }

        // Invalidating only on a real change avoids redraws when callbacks repeat the same
        // position.
        if (newLeft != indicatorLeft || newRight != indicatorRight) {
            indicatorLeft = newLeft;
            indicatorRight = newRight;
            invalidate(); // 触发重绘
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制圆角矩形
        rect.set(indicatorLeft, 0, indicatorRight, indicatorHeight);
        // Drawn from the view's top down to indicatorHeight; the horizontal edges come straight
        // from the last update.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width follows the spec size whatever the mode; height rounds to the nearest pixel, 7.875
        // at density 2.625 giving 8.
        int height = (int) (indicatorHeight + 0.5f);
        setMeasuredDimension(width, height);
    }

    /**
     * 允许外部动态设置指示器的颜色。
     */
    public void setColor(int color) {
        paint.setColor(color);
        // Redraws so the color shows without waiting for a position change.
        invalidate();
    }
}
