/*
 * Shows one alert event fetched from the server by id. onCreate checks the id extra, builds a
 * signed GET request and registers it under a job name that onDestroy cancels; the response
 * handler is bound to this activity. The static bindEvent takes the activity and the response
 * JSON. It fills the kind pill, title, body, detail lines, meta line, subscription row and the
 * list of matched games, and hides each section that has no content. showErrorAndFinish shows a
 * short toast and closes the screen.
 */
package com.zenlanor.sports.activity;

import app.alerts.AlertUtils;
import app.alerts.ClickActionHandler;
import app.alerts.ClickRouter;
import app.alerts.PredictionUtils;
import app.alerts.ActionHolder;

import app.http.NetworkTaskManager;

import app.net.UriBuilders;

import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsControllerCompat;


import app.feature.MiscActionDelegate;

import androidx.core.view.WindowInsetsControllerCompat;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlanor.sports.Model.AlertEvent;
import com.zenlanor.sports.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlertEventDetailActivity extends AppCompatActivity {

    /**
     * Intent extra with the event id, and the job name the detail request is registered under.
     */
    private static final String EXTRA_EVENT_ID = "extra_event_id";
    private static final String JOB_DETAIL = "alert_event_detail";
    public View loadingView;
    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 白色状态栏,深色状态栏图标
        Window window = getWindow();
        window.setStatusBarColor(0xFFFFFFFF);
        View decorView = window.getDecorView();
        int sdk = Build.VERSION.SDK_INT;
        WindowInsetsControllerCompat controller;
        if (sdk >= 30) {
            WindowInsetsControllerCompat insetsController =
                    new WindowInsetsControllerCompat(window, window.getDecorView());
            controller = insetsController;
        } else {
            controller = sdk >= 26
                    ? new WindowInsetsControllerCompat(window, window.getDecorView())
                    : new WindowInsetsControllerCompat(window, window.getDecorView());
        }
        controller.setAppearanceLightStatusBars(true);
        
        setContentView(R.layout.activity_discover_event);
            
        ViewCompat.setOnApplyWindowInsetsListener(
                findViewById(R.id.inset_root), new MiscActionDelegate(7));
        
        findViewById(R.id.btn_back).setOnClickListener(new ClickRouter(5, this));
        loadingView = findViewById(R.id.loading_view);
        progressBar = findViewById(R.id.progress_bar);

        String eventId = getIntent().getStringExtra(EXTRA_EVENT_ID);
        // Without a usable id the screen closes at once, and the return stops the request from
        // being built.
        if (eventId == null || eventId.isEmpty()) {
            finish();
            return;
        }
        
        Uri.Builder builder = UriBuilders.baseBuilder();
        // The request path is m3/alert/event with the id as query parameter "u". The builder is
        // signed by AlertUtils.signUrl before it is fetched.
        builder.appendPath("m3").appendPath("alert").appendPath("event");
        builder.appendQueryParameter("u", eventId);
                
        NetworkTaskManager.getInstance().fetchWithDefaults(
                JOB_DETAIL, 
                AlertUtils.signUrl(builder), 
                "GET", 
                null, null, 
                new ActionHolder(3, this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels the detail request by job name so no response is handled after the activity is
        // destroyed.
        NetworkTaskManager.getInstance().cancelJob(JOB_DETAIL);
    }

    public static void bindEvent(AlertEventDetailActivity activity, JSONObject data) {
        JSONObject eventJson = data.optJSONObject("event");
        // A response without an "event" object shows the error toast with an empty hint and closes
        // the screen.
        if (eventJson == null) {
            activity.showErrorAndFinish(null);
            return;
        }
        AlertEvent event = AlertEvent.fromJson(eventJson);
        // Only a kind of exactly "live" gets the live pill background and text color; every other
        // kind gets the pre-match style.
        boolean live = "live".equals(event.kind);
        TextView kindView = activity.findViewById(R.id.event_kind);
        kindView.setText(AlertUtils.getAlertDigestLabel(activity, event.kind));
        kindView.setBackgroundResource(live ? R.drawable.bg_pill_live_m : R.drawable.bg_pill_pre_m);
        kindView.setTextColor(live ? 0xFFDC2626 : 0xFF2563EB);
        ((TextView) activity.findViewById(R.id.event_title)).setText(event.title);
        TextView bodyView = activity.findViewById(R.id.event_body);
        bodyView.setText(event.body);
        bodyView.setVisibility(event.body.isEmpty() ? View.GONE : View.VISIBLE);

        LinearLayout linesBox = activity.findViewById(R.id.event_lines);
        linesBox.removeAllViews();
        JSONArray lines = eventJson.optJSONArray("lines");
        if (lines != null) {
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.optJSONObject(i);
                if (line == null) {
                    continue;
                }
                TextView row = new TextView(activity);
                // Each detail line is its "i" and "t" values joined by two spaces, with missing
                // keys shown as empty; entries that are not objects are skipped.
                row.setText(line.optString("i", "") + "  " + line.optString("t", ""));
                row.setTextColor(0xFF444444);
                row.setTextSize(13);
                row.setPadding(0, 4, 0, 4);
                linesBox.addView(row);
            }
        }
        // Hidden whenever no row was added, including when every entry was skipped.
        linesBox.setVisibility(linesBox.getChildCount() == 0 ? View.GONE : View.VISIBLE);

        // The meta line is built as time, then " · " and channels if any, then " · " and the
        // undelivered note when delivered is 0, e.g. "<time> · <channels> · <undelivered>".
        String meta = PredictionUtils.formatDateTime(event.created, "yyyy-MM-dd HH:mm");
        if (!event.channels.isEmpty()) {
            meta += " · " + AlertUtils.describeChannels(activity, event.channels);
        }
        if (event.delivered == 0) {
            meta += " · " + activity.getString(R.string.discover_event_undelivered);
        }
        ((TextView) activity.findViewById(R.id.event_meta)).setText(meta);
        // 订阅信息:优先用服务端文本;仅有 subscriptionId 时显示默认提示;否则隐藏整行。
        View subscriptionRow = activity.findViewById(R.id.row_subscription);
        JSONObject subscription = data.optJSONObject("subscription");
        if (subscription != null) {
            ((TextView) activity.findViewById(R.id.event_subscription)).setText(subscription.optString("text", ""));
            subscriptionRow.setVisibility(View.VISIBLE);
        } else if (event.subscriptionId != null) {
            ((TextView) activity.findViewById(R.id.event_subscription)).setText(R.string.discover_event_sub_gone);
            subscriptionRow.setVisibility(View.VISIBLE);
        } else {
            subscriptionRow.setVisibility(View.GONE);
        }

        // 匹配的比赛列表,点击进入比赛详情。
        LinearLayout matchesBox = activity.findViewById(R.id.matches_list);
        TextView matchesTitle = activity.findViewById(R.id.matches_title);
        matchesBox.removeAllViews();
        JSONArray matches = data.optJSONArray("matches");
        // A missing "matches" array counts as zero. The early return is safe because the match
        // list is the last section bound.
        int mcount = matches == null ? 0 : matches.length();
        if (mcount == 0) {
            matchesTitle.setText(activity.getString(R.string.discover_event_no_matches));
            matchesBox.setVisibility(View.GONE);
            return;
        }
        matchesTitle.setText(activity.getString(R.string.discover_event_matches_fmt, mcount));
        matchesBox.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < mcount; i++) {
            AlertEvent.AlertMatch match = AlertEvent.AlertMatch.fromJson(matches.optJSONObject(i));
            // Entries that AlertMatch.fromJson returns as null are skipped, but i still advances.
            if (match == null) {
                continue;
            }
            View row = inflater.inflate(R.layout.item_alert_digest_match, matchesBox, false);
            // The score is shown between the teams only once the match has started and has a
            // non-empty score; otherwise it reads "home vs away".
            String centerText = match.started && !match.score.isEmpty()
                    ? match.home + "  " + match.score + "  " + match.away
                    : match.home + " vs " + match.away;
            ((TextView) row.findViewById(R.id.d_match_home_center)).setText(centerText);
            // Status order: ended first, then the local start time for matches not yet started,
            // then the live label.
            String meta2 = match.ended ? activity.getString(R.string.alert_digest_match_ended)
                    : !match.started ? match.startLocal
                    : activity.getString(R.string.alert_digest_match_live);
            if (!match.league.isEmpty()) {
                meta2 += " · " + match.league;
            }
            ((TextView) row.findViewById(R.id.d_match_meta)).setText(meta2);
            TextView values = row.findViewById(R.id.d_match_values);
            // The values view is shown only when there are values; otherwise it keeps its
            // visibility from the layout.
            if (match.values != null && !match.values.isEmpty()) {
                values.setText(match.values);
                values.setVisibility(View.VISIBLE);
            }
            row.findViewById(R.id.d_match_divider)
                    .setVisibility(i == mcount - 1 ? View.GONE : View.VISIBLE);
            final int matchId = match.id;
            // The click handler is given the match id.
            row.setOnClickListener(new ClickActionHandler(matchId, 4, activity));
            matchesBox.addView(row);
        }
    }

    public final void showErrorAndFinish(String hintLabel) {
        // A null hintLabel is formatted into the message as an empty string, and the screen is
        // closed after the toast.
        Toast.makeText(
                this,
                getString(R.string.discover_event_error, hintLabel == null ? "" : hintLabel),
                Toast.LENGTH_SHORT)
                .show();
        finish();
    }
}
