/*
 * Receives the outcome of an HTTP request started from PublishRecommendationActivity and updates
 * that screen in one of two roles, chosen by mode. Mode 0 handles deleting a recap group: on
 * success the returned groups are reloaded and the chips rebuilt. Any other mode handles
 * publishing a bet: on success it updates points, relabels submit, shows confetti and a banner,
 * then schedules a refresh. Error, rejection and parse failures show a toast, and the publish path
 * also re-enables submit.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.zenlanor.sports.activity.PublishRecommendationActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import app.alerts.PredictionUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PublishResponseHandler implements HttpTaskDelegate {

    public final PublishRecommendationActivity activity;
    
    /**
     * In publish mode this is the stake shown in the success banner. In mode 0 it is compared with
     * selectedRecapGroup, so it carries the deleted group's id.
     */
    public final int stake;

    // 0: delete a recap group, anything else: publish the recommendation
    public final int mode;

    public PublishResponseHandler(PublishRecommendationActivity activity, int stake, int mode) {
        this.activity = activity;
        this.stake = stake;
        this.mode = mode;
    }

    private final void logTaskStart(String message) {
    }

    private final void logTaskEnd(String message) {
    }

    @Override
    public final void onBeginTask(String message) {
        switch (this.mode) {
            case 0:
            default:
        }
    }

    @Override
    public final boolean onHttpTaskError(Exception e, String message, String response) {
        switch (this.mode) {
            case 0: {
                PublishRecommendationActivity publishRecommendationActivity = this.activity;
                // Toast duration 0 is Toast.LENGTH_SHORT, and the raw response is formatted into
                // the message.
                Toast.makeText(publishRecommendationActivity, publishRecommendationActivity.getString(2131954931, new Object[]{response}), 0).show();
                return true;
            }    
            default: {
                // Unlike mode 0, the publish path logs the exception and re-enables submit so the
                // user can try again.
                Log.e("corner_debug", "Publish bet failed: " + response, e);
                PublishRecommendationActivity publishRecommendationActivity = this.activity;
                Toast.makeText(publishRecommendationActivity, publishRecommendationActivity.getString(2131954986, new Object[]{response}), 0).show();
                PublishRecommendationActivity.enableSubmit(publishRecommendationActivity);
                return true;
            }
        }
    }

    @Override
    public final void onHttpTaskSuccess(String resultText, String requestUrl) {
        // default is written before case 0, but switch dispatch does not depend on order, so mode
        // 0 still reaches case 0. Each case returns, so nothing falls through.
        switch (this.mode) {
            default: {
                PublishRecommendationActivity publishRecommendationActivity = this.activity;
                try {
                    JSONObject json = new JSONObject(resultText);
                    // success must be exactly 1; a missing field defaults to 0 and counts as
                    // failure.
                    if (json.optInt("success", 0) == 1) {
                        JSONObject data = json.optJSONObject("data");
                        // Points are refreshed only when data carries a point value. A missing
                        // data object skips this update.
                        if (data != null && data.has("point")) {
                            PublishRecommendationActivity.updatePoints(publishRecommendationActivity, data.optInt("point"));
                        }
                        if (data != null) {
                            data.optInt("id", 0);
                        }
                        publishRecommendationActivity.submitLabel.setText(publishRecommendationActivity.getString(2131954896));
                        PublishRecommendationActivity.setupConfetti(publishRecommendationActivity);
                        // The banner text is formatted with the stake and the activity's currently
                        // selected label and line.
                        PredictionUtils.showSuccessBanner(publishRecommendationActivity, publishRecommendationActivity.getString(2131954977), publishRecommendationActivity.getString(2131954976, new Object[]{Integer.valueOf(this.stake), publishRecommendationActivity.getSelectedLabel(), publishRecommendationActivity.getSelectedLine()}));
                        // DelayedRefresh, given 10 and this handler, runs on the main thread 1500
                        // ms later, after the banner is already showing.
                        new Handler(Looper.getMainLooper()).postDelayed(new DelayedRefresh(10, this), 1500);
                        return;
                    }
                    // For example, {"success":0,"error":{"message":"X","point":5}} shows "X" and
                    // sets points to 5. Without an error object, the fixed fallback text is shown.
                    String string = publishRecommendationActivity.getString(2131954985);
                    if (json.has("error")) {
                        // getJSONObject throws if error is not an object; the catch below then
                        // shows the generic message.
                        JSONObject errorJson = json.getJSONObject("error");
                        string = errorJson.optString("message", string);
                        if (errorJson.has("point")) {
                            PublishRecommendationActivity.updatePoints(publishRecommendationActivity, errorJson.optInt("point"));
                        }
                    }
                    Toast.makeText(publishRecommendationActivity, string, 0).show();
                    PublishRecommendationActivity.enableSubmit(publishRecommendationActivity);
                    return;
                } catch (Exception exception) {
                    Log.e("corner_debug", "Error parsing publish response: " + exception.getMessage(), exception);
                    Toast.makeText(publishRecommendationActivity, publishRecommendationActivity.getString(2131954985), 0).show();
                    PublishRecommendationActivity.enableSubmit(publishRecommendationActivity);
                    return;
                }
            }
            case 0: {
                PublishRecommendationActivity publishRecommendationActivity = this.activity;
                try {
                    JSONObject json = new JSONObject(resultText);
                    if (json.optInt("success", 0) == 1) {
                        JSONArray groups = json.optJSONArray("data");
                        // If the deleted group was the selected one, the selection resets to 0
                        // before the chips are rebuilt.
                        if (publishRecommendationActivity.selectedRecapGroup == this.stake) {
                            publishRecommendationActivity.selectedRecapGroup = 0;
                        }
                        // groups is null when data is absent or not an array, and it is passed on
                        // unchanged.
                        PublishRecommendationActivity.loadRecapGroups(publishRecommendationActivity, groups);
                        publishRecommendationActivity.buildRecapGroupChips();
                        Toast.makeText(publishRecommendationActivity, publishRecommendationActivity.getString(2131954934), 0).show();
                        return;
                    }
                    // Same fallback rule as publishing: error.message if present, otherwise a
                    // fixed string. No points are touched here.
                    Toast.makeText(publishRecommendationActivity, json.has("error") ? json.getJSONObject("error").optString("message", publishRecommendationActivity.getString(2131954930)) : publishRecommendationActivity.getString(2131954930), 0).show();
                    return;
                } catch (Exception exception) {
                    // Parse failures are logged, and the user sees only the generic failure text.
                    Log.e("corner_debug", "Error deleting group: " + exception.getMessage(), exception);
                    Toast.makeText(publishRecommendationActivity, publishRecommendationActivity.getString(2131954930), 0).show();
                    return;
                }
            }
        }
    }
}
