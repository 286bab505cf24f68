/*
 * Runs fling, touch interception and touch handling of NestedScrollView inside try/catch. A
 * NoSuchMethodError or any Exception from the superclass is logged and swallowed: fling just ends,
 * and the two touch methods return false. Other Error types still propagate.
 */
package com.zenlanor.sports.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class SafeNestedScrollView extends NestedScrollView {
    

    public SafeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public final void fling(int velocityY) {
        try {
            // ✅ 正常执行滚动惯性
            super.fling(velocityY);
        } catch (NoSuchMethodError e) {
            // ✅ 捕获 MIUI ROM 导致的 String.formatted() 崩溃
            Log.e("SafeNestedScrollView", "⚠️ MIUI fling bug caught in fling() (NoSuchMethodError: String.formatted)", e);
        } catch (Exception e) {
            // The scroll stops where it is, without momentum.
            Log.e("SafeNestedScrollView", "⚠️ Exception in fling()", e);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (NoSuchMethodError e) {
            // ✅ 捕获 MIUI ROM 导致的 String.formatted() 崩溃
            Log.e("SafeNestedScrollView", "⚠️ MIUI fling bug caught in onInterceptTouchEvent", e);
            // false lets the event continue to the children instead of being taken by this view.
            return false;
        } catch (Exception e) {
            Log.e("SafeNestedScrollView", "⚠️ Exception in onInterceptTouchEvent", e);
            return false;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (NoSuchMethodError e) {
            // ✅ 捕获 MIUI ROM 导致的 String.formatted() 崩溃
            Log.e("SafeNestedScrollView", "⚠️ MIUI fling bug caught in onTouchEvent", e);
            // false on ACTION_DOWN means this view receives no further events from that gesture.
            return false;
        } catch (Exception e) {
            Log.e("SafeNestedScrollView", "⚠️ Exception in onTouchEvent", e);
            return false;
        }
    }
}
