/*
 * Holds per-team lists of goals, corners, cards and home/away flags for a match, built either from
 * an API response or from lists of past matches. fromApiResponse checks the success flag and data
 * object, reads the match id and card line, then hands the h and a objects to
 * TeamDistData.fromJson; every failure path returns null. fromMatchHistory instead sums each past
 * match's figures through buildTeamDistData, where the four lists grow together, one entry per
 * match. The fromJson path keeps whatever lengths the JSON arrays have.
 */
package com.zenlanor.sports.Model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 比赛分布数据模型类
 * 包含主客队的进球、角球、卡片等分布数据
 */
public class MatchDistribution {

    private String matchId;      // 比赛ID
    private String cardLine;     // 卡片线
    private TeamDistData homeTeam;
    private TeamDistData awayTeam;

    /**
     * 从API响应解析
     */
    public static MatchDistribution fromApiResponse(JSONObject json) {
        try {
            json.toString();

            // 检查 success 字段
            boolean success = json.optInt("success", 0) == 1;
            if (!success) {
                Log.e("MatchDistribution", "API response success=false");
                return null;
            }

            // 获取 data 对象
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                Log.e("MatchDistribution", "Data object is null");
                return null;
            }

            data.toString();

            MatchDistribution distribution = new MatchDistribution();
            distribution.matchId = data.optString("i", "");
            // 检查null或"null"字符串
            if (data.isNull("c")) {
                distribution.cardLine = null;
            } else {
                distribution.cardLine = data.optString("c", null);
                if ("null".equals(distribution.cardLine)) {
                    distribution.cardLine = null;
                }
            }

            // An empty string counts as no card line, the same test hasCardLine applies.
            boolean hasCardsAnyLine = distribution.cardLine != null && !distribution.cardLine.isEmpty();

            // 解析主队数据 (h)
            JSONObject homeJson = data.optJSONObject("h");
            // A missing side leaves that team null, so getHomeTeam or getAwayTeam can return null
            // even after a successful parse.
            if (homeJson != null) {
                distribution.homeTeam = TeamDistData.fromJson(homeJson, hasCardsAnyLine);
            } else {
                Log.w("MatchDistribution", "Home team data is null");
            }

            // 解析客队数据 (a)
            JSONObject awayJson = data.optJSONObject("a");
            if (awayJson != null) {
                distribution.awayTeam = TeamDistData.fromJson(awayJson, hasCardsAnyLine);
            } else {
                Log.w("MatchDistribution", "Away team data is null");
            }

            return distribution;
        } catch (JSONException e) {
            Log.e("MatchDistribution", "Failed to parse match distribution", e);
            return null;
        }
    }

    /**
     * 从MatchHistory构建
     */
    public static MatchDistribution fromMatchHistory(String matchId, String homeTeamId, String awayTeamId,
                                                      List<MatchHistory.HistoricalMatch> homeMatches,
                                                      List<MatchHistory.HistoricalMatch> awayMatches,
                                                      String cardLine) {
        MatchDistribution distribution = new MatchDistribution();
        distribution.matchId = matchId;
        // The card line is stored as given, without the "null" string normalisation
        // fromApiResponse applies.
        distribution.cardLine = cardLine;

        // 构建主队分布数据
        distribution.homeTeam = buildTeamDistData(homeMatches, homeTeamId);

        // 构建客队分布数据
        distribution.awayTeam = buildTeamDistData(awayMatches, awayTeamId);

        return distribution;
    }

    /**
     * 从历史比赛构建单队分布数据
     */
    private static TeamDistData buildTeamDistData(List<MatchHistory.HistoricalMatch> matches, String teamId) {
        TeamDistData distData = new TeamDistData();

        // A null list yields a team with empty lists, not a null team, so getMatchCount is 0.
        if (matches == null) {
            return distData;
        }

        // 处理最近20场比赛
        int limit = Math.min(matches.size(), 20);
        for (int i = 0; i < limit; i++) {
            MatchHistory.HistoricalMatch match = matches.get(i);

            // 解析数据
            int homeGoals = parseInt(match.getHomeGoals());
            int awayGoals = parseInt(match.getAwayGoals());
            int homeCorners = parseInt(match.getHomeCorners());
            int awayCorners = parseInt(match.getAwayCorners());
            int homeYellow = parseInt(match.getHomeYellowCards());
            int homeRed = parseInt(match.getHomeRedCards());
            int awayYellow = parseInt(match.getAwayYellowCards());
            int awayRed = parseInt(match.getAwayRedCards());

            // 计算总进球数
            int totalGoals = homeGoals + awayGoals;
            distData.goals.add(totalGoals);

            // 计算总角球数
            int totalCorners = homeCorners + awayCorners;
            distData.corners.add(totalCorners);

            // 计算总卡片数 (黄卡+红卡*2)
            int totalCards = homeYellow + (homeRed * 2) + awayYellow + (awayRed * 2);
            distData.cards.add(totalCards);

            // 判断主客场
            boolean isHome = teamId != null && teamId.equals(match.getHomeId());
            distData.isHome.add(isHome ? 1 : 0);
        }

        return distData;
    }

    /**
     * 安全解析整数
     */
    private static int parseInt(String value) {
        // Returns 0 for null, empty, or text Integer.parseInt rejects, such as "3.0" or " 2".
        if (value == null || value.isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 是否有卡片线
     */
    public boolean hasCardLine() {
        return cardLine != null && !cardLine.isEmpty();
    }

    // Getters
    public String getMatchId() { return matchId; }
    public String getCardLine() { return cardLine; }
    public TeamDistData getHomeTeam() { return homeTeam; }
    public TeamDistData getAwayTeam() { return awayTeam; }

    /**
     * 单队比赛分布数据
     */
    public static class TeamDistData {
        /**
         * Each list holds one value per match, in the order the source gave them.
         */
        private List<Integer> goals;      // 进球数
        private List<Integer> corners;    // 角球数
        private List<Integer> cards;      // 卡片数
        private List<Integer> isHome;     // 是否主场 (1=主,0=客)

        public TeamDistData() {
            this.goals = new ArrayList<>();
            this.corners = new ArrayList<>();
            this.cards = new ArrayList<>();
            this.isHome = new ArrayList<>();
        }

        /**
         * 从JSON解析
         */
        public static TeamDistData fromJson(JSONObject json, boolean hasCardLine) throws JSONException {
            // Reads arrays g (goals), c (corners), y (cards) and h (home flags). Non-integer
            // entries become 0, and a missing array leaves its list empty, so the lists can differ
            // in length.
            TeamDistData data = new TeamDistData();

            // 解析进球
            JSONArray goalsArray = json.optJSONArray("g");
            if (goalsArray != null) {
                for (int i = 0; i < goalsArray.length(); i++) {
                    data.goals.add(goalsArray.optInt(i, 0));
                }
            }

            // 解析角球
            JSONArray cornersArray = json.optJSONArray("c");
            if (cornersArray != null) {
                for (int i = 0; i < cornersArray.length(); i++) {
                    data.corners.add(cornersArray.optInt(i, 0));
                }
            }

            // 解析卡片
            JSONArray cardsArray = json.optJSONArray("y");
            if (cardsArray != null) {
                for (int i = 0; i < cardsArray.length(); i++) {
                    data.cards.add(cardsArray.optInt(i, 0));
                }
            }

            // 解析主客场
            JSONArray homeArray = json.optJSONArray("h");
            if (homeArray != null) {
                for (int i = 0; i < homeArray.length(); i++) {
                    data.isHome.add(homeArray.optInt(i, 0));
                }
            }

            return data;
        }

        // Getters
        public List<Integer> getGoals() { return goals; }
        public List<Integer> getCorners() { return corners; }
        public List<Integer> getCards() { return cards; }
        public List<Integer> getIsHome() { return isHome; }

        /**
         * 获取数据数量
         */
        public int getMatchCount() {
            // The count comes from the goals list alone; after fromJson the other lists may have
            // other lengths.
            return goals.size();
        }
    }
}
