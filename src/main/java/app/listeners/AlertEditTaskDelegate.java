/*
 * Routes HTTP outcomes for the alert-edit screen to one of four handlers, chosen by the integer
 * kind fixed at construction: 0 loads the alert configuration, 1 fetches channel data, 2 saves the
 * alert, and any other value saves a condition. Both callbacks work directly on the shared
 * activity's fields. Every branch except kind 1's error path first checks isFinishedOrDestroyed,
 * so a reply that arrives after the screen has closed leaves it untouched. Success handlers parse
 * the body as JSON and accept only success == 1; other replies go to showError. Every error branch
 * returns true.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.Toast;

import app.alerts.AlertDigest;
import app.alerts.SportsHelper;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.AlertEditActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import org.json.JSONObject;

/**
 * HTTP callback for AlertEditActivity — dispatches by kind:
 *
 * kind=0: Load alert configuration
 * kind=1: Fetch match data
 * kind=2: Save alert configuration
 * otherwise: Save alert condition
 */
public final class AlertEditTaskDelegate implements HttpTaskDelegate {

    /**
     * Selects the branch in both callbacks; any value other than 0, 1 and 2 takes the
     * save-condition path.
     */
    public final int kind;
    public final AlertEditActivity activity;

    public AlertEditTaskDelegate(AlertEditActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    private void notifyStart(String taskKey) {}

    private void notifyFinish(String f) {}

    private void notifyRetry(String taskKey) {}

    private void notifyDone(String f) {}

    @Override
    public void onBeginTask(String taskId) { final int mode = kind; }

    @Override
    public boolean onHttpTaskError(Exception error, String startTime, String message) {
        AlertEditActivity a = activity;
        switch (kind) {
            case 0: {
                // ---- Load alert config ----
                if (a.isFinishedOrDestroyed()) return true;
                // Even after a failed load the form is rebuilt, after the loading bar is hidden;
                // the request's error message fills the format argument of the toast string.
                a.loadingBar.setVisibility(View.GONE);
                Toast.makeText(a, a.getString(R.string.alert_request_failed, message), Toast.LENGTH_SHORT).show();
                a.rebuildForm();
                return true;
            }
            // The channel fetch is best effort: a failure is reported as handled with no toast and
            // no UI change.
            case 1: {
                // ---- Fetch match data ----
                return true;
            }
            case 2: {
                // ---- Save alert ----
                if (a.isFinishedOrDestroyed()) return true;
                // Re-enables the save button so the user can try the save again after the failure
                // toast.
                a.saveButton.setEnabled(true);
                Toast.makeText(a, a.getString(R.string.alert_request_failed, message), Toast.LENGTH_SHORT).show();
                return true;
            }
            default: {
                // ---- Save condition ----
                if (a.isFinishedOrDestroyed()) return true;
                a.saveButton.setEnabled(true);
                Toast.makeText(a, a.getString(R.string.alert_request_failed, message), Toast.LENGTH_SHORT).show();
                return true;
            }
        }
    }

    @Override
    public void onHttpTaskSuccess(String body, String startTime) {
        AlertEditActivity a = activity;
        switch (kind) {
            case 0: {
                // ---- Load alert config ----
                if (a.isFinishedOrDestroyed()) return;
                a.loadingBar.setVisibility(View.GONE);
                // A reply with success other than 1 shows the server's error and closes the
                // screen. A parse failure or a missing "data" object only shows the generic error
                // through showError(null) and still falls through to rebuildForm.
                try {
                    JSONObject root = new JSONObject(body);
                    if (root.optInt("success") != 1) {
                        a.showError(root);
                        a.finish();
                        return;
                    }
                    JSONObject data = root.getJSONObject("data");
                    AlertEditActivity.applyPanelData(a, data);
                } catch (Exception e) {
                    a.showError(null);
                }
                a.rebuildForm();
                return;
            }

            case 1: {
                // ---- Fetch match data ----
                if (a.isFinishedOrDestroyed()) return;
                try {
                    JSONObject root = new JSONObject(body);
                    if (root.optInt("success") == 1) {
                        // Stores the data object on the activity, or null if "data" is absent, and
                        // hands it to AlertDigest and SportsHelper before rebuilding. On a non-1
                        // result or a parse error nothing changes.
                        a.channelConfig = root.optJSONObject("data");
                        AlertDigest.load(a.channelConfig);
                        SportsHelper.notifyLogin(a, a.channelConfig);
                        a.rebuildForm();
                    }
                } catch (Exception e) {
                    // Best-effort
                }
                return;
            }

            case 2: {
                // ---- Save alert ----
                if (a.isFinishedOrDestroyed()) return;
                // The button is re-enabled before parsing, so it is usable again whatever the
                // reply contains.
                a.saveButton.setEnabled(true);
                try {
                    JSONObject root = new JSONObject(body);
                    if (root.optInt("success") != 1) {
                        a.showError(root);
                        return;
                    }
                    // RESULT_OK is set before the channel warning. notify is true only when type
                    // is exactly "live", and email is passed as false.
                    a.setResult(Activity.RESULT_OK);
                    boolean notify = "live".equals(a.type);
                    boolean email = false;
                    if (a.channels.contains("push")) {
                        // Walks the context chain to the hosting activity; the result is not used
                        for (Context context = a; context instanceof ContextWrapper;
                                context = ((ContextWrapper) context).getBaseContext()) {
                            if (context instanceof Activity) {
                                break;
                            }
                        }
                    }
                    AlertEditActivity.showChannelWarning(a, notify, email);
                } catch (Exception e) {
                    a.showError(null);
                }
                return;
            }

            default: {
                // ---- Save condition ----
                if (a.isFinishedOrDestroyed()) return;
                a.saveButton.setEnabled(true);
                try {
                    JSONObject root = new JSONObject(body);
                    JSONObject data = root.optJSONObject("data");
                    // Rejects the reply unless success is 1 and data carries a non-empty "id"; for
                    // example {"success":1,"data":{"id":""}} still shows the error.
                    if (root.optInt("success") != 1 || data == null || data.optString("id", "").isEmpty()) {
                        a.showError(root);
                        return;
                    }
                    a.condition.id = data.optString("id");
                    // The name falls back to the current local name when the server omits it.
                    // dirty is cleared before onSave, marking the local condition as matching the
                    // saved one.
                    a.condition.name = data.optString("name", a.condition.name);
                    a.condition.dirty = false;
                    a.onSave();
                } catch (Exception e) {
                    a.showError(null);
                }
                return;
            }
        }
    }
}
