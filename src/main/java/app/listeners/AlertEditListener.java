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

/**
 * Mode picks what onIndexSelected2 and onSelected update; onListReady and onResult ignore it.
 */
public final class AlertEditListener implements ResultCallbackHolder, IndexListener, ListCallback, OnSelectionListener {
    public final int mode;
    public final AlertEditActivity activity;

    public AlertEditListener(AlertEditActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onListReady(ArrayList items) {
        AlertEditActivity activity = this.activity;
        // Results that arrive while the activity is busy are dropped.
        if (!activity.isBusy()) {
            activity.listItems = items;
            // An empty list is stored but triggers no refresh, so the views keep what they last
            // showed.
            if (!items.isEmpty()) {
                activity.refreshViews();
            }
        }
    }

    public void removeEntry(String key) {
        this.activity.selectedEntries.remove(key);
    }

    @Override
    public void onIndexSelected2(int idx) {
        AlertEditActivity activity = this.activity;
        switch (mode) {
            case 1:
                // Index 1 means "live"; any other index means "pre".
                activity.matchStatus = idx == 1 ? "live" : "pre";
                activity.refreshViews();
                break;
            case 2:
                // idx must be a valid index into SportsHelper.periodTypes.
                activity.periodIndex = SportsHelper.periodTypes[idx];
                activity.refreshPeriod();
                break;
            case 3:
                activity.alertType = idx == 1 ? "digest" : "new";
                activity.refreshViews();
                break;
            case 4:
                // Index 0 resets the window to 0–90 and removes the "_range" marker. Otherwise the
                // marker is set, and a window still at 0–90 becomes 0–75; a custom window such as
                // 10–90 is kept.
                if (idx == 0) {
                    JsonUtil.put(activity.conditionJson, "from", 0);
                    JsonUtil.put(activity.conditionJson, "to", 90);
                    activity.conditionJson.remove("_range");
                } else {
                    JsonUtil.put(activity.conditionJson, "_range", Boolean.TRUE);
                    if (activity.conditionJson.optInt("to", 90) == 90 && activity.conditionJson.optInt("from", 0) == 0) {
                        JsonUtil.put(activity.conditionJson, "to", 75);
                    }
                }
                activity.refreshViews();
                break;
            default:
                activity.conditionKey = AlertEditActivity.scopeModes[idx];
                if ("cond".equals(activity.conditionKey)) {
                    // Choosing "cond" applies the initial condition only while pendingCondition is
                    // null; later it just refreshes. Other scopes drop the rules and clear the
                    // edited flag.
                    if (activity.pendingCondition == null) {
                        activity.applyCondition(activity.initialCondition);
                    } else {
                        activity.refreshCondition();
                    }
                } else {
                    activity.alertRules = null;
                    activity.rulesEdited = false;
                }
                boolean showRules;
                // conditionMode 3 shows rules only under "cond", mode 4 only outside it, and any
                // other mode always shows them. When hidden, the index is reset to 0 before the
                // refresh.
                if (activity.conditionMode == 3) {
                    showRules = "cond".equals(activity.conditionKey);
                } else if (activity.conditionMode == 4) {
                    showRules = !"cond".equals(activity.conditionKey);
                } else {
                    showRules = true;
                }
                if (!showRules) {
                    activity.resetIndex(0);
                }
                activity.refreshViews();
                break;
        }
    }

    @Override
    public void onSelected(int indexA, String valStr, String labelStr) {
        AlertEditActivity activity = this.activity;
        switch (mode) {
            case 7:
                // This flag is sticky: once value, index or label differs, it stays true. valStr
                // and labelStr must be non-null.
                activity.scopeChanged = activity.scopeChanged || !valStr.equals(activity.scopeValue)
                        || activity.scopeIndex != indexA
                        || !labelStr.equals(activity.scopeLabel);
                activity.scopeValue = valStr;
                activity.scopeIndex = indexA;
                activity.scopeLabel = labelStr;
                activity.refreshViews();
                break;
            default:
                // Stores valStr, not labelStr, as the period label, and indexA as the period
                // index.
                activity.periodLabel = valStr;
                activity.periodIndex = indexA;
                activity.refreshCondition();
                activity.refreshViews();
                break;
        }
    }

    @Override
    public void onResult(AlertRules alertRules) {
        AlertEditActivity activity = this.activity;
        // Rules that arrive while busy are dropped and not stored.
        if (activity.isBusy()) return;
        activity.alertRules = alertRules;
        activity.refreshViews();
    }
}
