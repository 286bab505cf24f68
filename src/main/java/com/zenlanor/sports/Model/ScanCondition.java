/*
 * Named, persisted scan condition made of an ordered list of rules, plus an optional description
 * and field data. fromJson and toJson convert it to and from the snake_case JSON form and hand
 * each rule to ScanRule. getSummary counts how many of the rules are switched on.
 */
package com.zenlanor.sports.Model;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanCondition {
    private String id;
    private String name;
    private long createdAt;
    private List<ScanRule> rules;
    private boolean isCustom;
    private String description;
    private JSONArray fields;


    /**
     * Every new condition gets a random UUID and the current time; fromJson overwrites both when
     * the JSON supplies them.
     */
    public ScanCondition() {
        this.id = UUID.randomUUID().toString();
        this.createdAt = System.currentTimeMillis();
        this.rules = new ArrayList<>();
    }


    public ScanCondition(String name) {
        this();
        this.name = name;
    }


    public static ScanCondition fromJson(JSONObject json) throws JSONException {
        ScanCondition condition = new ScanCondition();
        // Without an id in the JSON a fresh random one is made, so reloading the same id-less data
        // twice yields two different ids.
        condition.id = json.optString("id", UUID.randomUUID().toString());
        condition.name = json.optString("name", "");
        condition.createdAt = json.optLong("created_at", System.currentTimeMillis());

        condition.rules = new ArrayList<>();
        JSONArray rulesArray = json.optJSONArray("rules");
        if (rulesArray != null) {
            for (int i = 0; i < rulesArray.length(); i++) {
                // getJSONObject throws JSONException when an entry is not an object, so one bad
                // rule aborts the whole parse.
                condition.rules.add(ScanRule.fromJson(rulesArray.getJSONObject(i)));
            }
        }

        condition.isCustom = json.optBoolean("is_custom", false);
        // description and fields stay null when absent, and toJson leaves them out again, so their
        // absence survives a round trip.
        condition.description = json.optString("description", null);
        condition.fields = json.optJSONArray("fields");
        return condition;
    }


    public void addRule(ScanRule rule) {
        // setRules may have stored null, so the list is recreated before adding.
        if (rules == null) {
            rules = new ArrayList<>();
        }
        rules.add(rule);
    }


    public long getCreatedAt() {
        return createdAt;
    }


    public String getDescription() {
        return description;
    }


    public JSONArray getFields() {
        return fields;
    }


    public String getId() {
        return id;
    }


    public String getName() {
        return name;
    }


    /**
     * Returns the live list, so callers that modify it change this condition.
     */
    public List<ScanRule> getRules() {
        return rules;
    }


    /**
     * Only enabled rules are counted, e.g. three rules with one disabled give "2 个条件"; a null or
     * empty list gives the no-condition text.
     */
    public String getSummary() {
        if (rules == null || rules.isEmpty()) return "无条件";
        int enabledCount = 0;
        for (ScanRule r : rules) {
            if (r.isEnabled()) enabledCount++;
        }
        return enabledCount + " 个条件";
    }


    public boolean isCustom() {
        return isCustom;
    }


    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }


    public void setCustom(boolean custom) {
        isCustom = custom;
    }


    public void setDescription(String description) {
        this.description = description;
    }


    public void setFields(JSONArray fields) {
        this.fields = fields;
    }


    public void setId(String id) {
        this.id = id;
    }


    public void setName(String name) {
        this.name = name;
    }


    public void setRules(List<ScanRule> rules) {
        this.rules = rules;
    }


    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("name", name);
        json.put("created_at", createdAt);

        // rules is always written, as an empty array when the list is null, so fromJson reads it
        // back as an empty list.
        JSONArray rulesArray = new JSONArray();
        if (rules != null) {
            for (ScanRule rule : rules) {
                rulesArray.put(rule.toJson());
            }
        }
        json.put("rules", rulesArray);
        json.put("is_custom", isCustom);
        if (description != null) {
            json.put("description", description);
        }
        if (fields != null) {
            json.put("fields", fields);
        }
        return json;
    }
}
