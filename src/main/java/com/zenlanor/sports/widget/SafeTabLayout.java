/*
 * Each of three touch entry points of TabLayout logs its own message on failure and returns false,
 * so the failed event counts as unhandled; Error types other than NoSuchMethodError still
 * propagate.
 */
package com.zenlanor.sports.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.google.android.material.tabs.TabLayout;

/**
 * A TabLayout that catches the NoSuchMethodError (String.formatted) seen on MIUI,
 * and any other exception, during touch handling instead of crashing.
 */
public class SafeTabLayout extends TabLayout {

    public SafeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // This also covers dispatch to the child tab views, so a failure inside a tab is
            // caught here.
            return super.dispatchTouchEvent(ev);
        } catch (NoSuchMethodError e) {
            Log.e("SafeTabLayout", "⚠️ MIUI fling bug caught in dispatchTouchEvent (NoSuchMethodError: String.formatted)", e);
            // false tells the parent the event was not consumed.
            return false;
        } catch (Exception e) {
            Log.e("SafeTabLayout", "⚠️ Exception in dispatchTouchEvent", e);
            return false;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // false lets the event go on to the tabs instead of being intercepted.
            return super.onInterceptTouchEvent(ev);
        } catch (NoSuchMethodError e) {
            Log.e("SafeTabLayout", "⚠️ MIUI fling bug caught in onInterceptTouchEvent (NoSuchMethodError: String.formatted)", e);
            return false;
        } catch (Exception e) {
            Log.e("SafeTabLayout", "⚠️ Exception in onInterceptTouchEvent", e);
            return false;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        try {
            // false on ACTION_DOWN stops the rest of the gesture from reaching this view.
            return super.onTouchEvent(ev);
        } catch (NoSuchMethodError e) {
            Log.e("SafeTabLayout", "⚠️ MIUI fling bug caught in onTouchEvent (NoSuchMethodError: String.formatted)", e);
            return false;
        } catch (Exception e) {
            Log.e("SafeTabLayout", "⚠️ Exception in onTouchEvent", e);
            return false;
        }
    }
}
