package app.feature;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zenlanor.sports.wb.HttpTaskDelegate;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Teenager-mode settings kept in the "UserConfig" preferences: the on/off flag, the guardian PIN
 * hash and today's usage time, which starts again at 0 on a new day. As an HTTP delegate it logs
 * the outcome of saving the push settings.
 */
public final class LoaderConfig implements HttpTaskDelegate {
    private static final String TAG = "LoaderConfig";
    private static final LoaderConfig INSTANCE = new LoaderConfig();

    public static LoaderConfig getInstance() {
        return INSTANCE;
    }

    public static LoaderConfig getConfig() {
        return INSTANCE;
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** Usage recorded today; a stamp from another day counts as 0 and is reset. */
    public static long getUsageTodayMillis(Context context) {
        SharedPreferences prefs = getPrefs(context);
        String today = today();
        if (!today.equals(prefs.getString("pref_teenager_mode_usage_date", null))) {
            prefs.edit().putString("pref_teenager_mode_usage_date", today)
                    .putLong("pref_teenager_mode_usage_ms_today", 0L).apply();
            return 0L;
        }
        return prefs.getLong("pref_teenager_mode_usage_ms_today", 0L);
    }

    /** Time used so far today, which the daily limit is checked against. */
    public static long getSessionMillis(Context context) {
        return getUsageTodayMillis(context);
    }

    /** Records the day on which the daily limit was reached. */
    public static void onDailyLimitReached(Context context) {
        getPrefs(context).edit().putString("pref_teenager_mode_limit_date", today()).apply();
    }

    /** SHA-256 of the PIN as lower-case hex. */
    public static String hashPin(String pin) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(pin.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBeginTask(String taskName) {
    }

    @Override
    public void onHttpTaskSuccess(String response, String taskName) {
        Log.d(TAG, taskName + " saved");
    }

    @Override
    public boolean onHttpTaskError(Exception e, String errorMsg, String taskName) {
        Log.e(TAG, taskName + " failed: " + errorMsg, e);
        return true;
    }
}
