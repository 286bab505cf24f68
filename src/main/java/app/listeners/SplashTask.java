/*
 * Runnables for the splash screen, each chosen by the kind given when it was created. Two timeout
 * tasks keep startup moving when the update check or the config fetch gives no answer. The config
 * timeout and the config-ready task share the configReady flag: whichever runs first sets it,
 * cancels fallbackRunnable and calls finishSplashIfReady, and the later one does nothing. Kind 3
 * only posts a kind-4 task to the activity's handler. Navigation records a push launch, applies
 * the teenager-mode lock, or else opens MainActivity with tab, alert and pending-update extras
 * before finishing the splash.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import app.alerts.RequestState;
import app.analytics.EventTracker;
import app.feature.LoaderConfig;

import com.zenlanor.sports.activity.MainActivity;
import com.zenlanor.sports.activity.SplashActivity;
import com.zenlanor.sports.activity.TeenagerLockActivity;

import java.util.Calendar;

/**
 * Runnable tasks for SplashActivity — dispatches by kind.
 *
 * kind=0: Update check timeout
 * kind=1: Config fetch timeout
 * kind=2: Navigate to MainActivity (or the teenager lock screen)
 * kind=3: Posts the config-ready task (kind=4) to the handler
 * otherwise: Config ready — finishes the splash if not done yet
 */
public final class SplashTask implements Runnable {

    public final int kind;
    public final SplashActivity activity;

    public SplashTask(SplashActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        final SplashActivity a = activity;
        switch (kind) {
            case 0: {
                // ---- Update check timeout ----
                Log.w("SplashActivity", "App update check timed out after 3000ms");
                // Reports the update check as done, with a null result.
                a.onUpdateChecked(null);
                return;
            }

            case 1: {
                // ---- Config fetch timeout ----
                Log.w("SplashActivity", "App config fetch timed out after 3000ms");
                // Only the first of this timeout and the config-ready task acts; it also removes
                // fallbackRunnable from the handler.
                if (!a.configReady) {
                    a.configReady = true;
                    a.handler.removeCallbacks(a.fallbackRunnable);
                    a.finishSplashIfReady();
                }
                return;
            }

            case 2: {
                // ---- Navigation to MainActivity ----
                if (a.isFinishing() || a.isDestroyed()) return;
                Intent presIntent = a.getIntent();
                if (SplashActivity.hasPushExtra(presIntent)) {
                    try {
                        // Record the push that launched the app
                        String eventIdKey2 = "event_id";
                        String alertKey3 = "alert_event_id";
                        String matchKey4 = "match_id";
                        String fallbackKey5 = "id";
                        String[] eventKeys = {eventIdKey2, alertKey3, matchKey4, fallbackKey5};
                        String eventId = null;
                        for (String key : eventKeys) {
                            String val = presIntent.getStringExtra(key);
                            if (val != null && !val.isEmpty()) {
                                eventId = val;
                                break;
                            }
                        }
                        EventTracker.recordPush(
                                presIntent.getStringExtra("type"),
                                presIntent.getStringExtra("pid"),
                                eventId);
                    } catch (Throwable ignored) {
                        // Never let tracking break navigation
                    }
                }
                // Teenager mode check
                LoaderConfig config2 = LoaderConfig.getInstance();
                SharedPreferences prefs3 = config2.getPrefs(a);
                boolean teenagerEnabled = prefs3.getBoolean("pref_teenager_mode_enabled", false);
                if (teenagerEnabled) {
                    // The lock hours wrap past midnight: hours 22 and 23 and 0 through 7 lock,
                    // while 8 through 21 do not.
                    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    boolean inLockHours = (hour >= 22 || hour < 8);

                    // Outside those hours, a session of 40 minutes (2,400,000 ms) or more also
                    // locks. NEW_TASK with CLEAR_TASK makes the lock screen replace the whole
                    // task, so back cannot return to the splash.
                    if (inLockHours || LoaderConfig.getSessionMillis(a) >= 40L * 60 * 1000) { // 40 minutes
                        Intent lockIntent = new Intent(a, TeenagerLockActivity.class);
                        lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        a.startActivity(lockIntent);
                        a.finish();
                        return;
                    }
                }
                Intent mainIntent = new Intent(a, MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Intent incoming = a.getIntent();
                if (incoming != null) {
                    String tabExtra = incoming.getStringExtra("switch_tab");
                    String eventExtra = incoming.getStringExtra("alert_event_id");
                    // A push of type "alert" with no switch_tab opens "tab_alerts", and its event
                    // id then comes from event_id instead of alert_event_id.
                    if (tabExtra == null && "alert".equals(incoming.getStringExtra("type"))) {
                        tabExtra = "tab_alerts";
                        eventExtra = incoming.getStringExtra("event_id");
                    }
                    if (tabExtra != null) {
                        mainIntent.putExtra("switch_tab", tabExtra);
                    }
                    if (eventExtra != null) {
                        mainIntent.putExtra("alert_event_id", eventExtra);
                    }
                }
                RequestState pending = a.pendingUpdate;
                // Pending update details reach MainActivity only as extras, and only when an
                // update result was stored.
                if (pending != null) {
                    mainIntent.putExtra("update_version_code", pending.versionCode);
                    mainIntent.putExtra("update_version_name", pending.title);
                    mainIntent.putExtra("update_release_notes", pending.message);
                    mainIntent.putExtra("update_download_url", pending.url);
                }
                a.startActivity(mainIntent);
                a.finish();
                // Called after startActivity and finish, this replaces the default screen
                // transition with a fade.
                a.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return;
            }

            case 3: {
                // ---- Schedule the config-ready task ----
                a.handler.post(new SplashTask(a, 4));
                return;
            }

            default: {
                // ---- Config ready ----
                if (!a.configReady) {
                    a.configReady = true;
                    a.handler.removeCallbacks(a.fallbackRunnable);
                    a.finishSplashIfReady();
                }
                return;
            }
        }
    }
}
