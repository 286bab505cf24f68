package app.alerts;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Matches that satisfy an alert condition right now: the mode name, how many match, the rows
 * delivered (each {"match": {...}, "values": [[key, number], ...]}; a row without "match" is
 * locked), how many rows are locked and how many there are in all.
 */
public final class AlertRules {
    public String name = "";
    public int count;
    public JSONArray items = new JSONArray();
    public int lockedCount;
    public int totalCount;

    public AlertRules(int count) {
        this.count = count;
        this.totalCount = count;
    }

    /** Reads the "data" object of a preview reply. */
    public static AlertRules fromJson(JSONObject data) {
        JSONArray items = data.optJSONArray("items");
        AlertRules rules = new AlertRules(data.optInt("count", items == null ? 0 : items.length()));
        rules.name = data.optString("name", "");
        if (items != null) {
            rules.items = items;
        }
        rules.lockedCount = data.optInt("locked", 0);
        rules.totalCount = data.optInt("total", rules.count);
        return rules;
    }
}
