/*
 * Builds a scrolling settings page in code from a JSON settings object. renderSettings clears the
 * container and adds headers, notes, buttons and a digest chip row, reading each value with a
 * default so a null or partial object still renders. loadSettings fetches the object for a
 * logged-in user; ActionHolder 5 stores it and renders again, while postSettings sends one key at
 * a time. Rendering and loading both run on create and again on every restart, and the load job is
 * cancelled on destroy; logged out, only a login prompt is shown.
 */
package com.zenlanor.sports.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.WindowCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.zenlanor.sports.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.alerts.AccountSecurityHolder;
import app.alerts.ActionHolder;
import app.alerts.AlertListener;
import app.alerts.DialogClickListener;
import app.alerts.SportsHelper;
import app.http.NetworkTaskManager;
import app.listeners.AlertSettingsClickListener;
import app.listeners.AlertSettingsClickListener2;
import app.listeners.Callback;
import app.listeners.ClickRouter;
import app.prefs.UserProfileHolder;

/**
 * Where alerts are delivered: push (permission, test push), Telegram chats (connect, test,
 * disconnect), e-mail, the in-app inbox, and the time of the daily digest.
 */
public class AlertSettingsActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE = 0;
    /**
     * Job name of the settings load, cancelled in onDestroy; posts run under their own per-key
     * names.
     */
    private static final String JOB_LOAD = "alert_settings";
    public View contentView;
    public View progressBar;
    public LinearLayout container;
    /**
     * The last settings loaded from the server; null until the first reply, which renderSettings
     * treats as an empty object.
     */
    public JSONObject settings;

    /**
     * Same as start.
     */
    public static void open(Activity activity) {
        start(activity);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AlertSettingsActivity.class));
    }

    /** Shows the server's error message, or the generic failure text when there is none. */
    public static void showError(AlertSettingsActivity activity, JSONObject response) {
        // Falls back at each level: a null response, a missing error object or an empty message
        // such as {"error":{"message":""}} all give the generic failure text.
        JSONObject error = response == null ? null : response.optJSONObject("error");
        String message = error == null ? "" : error.optString("message", "");
        Toast.makeText(activity, message.isEmpty() ? activity.getString(R.string.txt_get_failed, "") : message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(0xFFFFFFFF);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
        setContentView(R.layout.activity_alert_settings);
        contentView = findViewById(R.id.scroll_view);
        progressBar = findViewById(R.id.progress_bar);
        container = findViewById(R.id.container);
        findViewById(R.id.btn_back).setOnClickListener(new AlertSettingsClickListener2(this, 0));
        // Rendering first shows the page from empty settings at once; loadSettings then fills it
        // when the reply arrives.
        renderSettings();
        loadSettings();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Back from e-mail binding, login or the system notification screen: show what changed.
        renderSettings();
        loadSettings();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        NetworkTaskManager.getInstance().cancelJob(JOB_LOAD);
    }

    public final boolean isActivityGone() {
        // True once the activity is finishing or already destroyed.
        return isFinishing() || isDestroyed();
    }

    /** GET the settings; ActionHolder 5 stores them and calls renderSettings. Logged out: nothing to load. */
    public final void loadSettings() {
        // Logged out, only the spinner is hidden, since renderSettings already shows the login
        // prompt in that case.
        if (!UserProfileHolder.getProfileInstance().isLoggedIn()) {
            progressBar.setVisibility(View.GONE);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        NetworkTaskManager.getInstance().fetchWithDefaults(JOB_LOAD, SportsHelper.buildAlertSettingsUrl(), "GET", null, null, new ActionHolder(5, this));
    }

    /** POSTs value (or {}) to the settings key; the reply's data goes to callback on success. */
    public final void postSettings(String key, JSONObject value, Callback callback) {
        // A null value still sends an empty JSON object rather than no body.
        String body = value == null ? "{}" : value.toString();
        // Each key gets its own job name, so posts to different keys run as separate jobs.
        NetworkTaskManager.getInstance().fetchWithDefaults("alert_settings_" + key, SportsHelper.buildAlertSettingsKeyUrl(key), "POST", null, body, new AccountSecurityHolder(callback, 6, this));
    }

    /** Rebuilds the sections from the current settings. */
    public final void renderSettings() {
        LinearLayout box = container;
        // Everything is removed first, so repeated calls after a load or a restart replace the
        // sections rather than adding to them.
        box.removeAllViews();
        if (!UserProfileHolder.getProfileInstance().isLoggedIn()) {
            addNote(getString(R.string.alert_settings_login));
            addButton(getString(R.string.alert_settings_login_btn), new AlertSettingsClickListener2(this, 1));
            return;
        }
        JSONObject s = settings == null ? new JSONObject() : settings;

        // Push: the system permission and a test push (ClickRouter registers first when the
        // server does not know this device yet).
        addHeader(getString(R.string.alert_settings_push));
        // Read from the system on each render, so returning from the notification screen shows the
        // new state.
        boolean enabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        addNote(getString(enabled ? R.string.alert_settings_push_on : R.string.alert_settings_push_off));
        addButton(getString(R.string.alert_settings_notif_open), new AlertSettingsClickListener2(this, 2));
        // push_registered defaults to 0, so before any settings load the listener is told the
        // device is not registered.
        addButton(getString(R.string.alert_settings_test_push), new ClickRouter(this, s.optInt("push_registered", 0) == 1, 0));

        // Telegram: each connected chat with test and disconnect, then the connect link.
        if (s.optInt("tele_available", 1) == 1) {
            addHeader(getString(R.string.alert_settings_telegram));
            JSONArray chats = s.optJSONArray("tele");
            if (chats != null) {
                for (int i = 0; i < chats.length(); i++) {
                    JSONObject chat = chats.optJSONObject(i);
                    // Entries that are not JSON objects are skipped.
                    if (chat == null) {
                        continue;
                    }
                    String role = chat.optString("role", "");
                    // A chat without a name is listed by its role.
                    String name = chat.optString("name", role);
                    addNote(name);
                    addButton(getString(R.string.alert_settings_test), new AlertSettingsClickListener(this, role, 2));
                    Button disconnect = addButton(getString(R.string.alert_settings_disconnect), null);
                    // The lambda captures this iteration's name and role, so each button confirms
                    // and disconnects its own chat.
                    disconnect.setOnClickListener(v -> new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.alert_settings_tele_disconnect_confirm, name))
                            .setNegativeButton(android.R.string.cancel, null)
                            .setPositiveButton(R.string.alert_settings_disconnect, new DialogClickListener(this, 1, role))
                            .show());
                }
            }
            // The reply's data holds the bot link under "link".
            addButton(getString(R.string.alert_settings_tele_connect), new AlertSettingsClickListener(this, "link", 0));
        }

        // E-mail: the bound address, and binding or changing it.
        addHeader(getString(R.string.alert_settings_email));
        String email = s.optString("email", "");
        addNote(email.isEmpty() ? getString(R.string.alert_settings_email_none) : email);
        // The same listener serves binding and changing; it gets the current address, which is
        // empty when none is bound.
        addButton(getString(email.isEmpty() ? R.string.alert_settings_email_bind : R.string.alert_settings_email_change), new AlertSettingsClickListener(this, email, 1));

        // In-app inbox: a test message.
        addHeader(getString(R.string.alert_settings_inbox));
        addButton(getString(R.string.alert_settings_test_inbox), new AlertSettingsClickListener2(this, 3));

        // Digest time: one chip per offered time; choosing one posts it (AlertListener).
        JSONArray times = s.optJSONArray("digest_times");
        // The digest section appears only when the server offers at least one time.
        if (times != null && times.length() > 0) {
            addHeader(getString(R.string.alert_settings_digest));
            ArrayList<String> labels = new ArrayList<>();
            for (int i = 0; i < times.length(); i++) {
                labels.add(times.optString(i));
            }
            FlexboxLayout row = SportsHelper.createFlexRow(this);
            // The current time is marked by its index among the labels: offered 08:00 and 20:00
            // with digest_time 20:00 gives 1; a missing or unlisted time gives -1.
            SportsHelper.bindChipGroup(row, labels, labels.indexOf(s.optString("digest_time", "")), new AlertListener(this, 1, labels));
            box.addView(row);
        }
    }

    private void addHeader(String text) {
        TextView header = new TextView(this);
        header.setText(text);
        header.setTextSize(15);
        header.setTextColor(0xFF111827);
        header.setPadding(0, SportsHelper.dpToPx(this, 16), 0, SportsHelper.dpToPx(this, 4));
        container.addView(header);
    }

    private void addNote(String text) {
        TextView note = new TextView(this);
        note.setText(text);
        note.setTextSize(13);
        note.setTextColor(0xFF6B7280);
        container.addView(note);
    }

    /**
     * Returns the button so a caller can attach its listener afterwards; a null listener leaves it
     * without one until then.
     */
    private Button addButton(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setAllCaps(false);
        button.setOnClickListener(listener);
        container.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return button;
    }
}
