/*
 * Keeps the server's copy of the user's time zone current. For logged-in users, uploadTimezone
 * posts the current zone id as a tz field to the signed m3/user/timezone endpoint. On a reported
 * success, TimezoneUploadDelegate records that id in the tz_sync preferences under
 * last_uploaded_tz. syncTimezoneIfChanged uploads only when the current id differs from the
 * recorded value, and clear removes the value so the next check uploads again.
 */
package app.alerts;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zenlanor.sports.MyApplication;

import app.feature.DataLoader;
import app.feature.LoadCallback;
import app.http.NetworkTaskManager;
import app.prefs.UserProfileHolder;
import app.net.UriBuilders;

import java.util.HashMap;

import org.json.JSONObject;

public final class TimezoneSyncHelper implements DataLoader {

    /**
     * Shared instance, usable wherever a DataLoader is expected.
     */
    public static final TimezoneSyncHelper instance = new TimezoneSyncHelper();

    public static void uploadTimezone() {
        if (UserProfileHolder.getProfileInstance().isLoggedIn()) {
            String timeZone = AlertUtils.getUserTimeZone().getID();
            if (!TextUtils.isEmpty(timeZone)) {
                Uri.Builder builder = UriBuilders.createBase();
                String signedUrl = com.huawei.secure.android.common.ssl.AppHelpers.appendUserIdAndSign(
                        com.huawei.secure.android.common.ssl.AppHelpers.chainThreePaths(builder,
                                "m3", "user", "timezone"), "u", builder);
                JSONObject json = new JSONObject();
                // If building the JSON body fails, nothing is sent.
                try {
                    json.put("tz", timeZone);
                } catch (Exception e) {
                    return;
                }
                HashMap<String, String> headers = com.huawei.secure.android.common.ssl.AppHelpers.singleEntryMap(
                        "Content-Type", "application/json; charset=utf-8");
                // Delegate kind 0 stores the zone only on success, so a failed upload leaves the
                // recorded value unchanged and a later change check uploads again.
                NetworkTaskManager.getInstance().fetchWithDefaults("tz_sync",
                        signedUrl, "POST", headers, json.toString(),
                        new TimezoneUploadDelegate(timeZone, 0));
            }
        }
    }

    public static void syncTimezoneIfChanged() {
        if (UserProfileHolder.getProfileInstance().isLoggedIn()
                && !TextUtils.equals(AlertUtils.getUserTimeZone().getID(),
                MyApplication.instance.getSharedPreferences("tz_sync", Context.MODE_PRIVATE)
                        .getString("last_uploaded_tz", ""))) {
            uploadTimezone();
        }
    }

    @Override // app.feature.DataLoader
    public final void clear() {
        MyApplication.instance.getSharedPreferences("tz_sync", Context.MODE_PRIVATE)
                .edit().remove("last_uploaded_tz").apply();
    }

    @Override // app.feature.DataLoader
    public final void load(LoadCallback companyFilterManager) {
        uploadTimezone();
        companyFilterManager.onComplete(true);
    }
}
