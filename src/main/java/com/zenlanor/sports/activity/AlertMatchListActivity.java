/*
 * Receives alert rules and filter options as Intent extras, parses the rules back from JSON text,
 * and asks AlertPreviewHelper for the matches they select while the loading view shows. The reply
 * is handled by CallbackDispatcher 0 and DispatchRunnable 20, both bound to this activity. The
 * request's job is cancelled when the screen is destroyed.
 */
package com.zenlanor.sports.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.zenlanor.sports.R;

import org.json.JSONArray;

import app.alerts.AlertPreviewHelper;
import app.alerts.ClickRouter;
import app.alerts.DispatchRunnable;
import app.http.NetworkTaskManager;
import ui.listener.CallbackDispatcher;

/**
 * Lists the matches that satisfy an alert condition's rules right now.
 */
public class AlertMatchListActivity extends AppCompatActivity {

    private static final String JOB_LIST = "alert_match_list";
    public View loadingView;
    public LinearLayout container;
    public JSONArray rules;

    public static void start(Activity activity, JSONArray rules, String tier, String period, int days) {
        Intent intent = new Intent(activity, AlertMatchListActivity.class);
        // Rules travel as JSON text and are parsed back into a JSONArray in onCreate.
        intent.putExtra("extra_rules", rules.toString());
        intent.putExtra("extra_tier", tier);
        intent.putExtra("extra_period", period);
        intent.putExtra("extra_days", days);
        activity.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(0xFFFFFFFF);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
        setContentView(R.layout.activity_alert_match_list);
        findViewById(R.id.btn_back).setOnClickListener(new ClickRouter(6, this));
        loadingView = findViewById(R.id.loading_view);
        container = findViewById(R.id.container);

        Intent intent = getIntent();
        try {
            // A missing or malformed extra throws here and is caught, leaving rules null.
            rules = new JSONArray(intent.getStringExtra("extra_rules"));
        } catch (Exception e) {
            rules = null;
        }
        // Without rules there is nothing to match, so the screen closes at once.
        if (rules == null || rules.length() == 0) {
            finish();
            return;
        }
        String tier = intent.getStringExtra("extra_tier");
        String period = intent.getStringExtra("extra_period");
        loadingView.setVisibility(View.VISIBLE);
        // Missing extras fall back to tier "popular", 3 days and period "pre"; days comes before
        // period in this call, the reverse of start's parameter order.
        AlertPreviewHelper.requestPreview(JOB_LIST, rules, tier == null ? "popular" : tier, intent.getIntExtra("extra_days", 3),
                period == null ? "pre" : period, new CallbackDispatcher(0, this), new DispatchRunnable(20, this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels the preview request by the job name it was started under.
        NetworkTaskManager.getInstance().cancelJob(JOB_LIST);
    }
}
