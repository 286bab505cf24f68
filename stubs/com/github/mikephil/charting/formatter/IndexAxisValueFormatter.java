// Stand-in for MPAndroidChart (not served on Maven Central): maps an axis value, rounded, to the label at that index.
package com.github.mikephil.charting.formatter;

import java.util.Collection;

public class IndexAxisValueFormatter extends ValueFormatter {

    private String[] mValues = new String[0];

    public IndexAxisValueFormatter(Collection<String> values) {
        if (values != null) {
            mValues = values.toArray(new String[0]);
        }
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        if (index < 0 || index >= mValues.length || index != (int) value) {
            return "";
        }
        return mValues[index];
    }
}
