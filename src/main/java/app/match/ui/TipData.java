package app.match.ui;

import com.zenlanor.sports.Model.AlertDiscoverRow;

public final class TipData {
    public AlertDiscoverRow row;
    /**
     * type is the adapter row kind, number the first rank and gateCount how many rows are locked.
     */
    public int type;
    public int number;
    public int gateCount;
}
