/*
 * Maps a numeric level to the matching android.util.Log call through one shared instance; info,
 * verbose and error are static shortcuts that pass levels 3, 5 and 1.
 */
package sdklog;

import android.util.Log;

/**
 * Log for the login SDK code: levels 1 error, 2 warn, 3 info, 4 debug, 5 verbose, written to
 * android.util.Log.
 */
public final class SdkLog {
    private static final SdkLog INSTANCE = new SdkLog();

    public static SdkLog getInstance() {
        return INSTANCE;
    }

    public static void info(String tag, String msg) {
        INSTANCE.log(3, tag, msg, null);
    }

    public static void verbose(String tag, String msg) {
        INSTANCE.log(5, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable th) {
        INSTANCE.log(1, tag, msg, th);
    }

    /**
     * The throwable may be null, as the info and verbose shortcuts pass it.
     */
    public void log(int level, String tag, String msg, Throwable th) {
        switch (level) {
            case 1:
                Log.e(tag, msg, th);
                break;
            case 2:
                Log.w(tag, msg, th);
                break;
            case 3:
                Log.i(tag, msg, th);
                break;
            case 4:
                Log.d(tag, msg, th);
                break;
            // Any level outside 1 to 4, including 5, 0 and negative values, logs as verbose.
            default:
                Log.v(tag, msg, th);
                break;
        }
    }
}
