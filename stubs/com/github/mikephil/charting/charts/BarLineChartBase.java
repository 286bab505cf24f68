// Stand-in for MPAndroidChart (not served on Maven Central): a chart with an x axis and two y axes. It
// works out the visible ranges from the data and the axis settings, then draws the grid, axis lines,
// labels and legend around the data that the subclass draws. No touch gestures: the flags are kept only.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Both y axes share the left axis's range, custom minimum and maximum, and label values here,
 * where the library computes each axis from the sets that depend on it; the right axis lends only
 * its label, axis-line and offset flags.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

    protected YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected boolean mDragEnabled = true;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mPinchZoomEnabled = false;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mDrawGridBackground = false;
    protected final Paint mGridBackgroundPaint = new Paint();
    protected final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** The drawing area and the value ranges it shows, set on each draw. */
    protected final RectF mContentRect = new RectF();
    protected float mMinX, mMaxX, mMinY, mMaxY;

    public BarLineChartBase(Context context) {
        super(context);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mGridBackgroundPaint.setStyle(Paint.Style.FILL);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mAxisPaint.setStyle(Paint.Style.STROKE);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
    }

    /** Shows the whole data range again; the stand-in never zooms, so this only redraws. */
    public void fitScreen() {
        invalidate();
    }

    /** Extra room on the x range on both sides of the data, e.g. half a bar. */
    protected float getXRangePadding() {
        return 0f;
    }

    /** Whether the y range always includes zero (bars grow from it). */
    protected boolean isYRangeFromZero() {
        return false;
    }

    protected abstract void drawData(Canvas canvas);

    protected float toPixelX(float x) {
        float range = mMaxX - mMinX;
        return mContentRect.left + (range == 0f ? 0.5f : (x - mMinX) / range) * mContentRect.width();
    }

    protected float toPixelY(float y) {
        float range = mMaxY - mMinY;
        return mContentRect.bottom - (range == 0f ? 0.5f : (y - mMinY) / range) * mContentRect.height();
    }

    private void calcRanges() {
        float pad = getXRangePadding();
        mMinX = mXAxis.isAxisMinCustom() ? mXAxis.getAxisMinimum() : mData.getXMin() - pad;
        mMaxX = mXAxis.isAxisMaxCustom() ? mXAxis.getAxisMaximum() : mData.getXMax() + pad;
        if (mMaxX <= mMinX) {
            mMaxX = mMinX + 1f;
        }
        float dataMin = mData.getYMin();
        float dataMax = mData.getYMax();
        if (isYRangeFromZero()) {
            dataMin = Math.min(0f, dataMin);
            dataMax = Math.max(0f, dataMax);
        }
        float range = Math.abs(dataMax - dataMin);
        // When all data equal one value, the range becomes that value's size, or 1 at zero; the
        // library instead widens such a range by 1 on each side before adding its 10 % spaces.
        if (range == 0f) {
            range = Math.abs(dataMax) > 0f ? Math.abs(dataMax) : 1f;
        }
        // 10 % room above and below the data, none below a zero base line.
        float min = isYRangeFromZero() && dataMin == 0f ? 0f : dataMin - range * 0.1f;
        float max = isYRangeFromZero() && dataMax == 0f ? 0f : dataMax + range * 0.1f;
        mMinY = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : min;
        mMaxY = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.getAxisMaximum() : max;
        if (mMaxY <= mMinY) {
            mMaxY = mMinY + 1f;
        }
    }

    /** The label positions of an axis between min and max. */
    private static List<Float> labelValues(AxisBase axis, float min, float max) {
        List<Float> values = new ArrayList<>();
        int count = axis.getLabelCount();
        float range = max - min;
        if (axis.isForceLabelsEnabled()) {
            float step = range / (count - 1);
            for (int i = 0; i < count; i++) {
                values.add(min + step * i);
            }
            return values;
        }
        double raw = range / count;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double normalized = raw / magnitude;
        double step = (normalized > 5 ? 10 : normalized > 2 ? 5 : normalized > 1 ? 2 : 1) * magnitude;
        if (axis.isGranularityEnabled() && step < axis.getGranularity()) {
            step = axis.getGranularity();
        }
        if (!(step > 0)) {
            return values;
        }
        double first = Math.ceil(min / step) * step;
        if (axis.isCenterAxisLabelsEnabled()) {
            first = Math.floor(min / step) * step + step / 2;
            if (first < min) first += step;
        }
        for (double v = first; v <= max + step * 1e-6 && values.size() < 100; v += step) {
            values.add((float) v);
        }
        return values;
    }

    private static String label(AxisBase axis, float value) {
        ValueFormatter formatter = axis.getValueFormatter();
        if (formatter != null) {
            return formatter.getAxisLabel(value, axis);
        }
        return new DecimalFormat("0.##").format(value);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        calcRanges();

        // x labels first: their size sets the bottom or top offset.
        List<Float> xValues = labelValues(mXAxis, mMinX, mMaxX);
        List<String> xLabels = new ArrayList<>();
        mLabelPaint.setTextSize(mXAxis.getTextSize());
        float xLabelWidth = 0f;
        for (float v : xValues) {
            String text = label(mXAxis, v);
            xLabels.add(text);
            xLabelWidth = Math.max(xLabelWidth, mLabelPaint.measureText(text));
        }
        Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        double angle = Math.toRadians(mXAxis.getLabelRotationAngle());
        float xLabelHeight = (float) (Math.abs(Math.sin(angle)) * xLabelWidth + Math.abs(Math.cos(angle)) * textHeight);
        XAxis.XAxisPosition position = mXAxis.getPosition();
        boolean xLabelsShown = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        boolean xBottom = position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTH_SIDED;
        boolean xTop = position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.BOTH_SIDED;

        List<Float> yValues = labelValues(mAxisLeft, mMinY, mMaxY);
        mLabelPaint.setTextSize(mAxisLeft.getTextSize());
        float yLabelWidth = 0f;
        for (float v : yValues) {
            yLabelWidth = Math.max(yLabelWidth, mLabelPaint.measureText(label(mAxisLeft, v)));
        }

        float legendHeight = 0f;
        Legend legend = getLegend();
        if (legend.isEnabled() && !legend.isDrawInsideEnabled()) {
            legendHeight = Math.max(legend.getTextSize(), Utils.convertDpToPixel(legend.getFormSize()))
                    + legend.getYOffset() * 2;
        }
        boolean legendTop = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;

        // No minimum offset applies, so a side without labels leaves the content flush with the
        // padding plus the extra offset; the library keeps at least 15 dp on every side.
        float left = mExtraLeftOffset + (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()
                ? yLabelWidth + mAxisLeft.getXOffset() * 2 : 0f);
        float right = mExtraRightOffset + (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()
                ? yLabelWidth + mAxisRight.getXOffset() * 2 : 0f);
        float top = mExtraTopOffset + (xLabelsShown && xTop ? xLabelHeight + mXAxis.getYOffset() : 0f)
                + (legendTop ? legendHeight : 0f);
        float bottom = mExtraBottomOffset + (xLabelsShown && xBottom ? xLabelHeight + mXAxis.getYOffset() : 0f)
                + (legendTop ? 0f : legendHeight);
        mContentRect.set(getPaddingLeft() + left, getPaddingTop() + top,
                getWidth() - getPaddingRight() - right, getHeight() - getPaddingBottom() - bottom);
        if (mContentRect.width() <= 0 || mContentRect.height() <= 0) {
            return;
        }

        if (mDrawGridBackground) {
            canvas.drawRect(mContentRect, mGridBackgroundPaint);
        }

        // Horizontal grid lines and y labels.
        mLabelPaint.setColor(mAxisLeft.getTextColor());
        for (float v : yValues) {
            float py = toPixelY(v);
            // Only the left axis's grid lines are drawn; the library also draws the right axis's
            // grid lines when they are enabled, in that axis's own colour and width.
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
                mAxisPaint.setColor(mAxisLeft.getGridColor());
                mAxisPaint.setStrokeWidth(mAxisLeft.getGridLineWidth());
                canvas.drawLine(mContentRect.left, py, mContentRect.right, py, mAxisPaint);
            }
            String text = label(mAxisLeft, v);
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
                mLabelPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(text, mContentRect.left - mAxisLeft.getXOffset(), py + textHeight / 3, mLabelPaint);
            }
            if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
                mLabelPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(text, mContentRect.right + mAxisRight.getXOffset(), py + textHeight / 3, mLabelPaint);
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mAxisPaint.setColor(mAxisLeft.getAxisLineColor());
            mAxisPaint.setStrokeWidth(mAxisLeft.getAxisLineWidth());
            canvas.drawLine(mContentRect.left, mContentRect.top, mContentRect.left, mContentRect.bottom, mAxisPaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            mAxisPaint.setColor(mAxisRight.getAxisLineColor());
            mAxisPaint.setStrokeWidth(mAxisRight.getAxisLineWidth());
            canvas.drawLine(mContentRect.right, mContentRect.top, mContentRect.right, mContentRect.bottom, mAxisPaint);
        }

        // Vertical grid lines, x axis line and x labels.
        if (mXAxis.isEnabled()) {
            mLabelPaint.setTextSize(mXAxis.getTextSize());
            mLabelPaint.setColor(mXAxis.getTextColor());
            for (int i = 0; i < xValues.size(); i++) {
                float px = toPixelX(xValues.get(i));
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mAxisPaint.setColor(mXAxis.getGridColor());
                    mAxisPaint.setStrokeWidth(mXAxis.getGridLineWidth());
                    canvas.drawLine(px, mContentRect.top, px, mContentRect.bottom, mAxisPaint);
                }
                if (!xLabelsShown || TextUtils.isEmpty(xLabels.get(i))) {
                    continue;
                }
                if (xBottom) {
                    drawXLabel(canvas, xLabels.get(i), px, mContentRect.bottom + mXAxis.getYOffset() - fm.ascent);
                }
                if (xTop) {
                    drawXLabel(canvas, xLabels.get(i), px, mContentRect.top - mXAxis.getYOffset() - fm.descent);
                }
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                mAxisPaint.setColor(mXAxis.getAxisLineColor());
                mAxisPaint.setStrokeWidth(mXAxis.getAxisLineWidth());
                // BOTH_SIDED gets a single axis line, at the bottom; the library draws the line
                // along both the top and the bottom edge.
                float py = xTop && !xBottom ? mContentRect.top : mContentRect.bottom;
                canvas.drawLine(mContentRect.left, py, mContentRect.right, py, mAxisPaint);
            }
        }

        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawZeroLineEnabled() && mMinY <= 0f && mMaxY >= 0f) {
            mAxisPaint.setColor(mAxisLeft.getZeroLineColor());
            mAxisPaint.setStrokeWidth(mAxisLeft.getZeroLineWidth());
            float py = toPixelY(0f);
            canvas.drawLine(mContentRect.left, py, mContentRect.right, py, mAxisPaint);
        }

        canvas.save();
        canvas.clipRect(mContentRect.left, getPaddingTop(), mContentRect.right, getHeight() - getPaddingBottom());
        drawData(canvas);
        canvas.restore();

        // A legend set to draw inside is placed at the same top or bottom edge as an outside one;
        // the library places it inside the content area.
        if (legend.isEnabled()) {
            drawLegend(canvas, legend, legendTop ? getPaddingTop() + mExtraTopOffset
                    : getHeight() - getPaddingBottom() - legendHeight);
        }
    }

    private void drawXLabel(Canvas canvas, String text, float x, float y) {
        float angle = mXAxis.getLabelRotationAngle();
        if (angle == 0f) {
            mLabelPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, x, y, mLabelPaint);
            return;
        }
        // Rotated labels hang from their anchor point, ending at it for negative angles.
        mLabelPaint.setTextAlign(angle < 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
        canvas.save();
        canvas.rotate(angle, x, y);
        canvas.drawText(text, x, y, mLabelPaint);
        canvas.restore();
    }

    /** One form and label per data set that has a label, in a row. */
    private void drawLegend(Canvas canvas, Legend legend, float top) {
        mLabelPaint.setTextSize(legend.getTextSize());
        mLabelPaint.setColor(legend.getTextColor());
        mLabelPaint.setTextAlign(Paint.Align.LEFT);
        float formSize = Utils.convertDpToPixel(legend.getFormSize());
        float formToText = Utils.convertDpToPixel(legend.getFormToTextSpace());
        float entrySpace = Utils.convertDpToPixel(legend.getXEntrySpace());
        List<? extends DataSet<? extends Entry>> sets = mData.getDataSets();
        float width = 0f;
        for (DataSet<? extends Entry> set : sets) {
            if (!TextUtils.isEmpty(set.getLabel())) {
                width += formSize + formToText + mLabelPaint.measureText(set.getLabel()) + entrySpace;
            }
        }
        if (width == 0f) {
            return;
        }
        float x;
        switch (legend.getHorizontalAlignment()) {
            case RIGHT:
                x = getWidth() - getPaddingRight() - legend.getXOffset() - width;
                break;
            case CENTER:
                x = (getWidth() - width) / 2f;
                break;
            default:
                x = getPaddingLeft() + legend.getXOffset();
        }
        float centerY = top + legend.getYOffset() + Math.max(legend.getTextSize(), formSize) / 2f;
        Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
        for (DataSet<? extends Entry> set : sets) {
            if (TextUtils.isEmpty(set.getLabel())) {
                continue;
            }
            mRenderPaint.setColor(set.getColor(0));
            switch (legend.getForm()) {
                case NONE:
                case EMPTY:
                    break;
                case LINE:
                    mRenderPaint.setStyle(Paint.Style.STROKE);
                    mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(legend.getFormLineWidth()));
                    canvas.drawLine(x, centerY, x + formSize, centerY, mRenderPaint);
                    break;
                case CIRCLE:
                    mRenderPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(x + formSize / 2f, centerY, formSize / 2f, mRenderPaint);
                    break;
                default:
                    mRenderPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(x, centerY - formSize / 2f, x + formSize, centerY + formSize / 2f, mRenderPaint);
            }
            x += formSize + formToText;
            canvas.drawText(set.getLabel(), x, centerY - (fm.ascent + fm.descent) / 2f, mLabelPaint);
            x += mLabelPaint.measureText(set.getLabel()) + entrySpace;
        }
    }
}
