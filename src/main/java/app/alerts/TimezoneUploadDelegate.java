/*
 * HTTP delegate whose kind decides what a finished request does with the zone id it holds. Kind 0
 * stores the id under last_uploaded_tz in the tz_sync preferences when the body parses and has
 * success equal to 1. Other kinds parse the body the same way and pass the outcome to
 * EventTracker.recordSessionResult, and report false on a request error. Both error paths return
 * true.
 */
package app.alerts;

import android.content.Context;

import com.zenlanor.sports.MyApplication;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import app.analytics.EventTracker;

import org.json.JSONObject;

public final class TimezoneUploadDelegate implements HttpTaskDelegate {

    public final int kind;
    public final String timezoneId;

    public TimezoneUploadDelegate(String timezoneId, int kind) {
        this.kind = kind;
        this.timezoneId = timezoneId;
    }

    @Override
    public final void onBeginTask(String taskName) {
    }

    @Override
    public final void onHttpTaskSuccess(String responseBody, String taskName) {
        switch (kind) {
            case 0:
                // A parse failure or a success value other than 1 leaves the stored zone
                // unchanged.
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (json.optInt("success") == 1) {
                        MyApplication.instance
                                .getSharedPreferences("tz_sync", Context.MODE_PRIVATE)
                                .edit().putString("last_uploaded_tz", timezoneId).apply();
                    }
                } catch (Exception e) {
                    // ignore parse error
                }
                break;
            default:
                // An unparseable body counts as failure.
                boolean success = false;
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (json.optInt("success") == 1) {
                        success = true;
                    }
                } catch (Exception e) {
                    // parse error treated as failure
                }
                EventTracker.recordSessionResult(timezoneId, success);
                break;
        }
    }

    @Override
    public final boolean onHttpTaskError(Exception e, String taskName, String responseBody) {
        switch (kind) {
            case 0:
                // Kind 0 records nothing on error, so the previously stored zone stays.
                return true;
            default:
                EventTracker.recordSessionResult(timezoneId, false);
                return true;
        }
    }

    private void log(String message) {}

    private void report(String message) {}
}
