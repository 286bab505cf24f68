/*
 * Reacts to activity lifecycle events in one of three ways chosen by the constructor's mode. Mode
 * 0 applies AlertUtils screen scaling when an activity is created. Mode 1 counts started
 * activities to detect entering and leaving the foreground; it resets review prompt state, rotates
 * the EventTracker session and sends cold, warm and background events. Any other mode keeps
 * NavigationTracker's current and last activity references up to date and reports screen views on
 * resume. All shared state lives in static fields of ReviewNotifier, EventTracker and
 * NavigationTracker, so instances registered with different modes cooperate through those fields.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.SystemClock;

import app.alerts.AlertUtils;
import app.analytics.EventTracker;
import app.analytics.NavigationTracker;

import com.zenlanor.sports.activity.SplashActivity;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.review.ReviewNotifier;
import app.review.SessionStats;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Fixed at construction; 0, 1 or any other value selects which branch every callback takes.
     */
    public final int mode;

    public ActivityLifecycleTracker(int mode) {
        this.mode = mode;
    }

    private final void bundleHook(Activity activity, Bundle bundle) {
    }

    private final void cleanupHook(Activity activity) {
    }

    private final void closeHook(Activity activity) {
    }

    private final void createHook(Activity activity, Bundle bundle) {
    }

    private final void destroyHook(Activity activity) {
    }

    private final void finishHook(Activity activity) {
    }

    private final void noteHook(Activity activity) {
    }

    private final void pauseHook(Activity activity) {
    }

    private final void releaseHook(Activity activity) {
    }

    private final void resumeHook(Activity activity) {
    }

    private final void restartHook(Activity activity) {
    }

    private final void restoreStateHook(Activity activity, Bundle bundle) {
    }

    private final void saveStateHook(Activity activity, Bundle bundle) {
    }

    private final void startHook(Activity activity) {
    }

    private final void stopHook(Activity activity) {
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        switch (this.mode) {
            case 0:
                AlertUtils.applyScreenScale(activity.getResources().getDisplayMetrics());
                return;
            case 1:
                return;
            default:
                // The weak reference records the activity without keeping a finished activity
                // alive.
                NavigationTracker.currentActivity = new WeakReference<>(activity);
                return;
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        int i = this.mode;
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        int i = this.mode;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        switch (this.mode) {
            case 0:
                return;
            case 1:
                return;
            default:
                NavigationTracker.currentActivity = new WeakReference<>(activity);
                // Compared by identity; a cleared weak reference returns null from get(), which
                // counts as a change.
                Activity previousActivity = (Activity) NavigationTracker.lastActivity.get();
                boolean changed = previousActivity != activity;
                // Updated before any early return below, so the next resume compares against this
                // activity even when nothing is reported.
                NavigationTracker.lastActivity = new WeakReference<>(activity);
                // A pending report forces the current screen to be recorded again
                if (NavigationTracker.pendingFlag) {
                    NavigationTracker.pendingFlag = false;
                    changed = true;
                }
                if (changed) {
                    String simpleName = activity.getClass().getSimpleName();
                    // These two screens are not reported here; the activity is only parked in
                    // pendingActivity.
                    if ("MainActivity".equals(simpleName) || "MatchDetailActivity".equals(simpleName)) {
                        NavigationTracker.pendingActivity = new WeakReference<>(activity);
                        return;
                    }
                    String activityName = activity.getClass().getSimpleName();
                    // Activities listed in paymentActivities are reported as the paywall; others
                    // are reported only if screenNamesByActivity maps them.
                    if (!NavigationTracker.paymentActivities.contains(activityName)) {
                        String screen = (String) NavigationTracker.screenNamesByActivity.get(activityName);
                        if (screen != null) {
                            Intent intent = activity.getIntent();
                            // The optional id comes from the intent extra whose key is mapped for
                            // this activity; with no intent or no key it stays null.
                            String extraKey = (String) NavigationTracker.activityExtraKeys.get(activityName);
                            String screenId = null;
                            if (intent != null && extraKey != null) {
                                try {
                                    BaseBundle extras = intent.getExtras();
                                    Object value;
                                    if (extras == null) {
                                        value = null;
                                    } else {
                                        value = extras.get(extraKey);
                                    }
                                    // Only String, Integer or Long extras count, and empty text or
                                    // "0" is dropped: a Long 0 gives a null id, an Integer 42
                                    // gives "42". Any exception while reading extras also leaves
                                    // the id null.
                                    if (value instanceof String || value instanceof Integer || value instanceof Long) {
                                        String text = String.valueOf(value);
                                        if (!text.isEmpty() && !"0".equals(text)) {
                                            screenId = text;
                                        }
                                    }
                                } catch (Throwable e) {
                                }
                            }
                            NavigationTracker.trackScreen(screen, screenId);
                        }
                        return;
                    } else {
                        // Skipped while the current screen is already "paywall", so moving between
                        // payment activities gives one report.
                        if (!"paywall".equals(NavigationTracker.currentScreen)) {
                            NavigationTracker.trackPaywall();
                            return;
                        }
                        return;
                    }
                }
                return;
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        int i = this.mode;
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        switch (this.mode) {
            case 0:
                return;
            case 1:
                SessionStats sessionStats = ReviewNotifier.stats;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // startCount counts started but not yet stopped activities; only the start that
                // lifts it from 0 goes on, marking a return to the foreground.
                int startCount = sessionStats.startCount;
                sessionStats.startCount = startCount + 1;
                if (startCount > 0) {
                    return;
                }
                // True only while the stats are not yet marked active; active is set just below
                // and onActivityStopped does not clear it.
                boolean newSession = !sessionStats.active;
                long lastStop = sessionStats.lastStop;
                // Expired after at least 1,800,000 ms (30 minutes) in the background: a stop at
                // 1,000,000 and a start at 2,900,000 leave 1,900,000 ms. A lastStop of 0 means no
                // earlier stop.
                boolean sessionExpired = lastStop > 0 && elapsedRealtime - lastStop >= 1800000L;
                sessionStats.active = true;
                sessionStats.foregroundStart = elapsedRealtime;
                sessionStats.newSession = newSession;
                if (newSession || sessionExpired) {
                    sessionStats.askedFirst = false;
                    sessionStats.askedSecond = false;
                    sessionStats.askedThird = false;
                    sessionStats.totalForeground = 0L;
                    SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences("UserConfig", 0);
                    long currentTimeMillis = System.currentTimeMillis();
                    // The launch count rises at most once per calendar day, keyed by the
                    // yyyy-MM-dd date in the default time zone.
                    String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(currentTimeMillis));
                    if (!today.equals(sharedPreferences.getString("pref_review_last_launch_day", ""))) {
                        sharedPreferences.edit().putString("pref_review_last_launch_day", today).putInt("pref_review_launch_count", sharedPreferences.getInt("pref_review_launch_count", 0) + 1).apply();
                    }
                    if (ReviewNotifier.appContext != null) {
                        boolean isNewSession = sessionStats.newSession;
                        EventTracker.flush();
                        synchronized (EventTracker.lock) {
                            // Under the lock the session gets a new id, the sequence and failure
                            // counters restart at 0 and analytics are allowed again.
                            EventTracker.sessionId = EventTracker.generateSessionId();
                            EventTracker.eventSeq = 0;
                            EventTracker.failureCount = 0;
                            EventTracker.analyticsStopped = false;
                            if (!EventTracker.started) {
                                Context context = EventTracker.appContext;
                                if (context != null) {
                                    int agreedVersion = SplashActivity.KEY_AGREED_MODULE_VERSION;
                                    // Tracking starts only once a stored privacy agreement version
                                    // of at least 1 exists.
                                    if (context.getSharedPreferences("UserConfig", 0).getInt("pref_privacy_agreed_version", 0) >= 1) {
                                        EventTracker.started = true;
                                    }
                                }
                            }
                        }
                        // Not new means the session expired: pendingFlag makes the next resume
                        // re-report its screen, and a warm open is sent.
                        if (!isNewSession) {
                            NavigationTracker.pendingFlag = true;
                            EventTracker.trackAppOpen("warm", EventTracker.consumeLaunchSource());
                            return;
                        } else if (activity instanceof SplashActivity) {
                            // A cold start on the splash screen is reported now only if a launch
                            // source is known; otherwise only coldStart is set.
                            if (EventTracker.launchSource != null) {
                                EventTracker.trackAppOpen("cold", EventTracker.consumeLaunchSource());
                                return;
                            } else {
                                EventTracker.coldStart = true;
                                return;
                            }
                        } else {
                            EventTracker.trackAppOpen("cold", EventTracker.consumeLaunchSource());
                            return;
                        }
                    }
                    return;
                }
                return;
            default:
                NavigationTracker.currentActivity = new WeakReference<>(activity);
                return;
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        switch (this.mode) {
            case 0:
                return;
            case 1:
                SessionStats sessionStats = ReviewNotifier.stats;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // Only the stop that brings the count to 0 or below ends the foreground period; a
                // negative count from an unmatched stop is clamped to 0.
                int startCount = sessionStats.startCount - 1;
                sessionStats.startCount = startCount;
                if (startCount > 0) {
                    return;
                }
                if (startCount < 0) {
                    sessionStats.startCount = 0;
                }
                long foregroundStart = sessionStats.foregroundStart;
                // Without a recorded start time the duration is 0.
                long foregroundDuration = foregroundStart > 0 ? elapsedRealtime - foregroundStart : 0L;
                if (foregroundStart > 0) {
                    sessionStats.totalForeground += foregroundDuration;
                }
                sessionStats.foregroundStart = 0L;
                // onActivityStarted measures the 30-minute expiry from lastStop; clearing
                // foregroundStart keeps a later stop from adding time twice.
                sessionStats.lastStop = elapsedRealtime;
                if (ReviewNotifier.appContext != null) {
                    String sessionId;
                    synchronized (EventTracker.lock) {
                        sessionId = EventTracker.sessionId;
                    }
                    if (sessionId == null) {
                        return;
                    }
                    // Sent in whole seconds: 60,500 ms becomes dur_s 60. No event is sent before a
                    // session id exists.
                    EventTracker.track("app_background", null, null, null, EventTracker.paramsOf("dur_s", Math.max(0L, foregroundDuration / 1000)));
                    EventTracker.flush();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
