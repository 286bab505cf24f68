/*
 * Writes a numeric value picked on the alert editing screen under a fixed key of the settings
 * JSON. It then runs the supplied follow-up, or refreshes the summary if there is none.
 */
package app.listeners;

import app.alerts.DoubleCallback;
import app.alerts.JsonUtil;
import com.zenlanor.sports.activity.AlertEditActivity;

import org.json.JSONObject;

public final class AlertValueCallback implements DoubleCallback {
    public final AlertEditActivity activity;
    public final boolean useDouble;
    public final String key;
    public final JSONObject settings;

    public AlertValueCallback(AlertEditActivity alertEditActivity, JSONObject settings, String key, boolean useDouble, Runnable onDone) {
        this.activity = alertEditActivity;
        this.settings = settings;
        this.key = key;
        this.useDouble = useDouble;
        this.onDone = onDone;
    }

    public final Runnable onDone;

    @Override
    public final void onValue(Double d) {
        String[] strArr = AlertEditActivity.OPTIONS;
        AlertEditActivity alertEditActivity = this.activity;
        alertEditActivity.getClass();
        // Values that are not decimal are stored rounded to an int.
        Number value = !this.useDouble ? (Number) Integer.valueOf((int) Math.round(d.doubleValue())) : d;
        // Math.round rounds half up, so 2.5 becomes 3 and -2.5 becomes -2. A null d throws when it
        // is unboxed.
        JsonUtil.put(this.settings, this.key, value);
        Runnable onDone = this.onDone;
        // A supplied Runnable replaces the summary refresh rather than adding to it.
        if (onDone != null) {
            onDone.run();
        } else {
            alertEditActivity.updateSummary();
        }
    }
}
