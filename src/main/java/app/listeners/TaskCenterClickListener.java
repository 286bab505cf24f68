/*
 * Maps a mode fixed at construction to one click action on the task center screen. These actions
 * are opening level details or coupons, posting the check-in request, sending MainActivity to a
 * tab, showing the share sheet, or closing the screen. The check-in reply is passed to a
 * TaskCenterResponseHandler built with mode 2. Any mode not listed falls back to level details,
 * the same as mode 0.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.alerts.SportsHelper;
import app.http.NetworkTaskManager;

import com.zenlanor.sports.activity.LevelDetailActivity;
import com.zenlanor.sports.activity.MainActivity;
import com.zenlanor.sports.activity.MyCouponsActivity;
import com.zenlanor.sports.activity.TaskCenterActivity;
import com.zenlanor.sports.fragment.ShareAppBottomSheet;

/**
 * A general-purpose {@link View.OnClickListener} for the TaskCenter page.
 *
 * A single class handles many different click actions in TaskCenterActivity
 * instead of having a separate listener class for each button.
 */
public final class TaskCenterClickListener implements View.OnClickListener {

    public final TaskCenterActivity activity;
    public final int mode;

    /**
     * Constructs a new TaskCenterClickListener with both the host activity
     * and the mode.
     *
     * @param activity The TaskCenterActivity instance.
     * @param mode     The mode indicating which click behavior to handle.
     */
    public TaskCenterClickListener(TaskCenterActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                activity.startActivity(new Intent(activity, LevelDetailActivity.class));
                break;
            // Modes 1 and 2 open the same coupons screen.
            case 1:
                activity.startActivity(new Intent(activity, MyCouponsActivity.class));
                break;
            case 2:
                activity.startActivity(new Intent(activity, MyCouponsActivity.class));
                break;
            // This method disables the check-in button but never re-enables it, so the button
            // stays off until other code turns it back on.
            case 3: {
                // Disable the button while the check-in request is running
                activity.checkinButton.setEnabled(false);
                Uri.Builder builder = new Uri.Builder();
                SportsHelper.appendBaseUri(builder);
                com.huawei.secure.android.common.ssl.AppHelpers.appendThreePathsAndUserId(builder, "m3", "task", "checkin", "u");
                String url = SportsHelper.buildUrl(builder);
                // The request is tagged "task_checkin" and sent as POST, with null passed for the
                // two arguments before the handler.
                NetworkTaskManager.getInstance().request("task_checkin", url, "POST", null, null,
                        new TaskCenterResponseHandler(activity, 2));
                break;
            }
            case 4: {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("switch_tab", "tab_live");
                // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and hands
                // it switch_tab rather than stacking a new copy. Finishing afterwards removes the
                // task center from the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            case 5:
                // The sheet is built from two string resources and shown under the tag
                // "share_app".
                ShareAppBottomSheet.newInstance(activity.getString(2131954874), activity.getString(2131954682))
                        .show(activity.getSupportFragmentManager(), "share_app");
                break;
            case 6: {
                // Works the same way as mode 4, but asks MainActivity for the discover tab.
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("switch_tab", "tab_discover");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            // Mode 7 only closes this screen, without starting anything.
            case 7:
                activity.finish();
                break;
            default:
                activity.startActivity(new Intent(activity, LevelDetailActivity.class));
                break;
        }
    }
}
