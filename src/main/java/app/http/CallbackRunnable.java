/*
 * Wraps a MatchStatCallback that is also a Fragment as a Runnable so it can be posted for later.
 * The mode chosen at construction decides whether run() resets the callback or delivers an empty
 * result.
 */
package app.http;

import androidx.fragment.app.Fragment;

public final class CallbackRunnable implements Runnable {
    public final int mode;
    public final Fragment target;

    public CallbackRunnable(MatchStatCallback matchStatCallback, int mode) {
        this.mode = mode;
        // The callback must also be a Fragment, or this cast throws ClassCastException at construction.
        this.target = (Fragment) matchStatCallback;
    }

    @Override
    public final void run() {
        // Mode 0 calls reset(). Any other value, not just 1, delivers onStatsLoaded with both
        // arguments null.
        switch (mode) {
            case 0: {
                ((MatchStatCallback) target).reset();
                return;
            }
            default: {
                ((MatchStatCallback) target).onStatsLoaded(null, null);
                return;
            }
        }
    }
}
