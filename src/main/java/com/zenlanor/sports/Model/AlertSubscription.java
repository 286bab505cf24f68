/*
 * Parses an alert subscription record, filling defaults for missing top-level fields and keeping
 * the source object in raw. The nested condition, trigger and scope objects are flattened into
 * plain fields, with a league count as the only piece kept from scope. The status and scope
 * helpers compare against exact strings.
 */
package com.zenlanor.sports.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlertSubscription {
    public String id;
    public String phase;
    public String scopeType;
    public int matchId;
    public String text;
    public String mode;
    public List<String> channels = new ArrayList<>();
    public String status;
    public String endReason;
    public int firedCount;
    public String created;
    public int leagueCount;
    /**
     * -1 stands for an unknown age and is kept when "age" is missing or JSON null.
     */
    public long ageSeconds = -1;

    public String conditionName;
    public String conditionId;
    public String conditionType;
    public String conditionKey;
    public String condTier;
    public String condSample;
    public Integer condDays;
    public String triggerType;
    public String triggerMk;

    public AlertEvent.AlertMatch match;
    public JSONObject raw;

    public static AlertSubscription fromJson(JSONObject obj) {
        AlertSubscription s = new AlertSubscription();
        s.raw = obj;
        s.id = obj.optString("id", "");
        // Defaults when absent: phase "pre", scope_type "match", mode "new", and status "active"
        // below.
        s.phase = obj.optString("phase", "pre");
        s.scopeType = obj.optString("scope_type", "match");
        s.matchId = obj.optInt("match_id", 0);
        s.text = obj.optString("text", "");
        s.mode = obj.optString("mode", "new");
        JSONArray ch = obj.optJSONArray("channels");
        if (ch != null)
            for (int i = 0; i < ch.length(); i++)
                s.channels.add(ch.optString(i));
        s.status = obj.optString("status", "active");
        s.endReason = obj.isNull("end_reason") ? null : obj.optString("end_reason", null);
        s.firedCount = obj.optInt("fired_count", 0);
        s.created = obj.optString("created", "");
        s.ageSeconds = obj.isNull("age") ? -1 : obj.optLong("age", -1);

        JSONObject scope = obj.optJSONObject("scope");
        if (scope != null) {
            JSONArray lids = scope.optJSONArray("league_ids");
            // Stays 0 when there is no scope object or it has no league_ids array.
            s.leagueCount = lids != null ? lids.length() : 0;
        }

        JSONObject cond = obj.optJSONObject("condition");
        if (cond != null) {
            s.conditionName = cond.optString("name", "");
            s.conditionId = cond.optString("id", "");
            s.conditionType = cond.optString("type", "");
            s.conditionKey = cond.isNull("key") ? null : cond.optString("key", null);
            s.condTier = cond.isNull("tier") ? null : cond.optString("tier", null);
            s.condSample = cond.isNull("sample") ? null : cond.optString("sample", null);
            // condDays is null when "days" is missing or JSON null, not 0.
            s.condDays = cond.isNull("days") ? null : cond.optInt("days");
        }

        JSONObject trigger = obj.optJSONObject("trigger");
        if (trigger != null) {
            s.triggerType = trigger.optString("type", "");
            JSONObject tp = trigger.optJSONObject("params");
            // triggerMk is set only when params exist and "mk" is not null.
            s.triggerMk = tp != null && !tp.isNull("mk") ? tp.optString("mk", null) : null;
        } else if (!obj.isNull("condition_id")) {
            s.conditionId = obj.optString("condition_id", "");
        }

        s.match = AlertEvent.AlertMatch.fromJson(obj.optJSONObject("match"));
        return s;
    }

    /**
     * A status other than "active" or "ended" makes both isActive and isEnded false.
     */
    public boolean isActive() {
        return "active".equals(status);
    }

    public boolean isEnded() {
        return "ended".equals(status);
    }

    public boolean isMatch() {
        return "match".equals(scopeType);
    }
}
