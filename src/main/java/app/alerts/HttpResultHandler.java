/*
 * Receives HTTP results for the alert match panel and applies them only while the panel is still
 * shown. Kind 0 handles the load of match data. On success it stores the data, notifies
 * SportsHelper, marks a pending match limit, and refreshes the channels and the enabled state; on
 * error it stays silent. Other kinds hide the loading view first, then either apply the returned
 * data or report the error and dismiss the dialog.
 */
package app.alerts;

import android.content.Context;
import android.widget.Toast;

import com.zenlanor.sports.R;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import org.json.JSONObject;

import app.navigation.ActivityNavigator;

public final class HttpResultHandler implements HttpTaskDelegate {

    public final int kind;
    public final AlertSheetState owner;

    public HttpResultHandler(final AlertSheetState owner, final int n) {
        super();
        this.kind = n;
        this.owner = owner;
    }
    @Override
    public void onBeginTask(final String s) {
        final int kind = this.kind;
    }
    @Override
    public boolean onHttpTaskError(final Exception ex, final String s, final String str) {
        switch (this.kind) {
            case 0: {
                return true;
            }
            default: {
                final AlertSheetState alertMatchPanel = this.owner;
                if (!alertMatchPanel.isGone()) {
                    // 8 is View.GONE; str is inserted into the failure message, which appears in a
                    // short toast before the dialog closes.
                    alertMatchPanel.root.findViewById(R.id.alert_match_loading).setVisibility(8);
                    final Context activity = alertMatchPanel.activity;
                    Toast.makeText(activity, (CharSequence)activity.getString(R.string.alert_match_coin_fail, new Object[] { str }), 0).show();
                    alertMatchPanel.dialog.dismiss();
                    return true;
                }
                return true;
            }
        }
    }
    @Override
    public void onHttpTaskSuccess(final String s, final String str) {
        final int kind = this.kind;
        if (kind != 0) {
            final AlertSheetState alertMatchPanel = this.owner;
            if (!alertMatchPanel.isGone()) {
                alertMatchPanel.root.findViewById(R.id.alert_match_loading).setVisibility(8);
                while (true) {
                    try {
                        final JSONObject jsonObject = new JSONObject(s);
                        // optInt reads a missing success field as 0, so the response counts as a
                        // failure and goes to showError.
                        if (jsonObject.optInt("success") != 1) {
                            alertMatchPanel.showError(jsonObject);
                            alertMatchPanel.dialog.dismiss();
                            return;
                        }
                        // getJSONObject throws when data is missing or not an object. That throw,
                        // a parse failure or an exception inside applyData all land in the same
                        // catch, which shows a generic error.
                        AlertSheetState.applyData(alertMatchPanel, jsonObject.getJSONObject("data"));
                    }
                    catch (final Exception ex) {
                        alertMatchPanel.showError(null);
                        alertMatchPanel.dialog.dismiss();
                        return;
                    }
                    break;
                }
            }
            return;
        }
        final AlertSheetState alertMatchPanel2 = this.owner;
        if (!alertMatchPanel2.isGone()) {
            try {
                final JSONObject jsonObject2 = new JSONObject(s);
                if (jsonObject2.optInt("success") == 1) {
                    // optJSONObject gives null when data is absent, and that null is what gets
                    // stored and passed on.
                    alertMatchPanel2.matchData = jsonObject2.optJSONObject("data");
                    SportsHelper.notifyLogin(alertMatchPanel2.activity, alertMatchPanel2.matchData);
                    // pendingId is reset to null when the flag is absent, so a limit from an
                    // earlier load does not carry over.
                    if (ActivityNavigator.hasFlag("match_limit", alertMatchPanel2.matchData)) {
                        alertMatchPanel2.pendingId = "match_limit";
                    }
                    else {
                        alertMatchPanel2.pendingId = null;
                    }
                    alertMatchPanel2.refreshChannels();
                    alertMatchPanel2.updateEnabledState();
                }
            }
            catch (final Exception ex2) {
                // a malformed response leaves the panel as it is
            }
        }
    }
}
