/*
 * Enforces teenager mode by timing how long each activity stays resumed, adding that time to
 * today's stored usage, and opening TeenagerLockActivity at night or once usage reaches 2,400,000
 * ms (40 minutes). The lock and PIN screens are never timed or redirected, and nothing is enforced
 * while the teenager mode preference is off.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import app.feature.LoaderConfig;

import com.zenlanor.sports.activity.TeenagerLockActivity;
import com.zenlanor.sports.activity.TeenagerPinActivity;

import java.util.Calendar;

public final class TeenagerUsageTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * elapsedRealtime of the last counted resume; 0 means no timing is in progress, so the next
     * pause adds nothing.
     */
    public long lastResumeMillis;

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if ((activity instanceof TeenagerLockActivity) || (activity instanceof TeenagerPinActivity)) {
            this.lastResumeMillis = 0L;
            return;
        }
        LoaderConfig.getInstance();
        if (LoaderConfig.getPrefs(activity).getBoolean("pref_teenager_mode_enabled", false)) {
            // Calendar field 11 is HOUR_OF_DAY, 0 to 23 in local time.
            int hour = Calendar.getInstance().get(11);
            // Lock at night (22:00-08:00) or once the daily limit is used up
            if (hour >= 22 || hour < 8 || LoaderConfig.getUsageTodayMillis(activity) >= 2400000L) {
                int defaultFlag = TeenagerLockActivity.DEFAULT_FLAG;
                Intent intent = new Intent(activity, (Class<?>) TeenagerLockActivity.class);
                intent.addFlags(268468224);
                activity.startActivity(intent);
                // The blocked activity is finished and timing is cleared, so its pause adds no
                // time.
                activity.finish();
                this.lastResumeMillis = 0L;
                return;
            }
        }
        this.lastResumeMillis = SystemClock.elapsedRealtime();
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        if ((activity instanceof TeenagerLockActivity) || (activity instanceof TeenagerPinActivity) || this.lastResumeMillis == 0) {
            return;
        }
        // Resumed at 100,000 and paused at 160,000, the activity adds 60,000 ms to today's usage.
        long elapsed = SystemClock.elapsedRealtime() - this.lastResumeMillis;
        this.lastResumeMillis = 0L;
        LoaderConfig.getInstance();
        if (LoaderConfig.getPrefs(activity).getBoolean("pref_teenager_mode_enabled", false)) {
            if (elapsed > 0) {
                long usageTodayMillis = LoaderConfig.getUsageTodayMillis(activity) + elapsed;
                activity.getApplicationContext().getSharedPreferences("UserConfig", 0).edit().putLong("pref_teenager_mode_usage_ms_today", usageTodayMillis).apply();
            }
            // Checked again after saving, so crossing 40 minutes during a visit opens the lock
            // screen on pause rather than at the next resume.
            if (LoaderConfig.getUsageTodayMillis(activity) < 2400000L) {
                return;
            }
            int defaultFlag = TeenagerLockActivity.DEFAULT_FLAG;
            Intent intent = new Intent(activity, (Class<?>) TeenagerLockActivity.class);
            intent.addFlags(268468224);
            activity.startActivity(intent);
        }
    }
}
