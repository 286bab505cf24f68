/*
 * Delivers two asynchronous results back into the condition editor: a preview of the rules'
 * matches and a list of saved user conditions. Each callback first checks isFinishingOrDestroyed()
 * and does nothing once the activity is going away, so a late result never touches a closing
 * screen.
 */
package app.listeners;

import app.alerts.AlertRules;
import app.alerts.ListCallback;
import app.alerts.ResultCallbackHolder;

import com.zenlanor.sports.activity.AlertConditionEditActivity;

import java.util.ArrayList;

public final class AlertConditionCallbacks implements ListCallback, ResultCallbackHolder {
    public final AlertConditionEditActivity activity;

    public AlertConditionCallbacks(AlertConditionEditActivity alertConditionEditActivity) {
        this.activity = alertConditionEditActivity;
    }

    @Override
    public void onResult(AlertRules alertRules) {
        AlertConditionEditActivity alertConditionEditActivity = this.activity;
        int i = AlertConditionEditActivity.ZERO_VALUE;
        if (!alertConditionEditActivity.isFinishingOrDestroyed()) {
            this.activity.preview = alertRules;
            this.activity.updatePreviewText();
        }
    }

    @Override
    public void onListReady(ArrayList arrayList) {
        AlertConditionEditActivity alertConditionEditActivity = this.activity;
        int i = AlertConditionEditActivity.ZERO_VALUE;
        if (!alertConditionEditActivity.isFinishingOrDestroyed()) {
            this.activity.userConditions.clear();
            this.activity.userConditions.addAll(arrayList);
            // An empty list still clears the stored conditions but leaves the form as it is; only
            // a non-empty list rebuilds it.
            if (!this.activity.userConditions.isEmpty()) {
                this.activity.rebuildForm();
            }
        }
    }
}
