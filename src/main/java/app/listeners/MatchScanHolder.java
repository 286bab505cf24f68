package app.listeners;

import com.zenlanor.sports.activity.MatchScanActivity;

/**
 * Keeps a reference to a MatchScanActivity.
 */
public final class MatchScanHolder {

    /**
     * Set once in the constructor and final, so the holder always refers to the same activity.
     */
    public final MatchScanActivity activity;

    public MatchScanHolder(MatchScanActivity activity) {
        this.activity = activity;
    }
}
