// Stand-in for MPAndroidChart (not served on Maven Central): unit conversion used by the charts.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public abstract class Utils {

    /** Converts density-independent pixels to pixels with the display's density. */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
