// Stand-in for MPAndroidChart (not served on Maven Central): draws each set as a line through its points,
// with an optional fill below it, point circles and value texts.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * Every mode other than STEPPED and LINEAR, CUBIC_BEZIER included, is drawn with control points at
 * the horizontal midpoint, as the library draws HORIZONTAL_BEZIER; the library's CUBIC_BEZIER uses
 * the set's cubic intensity instead.
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineData getLineData() {
        return mData;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (LineDataSet set : mData.getDataSets()) {
            List<Entry> entries = set.getValues();
            if (entries.isEmpty()) continue;
            Path line = new Path();
            float prevX = 0f;
            float prevY = 0f;
            for (int i = 0; i < entries.size(); i++) {
                float px = toPixelX(entries.get(i).getX());
                float py = toPixelY(entries.get(i).getY());
                if (i == 0) {
                    line.moveTo(px, py);
                } else if (set.getMode() == LineDataSet.Mode.STEPPED) {
                    line.lineTo(px, prevY);
                    line.lineTo(px, py);
                } else if (set.getMode() == LineDataSet.Mode.LINEAR) {
                    line.lineTo(px, py);
                } else {
                    float midX = (prevX + px) / 2f;
                    line.cubicTo(midX, prevY, midX, py, px, py);
                }
                prevX = px;
                prevY = py;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                // The fill always reaches down to the content's bottom edge; the library's default
                // fill formatter stops at zero when a set has values on both sides of it.
                fill.lineTo(toPixelX(entries.get(entries.size() - 1).getX()), mContentRect.bottom);
                fill.lineTo(toPixelX(entries.get(0).getX()), mContentRect.bottom);
                fill.close();
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getFillColor());
                mRenderPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mRenderPaint);
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setColor(set.getColor(0));
            mRenderPaint.setStrokeWidth(set.getLineWidth());
            canvas.drawPath(line, mRenderPaint);

            mRenderPaint.setStyle(Paint.Style.FILL);
            if (set.isDrawCirclesEnabled()) {
                for (int i = 0; i < entries.size(); i++) {
                    float px = toPixelX(entries.get(i).getX());
                    float py = toPixelY(entries.get(i).getY());
                    mRenderPaint.setColor(set.getCircleColor(i));
                    canvas.drawCircle(px, py, set.getCircleRadius(), mRenderPaint);
                    if (set.isDrawCircleHoleEnabled() && set.getCircleHoleRadius() < set.getCircleRadius()) {
                        mRenderPaint.setColor(set.getCircleHoleColor());
                        canvas.drawCircle(px, py, set.getCircleHoleRadius(), mRenderPaint);
                    }
                }
            }
            if (set.isDrawValuesEnabled()) {
                ValueFormatter formatter = set.getValueFormatter();
                mValuePaint.setTextAlign(Paint.Align.CENTER);
                mValuePaint.setTextSize(set.getValueTextSize());
                mValuePaint.setColor(set.getValueTextColor());
                float lift = set.isDrawCirclesEnabled() ? set.getCircleRadius() * 1.75f : set.getLineWidth() * 2f;
                for (Entry e : entries) {
                    String text = formatter.getPointLabel(e);
                    if (!TextUtils.isEmpty(text)) {
                        canvas.drawText(text, toPixelX(e.getX()), toPixelY(e.getY()) - lift, mValuePaint);
                    }
                }
            }
        }
    }
}
