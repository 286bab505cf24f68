/*
 * Writes picker choices into one rule's JSON array and refreshes the editor summary after each
 * change. onValue stores the threshold at index 2 and onIndexSelected2 stores the operator at
 * index 1, both through putSafely.
 */
package app.listeners;

import app.alerts.DoubleCallback;
import app.alerts.IndexListener;

import com.zenlanor.sports.activity.AlertConditionEditActivity;

import org.json.JSONArray;

public final class AlertConditionPickListener implements IndexListener, DoubleCallback {
    public final AlertConditionEditActivity activity;
    public final JSONArray rules;

    public AlertConditionPickListener(AlertConditionEditActivity alertConditionEditActivity, JSONArray jSONArray) {
        this.activity = alertConditionEditActivity;
        this.rules = jSONArray;
    }

    @Override
    public void onValue(Double d) {
        int i = AlertConditionEditActivity.ZERO_VALUE;
        AlertConditionEditActivity alertConditionEditActivity = this.activity;
        AlertConditionEditActivity.putSafely(this.rules, 2, d);
        alertConditionEditActivity.updateSummary();
    }

    @Override
    public void onIndexSelected2(int i) {
        int i2 = AlertConditionEditActivity.ZERO_VALUE;
        AlertConditionEditActivity alertConditionEditActivity = this.activity;
        // Only index 1 maps to "<="; every other index, for example 0 or 2, yields ">=".
        AlertConditionEditActivity.putSafely(this.rules, 1, i == 1 ? "<=" : ">=");
        alertConditionEditActivity.updateSummary();
    }
}
