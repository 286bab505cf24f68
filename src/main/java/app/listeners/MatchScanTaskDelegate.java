/*
 * Receives HTTP results for the match-scan screen and pushes them into the activity's fields and
 * views. Mode 0 handles the reply to a scan submission: it applies the returned quota, clears the
 * chosen condition and markets, and shows a completion dialog, or restores the submit button on
 * any failure. Any other mode handles a status poll: it applies quota and tier limits, counts
 * unfinished tasks into a badge, and posts a DelayedRefresh after 15 seconds while any remain.
 * Errors are surfaced only for mode 0.
 */
package app.listeners;

import android.view.View;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.MatchScanActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HTTP task delegate for MatchScanActivity. Two paths:
 *   - mode 0: result of starting a scan
 *   - other modes: scan quota and task status; refreshed after 15 s while
 *     tasks are pending or running
 */
public final class MatchScanTaskDelegate implements HttpTaskDelegate {

    public final MatchScanActivity activity;
    public final int mode;

    public MatchScanTaskDelegate(MatchScanActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private void handleStatusText(String v) {}

    private void handleErrorText(String v) {}

    @Override
    public void onBeginTask(String task) {
        switch (mode) {
            default:
        }
    }

    @Override
    public boolean onHttpTaskError(Exception ex, String taskName, String msg) {
        // Both modes return true. The mode 0 branch also shows the error with code 0, resets the
        // submit button text, enables the button and hides the progress layout, so a failed
        // submission leaves the form usable again.
        switch (mode) {
            case 0: {
                Object[] args = new Object[]{msg};
                MatchScanActivity scanActivity = activity;
                MatchScanActivity.showScanError(scanActivity, 0, scanActivity.getString(R.string.match_scan_error_load_matches_fw, args));
                scanActivity.submitButton.setText(scanActivity.getString(R.string.match_scan_btn_electronic_quantity));
                scanActivity.submitButton.setEnabled(true);
                scanActivity.progressLayout.setVisibility(View.GONE);
                return true;
            }
            default:
                return true;
        }
    }

    @Override
    public void onHttpTaskSuccess(String result, String action) {
        switch (mode) {
            case 0: {
                MatchScanActivity activity = this.activity;
                try {
                    JSONObject root = new JSONObject(result);
                    // Any success value other than 1 goes to the error branch, including a missing
                    // key, for which optInt gives 0.
                    if (root.optInt("success") == 1) {
                        Object[] dataFmt = new Object[1];
                        JSONObject data = root.getJSONObject("data");
                        data.optString("task_uid");
                        int matchCount = data.optInt("total_matches");
                        activity.progressLayout.setVisibility(View.GONE);
                        // Missing quota fields fall back to 0 free, a daily limit of 2, 0 used, an
                        // overage cost of 5 and 3 max hours. The last two are stored on the
                        // activity before clampHourCount and updateScanStatus run.
                        int infoFree = data.optInt("remaining_free", 0);
                        int infoLimit = data.optInt("daily_limit", 2);
                        int used = data.optInt("used_today", 0);
                        activity.maxSelections = data.optInt("overage_cost", 5);
                        activity.minCount = data.optInt("max_hours", 3);
                        activity.clampHourCount();
                        MatchScanActivity.updateScanStatus(activity, infoFree, infoLimit, used, activity.maxSelections);
                        // After a successful start, the chosen condition and markets are cleared
                        // and marketsInitialized is reset before the condition styles and market
                        // buttons are redrawn and checkScanProgress is called.
                        activity.selectedCondition = null;
                        activity.updateConditionStyles();
                        activity.selectedMarkets.clear();
                        activity.marketsInitialized = false;
                        activity.updateMarketButtons();
                        activity.checkScanProgress();
                        String title = activity.getString(R.string.match_scan_start_completed_title);
                        // total_matches fills the single format argument of the success message;
                        // for example, 12 reported matches puts 12 into that text.
                        dataFmt[0] = matchCount;
                        activity.showDialog(
                                title,
                                activity.getString(R.string.match_scan_success_start_matches_fw, dataFmt),
                                activity.getString(R.string.common_ok_text),
                                null, null,
                                -14176672,
                                null, null, null);
                    } else {
                        JSONObject err = root.optJSONObject("error");
                        // Without an error object, the code is 0 and the scan_failed resource text
                        // is shown. With one, its message is used as it is, so an error object
                        // without a message shows an empty string.
                        String errMsg = err != null ? err.optString("message") : activity.getString(R.string.match_scan_error_scan_failed);
                        int errCode = err != null ? err.optInt("code", 0) : 0;
                        MatchScanActivity.showScanError(activity, errCode, errMsg);
                        activity.submitButton.setText(activity.getString(R.string.match_scan_btn_electronic_quantity));
                        activity.submitButton.setEnabled(true);
                        activity.progressLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Unparseable JSON or a missing data object ends here. It is reported as an
                    // invalid response, with the submit button and progress layout restored as on
                    // a network error.
                    MatchScanActivity.showScanError(activity, 0, activity.getString(R.string.invalid_response));
                    activity.submitButton.setText(activity.getString(R.string.match_scan_btn_electronic_quantity));
                    activity.submitButton.setEnabled(true);
                    activity.progressLayout.setVisibility(View.GONE);
                }
                return;
            }
            default: {
                MatchScanActivity activity = this.activity;
                try {
                    JSONObject root = new JSONObject(result);
                    // A poll that does not report success is dropped without any UI change, and no
                    // further refresh is posted from it.
                    if (root.optInt("success") != 1) {
                        return;
                    }
                    JSONObject data = root.getJSONObject("data");
                    int free = data.optInt("remaining_free", 0);
                    int limit = data.optInt("daily_limit", 2);
                    int used = data.optInt("used_today", 0);
                    activity.maxSelections = data.optInt("overage_cost", 5);
                    activity.minCount = data.optInt("max_hours", 3);
                    activity.clampHourCount();
                    // tier_limits is optional. When it is present, a missing vip or premium key
                    // keeps the activity's current maxCount or maxPicks.
                    JSONObject limits = data.optJSONObject("tier_limits");
                    if (limits != null) {
                        activity.maxCount = limits.optInt("vip", activity.maxCount);
                        activity.maxPicks = limits.optInt("premium", activity.maxPicks);
                    }
                    MatchScanActivity.updateScanStatus(activity, free, limit, used, activity.maxSelections);
                    JSONArray list = data.optJSONArray("list");
                    int pending = 0;
                    if (list != null) {
                        for (int i = 0; i < list.length(); i++) {
                            // Each task is an array whose element 1 is its status. An element that
                            // is not an array throws, which skips the badge update and refresh
                            // through the catch below.
                            JSONArray task = list.getJSONArray(i);
                            String status = task.optString(1);
                            if ("pending".equals(status) || "running".equals(status)) {
                                pending++;
                            }
                        }
                    }
                    // The badge shows the unfinished count; for example, 2 pending plus 1 running
                    // shows 3. With none, the badge is hidden.
                    if (pending > 0) {
                        activity.extraView.setText(String.valueOf(pending));
                        activity.extraView.setVisibility(View.VISIBLE);
                    } else {
                        activity.extraView.setVisibility(View.GONE);
                    }
                    activity.updateMarketLock();
                    if (pending > 0) {
                        // DelayedRefresh receives selector 5 and this delegate, and is posted
                        // 15000 ms later. Once a poll finds nothing pending or running, no refresh
                        // is posted and polling ends.
                        activity.uiHandler.postDelayed(new DelayedRefresh(5, this), 15000L);
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
        }
    }
}
