/*
 * Routes clicks on the big-goal detail screen's back control and its three tab headers to the
 * owning activity. The kind fixed at construction decides which action runs.
 */
package app.listeners;

import android.view.View;

import com.zenlanor.sports.activity.BigGoalDetailActivity;

public final class BigGoalTabClickListener implements View.OnClickListener {
    public final int kind;

    public final BigGoalDetailActivity activity;

    public BigGoalTabClickListener(BigGoalDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BigGoalDetailActivity activity = this.activity;
        int index;
        // Kind 0 closes the screen. Kinds 1 and 2 select tabs 0 and 1, and any other kind selects
        // tab 2, so for kinds 1 to 3 the tab index is kind minus one.
        switch (kind) {
            case 0:
                int initialCount = BigGoalDetailActivity.INITIAL_COUNT;
                activity.finish();

                return;
            case 1:
                int initialCount1 = BigGoalDetailActivity.INITIAL_COUNT;
                index = 0;
                activity.selectTab(index);

                return;
            case 2:
                int initialCount2 = BigGoalDetailActivity.INITIAL_COUNT;
                index = 1;
                activity.selectTab(index);

                return;
            default:
                int initialCount3 = BigGoalDetailActivity.INITIAL_COUNT;
                index = 2;
                activity.selectTab(index);

                return;
        }
    }
}
