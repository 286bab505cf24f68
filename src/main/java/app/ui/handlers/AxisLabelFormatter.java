/*
 * Formats chart axis and stacked-bar labels, with the constructor's integer picking one rule per
 * chart. Most rules print the value as an int and blank out zero or values outside a range. The
 * stacked-bar override changes only rule 3.
 */
package app.ui.handlers;

public final class AxisLabelFormatter extends com.github.mikephil.charting.formatter.ValueFormatter {
    public final int type;

    public AxisLabelFormatter(int i) {
        this.type = i;
    }

    @Override
    public final String getFormattedValue(float f) {
        // The int cast truncates toward zero, so 3.7 shows "3" and -0.5 shows "0"; any type above
        // 10 goes to the default, which matches case 7.
        switch (this.type) {
            case 0:
                return f == 0.0f ? "" : String.valueOf((int) f);
            case 1:
                int i = (int) f;
                if (i >= 0 && i <= 10) {
                    return String.valueOf(i);
                }
                return "";
            case 2:
                int round = Math.round(f);
                // Rounds instead of truncating: 6.6 gives "7", while 7.6 rounds to 8 and is
                // blanked.
                if (round >= 0 && round <= 7) {
                    return String.valueOf(round);
                }
                return "";
            case 3:
                return "";
            case 4:
                return String.valueOf((int) f);
            case 5:
                return f == 0.0f ? "" : String.valueOf((int) f);
            case 6:
                int i2 = (int) f;
                // Only even values from 0 to 16 get a label, so 4.9 shows "4" and 5.0 shows
                // nothing.
                if (i2 >= 0 && i2 <= 16 && i2 % 2 == 0) {
                    return String.valueOf(i2);
                }
                return "";
            case 7:
                return f == 0.0f ? "" : String.valueOf((int) Math.abs(f));
            case 8:
                return f == 0.0f ? "" : String.valueOf((int) f);
            case 9:
                int i3 = (int) f;
                if (i3 >= 0 && i3 <= 10) {
                    return String.valueOf(i3);
                }
                return "";
            case 10:
                int round2 = Math.round(f);
                if (round2 >= 0 && round2 <= 7) {
                    return String.valueOf(round2);
                }
                return "";
            default:
                return f == 0.0f ? "" : String.valueOf((int) Math.abs(f));
        }
    }

    @Override
    public String getBarStackedLabel(float f, com.github.mikephil.charting.data.BarEntry entry) {
        switch (this.type) {
            case 3:
                if (f != 0.0f) {
                    // Rule 3 labels a segment only when the fractional part of its value lies
                    // strictly between 0.00005 and 0.0005; for 2.0003 the part is about 0.0003, so
                    // a label is produced, while whole numbers give "".
                    float fAbs = Math.abs(f) % 1.0f;
                    if (fAbs > 0.00005f && fAbs < 0.0005f) {
                        // A positive value is labeled with the entry's x and a negative one with
                        // its absolute y; either label is dropped unless its int is above 0.
                        if (f > 0.0f) {
                            int i = (int) entry.getX();
                            if (i > 0) {
                                return String.valueOf(i);
                            }
                        } else {
                            int iAbs = (int) Math.abs(entry.getY());
                            if (iAbs > 0) {
                                return String.valueOf(iAbs);
                            }
                        }
                    }
                }
                return "";
            default:
                return super.getBarStackedLabel(f, entry);
        }
    }
}
