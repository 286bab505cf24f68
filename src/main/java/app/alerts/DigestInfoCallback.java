package app.alerts;

import com.zenlanor.sports.wb.HttpTaskDelegate;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Receives the alert settings that AlertDigest.runWhenReady asked for: loads the digest fields and
 * runs the queued tasks. A failed request drops the queue, so the next call asks again.
 */
public final class DigestInfoCallback implements HttpTaskDelegate {
    public final int kind;

    public DigestInfoCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onBeginTask(String taskName) {
    }

    @Override
    public void onHttpTaskSuccess(String response, String taskName) {
        AlertDigest.fetching = false;
        JSONObject data = null;
        try {
            JSONObject top = new JSONObject(response);
            if (top.optInt("success") == 1) {
                data = top.optJSONObject("data");
            }
        } catch (Exception ignored) {
        }
        if (data == null) {
            AlertDigest.pendingTasks.clear();
            return;
        }
        AlertDigest.load(data);
        ArrayList<Runnable> tasks = new ArrayList<>(AlertDigest.pendingTasks);
        AlertDigest.pendingTasks.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }

    @Override
    public boolean onHttpTaskError(Exception e, String errorMsg, String taskName) {
        AlertDigest.fetching = false;
        AlertDigest.pendingTasks.clear();
        return true;
    }
}
