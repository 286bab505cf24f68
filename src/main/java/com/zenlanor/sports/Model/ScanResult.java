/*
 * Saved outcome of one scan: the list of matched match ids, tagged with the condition that
 * produced it and the scan time. fromJson and toJson map the fields to snake_case keys, and
 * parsing fills a missing id or time with a fresh value.
 */
package com.zenlanor.sports.Model;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanResult {
    private String id;
    private String name;
    private String conditionId;
    private String conditionName;
    private long scannedAt;
    private List<String> matchIdList;


    /**
     * New results get a random UUID, and the current time as their scan time.
     */
    public ScanResult() {
        this.id = UUID.randomUUID().toString();
        this.scannedAt = System.currentTimeMillis();
        this.matchIdList = new ArrayList<>();
    }


    public static ScanResult fromJson(JSONObject json) throws JSONException {
        ScanResult result = new ScanResult();
        // A missing id becomes a new random UUID, and a missing scanned_at becomes the parse time
        // rather than zero.
        result.id = json.optString("id", UUID.randomUUID().toString());
        result.name = json.optString("name", "");
        result.conditionId = json.optString("condition_id", "");
        result.conditionName = json.optString("condition_name", "");
        result.scannedAt = json.optLong("scanned_at", System.currentTimeMillis());

        result.matchIdList = new ArrayList<>();
        JSONArray matchIds = json.optJSONArray("match_id_list");
        if (matchIds != null) {
            for (int i = 0; i < matchIds.length(); i++) {
                // getString, unlike the opt readers above, throws JSONException for an entry it
                // cannot return, which aborts the parse.
                result.matchIdList.add(matchIds.getString(i));
            }
        }
        return result;
    }


    public String getConditionId() {
        return conditionId;
    }


    public String getConditionName() {
        return conditionName;
    }


    public String getId() {
        return id;
    }


    /**
     * Returns the live list, not a copy.
     */
    public List<String> getMatchIdList() {
        return matchIdList;
    }


    public String getName() {
        return name;
    }


    public long getScannedAt() {
        return scannedAt;
    }


    public void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }


    public void setConditionName(String conditionName) {
        this.conditionName = conditionName;
    }


    public void setId(String id) {
        this.id = id;
    }


    public void setMatchIdList(List<String> matchIdList) {
        this.matchIdList = matchIdList;
    }


    public void setName(String name) {
        this.name = name;
    }


    public void setScannedAt(long scannedAt) {
        this.scannedAt = scannedAt;
    }


    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("name", name);
        json.put("condition_id", conditionId);
        json.put("condition_name", conditionName);
        json.put("scanned_at", scannedAt);

        // A null list is written as an empty array, and fromJson turns that back into an empty
        // list rather than null.
        JSONArray matchIds = new JSONArray();
        if (matchIdList != null) {
            for (String mid : matchIdList) {
                matchIds.put(mid);
            }
        }
        json.put("match_id_list", matchIds);
        return json;
    }
}
