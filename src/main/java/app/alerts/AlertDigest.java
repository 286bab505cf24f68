/*
 * Caches the user's alert digest time and timezone in static fields that load fills from a JSON
 * result, and formats them for display. runWhenReady runs a task at once when the cache is loaded.
 * Otherwise, for a logged-in user, it queues the task in pendingTasks and sends one GET request
 * for alert settings. The fetching flag stops later calls from sending a second request.
 */
package app.alerts;

import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONObject;

import app.http.NetworkTaskManager;
import app.prefs.UserProfileHolder;
import app.net.UriBuilders;

public abstract class AlertDigest {
    public static String digestTime = "";
    public static String timezone = "";
    public static boolean loaded = false;
    public static boolean fetching = false;
    public static final ArrayList<Runnable> pendingTasks = new ArrayList<>();

    /**
     * Returns empty until a digest time is known. The zone is added in parentheses only when it is
     * set and differs from the device zone, so a matching zone shows just the time.
     */
    public static String getDigestDisplay() {
        if (digestTime.isEmpty()) return "";
        String deviceTz = TimeZone.getDefault().getID();
        if (!timezone.isEmpty() && !timezone.equals(deviceTz)) {
            return UriBuilders.appendAndBuild(new StringBuilder().append(digestTime).append(" ("), timezone, ")");
        }
        return digestTime;
    }

    public static void runWhenReady(Runnable task) {
        if (loaded) {
            task.run();
            return;
        }
        // A logged-out caller's task is neither run nor queued, so it is dropped.
        if (!UserProfileHolder.getProfileInstance().isLoggedIn()) return;

        pendingTasks.add(task);
        if (!fetching) {
            fetching = true;
            String url = SportsHelper.buildAlertSettingsUrl();
            NetworkTaskManager.getInstance().fetchWithDefaults("alert_digest_info", url, "GET", null, null, new DigestInfoCallback(0));
        }
    }

    /**
     * A null result leaves the cache and the loaded flag unchanged. Missing keys become empty
     * strings, and getDigestDisplay then returns empty.
     */
    public static void load(JSONObject result) {
        if (result == null) return;
        digestTime = result.optString("digest_time", "");
        timezone = result.optString("timezone", "");
        loaded = true;
    }
}
