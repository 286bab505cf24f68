package app.listeners;

import com.zenlanor.sports.activity.MatchScanActivity;

import app.result.ActionEvent;
import app.result.ResultCallback;

/**
 * Both modes act the same way. Conditions refresh only when the result code is -1,
 * Activity.RESULT_OK. Cancelled or other results leave them unchanged.
 */
public final class MatchScanResultListener implements ResultCallback {

    public final int mode;
    public final MatchScanActivity activity;

    public MatchScanResultListener(MatchScanActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResult(Object event) {
        MatchScanActivity activity = this.activity;
        int mode = this.mode;
        // Any event that is not an ActionEvent throws ClassCastException.
        ActionEvent e = (ActionEvent) event;
        switch (mode) {
            case 0: {
                if (e.resultCode == -1) {
                    activity.refreshConditions();
                }
                break;
            }
            default: {
                if (e.resultCode == -1) {
                    activity.refreshConditions();
                }
                break;
            }
        }
    }
}
