package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The fortune bar of the match list, as an edition supports it: FortuneBarSupportImpl where the
 * edition has the fortune feature, NoFortuneBarSupport otherwise. One shared instance.
 */
public abstract class ConfigReader {
    public static ConfigReader instance;

    /** Today's date (yyyy-MM-dd) as the fortune feature counts days. */
    public abstract String getShanghaiDate();

    public abstract boolean isSyncEnabled();

    /** A key that changes whenever the bar's text must be fetched again. */
    public abstract String buildSyncKey(SharedPreferences prefs, String today);

    /** The bar text for the summary the server sent, or null. */
    public abstract String buildNotificationText(Context context, JSONObject data);

    public abstract String buildSummaryUrl();

    /** The bar text from the locally stored trial, or null. */
    public abstract String buildTrialNotification(Context context, SharedPreferences prefs, String today);
}
