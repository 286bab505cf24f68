/*
 * Supplies the fortune feature's date string, sync key, summary URL and notification lines to the
 * ConfigReader base. The date is formatted in the Asia/Shanghai zone. The string passed in as
 * yesterday is compared with the stored pref_fortune_trial_day to decide whether the locally saved
 * trial birth and summary still count. Notification text comes either from a JSON response or, in
 * the trial case, from the stored summary. Both notification builders return null when there is
 * nothing to show.
 */
package com.zenlanor.sports.fortune;

import app.alerts.SportsHelper;

import app.net.UriBuilders;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import app.prefs.UserProfileHolder;

import com.zenlanor.sports.R;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

import app.config.ConfigReader;

public final class FortuneBarSupportImpl extends ConfigReader {
    @Override public String getShanghaiDate() {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        fmt.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        // Shifted back eight hours, so the day rolls over at 08:00 Shanghai time.
        return fmt.format(new Date(System.currentTimeMillis() - 28800000L));
    }

    @Override public boolean isSyncEnabled() {
        // Returns a constant, so sync is on for every caller of this implementation.
        return true;
    }

    @Override public String buildSyncKey(SharedPreferences prefs, String yesterday) {
        // Trial fields join the key only when the stored trial day equals yesterday; otherwise
        // this slot stays empty and the key reads ...|yesterday||tick.
        String tv = "";
        if (yesterday.equals(prefs.getString("pref_fortune_trial_day", ""))) {
            tv = prefs.getString("pref_fortune_trial_birth", "") + "|" + prefs.getString("pref_fortune_trial_summary", "");
        }
        // A change to login state, user id, day, trial data or the stored sync tick gives a
        // different key; the trial slot adds its own pipe (birth|summary), so the number of fields
        // varies.
        return UserProfileHolder.getProfileInstance().isLoggedIn() + "|" + UserProfileHolder.getProfileInstance().getUserId() + "|" + yesterday + "|" + tv + "|"
                + prefs.getLong("pref_fortune_sync_tick", 0L);
    }

    @Override public String buildNotificationText(Context ctx, org.json.JSONObject data) {
        // Either flag is enough; a missing score reads as 0 and a missing level_name as an empty
        // string, the optInt and optString defaults.
        if (data.optBoolean("has_profile") || data.optBoolean("trial")) {
            return ctx.getString(R.string.fortune_notif_summary_prefix) + " " + data.optInt("score") + " · " + data.optString("level_name");
        }
        return null;
    }

    @Override public String buildSummaryUrl() {
        Uri.Builder b = UriBuilders.newBuilder();
        // Path parts and the user-id key go onto the shared builder first, then the whole URI is
        // passed to SportsHelper.signUrl, whose string is returned.
        AppHelpers.appendThreePathsAndUserId(b, "m3", "fortune", "summary", "u");
        return SportsHelper.signUrl(b);
    }

    @Override public String buildTrialNotification(Context ctx, SharedPreferences prefs, String yesterday) {
        if (yesterday.equals(prefs.getString("pref_fortune_trial_day", ""))) {
            String summary = prefs.getString("pref_fortune_trial_summary", "");
            // The summary is stored as score|level. Example: "85|Good" gives the line prefix + "
            // 85 · Good"; "85|" splits to one part because trailing empties are dropped, and
            // "|Good" has an empty score, so both return null.
            String[] parts = summary.split("\\|");
            if (parts.length == 2 && !parts[0].isEmpty()) {
                return ctx.getString(R.string.fortune_notif_summary_prefix) + " " + parts[0] + " · " + parts[1];
            }
        }
        return null;
    }
}
