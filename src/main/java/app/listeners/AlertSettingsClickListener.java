/*
 * Click handler shared by several controls on the alert settings screen, where the mode fixed at
 * construction picks the action and target carries the string that action needs. Mode 0 posts an
 * empty JSON body to the tele_link settings URL through NetworkTaskManager, mode 1 opens email
 * binding with target as the current email, and any other mode posts a test request keyed by
 * target.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.alerts.AccountSecurityHolder;
import app.alerts.SportsHelper;
import app.http.NetworkTaskManager;

import com.zenlanor.sports.activity.AlertSettingsActivity;
import com.zenlanor.sports.activity.EmailBindingActivity;

public final class AlertSettingsClickListener implements View.OnClickListener {

    public final int mode;
    public final AlertSettingsActivity activity;
    public final String target;

    public AlertSettingsClickListener(AlertSettingsActivity activity, String target, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        AlertSettingsActivity activity = this.activity;
        String target = this.target;

        switch(mode) {
            case 0: {
                int DEFAULT_MODE = AlertSettingsActivity.DEFAULT_MODE;

                // The request is tagged "alert_tele_link", and its response goes to an
                // AccountSecurityHolder built from target, mode 0 and the activity.
                NetworkTaskManager.getInstance().fetchWithDefaults("alert_tele_link", SportsHelper.buildAlertSettingsKeyUrl("tele_link"), "POST", null, "{}", new AccountSecurityHolder(target, 0, activity));
                break;
            }

            case 1: {
                int DEFAULT_MODE = AlertSettingsActivity.DEFAULT_MODE;

                activity.startActivity(new Intent(activity, EmailBindingActivity.class).putExtra("current_email", target));
                break;
            }

            default: {
                int DEFAULT_MODE = AlertSettingsActivity.DEFAULT_MODE;

                // The key is built by prefixing target, so a target of "x" posts "test_tele_x";
                // target must be non-null because String.concat throws on null.
                activity.postSettings("test_tele_".concat(target), null, new PaddingInsetsListener(2131952167, 0, activity));
                break;
            }
        }
    }
}
