/*
 * Runs one of three steps for the alert condition editor, chosen by mode. Mode 0 hides the loading
 * bar, loads the discovery metadata and rebuilds the form. Mode 1 either shows an empty preview or
 * asks AlertPreviewHelper for one, passing it callbacks and a mode 2 runnable. Mode 2, and any
 * other value, marks the preview as loading.
 */
package app.listeners;

import app.alerts.AlertRules;
import app.alerts.AlertPreviewHelper;

import com.zenlanor.sports.Model.AlertDiscoverMeta;
import com.zenlanor.sports.activity.AlertConditionEditActivity;

public final class AlertConditionRunnable implements Runnable {
    public final int mode;
    public final AlertConditionEditActivity activity;

    public AlertConditionRunnable(AlertConditionEditActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        AlertConditionEditActivity activity = this.activity;
        switch (mode) {
            case 0: {
                int flag = AlertConditionEditActivity.ZERO_VALUE;
                // Nothing is touched once the activity is finishing or destroyed.
                if (!activity.isFinishingOrDestroyed()) {
                    activity.loadingBar.setVisibility(8);
                    activity.meta = AlertDiscoverMeta.get();
                    activity.rebuildForm();
                    break;
                }
                break;
            }
            case 1:
                // With no rules, or with keys still pending, an empty AlertRules result is shown
                // and no request is sent.
                if (activity.condition.rules.length() == 0 || !activity.pendingKeys.isEmpty()) {
                    activity.preview = new AlertRules(0);
                    activity.updatePreviewText();
                    break;
                } else {
                    AlertPreviewHelper.requestPreview("alert_cond_preview", activity.condition.rules, activity.tier, activity.days, activity.period, new AlertConditionCallbacks(activity), new AlertConditionRunnable(activity, 2));
                    break;
                }
            default: {
                int flag = AlertConditionEditActivity.ZERO_VALUE;
                if (!activity.isFinishingOrDestroyed()) {
                    activity.previewLoading = true;
                    activity.updatePreviewText();
                    break;
                }
                break;
            }
        }
    }

}
