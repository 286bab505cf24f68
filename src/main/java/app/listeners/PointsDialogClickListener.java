/*
 * Sends the request chosen in a points dialog on the points detail screen. Mode 0 builds a GET to
 * the points buy endpoint, with the amount and the user id as query parameters. Any other mode
 * POSTs a JSON body holding the number of days to the points redeem endpoint. Both requests go
 * through the shared network task manager under a tag, and their responses go to handlers bound to
 * the activity.
 */
package app.listeners;

import android.content.DialogInterface;
import android.net.Uri;

import app.alerts.SportsHelper;
import app.http.NetworkTaskManager;
import app.net.UriBuilders;
import app.prefs.UserProfileHolder;
import app.ui.HttpResultHandler;
import com.zenlanor.sports.activity.PointsDetailActivity;

import org.json.JSONObject;

public final class PointsDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final PointsDetailActivity activity;
    /**
     * The meaning depends on the mode: an amount of points when buying, a count of days when
     * redeeming.
     */
    public final int points;

    public PointsDialogClickListener(PointsDetailActivity pointsDetailActivity, int points, int mode) {
        this.mode = mode;
        this.activity = pointsDetailActivity;
        this.points = points;
    }

    // Mode 0 buys points; any other mode redeems the chosen number of days.
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        PointsDetailActivity activity = this.activity;
        int dayOption = this.points;
        int[] dayOptions = PointsDetailActivity.dayOptions;
        if (this.mode != 0) {
            Uri.Builder builder = UriBuilders.newBuilder();
            com.huawei.secure.android.common.ssl.AppHelpers.appendThreePathsAndUserId(builder, "m3", "points", "redeem", "u");
            String url = SportsHelper.buildUrl(builder);
            String body;
            // A JSON failure returns quietly, so no request is sent and nothing is shown.
            try {
                JSONObject jSONObject = new JSONObject();
                // For example, 7 days gives the body {"days":7}.
                jSONObject.put("days", dayOption);
                body = jSONObject.toString();
            } catch (Exception unused) {
                return;
            }
            // The JSON string is sent as the POST body, with null passed for the fourth argument.
            NetworkTaskManager.getInstance().request("points_redeem", url, "POST", null, body, new PointsTaskDelegate(activity, 1));
            return;
        }
        Uri.Builder builder2 = UriBuilders.newBuilder();
        com.huawei.secure.android.common.ssl.AppHelpers.appendThreePaths(builder2, "m3", "points", "buy");
        // The amount travels as a query parameter, for example points=500.
        builder2.appendQueryParameter("points", String.valueOf(dayOption));
        builder2.appendQueryParameter("u", UserProfileHolder.getInstance().getUserId());
        String url2 = SportsHelper.buildUrl(builder2);
        NetworkTaskManager.getInstance().request("points_buy", url2, "GET", null, null, new HttpResultHandler(dayOption, 12, activity));
    }
}
