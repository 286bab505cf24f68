package app.alerts;

import android.content.Context;
import android.net.Uri;

import com.zenlanor.sports.R;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import org.json.JSONArray;
import org.json.JSONObject;

import app.http.NetworkTaskManager;

/**
 * Asks the server which matches satisfy a set of condition rules now, and describes the answer.
 */
public final class AlertPreviewHelper implements HttpTaskDelegate {
    public final ResultCallbackHolder callback;
    public final Runnable onError;

    public AlertPreviewHelper(ResultCallbackHolder callback, Runnable onError) {
        this.callback = callback;
        this.onError = onError;
    }

    /**
     * GET m3/alert/discover/custom with the rules, tier, days and period; a newer request under the
     * same job replaces a pending one. The reply goes to callback, a failure runs onError.
     */
    public static void requestPreview(String job, JSONArray rules, String tier, int days, String period, ResultCallbackHolder callback, Runnable onError) {
        Uri.Builder ub = SportsHelper.applyBaseUrl(new Uri.Builder());
        ub.appendPath("m3").appendPath("alert").appendPath("discover").appendPath("custom")
                .appendQueryParameter("period", period)
                .appendQueryParameter("tier", tier)
                .appendQueryParameter("days", String.valueOf(days))
                .appendQueryParameter("rules", rules.toString());
        SportsHelper.appendDeviceKey(ub);
        String url = SportsHelper.signUrl(ub);
        NetworkTaskManager.getInstance().cancelJob(job);
        NetworkTaskManager.getInstance().fetchWithDefaults(job, url, "GET", null, null, new AlertPreviewHelper(callback, onError));
    }

    /** "N matches now", "No match now", or "" while there is no answer. */
    public static String describePreview(Context context, AlertRules rules) {
        if (rules == null) {
            return "";
        }
        return rules.count > 0 ? context.getString(R.string.alert_preview_hits, rules.count) : context.getString(R.string.alert_preview_none);
    }

    @Override
    public void onBeginTask(String taskName) {
    }

    @Override
    public void onHttpTaskSuccess(String response, String taskName) {
        JSONObject data;
        try {
            JSONObject top = new JSONObject(response);
            data = top.optInt("success") == 1 ? top.optJSONObject("data") : null;
        } catch (Exception e) {
            data = null;
        }
        if (data == null) {
            onError.run();
            return;
        }
        callback.onResult(AlertRules.fromJson(data));
    }

    @Override
    public boolean onHttpTaskError(Exception e, String errorMsg, String taskName) {
        onError.run();
        return true;
    }
}
