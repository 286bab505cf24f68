package app.alerts;

import android.app.Activity;
import android.view.View;

import app.analytics.NavigationTracker;
import com.zenlanor.sports.activity.VipPaymentActivity;
import app.navigation.ActivityNavigator;

/**
 * Click handler for the alert sheet. Mode 0 runs the optional action and opens the alert plan paywall; any other mode
 * runs the action or, without one, hands the activity to {@link ActivityNavigator}.
 */
public final class RunnableClickListener2 implements View.OnClickListener {

    public final int mode;
    public final Runnable action;
    public final Activity activity;

    public RunnableClickListener2(Runnable action, Activity activity, int mode) {
        this.mode = mode;
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            // The action runs before the paywall opens, and the pending screen is recorded before
            // the launch.
            case 0:
                if (action != null) {
                    action.run();
                }
                NavigationTracker.setPendingScreen("alert_sheet", "paywall");
                VipPaymentActivity.launch(activity, "alert_plan");
                return;
            default:
                // In other modes the action replaces navigation; ActivityNavigator is used only
                // when there is no action.
                if (action != null) {
                    action.run();
                } else {
                    ActivityNavigator.navigate(activity);
                }
                return;
        }
    }
}
