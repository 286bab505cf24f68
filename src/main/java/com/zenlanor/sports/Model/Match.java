/*
 * Holds one match for list rows, detail screens and charts: teams, score, card and corner counts,
 * betting lines, prediction flags and time-series statistics, mostly kept as raw strings where the
 * literal text "null" counts as absent. Odds data enters through appendOddsList, which routes each
 * JSON array into one of eight lazily created lists kept newest first and raises
 * odds_change_timestamp. Chart code merges events_list into a stat series with
 * combineStatsWithGoalCornerEvent, then serializes one team's side with getJsonStringForStats.
 * Display helpers fall back to "-", "0", "" or localized labels, and the RecycleMatchListModel
 * overrides pick a row layout and tell whether two rows show the same match with the same content.
 */
package com.zenlanor.sports.Model;

import app.net.UriBuilders;

import android.text.Html;

import app.prefs.UserProfileHolder;


import com.zenlanor.sports.MyApplication;
import com.zenlanor.sports.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Being Serializable, every non-transient field type held here must also be serializable for
 * writing a Match out to succeed, including the nested lists and models.
 */
public class Match implements RecycleMatchListModel, Serializable {

    /**
     * Fixed at 1; changing it makes instances serialized under the old value fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    // 比赛类型
    public static final int MATCH_TYPE_NORMAL = 1;
    public static final int MATCH_TYPE_UPCOMING_TIPS = 51;

    // 基础属性
    private String id, home, away;
    private String league;
    private int league_id;
    private int is_league_main;
    private int country_id;
    /**
     * Null, empty or "null" means not started, "full" means ended and "half" means half time; any
     * other text is taken as the running minute, such as "67" or "45+2". getType, getStatusType,
     * getStatusWithAffix, isMatchNotStarted and isEnded each read it with their own small rule
     * set.
     */
    private String status; // "null", "half", "full"
    
    // 动态运行时的比赛周期。默认情况/兜底为 90
    private int matchPeriod = 90; 

    // UI类型管理
    private boolean useBigDataLayout = false;
    private boolean isEsportsMatch = false;
    /**
     * getViewType checks this flag first, then useBigDataLayout, then isEsportsMatch, so a match
     * flagged for several layouts gets only the first one that is set.
     */
    private boolean useTipsLayout = false;

    // 详细数据加载状态跟踪
    private boolean detailDataLoaded = false;
    private int upcomingCount = 0;
    /**
     * Records whether the user was type two or above when matchHistory was last set;
     * isHistoryCacheValid compares it with the current profile.
     */
    private boolean cachedAsVip = false;

    // 是否有角球赔率
    private boolean hasCornerOdds = true;
    // 是否有卡片赔率
    private boolean hasCardOdds = true;

    /**
     * Null, empty and the literal text "null" all count as no value; most has/is flag checks below
     * go through this test.
     */
    private boolean isHasValue(String value) {
        return value != null && !value.equals("null") && !value.isEmpty();
    }

    // 事件列表
    public List<MatchEvent> events_list;

    public List<MatchEvent> live_events_list;

    // 赔率列表
    public List<MatchOdds> fulltime_odds_list; // 欧赔
    /**
     * Like the other odds lists here, stays null until appendOddsList first receives its type key,
     * then holds entries ordered newest first.
     */
    public List<MatchOdds> odds_list_half;      // 半场欧赔
    public List<MatchOdds> asian_handicap_list; // 亚盘
    public List<MatchOdds> asian_handicap_list_half; // 半场亚盘
    public List<MatchOdds> goals_odds_list;     // 进球数（大小球）
    public List<MatchOdds> goals_odds_list_half;    // 半场进球数（大小球）
    public List<MatchOdds> corners_odds_list;   // 角球数
    public List<MatchOdds> corners_list_half;       // 半场角球数

    //统计列表
    public List<MatchStat> attacks_list, dangerous_attacks_list, shoot_on_target_list, shoot_off_target_list, possession_list;

    private OddsMovement oddsMovement;

    private double avgCorner;

    public Map<String, String> away_facts, home_facts;

    private String away_id, home_id;
    /**
     * Single-value statistics as strings; the get_home_ and get_away_ getters prefer these and
     * fall back to the matching stat list only when a field is null or empty.
     */
    private String home_attacks, away_attacks, home_dangerous_attacks, away_dangerous_attacks,
            home_possession, away_possession, home_shot_on_target, away_shot_on_target, home_shot_off_target, away_shot_off_target;
    /**
     * Line values such as goal_line or handicap may hold two comma-separated numbers, which
     * getSlimHandicap averages for display.
     */
    private String away_goal, home_goal, goal_line, handicap, home_half_goal, away_half_goal, goal_level, draw_odds, lose_odds, win_odds,
            inplay_goal_line, inplay_handicap;
    private String away_yellow_card, home_yellow_card, away_red_card, home_red_card, home_corner, away_corner;
    private String corner_range; //角球范围
    /**
     * The is_corner_over and is_corner_under strings act as flags: any present value counts as set
     * in isCornerOver and isCornerUnder.
     */
    private String home_half_corner, away_half_corner, corner_line, is_corner_over, is_corner_under, inplay_corner_line;
    private String is_goal_under, is_goal_1_5, is_fulltimeresult, tipType;
    private int type;
    /**
     * Read as a flag by isPredictionsRequiresVip, so any present text, including "0", makes it
     * true.
     */
    private String is_predictions_requires_vip;

    /**
     * Built lazily by getJsonString and not cleared by any setter here, so it keeps the values it
     * held when buildJsonString last ran.
     */
    private String jsonString; //缓存JSON
    private String remarks, perc, zc, jz, dc;
    private String pre_card_line, opening_card_line;

    private PredAi predAi;

    /**
     * Starts at the value of MATCH_TYPE_NORMAL; setMatchType stores any int without checking it
     * against the constants.
     */
    private int match_type = 1;

    private boolean matchUnlocked = false; // 比赛是否已解锁
    /**
     * Largest MatchOdds timestamp seen by appendOddsList across all odds types and calls; it only
     * ever grows.
     */
    public long odds_change_timestamp = 0;

    public String match_history_json;

    private MatchHistory matchHistory;

    /**
     * setStart_time(String) reads the server text as Asia/Shanghai wall time, while the DateTime
     * overload keeps whatever zone the caller passes.
     */
    private DateTime start_time;
    private DateTime updatedTime;

    private boolean is_like;

    private String tipOdds;
    /**
     * Boxed so that null can mean the tip minute was never set, as opposed to minute zero.
     */
    private Integer tipInplayMinutes;
    private Integer tipResult;

    private String opening_goal_line, opening_asian_handicap, opening_corner_line, opening_corner_asian_handicap;
    private List<String> openOdds;
    private List<String> inplayOdds;
    private List<String> preOdds, preGoalLine;

