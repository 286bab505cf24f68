// Stand-in for MPAndroidChart (not served on Maven Central): the bars of one series.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    /** The label-first form the app calls. */
    public BarDataSet(String label, List<BarEntry> yVals) {
        this(yVals, label);
    }

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /** A new set over a new list of the same entries, with the same label, colours and value-text settings. */
    public DataSet<BarEntry> copy() {
        BarDataSet copied = new BarDataSet(new ArrayList<>(mEntries), getLabel());
        copied.mColors = new ArrayList<>(mColors);
        copied.mValueFormatter = mValueFormatter;
        copied.setValueTextColor(getValueTextColor());
        copied.mValueTextSize = mValueTextSize;
        copied.mDrawValues = mDrawValues;
        return copied;
    }

    /** Stacked bars count their positive sum up and their negative sum down. */
    @Override
    protected void calcMinMax(BarEntry e) {
        mXMin = Math.min(mXMin, e.getX());
        mXMax = Math.max(mXMax, e.getX());
        if (e.isStacked()) {
            mYMin = Math.min(mYMin, -e.getNegativeSum());
            mYMax = Math.max(mYMax, e.getPositiveSum());
        } else {
            mYMin = Math.min(mYMin, e.getY());
            mYMax = Math.max(mYMax, e.getY());
        }
    }

    public boolean isStacked() {
        for (BarEntry e : mEntries) {
            if (e != null && e.isStacked()) return true;
        }
        return false;
    }
}
