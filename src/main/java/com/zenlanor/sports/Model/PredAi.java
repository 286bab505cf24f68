/*
 * Holds one AI prediction for a match: options and probabilities for full-time result, double
 * chance, Asian handicap, goal line and corners, plus odds, analysis text and two string lists.
 * Setters fill the fields. The display getters then turn option codes into Chinese labels and pass
 * each line string through cleanLineFormat, either by way of formatHandicapLine for signed
 * handicaps or formatLine for unsigned lines. Key data and in-play suggestions start as empty
 * lists and can be replaced wholesale from a JSON array string.
 */
package com.zenlanor.sports.Model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class PredAi {

    private int aimodelId;
    private String matchId;
    private int success;
    private int languageId;
    private int maxProb;
    private int maxProbOption;
    private String modified;
    private String created;

    // 预测选项
    private String doubleChanceOption;
    private int doubleChanceProb;
    private String asianHandicapOption;
    private String asianHandicapLine;  // 如: -1.25, +0.25
    private int asianHandicapProb;
    // 全场胜负预测
    private String fulltimeOption;  // "1"=主胜, "X"=平局, "2"=客胜
    private int fulltimeOptionProb;
    private String goalLineOption;
    private String goalLine;           // 大小球盘口
    private int goalLineProb;

    // 角球预测
    private String cornerLineOption;  // "u"=Under(小), "o"=Over(大)
    private String cornerLine;        // 角球盘口线
    /**
     * Boxed so that null can mark an absent corner prediction; hasCornerPrediction and
     * getPredictionCount depend on that.
     */
    private Integer cornerLineProb;   // 角球预测概率

    // 欧赔信息
    private String homeOdds;   // 主胜赔率
    private String drawOdds;   // 平局赔率
    private String awayOdds;   // 客胜赔率

    private String analysis;
    /**
     * Starts empty so getKeyData returns a list until something replaces it; setKeyData can still
     * store null.
     */
    private List<String> keyData = new ArrayList<>();
    private String error;
    private List<String> inplaySuggestions = new ArrayList<>();
    private String shortDescription;

    /**
     * 清理赔率/盘口线的显示格式，去除末尾的0和多余的小数点
     * 例如: "1.50" -> "1.5", "2.00" -> "2", "2.10" -> "2.1", "0.25" -> "0.25", "0" -> "0"
     */
    private String cleanLineFormat(String line) {
        if (line == null || line.isEmpty()) {
            return "";
        }
        try {
            // Anything that does not parse as a number falls to the catch below and comes back
            // unchanged, so "abc" stays "abc".
            double value = Double.parseDouble(line);
            // 如果是整数，去掉小数部分
            if (value == Math.floor(value)) {
                // Whole values lose their fraction: "2.00" parses to 2.0, equals its floor and
                // becomes "2".
                return String.valueOf((int) value);
            }
            // 如果是小数，先格式化为2位小数，然后去掉末尾的0
            String formatted = String.format(Locale.US, "%.2f", value);
            // 去掉小数点后末尾的0
            formatted = formatted.replaceAll("0+$", "");
            // 如果去掉0后末尾是小数点，也去掉
            formatted = formatted.replaceAll("\\.$", "");
            // Non-whole values are rounded to two decimals with Locale.US, so the separator is
            // always a dot, and then trailing zeros and a bare dot are stripped. For example
            // "1.50" gives "1.5", and 2.999 is not whole but formats as "3.00" and ends as "3".
            return formatted;
        } catch (NumberFormatException e) {
            return line;
        }
    }

    /**
     * 格式化让球数显示，添加正负号并清理小数位
     * @param line 原始让球数
     * @return 格式化后的让球数，如 "+0.25", "-1.5", "0" (平手盘)
     */
    public String formatHandicapLine(String line) {
        // Null or empty input yields an empty string rather than a bare sign.
        if (line == null || line.isEmpty()) {
            return "";
        }
        String cleanedLine = cleanLineFormat(line);
        // 检查是否为平手盘 (值为0)
        try {
            // Reparses the cleaned text, and any value within 0.001 of zero returns an unsigned
            // "0"; for example "0.0001" cleans to "0" and lands here.
            double value = Double.parseDouble(cleanedLine);
            if (Math.abs(value) < 0.001) {
                return "0"; // 平手盘显示为 "0"
            }
        } catch (NumberFormatException e) {
            // 无法解析，按原文本继续处理
        }
        // 如果是负数，原样返回（保留减号）
        if (cleanedLine.startsWith("-")) {
            // Text that already starts with a minus is kept as is, for example "-1.25". Everything
            // else gets a "+" prefix, including text that does not parse: "0.5" becomes "+0.5" and
            // "abc" becomes "+abc".
            return cleanedLine;
        }
        // 否则添加 "+" 号
        return "+" + cleanedLine;
    }

    /**
     * 格式化盘口线显示（不带正负号），用于角球、大小球等
     */
    public String formatLine(String line) {
        // Unsigned counterpart of formatHandicapLine: "2.50" becomes "2.5" and a zero line stays
        // "0".
        if (line == null || line.isEmpty()) {
            return "";
        }
        return cleanLineFormat(line);
    }

    // Getters
    public int getAimodelId() {
        return aimodelId;
    }

    public String getMatchId() {
        return matchId;
    }

    public int getSuccess() {
        return success;
    }

    public int getLanguageId() {
        return languageId;
    }

    public int getMaxProb() {
        return maxProb;
    }

    public int getMaxProbOption() {
        return maxProbOption;
    }

    public String getModified() {
        return modified;
    }

    public String getCreated() {
        return created;
    }

    public String getDoubleChanceOption() {
        return doubleChanceOption;
    }

    public int getDoubleChanceProb() {
        return doubleChanceProb;
    }

    public String getAsianHandicapOption() {
        return asianHandicapOption;
    }

    public String getAsianHandicapLine() {
        return asianHandicapLine;
    }

    public int getAsianHandicapProb() {
        return asianHandicapProb;
    }

    public String getFulltimeOption() {
        return fulltimeOption;
    }

    public int getFulltimeOptionProb() {
        return fulltimeOptionProb;
    }

    /**
     * 获取全场预测的显示文本
     * @return 对应的中文符号
     */
    public String getFulltimeDisplayText() {
        // Matching is exact and case-sensitive, so any other value, including null or a lowercase
        // "x", yields an empty string.
        if ("1".equals(fulltimeOption)) {
            return "主";
        } else if ("X".equals(fulltimeOption)) {
            return "平";
        } else if ("2".equals(fulltimeOption)) {
            return "客";
        }
        return "";
    }

    public String getGoalLineOption() {
        return goalLineOption;
    }

    public String getGoalLine() {
        return goalLine;
    }

    public int getGoalLineProb() {
        return goalLineProb;
    }

    /**
     * 获取大小球显示文本
     * @return 格式化的大小球显示，如 "大2.5"
     */
    public String getGoalLineDisplayText() {
        // Only "o" maps to 大, and every other option, including null, shows 小. A null goalLine
        // leaves just the label; option "o" with line "2.50" gives "大2.5".
        return ("o".equals(goalLineOption) ? "大" : "小") + formatLine(goalLine);
    }

    public String getCornerLineOption() {
        return cornerLineOption;
    }

    public String getCornerLine() {
        return cornerLine;
    }

    public Integer getCornerLineProb() {
        return cornerLineProb;
    }

    /**
     * 获取角球显示文本
     * @return 格式化的角球显示，如 "大6.5"
     */
    public String getCornerLineDisplayText() {
        // Returns null, not an empty string, when there is no option, unlike the goal-line and
        // full-time display getters.
        if (cornerLineOption == null) {
            return null;
        }
        // 大小选项显示为 大/小
        String optionText = "o".equals(cornerLineOption) ? "大" : "小";
        // With a line, option "u" and line "6.50" give "小6.5"; without a line the label is
        // prefixed instead, giving "角球小".
        if (cornerLine != null && !cornerLine.isEmpty()) {
            return optionText + formatLine(cornerLine);
        }
        // 如果没有盘口信息，只显示大小选项
        return "角球" + optionText;
    }

    public String getAnalysis() {
        return analysis;
    }

    public List<String> getKeyData() {
        return keyData;
    }

    public String getError() {
        return error;
    }

    public List<String> getInplaySuggestions() {
        return inplaySuggestions;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getHomeOdds() { return homeOdds; }
    public String getDrawOdds() { return drawOdds; }
    public String getAwayOdds() { return awayOdds; }

    // Setters
    public void setAimodelId(int aimodelId) {
        this.aimodelId = aimodelId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setMaxProb(int maxProb) {
        this.maxProb = maxProb;
    }

    public void setMaxProbOption(int maxProbOption) {
        this.maxProbOption = maxProbOption;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setDoubleChanceOption(String doubleChanceOption) {
        this.doubleChanceOption = doubleChanceOption;
    }

    public void setDoubleChanceProb(int doubleChanceProb) {
        this.doubleChanceProb = doubleChanceProb;
    }

    public void setAsianHandicapOption(String asianHandicapOption) {
        this.asianHandicapOption = asianHandicapOption;
    }

    public void setAsianHandicapLine(String asianHandicapLine) {
        this.asianHandicapLine = asianHandicapLine;
    }

    public void setAsianHandicapProb(int asianHandicapProb) {
        this.asianHandicapProb = asianHandicapProb;
    }

    public void setFulltimeOption(String fulltimeOption) {
        this.fulltimeOption = fulltimeOption;
    }

    public void setFulltimeOptionProb(int fulltimeOptionProb) {
        this.fulltimeOptionProb = fulltimeOptionProb;
    }

    public void setGoalLineOption(String goalLineOption) {
        this.goalLineOption = goalLineOption;
    }

    public void setGoalLine(String goalLine) {
        this.goalLine = goalLine;
    }

    public void setGoalLineProb(int goalLineProb) {
        this.goalLineProb = goalLineProb;
    }

    public void setCornerLineOption(String cornerLineOption) {
        this.cornerLineOption = cornerLineOption;
    }

    public void setCornerLine(String cornerLine) {
        this.cornerLine = cornerLine;
    }

    public void setCornerLineProb(Integer cornerLineProb) {
        this.cornerLineProb = cornerLineProb;
    }

    public void setHomeOdds(String homeOdds) { this.homeOdds = homeOdds; }

    public void setDrawOdds(String drawOdds) { this.drawOdds = drawOdds; }

    public void setAwayOdds(String awayOdds) { this.awayOdds = awayOdds; }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setKeyData(List<String> keyData) {
        this.keyData = keyData;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setInplaySuggestions(List<String> inplaySuggestions) {
        this.inplaySuggestions = inplaySuggestions;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    /**
     * 获取格式化后的让球显示文本
     * @return 格式化的让球显示，如 "主+0.25", "主-1.5", "主0" (平手盘)
     */
    public String getAsianHandicapDisplayText() {
        // Only "h" yields 主, and any other option, including null, yields 客. Option "h" with line
        // "-1.50" gives "主-1.5", and a null line leaves just the prefix.
        String prefix = "h".equals(asianHandicapOption) ? "主" : "客";
        String line = formatHandicapLine(asianHandicapLine);
        return prefix + line;
    }

    /**
     * 判断是否有角球预测
     * @return true表示有角球预测数据
     */
    public boolean hasCornerPrediction() {
        // An option without a probability does not count as a corner prediction.
        return cornerLineOption != null && cornerLineProb != null;
    }

    /**
     * 计算预测项总数
     * @return 预测项数量
     */
    public int getPredictionCount() {
        // Counts at most four predictions, and double chance is never counted. Example: full-time
        // and goal-line options set, plus a corner option with a null probability, gives 2.
        int count = 0;
        if (fulltimeOption != null) count++;
        if (asianHandicapOption != null) count++;
        if (goalLineOption != null) count++;
        if (hasCornerPrediction()) count++;
        return count;
    }

    /**
     * 设置关键数据
     * 从JSON数组字符串解析关键数据列表
     * @param jsonArray JSON数组字符串
     */
    public void setKeyDataFromJson(String jsonArray) {
        // The list is replaced before filling, and any JSONException replaces it again with an
        // empty list. The result is therefore either the full array or nothing, and earlier
        // contents are always dropped.
        try {
            JSONArray array = new JSONArray(jsonArray);
            this.keyData = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                this.keyData.add(array.getString(i));
            }
        } catch (JSONException e) {
            // 解析失败，置为空列表
            this.keyData = new ArrayList<>();
        }
    }
    /**
     * Same all-or-nothing parsing as setKeyDataFromJson, applied to the in-play suggestions list.
     */
    public void setInplaySuggestionsFromJson(String jsonArray) {
        try {
            JSONArray array = new JSONArray(jsonArray);
            this.inplaySuggestions = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                this.inplaySuggestions.add(array.getString(i));
            }
        } catch (JSONException e) {
            // 解析失败，置为空列表
            this.inplaySuggestions = new ArrayList<>();
        }
    }
}