    // 盘路数据
    private TeamTrend teamTrend;

    // 预测提示
    private String tipLine;

    private CornerPrediction cornerPrediction;

    // 比赛阶段
    public static final int TYPE_PRE = 0;
    /**
     * getStatusType returns the literals 0, 1 and 2 for the same three phases, so these constants
     * must keep those values.
     */
    public static final int TYPE_INPLAY = 1;
    public static final int TYPE_ENDED = 2;

    /**
     * 清理字符串，移除所有非数字、非负号、非逗号、非点之外的字符
     * 保留数字、负号、点、逗号（用于处理半/四球盘口），逗号分隔的两个值取平均
     */
    public String getSlimHandicap(String s) {
        // 空字符串和 null 检查
        if (s == null || s.isEmpty() || s.equals("null")) {
            return "";
        }
        
        // 正则表达式：保留数字、负号、点、逗号
        String cleaned = s.replaceAll("[^0-9.\\-,]", "");
        
        // 如果处理后是空字符串或全是无效字符，返回空字符串
        if (cleaned.isEmpty()) {
            return "";
        }
        
        // Traced: "2.5,3" splits into 2.5 and 3 and returns "2.75"; "-0.5" returns "-0.5"; "1"
        // returns "1.0" because String.valueOf prints a double. Only the first two parts count, so
        // "1,2,3" gives "1.5". Leftovers that cannot parse, such as "-" or "1.2.3", throw
        // NumberFormatException and end in "".
        try {
            String[] gl = cleaned.split(",");
            if (gl.length == 1) {
                double avgg = Double.parseDouble(gl[0]);
                return String.valueOf(avgg);
            } else {
                double avgg = (Double.parseDouble(gl[0]) + Double.parseDouble(gl[1])) / 2;
                return String.valueOf(avgg);
            }
        } catch (NumberFormatException e) {
            // 如果解析失败，记录警告并返回空字符串（避免崩溃）
            android.util.Log.w("Match", "Failed to parse handicap: \"" + s + "\" (cleaned: \"" + cleaned + "\")");
            return "";
        }
    }

    /**
     * Returns the base minute and drops added time: "45+2" gives 45, "67" gives 67. The text must
     * be non-null and numeric before any plus, or contains or parseInt throws to the caller.
     */
    public static int parseTime(String min) {
        if (min.contains("+")) {
            // String.split takes a regular expression, so the plus sign is escaped to split on the
            // literal character.
            String[] s = min.split("\\+");
            return Integer.parseInt(s[0]);
        }
        return Integer.parseInt(min);
    }

    /**
     * Unknown type keys return with no change. The array is expected newest first; walking it
     * backwards and inserting each accepted entry at index 0 keeps that order at the front of the
     * list. Traced: an existing head with timestamp 15 and an array of timestamps 30, 20, 10 skips
     * 10, then adds 20 and then 30, giving 30, 20, 15.
     */
    public void appendOddsList(JSONArray array, String type) {
        List<MatchOdds> result;
        if (type.equals("fulltime")) {
            if (fulltime_odds_list == null)
                fulltime_odds_list = new ArrayList<>();
            result = fulltime_odds_list;
        } else if (type.equals("halftime")) {
            if (odds_list_half == null)
                odds_list_half = new ArrayList<>();
            result = odds_list_half;
        } else if (type.equals("asian_handicap")) {
            if (asian_handicap_list == null)
                asian_handicap_list = new ArrayList<>();
            result = asian_handicap_list;
        } else if (type.equals("asian_handicap_half")) {
            if (asian_handicap_list_half == null)
                asian_handicap_list_half = new ArrayList<>();
            result = asian_handicap_list_half;
        } else if (type.equals("goals")) {
            if (goals_odds_list == null)
                goals_odds_list = new ArrayList<>();
            result = goals_odds_list;
        } else if (type.equals("goals_half")) {
            if (goals_odds_list_half == null)
                goals_odds_list_half = new ArrayList<>();
            result = goals_odds_list_half;
        } else if (type.equals("corners")) {
            if (corners_odds_list == null)
                corners_odds_list = new ArrayList<>();
            result = corners_odds_list;
        } else if (type.equals("corners_half")) {
            if (corners_list_half == null)
                corners_list_half = new ArrayList<>();
            result = corners_list_half;
        } else {
            return;
        }
        // Read once before the loop, so every entry is compared with the old head rather than with
        // newly added ones; entries not newer than it are dropped as already stored, and an empty
        // list uses 0 so any positive timestamp is accepted.
        long latest_time = result.size() > 0 ? result.get(0).timestamp : 0;
        for (int i = array.length() - 1; i >= 0; i--) {
            try {
                JSONArray obj = array.getJSONArray(i);
                MatchOdds newOdds = new MatchOdds();
                newOdds.parseOdds(obj, type);
                if (newOdds.timestamp > latest_time)
                    result.add(0, newOdds);
                // Updated even for entries skipped as old, so the field tracks the maximum across
                // every list this method feeds.
                if (newOdds.timestamp > odds_change_timestamp)
                    odds_change_timestamp = newOdds.timestamp;
            } catch (Exception e) {
                // A malformed entry is printed and skipped; the remaining entries of the array
                // still load.
                e.printStackTrace();
            }

        }
    }

