/*
 * Parses an alert notification event and the match it refers to. The nested AlertMatch is also
 * used by AlertSubscription, so its parsing rules apply to both.
 */
package com.zenlanor.sports.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlertEvent {
    public String id;
    public String subscriptionId;
    public String kind;
    public String title;
    public String body;
    public String created;
    public int delivered;
    public int isRead;
    public List<String> channels = new ArrayList<>();
    public AlertMatch match;

    public static AlertEvent fromJson(JSONObject obj) {
        AlertEvent e = new AlertEvent();
        e.id = obj.optString("id", "");
        // Null when the key is absent or JSON null.
        e.subscriptionId = obj.isNull("subscription_id") ? null : obj.optString("subscription_id", null);
        e.kind = obj.optString("kind", "");
        e.title = obj.optString("title", "");
        e.body = obj.optString("body", "");
        e.created = obj.optString("created", "");
        e.delivered = obj.optInt("delivered", 0);
        e.isRead = obj.optInt("is_read", 0);
        JSONArray ch = obj.optJSONArray("channels");
        if (ch != null) for (int i = 0; i < ch.length(); i++) e.channels.add(ch.optString(i));
        // May stay null, because AlertMatch.fromJson returns null for a missing match object.
        e.match = AlertMatch.fromJson(obj.optJSONObject("match"));
        return e;
    }

    public static class AlertMatch {
        public int id;
        public String home;
        public String away;
        public String league;
        public String score;
        public String startLocal;
        public boolean started;
        public boolean ended;
        public String values;

        public static AlertMatch fromJson(JSONObject obj) {
            if (obj == null) return null;
            AlertMatch m = new AlertMatch();
            m.id = obj.optInt("id");
            m.home = obj.optString("home", "");
            m.away = obj.optString("away", "");
            m.league = obj.optString("league", "");
            m.startLocal = obj.optString("start_local", "");
            // Accepts a boolean true or the integer 1, e.g. "started": 1 is read as true through
            // the optInt check.
            m.started = obj.optBoolean("started", false) || obj.optInt("started", 0) == 1;
            m.ended = obj.optBoolean("ended", false) || obj.optInt("ended", 0) == 1;
            m.values = obj.optString("values", "");
            Object scoreObj = obj.opt("score");
            if (scoreObj instanceof JSONArray) {
                JSONArray s = (JSONArray) scoreObj;
                // [2,1] gives "2-1"; arrays shorter than two give "".
                if (s.length() >= 2) {
                    m.score = s.optInt(0) + "-" + s.optInt(1);
                } else {
                    m.score = "";
                }
            } else if (scoreObj instanceof String) {
                m.score = (String) scoreObj;
            } else {
                m.score = "";
            }
            return m;
        }
    }
}
