/*
 * Refreshes a match list settings screen when run; both branches call refreshDetailViews, so every
 * action value gives the same result.
 */
package app.listeners;

import com.zenlanor.sports.activity.MatchListSettingsActivity;

public final class SettingsRefreshRunnable implements Runnable {
    public final int action;
    public final MatchListSettingsActivity activity;

    public SettingsRefreshRunnable(MatchListSettingsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MatchListSettingsActivity activity = this.activity;
        switch (this.action) {
            case 0:
                int mode = MatchListSettingsActivity.defaultMode;
                activity.refreshDetailViews();
                return;
            default:
                int defaultMode = MatchListSettingsActivity.defaultMode;
                activity.refreshDetailViews();
                return;
        }
    }
}
