/*
 * Runs one of several background jobs, chosen by mode. Mode 1 builds a device-registration GET URL
 * and hands it to NetworkTaskManager with an IndexedCallback. The URL carries the API scheme, host
 * and optional port, a persisted device id, build and display details, uptime, time zone, user id
 * and any stored install-referrer query. Mode 2 forwards to EventTracker's pending-push handling.
 * Any other non-zero mode clears EventTracker's scheduled-flush flag under its lock and then
 * flushes. Mode 0 does nothing.
 */
package app.http;

import app.alerts.FlagDefaults;
import app.alerts.ActionHolder;
import app.alerts.SportsHelper;
import app.feature.IndexedCallback;
import app.analytics.EventTracker;
import app.prefs.UserProfileHolder;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zenlanor.sports.MyApplication;

import java.util.Properties;
import java.util.UUID;

public final class RegisterDeviceRunnable implements Runnable {
    public final int mode;

    public RegisterDeviceRunnable(int mode) {
        this.mode = mode;
    }

    /**
     * The callback is ignored and the mode is set to 0, so run() on such an instance returns at
     * once.
     */
    public RegisterDeviceRunnable(ActionHolder callback) {
        this.mode = 0;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                return;
            }
            case 1: {
                DisplayMetrics displayMetrics = MyApplication.instance.getResources().getDisplayMetrics();
                StringBuilder sb = new StringBuilder();
                String apiScheme = SportsHelper.getApiScheme();
                String host = SportsHelper.getApiBaseUrl();
                Properties p = SportsHelper.getConfigProperties();
                String portStr = p.getProperty("api_port");
                int port = 0;
                if (portStr != null && !portStr.isEmpty()) {
                    try {
                        port = Integer.parseInt(portStr);
                    } catch (NumberFormatException e) {
                        port = -1;
                    }
                }
                String baseUrl = port > 0 ? apiScheme + "://" + host + ":" + port : apiScheme + "://" + host + "";
                sb.append(baseUrl).append("/m3/app/register_device?did=");
                SharedPreferences prefs = MyApplication.instance.getSharedPreferences("UserConfig", 0);
                // A stored device id is reused, so repeated registrations send the same did.
                String did = prefs.getString("pref_device_id", "");
                if (TextUtils.isEmpty(did)) {
                    String androidId = Settings.Secure.getString(MyApplication.instance.getContentResolver(), "android_id");
                    // Falls back to ANDROID_ID. If that is empty, a random UUID with its dashes
                    // removed is used, which is 32 hex characters.
                    did = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString().replace("-", "") : androidId;
                    // apply() persists the new id asynchronously. A later read of pref_device_id
                    // in the same process already sees it.
                    prefs.edit().putString("pref_device_id", did).apply();
                }
                sb.append(did);
                // The model, brand and time zone ID are URL-encoded; the other values are appended as they are.
                sb.append("&model=").append(Uri.encode(Build.MODEL));
                sb.append("&brand=").append(Uri.encode(Build.BRAND));
                sb.append("&sdk=").append(Build.VERSION.SDK_INT);
                sb.append("&dpi=").append(displayMetrics.densityDpi);
                sb.append("&sw=").append(displayMetrics.widthPixels);
                sb.append("&sh=").append(displayMetrics.heightPixels);
                // Milliseconds since boot, counting time spent in deep sleep.
                sb.append("&upt=").append(SystemClock.elapsedRealtime());
                sb.append("&tz=").append(Uri.encode(SportsHelper.getUserTimeZone().getID()));
                sb.append("&edition=").append("beta");
                sb.append("&channel=").append("web");
                sb.append("&u=").append(UserProfileHolder.getProfileInstance().getUserId());
                String url = sb.toString();
                // Static read that makes sure FlagDefaults is initialised before the referrer query is read
                int flagDefault = FlagDefaults.DEFAULT_VALUE;
                // The stored referrer query is appended unchanged after an "&". An empty or
                // missing value adds nothing.
                String installRef = MyApplication.instance.getSharedPreferences("UserConfig", 0)
                        .getString("install_referrer_register_query", "");
                if (!TextUtils.isEmpty(installRef)) {
                    url = url + "&" + installRef;
                }
                // The request has no body and no extra headers. IndexedCallback(2) receives the
                // response.
                NetworkTaskManager.getInstance().fetchWithDefaults("register_device", url, "GET", null, null, new IndexedCallback(2));
                return;
            }
            case 2: {
                EventTracker.handlePendingPush();
                return;
            }
            default: {
                // The flag is reset while holding EventTracker.lock, before flush() runs. This
                // keeps the write ordered with other threads that synchronise on the same lock.
                synchronized (EventTracker.lock) {
                    EventTracker.flushScheduled = false;
                }
                EventTracker.flush();
                return;
            }
        }
    }
}
