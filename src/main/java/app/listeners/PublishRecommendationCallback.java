/*
 * Handles HTTP replies for the publish-recommendation screen, with each instance bound by mode to
 * one kind of request. Mode 0 edits a recap group, 1 refreshes the user profile, 2 loads pricing,
 * 3 publishes the recap, 4 fetches groups, and any other value adds a group. onHttpTaskSuccess
 * parses the JSON body and updates PublishRecommendationActivity fields and views, posting some
 * updates through runOnUiThread or a delayed Handler. onHttpTaskError reports failures per mode.
 * Group replies end in loadRecapGroups followed by buildRecapGroupChips, and on failure the groups
 * are reloaded from null.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import app.alerts.PredictionUtils;
import app.prefs.UserProfileHolder;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.PublishRecommendationActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PublishRecommendationCallback implements HttpTaskDelegate {
    public final PublishRecommendationActivity activity;
    public final int mode;

    public PublishRecommendationCallback(PublishRecommendationActivity publishRecommendationActivity, int i) {
        this.mode = i;
        this.activity = publishRecommendationActivity;
    }

    @Override
    public final void onBeginTask(String str) {
        // Nothing is done at task start in any mode.
        int mode = this.mode;
    }

    @Override
    public final void onHttpTaskSuccess(String response, String errorMsg) {
        switch (this.mode) {
            case 0: {
                PublishRecommendationActivity activity = this.activity;
                try {
                    JSONObject slotResp = new JSONObject(response);
                    // A body whose success is not 1 counts as a failure. It shows error.message,
                    // or the fallback when error is absent or has no message. An error value that
                    // is not an object makes getJSONObject throw, which lands in the catch and
                    // shows the fallback.
                    if (slotResp.optInt("success", 0) != 1) {
                        String fallback = activity.getString(R.string.group_create_error_fallback);
                        Toast.makeText(activity, slotResp.has("error") ? slotResp.getJSONObject("error").optString("message", fallback) : fallback, 0).show();
                    } else {
                        PublishRecommendationActivity.loadRecapGroups(activity, slotResp.optJSONArray("data"));
                        activity.buildRecapGroupChips();
                        Toast.makeText(activity, activity.getString(R.string.group_edit_success), 0).show();
                    }
                } catch (Exception exc) {
                    Log.e("corner_debug", "Error editing group: " + exc.getMessage(), exc);
                    Toast.makeText(activity, activity.getString(R.string.group_create_error_fallback), 0).show();
                }
                return;
            }
            case 1:
                try {
                    // The whole reply is passed to saveLoginResponse with false as the second
                    // argument. If a stake is already chosen (selectedStake > 0), updateStakeHint
                    // runs again for it. Parse failures are only logged.
                    UserProfileHolder.getProfileInstance().saveLoginResponse(new JSONObject(response), false);
                    PublishRecommendationActivity activity = this.activity;
                    if (activity.selectedStake > 0) {
                        activity.updateStakeHint(activity.selectedStake);
                    }
                } catch (Exception exc) {
                    Log.e("corner_debug", "refreshUserRanks parse failed", exc);
                }
                return;
            case 2: {
                PublishRecommendationActivity activity = this.activity;
                try {
                    JSONObject data = new JSONObject(response).optJSONObject("data");
                    if (data != null) {
                        JSONArray optionsArr = data.optJSONArray("options");
                        // creator_share defaults to 70 when missing. min_amount defaults to the
                        // current maxPointsValue, so a missing key leaves it unchanged.
                        int creatorShare = data.optInt("creator_share", 70);
                        int minAmount = data.optInt("min_amount", activity.maxPointsValue);
                        // Only a positive value that differs from the current one is stored and
                        // then shown by PublishRecommendationUpdater mode 0. For example, with a
                        // current value of 100, 200 updates it, while 0 or 100 does nothing.
                        if (minAmount > 0 && minAmount != activity.maxPointsValue) {
                            activity.maxPointsValue = minAmount;
                            activity.runOnUiThread(new PublishRecommendationUpdater(this, 0));
                        }
                        JSONArray amountPresets = data.optJSONArray("amount_presets");
                        if (amountPresets != null && amountPresets.length() > 0) {
                            // Each preset becomes an int, and entries that cannot be read as
                            // numbers give 0; for example [10, 50, "x"] becomes {10, 50, 0}. An
                            // absent or empty array keeps the old priceOptions and skips the
                            // rebuild.
                            int[] ints = new int[amountPresets.length()];
                            for (int i = 0; i < amountPresets.length(); i++) {
                                ints[i] = amountPresets.optInt(i, 0);
                            }
                            activity.priceOptions = ints;
                            activity.runOnUiThread(new PublishRecommendationUpdater(this, 1));
                        }
                        // Each options entry yields a price and a label: price 0 uses price_free
                        // and any other price uses price_points_format, so prices 0 and 30 give
                        // the free label and the formatted 30. An entry that is not an object
                        // makes getJSONObject throw, and the catch only logs it. The arrays and
                        // creatorShare are handed to PermissionResultRunnable on the UI thread.
                        if (optionsArr != null && optionsArr.length() > 0) {
                            int[] prices = new int[optionsArr.length()];
                            String[] labels = new String[optionsArr.length()];
                            for (int i = 0; i < optionsArr.length(); i++) {
                                int price = optionsArr.getJSONObject(i).optInt("price", 0);
                                prices[i] = price;
                                if (price == 0) {
                                    labels[i] = activity.getString(R.string.price_free);
                                } else {
                                    labels[i] = activity.getString(R.string.price_points_format, Integer.valueOf(price));
                                }
                            }
                            activity.runOnUiThread(new PermissionResultRunnable(this, prices, labels, creatorShare));
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception exc) {
                    Log.e("corner_debug", "Error parsing price options", exc);
                    return;
                }
            }
            case 3: {
                PublishRecommendationActivity activity = this.activity;
                try {
                    JSONObject recapResp = new JSONObject(response);
                    // On success the submit label, the confetti and the banner update at once. The
                    // banner names the selected group from recapGroupNames and falls back to
                    // public_title when that id has no entry. DelayedRefresh(11, this) runs 1500
                    // ms later on the main looper.
                    if (recapResp.optInt("success", 0) == 1) {
                        activity.submitLabel.setText(activity.getString(R.string.btn_done_exclamation));
                        PublishRecommendationActivity.setupConfetti(activity);
                        PredictionUtils.showSuccessBanner(activity, activity.getString(R.string.recap_success_title), activity.getString(R.string.recap_success_message, new Object[]{activity.recapGroupNames.getOrDefault(Integer.valueOf(activity.selectedRecapGroup), activity.getString(R.string.public_title))}));
                        new Handler(Looper.getMainLooper()).postDelayed(new DelayedRefresh(11, this), 1500);
                        return;
                    }
                    // A reported failure and a parse error both end with a toast and a call to
                    // disableSubmit.
                    String fallback = activity.getString(R.string.err_recap_publish);
                    Toast.makeText(activity, recapResp.has("error") ? recapResp.getJSONObject("error").optString("message", fallback) : fallback, 0).show();
                    PublishRecommendationActivity.disableSubmit(activity);
                    return;
                } catch (Exception exc) {
                    Log.e("corner_debug", "Error parsing recap response: " + exc.getMessage(), exc);
                    Toast.makeText(activity, activity.getString(R.string.err_recap_publish), 0).show();
                    PublishRecommendationActivity.disableSubmit(activity);
                    return;
                }
            }
            case 4: {
                PublishRecommendationActivity activity = this.activity;
                try {
                    JSONObject groupsResp = new JSONObject(response);
                    // A failed reply or an exception reloads the groups from null, so the chips
                    // are rebuilt in every outcome.
                    if (groupsResp.optInt("success", 0) != 1) {
                        PublishRecommendationActivity.loadRecapGroups(activity, null);
                        activity.buildRecapGroupChips();
                        return;
                    }
                    PublishRecommendationActivity.loadRecapGroups(activity, groupsResp.optJSONArray("data"));
                    activity.buildRecapGroupChips();
                    return;
                } catch (Exception exc) {
                    Log.e("corner_debug", "Error parsing groups: " + exc.getMessage(), exc);
                    PublishRecommendationActivity.loadRecapGroups(activity, null);
                    activity.buildRecapGroupChips();
                    return;
                }
            }
            default: {
                PublishRecommendationActivity activity = this.activity;
                try {
                    JSONObject groupsResp = new JSONObject(response);
                    // On failure, an error.code equal to NOT_LOGIN in any letter case shows the
                    // log-in prompt. Any other code, or a missing one, shows the generic create
                    // error.
                    if (groupsResp.optInt("success", 0) != 1) {
                        JSONObject errObj = groupsResp.optJSONObject("error");
                        Toast.makeText(activity, "NOT_LOGIN".equalsIgnoreCase(errObj != null ? errObj.optString("code", "") : "") ? R.string.err_please_login_and_create : R.string.group_create_error, 0).show();
                    } else {
                        PublishRecommendationActivity.loadRecapGroups(activity, groupsResp.optJSONArray("data"));
                        // After the reload, element 0 of the last recapGroups entry becomes
                        // selectedRecapGroup. An empty list leaves the earlier selection
                        // unchanged.
                        ArrayList<int[]> activityList = activity.recapGroups;
                        if (!activityList.isEmpty()) {
                            int[] lastEntry = activityList.get(activityList.size() - 1);
                            activity.selectedRecapGroup = lastEntry[0];
                        }
                        activity.buildRecapGroupChips();
                        String message = activity.getString(R.string.group_add_success);
                        Toast.makeText(activity, message, 0).show();
                    }
                    return;
                }
                catch (Exception exc) {
                    Log.e("corner_debug", "Error adding group: " + exc.getMessage(), exc);
                    Toast.makeText(activity, activity.getString(R.string.group_create_error), 0).show();
                }
                return;
            }
        }
    }

    private void onTaskResumed(String str) {
    }

    private void onTaskTimeout(String str) {
    }

    private void onTaskPaused(String str) {
    }

    private void onTaskFinished(String str) {
    }

    private void onTaskCancelled(String str) {
    }

    private void onTaskRetry(String str) {
    }

    @Override
    public final boolean onHttpTaskError(Exception exc, String str, String errorMsg) {
        switch (this.mode) {
            case 0:
                Object[] objArr = {errorMsg};
                Toast.makeText(this.activity, this.activity.getString(R.string.group_edit_error, objArr), 0).show();
                return true;
            case 1:
            case 2:
                return true;
            case 3:
                com.huawei.secure.android.common.ssl.AppHelpers.logError("Submit recap failed: ", errorMsg, "corner_debug", exc);
                Toast.makeText(this.activity, this.activity.getString(R.string.err_recap_submit, new Object[]{errorMsg}), 0).show();
                PublishRecommendationActivity.disableSubmit(this.activity);
                return true;
            case 4:
                com.huawei.secure.android.common.ssl.AppHelpers.logError("Fetch groups failed: ", errorMsg, "corner_debug", exc);
                PublishRecommendationActivity.loadRecapGroups(this.activity, null);
                this.activity.buildRecapGroupChips();
                return true;
            default:
                Toast.makeText(this.activity, this.activity.getString(R.string.group_add_error, new Object[]{errorMsg}), 0).show();
                return true;
        }
    }
}
