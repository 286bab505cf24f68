/*
 * Activity result callback for the match scan screen that refreshes its conditions only when the
 * launched screen returns RESULT_OK (-1). Cancelled or other result codes leave the screen
 * unchanged. Both mode branches do the same thing, so the mode value has no effect.
 */
package app.listeners;

import com.zenlanor.sports.activity.MatchScanActivity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class MatchScanResultListener implements ActivityResultCallback {

    public final int mode;
    public final MatchScanActivity activity;

    public MatchScanResultListener(MatchScanActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object event) {
        MatchScanActivity activity = this.activity;
        int mode = this.mode;
        ActivityResult e = (ActivityResult) event;
        switch (mode) {
            case 0: {
                if (e.getResultCode() == -1) {
                    activity.refreshConditions();
                }
                break;
            }
            default: {
                if (e.getResultCode() == -1) {
                    activity.refreshConditions();
                }
                break;
            }
        }
    }
}
