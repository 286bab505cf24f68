/*
 * Runs one of two plan detail tasks, chosen by kind, and each task fixes its own thread. Kind 0
 * touches views directly, so it must be posted to the UI thread. Kind 1 blocks on network input
 * and output, so it must run off the UI thread and hand its results back through runOnUiThread.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import com.zenlanor.sports.activity.PlanDetailActivity;
import com.zenlanor.sports.utility.ApiSigner;

import org.json.JSONObject;

import app.alerts.SportsHelper;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * Plan detail tasks. Kind 1 (background thread) reloads the tip and hands it to
 * PlanDetailUpdater on the UI thread; kind 0 (UI thread) reports a failed follow request and
 * re-enables the follow button.
 */
public final class ProfileLoader implements Runnable {
    public final PlanDetailActivity activity;
    public final int kind;

    public ProfileLoader(PlanDetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kind 0 returns before any network work.
        if (kind == 0) {
            activity.followButton.setEnabled(true);
            Toast.makeText(activity, activity.getString(2131954144), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            OkHttpClient client = ApiSigner.getClient();
            Request request = new Request.Builder().url(SportsHelper.buildTipDetailUrl(activity.tipId)).build();
            // execute blocks until the response arrives.
            ResponseBody body = client.newCall(request).execute().body();
            // A missing body gives an empty string, which JSONObject rejects with an exception;
            // the catch then logs it.
            JSONObject json = new JSONObject(body != null ? body.string() : "");
            JSONObject data = json.optJSONObject("data");
            // Unless success is 1 and data is present, the method returns without posting, so the
            // screen keeps what it already shows.
            if (json.optInt("success", 0) != 1 || data == null) return;
            // data: the tip's fields (short keys as in the tip lists), its tipster and its match.
            JSONObject tipster = data.optJSONObject("tipster");
            JSONObject match = data.optJSONObject("match");
            // Missing tipster or match objects become empty ones, so every opt lookup below
            // returns its default.
            if (tipster == null) tipster = new JSONObject();
            if (match == null) match = new JSONObject();
            String home = match.optString("ht", "");
            String away = match.optString("at", "");
            // The title is built only when both names are present: home "A" and away "B" give "A
            // vs B", while a missing away name gives an empty title.
            String matchTitle = home.isEmpty() || away.isEmpty() ? "" : home + " vs " + away;
            // Only fl equal to 1 becomes true; any other value, or no fl at all, gives false.
            activity.runOnUiThread(new PlanDetailUpdater(activity, data.optInt("fl", 0) == 1,
                    tipster.optString("nm", ""), matchTitle, match.optString("ln", ""),
                    match.optString("st", ""), data.optString("ms", ""), data,
                    tipster.optString("uid", ""), tipster.optString("ava", ""),
                    tipster.optJSONArray("rr"), data.optInt("vc", 0), tipster.optJSONObject("stats")));
        } catch (Exception e) {
            // Any failure in fetching or parsing is logged and nothing is posted to the UI thread.
            Log.e("PlanDetailActivity", "Error loading tip detail", e);
        }
    }
}
