package app.match.ui;

import com.zenlanor.sports.Model.AlertDiscoverRow;

public final class TipData {
    public AlertDiscoverRow match;
    public int type, number, gateCount;
    /**
     * Lines are ints, so fractional lines such as 2.5 cannot be held here.
     */
    public int handicapLine;
    public int tipsLine;
    public int tipsMinutes;
}