    /**
     * 把统计数据转换成图表用的 JSON 字符串，事件点附带图标标记。
     * @param combinedStats 已合并事件的统计数据
     * @param isHome 输出主队数据还是客队数据
     * @return JSON 字符串；没有输出任何数据点时返回 null
     */
    public String getJsonStringForStats(List<MatchStat> combinedStats, boolean isHome) {
        // Each point becomes {"x": time, "y": homeStat or awayStat}; result is re-serialized after
        // every added point, so it stays null only when no point was added, and the exception path
        // returns the array as of the last complete point.
        String result = null;
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < combinedStats.size(); i++) {
                JSONObject obj = new JSONObject();
                MatchStat item = combinedStats.get(i);

                obj.put("x", item.time);

                if (isHome) {
                    obj.put("y", item.homeStat);
                } else {
                    obj.put("y", item.awayStat);
                }

                // 打点
                if (item.type != null) {
                    // A point whose event belongs to the other team is dropped whole, not only its
                    // marker, so the home series has no point at away-event times and the reverse.
                    boolean showOnMine = isHome == item.event_is_home;
                    if (!showOnMine) continue; // 只显示自家的事件

                    JSONObject marker = new JSONObject();
                    String resId = null;
                    // Corner and goal markers pick a home or away icon and use an 18 by 18 size;
                    // red cards share one icon at 15 by 15.
                    if (item.type.equals("c")) {
                        // 角球
                        resId = item.event_is_home ? "raceview_corner_h" : "raceview_corner_a";
                        marker.put("width", 18);
                        marker.put("height", 18);
                    } else if (item.type.equals("g")) {
                        // 进球 (Goal)
                        resId = item.event_is_home ? "raceview_goal_h" : "raceview_goal_a";
                        marker.put("width", 18);
                        marker.put("height", 18);
                    } else if (item.type.equals("rc")) {
                        // 红卡 (Red Card)
                        resId = "raceview_red_card";
                        marker.put("width", 15);
                        marker.put("height", 15);
                    }
                    
                    // The marker symbol is a url(...) string pointing at a PNG in the app's assets
                    // image folder, named by resId.
                    marker.put("symbol", "url(file:///android_asset/image/" + resId + ".png)");
                    obj.put("marker", marker);
                }
                jsonArray.put(obj);
                result = jsonArray.toString();
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    // 将 events_list 按时间顺序与原始的 list 合并
    public List<MatchStat> combineStatsWithGoalCornerEvent(List<MatchStat> raw) {
        // Two-pointer merge of events_list into raw by time; the output is in time order only when
        // both inputs are ascending. Traced with raw times 10, 20 and events g at 15, c at 20: raw
        // 10 is added, then a copy of raw 20 retimed to 15 carries g, then raw 20 itself takes c.
        // The inserted g point therefore shows the stats of the next raw point. events_list must
        // be non-null.
        List<MatchStat> result = new ArrayList<>();

        // 指针 i 用于遍历 events_list, j 用于遍历 raw
        int i = 0;
        int j = 0;

        // 只要还有任意一个列表没处理完，就继续循环
        while (i < events_list.size() || j < raw.size()) {

            // 情况1: events_list 还有剩余
            if (i < events_list.size()) {

                // 情况2: raw 也有剩余 -> 比较时间
                if (j < raw.size()) {
                    MatchEvent e = events_list.get(i);
                    MatchStat m = raw.get(j);

                    // 统计点早，先放统计点
                    if (m.time < e.time) {
                        result.add(m);
                    }
                    // 事件早，插入一个带事件的统计点
                    else if (e.time < m.time) {
                        // Copying m keeps raw untouched here; only the event side, type and time
                        // are overwritten on the copy.
                        MatchStat n = new MatchStat();
                        n.clone(m);
                        n.event_is_home = e.is_home;
                        n.type = e.type;
                        n.time = e.time;
                        result.add(n);
                        i++;    // 事件已处理，i往前走

                        // Skips the j increment below, so the same raw point is compared again
                        // with the next event.
                        continue;
                    }
                    // 时间相同，合并显示
                    else {
                        // On equal times the raw point itself is changed, so the caller's raw list
                        // ends up carrying the event type and side.
                        m.type = e.type;
                        m.event_is_home = e.is_home;
                        result.add(m);
                        i++;    // 事件已处理，i往前走
                    }
                }

                // 情况3: raw 已经空了 -> 以 raw 最后一项为基础追加剩余事件
                else {
                    MatchEvent e = events_list.get(i);

                    // Copies the item UriBuilders.getAt(1, raw) returns; the copy keeps that
                    // item's time, since the event time is not written here.
                    MatchStat last = (MatchStat) UriBuilders.getAt(1, raw);
                    MatchStat n = new MatchStat();
                    n.clone(last); //复制，保护初始数据
                    n.event_is_home = e.is_home;
                    n.type = e.type;

                    result.add(n);
                    i++;
                }
            }

            // 情况4: events_list 已经空了 (或者 i >= Size)
            // -> 此时 i 的逻辑结束，只需要依赖 while 循环把 raw 剩下的处理完
            else {
                // Events are used up, so each remaining raw point is passed through unchanged.
                result.add(raw.get(j));
            }

            // 只在 raw 还有剩余时向后挪动
            if (j < raw.size()) {
                j++;
            }
        }

        return result;
    }

    /**
     * Writes a short-key summary: h home, a away, l league, hc and ac corners, hg and ag goals, gh
     * goal line, han handicap, ch corner line. A null value leaves its key out, since
     * JSONObject.put with null removes the key.
     */
    public void buildJsonString() {
        JSONObject object = new JSONObject();
        try {
            object.put("h", getHome());
            object.put("a", getAway());
            object.put("l", getLeague());
            object.put("hc", getHome_corner());
            object.put("ac", getAway_corner());
            object.put("hg", getHome_goal());
            object.put("ag", getAway_goal());
            object.put("gh", getGoal_line());
            object.put("han", getHandicap());
            object.put("ch", getCorner_line());
        } catch (Exception e) {

        }
        // Stored even when a put failed, keeping whatever keys were added before the failure.
        jsonString = object.toString();
    }

    /**
     * 生成带标签的初盘字符串：亚盘 / 大小球 / 角球
     */
    public String getChuPanWithLabel(String labelInplayAs) {

        // 1. 准备亚盘数据 (使用 slim 方法清理)
        String hdp = getSlimHandicap(handicap);
        // Traced: handicap "0,0.5" becomes "0.25" and a null goal_line becomes "-", giving "label:
        // 0.25 / -" before the corner part is joined on.
        hdp = getConvertedLine(hdp);

        // 2. 准备大小球数据
        // 先取主盘

        String gl = getGoal_line();

        gl = getSlimHandicap(gl);

        String goalLine = getConvertedLine(gl);

        // 3. 准备角球数据
        String cornerLine = getConvertedLine(getCorner_line());


        String str = labelInplayAs + ": " + hdp + " / " + goalLine;

        str = UriBuilders.joinWith(new StringBuilder(str), " / ", cornerLine);

        return str;
    }

    /**
     * 生成初盘字符串，标签取本地化资源
     */
    public String getChuPan() {
        // Needs MyApplication.instance to be set; isSameContent calls this for both items on every
        // comparison.
        return  getChuPanWithLabel(MyApplication.instance.getString(R.string.Preinplay_ass));
    }

    /**
     * 生成即时盘字符串：亚盘 / 大小球 / 角球
     */
    public String getJiShiPan() {
        String label = MyApplication.instance.getString(2131953392);
        // Same steps as getChuPanWithLabel but on the in-play fields: handicap and goal line are
        // cleaned and averaged, the corner line is only defaulted to "-".
        String hdp = getConvertedLine(getSlimHandicap(inplay_handicap));
        String goalLine = getConvertedLine(getSlimHandicap(inplay_goal_line));
        String cornerLine = getConvertedLine(inplay_corner_line);
        return UriBuilders.joinWith(new StringBuilder().append(label).append(": ").append(hdp).append(" / ")
                .append(goalLine), " / ", cornerLine);
    }


    public boolean isHistoryCacheValid() {
        // A history stored at one membership level reads as invalid after the level changes in
        // either direction, since only equality is tested.
        return this.cachedAsVip == UserProfileHolder.getProfileInstance().isUserTypeTwoOrAbove();
    }

    public DateTime getStart_time() {
        return start_time;
    }

    public String getStartTimeString() {
        if (start_time == null)
            return "";
        // Prints in the DateTime's own zone, so a time set from text shows Asia/Shanghai wall
        // time.
        return org.joda.time.format.DateTimeFormat.forPattern("MM-dd HH:mm").print(start_time);
    }

    public String getStartTimeStringWithYear() {
        if (start_time == null)
            return "";
        return org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").print(start_time);
    }

    public DateTime getUpdatedTime() {
        return updatedTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLeague_id() {
        return league_id;
    }

    public String getHome() {
        return home;
    }

    public String getAway() {
        return away;
    }

    public String getLeague() {
        return league;
    }

    public int getIs_league_main() {
        return is_league_main;
    }

    public void setIs_league_main(int is_league_main) {
        this.is_league_main = is_league_main;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Both "half" and minute strings such as "67" map to TYPE_INPLAY; null, empty and "null" map
     * to TYPE_PRE.
     */
    public int getType() {
        if (status == null || status.isEmpty() || status.equals("null")) return TYPE_PRE;
        else if (status.equals("full")) return TYPE_ENDED;
        else if (status.equals("half")) return TYPE_INPLAY;
        else return TYPE_INPLAY;
    }

    /**
     * An empty status returns 1 here, while getType returns TYPE_PRE for it; only null and "null"
     * give 0.
     */
    public int getStatusType() {
        if (status == null || status.equals("null")) {
            return 0;
        } else if (status.equals("full")) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Minute strings get a trailing apostrophe: "67" shows as "67'" and "45+2" as "45+2'". The
     * status must be non-null, since isEmpty is called on it first.
     */
    public String getStatusWithAffix() {
        if (getStatus().isEmpty() || getStatus().equals("null"))
            return MyApplication.instance.getString(R.string.NS);
        if (getStatus().equals("full")) return MyApplication.instance.getString(R.string.FT);
        if (getStatus().equals("half")) return MyApplication.instance.getString(R.string.HT);

        //非半全场，加分钟符号
        return getStatus() + "'";
    }

    public boolean isMatchNotStarted() {
        return (status == null || status.equals("null") || status.isEmpty());
    }

    // 是否已结束
    public boolean isEnded() {
        // Accepts both "full" and "Full", whereas getType matches only the lowercase form.
        return (status != null && (status.equals("full") || status.equals("Full")));
    }

    @Override
    public int getViewType() {
        // Returns 5 for tips, 3 for big data, 4 for esports and 0 otherwise, checked in that
        // order.
        if(useTipsLayout){
            return 5;
        }
        if(useBigDataLayout) {
            return 3;
        }
        if(isEsportsMatch) {
            return 4;
        }
        return 0; // 默认
    }

    public String getUserLikeOperation() {
        // Names the operation that flips the current state: a liked match yields "remove", an
        // unliked one "like".
        return is_like() ? "remove" : "like";
    }

    public void toggleUserLike() {
        this.setIs_like(!is_like());
    }

    public String getAway_id() {
        return away_id;
    }

    public String getHome_id() {
        return home_id;
    }

    public String getHome_attacks() {
        return home_attacks;
    }

    public String getAway_attacks() {
        return away_attacks;
    }

    public String getHome_dangerous_attacks() {
        return home_dangerous_attacks;
    }

    public String getAway_dangerous_attacks() {
        return away_dangerous_attacks;
    }

    public String getHome_possession() {
        return home_possession;
    }

    public String getAway_possession() {
        return away_possession;
    }

    public String getHome_shot_on_target() {
        return home_shot_on_target;
    }

    public String getAway_shot_on_target() {
        return away_shot_on_target;
    }

    public String getHome_shot_off_target() {
        return home_shot_off_target;
    }

    public String getAway_shot_off_target() {
        return away_shot_off_target;
    }

    public double getAvgCorner() {
        return avgCorner;
    }

    public void setAvgCorner(double avgCorner) {
        this.avgCorner = avgCorner;
    }

    public boolean isCorner() {
        // True when either the pre-match or the in-play corner line is present.
        return isHasValue(corner_line) || isHasValue(inplay_corner_line);
    }

    public MomentumData getMomentumData() {
        return momentumData;
    }

    public void setMomentumData(MomentumData momentumData) {
        this.momentumData = momentumData;
    }

    public MomentumData getMomentumEventData() {
        return momentumEventData;
    }

    public void setMomentumEventData(MomentumData momentumEventData) {
        this.momentumEventData = momentumEventData;
    }

    private MomentumData momentumData;
    private MomentumData momentumEventData;

    public String getHome_half_corner() {
        return home_half_corner;
    }

    public String getAway_half_corner() {
        return away_half_corner;
    }

    public String get_home_dangerous_attack() {
        // Order: the explicit field if non-null and non-empty, any other text such as "null" being
        // returned as is; otherwise homeStat of the item UriBuilders.getAt(1, list) returns;
        // otherwise "0".
        if (home_dangerous_attacks != null && !home_dangerous_attacks.isEmpty())
            return home_dangerous_attacks;
        else if (dangerous_attacks_list != null && dangerous_attacks_list.size() > 0) {
            return String.valueOf(((MatchStat) UriBuilders.getAt(1, dangerous_attacks_list)).homeStat);
        }
        return "0";
    }

    public String get_away_dangerous_attack() {
        if (away_dangerous_attacks != null && !away_dangerous_attacks.isEmpty())
            return away_dangerous_attacks;
        else if (dangerous_attacks_list != null && dangerous_attacks_list.size() > 0) {
            return String.valueOf(((MatchStat) UriBuilders.getAt(1, dangerous_attacks_list)).awayStat);
        }
        return "0";
    }

    /**
     * Same fallback order as get_home_dangerous_attack, reading awayStat from possession_list.
     */
    public String get_away_possession() {
        if (away_possession != null && !away_possession.isEmpty())
            return away_possession;
        else if (possession_list != null && possession_list.size() > 0)
            return String.valueOf(((MatchStat) UriBuilders.getAt(1, possession_list)).awayStat);
        return "0";
    }

    public String get_home_possession() {
        if (home_possession != null && !home_possession.isEmpty())
            return home_possession;
        else if (possession_list != null && possession_list.size() > 0)
            return String.valueOf(((MatchStat) UriBuilders.getAt(1, possession_list)).homeStat);
        return "0";
    }

    /**
     * Same fallback order, reading awayStat from shoot_on_target_list when the field is null or
     * empty.
     */
    public String get_away_shot_on_target() {
        if (away_shot_on_target != null && !away_shot_on_target.isEmpty())
            return away_shot_on_target;
        else if (shoot_on_target_list != null && shoot_on_target_list.size() > 0)
            return String.valueOf(((MatchStat) UriBuilders.getAt(1, shoot_on_target_list)).awayStat);
        return "0";
    }

    public String get_away_shot_off_target() {
        if (away_shot_off_target != null && !away_shot_off_target.isEmpty())
            return away_shot_off_target;
        else if (shoot_off_target_list != null && shoot_off_target_list.size() > 0)
            return String.valueOf(((MatchStat) UriBuilders.getAt(1, shoot_off_target_list)).awayStat);
        return "0";
    }

    public String get_home_shot_on_target() {
        if (home_shot_on_target != null && !home_shot_on_target.isEmpty())
            return home_shot_on_target;
        else if (shoot_on_target_list != null && shoot_on_target_list.size() > 0)
            return String.valueOf(((MatchStat) UriBuilders.getAt(1, shoot_on_target_list)).homeStat);
        return "0";
    }

    public String get_home_shot_off_target() {
        if (home_shot_off_target != null && !home_shot_off_target.isEmpty())
            return home_shot_off_target;
        else if (shoot_off_target_list != null && shoot_off_target_list.size() > 0)
            return String.valueOf(((MatchStat) UriBuilders.getAt(1, shoot_off_target_list)).homeStat);
        return "0";
    }

    /**
     * Same fallback order, reading homeStat from attacks_list.
     */
    public String get_home_attack() {
        if (home_attacks != null && !home_attacks.isEmpty())
            return home_attacks;
        else if (attacks_list != null && attacks_list.size() > 0)
            return String.valueOf(((MatchStat) UriBuilders.getAt(1, attacks_list)).homeStat);
        return "0";
    }

    public String get_away_attack() {
        if (away_attacks != null && !away_attacks.isEmpty())
            return away_attacks;
        else if (attacks_list != null && attacks_list.size() > 0) {
            return String.valueOf(((MatchStat) UriBuilders.getAt(1, attacks_list)).awayStat);
        }
        return "0";
    }

    public String getRemarks() {
        // Normalizes absent text to "", which lets isSameContent compare remarks with equals on
        // both sides.
        if (remarks == null || remarks.isEmpty() || remarks.equals("null")) {
            return "";
        } else {
            return remarks;
        }
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public boolean isRemarks() {
        if (remarks == null || remarks.isEmpty() || remarks.equals("null")) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * Like getRemarks, returns "" for null, empty or "null", so callers can compare the result
     * directly.
     */
    public String getCornerRange() {
        if (corner_range == null || corner_range.isEmpty() || corner_range.equals("null")) {
            return "";
        } else {
            return corner_range;
        }
    }

    public String getPre_card_line() {
        return pre_card_line;
    }

    public void setPre_card_line(String pre_card_line) {
        this.pre_card_line = pre_card_line;
    }

    public String getOpening_card_line() {
        return opening_card_line;
    }

    public void setOpening_card_line(String opening_card_line) {
        this.opening_card_line = opening_card_line;
    }

    /**
     * Null, empty or non-numeric input stores 0, since every parse failure is caught.
     */
    public void setCountry_id(String country_id) {
        try {
            this.country_id = Integer.parseInt(country_id);
        } catch (Exception e) {
            this.country_id = 0;
        }
    }

    public int getCountry_id() {
        return country_id;
    }

    public void setHome_possession(String home_possession) {
        this.home_possession = home_possession;
    }

    public void setAway_possession(String away_possession) {
        this.away_possession = away_possession;
    }

    public void setHome_attacks(String home_attacks) {
        this.home_attacks = home_attacks;
    }

    public void setAway_attacks(String away_attacks) {
        this.away_attacks = away_attacks;
    }

    public void setHome_dangerous_attacks(String home_dangerous_attacks) {
        this.home_dangerous_attacks = home_dangerous_attacks;
    }

    public void setAway_dangerous_attacks(String away_dangerous_attacks) {
        this.away_dangerous_attacks = away_dangerous_attacks;
    }

    public void setHome_shot_on_target(String home_shot_on_target) {
        this.home_shot_on_target = home_shot_on_target;
    }

    public void setAway_shot_on_target(String away_shot_on_target) {
        this.away_shot_on_target = away_shot_on_target;
    }

    public void setHome_shot_off_target(String home_shot_off_target) {
        this.home_shot_off_target = home_shot_off_target;
    }

    public void setAway_shot_off_target(String away_shot_off_target) {
        this.away_shot_off_target = away_shot_off_target;
    }

    public void setAway_id(String away_id) {
        this.away_id = away_id;
    }

    public void setHome_id(String home_id) {
        this.home_id = home_id;
    }

    public void setHome(String home) {
        // Html.fromHtml strips tags and decodes entities, so "A &amp; B" is stored as "A & B".
        this.home = Html.fromHtml(home).toString();
    }

    public void setAway(String away) {
        this.away = Html.fromHtml(away).toString();
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLeague(String league) {
        this.league = league;
    }

    public void setLeague_id(int league_id) {
        this.league_id = league_id;
    }

    public void setStart_time(DateTime start_time) {
        this.start_time = start_time;
    }

    public void setStart_time(String start_time) {
        // Expects "yyyy-MM-dd HH:mm:ss" text read in Asia/Shanghai; null, empty or text that does
        // not match leaves start_time null.
        if (start_time == null || start_time.isEmpty()) {
            this.start_time = null;
            return;
        }
        try {
            this.start_time = org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZone(DateTimeZone.forID("Asia/Shanghai")).parseDateTime(start_time);
        } catch (Exception e) {
            this.start_time = null;
        }

    }

    public void setUpdatedTime(DateTime start_time) {
        this.updatedTime = start_time;
    }

    public String getGoal_line() {
        return goal_line;
    }

    public String getHandicap() {
        return handicap;
    }

    public String getHome_half_goal() {
        return home_half_goal;
    }

    public String getAway_half_goal() {
        return away_half_goal;
    }

    public String getHome_goal() {
        return home_goal;
    }

    public boolean hasHalfTimeScore() {
        return isHasValue(home_half_goal) && isHasValue(away_half_goal);
    }

    /**
     * Traced: half goals "1" and "0" give "1-0"; when either side is absent the result is null,
     * not "".
     */
    public String getHalfTimeScoreString() {
        if (hasHalfTimeScore()) {
            return home_half_goal + "-" + away_half_goal;
        }
        return null;
    }

    public String getAway_goal() {
        return away_goal;
    }

    public String getAway_corner() {
        return away_corner;
    }

    public String getHome_corner() {
        return home_corner;
    }

    public String getCorner_line() {
        return corner_line;
    }

    public String getJz() {
        return jz;
    }

    public String getZc() {
        return zc;
    }

    public String getDc() {
        return dc;
    }

    public void setJz(String jz) {
        this.jz = jz;
    }

    public void setZc(String zc) {
        this.zc = zc;
    }

    public void setDc(String dc) {
        this.dc = dc;
    }

    public MatchFacts getMatchFacts() {
        return matchFacts;
    }

    public void setMatchFacts(MatchFacts matchFacts) {
        this.matchFacts = matchFacts;
    }

    private MatchFacts matchFacts;

    public MatchHistory getMatchHistory() {
        return matchHistory;
    }

    public void setMatchHistory(MatchHistory matchHistory) {
        // The membership snapshot is taken together with the history, so isHistoryCacheValid
        // judges the cache against the level at storage time.
        this.matchHistory = matchHistory;
        // 记录缓存时的会员状态，用于判断历史缓存是否仍有效
        this.cachedAsVip = UserProfileHolder.getProfileInstance().isUserTypeTwoOrAbove();
    }

    public void setMatch_history_json(String match_history_json) {
        this.match_history_json = match_history_json;
    }

    public String getAway_position() {
        // Normalizes on read and writes "" back, while setHome_position normalizes on write; both
        // positions end up "" for null or "null".
        if(away_position == null || away_position.equals("null")) {
            away_position = "";
        }
        return away_position;
    }

    public void setAway_position(String away_position) {
        this.away_position = away_position;
    }

    private String away_position;

    private String home_position;

    public String getHome_position() {
        return home_position;
    }

    public void setHome_position(String home_position) {
        this.home_position = (home_position == null || home_position.equals("null")) ? "" : home_position;
    }

    // 赛事是否被收藏
    public boolean is_like() {
        return is_like;
    }

    public void setIs_like(String like_type) {
        // Only the exact text "1" marks the match liked; null, "0" or anything else clears it.
        if (like_type != null && like_type.equals("1"))
            is_like = true;
        else
            is_like = false;
    }

    public void setIs_like(boolean like_type){
        is_like = like_type;
    }

    public String getPerc() {
        return perc;
    }

    public void setPerc(String perc) {
        this.perc = perc;
    }

    /**
     * Null or non-integer text returns 0, since parseInt throws NumberFormatException for both;
     * "2.5" also gives 0.
     */
    public int getGoalLevelInt() {
        try {
            return Integer.parseInt(goal_level);
        } catch (NumberFormatException ignored) {
        }
        return 0;
    }

    public String getGoal_level() {
        return goal_level;
    }

    public void setGoal_level(String goal_level) {
        this.goal_level = goal_level;
    }

    public boolean isGoal_level() {
        return isHasValue(goal_level);
    }

    public void setGoal_line(String goal_line) {
        this.goal_line = goal_line;
    }

    public void setHandicap(String handicap) {
        this.handicap = handicap;
    }

    public void setHome_half_goal(String home_half_goal) {
        this.home_half_goal = home_half_goal;
    }

    public void setAway_half_goal(String away_half_goal) {
        this.away_half_goal = away_half_goal;
    }

    public void setHome_goal(String home_goal) {
        this.home_goal = home_goal;
    }

    public void setAway_goal(String away_goal) {
        this.away_goal = away_goal;
    }

    public void setCorner_line(String corner_line) {
        this.corner_line = corner_line;
    }

    public void setDraw_odds(String draw_odds) {
        this.draw_odds = draw_odds;
    }

    public void setLose_odds(String lose_odds) {
        this.lose_odds = lose_odds;
    }

    public void setWin_odds(String win_odds) {
        this.win_odds = win_odds;
    }

    public String getDraw_odds() {
        return draw_odds;
    }

    public String getLose_odds() {
        return lose_odds;
    }

    public String getWin_odds() {
        return win_odds;
    }

    public OddsMovement getOddsMovement() {
        return oddsMovement;
    }

    public void setOddsMovement(OddsMovement oddsMovement) {
        this.oddsMovement = oddsMovement;
    }

    public PredAi getPredAi() {
        return predAi;
    }

    public void setPredAi(PredAi predAi) {
        this.predAi = predAi;
    }

    public void setMatchType(int matchType) {
        this.match_type = matchType;
    }

    public int getMatchType() {
        return match_type;
    }

    // 是否为VIP预测
    public boolean isPredictionsRequiresVip() {
        return isHasValue(is_predictions_requires_vip);
    }

    public String getIs_predictions_requires_vip() {
        return is_predictions_requires_vip;
    }

    public void setIs_predictions_requires_vip(String is_predictions_requires_vip) {
        this.is_predictions_requires_vip = is_predictions_requires_vip;
    }

    // 是否有任意预测
    public boolean isPredicions() {
        // True when any of the seven flags is present; the goal-over flag is read from goal_level
        // through isGoalOver.
        return isGoalOver() || isGoalUnder() || isCornerUnder() || isCornerOver() || isGoal15() || isFulltimeresult() || isPredictionsRequiresVip();
    }

    public void setTipType(String type) {
        this.tipType = type;
    }

    public String getTipType() {
        return tipType;
    }

    public String getIs_corner_over() {
        return is_corner_over;
    }

    public void setIs_corner_over(String is_corner_over) {
        this.is_corner_over = is_corner_over;
    }

    public String getIs_corner_under() {
        return is_corner_under;
    }

    public void setIs_corner_under(String is_corner_under) {
        this.is_corner_under = is_corner_under;
    }

    public boolean isCornerOver() {
        return isHasValue(is_corner_over);
    }

    public boolean isCornerUnder() {
        return isHasValue(is_corner_under);
    }

    public boolean isCornerRange() {
        // Same test as getCornerRange uses, written inline rather than through isHasValue.
        if (corner_range == null || corner_range.isEmpty() || corner_range.equals("null")) {
            return false;
        } else {
            return true;
        }
    }

    public String getIs_goal_under() {
        return is_goal_under;
    }

    public void setIs_goal_under(String is_goal_under) {
        this.is_goal_under = is_goal_under;
    }

    public String getIs_goal_1_5() {
        return is_goal_1_5;
    }

    public void setIs_goal_1_5(String is_goal_1_5) {
        this.is_goal_1_5 = is_goal_1_5;
    }

    public String getIs_fulltimeresult() {
        return is_fulltimeresult;
    }

    public void setIs_fulltimeresult(String is_fulltimeresult) {
        this.is_fulltimeresult = is_fulltimeresult;
    }

    public boolean isGoalOver() {
        return isGoal_level();
    }

    public boolean isGoalUnder() {
        return isHasValue(is_goal_under);
    }

    public boolean isGoal15() {
        return isHasValue(is_goal_1_5);
    }

    public boolean isFulltimeresult() {
        return isHasValue(is_fulltimeresult);
    }

    public void setInplay_handicap(String inplay_handicap) {
        this.inplay_handicap = inplay_handicap;
    }

    public String getInplay_handicap() {
        return inplay_handicap;
    }

    public void setInplay_goal_line(String inplay_goal_line) {
        this.inplay_goal_line = inplay_goal_line;
    }

    public String getInplay_goal_line() {
        return inplay_goal_line;
    }

    public void setInplay_corner_line(String inplay_corner_line) {
        this.inplay_corner_line = inplay_corner_line;
    }

    public String getInplay_corner_line() {
        return inplay_corner_line;
    }

    public void setHome_red_card(String home_red_card) {
        this.home_red_card = home_red_card;
    }

    public void setAway_red_card(String away_red_card) {
        this.away_red_card = away_red_card;
    }

    public void setHome_corner(String home_corner) {
        this.home_corner = home_corner;
    }

    public void setAway_corner(String away_corner) {
        this.away_corner = away_corner;
    }

    public void setAway_yellow_card(String away_yellow_card) {
        this.away_yellow_card = away_yellow_card;
    }

    public void setHome_yellow_card(String home_yellow_card) {
        this.home_yellow_card = home_yellow_card;
    }

    public void setHome_half_corner(String home_half_corner) {
        this.home_half_corner = home_half_corner;
    }

    public void setAway_half_corner(String away_half_corner) {
        this.away_half_corner = away_half_corner;
    }

    public String getAway_yellow_card() {
        return away_yellow_card;
    }

    public String getHome_yellow_card() {
        return home_yellow_card;
    }

    public String getHome_red_card() {
        return home_red_card;
    }

    public String getAway_red_card() {
        return away_red_card;
    }

    public void setCornerRange(String s) {
        corner_range = s;
    }

    public String getJsonString() {
        // Builds the summary only on first use and returns the cached string afterwards.
        if (jsonString == null)
            buildJsonString();
        return jsonString;
    }

    public boolean isDetailDataLoaded() {
        return detailDataLoaded;
    }

    public void setDetailDataLoaded(boolean detailDataLoaded) {
        this.detailDataLoaded = detailDataLoaded;
    }

    public int getUpcomingCount() {
        return upcomingCount;
    }

    public void setUpcomingCount(int upcomingCount) {
        this.upcomingCount = upcomingCount;
    }

    public String getTipOdds() {
        return tipOdds;
    }

    public void setTipOdds(String odds) {
        this.tipOdds = odds;
    }

    public Integer getTipInplayMinutes() {
        return tipInplayMinutes;
    }

    public void setTipInplayMinutes(Integer tipInplayMinutes) {
        this.tipInplayMinutes = tipInplayMinutes;
    }

    public Integer getTipResult() {
        return tipResult;
    }

    public void setTipResult(Integer tipResult) {
        this.tipResult = tipResult;
    }

    @Override
    public boolean isSamItem(RecycleMatchListModel obj) {
        // Rows match by id only, and only when both are Match instances; this item's id must be
        // non-null, since equals is called on it.
        if (obj == null)
            return false;
        if (obj instanceof Match) {
            Match other = (Match) obj;
            return getId().equals(other.getId());
        }
        return false;
    }

    @Override
    public boolean isSameContent(RecycleMatchListModel newItem) {
        // Expects this item's score, corner, card, perc strings and events_list to be non-null,
        // since they are compared with equals and size directly. Status is compared null-aware, so
        // two null statuses count as equal.
        if (!isSamItem(newItem))
            return false;
        // Check various properties
        Match other = (Match) newItem;
        if (!getHome_goal().equals(other.getHome_goal())) return false;
        if (!getAway_goal().equals(other.getAway_goal())) return false;
        if (!getHome_corner().equals(other.getHome_corner())) return false;
        if (!getAway_corner().equals(other.getAway_corner())) return false;
        if (!getHome_red_card().equals(other.getHome_red_card())) return false;
        if (!getAway_red_card().equals(other.getAway_red_card())) return false;
        if (!getHome_yellow_card().equals(other.getHome_yellow_card())) return false;
        if (!getAway_yellow_card().equals(other.getAway_yellow_card())) return false;
        if (getStatus() == null && other.getStatus() != null) return false;
        if (getStatus() != null && other.getStatus() == null) return false;
        if (getStatus() != null && other.getStatus() != null && !getStatus().equals(other.getStatus())) return false;
        if(!getAway_yellow_card().equals(other.getAway_yellow_card())) return false;
        // The line summaries are rebuilt from localized resources on every call, for both items.
        if(!getChuPan().equals(other.getChuPan())) return false;
        if(!getRemarks().equals(other.getRemarks())) return false;
        if(!getCornerRange().equals(other.getCornerRange())) return false;
        if(!getJiShiPan().equals(other.getJiShiPan())) return false;
        if(!getPerc().equals(other.getPerc())) return false;
        // Events are compared pairwise in list order through MatchEvent.isEqual, so the same
        // events in a different order count as changed content.
        if(events_list.size() != other.events_list.size()) return false;
        for (int i = 0; i < events_list.size(); i++) {
            if(!events_list.get(i).isEqual(other.events_list.get(i))) return false;
        }
        return true;
    }

    public boolean isUseBigDataLayout(){
        return this.useBigDataLayout;
    }

    /**
     * Defaults to true; only setHasCornerOdds turns it off.
     */
    public boolean hasCornerOdds() {
        return hasCornerOdds;
    }

    public void setHasCornerOdds(boolean hasCornerOdds) {
        this.hasCornerOdds = hasCornerOdds;
    }

    public boolean hasCardOdds() {
        return hasCardOdds;
    }

    public void setHasCardOdds(boolean hasCardOdds) {
        this.hasCardOdds = hasCardOdds;
    }

    public void setUseBigDataLayout(boolean use){
        this.useBigDataLayout = use;
    }

    public boolean isUseTipsLayout() {
        return this.useTipsLayout;
    }

    public void setUseTipsLayout(boolean useTipsLayout) {
        this.useTipsLayout = useTipsLayout;
    }

    public void setEsportsMatch(boolean isEsportsMatch){
        this.isEsportsMatch = isEsportsMatch;
    }

    public boolean isEsportsMatch(){
        return this.isEsportsMatch;
    }

    private String getConvertedLine(String line) {
        // Null, empty or "null" all show as "-"; any other text is returned unchanged.
        if (line == null || line.equals("null") ||  line.isEmpty()) {
            return "-";
        }
        return line;
    }

    public boolean isHomeRedCard() {
        // "2" gives true, "0" gives false, and absent or non-integer text such as "abc" gives
        // false.
        if (!isHasValue(home_red_card))
            return false;
        try {
            return Integer.parseInt(home_red_card) > 0;
        } catch (NumberFormatException ignored) {
        }
        return false;
    }

    public boolean isAwayRedCard() {
        if (!isHasValue(away_red_card))
            return false;
        try {
            return Integer.parseInt(away_red_card) > 0;
        } catch (NumberFormatException ignored) {
        }
        return false;
    }

    public boolean isHomeYellowCard() {
        if (!isHasValue(home_yellow_card))
            return false;
        try {
            return Integer.parseInt(home_yellow_card) > 0;
        } catch (NumberFormatException ignored) {
        }
        return false;
    }

    public boolean isAwayYellowCard() {
        if (!isHasValue(away_yellow_card))
            return false;
        try {
            return Integer.parseInt(away_yellow_card) > 0;
        } catch (NumberFormatException ignored) {
        }
        return false;
    }

    // 整理比赛数据的调试摘要（结果不输出）
    public void printAllData(String sepLine) {
        if (start_time != null) {
            org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").print(start_time);
        }

        // Each value falls back to the text "null" when its list or odds field has not been
        // created.
        String preOddsText = "null";
        if (preOdds != null)
            preOddsText = preOdds.toString();

        String inplayOddsText = "null";
        if (inplayOdds != null)
            inplayOddsText = inplayOdds.toString();

        String eventnum = "null";
        if (events_list != null)
            eventnum = String.valueOf(events_list.size());

        String liveeventnum = "null";
        if (live_events_list != null)
            liveeventnum = String.valueOf(live_events_list.size());

        String attacknum = "null";
        if (attacks_list != null)
            attacknum = String.valueOf(attacks_list.size());

        String dangernum = "null";
        if (dangerous_attacks_list != null)
            dangernum = String.valueOf(dangerous_attacks_list.size());

        String shootontargetnum = "null";
        if (shoot_on_target_list != null)
            shootontargetnum = String.valueOf(shoot_on_target_list.size());

        String shootoffnum = "null";
        if (shoot_off_target_list != null)
            shootoffnum = String.valueOf(shoot_off_target_list.size());

        String shpossessionnum = "null";
        if (possession_list != null)
            shpossessionnum = String.valueOf(possession_list.size());

        String fulltime_odds_list_num = "null";
        if (fulltime_odds_list != null)
            fulltime_odds_list_num = String.valueOf(fulltime_odds_list.size());

        String asian_handicap_list_num = "null";
        if (asian_handicap_list != null)
            asian_handicap_list_num = String.valueOf(asian_handicap_list.size());

        String goals_odds_list_num = "null";
        if (goals_odds_list != null)
            goals_odds_list_num = String.valueOf(goals_odds_list.size());

        String corners_odds_list_num = "null";
        if (corners_odds_list != null)
            corners_odds_list_num = String.valueOf(corners_odds_list.size());

        String odds_list_half_num = "null";
        if (odds_list_half != null)
            odds_list_half_num = String.valueOf(odds_list_half.size());

        String asian_handicap_list_half_num = "null";
        if (asian_handicap_list_half != null)
            asian_handicap_list_half_num = String.valueOf(asian_handicap_list_half.size());

        String goals_odds_list_half_num = "null";
        if (goals_odds_list_half != null)
            goals_odds_list_half_num = String.valueOf(goals_odds_list_half.size());

        String corners_list_half_num = "null";
        if (corners_list_half != null)
            corners_list_half_num = String.valueOf(corners_list_half.size());

        if (updatedTime != null) {
            org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").print(updatedTime);
        }
    }

    public String getTipLine() {
        return tipLine;
    }

    public void setTipLine(String tipLine) {
        this.tipLine = tipLine;
    }

    public List<String> getPreOdds() {
        return preOdds;
    }

    public void setPreOdds(List<String> preOdds) {
        this.preOdds = preOdds;
    }

    public List<String> getInplayOdds() {
        return inplayOdds;
    }

    public void setInplayOdds(List<String> inplayOdds) {
        this.inplayOdds = inplayOdds;
    }

    public List<String> getOpenOdds() {
        return openOdds;
    }

    public void setOpenOdds(List<String> openOdds) {
        this.openOdds = openOdds;
    }

    public List<String> getPreGoalLine() {
        return preGoalLine;
    }

    public void setPreGoalLine(List<String> preGoalLine) {
        this.preGoalLine = preGoalLine;
    }

    public String getOpening_goal_line() {
        return opening_goal_line;
    }

    public void setOpening_goal_line(String opening_goal_line) {
        this.opening_goal_line = opening_goal_line;
    }

    public String getOpening_asian_handicap() {
        return opening_asian_handicap;
    }

    public void setOpening_asian_handicap(String opening_asian_handicap) {
        this.opening_asian_handicap = opening_asian_handicap;
    }

    public String getOpening_corner_asian_handicap() {
        return opening_corner_asian_handicap;
    }

    public void setOpening_corner_asian_handicap(String opening_corner_asian_handicap) {
        this.opening_corner_asian_handicap = opening_corner_asian_handicap;
    }

    public String getOpening_corner_line() {
        return opening_corner_line;
    }

    public void setOpening_corner_line(String opening_corner_line) {
        this.opening_corner_line = opening_corner_line;
    }

    public TeamTrend getTeamTrend() {
        return teamTrend;
    }

    public void setTeamTrend(TeamTrend teamTrend) {
        this.teamTrend = teamTrend;
    }

    public boolean isMatchUnlocked() {
        return matchUnlocked;
    }

    public void setMatchUnlocked(boolean match_unlocked) {
        this.matchUnlocked = match_unlocked;
    }

    public CornerPrediction getCornerPrediction() {
        return cornerPrediction;
    }

    public void setCornerPrediction(CornerPrediction cornerPrediction) {
        this.cornerPrediction = cornerPrediction;
    }

    /**
     * Always positive, since setMatchPeriod replaces zero or negative input with 90: 0 becomes 90
     * and 120 stays 120.
     */
    public int getMatchPeriod() {
        return matchPeriod;
    }

    // 设置动态赛事周期
    public void setMatchPeriod(int period) {
        // 如果传入的周期无效，就采用默认的 90
        this.matchPeriod = period > 0 ? period : 90; 
    }

    @Override
    public String toString() {
        // Prints only id, teams, status, period and the esports flag, leaving out scores, odds and
        // lists.
        return "Match{id='" + id + "', home='" + home + "', away='" + away + "', status='" + status + "', matchPeriod="
                + matchPeriod + ", isEsportsMatch=" + isEsportsMatch + "}";
    }

}
