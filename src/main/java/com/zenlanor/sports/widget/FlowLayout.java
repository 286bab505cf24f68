/*
 * Places visible children left to right and starts a new row when the next child would not fit in
 * the inner width. onMeasure and onLayout apply the same wrapping rule, one summing row heights
 * into the measured height, the other positioning children, so both must change together. Rows are
 * top-aligned and separated by verticalSpacing; horizontalSpacing follows each child.
 */
package com.zenlanor.sports.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {

    public int horizontalSpacing;
    public int verticalSpacing;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 默认间距 6dp
        int defaultSpacingDp = 6;
        // 6dp rounded to whole pixels: at density 2.75 that is 16.5 + 0.5 = 17px.
        this.horizontalSpacing = (int) (defaultSpacingDp * getResources().getDisplayMetrics().density + 0.5f);
        this.verticalSpacing = (int) (defaultSpacingDp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int lineX = 0;
        int totalHeight = 0;
        int lineHeight = 0;
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // GONE children take no space and add no spacing, in both passes.
            if (child.getVisibility() == GONE) continue;

            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // lineX already includes the spacing after the previous child. With inner width 300,
            // spacing 10 and 100px children, lineX goes 0, 110, 220, and the third child wraps
            // since 220 + 100 > 300.
            if (lineX + childWidth > widthSize - getPaddingLeft() - getPaddingRight()) {
                lineX = 0;
                totalHeight += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            // 每个子项增加 horizontalSpacing
            lineX += childWidth + horizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // Adds the last row, which the loop never closes; vertical spacing sits only between rows.
        totalHeight += lineHeight;
        totalHeight += getPaddingTop() + getPaddingBottom();
        // Measured width always equals the spec size, even when the mode is not EXACTLY.
        setMeasuredDimension(widthSize, totalHeight);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int lineX = getPaddingLeft();
        int lineY = getPaddingTop();
        int lineHeight = 0;
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Same test as onMeasure with lineX shifted by the left padding, so rows break at the
            // same children when the layout width matches the measured width.
            if (lineX + childWidth - getPaddingLeft() > width) {
                lineX = getPaddingLeft();
                lineY += lineHeight + verticalSpacing;
                lineHeight = 0;
            }

            child.layout(lineX, lineY, lineX + childWidth, lineY + childHeight);
            // 每个子项之后增加 horizontalSpacing
            lineX += childWidth + horizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
