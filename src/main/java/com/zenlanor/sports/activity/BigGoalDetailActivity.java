/*
 * Shows the performance record of one tip model. On creation it requests a detail payload for
 * modelType; when it arrives, selectTab draws either the overview (a table of the latest seven
 * daily rows, a summary bar and a match list for a chosen date) or a cumulative-profit line chart
 * built from the daily or monthly arrays. Requests go through NetworkTaskManager with this
 * activity as delegate, and each carries a tag (performance_detail or performance_matches).
 * onHttpTaskSuccessBackground uses that tag to store parsed JSON in fields, and onHttpTaskSuccess
 * uses it to turn those fields into views. Within this class, loadMatches is called only from the
 * overview branch of selectTab, after detail data has loaded.
 */
package com.zenlanor.sports.activity;

import app.alerts.AlertUtils;
import app.alerts.ClickDispatcher;
import app.alerts.MultiTypeHolder;

import app.net.UriBuilders;

import app.http.NetworkTaskManager;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import com.github.mikephil.charting.utils.Utils;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.UserProfileHolder;

import app.analytics.ViewTracker;

import app.listeners.BigGoalTabClickListener;
import app.listeners.PaywallClickListener;

import app.match.ui.ItemChangeAnimator;
import app.match.ui.MatchClickListener;
import app.match.ui.MatchListAdapter;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.data.LineDataSet.Mode;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONObject;

public class BigGoalDetailActivity extends AppCompatActivity implements MatchClickListener, HttpTaskDelegate {
    public static final int INITIAL_COUNT = 0;

    /**
     * Assigned once in the static initializer below rather than inline.
     */
    public static final int DEFAULT_TAB;

    static {
        DEFAULT_TAB = 0;
    }

    private static final String TAG = "BigGoalDetail";

    /**
     * Data object of the performance_detail response; it stays null until a response with success
     * 1 is parsed, and onHttpTaskSuccess renders nothing for the detail request while it is null.
     */
    public JSONObject detailData;
    /**
     * The daily and monthly arrays are pulled out of detailData; each tab returns early when its
     * array is null or empty.
     */
    public JSONArray dailyArray;
    public JSONArray monthlyArray;

    // Expand/collapse daily records
    public boolean expanded = false;

    // Match list
    public RecyclerView matchList;
    public MatchListAdapter matchAdapter;
    public java.util.ArrayList<Match> matches = new java.util.ArrayList<>();
    /**
     * Raw data array of the latest matches response, turned into Match objects in
     * onHttpTaskSuccess; it keeps its old value when a later response fails to parse or lacks
     * success 1.
     */
    public JSONArray matchesArray;
    /**
     * Date in yyyy-MM-dd form, used as the last path segment of the matches request; onCreate sets
     * it to the rightmost, preselected item of the date strip.
     */
    public String selectedDate;
    /**
     * Model key sent in both request paths and used to pick the title; it stays goal_over when the
     * intent carries no model_type extra.
     */
    public String modelType = "goal_over";

    // Tabs
    public int selectedTab = 0;
    public TextView tabOverview, tabDaily, tabMonthly;

    // Summary bar views
    public TextView totalText, labelText, winText, loseText, voidText, profitText;

