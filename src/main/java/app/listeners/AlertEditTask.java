/*
 * Runs one UI step on an AlertEditActivity, chosen by the action code fixed at construction. Codes
 * 0, 3 and 6 and the default branch first check that the activity is not finished or destroyed;
 * the other codes act on it directly. Most branches end in rebuildForm so the form shows changed
 * fields such as the trigger minute range. Codes 4 and 11 open an edit dialog whose
 * AlertEditListener carries its own code, 7 or 8. Codes 5, 7 and 10 set resumePending, and 5 and 7
 * then open alert settings.
 */
package app.listeners;

import com.zenlanor.sports.activity.AlertEditActivity;
import com.zenlanor.sports.activity.AlertSettingsActivity;

import app.alerts.JsonUtil;
import app.alerts.SportsHelper;
import com.zenlanor.sports.Model.AlertDiscoverMeta;

public final class AlertEditTask implements Runnable {
    /**
     * Selects the branch in run: 0 to 13 have their own cases, and any other value, such as 14 or
     * -1, takes the default branch.
     */
    public final int action;
    public final AlertEditActivity activity;

    public AlertEditTask(AlertEditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        AlertEditActivity activity = this.activity;
        switch (action) {
            case 0: {
                String[] options = AlertEditActivity.OPTIONS;
                // Only codes 0, 3 and 6 and the default branch skip their work on a finished or
                // destroyed activity; the other codes run regardless.
                if (!activity.isFinishedOrDestroyed()) {
                    activity.saveButton.setEnabled(true);
                    activity.onSave();
                }
                break;
            }

            case 1: {
                String[] options = AlertEditActivity.OPTIONS;
                activity.openLeaguePicker();
                break;
            }

            case 2: {
                String[] options = AlertEditActivity.OPTIONS;
                activity.openConditionEditor();
                break;
            }

            case 3: {
                String[] options = AlertEditActivity.OPTIONS;
                if (!activity.isFinishedOrDestroyed()) {
                    activity.rulesLoading = false;
                    activity.rebuildForm();
                }
                break;
            }

            case 4: {
                String[] options = AlertEditActivity.OPTIONS;
                // The dialog starts from the activity's current condition values, and its listener
                // uses code 7 rather than the 8 used by case 11.
                SportsHelper.showAlertEditDialog(activity, activity.conditionType(), activity.phase, activity.condTier, activity.condDays, activity.condSample,
                        null, new AlertEditListener(activity, 7));
                break;
            }

            case 5:
                activity.resumePending = true;
                AlertSettingsActivity.open(activity);
                break;

            case 6: {
                String[] options = AlertEditActivity.OPTIONS;
                if (!activity.isFinishedOrDestroyed()) {
                    activity.rebuildForm();
                }
                break;
            }

            case 7:
                activity.resumePending = true;
                AlertSettingsActivity.open(activity);
                break;

            case 8:
                // Keep the minute range at least 15 wide, within 0..90
                if (activity.trigger.optInt("from", 0) >= activity.trigger.optInt("to", 90)) {
                    // Example: from 80 and to 70 gives to = min(90, 95) = 90; from 20 and to 20
                    // gives to = 35.
                    JsonUtil.put(activity.trigger, "to",
                            Math.min(90, activity.trigger.optInt("from", 0) + 15));
                }
                activity.rebuildForm();
                break;

            case 9:
                if (activity.trigger.optInt("to", 90) <= activity.trigger.optInt("from", 0)) {
                    // Example: to 10 and from 20 gives from = max(0, -5) = 0; to 60 and from 60
                    // gives from = 45.
                    JsonUtil.put(activity.trigger, "from",
                            Math.max(0, activity.trigger.optInt("to", 90) - 15));
                }
                activity.rebuildForm();
                break;

            case 10:
                activity.resumePending = true;
                break;

            case 11:
                // Unlike case 4, the dialog opens with the fixed type "drop" and starting value
                // "10", and passes the activity's tier and days instead of the condition fields.
                SportsHelper.showAlertEditDialog(activity, "drop", activity.phase, activity.tier, activity.days, "10",
                        null, new AlertEditListener(activity, 8));
                break;

            case 12: {
                String[] options = AlertEditActivity.OPTIONS;
                activity.updateSummary();
                break;
            }

            case 13: {
                String[] options = AlertEditActivity.OPTIONS;
                activity.rebuildForm();
                break;
            }

            default: {
                String[] options = AlertEditActivity.OPTIONS;
                if (!activity.isFinishedOrDestroyed()) {
                    // A preset is picked from metaIndex only in range mode, with discover metadata
                    // present, scope "cond" and no condition chosen yet; the form is rebuilt
                    // either way.
                    if (activity.rangeMode && AlertDiscoverMeta.get() != null && "cond".equals(activity.scope)) {
                        if (activity.condition == null) {
                            activity.selectPreset(activity.metaIndex);
                        }
                    }
                    activity.rebuildForm();
                }
                break;
            }
        }
    }
}
