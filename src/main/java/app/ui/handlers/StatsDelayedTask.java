package app.ui.handlers;

import com.zenlanor.sports.fragment.StatsBasicFragment;

/**
 * Deferred refresh: mode 0 refreshes head-to-head, and any other mode refreshes home form.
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
                // runs only when D() and Y both hold.
                statsBasicFragment.pendingHeadToHeadRefresh = null;
                if (statsBasicFragment.isAdded() && statsBasicFragment.Y) {
                    statsBasicFragment.refreshHeadToHead();
                    break;
                }
                break;
            default:
                StatsBasicFragment statsBasicFragment2 = this.fragment;
                statsBasicFragment2.pendingHomeFormRefresh = null;
                if (statsBasicFragment2.isAdded() && statsBasicFragment2.Y) {
                    statsBasicFragment2.refreshHomeForm();
                    break;
                }
                break;
        }
    }
}
