package app.support;

import android.content.Context;
import android.content.SharedPreferences;

import app.config.ConfigReader;

import org.json.JSONObject;

/**
 * Fortune bar support of editions without the fortune feature: sync is off and there is no text.
 */
public final class NoFortuneBarSupport extends ConfigReader {
    @Override public String getShanghaiDate() {
        return "";
    }

    @Override public boolean isSyncEnabled() {
        return false;
    }

    @Override public String buildSyncKey(SharedPreferences prefs, String today) {
        return "";
    }

    @Override public String buildNotificationText(Context context, JSONObject data) {
        return null;
    }

    @Override public String buildSummaryUrl() {
        return null;
    }

    @Override public String buildTrialNotification(Context context, SharedPreferences prefs, String today) {
        return null;
    }
}
