/*
 * Routes choices from the alert editing screen's pickers into the alert's settings JSON and then
 * refreshes that screen. Each instance serves one picker. The mode fixed at construction decides
 * which key is written and whether the whole form is rebuilt or only the summary is updated. The
 * settings object is held by reference, so writes here land in the same object the activity passed
 * in. onCode stores an integer count under its own key whatever the mode.
 */
package app.listeners;

import app.alerts.IndexListener;
import app.alerts.IntCallback;
import app.alerts.JsonUtil;
import com.zenlanor.sports.activity.AlertEditActivity;

import org.json.JSONObject;

public final class AlertEditCallback implements IndexListener, IntCallback {
    /**
     * 0 is the market, 1 the kickoff minute, 2 the odds comparison, 3 the direction, and any other
     * value a second comparison.
     */
    public final int mode;
    public final AlertEditActivity activity;
    public final JSONObject settings;

    public AlertEditCallback(AlertEditActivity alertEditActivity, JSONObject jSONObject, int i) {
        this.mode = i;
        this.activity = alertEditActivity;
        this.settings = jSONObject;
    }

    @Override
    public final void onIndexSelected2(int i) {
        JSONObject jSONObject = this.settings;
        AlertEditActivity alertEditActivity = this.activity;
        switch (this.mode) {
            case 0:
                String[] strArr = AlertEditActivity.OPTIONS;
                alertEditActivity.getClass();
                // i indexes the activity's static array directly, so an index outside it throws.
                JsonUtil.put(jSONObject, "mk", AlertEditActivity.OPEN_MARKETS[i]);
                alertEditActivity.rebuildForm();
                return;
            case 1:
                String[] strArr2 = AlertEditActivity.OPTIONS;
                alertEditActivity.getClass();
                JsonUtil.put(jSONObject, "min", AlertEditActivity.KICKOFF_MINUTES[i]);
                alertEditActivity.rebuildForm();
                return;
            case 2:
                String[] strArr3 = AlertEditActivity.OPTIONS;
                alertEditActivity.getClass();
                // Index 1 means less-or-equal, and every other index falls to greater-or-equal.
                String str = i == 1 ? "<=" : ">=";
                JsonUtil.put(jSONObject, "op", str);
                // This runs before the form rebuild, so the odds value is updated from the new
                // operator first.
                alertEditActivity.updateOddsValue(jSONObject);
                alertEditActivity.rebuildForm();
                return;
            case 3:
                String[] strArr4 = AlertEditActivity.OPTIONS;
                alertEditActivity.getClass();
                String str2 = i == 1 ? "rise" : "fall";
                JsonUtil.put(jSONObject, "dir", str2);
                alertEditActivity.rebuildForm();
                return;
            default:
                String[] strArr5 = AlertEditActivity.OPTIONS;
                alertEditActivity.getClass();
                // This branch writes short word codes to the same op key and only refreshes the
                // summary, without rebuilding the form.
                String str3 = i == 1 ? "le" : "ge";
                JsonUtil.put(jSONObject, "op", str3);
                alertEditActivity.updateSummary();
                return;
        }
    }

    @Override
    public final void onCode(int i) {
        String[] strArr = AlertEditActivity.OPTIONS;
        AlertEditActivity alertEditActivity = this.activity;
        alertEditActivity.getClass();
        // The count is stored as a boxed Integer under the n key.
        JsonUtil.put(this.settings, "n", Integer.valueOf(i));
        alertEditActivity.updateSummary();
    }
}
