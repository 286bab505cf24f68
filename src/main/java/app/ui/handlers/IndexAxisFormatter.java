package app.ui.handlers;

/**
 * X-axis labels of the 18 five-minute time slots: every third slot is labelled with the minute it
 * ends at (15, 30, ... 90). Kind 1 (corners) marks half time "HT" instead of 45.
 */
public final class IndexAxisFormatter extends com.github.mikephil.charting.formatter.ValueFormatter {
    public final int kind;

    public IndexAxisFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public String getFormattedValue(float value) {
        int slot = Math.round(value);
        if (slot < 0 || slot > 17 || (slot + 1) % 3 != 0) {
            return "";
        }
        int minute = (slot + 1) * 5;
        if (this.kind == 1 && minute == 45) {
            return "HT";
        }
        return minute + "'";
    }
}
