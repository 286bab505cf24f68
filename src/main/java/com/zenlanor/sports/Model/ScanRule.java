/*
 * One filter rule of a scan condition. A rule type and a sub type pick the statistic, an operator
 * and a threshold set the test, and further settings scope it by team, home or away games, recent
 * match count and data range. fromJson and toJson convert it to and from snake_case JSON.
 * getDescription builds a localized one-line text from string resources, using ruleSubLabel for
 * the statistic name and formatValue for decimal thresholds.
 */
package com.zenlanor.sports.Model;

import android.content.Context;

import com.zenlanor.sports.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanRule {
    /**
     * Rule type codes stored in ruleType. ruleSubLabel and getDescription branch on them by string
     * equality, and a type they do not handle gives an empty statistic label.
     */
    public static final String TYPE_WIN_DRAW_LOSS = "win_draw_loss";

    public static final String TYPE_ASIAN_HANDICAP = "asian_handicap";

    public static final String TYPE_GOAL_LINE = "goal_line";

    public static final String TYPE_CORNER_LINE = "corner_line";

    public static final String TYPE_AVG_GOALS_SCORED = "avg_goals_scored";

    public static final String TYPE_AVG_GOALS_CONCEDED = "avg_goals_conceded";

    public static final String TYPE_AVG_TOTAL_GOALS = "avg_total_goals";

    public static final String TYPE_EURO_ODDS = "euro_odds";

    /**
     * Data range lengths in months; getDescription shows values of 12 or more as years plus the
     * remaining months.
     */
    public static final int RANGE_3M = 3;
    public static final int RANGE_6M = 6;
    public static final int RANGE_9M = 9;
    public static final int RANGE_12M = 12;
    public static final int RANGE_18M = 18;
    public static final int RANGE_24M = 24;

    /**
     * teamTarget values; getDescription treats null or any other text as both.
     */
    public static final String TARGET_HOME = "home";
    public static final String TARGET_AWAY = "away";
    public static final String TARGET_BOTH = "both";

    /**
     * HA_SAME adds the home-or-away phrase to the description, while HA_ALL adds nothing.
     */
    public static final String HA_ALL = "all";
    public static final String HA_SAME = "same";

    /**
     * Operators are kept as their symbol text and printed unchanged, between spaces, in the
     * description.
     */
    public static final String OP_GTE = ">=";
    public static final String OP_GT = ">";
    public static final String OP_LTE = "<=";
    public static final String OP_LT = "<";
    public static final String OP_EQ = "==";

    /**
     * Sub types; the three euro odds ones and current_odds mark a rule as odds-based in
     * getDescription.
     */
    public static final String SUB_HOME_WIN_ODDS = "home_win_odds";
    public static final String SUB_DRAW_ODDS = "draw_odds";
    public static final String SUB_AWAY_WIN_ODDS = "away_win_odds";
    public static final String SUB_WIN = "win";
    public static final String SUB_DRAW = "draw";
    public static final String SUB_LOSS = "loss";
    public static final String SUB_OVER = "over";
    public static final String SUB_UNDER = "under";
    public static final String SUB_CURRENT_ODDS = "current_odds";
    public static final String SUB_SCORED = "scored";
    public static final String SUB_CONCEDED = "conceded";
    public static final String SUB_TOTAL = "total";

    private String ruleType;
    private String teamTarget;
    private int recentN;
    private String operator;
    private double value;
    private String subType;
    private String homeAwayFilter;
    private int dataRangeMonths;

    private boolean enabled;


    /**
     * Defaults: enabled, last 10 matches, at least 0, both teams, all venues and 12 months.
     * ruleType and subType stay null until they are set or parsed.
     */
    public ScanRule() {
        this.enabled = true;
        this.recentN = 10;
        this.operator = OP_GTE;
        this.value = 0;
        this.teamTarget = TARGET_BOTH;
        this.homeAwayFilter = HA_ALL;
        this.dataRangeMonths = RANGE_12M;
    }


    /**
     * Whole numbers keep one decimal, e.g. 2.0 gives "2.0". Other values use two decimals and drop
     * a trailing zero, e.g. 1.5 formats as "1.50" and returns "1.5", while 1.25 stays "1.25".
     */
    private String formatValue(double v) {
        if (v == (int) v) {
            return String.format("%.1f", v);
        }
        String s = String.format("%.2f", v);
        if (s.endsWith("0") && !s.endsWith(".0")) {
            // drop the trailing zero of the second decimal
            return s.substring(0, s.length() - 1);
        }
        return s;
    }


    /**
     * Absent keys take the same defaults as the constructor, except that ruleType and subType
     * become empty strings instead of null.
     */
    public static ScanRule fromJson(JSONObject json) throws JSONException {
        ScanRule rule = new ScanRule();
        rule.ruleType = json.optString("rule_type", "");
        rule.teamTarget = json.optString("team_target", TARGET_BOTH);
        rule.recentN = json.optInt("recent_n", 10);
        rule.operator = json.optString("operator", OP_GTE);
        rule.value = json.optDouble("value", 0);
        rule.subType = json.optString("sub_type", "");
        rule.homeAwayFilter = json.optString("home_away_filter", HA_ALL);
        rule.dataRangeMonths = json.optInt("data_range_months", RANGE_12M);
        rule.enabled = json.optBoolean("enabled", true);
        return rule;
    }


    /**
     * Picks the statistic label by rule type, then by sub type. Asian handicap falls back to the
     * draw label for anything but win or current_odds. Goal and corner lines fall back to under
     * for anything but over or current_odds. A win-draw-loss rule with an unmatched sub type drops
     * through to the empty string.
     */
    private String ruleSubLabel(Context context) {
        if (TYPE_WIN_DRAW_LOSS.equals(ruleType)) {
            if (SUB_HOME_WIN_ODDS.equals(subType)) return context.getString(R.string.rule_label_home_win_odds);
            if (SUB_DRAW_ODDS.equals(subType)) return context.getString(R.string.rule_label_draw_odds);
            if (SUB_AWAY_WIN_ODDS.equals(subType)) return context.getString(R.string.rule_label_away_win_odds);
            if (SUB_WIN.equals(subType)) return context.getString(R.string.rule_label_win);
            if (SUB_DRAW.equals(subType)) return context.getString(R.string.rule_label_draw);
            if (SUB_LOSS.equals(subType)) return context.getString(R.string.rule_label_loss);
        } else if (TYPE_ASIAN_HANDICAP.equals(ruleType)) {
            if (SUB_CURRENT_ODDS.equals(subType)) return context.getString(R.string.asian_handicap_current_odds);
            return SUB_WIN.equals(subType) ? context.getString(R.string.rule_label_asian_win) : context.getString(R.string.rule_label_asian_draw);
        } else if (TYPE_GOAL_LINE.equals(ruleType)) {
            if (SUB_CURRENT_ODDS.equals(subType)) return context.getString(R.string.rule_goal_line_current_odds);
            return SUB_OVER.equals(subType) ? context.getString(R.string.rule_goal_line_over) : context.getString(R.string.rule_goal_line_under);
        } else if (TYPE_CORNER_LINE.equals(ruleType)) {
            if (SUB_CURRENT_ODDS.equals(subType)) return context.getString(R.string.rule_corner_line_current_odds);
            return SUB_OVER.equals(subType) ? context.getString(R.string.rule_corner_over) : context.getString(R.string.rule_corner_under);
        } else if (TYPE_AVG_GOALS_SCORED.equals(ruleType)) {
            if (SUB_SCORED.equals(subType)) return context.getString(R.string.rule_avg_goals_scored);
            if (SUB_CONCEDED.equals(subType)) return context.getString(R.string.rule_avg_goals_conceded);
            if (SUB_TOTAL.equals(subType)) return context.getString(R.string.rule_avg_total_goals);
            return context.getString(R.string.rule_avg_goals_scored);
        } else if (TYPE_AVG_TOTAL_GOALS.equals(ruleType)) {
            if (SUB_SCORED.equals(subType)) return context.getString(R.string.rule_avg_scored_only);
            if (SUB_CONCEDED.equals(subType)) return context.getString(R.string.rule_avg_conceded_only);
            if (SUB_TOTAL.equals(subType)) return context.getString(R.string.rule_avg_total_combined);
            return context.getString(2131954446);
        }
        return "";
    }


    public int getDataRangeMonths() {
        return dataRangeMonths;
    }


    public String getDescription(Context context) {
        StringBuilder sb = new StringBuilder();
        // A rule with no type yet is shown as the ellipsis placeholder instead of a partial
        // sentence.
        if (ruleType == null || ruleType.isEmpty()) {
            return context.getString(R.string.empty_state_ellipsis);
        }

        if ("data_range".equals(ruleType)) {
            // Months of 12 or more are split into years and a remainder: 18 gives one year and six
            // months, 24 gives two years only, and 9 uses the months-only form.
            int m = dataRangeMonths;
            if (m >= 12) {
                int years = m / 12;
                int rem = m % 12;
                if (rem > 0) {
                    return context.getString(R.string.rule_data_range_y_m, years, rem);
                }
                return context.getString(R.string.rule_data_range_y, years);
            }
            return context.getString(R.string.rule_data_range_m, m);
        }

        // The same separator string is appended after each leading part so the sentence pieces
        // join.
        String cnUnit = context.getString(R.string.rule_unit_the);

        // Odds rules skip the team, venue and recent-match prefix and print the threshold with
        // decimals.
        boolean isOdds = SUB_HOME_WIN_ODDS.equals(subType) || SUB_DRAW_ODDS.equals(subType)
                || SUB_AWAY_WIN_ODDS.equals(subType) || SUB_CURRENT_ODDS.equals(subType);

        if (!isOdds) {
            // A switch on a null String would throw NullPointerException, so null is mapped to
            // both first.
            String t = teamTarget != null ? teamTarget : TARGET_BOTH;
            switch (t) {
                case TARGET_HOME:
                    sb.append(context.getString(R.string.scan_team_home));
                    break;
                case TARGET_AWAY:
                    sb.append(context.getString(R.string.scan_team_away));
                    break;
                case TARGET_BOTH:
                default:
                    sb.append(context.getString(R.string.scan_team_both));
            }
            sb.append(cnUnit);

            if (HA_SAME.equals(homeAwayFilter)) {
                sb.append(context.getString(R.string.rule_at_home_away));
                sb.append(cnUnit);
            }

            // The recent match count is always included for non-odds rules, even when
            // homeAwayFilter is all.
            sb.append(context.getString(R.string.rule_recent_matches, recentN));
            sb.append(cnUnit);
        }

        sb.append(ruleSubLabel(context));

        sb.append(' ').append(operator).append(' ');
        // Count-based thresholds are truncated to int for the times text, e.g. 3.7 shows as 3.
        // Odds rules and the two average-goals types named here use formatValue instead.
        if (!isOdds && !TYPE_AVG_GOALS_SCORED.equals(ruleType) && !TYPE_AVG_TOTAL_GOALS.equals(ruleType)) {
            sb.append(context.getString(R.string.rule_times, (int) value));
        } else {
            sb.append(formatValue(value));
        }

        return sb.toString();
    }


    public String getHomeAwayFilter() {
        return homeAwayFilter;
    }


    public String getOperator() {
        return operator;
    }


    public int getRecentN() {
        return recentN;
    }


    public String getRuleType() {
        return ruleType;
    }


    public String getSubType() {
        return subType;
    }


    public String getTeamTarget() {
        return teamTarget;
    }


    public double getValue() {
        return value;
    }


    public boolean isEnabled() {
        return enabled;
    }


    public void setDataRangeMonths(int dataRangeMonths) {
        this.dataRangeMonths = dataRangeMonths;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public void setHomeAwayFilter(String homeAwayFilter) {
        this.homeAwayFilter = homeAwayFilter;
    }


    public void setOperator(String operator) {
        this.operator = operator;
    }


    public void setRecentN(int recentN) {
        this.recentN = recentN;
    }


    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }


    public void setSubType(String subType) {
        this.subType = subType;
    }


    public void setTeamTarget(String teamTarget) {
        this.teamTarget = teamTarget;
    }


    public void setValue(double value) {
        this.value = value;
    }


    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("rule_type", ruleType);
        json.put("team_target", teamTarget);
        json.put("recent_n", recentN);
        json.put("operator", operator);
        json.put("value", value);
        json.put("sub_type", subType);
        json.put("home_away_filter", homeAwayFilter);
        // Only data_range rules store their month count, so every other rule comes back from
        // fromJson with the default of 12 whatever it held before.
        if ("data_range".equals(ruleType)) {
            json.put("data_range_months", dataRangeMonths);
        }
        json.put("enabled", enabled);
        return json;
    }
}
