package app.common;

import android.util.Log;

import com.zenlanor.sports.wb.HttpTaskDelegate;

/**
 * Reply to a report the match list sends without waiting for it (kind 17: a ticker tap); only a
 * failure is logged.
 */
public final class BellClickListener implements HttpTaskDelegate {
    public final int kind;

    public BellClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onBeginTask(String taskName) {
    }

    @Override
    public final void onHttpTaskSuccess(String response, String taskName) {
    }

    @Override
    public final boolean onHttpTaskError(Exception e, String errorMsg, String taskName) {
        Log.w("BellClickListener", "report " + taskName + " failed: " + errorMsg);
        return true;
    }
}
