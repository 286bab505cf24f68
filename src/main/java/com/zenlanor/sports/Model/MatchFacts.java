/*
 * Keeps two string maps of per-team facts, home and away, keyed by the short codes defined as
 * constants below. The typed getters are plain lookups in those maps. parseFromJson fills each map
 * from the h and a objects of a JSON payload, dropping empty values; a missing or null side keeps
 * the empty map from the constructor. The presence and count helpers treat a null map, possible
 * through the setters, as empty. Values stay strings exactly as read and are never interpreted as
 * numbers here.
 */
package com.zenlanor.sports.Model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对战数据模型
 * 存储主客队的各种统计数据
 */
public class MatchFacts implements Serializable {
    private static final long serialVersionUID = 1L;

    // Key常量定义
    public static final String KEY_TOTAL_GOAL_OVER = "go";           // Over Total Goal
    public static final String KEY_TOTAL_GOAL_UNDER = "gu";          // Under Total Goal
    public static final String KEY_TOTAL_CORNER_OVER = "co";         // Over Total Corner
    public static final String KEY_TOTAL_CORNER_UNDER = "cu";        // Under Total Corner
    public static final String KEY_WIN = "w";                        // Win
    public static final String KEY_LOSS = "l";                       // Loss
    public static final String KEY_DRAW = "d";                       // Draw
    public static final String KEY_NO_GOAL_IN_10_MINUTES = "ng";     // No Goal in 10 minutes
    public static final String KEY_SCORE_RECENT = "sr";              // Score in recent games
    public static final String KEY_CONCEDE_RECENT = "cr";            // Concede in recent games
    public static final String KEY_NO_SCORE_RECENT = "ns";           // No score in recent games
    public static final String KEY_NO_CONCEDE_RECENT = "nc";         // No Concede in recent games
    public static final String KEY_NO_WIN = "nw";                    // No Win in recent games
    public static final String KEY_NO_LOSS = "nl";                   // No Loss in recent games
    public static final String KEY_NO_DRAW = "nd";                   // No Draw in recent games

    // 主队数据
    private Map<String, String> homeFacts;
    // 客队数据
    private Map<String, String> awayFacts;

    public MatchFacts() {
        this.homeFacts = new HashMap<>();
        this.awayFacts = new HashMap<>();
    }

    // Getters and Setters
    public Map<String, String> getHomeFacts() {
        // Returns the stored map itself, so changes made through it alter this object.
        return homeFacts;
    }

    public void setHomeFacts(Map<String, String> homeFacts) {
        // Accepts null. getHomeFact then throws, while hasHomeFacts and getTotalFactsCount treat
        // it as empty.
        this.homeFacts = homeFacts;
    }

    public Map<String, String> getAwayFacts() {
        return awayFacts;
    }

    public void setAwayFacts(Map<String, String> awayFacts) {
        this.awayFacts = awayFacts;
    }

    /**
     * 获取主队特定数据
     */
    public String getHomeFact(String key) {
        // Returns null when the key is absent, which also covers a value that was empty in the
        // JSON, since parseFactsMap skipped it.
        return homeFacts.get(key);
    }

    /**
     * 获取客队特定数据
     */
    public String getAwayFact(String key) {
        return awayFacts.get(key);
    }

    // 便捷方法 - 主队数据
    public String getHomeTotalGoalOver() { return getHomeFact(KEY_TOTAL_GOAL_OVER); }
    public String getHomeTotalGoalUnder() { return getHomeFact(KEY_TOTAL_GOAL_UNDER); }
    public String getHomeTotalCornerOver() { return getHomeFact(KEY_TOTAL_CORNER_OVER); }
    public String getHomeTotalCornerUnder() { return getHomeFact(KEY_TOTAL_CORNER_UNDER); }
    public String getHomeWin() { return getHomeFact(KEY_WIN); }
    public String getHomeLoss() { return getHomeFact(KEY_LOSS); }
    public String getHomeDraw() { return getHomeFact(KEY_DRAW); }
    public String getHomeNoGoalIn10Minutes() { return getHomeFact(KEY_NO_GOAL_IN_10_MINUTES); }
    public String getHomeScoreRecent() { return getHomeFact(KEY_SCORE_RECENT); }
    public String getHomeConcedRecent() { return getHomeFact(KEY_CONCEDE_RECENT); }
    public String getHomeNoScoreRecent() { return getHomeFact(KEY_NO_SCORE_RECENT); }
    public String getHomeNoConcedRecent() { return getHomeFact(KEY_NO_CONCEDE_RECENT); }
    public String getHomeNoWin() { return getHomeFact(KEY_NO_WIN); }
    public String getHomeNoLoss() { return getHomeFact(KEY_NO_LOSS); }
    public String getHomeNoDraw() { return getHomeFact(KEY_NO_DRAW); }

