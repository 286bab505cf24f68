/*
 * Routes callbacks from the alert editing pickers, list loads and rule fetches back into the alert
 * edit screen. The mode fixed at construction decides which setting a callback changes. Each
 * callback writes fields on the activity and then rebuilds the form, requests a preview, or does
 * both, so all state lives on the activity. Results that load in the background (the condition
 * list and the rules) are dropped once the activity is finishing or destroyed.
 */
package app.listeners;

import app.alerts.AlertRules;
import app.alerts.IndexListener;
import app.alerts.JsonUtil;
import app.alerts.ListCallback;
import app.alerts.OnSelectionListener;
import app.alerts.ResultCallbackHolder;
import app.alerts.SportsHelper;
import com.zenlanor.sports.activity.AlertEditActivity;

import java.util.ArrayList;

public final class AlertEditListener implements ResultCallbackHolder, IndexListener, ListCallback, OnSelectionListener {
    /**
     * Selects the branch taken in onIndexSelected2 (1 to 4, anything else is scope) and in
     * onSelected (7, anything else is the main alert).
     */
    public final int mode;
    public final AlertEditActivity activity;

    public AlertEditListener(AlertEditActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onListReady(ArrayList items) {
        AlertEditActivity activity = this.activity;
        // The condition list is stored even when it is empty, but the form is rebuilt only when
        // there are items, so an empty load leaves the current form as it is.
        if (!activity.isFinishedOrDestroyed()) {
            activity.mineConditions = items;
            if (!items.isEmpty()) {
                activity.rebuildForm();
            }
        }
    }

    public void removeEntry(String key) {
        // Drops the entry stored under key from the activity's errors collection, so that field no
        // longer reports an error.
        this.activity.errors.remove(key);
    }

    @Override
    public void onIndexSelected2(int idx) {
        AlertEditActivity activity = this.activity;
        switch (mode) {
            case 1:
                // Index 1 means live, and every other index, including 0, falls back to pre.
                activity.phase = idx == 1 ? "live" : "pre";
                activity.rebuildForm();
                break;
            case 2:
                // idx indexes SportsHelper.periodTypes directly and must be in range; a period
                // change refreshes only the preview, not the form.
                activity.days = SportsHelper.periodTypes[idx];
                activity.requestPreview();
                break;
            case 3:
                activity.mode = idx == 1 ? "digest" : "new";
                activity.rebuildForm();
                break;
            case 4:
                // Index 0 resets the trigger to the full window of 0 to 90 and clears the _range
                // flag; any other index marks a custom range.
                if (idx == 0) {
                    JsonUtil.put(activity.trigger, "from", 0);
                    JsonUtil.put(activity.trigger, "to", 90);
                    activity.trigger.remove("_range");
                } else {
                    JsonUtil.put(activity.trigger, "_range", Boolean.TRUE);
                    // Missing keys read as 0 and 90, so only an untouched full window is narrowed:
                    // from 0 and to 90 becomes 0 to 75. A range the user already edited is kept.
                    if (activity.trigger.optInt("to", 90) == 90 && activity.trigger.optInt("from", 0) == 0) {
                        JsonUtil.put(activity.trigger, "to", 75);
                    }
                }
                activity.rebuildForm();
                break;
            default:
                activity.scope = AlertEditActivity.SCOPE_KEYS[idx];
                // The cond scope needs a condition: with none chosen yet the preset at metaIndex
                // is selected, otherwise the preview is refreshed. Other scopes discard any loaded
                // rules and the loading flag.
                if ("cond".equals(activity.scope)) {
                    if (activity.condition == null) {
                        activity.selectPreset(activity.metaIndex);
                    } else {
                        activity.requestPreview();
                    }
                } else {
                    activity.rules = null;
                    activity.rulesLoading = false;
                }
                boolean showRules;
                // Trigger index 3 is allowed only with the cond scope and index 4 only without it.
                // For example, with triggerIndex 3 and the scope switched away from cond, the
                // trigger falls back to 0.
                if (activity.triggerIndex == 3) {
                    showRules = "cond".equals(activity.scope);
                } else if (activity.triggerIndex == 4) {
                    showRules = !"cond".equals(activity.scope);
                } else {
                    showRules = true;
                }
                if (!showRules) {
                    activity.setTriggerIndex(0);
                }
                activity.rebuildForm();
                break;
        }
    }

    @Override
    public void onSelected(int indexA, String valStr, String labelStr) {
        AlertEditActivity activity = this.activity;
        switch (mode) {
            case 7:
                // needsCheck is sticky and stays true once set; otherwise it turns true when tier,
                // days or sample differ from the stored values, so the comparison must run before
                // they are overwritten.
                activity.needsCheck = activity.needsCheck || !valStr.equals(activity.condTier)
                        || activity.condDays != indexA
                        || !labelStr.equals(activity.condSample);
                activity.condTier = valStr;
                activity.condDays = indexA;
                activity.condSample = labelStr;
                activity.rebuildForm();
                break;
            default:
                // Other modes store tier and days for the main alert and refresh both the preview
                // and the form.
                activity.tier = valStr;
                activity.days = indexA;
                activity.requestPreview();
                activity.rebuildForm();
                break;
        }
    }

    @Override
    public void onResult(AlertRules alertRules) {
        AlertEditActivity activity = this.activity;
        // Rules that arrive after the screen has closed are ignored.
        if (activity.isFinishedOrDestroyed()) return;
        activity.rules = alertRules;
        activity.rebuildForm();
    }
}
