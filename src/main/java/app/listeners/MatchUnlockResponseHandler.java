/*
 * Receives the results of the match detail screen's HTTP requests and applies them to the
 * MatchDetailActivity; the mode fixed at construction picks which request is handled. Mode 0
 * updates a count badge, mode 1 loads the unlock status and prices, and any other mode handles the
 * answer to an unlock attempt. Responses are JSON with a success flag of 1 and usually a data
 * object. On errors, mode 0 stays silent and the other modes show a toast; every error branch
 * returns true.
 */
package app.listeners;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import app.alerts.PredictionUtils;

import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import org.json.JSONException;
import org.json.JSONObject;

public final class MatchUnlockResponseHandler implements HttpTaskDelegate {
    public final int mode;

    public final MatchDetailActivity activity;

    private final void discard(String str) {
    }

    private final void skip(String str) {
    }

    private final void ignore(String str) {
    }

    /**
     * The byte argument is not read; unlike the two-argument constructor, this one keeps the given
     * mode.
     */
    public MatchUnlockResponseHandler(MatchDetailActivity matchDetailActivity, int i, byte b) {
        this.mode = i;
        this.activity = matchDetailActivity;
    }

    @Override
    public final void onBeginTask(String str) {
        switch (this.mode) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    @Override
    public final boolean onHttpTaskError(Exception exc, String str, String str2) {
        switch (this.mode) {
            case 0:
                return true;
            case 1:
                Context context = this.activity;
                Toast.makeText(context, context.getString(2131953353), 0).show();
                return true;
            default:
                // The third callback argument is formatted into the error text here, while mode 1
                // shows a fixed message.
                Object[] objArr = {str2};
                Context context2 = this.activity;
                Toast.makeText(context2, context2.getString(2131953348, objArr), 0).show();
                return true;
        }
    }

    @Override
    public final void onHttpTaskSuccess(String str, String str2) {
        switch (this.mode) {
            case 0:
                MatchDetailActivity matchDetailActivity = this.activity;
                // A response that arrives once the screen is finishing, or before the badge view
                // exists, is dropped without touching any view.
                if (!matchDetailActivity.isFinishing() && matchDetailActivity.countBadge != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(str);
                        if (jSONObject.optInt("success") == 1) {
                            JSONObject optJSONObject = jSONObject.optJSONObject("data");
                            // A missing data object counts as 0. A success flag other than 1, or a
                            // body that does not parse, leaves the badge unchanged.
                            MatchDetailActivity.updateCount(matchDetailActivity, optJSONObject == null ? 0 : optJSONObject.optInt("count"));
                            return;
                        }
                        return;
                    } catch (JSONException e) {
                        return;
                    }
                } else {
                    return;
                }
            case 1:
                MatchDetailActivity matchDetailActivity2 = this.activity;
                try {
                    JSONObject jSONObject2 = new JSONObject(str);
                    if (jSONObject2.optInt("success") == 1) {
                        // getJSONObject throws if data is missing; the catch below only logs, so
                        // none of the unlock fields are changed.
                        JSONObject jSONObject3 = jSONObject2.getJSONObject("data");
                        // Absent fields fall back to locked, 0 free uses and a coin price of 50,
                        // and refreshUnlockState then redraws from these values.
                        matchDetailActivity2.unlocked = jSONObject3.optInt("unlocked", 0) == 1;
                        jSONObject3.optInt("is_vip", 0);
                        matchDetailActivity2.freeRemaining = jSONObject3.optInt("free_remaining", 0);
                        matchDetailActivity2.freeDaily = jSONObject3.optInt("free_daily", 0);
                        matchDetailActivity2.coinPrice = jSONObject3.optInt("coin_price", 50);
                        MatchDetailActivity.refreshUnlockState(matchDetailActivity2);
                    }
                    return;
                } catch (Exception e) {
                    Log.e("corner_debug", "Failed to check unlock status", e);
                    return;
                }
            default:
                try {
                    JSONObject jSONObject4 = new JSONObject(str);
                    MatchDetailActivity matchDetailActivity3 = this.activity;
                    if (jSONObject4.optInt("success") == 1) {
                        // The match is marked unlocked before the banner, and the follow-up
                        // refresh runs 800 ms later on the main looper through DelayedRefresh in
                        // mode 4 with this handler.
                        matchDetailActivity3.unlocked = true;
                        PredictionUtils.showSuccessBanner(matchDetailActivity3, matchDetailActivity3.getString(2131953354), matchDetailActivity3.getString(2131953355));
                        new Handler(Looper.getMainLooper()).postDelayed(new DelayedRefresh(4, this), 800);
                        return;
                    }
                    JSONObject optJSONObject2 = jSONObject4.optJSONObject("error");
                    // The server's error.message is shown when present; otherwise a default string
                    // is used.
                    String string = optJSONObject2 != null ? optJSONObject2.optString("message", matchDetailActivity3.getString(2131953347)) : matchDetailActivity3.getString(2131953347);
                    Toast.makeText(matchDetailActivity3, string, 0).show();
                    return;
                } catch (Exception e) {
                    Log.e("corner_debug", "Failed to parse unlock response", e);
                    return;
                }
        }
    }

    // This overload ignores the given index and always uses mode 0.
    public MatchUnlockResponseHandler(MatchDetailActivity matchDetailActivity, int i) {
        this.mode = 0;
        this.activity = matchDetailActivity;
    }
}
