/*
 * Applies the result of a follow request to the plan detail screen: it re-enables the follow
 * button, then updates the follow state and shows a message.
 */
package app.listeners;

import android.widget.Toast;

import app.alerts.SportsHelper;

import com.zenlanor.sports.activity.PlanDetailActivity;

public final class PlanDetailRunnable implements Runnable {
    public final PlanDetailActivity activity;
    public final int resultCode;
    public final boolean success;

    public PlanDetailRunnable(PlanDetailActivity activity, int resultCode, boolean success) {
        this.activity = activity;
        this.resultCode = resultCode;
        this.success = success;
    }

    @Override
    public final void run() {
        PlanDetailActivity activity = this.activity;
        activity.followButton.setEnabled(true);
        // Only resultCode 1 reads the success flag, which picks one of two messages and notifies
        // channels on success. Any other code leaves the follow state alone and shows a fixed
        // message.
        if (resultCode == 1) {
            boolean success = this.success;
            activity.setFollowState(success);
            Toast.makeText(activity, activity.getString(success ? 2131954146 : 2131954157), 0).show();
            if (success) {
                SportsHelper.notifyChannels(activity);
            }
        } else {
            Toast.makeText(activity, activity.getString(2131954144), 0).show();
        }
    }

}
