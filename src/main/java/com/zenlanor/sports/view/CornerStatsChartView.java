/*
 * Custom view holding a list of CornerStatsItem rows. It sizes its height from the row count and
 * redraws whenever setData replaces the rows.
 */
package com.zenlanor.sports.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.zenlanor.sports.Model.CornerStatsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 角球统计对比图（原生 Canvas 绘制）
 */
public class CornerStatsChartView extends View {

    // 数据
    public ArrayList<CornerStatsItem> items;

    static {
        Color.parseColor("#4CAF50");
        Color.parseColor("#64B5F6");
        Color.parseColor("#E53935");
        Color.parseColor("#FF9800");
        Color.parseColor("#666666");
        Color.parseColor("#EEEEEE");
    }

    public CornerStatsChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Starts empty, so measuring and drawing before setData see zero rows rather than null.
        items = new ArrayList<>();
    }

    public final float toPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    public void setData(List<CornerStatsItem> data) {
        // The list is copied, so later changes to the caller's list do not reach the view; null
        // becomes an empty list.
        this.items = data != null ? new ArrayList<>(data) : new ArrayList<CornerStatsItem>();
        float maxVal = 0;
        for (CornerStatsItem item : items) {
            if (item.avgCornersFor > maxVal) maxVal = item.avgCornersFor;
            if (item.avgCornersAgainst > maxVal) maxVal = item.avgCornersAgainst;
        }
        invalidate();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float rowHeight = toPx(0f);
        float topPadding = toPx(0f);
        float bottomPadding = toPx(0f);
        // Height is the row count times the row height plus top and bottom padding, each converted
        // from dp by toPx. Width takes the spec size as given.
        float contentH = items.size() * rowHeight + topPadding + bottomPadding;
        setMeasuredDimension(width, (int) contentH);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty list draws nothing beyond the base view.
        if (items.isEmpty()) return;

        getWidth();
        toPx(0f);
        toPx(0f);
        toPx(0f);
        toPx(0f);
        toPx(1f);
        throw null;
    }
}
