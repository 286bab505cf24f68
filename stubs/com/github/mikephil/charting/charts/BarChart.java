// Stand-in for MPAndroidChart (not served on Maven Central): draws each set's bars as plain rectangles,
// stacked bars segment by segment (positive values up from zero, negative ones down), with their value texts.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Bars and value texts are drawn straight onto the canvas, and every set that allows value texts
 * shows them; the library skips value texts once the chart holds at least its max visible count of
 * entries, 100 by default.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean mDrawValueAboveBar = true;
    private boolean mDrawBarShadow = false;
    private boolean mHighlightFullBarEnabled = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarData getBarData() {
        return mData;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public boolean isDrawValueAboveBarEnabled() {
        return mDrawValueAboveBar;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public boolean isDrawBarShadowEnabled() {
        return mDrawBarShadow;
    }

    /** Kept for the callers; the stand-in highlights nothing. */
    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBarEnabled = enabled;
    }

    public boolean isHighlightFullBarEnabled() {
        return mHighlightFullBarEnabled;
    }

    /** Places the sets' bars side by side per x index; see BarData.groupBars. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (getBarData() == null) {
            throw new RuntimeException("You need to set data for the chart before grouping bars.");
        }
        getBarData().groupBars(fromX, groupSpace, barSpace);
        notifyDataSetChanged();
    }

    @Override
    protected float getXRangePadding() {
        return mData == null ? 0f : mData.getBarWidth() / 2f;
    }

    @Override
    protected boolean isYRangeFromZero() {
        return true;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float halfWidth = mData.getBarWidth() / 2f;
        float zero = toPixelY(Math.max(mMinY, Math.min(mMaxY, 0f)));
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : mData.getDataSets()) {
            for (BarEntry e : set.getValues()) {
                if (e == null) continue;
                float left = toPixelX(e.getX() - halfWidth);
                float right = toPixelX(e.getX() + halfWidth);
                if (mDrawBarShadow) {
                    // Shadows here always use this fixed grey; the library takes each set's bar
                    // shadow colour, whose default is this same grey.
                    mRenderPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, mContentRect.top, right, mContentRect.bottom, mRenderPaint);
                }
                float[] vals = e.getYVals();
                if (vals == null) {
                    mRenderPaint.setColor(set.getColor(0));
                    float py = toPixelY(e.getY());
                    canvas.drawRect(left, Math.min(py, zero), right, Math.max(py, zero), mRenderPaint);
                    continue;
                }
                float posBase = 0f;
                float negBase = 0f;
                for (int k = 0; k < vals.length; k++) {
                    float from;
                    float to;
                    if (vals[k] >= 0f) {
                        from = posBase;
                        to = posBase += vals[k];
                    } else {
                        from = negBase;
                        to = negBase += vals[k];
                    }
                    mRenderPaint.setColor(set.getColor(k));
                    float y1 = toPixelY(from);
                    float y2 = toPixelY(to);
                    canvas.drawRect(left, Math.min(y1, y2), right, Math.max(y1, y2), mRenderPaint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                drawValues(canvas, set);
            }
        }
    }

    /** Value texts at the bar ends: above (or inside) the top of a positive bar, below a negative one. */
    private void drawValues(Canvas canvas, BarDataSet set) {
        ValueFormatter formatter = set.getValueFormatter();
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setTextSize(set.getValueTextSize());
        mValuePaint.setColor(set.getValueTextColor());
        Paint.FontMetrics fm = mValuePaint.getFontMetrics();
        float gap = fm.descent;
        for (BarEntry e : set.getValues()) {
            if (e == null) continue;
            float px = toPixelX(e.getX());
            float[] vals = e.getYVals();
            if (vals == null) {
                drawValue(canvas, formatter.getBarLabel(e), px, e.getY(), fm, gap);
                continue;
            }
            float posBase = 0f;
            float negBase = 0f;
            for (float v : vals) {
                float end = v >= 0f ? (posBase += v) : (negBase += v);
                drawValue(canvas, formatter.getBarStackedLabel(v, e), px, end, fm, gap);
            }
        }
    }

    private void drawValue(Canvas canvas, String text, float px, float value, Paint.FontMetrics fm, float gap) {
        if (TextUtils.isEmpty(text)) return;
        float py = toPixelY(value);
        boolean up = value >= 0f == mDrawValueAboveBar;
        canvas.drawText(text, px, up ? py - gap : py - fm.ascent + gap, mValuePaint);
    }
}