    // Other views
    public LinearLayout expandLayout, detailLayout, rowContainer;
    public TextView hitRateText;
    public LineChart chart;
    public LinearLayout dateLayout;
    public TextView summaryLabel;
    public TextView footerView;
    /**
     * Read from the e object of the matches response; together with an empty match list it decides
     * whether the footer shows, and a positive value reveals the upcoming block.
     */
    public int upcomingCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_goal_detail);

        // 获取传入的模型类型
        if (getIntent() != null && getIntent().hasExtra("model_type")) {
            modelType = getIntent().getStringExtra("model_type");
        }

        findViewById(R.id.close_btn).setOnClickListener(new BigGoalTabClickListener(this, 0));

        // 根据类型设置标题
        TextView title = findViewById(R.id.use_tips_head_1_1_1_1);
        // Any model type not listed, including the default goal_over, gets the big goal title.
        switch (modelType) {
            case "corner_over":
                title.setText(getString(R.string.corner_over_title));
                break;
            case "corner_under":
                title.setText(getString(R.string.corner_under_title));
                break;
            case "inplay_corner_under":
                title.setText(getString(R.string.inplay_corner_under_title));
                break;
            case "inplay_goal_under":
                title.setText(getString(R.string.inplay_goal_under_title));
                break;
            default:
                title.setText(getString(R.string.big_goal_title));
                break;
        }

        // Tabs
        tabOverview = findViewById(R.id.tab_overview);
        tabDaily = findViewById(R.id.tab_daily);
        tabMonthly = findViewById(R.id.tab_monthly);

        // Summary bar
        totalText = findViewById(R.id.summary_total);
        labelText = findViewById(R.id.summary_label);
        winText = findViewById(R.id.summary_win);
        loseText = findViewById(R.id.summary_lose);
        voidText = findViewById(R.id.summary_void);
        profitText = findViewById(R.id.summary_profit);

        // Other views
        expandLayout = findViewById(R.id.daily_expand_layout);
        hitRateText = findViewById(R.id.daily_hit_rate);
        detailLayout = findViewById(R.id.expand_detail_layout);
        rowContainer = findViewById(R.id.expand_rows_container);
        chart = findViewById(R.id.line_chart);

        TextView expandText = findViewById(R.id.daily_expand_text);
        expandLayout.setOnClickListener(new ClickDispatcher(this, 6, expandText));

        dateLayout = findViewById(R.id.overview_date_layout);
        summaryLabel = findViewById(R.id.use_tips_empty);
        footerView = findViewById(R.id.contactTextView);

        // 生成日期筛选栏
        dateLayout.removeAllViews();
        // Dates are taken in the Asia/Shanghai zone, and before noon there the strip ends on the
        // previous day; at 09:00 local time the newest item is yesterday, at 15:00 it is today.
        DateTime today = DateTime.now(DateTimeZone.forID("Asia/Shanghai"));
        if (today.getHourOfDay() < 12) {
            today = today.minusDays(1);
        }
        // Seven items from six days before the end date up to the end date, oldest on the left;
        // only the last (i == 0) starts selected and seeds selectedDate.
        for (int i = -6; i <= 0; i++) {
            DateTime d = today.plusDays(i);
            View item = LayoutInflater.from(this).inflate(R.layout.date_filter_item, dateLayout, false);
            TextView dateText = item.findViewById(R.id.date_filter_text);
            // This local labelText hides the summary-bar field of the same name for the rest of
            // the loop body.
            TextView labelText = item.findViewById(R.id.date_filter_label);

            dateText.setText(DateUtils.formatDateTime(this, d.getMillis(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH));
            labelText.setText(AlertUtils.formatRelativeDate(this, d.getMillis()));

            int pad = dp(4);
            item.setPadding(pad, item.getPaddingTop(), pad, item.getPaddingBottom());
            dateText.setMaxLines(1);

            // The yyyy-MM-dd string is both the view tag and the value handed to the item's click
            // listener.
            String dateStr = d.toString("yyyy-MM-dd");
            item.setTag(dateStr);
            boolean isToday = (i == 0);
            item.setSelected(isToday);
            if (isToday) selectedDate = dateStr;
            item.setOnClickListener(new PaywallClickListener(this, dateStr, 0));
            // 等宽排列
            item.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            dateLayout.addView(item);
        }

        // Match list setup
        matchList = findViewById(R.id.main_match_list);
        com.huawei.secure.android.common.ssl.AppHelpers.setLinearLayout(matchList, 1);
        matchList.setItemAnimator(new ItemChangeAnimator(1));
        matches = new java.util.ArrayList<>();
        // The adapter is built on the same list that onHttpTaskSuccess clears and refills before
        // calling setData.
        matchAdapter = new MatchListAdapter(matches);
        matchAdapter.setAllVisibility(true);
        // Match taps come back to onMatchClick through this callback.
        matchAdapter.callback = this;
        matchList.setAdapter(matchAdapter);

        tabOverview.setOnClickListener(new BigGoalTabClickListener(this, 1));
        tabDaily.setOnClickListener(new BigGoalTabClickListener(this, 2));
        tabMonthly.setOnClickListener(new BigGoalTabClickListener(this, 3));

        // Load data
        Uri.Builder uri = UriBuilders.newApiBuilder();
        // The detail path ends with modelType; the value returned by appendFourPathsGetUserId
        // becomes the u query parameter, and the performance_detail tag routes the reply in both
        // success callbacks.
        uri.appendQueryParameter("u",
                com.huawei.secure.android.common.ssl.AppHelpers.appendFourPathsGetUserId(uri, "m3", "performance", "detail", modelType));
        NetworkTaskManager.getInstance().executeRequestAsync("performance_detail", AlertUtils.signUrl(uri), "GET", null, null, this, this, false);
    }

    /**
     * Converts density-independent pixels to pixels, rounded to the nearest int; with density 2.0,
     * dp(14) gives 28, and with density 1.5, dp(65) gives 97.5, which rounds to 98.
     */
    public final int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Requests one day's matches for the current model at
     * m3/performance/matches/<modelType>/<date>, with the user id as u; the performance_matches
     * tag sends the reply through the match branch of both success callbacks.
     */
    public final void loadMatches(String date) {
        String type = modelType;
        Uri.Builder builder = UriBuilders.newApiBuilder();
        builder.appendPath("m3").appendPath("performance").appendPath("matches").appendPath(type).appendPath(date);
        builder.appendQueryParameter("u", UserProfileHolder.getProfileInstance().getUserId());
        NetworkTaskManager.getInstance().executeRequestAsync("performance_matches", AlertUtils.signUrl(builder), "GET", null, null, this, this, false);
    }

    @Override
    public boolean onHttpTaskError(Exception error, String uri, String param) {
        com.huawei.secure.android.common.ssl.AppHelpers.logError("Failed to load ", uri, TAG, error);
        return true;
    }

    @Override
    public void onBeginTask(String param) {}

    @Override
    public void onHttpTaskSuccessBackground(String result, String param) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.optInt("success", 0) == 1) {
                if ("performance_detail".equals(param)) {
                    detailData = json.optJSONObject("data");
                } else if ("performance_matches".equals(param)) {
                    matchesArray = json.optJSONArray("data");
                    JSONObject e = json.optJSONObject("e");
                    // A missing e object resets upcomingCount to 0 rather than keeping an earlier
                    // count.
                    upcomingCount = e != null ? e.optInt("upcoming_count", 0) : 0;
                }
            }
        } catch (Exception e) {
            com.huawei.secure.android.common.ssl.AppHelpers.logError("Failed to parse ", param, TAG, e);
        }
    }

    @Override
    public void onHttpTaskSuccess(String result, String param) {
        if ("performance_detail".equals(param) && detailData != null) {
            dailyArray = detailData.optJSONArray("daily");
            monthlyArray = detailData.optJSONArray("monthly");
            // Opens the overview tab after each detail load, which in turn calls loadMatches for
            // selectedDate.
            selectTab(0);
        } else if ("performance_matches".equals(param)) {
            // Cleared before parsing, so the list holds only entries built from matchesArray.
            matches.clear();
            if (matchesArray != null) {
                for (int i = 0; i < matchesArray.length(); i++) {
                    try {
                        JSONObject item = matchesArray.getJSONObject(i);
                        Match match = AlertUtils.parseMatch(item);
                        // Entries whose parsed Match has a null id are dropped; an exception on
                        // one entry is logged and skips only that entry while the loop goes on.
                        if (match.getId() != null) {
                            match.setUseTipsLayout(true);
                            match.setTipType(modelType);
                            // Parse tip specific data
                            JSONObject tip = item.optJSONObject("tip");
                            if (tip != null) {
                                match.setTipLine(tip.optString("line", null));
                                match.setTipOdds(tip.optString("odds", null));
                                // result and inplay_minutes are set only when present and not JSON
                                // null, otherwise the Match keeps its own value.
                                if (tip.has("result") && !tip.isNull("result")) {
                                    match.setTipResult(tip.optInt("result"));
                                }
                                if (tip.has("inplay_minutes") && !tip.isNull("inplay_minutes")) {
                                    match.setTipInplayMinutes(tip.optInt("inplay_minutes"));
                                }
                            }
                            matches.add(match);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Error parsing match " + i, e);
                    }
                }
            }
            if (matchAdapter != null) matchAdapter.setData(matches);
            // The list counts as empty only with no matches and no upcoming ones; zero matches
            // with upcomingCount 3 keeps the footer hidden and the list visible.
            boolean isEmpty = matches.isEmpty() && upcomingCount == 0;
            // Footer and list visibility change only while the overview tab is selected, so a late
            // response cannot show them over a chart tab.
            if (footerView != null && selectedTab == 0) {
                footerView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            }
            if (selectedTab == 0) matchList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

            // 即将开赛提示
            View upcomingBlock = findViewById(R.id.upcoming_block);
            TextView upcomingText = findViewById(R.id.upcoming_text);
            if (upcomingBlock != null) {
                if (upcomingCount > 0) {
                    upcomingText.setText(getString(R.string.big_goal_upcoming, upcomingCount));
                    upcomingBlock.setVisibility(View.VISIBLE);
                    // The event name is big_goal for goal_over and gbdt for any other model type,
                    // used both for view tracking and for the block's click listener.
                    String ev = "goal_over".equals(modelType) ? "big_goal" : "gbdt";
                    ViewTracker.trackView(upcomingBlock, ev, null);
                    upcomingBlock.setOnClickListener(new PaywallClickListener(this, ev, 1));
                } else {
                    upcomingBlock.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onMatchClick(Match match, int position) {
        // The Match itself is put into MultiTypeHolder under its id, while the intent carries only
        // the id and list position.
        Intent intent = new Intent(this, MatchDetailActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("match_id", match.getId());
        MultiTypeHolder.getInstance().putMatch(match.getId(), match);
        startActivity(intent);
    }

    /**
     * Tab 0 is the overview, 1 the daily chart and 2 the monthly chart; any other value highlights
     * the overview label but builds no content. Every label is reset before the chosen one is
     * highlighted, so only one looks selected.
     */
    public final void selectTab(int tab) {
        selectedTab = tab;
        // Reset all
        for (TextView t : new TextView[]{tabOverview, tabDaily, tabMonthly}) {
            t.setBackgroundResource(0);
            t.setTextColor(0xFF666666);
            t.setTypeface(null, Typeface.NORMAL);
        }
        // Highlight selected
        TextView selected = tab == 1 ? tabDaily : (tab == 2 ? tabMonthly : tabOverview);
        selected.setBackgroundResource(R.drawable.tab_selected_bg);
        selected.setTextColor(0xFF2196F3);
        selected.setTypeface(null, Typeface.BOLD);

        if (tab == 0) {
            // Overview
            expandLayout.setVisibility(View.VISIBLE);
            // detailLayout keeps its state across tab switches because it follows the expanded
            // field.
            detailLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
            chart.setVisibility(View.GONE);
            dateLayout.setVisibility(View.VISIBLE);
            matchList.setVisibility(View.VISIBLE);
            summaryLabel.setVisibility(View.VISIBLE);
            // Hidden here; the matches response decides whether it shows again.
            if (footerView != null) footerView.setVisibility(View.GONE);
            // Without daily data the old rows and summary stay in place and no matches are loaded.
            if (dailyArray == null || dailyArray.length() == 0) return;

            // Show only recent 7 days, most recent on top
            int displayCount = 7;
            // Only the last seven entries are used, walked newest first; with 10 entries startIdx
            // is 3 and i runs from 9 down to 3, with 4 entries startIdx is 0 and all four rows are
            // drawn.
            int startIdx = Math.max(0, dailyArray.length() - displayCount);

            // Clear previous rows (keep header)
            while (rowContainer.getChildCount() > 1) {
                rowContainer.removeViewAt(1);
            }

            // These totals cover only the displayed days, unlike the chart tabs, which sum the
            // whole array.
            int totalSum = 0, winSum = 0, loseSum = 0, voidSum = 0;
            float profitSum = 0;
            for (int i = dailyArray.length() - 1; i >= startIdx; i--) {
                JSONObject day = dailyArray.optJSONObject(i);
                // Null entries are skipped and add nothing to the totals.
                if (day == null) continue;

                int total = day.optInt("total", 0);
                int win = day.optInt("win", 0);
                int lose = day.optInt("lose", 0);
                int voidV = day.optInt("void", 0);
                float profit = (float) day.optDouble("profit", 0);
                float hitRate = (float) day.optDouble("hit_rate", 0);
                int dateInt = day.optInt("date", 0);

                totalSum += total; winSum += win; loseSum += lose; voidSum += voidV; profitSum += profit;

                LinearLayout row = new LinearLayout(this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setPadding(dp(14), dp(10), dp(14), dp(10));

                // Date
                TextView tv = new TextView(this);
                tv.setLayoutParams(new LinearLayout.LayoutParams(dp(65), LinearLayout.LayoutParams.WRAP_CONTENT));
                // 格式化日期为 "3月14日" 或 "Mar 14"
                int year = dateInt / 10000;
                int m = (dateInt / 100) % 100;
                int d = dateInt % 100;
                long ts = new DateTime(year, m, d, 0, 0).getMillis();
                String formattedDate = DateUtils.formatDateTime(this, ts,
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_NO_YEAR);
                tv.setText(formattedDate);
                tv.setTextSize(13);
                tv.setTextColor(0xFF606266);
                row.addView(tv);

                // Win/Lose/Void
                tv = new TextView(this);
                LinearLayout.LayoutParams wlp = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                wlp.setMarginStart(dp(8));
                tv.setLayoutParams(wlp);
                // The void count appears only when positive, giving 3 / 2 with no voids and 3 / 2
                // / 1 with one void.
                tv.setText(voidV > 0 ? win + " / " + lose + " / " + voidV : win + " / " + lose);
                tv.setTextSize(13);
                tv.setTextColor(0xFF606266);
                tv.setTypeface(Typeface.MONOSPACE);
                row.addView(tv);

                // Win rate — 固定宽度靠右
                tv = new TextView(this);
                tv.setLayoutParams(new LinearLayout.LayoutParams(dp(70), LinearLayout.LayoutParams.WRAP_CONTENT));
                // hit_rate is printed as a whole percent, so 57.4 shows as 57%, and days with no
                // bets show a dash.
                tv.setText(total > 0 ? String.format("%.0f%%", hitRate) : "-");
                tv.setTextSize(13);
                tv.setTextColor(0xFF606266);
                tv.setTypeface(Typeface.MONOSPACE);
                tv.setGravity(Gravity.END);
                tv.setPadding(0, 0, dp(10), 0);
                row.addView(tv);

                // Profit — 固定宽度靠右
                tv = new TextView(this);
                tv.setLayoutParams(new LinearLayout.LayoutParams(dp(56), LinearLayout.LayoutParams.WRAP_CONTENT));
                tv.setTextSize(13);
                if (total > 0) {
                    // Profit is rounded with grouping separators and gets a plus sign when not
                    // negative, so 1234.6 shows +1,235 and -50.2 shows -50; only non-negative
                    // values get the green colour.
                    tv.setText(profit >= 0 ? String.format("+%,.0f", profit) : String.format("%,.0f", profit));
                    tv.setTextColor(profit >= 0 ? getColor(R.color.colorGreen) : 0xFF606266);
                } else {
                    tv.setText("-");
                    tv.setTextColor(0xFF606266);
                }
                tv.setTypeface(Typeface.MONOSPACE);
                tv.setGravity(Gravity.END);
                row.addView(tv);

                rowContainer.addView(row);
            }

            // The summary bar gets the sums of the shown rows only.
            showSummary(totalSum,winSum, loseSum, voidSum,profitSum);

            // 加载所选日期的比赛
            if (selectedDate != null) loadMatches(selectedDate);
        } else if (tab == 1) {
            // Daily chart
            expandLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);
            dateLayout.setVisibility(View.GONE);
            matchList.setVisibility(View.GONE);
            summaryLabel.setVisibility(View.GONE);
            if (footerView != null) footerView.setVisibility(View.GONE);
            // The chart is made visible before the data check, so with no daily data it keeps its
            // previous content.
            if (dailyArray == null || dailyArray.length() == 0) return;
            showDailyChart();
        } else if (tab == 2) {
            // Monthly chart
            expandLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);
            dateLayout.setVisibility(View.GONE);
            matchList.setVisibility(View.GONE);
            summaryLabel.setVisibility(View.GONE);
            if (footerView != null) footerView.setVisibility(View.GONE);
            if (monthlyArray == null || monthlyArray.length() == 0) return;
            showMonthlyChart();
        }
    }

    /**
     * Plots cumulative profit over every daily entry: each point's y is the running sum, so
     * profits 10, -5 and 20 give points (0,10), (1,5) and (2,25). The x value is the count of
     * entries already added, so null entries leave no gap, and labels read month/day without zero
     * padding. The summary bar gets the sums of all days.
     */
    private void showDailyChart() {
        java.util.ArrayList<Entry> entries = new java.util.ArrayList<>();
        java.util.ArrayList<String> labels = new java.util.ArrayList<>();

        int totalSum = 0, winSum = 0, loseSum = 0, voidSum = 0;
        float profitSum = 0;
        float cumProfit = 0;
        for (int i = 0; i < dailyArray.length(); i++) {
            JSONObject day = dailyArray.optJSONObject(i);
            if (day == null) continue;

            float profit = (float) day.optDouble("profit", 0);
            cumProfit += profit;

            int dateInt = day.optInt("date", 0);
            int month = (dateInt / 100) % 100;
            int dayNum = dateInt % 100;
            entries.add(new Entry(entries.size(), cumProfit));
            labels.add(month + "/" + dayNum);

            totalSum += day.optInt("total", 0);
            winSum += day.optInt("win", 0);
            loseSum += day.optInt("lose", 0);
            voidSum += day.optInt("void", 0);
            profitSum += profit;
        }
        showSummary(totalSum,winSum, loseSum, voidSum,profitSum);
        showChart(entries, labels);
    }

    /**
     * Works like showDailyChart over monthlyArray; the month is the last two digits of the month
     * field, labelled with the locale's short month name when it lies in 1 to 12 and with the raw
     * number otherwise.
     */
    private void showMonthlyChart() {
        java.util.ArrayList<Entry> entries = new java.util.ArrayList<>();
        java.util.ArrayList<String> labels = new java.util.ArrayList<>();

        int totalSum = 0, winSum = 0, loseSum = 0, voidSum = 0;
        float profitSum = 0;
        float cumProfit = 0;
        String[] monthNames = new java.text.DateFormatSymbols(java.util.Locale.getDefault()).getShortMonths();
        for (int i = 0; i < monthlyArray.length(); i++) {
            JSONObject m = monthlyArray.optJSONObject(i);
            if (m == null) continue;

            float profit = (float) m.optDouble("profit", 0);
            cumProfit += profit;

            int monthInt = m.optInt("month", 0);
            int mm = monthInt % 100;
            entries.add(new Entry(entries.size(), cumProfit));
            // "Mar" format
            String monthLabel = (mm >= 1 && mm <= 12) ? monthNames[mm - 1] : String.valueOf(mm);
            labels.add(monthLabel);

            totalSum += m.optInt("total", 0);
            winSum += m.optInt("win", 0);
            loseSum += m.optInt("lose", 0);
            voidSum += m.optInt("void", 0);
            profitSum += profit;
        }
        showSummary(totalSum,winSum, loseSum, voidSum,profitSum);
        showChart(entries, labels);
    }

    /**
     * Fills the summary bar; profit follows the same sign, rounding and colour rule as the daily
     * rows.
     */
    public final void showSummary(int total, int win, int lose, int void_, float profit) {
        totalText.setText(String.valueOf(total));
        labelText.setText(getString(R.string.number_of_bets));
        winText.setText(String.valueOf(win));
        loseText.setText(String.valueOf(lose));
        voidText.setText(String.valueOf(void_));
        String profitStr = profit >= 0 ? String.format("+%,.0f", profit) : String.format("%,.0f", profit);
        profitText.setText(profitStr);
        profitText.setTextColor(profit >= 0 ? getColor(R.color.colorGreen) : 0xFF606266);
    }

    /**
     * Builds one filled line data set from the points and replaces the chart's data; an empty list
     * returns before touching the chart, leaving any earlier chart in place.
     */
    public final void showChart(java.util.ArrayList<Entry> entries, java.util.ArrayList<String> labels) {
        if (entries.isEmpty()) return;

        LineDataSet dataSet = new LineDataSet("", entries);
        int lineColor = 0xFF2196F3;
        dataSet.setColor(lineColor);
        dataSet.setLineWidth(Utils.convertDpToPixel(2f));
        dataSet.setDrawCircles(true);
        dataSet.setCircleColor(lineColor);
        dataSet.setCircleRadius(Utils.convertDpToPixel(3f));
        dataSet.setDrawCircleHole(false);
        dataSet.setDrawValues(false);
        dataSet.setMode(LineDataSet.Mode.LINEAR); // 直线连接，不平滑
        dataSet.setDrawFilled(true); // 开启底部填充
        dataSet.setFillColor(lineColor); // 填充颜色（同线色）
        dataSet.setFillAlpha(30); // 填充透明度（0-255）

        LineData lineData = new LineData(new LineDataSet[]{dataSet});
        chart.setData(lineData);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);

        // 允许触摸，关闭其他手势
        chart.setTouchEnabled(true);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.setExtraBottomOffset(8f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps labels on whole indices, which IndexAxisValueFormatter maps to
        // positions in labels.
        xAxis.setGranularity(1f);
        xAxis.setTextColor(0xFF909399);
        xAxis.setTextSize(10f);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
        // With more than 10 points the axis is forced to exactly 6 labels rather than the
        // automatic count.
        if (labels.size() > 10) xAxis.setLabelCount(6, true);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(0xFFEEEEEE);
        leftAxis.setTextColor(0xFF909399);
        leftAxis.setTextSize(10f);
        leftAxis.setDrawAxisLine(false);

        chart.getAxisRight().setEnabled(false);

        // fitScreen resets any zoom or offset before the redraw that invalidate requests.
        chart.fitScreen();
        chart.invalidate();
    }
}
