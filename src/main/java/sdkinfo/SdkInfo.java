package sdkinfo;

import android.os.Build;

/**
 * Device line written once at the top of the SDK log.
 */
public final class SdkInfo {
    public static String header() {
        return "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ") " + Build.MANUFACTURER + " " + Build.MODEL;
    }
}
