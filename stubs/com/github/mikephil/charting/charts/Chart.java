// Stand-in for MPAndroidChart (not served on Maven Central): a view that holds its data, description and
// legend, and draws the no-data text; subclasses draw the data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Utils;

/**
 * Holds the data, axes, description and legend and leaves all drawing of axes and data to
 * drawChart; unlike the library, no highlighting, gesture handling or animation runs through this
 * view.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends ViewGroup {

    protected T mData = null;
    protected boolean mTouchEnabled = true;
    protected XAxis mXAxis = new XAxis();
    protected Description mDescription = new Description();
    protected Legend mLegend = new Legend();
    private String mNoDataText = "No chart data available.";
    protected final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float mExtraTopOffset = 0f;
    protected float mExtraRightOffset = 0f;
    protected float mExtraBottomOffset = 0f;
    protected float mExtraLeftOffset = 0f;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
    }

    /** Sets the data and redraws; null clears the chart. */
    public void setData(T data) {
        mData = data;
        if (data != null) {
            data.notifyDataChanged();
        }
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Drops the data; the no-data text shows until new data is set. */
    public void clear() {
        mData = null;
        invalidate();
    }

    public boolean isEmpty() {
        return mData == null || mData.getEntryCount() <= 0;
    }

    /** Recomputes the data's ranges after its entries changed; call invalidate() to redraw. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        requestLayout();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mInfoPaint.setColor(color);
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    /** Extra space around the drawing area, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        setExtraLeftOffset(left);
        setExtraTopOffset(top);
        setExtraRightOffset(right);
        setExtraBottomOffset(bottom);
    }

    public void setExtraTopOffset(float offset) {
        mExtraTopOffset = Utils.convertDpToPixel(offset);
    }

    public void setExtraRightOffset(float offset) {
        mExtraRightOffset = Utils.convertDpToPixel(offset);
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = Utils.convertDpToPixel(offset);
    }

    public void setExtraLeftOffset(float offset) {
        mExtraLeftOffset = Utils.convertDpToPixel(offset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The no-data text also shows when the data holds no entries; the library shows it only
        // when the data is null and otherwise draws an empty chart.
        if (isEmpty()) {
            if (!TextUtils.isEmpty(mNoDataText)) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
            return;
        }
        drawChart(canvas);
        if (mDescription.isEnabled() && !TextUtils.isEmpty(mDescription.getText())) {
            mDescPaint.setColor(mDescription.getTextColor());
            mDescPaint.setTextSize(mDescription.getTextSize());
            canvas.drawText(mDescription.getText(), getWidth() - mDescription.getXOffset(),
                    getHeight() - mDescription.getYOffset(), mDescPaint);
        }
    }

    /** Draws the axes, data and legend; called only when there is data. */
    protected abstract void drawChart(Canvas canvas);

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(l, t, r, b);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) Utils.convertDpToPixel(50f);
        setMeasuredDimension(
                Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightMeasureSpec)));
    }
}
