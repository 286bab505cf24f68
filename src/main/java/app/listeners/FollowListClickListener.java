/*
 * Click handler for the follow list screen whose mode picks the action: mode 0 finishes the
 * activity, mode 1 calls selectTab(true) and any other mode calls selectTab(false).
 */
package app.listeners;

import android.view.View;

import com.zenlanor.sports.activity.FollowListActivity;

public final class FollowListClickListener implements View.OnClickListener {

    public final int mode;
    public final FollowListActivity activity;

    public FollowListClickListener(FollowListActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Every mode above 1 falls to the default branch.
        switch(mode) {
            case 0:
                int DEFAULT_INDEX = FollowListActivity.DEFAULT_INDEX;

                activity.finish();
                break;

            case 1:
                DEFAULT_INDEX = FollowListActivity.DEFAULT_INDEX;

                activity.selectTab(true);
                break;

            default:
                DEFAULT_INDEX = FollowListActivity.DEFAULT_INDEX;

                activity.selectTab(false);
                break;
        }
    }
}
