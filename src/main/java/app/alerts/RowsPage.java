package app.alerts;

import org.json.JSONArray;

/**
 * One page of rows from a list response: the rows, the total count and how many are hidden.
 */
public final class RowsPage {
    public final int kind;
    public int total;
    public int hidden;
    public JSONArray rows = new JSONArray();

    public RowsPage(int kind) {
        this.kind = kind;
    }
}
