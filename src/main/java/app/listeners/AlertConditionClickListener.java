package app.listeners;

import android.view.View;

import com.zenlanor.sports.Model.AlertCondition;
import com.zenlanor.sports.activity.AlertConditionEditActivity;

/**
 * Click handlers that load a copy of the given condition into the editor.
 * Kind mapping:
 *  0     = take a copy of the condition as it is
 *  other = take a copy, give it a generated name and mark it as changed
 */
public final class AlertConditionClickListener implements View.OnClickListener {

    private static final int KIND_CANCEL = 0;

    public final int kind;
    public final AlertConditionEditActivity activity;
    public final AlertCondition condition;

    public AlertConditionClickListener(AlertConditionEditActivity activity, AlertCondition condition, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.condition = condition;
    }

    @Override
    public final void onClick(View v) {
        AlertCondition condition = this.condition;
        AlertConditionEditActivity activity = this.activity;
        switch (kind) {
            case KIND_CANCEL: {
                int zero = AlertConditionEditActivity.ZERO_VALUE;
                activity.getClass();
                // The editor gets a copy, not the passed condition itself.
                activity.condition = condition.copy();
                activity.rebuildForm();
                activity.schedulePreview();
                return;
            }
            default: {
                int zero = AlertConditionEditActivity.ZERO_VALUE;
                activity.getClass();
                AlertCondition copy = condition.copy();
                // Assigned before renaming, so copy and activity.condition are the same object
                // when dirty is set.
                activity.condition = copy;
                copy.named = false;
                // The generated name is built from the copied rules and the activity's meta.
                copy.name = AlertCondition.summary(activity.meta, copy.rules);
                activity.condition.dirty = true;
                // In both kinds the form is rebuilt before the preview is scheduled.
                activity.rebuildForm();
                activity.schedulePreview();
                return;
            }
        }
    }
}
