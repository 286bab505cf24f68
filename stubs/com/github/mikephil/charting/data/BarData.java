// Stand-in for MPAndroidChart (not served on Maven Central): the bar series of a bar chart and their bar width.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {

    private float mBarWidth = 0.85f;

    public BarData() {
        super();
    }

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }

    public BarData(List<BarDataSet> dataSets) {
        super(dataSets);
    }

    /** Width of a bar in x-axis units. */
    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    /**
     * Places the sets' bars side by side: group i starts at fromX + i * getGroupWidth(groupSpace,
     * barSpace), bars are barSpace apart and groups groupSpace apart.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int setCount = mDataSets.size();
        if (setCount <= 1) {
            throw new RuntimeException("BarData needs to hold at least 2 BarDataSets to allow grouping.");
        }
        BarDataSet max = getMaxEntryCountSet();
        int maxEntryCount = max.getEntryCount();
        float groupSpaceWidthHalf = groupSpace / 2f;
        float barSpaceHalf = barSpace / 2f;
        float barWidthHalf = mBarWidth / 2f;
        float interval = getGroupWidth(groupSpace, barSpace);
        for (int i = 0; i < maxEntryCount; i++) {
            float start = fromX;
            fromX += groupSpaceWidthHalf;
            for (BarDataSet set : mDataSets) {
                fromX += barSpaceHalf;
                fromX += barWidthHalf;
                if (i < set.getEntryCount()) {
                    BarEntry entry = set.getEntryForIndex(i);
                    if (entry != null) {
                        entry.setX(fromX);
                    }
                }
                fromX += barWidthHalf;
                fromX += barSpaceHalf;
            }
            fromX += groupSpaceWidthHalf;
            float innerInterval = fromX - start;
            float diff = interval - innerInterval;
            if (diff > 0 || diff < 0) {
                fromX += diff;
            }
        }
        notifyDataChanged();
    }

    public float getGroupWidth(float groupSpace, float barSpace) {
        return mDataSets.size() * (mBarWidth + barSpace) + groupSpace;
    }
}
