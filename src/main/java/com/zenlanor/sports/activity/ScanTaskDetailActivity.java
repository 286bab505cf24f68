/*
 * Shows the detail screen for one scan task. onCreate reads the task_uid extra and closes the
 * screen when it is missing or empty. Otherwise it sends a signed GET request tagged
 * scan_task_detail, passing an ActionHolder built from this activity as the last argument.
 * bindTaskDetail then fills the inflated layout from a task JSON object with short keys: header
 * text, dates, status badge, progress, numbered rules, a bet-pattern statistics table and, for
 * completed tasks, the reward and apply sections. It stores the notice in the public notice field
 * and sizes views through dpToPx, so it needs setContentView to have run and must be called on the
 * UI thread.
 */
package com.zenlanor.sports.activity;

import app.alerts.AlertUtils;
import app.alerts.ActionClickListener2;
import app.alerts.PredictionUtils;
import app.alerts.ActionHolder;

import app.net.UriBuilders;

import app.http.NetworkTaskManager;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlanor.sports.Model.ScanRule;
import com.zenlanor.sports.R;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.text.SimpleDateFormat;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import app.listeners.ActionClickListener;
import app.listeners.ScanTaskClickListener;

import app.prefs.UserProfileHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanTaskDetailActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;
    public static final int DEFAULT_VALUE = 0;

    /**
     * Set from the launching intent in onCreate; bindTaskDetail never updates it and reads its own
     * u value from the reply for the reward and apply listeners.
     */
    public String taskUid;
    /**
     * Starts empty and is replaced by the nt value on each bind, so it is never null once bound.
     */
    public String notice = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_task_detail);
        findViewById(R.id.iv_back).setOnClickListener(new ScanTaskClickListener(this, 0));
        findViewById(R.id.btn_help).setOnClickListener(new ScanTaskClickListener(this, 1));
        taskUid = getIntent().getStringExtra("task_uid");
        // Without a task id there is nothing to request, so the screen closes; the return stops
        // the request below from being built with a null or empty id.
        if (taskUid == null || taskUid.isEmpty()) {
            finish();
            return;
        }
        String taskUidLocal = taskUid;
        Uri.Builder builder = UriBuilders.newBuilder();
        // The value returned by appendFourPathsGetUserId, which also receives the builder, the
        // four path parts and the task id, is stored as the u query parameter.
        builder.appendQueryParameter("u", AppHelpers.appendFourPathsGetUserId(builder, "m3", "scan", "task_detail", taskUidLocal));
        String signedUrl = AlertUtils.signUrl(builder);
        NetworkTaskManager.getInstance().fetchWithDefaults(
                "scan_task_detail", signedUrl, "GET", null, null, new ActionHolder(24, this));
    }


    /**
     * Missing keys fall back to optString's empty string or optInt's zero, so a sparse reply still
     * renders. JSONException can only come from reading a rule entry that is not an object, or
     * from ScanRule.fromJson. Each call appends rule rows and result views to existing containers,
     * so a second call on the same layout adds another set.
     */
    public static void bindTaskDetail(ScanTaskDetailActivity activity, JSONObject taskData) throws JSONException {
        String taskNumber = taskData.optString("no");
        String roundName = taskData.optString("rn");
        // Only a tw value of exactly 1 counts as two-way; any other number, or a missing key,
        // gives 0.
        int isTwoWay = taskData.optInt("tw") == 1 ? 1 : 0;
        String createdAt = taskData.optString("ct");
        String dateStart = taskData.optString("ds");
        String dateEnd = taskData.optString("de");
        int totalMatches = taskData.optInt("t");
        int successMatches = taskData.optInt("s");
        int profit = taskData.optInt("p");
        String status = taskData.optString("st");
        JSONArray rules = taskData.optJSONArray("rl");
        taskData.optJSONArray("ri");
        JSONObject betTotals = taskData.optJSONObject("bt");

        // Number
        TextView tvNumber = activity.findViewById(R.id.tv_task_number);
        // An empty no gives the unnumbered label instead of a bare #.
        tvNumber.setText(taskNumber != null && !taskNumber.isEmpty() ? "#" + taskNumber : activity.getString(R.string.scan_detail_unnumbered));

        // Round name
        String fullRound = roundName != null && !roundName.isEmpty() ? roundName : activity.getString(R.string.scan_detail_unnamed);
        // The two-way suffix is added only to the title text; the subtitle below uses the raw rn.
        if (isTwoWay == 1) fullRound += activity.getString(R.string.scan_result_two_way);
        // Title: task number followed by round name
        String numPart = taskNumber != null && !taskNumber.isEmpty() ? ("#" + taskNumber + " " + fullRound) : fullRound;
        ((TextView) activity.findViewById(R.id.tv_detail_name)).setText(numPart);

        // Subtitle
        TextView tvSubtitle = activity.findViewById(R.id.tv_detail_subtitle);
        // With no round name the subtitle is removed from the layout rather than left blank.
        if (roundName != null && !roundName.isEmpty()) {
            tvSubtitle.setText(activity.getString(R.string.scan_detail_round_format, roundName));
        } else {
            tvSubtitle.setVisibility(View.GONE);
        }

        // Date range
        String startFmt = PredictionUtils.formatDateTime(dateStart, "yyyy-MM-dd HH:mm");
        String endFmt = PredictionUtils.formatDateTime(dateEnd, "yyyy-MM-dd HH:mm");
        // The range is blank when the start formats to null or empty. An end that formats to null
        // still leaves the start followed by the separator.
        String dateRange = startFmt != null && !startFmt.isEmpty() ? (startFmt + " ~ " + (endFmt != null ? endFmt : "")) : "";
        ((TextView) activity.findViewById(R.id.tv_detail_date)).setText(dateRange);

        // Created time + duration
        TextView tvCreated = activity.findViewById(R.id.tv_detail_created);
        String createdText = "";
        // Nineteen characters is the length of a full yyyy-MM-dd HH:mm:ss value, the pattern
        // parsed below. Shorter values skip both the created line and the elapsed time.
        if (createdAt != null && createdAt.length() >= 19) {
            createdText = activity.getString(R.string.scan_detail_created_format, PredictionUtils.formatDateTime(createdAt, "yyyy-MM-dd HH:mm"));
            // Duration for pending/running tasks
            if ("pending".equals(status) || "running".equals(status)) {
                String duration = "";
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    // The created text is read in the Asia/Shanghai zone before being compared
                    // with the device's epoch milliseconds.
                    sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                    long createdMs = sdf.parse(createdAt).getTime();
                    long diffMs = System.currentTimeMillis() - createdMs;
                    // Integer division floors each step. A difference of 150000 ms gives 2
                    // minutes, and 7200000 ms gives 120 minutes, shown as 2 hours. A difference of
                    // 90000 minutes is 1500 hours, so it shows 62 days (90000 / 1440). A created
                    // time in the future gives a negative difference and lands in the just-now
                    // branch.
                    long diffMin = diffMs / 60000;
                    if (diffMin < 1) duration = activity.getString(R.string.time_just_now);
                    else if (diffMin < 60) duration = activity.getString(R.string.time_minutes_ago, diffMin);
                    else if (diffMin / 60 < 24) duration = activity.getString(R.string.time_hours_ago, diffMin / 60);
                    else duration = activity.getString(R.string.time_days_ago_format, diffMin / 1440);
                } catch (Exception ignored) {}
                // A parse failure in the try block leaves duration empty, so no elapsed part is
                // appended.
                if (!duration.isEmpty())
                    createdText += "  " + activity.getString(R.string.scan_detail_elapsed, duration);
            }
        }
        // The isNull check is needed because optString returns the text "null" for a JSON null,
        // which would otherwise pass the emptiness check.
        String lastRun = taskData.isNull("lr") ? "" : taskData.optString("lr", "");
        // At least 16 characters, the length of yyyy-MM-dd HH:mm, are required before the last-run
        // line is added on its own line.
        if (!lastRun.isEmpty() && lastRun.length() >= 16) {
            createdText += "\n" + activity.getString(R.string.scan_detail_last_run_format, PredictionUtils.formatDateTime(lastRun, "yyyy-MM-dd HH:mm"));
        }
        tvCreated.setText(createdText);

        // Notice
        activity.notice = taskData.isNull("nt") ? "" : taskData.optString("nt", "");
        TextView tvNotice = activity.findViewById(R.id.tv_notice);
        if (!activity.notice.isEmpty()) {
            tvNotice.setVisibility(View.VISIBLE);
            tvNotice.setText(activity.notice);
        } else {
            tvNotice.setVisibility(View.GONE);
        }


        TextView tvStatus = activity.findViewById(R.id.tv_detail_status);
        // Pending and running share one badge and are also the only statuses that show the
        // progress bar below.
        boolean isRunning = "pending".equals(status) || "running".equals(status);
        GradientDrawable statusBadgeBg = new GradientDrawable();
        statusBadgeBg.setCornerRadius(activity.dpToPx(8));
        if (isRunning) {
            tvStatus.setText(R.string.scan_detail_status_running);
            statusBadgeBg.setColor(Color.parseColor("#EFF6FF"));
            tvStatus.setTextColor(Color.parseColor("#3B82F6"));
        } else if ("completed".equals(status)) {
            tvStatus.setText(R.string.scan_detail_status_completed);
            statusBadgeBg.setColor(Color.parseColor("#E8F5E9"));
            tvStatus.setTextColor(Color.parseColor("#27AE60"));
        } else {
            // Any other status string, empty included, is shown as it arrives, on the orange
            // badge.
            tvStatus.setText(status);
            statusBadgeBg.setColor(Color.parseColor("#FFF3E0"));
            tvStatus.setTextColor(Color.parseColor("#FF9F43"));
        }
        tvStatus.setBackground(statusBadgeBg);

        ((TextView) activity.findViewById(R.id.tv_profit)).setText(activity.getString(R.string.scan_detail_profit_format, profit));
        ((TextView) activity.findViewById(R.id.tv_progress_text)).setText(activity.getString(R.string.scan_detail_progress_format, successMatches, totalMatches));
        ProgressBar pb = activity.findViewById(R.id.pb_detail_progress);
        // The bar is only ever made visible here, never hidden, so for other statuses it keeps
        // whatever visibility it had. Integer math: 7 successes of 20 gives 35, and a zero total
        // gives 0 instead of dividing by zero.
        if (isRunning) { pb.setVisibility(View.VISIBLE); pb.setProgress(totalMatches > 0 ? (successMatches * 100 / totalMatches) : 0); }

        // Rules
        LinearLayout ll = activity.findViewById(R.id.ll_rules_detail);
        if (rules != null && rules.length() > 0) {
            for (int i = 0; i < rules.length(); i++) {
                ScanRule rule = ScanRule.fromJson(rules.getJSONObject(i));
                // Each rule becomes one horizontal row: a blue circle numbered from 1, then the
                // ScanRule description, which takes the remaining width through weight 1.
                LinearLayout row = new LinearLayout(activity); row.setOrientation(LinearLayout.HORIZONTAL); row.setPadding(0, activity.dpToPx(6), 0, activity.dpToPx(6));
                TextView num = new TextView(activity); num.setText(String.valueOf(i+1)); num.setTextSize(11); num.setTextColor(Color.WHITE); num.setTypeface(null, Typeface.BOLD); num.setGravity(Gravity.CENTER);
                GradientDrawable c = new GradientDrawable(); c.setShape(GradientDrawable.OVAL); c.setColor(Color.parseColor("#3B82F6")); num.setBackground(c);
                LinearLayout.LayoutParams np = new LinearLayout.LayoutParams(activity.dpToPx(20), activity.dpToPx(20)); np.setMarginEnd(activity.dpToPx(10)); np.gravity = Gravity.CENTER_VERTICAL; row.addView(num, np);
                TextView desc = new TextView(activity); desc.setText(rule.getDescription(activity)); desc.setTextSize(13); desc.setTextColor(Color.parseColor("#333333")); desc.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)); row.addView(desc); ll.addView(row);
            }
        } else {
            TextView empty = new TextView(activity); empty.setText(R.string.scan_detail_no_rules); empty.setTextColor(Color.parseColor("#BBBBBB")); empty.setTextSize(13); ll.addView(empty);
        }

        // Bet patterns from bp field
        String betPatternsStr = taskData.isNull("bp") ? "" : taskData.optString("bp", "");
        View resultCard = activity.findViewById(R.id.ll_result_card);
        // The result card is always made visible, so the empty-state texts below can be seen when
        // there are no patterns or statistics.
        resultCard.setVisibility(View.VISIBLE);
        LinearLayout llResult = activity.findViewById(R.id.ll_result);

        // Parse bet patterns: "wdl,ah" → set of pattern prefixes
        Set<String> patterns = new LinkedHashSet<>();
        // For a bp of "wdl_w, ah_up,ah_down,xx", each part is trimmed and cut before its first
        // underscore. Only the four known bases are kept, which gives the ordered set wdl, ah. The
        // set drops the duplicate ah, and xx fails the name check.
        if (betPatternsStr != null && !betPatternsStr.isEmpty()) {
            for (String p : betPatternsStr.split(",")) {
                p = p.trim();
                if (p.isEmpty()) continue;
                int idx = p.indexOf('_');
                // A leading underscore (idx 0) keeps the whole part as the base, which then fails
                // the known-name check.
                String base = idx > 0 ? p.substring(0, idx) : p;
                if (base.equals("wdl") || base.equals("ah") || base.equals("gl") || base.equals("cl")) patterns.add(base);
            }
        }

        // Pattern summary
        TextView tvPatterns = new TextView(activity);
        if (!patterns.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            int i = 0;
            for (String p : patterns) {
                // The counter puts the separator only between names, never before the first.
                if (i++ > 0) sb.append(" / ");
                String name = p;
                switch (p) {
                    case "wdl": name = activity.getString(R.string.scan_detail_wdl); break;
                    case "ah": name = activity.getString(R.string.scan_detail_ah); break;
                    case "gl": name = activity.getString(R.string.scan_detail_gl); break;
                    case "cl": name = activity.getString(R.string.scan_detail_cl); break;
                }
                sb.append(name);
            }

            tvPatterns.setText(activity.getString(R.string.scan_result_patterns_prefix, sb.toString()));

            tvPatterns.setTextColor(Color.parseColor("#3B82F6"));
        } else {
            tvPatterns.setText(R.string.scan_detail_no_patterns);
            tvPatterns.setTextColor(Color.parseColor("#BBBBBB"));
        }
        tvPatterns.setTextSize(13);
        tvPatterns.setPadding(0, 0, 0, activity.dpToPx(8));
        // Inserted at index 0 so the summary sits ahead of any views already in ll_result; the
        // table and legend are appended after it.
        llResult.addView(tvPatterns, 0);

        // Table with header + rows
        TableLayout table = new TableLayout(activity);

        // Header
        TableRow header = new TableRow(activity);
        // These seven headers match the seven cells each data row adds through addCell. The label
        // column gets weight 2 and the rest weight 1, both here and in addCell, so the columns
        // line up.
        String[] hdr = {activity.getString(R.string.scan_detail_col_label), activity.getString(R.string.scan_detail_col_count), activity.getString(R.string.scan_detail_col_win),
            activity.getString(R.string.scan_detail_col_profit), "ROI",
            activity.getString(R.string.scan_detail_col_streak), activity.getString(R.string.scan_detail_col_lose)};
        for (int i = 0; i < 7; i++) {
            TextView h = new TextView(activity); h.setText(hdr[i]); h.setTextSize(10); h.setTextColor(Color.parseColor("#999999"));
            h.setGravity(i == 0 ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
            h.setPadding(activity.dpToPx(2), activity.dpToPx(6), activity.dpToPx(2), activity.dpToPx(6));
            header.addView(h, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, i == 0 ? 2f : 1f));
        }
        table.addView(header);

        // Divider
        View hDiv = new View(activity); hDiv.setBackgroundColor(Color.parseColor("#F0F0F0"));
        table.addView(hDiv, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, activity.dpToPx(1)));

        // One row spanning all seven columns is shown when bt is missing or empty, or when no
        // pattern survived parsing.
        if (betTotals == null || betTotals.length() == 0 || patterns.isEmpty()) {
            TableRow empty = new TableRow(activity);
            TextView tv = new TextView(activity); tv.setText(R.string.scan_detail_no_stats);
            tv.setTextSize(12); tv.setTextColor(Color.parseColor("#CCCCCC")); tv.setGravity(Gravity.CENTER); tv.setPadding(0, activity.dpToPx(12), 0, activity.dpToPx(12));
            TableRow.LayoutParams ep = new TableRow.LayoutParams(); ep.span = 7; empty.addView(tv, ep); table.addView(empty);
        } else {
            // Pattern keys and their row labels
            String[][] patternKeys = {
                {"wdl_w", activity.getString(R.string.scan_detail_wdl_w)}, {"wdl_d", activity.getString(R.string.scan_detail_wdl_d)},
                {"wdl_l", activity.getString(R.string.scan_detail_wdl_l)}, {"ah_up", activity.getString(R.string.scan_detail_ah_up)}, {"ah_down", activity.getString(R.string.scan_detail_ah_down)},
                {"gl_over", activity.getString(R.string.scan_detail_gl_over)}, {"gl_under", activity.getString(R.string.scan_detail_gl_under)},
                {"cl_over", activity.getString(R.string.scan_detail_cl_over)}, {"cl_under", activity.getString(R.string.scan_detail_cl_under)}
            };
            // Rows follow the fixed order of patternKeys, not the order in bp. A row appears only
            // when its prefix is in patterns and bt holds an object under the full key; for
            // example, ah_down needs ah in bp and an ah_down object in bt.
            for (String[] pk : patternKeys) {
                String pfx = pk[0].substring(0, pk[0].indexOf('_'));
                if (!patterns.contains(pfx)) continue;
                JSONObject t = betTotals.optJSONObject(pk[0]);
                if (t == null) continue;
                // Absent statistic fields read as 0, and roi falls back to 0.
                int cnt = t.optInt("count"), winC = t.optInt("win"), prof = t.optInt("profit");
                double roi = t.optDouble("roi", 0); int streak = t.optInt("max_streak"), lose = t.optInt("max_lose");
                // The profit sign picks one color that the profit and ROI cells share; zero profit
                // counts as non-negative.
                int rowColor = prof >= 0 ? Color.parseColor("#FF3B30") : Color.parseColor("#27AE60");
                TableRow row = new TableRow(activity);
                activity.addCell(row, 0, pk[1], 12, Color.parseColor("#333333"), Typeface.BOLD);
                activity.addCell(row, 1, String.valueOf(cnt), 12, Color.parseColor("#666666"), Typeface.NORMAL);
                activity.addCell(row, 2, String.valueOf(winC), 12, Color.parseColor("#666666"), Typeface.NORMAL);
                // Non-negative values get an explicit plus: 12 shows +12, 0 shows +0, and -5 keeps
                // its own minus.
                activity.addCell(row, 3, (prof >= 0 ? "+" : "") + prof, 12, rowColor, Typeface.BOLD);
                // String.format uses the default locale, so the decimal mark may be a comma. A roi
                // of 12.34 shows +12.3%.
                activity.addCell(row, 4, (roi >= 0 ? "+" : "") + String.format("%.1f", roi) + "%", 11, rowColor, Typeface.NORMAL);
                activity.addCell(row, 5, String.valueOf(streak), 12, Color.parseColor("#FF3B30"), Typeface.NORMAL);
                activity.addCell(row, 6, String.valueOf(lose), 12, Color.parseColor("#999999"), Typeface.NORMAL);
                table.addView(row);
                View div = new View(activity); div.setBackgroundColor(Color.parseColor("#F8F8F8"));
                table.addView(div, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, activity.dpToPx(1)));
            }
        }
        llResult.addView(table);

        // ROI legend
        TextView roiLegend = new TextView(activity);
        roiLegend.setText(R.string.scan_detail_roi_legend);
        roiLegend.setTextSize(10); roiLegend.setTextColor(Color.parseColor("#BBBBBB")); roiLegend.setGravity(Gravity.END); roiLegend.setPadding(0, activity.dpToPx(6), 0, 0);
        llResult.addView(roiLegend);

        // Receive button
        View btnReceive = activity.findViewById(R.id.ll_reward_section);
        // The reply's u, not the activity's taskUid field, is what the reward and apply listeners
        // receive.
        String taskUid = taskData.optString("u");

        // The reward and apply sections are made visible only for completed tasks; for other
        // statuses they keep their existing visibility.
        if ("completed".equals(status)) {
            btnReceive.setVisibility(View.VISIBLE);
            String rewardText = activity.getString(R.string.scan_detail_reward_format, profit);
            ((TextView) activity.findViewById(R.id.tv_reward_text)).setText(rewardText);
            btnReceive.setOnClickListener(new ActionClickListener2(activity, taskUid, rewardText, 16));
            // Apply button
            View layoutApply = activity.findViewById(R.id.ll_apply_section);
            View btnApply = activity.findViewById(R.id.btn_receive);
            TextView tvApply = activity.findViewById(R.id.tv_btn_apply);
            TextView tvApplyDesc = activity.findViewById(R.id.tv_apply_desc);
            int applyCount = taskData.optInt("rc", 0);
            boolean isEligible = UserProfileHolder.getProfileInstance().isUserTypeTwoOrAbove();
            boolean hasDownline = taskData.optInt("pd", 0) == 1;
            // Either a qualifying user type or a pd of 1 is enough to allow applying.
            boolean canApply = isEligible || hasDownline;

            layoutApply.setVisibility(View.VISIBLE);
            tvApplyDesc.setText(R.string.scan_detail_apply_hint);
            // Branch order matters. Without a recipient the button is dimmed but stays clickable
            // with its own listener. Only users who can apply reach the limit check, where an rc
            // of 3 or more dims the button and turns off clicks.
            if (!canApply) {
                tvApply.setText(R.string.scan_detail_apply_no_recipient);
                btnApply.setAlpha(0.4f);
                btnApply.setOnClickListener(new ScanTaskClickListener(activity, 2));
            } else if (applyCount >= 3) {
                tvApply.setText(R.string.scan_detail_apply_max);
                btnApply.setAlpha(0.4f);
                btnApply.setClickable(false);
            } else {
                // An rc of 1 or 2 is passed into the remaining-format string; 0 shows the plain
                // button text.
                tvApply.setText(applyCount > 0 ? activity.getString(R.string.scan_detail_apply_remaining_format, applyCount) : activity.getString(R.string.scan_detail_apply_btn));
                View finalBtnReceive = btnApply;
                TextView finalTvApply = tvApply;
                btnApply.setOnClickListener(new ActionClickListener(activity, finalBtnReceive, finalTvApply, taskUid, 8));
            }
        }
    }

    /**
     * Builds one statistics cell. Index 0 is the left-aligned label with weight 2, matching the
     * header, and every other index is centered with weight 1. A width of 0 plus a weight lets
     * TableRow split the width by weight alone.
     */
    public final void addCell(TableRow row, int idx, String text, int sp, int color, int style) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setTypeface(null, style);
        tv.setGravity(idx == 0 ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        tv.setPadding(dpToPx(2), dpToPx(8), dpToPx(2), dpToPx(8));
        row.addView(tv, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, idx == 0 ? 2f : 1f));
    }

    /**
     * Rounds rather than truncates: at a density of 2.625, 6 dp is 15.75 and becomes 16 px.
     */
    public final int dpToPx(int dp) { return Math.round(dp * getResources().getDisplayMetrics().density); }
}
