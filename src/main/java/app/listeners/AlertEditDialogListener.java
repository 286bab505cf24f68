/*
 * Turns a button press in a dialog shown over the alert edit screen into one of four outcomes,
 * chosen by the kind fixed at construction. Kind 0 opens the VIP payment screen tagged
 * "alert_limit" and leaves the edit screen open. Kinds 1 and 2 first open another screen and then
 * close this one, and any other kind just closes it.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import com.zenlanor.sports.activity.AlertEditActivity;
import com.zenlanor.sports.activity.AlertSettingsActivity;
import com.zenlanor.sports.activity.VipPaymentActivity;

import app.navigation.ActivityNavigator;

public final class AlertEditDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final AlertEditActivity activity;

    public AlertEditDialogListener(AlertEditActivity activity, int kind) {this.kind = kind;this.activity = activity;}

    @Override
    public final void onClick(DialogInterface d, int w) {
        Activity activity = this.activity;
        // The pressed button index and the dialog are ignored, so only kind decides what happens.
        switch (kind) {
            case 0:
                VipPaymentActivity.launch(activity, "alert_limit");
                return;
            case 1:
                ActivityNavigator.openNavigation(activity);
                activity.finish();
                return;
            case 2:
                AlertSettingsActivity.open(activity);
                activity.finish();
                return;
            default:
                activity.finish();
                return;
        }
    }
}