    // 便捷方法 - 客队数据
    public String getAwayTotalGoalOver() { return getAwayFact(KEY_TOTAL_GOAL_OVER); }
    public String getAwayTotalGoalUnder() { return getAwayFact(KEY_TOTAL_GOAL_UNDER); }
    public String getAwayTotalCornerOver() { return getAwayFact(KEY_TOTAL_CORNER_OVER); }
    public String getAwayTotalCornerUnder() { return getAwayFact(KEY_TOTAL_CORNER_UNDER); }
    public String getAwayWin() { return getAwayFact(KEY_WIN); }
    public String getAwayLoss() { return getAwayFact(KEY_LOSS); }
    public String getAwayDraw() { return getAwayFact(KEY_DRAW); }
    public String getAwayNoGoalIn10Minutes() { return getAwayFact(KEY_NO_GOAL_IN_10_MINUTES); }
    public String getAwayScoreRecent() { return getAwayFact(KEY_SCORE_RECENT); }
    public String getAwayConcedRecent() { return getAwayFact(KEY_CONCEDE_RECENT); }
    public String getAwayNoScoreRecent() { return getAwayFact(KEY_NO_SCORE_RECENT); }
    public String getAwayNoConcedRecent() { return getAwayFact(KEY_NO_CONCEDE_RECENT); }
    public String getAwayNoWin() { return getAwayFact(KEY_NO_WIN); }
    public String getAwayNoLoss() { return getAwayFact(KEY_NO_LOSS); }
    public String getAwayNoDraw() { return getAwayFact(KEY_NO_DRAW); }

    /**
     * 从JSON解析数据
     */
    private static Map<String, String> parseFactsMap(JSONObject json) throws JSONException {
        Map<String, String> facts = new HashMap<>();
        // Visits every key of the object, so unknown codes are kept too. optString turns
        // non-string values into text, e.g. the number 5 into "5".
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = json.optString(key, null);
            // Empty values are skipped, so an empty value and a missing key look the same to the
            // getters.
            if (value != null && !value.isEmpty()) {
                facts.put(key, value);
            }
        }
        return facts;
    }

    /**
     * 从JSON解析完整的对战数据
     */
    public static MatchFacts parseFromJson(JSONObject json) throws JSONException {
        MatchFacts facts = new MatchFacts();

        // An absent or JSON-null side is skipped. getJSONObject throws if the value is not an
        // object, e.g. a string, and that exception reaches the caller.
        if (json.has("h") && !json.isNull("h")) {
            JSONObject h = json.getJSONObject("h");
            // Replaces the constructor's map entirely instead of merging into it.
            facts.setHomeFacts(parseFactsMap(h));
        }

        if (json.has("a") && !json.isNull("a")) {
            JSONObject a = json.getJSONObject("a");
            facts.setAwayFacts(parseFactsMap(a));
        }
        return facts;
    }

    /**
     * 检查是否有数据
     */
    public boolean hasFacts() {
        // True when at least one side has an entry.
        return hasHomeFacts() || hasAwayFacts();
    }

    public boolean hasHomeFacts() {
        return homeFacts != null && !homeFacts.isEmpty();
    }

    public boolean hasAwayFacts() {
        return awayFacts != null && !awayFacts.isEmpty();
    }

    /**
     * 获取总数据条数
     */
    public int getTotalFactsCount() {
        // Sums both maps: 3 home and 2 away facts give 5. A code present on both sides is counted
        // twice.
        int count = 0;
        if (homeFacts != null) count += homeFacts.size();
        if (awayFacts != null) count += awayFacts.size();
        return count;
    }
}
