package app.ui.handlers;

import com.zenlanor.sports.fragment.StatsBasicFragment;

/**
 * Deferred refresh: mode 0 refreshes the home form list, and any other mode the away form list.
 */
public final class StatsDelayedTask implements Runnable {
    public final int mode;
    public final StatsBasicFragment fragment;

    public StatsDelayedTask(StatsBasicFragment statsBasicFragment, int mode) {
        this.mode = mode;
        this.fragment = statsBasicFragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                StatsBasicFragment statsBasicFragment = this.fragment;
                // The pending reference is cleared whether or not the refresh runs. The refresh
                // runs only when isAdded() and dataLoaded both hold.
                statsBasicFragment.homeDelayedTask = null;
                if (statsBasicFragment.isAdded() && statsBasicFragment.dataLoaded) {
                    statsBasicFragment.renderHomeRecentList();
                    break;
                }
                break;
            default:
                StatsBasicFragment statsBasicFragment2 = this.fragment;
                statsBasicFragment2.awayDelayedTask = null;
                if (statsBasicFragment2.isAdded() && statsBasicFragment2.dataLoaded) {
                    statsBasicFragment2.renderAwayRecentList();
                    break;
                }
                break;
        }
    }
}
