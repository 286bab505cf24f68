/*
 * Parses one result row of the alert discovery list. A row is either a locked placeholder carrying
 * nothing else, or match details plus whichever record, percentage and odds-movement values the
 * server sent. Numeric values are nullable Double, so an absent value is kept apart from zero.
 */
package com.zenlanor.sports.Model;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlertDiscoverRow {

    public int matchId;
    public int countryId;
    public String home = "", away = "", league = "";
    public String startTime = "", startLocal = "";
    public int day;
    public String liveStatus, liveScore;

    public String team = "";
    public String rec = "";
    public Double pct;
    public String homeRec = "", awayRec = "";
    public Double homePct, awayPct;
    public Double both;
    public String text = "";

    public Double open, now, drop, move;
    public String px = "";
    public Double odds;

    public boolean locked;

    public static AlertDiscoverRow fromJson(JSONObject o) {
        AlertDiscoverRow r = new AlertDiscoverRow();
        // A null object gives an empty, unlocked row rather than null.
        if (o == null) return r;
        if (o.optBoolean("locked", false)) {
            r.locked = true;
            // Locked rows skip all other parsing and keep their default values.
            return r;
        }
        JSONObject m = o.optJSONObject("match");
        if (m != null) {
            r.matchId = m.optInt("id");
            r.home = m.optString("home", "");
            r.away = m.optString("away", "");
            r.league = m.optString("league", "");
            r.countryId = m.optInt("country_id", 0);
            r.startTime = m.optString("start_time", "");
            r.startLocal = m.optString("start_local", "");
            r.day = m.optInt("day", 0);
            // liveStatus and liveScore stay null unless a "live" object is present.
            JSONObject live = m.optJSONObject("live");
            if (live != null) {
                r.liveStatus = live.optString("status", "");
                r.liveScore = live.optString("score", "");
            }
        }
        r.team = o.optString("team", "");
        JSONArray wdl = o.optJSONArray("wdl");
        if (wdl != null && wdl.length() == 3) {
            // Exactly three entries become "W-D-L", e.g. [5,2,1] gives "5-2-1"; any other shape
            // falls back to the "rec" string.
            r.rec = wdl.optInt(0) + "-" + wdl.optInt(1) + "-" + wdl.optInt(2);
        } else {
            r.rec = o.isNull("rec") ? "" : o.optString("rec", "");
        }
        r.pct = num(o, "pct");
        r.homeRec = o.isNull("home_rec") ? "" : o.optString("home_rec", "");
        r.awayRec = o.isNull("away_rec") ? "" : o.optString("away_rec", "");
        r.homePct = num(o, "home_pct");
        r.awayPct = num(o, "away_pct");
        r.both = num(o, "both");
        r.text = o.optString("text", "");
        r.open = num(o, "open");
        r.now = num(o, "now");
        r.drop = num(o, "drop");
        r.move = num(o, "mv");
        r.px = o.isNull("px") ? "" : o.optString("px", "");
        r.odds = num(o, "odds");
        return r;
    }

    private static Double num(JSONObject o, String key) {
        // Null when the key is missing, JSON null or non-numeric, e.g. "abc"; a numeric string
        // such as "1.5" parses as 1.5.
        if (o.isNull(key)) return null;
        double d = o.optDouble(key, Double.NaN);
        return Double.isNaN(d) ? null : d;
    }

    public String matchTitle() {
        // With a score "2-1" this gives "Home  2-1  Away" with two spaces each side; otherwise
        // "Home vs Away".
        if (!home.isEmpty() && liveScore != null && !liveScore.isEmpty()) {
            return home + "  " + liveScore + "  " + away;
        }
        return home + " vs " + away;
    }
}
