/*
 * Loads a page of a tipster's history tips and reports back on the UI thread, with one class doing
 * both the work and its callbacks. Kind 0 runs off the UI thread and fetches the URL built from
 * mode and the activity's userUid. It posts a TipsListUpdater when the reply succeeds, a kind 1
 * task when the server reports failure, and a kind 2 task on any exception. Kinds 1 and 2 run on
 * the UI thread, hide the loading view and clear isLoading so another load can start.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.HistoryTipsActivity;
import com.zenlanor.sports.utility.ApiSigner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.alerts.SportsHelper;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Request;

public final class HistoryTipsTask implements Runnable {
    public final int kind;

    public final HistoryTipsActivity activity;

    public final int mode;

    public HistoryTipsTask(HistoryTipsActivity activity, int mode, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        HistoryTipsActivity activity = this.activity;
        String str;
        switch (kind) {
            case 0:
                int defaultIndex = HistoryTipsActivity.DEFAULT_INDEX;
                activity.getClass();
                try {
                    // mode also serves as the page number. TipsListUpdater stores it as
                    // activity.page and clears the list only when it is 1.
                    str = SportsHelper.buildTipsterHistoryUrl(mode, activity.userUid);

                    OkHttpClient client = ApiSigner.getClient();
                    Request.Builder builder = new Request.Builder();
                    builder.addHeader("Content-Encoding", "gzip");
                    builder.url(str);

                    Request request = builder.build();
                    client.getClass();
                    // execute() blocks until the reply arrives, and Android forbids network calls
                    // on the main thread, so kind 0 must be run from a background thread.
                    str = client.newCall(request).execute().body().string();

                    JSONObject json = new JSONObject(str);
                    // A missing success field reads as 0, so it takes the failure path like any
                    // value other than 1.
                    if (json.optInt("success", 0) != 1) {
                        activity.runOnUiThread(new HistoryTipsTask(activity, mode, 1));
                    } else {
                        JSONObject data = json.optJSONObject("data");
                        JSONObject parsedMatches = data.optJSONObject("matches");
                        JSONObject parsedTeams = data.optJSONObject("tags");
                        JSONArray rawTips = data.optJSONArray("tips");
                        boolean hasMoreTips = data.optBoolean("has_more", false);

                        ArrayList tips = new ArrayList<>();
                        // A missing tips array leaves the list empty. The updater then shows the
                        // empty view, after clearing the old rows when this is page 1.
                        if (rawTips != null) {
                            for (int index = 0; index < rawTips.length(); ++index) {
                                JSONObject object = rawTips.getJSONObject(index);
                                tips.add(activity.parseTip(object, parsedMatches, parsedTeams));
                            }
                        }

                        activity.runOnUiThread(new TipsListUpdater(activity, mode, tips, hasMoreTips));
                    }
                } catch (Exception ex) {
                    str = "corner_debug";
                    Log.e(str, "HistoryTipsActivity: Error", ex);
                    activity.runOnUiThread(new HistoryTipsTask(activity, mode, 2));
                }

                break;
            case 1:
                // 8 is View.GONE and 0 is View.VISIBLE.
                activity.loadingView.setVisibility(8);
                activity.isLoading = false;
                // Only a failed first page switches to the empty view. A failure on a later page
                // keeps the rows already shown.
                if (mode == 1) {
                    activity.emptyView.setVisibility(0);
                    activity.recyclerView.setVisibility(8);
                }

                break;
            default:
                activity.loadingView.setVisibility(8);
                activity.isLoading = false;
                // The network toast appears only for page 1. A failure on a later page just stops
                // the loading view.
                if (mode == 1) {
                    Toast.makeText(activity, R.string.check_network_connection, 0).show();
                }

                break;
        }
    }
}
