/*
 * Turns chart axis values into label text in one of two modes fixed by the constructor. With a
 * label list, a value is rounded to an index and looked up in the list. With a digit count, the
 * value is printed through a grouped DecimalFormat, which setDecimalPlaces builds and stores in
 * the shared source field.
 */
package app.alerts;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class AxisFormatter extends com.github.mikephil.charting.formatter.ValueFormatter {

    public final int kind;
    /**
     * Holds the label list when kind is 0 and the DecimalFormat otherwise; setDecimalPlaces
     * replaces it.
     */
    public Object source;

    public AxisFormatter(final ArrayList source) {
        super();
        this.kind = 0;
        this.source = source;
    }

    public AxisFormatter(final int n) {
        super();
        this.kind = 1;
        this.setDecimalPlaces(n);
    }
    @Override
    public String getFormattedValue(final float n) {
        switch (this.kind) {
            case 0: {
                // Math.round picks the index, so 2.4 reads label 2 and 2.5 reads label 3; a
                // negative or too large index gives an empty label.
                final int round = Math.round(n);
                if (round >= 0) {
                    final ArrayList list = (ArrayList)this.source;
                    if (round < list.size()) {
                        return (String)list.get(round);
                    }
                }
                return "";
            }
            default: {
                return ((DecimalFormat)this.source).format(n);
            }
        }
    }
    /**
     * Sets up the formatter with a given number of decimal places.
     *
     * @param n the number of digits after the decimal point
     */
    public void setDecimalPlaces(final int n) {
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < n; ++i) {
            if (i == 0) {
                sb.append(".");
            }
            sb.append("0");
        }
        // With n = 2 the pattern ends in "##0.00", so 1234.5 prints as 1,234.50, with grouping
        // symbols from the default locale; n of 0 or less adds no fraction part.
        this.source = new DecimalFormat("###,###,###,##0" + sb.toString());
    }
}
