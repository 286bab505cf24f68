package app.feature;

import android.util.Log;

import com.zenlanor.sports.wb.HttpTaskDelegate;

/**
 * Reply of a request whose result the screen does not wait for (kind 18: scan rule delete; the
 * list was already changed and saved locally). The reply is only logged.
 */
public final class IndexedCallback implements HttpTaskDelegate {
    public final int kind;

    public IndexedCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onBeginTask(String taskName) {
    }

    @Override
    public void onHttpTaskSuccess(String response, String taskName) {
        Log.d("IndexedCallback", taskName + " (" + kind + "): " + response);
    }

    @Override
    public boolean onHttpTaskError(Exception e, String errorMsg, String taskName) {
        Log.w("IndexedCallback", taskName + " (" + kind + ") failed: " + errorMsg, e);
        return true;
    }
}
