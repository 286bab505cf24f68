/*
 * Receives an asynchronous result for the alert settings screen and, when it is a JSONObject,
 * stores it as the activity's current settings. Mode 0 also passes that object to AlertDigest.load
 * and shows a short toast every time, while any other mode re-renders the screen.
 */
package app.listeners;

import android.widget.Toast;

import app.alerts.AlertDigest;

import com.zenlanor.sports.activity.AlertSettingsActivity;

import org.json.JSONObject;

public final class AlertSettingsCallback implements Callback {
    public final int mode;
    public final AlertSettingsActivity activity;

    public AlertSettingsCallback(AlertSettingsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void accept(Object result) {
        // Results that are not a JSONObject, null included, leave activity.settings unchanged;
        // mode 0 still shows its toast in that case.
        switch (mode) {
            case 0:
                int i = AlertSettingsActivity.DEFAULT_MODE;

                if (result instanceof JSONObject) {
                    activity.settings = (JSONObject) result;
                    AlertDigest.load((JSONObject) result);
                }

                Toast.makeText(activity, 2131952152, Toast.LENGTH_SHORT).show();

                break;

            default:
                i = AlertSettingsActivity.DEFAULT_MODE;

                if (result instanceof JSONObject) {
                    activity.settings = (JSONObject) result;
                    activity.renderSettings();
                }

                break;
        }
    }
}
