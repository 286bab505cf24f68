/*
 * Dispatches clicks on the alert editing page by action code, each case acting directly on the
 * activity's fields and methods: opening match lists, toggling limits, starting the condition
 * editor, going back or saving. Actions 0 to 6 have their own cases and any other value saves.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.AlertConditionEditActivity;
import com.zenlanor.sports.activity.AlertEditActivity;
import com.zenlanor.sports.activity.AlertMatchListActivity;

import app.alerts.JsonUtil;
import app.analytics.EventTracker;

/**
 * 预警编辑页各入口控件点击分发器。
 */
public final class AlertEditClickListener implements View.OnClickListener {

    public final int action;
    public final AlertEditActivity activity;

    public AlertEditClickListener(AlertEditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AlertEditActivity a = activity;
        switch (action) {
            case 0:
                // Opens the match list only when the rule set has at least one entry and a
                // condition exists; otherwise the click does nothing.
                if (a.rules != null && a.rules.count > 0 && a.condition != null) {
                    AlertMatchListActivity.start(a, a.condition.rules, a.tier, a.phase, a.days);
                }
                return;
            case 1:
                // Turning limits off resets the trigger's lim entry to the default rule set before
                // the form is rebuilt, so earlier limit values are dropped.
                a.hasLimits = !a.hasLimits;
                if (!a.hasLimits) {
                    JsonUtil.put(a.trigger, "lim", JsonUtil.defaultRuleSet());
                }
                a.rebuildForm();
                return;
            case 2:
                EventTracker.logEvent("alert_cond_new", null, null, null, EventTracker.params("entry", "alert_edit"));
                // The event is logged before the editor starts; request code 41 is what the
                // activity's result handling sees for this launch.
                a.startActivityForResult(AlertConditionEditActivity.newIntent(a, null, a.tier, a.days, a.phase, true), 41);
                return;
            case 3:
                a.openConditionEditor();
                return;
            case 4:
                // In "cond" mode with no condition yet, this button submits like action 3.
                // Otherwise it clears the unsaved-changes state, restores the save label and opens
                // the chosen trigger's own form (back returns to the range form).
                if ("cond".equals(a.scope) && a.condition == null) {
                    a.openConditionEditor();
                } else {
                    a.needsCheck = false;
                    a.saveButton.setText(R.string.cond_save);
                    a.backHandled = false;
                    a.rebuildForm();
                }
                return;
            case 5:
                a.onBackPressed();
                return;
            case 6:
                // Unlike action 0 this only requires a condition, not a non-empty rule set.
                if (a.condition != null) {
                    AlertMatchListActivity.start(a, a.condition.rules, a.tier, a.phase, a.days);
                }
                return;
            default:
                a.onSave();
        }
    }
}
