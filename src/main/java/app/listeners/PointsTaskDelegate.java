/*
 * Handles HTTP results for the points detail screen: kind 0 handles a page of points records, and
 * any other kind handles a points redemption. A successful load updates the activity's paging
 * state, balance and record list. A successful redemption updates the balance, starts a profile
 * refresh, resets the list and calls loadRecords(1). Both error callbacks show a toast and return
 * true.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.alerts.SportsHelper;
import app.feature.MiscActionDelegate;
import app.http.NetworkTaskManager;
import app.prefs.UserProfileHolder;

import com.zenlanor.sports.Model.PointsTransaction;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.PointsDetailActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HTTP callback for PointsDetailActivity — dispatches by kind.
 *
 * kind=0: Load points records
 * otherwise: Redeem points for added days
 */
public final class PointsTaskDelegate implements HttpTaskDelegate {

    public final int kind;
    public final PointsDetailActivity activity;

    public PointsTaskDelegate(PointsDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    private void reportProgress(String url) {}

    private void reportError(String errorInfo) { /* no-op */ }

    @Override
    public void onBeginTask(String taskName) {
        final int taskKind = kind;
    }

    @Override
    public boolean onHttpTaskError(Exception e, String taskData, String errorMessage) {

        switch (kind) {
            case 0: {
                // ---- Load points records ----
                final PointsDetailActivity a = activity;
                // loading is reset on the error path as on success, and refreshEmptyState runs on
                // every outcome so the empty view matches the records list.
                a.loading = false;
                a.loadingView.setVisibility(View.GONE);
                Toast.makeText(a, a.getString(R.string.alert_request_failed, errorMessage), Toast.LENGTH_SHORT).show();
                PointsDetailActivity.refreshEmptyState(a);

                return true;
            }

            default: {
                // ---- Redeem points ----
                Toast.makeText(activity, activity.getString(R.string.points_redeem_error, errorMessage), Toast.LENGTH_SHORT).show();
                return true;
            }
        }
    }

    @Override
    public void onHttpTaskSuccess(String responseData, String taskData) {

        switch (kind) {
            case 0: {
                // ---- Load points records ----
                final PointsDetailActivity a = activity;
                a.loading = false;
                a.loadingView.setVisibility(View.GONE);

                try {
                    JSONObject json = new JSONObject(responseData);
                    if (json.optInt("success") == 1) {
                        JSONObject data = json.getJSONObject("data");
                        // Paging fields come from the server, defaulting to page 1 with no more
                        // pages. The balance keeps its current value when "user_points" is absent,
                        // and the shown value is also saved to the user profile.
                        a.pageIndex = data.optInt("page", 1);
                        a.hasMore = data.optBoolean("has_more", false);
                        a.pointsBalance = data.optInt("user_points", a.pointsBalance);
                        a.pointsText.setText(String.valueOf(a.pointsBalance));
                        UserProfileHolder.getProfileInstance().saveUserPoints(a.pointsBalance);

                        // Update redeem rate from server
                        if (data.has("redeem_rate")) {
                            // The rate is replaced only when the key is present; 3000 is used if
                            // the value is not numeric. updateAmountLabels then refreshes the
                            // labels that depend on it.
                            a.redeemPoints = data.optInt("redeem_rate", 3000);
                            a.updateAmountLabels();
                        }

                        JSONArray listArray = data.optJSONArray("list");
                        if (listArray != null) {
                            // Records are appended, not replaced, so pages build up in the list;
                            // null or non-object entries are skipped.
                            for (int i = 0; i < listArray.length(); i++) {
                                JSONObject item = listArray.optJSONObject(i);
                                if (item != null) {
                                    a.records.add(PointsTransaction.fromJson(item));
                                }
                            }
                        }

                        a.recordAdapter.notifyDataSetChanged();
                        PointsDetailActivity.refreshEmptyState(a);
                        // titleText shows only when the list is complete and non-empty: it is
                        // hidden when has_more is true or when there are zero records.
                        a.titleText.setVisibility(a.hasMore || a.records.isEmpty() ? View.GONE : View.VISIBLE);
                    } else {
                        PointsDetailActivity.refreshEmptyState(a);
                    }
                } catch (Exception e) {
                    Log.e("PointsDetail", "Failed to parse points data", e);
                    PointsDetailActivity.refreshEmptyState(a);
                }
                return;
            }

            default: {
                // ---- Redeem points ----
                final PointsDetailActivity a = activity;
                try {
                    JSONObject json = new JSONObject(responseData);
                    if (json.optInt("success") == 1) {
                        JSONObject data = json.getJSONObject("data");
                        // Missing fields read as 0, so a reply without new_points sets the shown
                        // balance to 0.
                        int newPoints = data.optInt("new_points", 0);
                        int daysAdded = data.optInt("days_added", 0);

                        // Update local points
                        a.pointsBalance = newPoints;
                        a.pointsText.setText(String.valueOf(a.pointsBalance));
                        UserProfileHolder.getProfileInstance().saveUserPoints(a.pointsBalance);
                        Toast.makeText(a, a.getString(R.string.points_redeem_success, daysAdded), Toast.LENGTH_SHORT).show();

                        // Refresh profile
                        String profileUrl = SportsHelper.buildUserProfileUrl(false);
                        NetworkTaskManager.getInstance().fetchWithDefaults("refresh_profile", profileUrl, "GET", null, null, new MiscActionDelegate(16));

                        // Refresh records
                        a.records.clear();
                        a.recordAdapter.notifyDataSetChanged();
                        a.pageIndex = 1;
                        a.hasMore = true;
                        a.titleText.setVisibility(View.GONE);
                        a.loadRecords(1);
                    } else {
                        // Prefers the server's error.message, falling back to the generic failure
                        // string when error or its message is missing.
                        JSONObject error = json.optJSONObject("error");
                        String msg = error != null
                                ? error.optString("message", a.getString(R.string.points_redeem_failed))
                                : a.getString(R.string.points_redeem_failed);
                        Toast.makeText(a, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("PointsDetail", "Failed to parse redeem response", e);
                    Toast.makeText(a, R.string.points_redeem_parse_failed, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
