/*
 * Moves a refresh of the scan screen onto the UI thread. Kind 0 can run on any thread and posts a
 * kind 1 copy through runOnUiThread. Any other kind calls refreshConditions directly, so it must
 * run on the UI thread.
 */
package app.listeners;

import com.zenlanor.sports.activity.MatchScanActivity;

public final class MatchScanRunnable implements Runnable {
    public final int kind;
    public final MatchScanActivity activity;

    public MatchScanRunnable(MatchScanActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MatchScanActivity activity = this.activity;
        switch (kind) {
            case 0:
                int zero = MatchScanActivity.zero;
                activity.runOnUiThread(new MatchScanRunnable(activity, 1));
                break;
            default:
                int zero2 = MatchScanActivity.zero;
                activity.refreshConditions();
                break;
        }
    }
}
