package sdkutil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Numeric settings of the login SDK code, kept in shared preferences per app id.
 */
public final class SdkSettings {
    private static SdkSettings instance;
    private final SharedPreferences prefs;

    private SdkSettings(Context context, String appId) {
        this.prefs = context.getSharedPreferences("sdk_settings" + (appId == null ? "" : "_" + appId), Context.MODE_PRIVATE);
    }

    public static synchronized SdkSettings getInstance(Context context, String appId) {
        if (instance == null) {
            instance = new SdkSettings(context.getApplicationContext(), appId);
        }
        return instance;
    }

    /** The stored value, or 0 when the key was never set. */
    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }
}
