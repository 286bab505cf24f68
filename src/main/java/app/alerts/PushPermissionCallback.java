package app.alerts;

import android.app.Activity;
import android.os.SystemClock;

import app.analytics.EventTracker;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultCallback;

/**
 * Handles the answer to the push permission request: releases the request, reports the result,
 * and opens the notification settings when a denial arrives within 400 ms of the request.
 */
public final class PushPermissionCallback implements ActivityResultCallback {
    public final ActivityResultLauncher[] callbacks;
    public final String where;
    public final long startUptimeMillis;
    public final Activity activity;

    public PushPermissionCallback(ActivityResultLauncher[] callbacks, String where, long startUptimeMillis, Activity activity) {
        this.callbacks = callbacks;
        this.where = where;
        this.startUptimeMillis = startUptimeMillis;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        Boolean granted = (Boolean) result;
        // The pending request is released before tracking, whatever the answer is.
        callbacks[0].unregister();
        EventTracker.track("push_permission",
                null, null, null,
                EventTracker.paramsOf(
                        "action", granted ? "granted" : "denied",
                        "where", where));
        // Example: request at uptime 10000 ms, denial at 10250 gives 250 < 400, so settings open.
        // A null result would fail when unboxed.
        if (!granted && SystemClock.uptimeMillis() - startUptimeMillis < 400L) {
            SportsHelper.openNotificationSettings(activity, where);
        }
    }
}
