/*
 * One Runnable type serves the tipster profile screen, with the mode choosing its task. Modes 0
 * and 3 and the default branch call OkHttp's blocking execute, so they must run off the main
 * thread, and each reports back by posting another instance or a UI runnable through
 * runOnUiThread. Mode 0 loads the profile, mode 3 toggles follow and the default branch loads the
 * tip list, while modes 4 to 12 update views, flags and toasts on the activity. Modes 1 and 9
 * together wiggle the follow icon.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.alerts.SportsHelper;
import app.alerts.UiActionRunnable;
import app.http.UiUpdateRunnable;

import com.zenlanor.sports.activity.TipsterProfileActivity;
import com.zenlanor.sports.utility.ApiSigner;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.Request;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TipsterProfileRunnable implements Runnable {
    public final int mode;
    public final TipsterProfileActivity activity;

    public TipsterProfileRunnable(TipsterProfileActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        TipsterProfileActivity activity = this.activity;

        switch(this.mode) {
        case 0: {
            final int DEFAULT_VALUE = TipsterProfileActivity.DEFAULT_VALUE;

            // A success field other than 1 (missing counts as 0) posts mode 4, and any exception,
            // including invalid JSON, posts mode 5; both show the same toast.
            try {
                String url = SportsHelper.buildTipsterUsertipUrl(activity.userUid);
                OkHttpClient client = ApiSigner.getClient();
                Request.Builder builder = new Request.Builder();
                builder.header("Content-Encoding", "gzip");
                builder.url(url);
                Request request = builder.build();
                String body = client.newCall(request).execute().body().string();
                body.substring(0, Math.min(body.length(), 500));
                JSONObject json = new JSONObject(body);
                if (json.optInt("success", 0) != 1) {
                    Log.e("corner_debug", "TipsterProfileActivity: loadTipsterProfile failed: "
                            + body.substring(0, Math.min(body.length(), 200)));
                    activity.runOnUiThread(new TipsterProfileRunnable(activity, 4));
                } else {
                    JSONObject data = json.optJSONObject("data");
                    // A success response without data posts nothing, so the screen gets neither an
                    // update nor a toast; the four sections may each be null and reach
                    // UiUpdateRunnable as they are.
                    if (data != null) {
                        JSONObject tipster = data.optJSONObject("tipster");
                        JSONObject stats = data.optJSONObject("stats");
                        JSONObject badges = data.optJSONObject("badges");
                        JSONObject periods = data.optJSONObject("periods");
                        activity.runOnUiThread(new UiUpdateRunnable(activity, tipster, stats, badges, periods, 3));
                    }
                }
            } catch (Exception e) {
                Log.e("corner_debug", "TipsterProfileActivity: Error loading profile", e);
                activity.runOnUiThread(new TipsterProfileRunnable(activity, 5));
            }
            break;
        }

        case 1:
            // Rotates the follow icon to 20 degrees over 100 ms, then mode 9 turns it back to 0
            // over another 100 ms.
            activity.followIcon.animate().rotation(20.0f).setDuration(100L).withEndAction(new TipsterProfileRunnable(activity, 9)).start();
            break;

        case 2: {
            View[] starContainers = activity.starContainers;
            // Hides only the first container (8 is View.GONE) and resets its scale to 1.
            starContainers[0].setVisibility(8);
            starContainers[0].setScaleX(1.0f);
            starContainers[0].setScaleY(1.0f);
            break;
        }
        case 3: {
            final int DEFAULT_VALUE = TipsterProfileActivity.DEFAULT_VALUE;
            try {
                // The current following flag picks unfollow or follow; the flag itself changes
                // only in mode 10, after the server reports success.
                String url = activity.following ? SportsHelper.buildTipsterUnfollowUrl(activity.userUid) : SportsHelper.buildFollowUrl(activity.userUid);
                OkHttpClient client = ApiSigner.getClient();
                Request.Builder builder = new Request.Builder();
                builder.url(url);
                builder.method("POST", okhttp3.RequestBody.create(okhttp3.MediaType.get("application/json"), "{}"));
                Request request = builder.build();
                Response response = client.newCall(request).execute();
                // A success of 1 posts mode 10, any other value posts mode 11, and an exception
                // posts mode 12, each with a different toast.
                if (new JSONObject(response.body().string()).optInt("success", 0) == 1) {
                    activity.runOnUiThread(new TipsterProfileRunnable(activity, 10));
                } else {
                    activity.runOnUiThread(new TipsterProfileRunnable(activity, 11));
                }
            }
            catch (Exception e) {
                Log.e("corner_debug", "TipsterProfileActivity: Error toggling follow", e);
                activity.runOnUiThread(new TipsterProfileRunnable(activity, 12));
            }
            break;
        }
        case 4: {
            final int DEFAULT_VALUE = TipsterProfileActivity.DEFAULT_VALUE;
            Toast.makeText(activity, 2131955089, 0).show();
            break;
        }
        case 5: {
            final int DEFAULT_VALUE = TipsterProfileActivity.DEFAULT_VALUE;
            Toast.makeText(activity, 2131955089, 0).show();
            break;
        }
        case 6:
            // Mode 6 follows a non-success tips response: it ends loading and shows the empty view
            // instead of the list; modes 7 and 8 only end loading.
            activity.loadingBar.setVisibility(8);
            activity.loadingStarted = false;
            activity.emptyTipsView.setVisibility(0);
            activity.tipsList.setVisibility(8);
            break;
        case 7:
            activity.loadingBar.setVisibility(8);
            activity.loadingStarted = false;
            break;
        case 8:
            activity.loadingBar.setVisibility(8);
            activity.loadingStarted = false;
            break;
        case 9:
            activity.followIcon.animate().rotation(0.0f).setDuration(100L).start();
            break;
        case 10: {
            // Flips following and moves tipCount one step the same way, clamped at zero: not
            // following with 4 becomes 5, while following with 0 gives -1, which is reset to 0.
            boolean wasFollowing = activity.following;
            activity.following = !wasFollowing;
            if ((activity.tipCount += wasFollowing ? -1 : 1) < 0) {
                activity.tipCount = 0;
            }
            activity.updateFollowButton();
            activity.updateTipCount();
            // The toast matches the new state, and SportsHelper.onTipsterFollowed runs only after
            // a follow, not an unfollow.
            Toast.makeText(activity, activity.following ? 2131955088 : 2131955091, 0).show();
            if (activity.following) {
                activity.nameView.getText().toString();
                SportsHelper.onTipsterFollowed(activity);
            }
            break;
        }
        case 11: {
            final int DEFAULT_VALUE = TipsterProfileActivity.DEFAULT_VALUE;
            Toast.makeText(activity, 2131955083, 0).show();
            break;
        }
        case 12: {
            final int DEFAULT_VALUE = TipsterProfileActivity.DEFAULT_VALUE;
            Toast.makeText(activity, 2131955090, 0).show();
            break;
        }
        default: {
            final int DEFAULT_VALUE = TipsterProfileActivity.DEFAULT_VALUE;
            // A non-success response posts mode 6, success without data posts mode 7, and any
            // exception posts mode 8.
            try {
                String url = SportsHelper.buildTipsterTipsUrl(activity.userUid);
                OkHttpClient client = ApiSigner.getClient();
                Request.Builder builder = new Request.Builder();
                builder.header("Content-Encoding", "gzip");
                builder.url(url);
                Request request = builder.build();
                String body = client.newCall(request).execute().body().string();
                body.substring(0, Math.min(body.length(), 500));
                JSONObject json = new JSONObject(body);
                if (json.optInt("success", 0) != 1) {
                    activity.runOnUiThread(new TipsterProfileRunnable(activity, 6));
                } else {
                    JSONObject data = json.optJSONObject("data");
                    if (data == null) {
                        activity.runOnUiThread(new TipsterProfileRunnable(activity, 7));
                    } else {
                        JSONObject matches = data.optJSONObject("matches");
                        JSONObject tags = data.optJSONObject("tags");
                        JSONArray tipArray = data.optJSONArray("tips");
                        boolean hasMore = data.optBoolean("has_more", false);
                        ArrayList tips = new ArrayList();
                        if (tipArray != null) {
                            // getJSONObject throws on an element that is not an object, which
                            // abandons the whole list and posts mode 8; a null from parseTip only
                            // skips that tip.
                            for (int i = 0; i < tipArray.length(); i++) {
                                BetRecapInput tip = activity.parseTip(tipArray.getJSONObject(i), matches, tags);
                                if (tip != null) {
                                    tips.add(tip);
                                }
                            }
                        }
                        // The parsed list and has_more, false when absent, go to UiActionRunnable
                        // on the UI thread.
                        activity.runOnUiThread(new UiActionRunnable(activity, tips, hasMore));
                    }
                }
            } catch (Exception e) {
                Log.e("corner_debug", "TipsterProfileActivity: Error loading tips", e);
                activity.runOnUiThread(new TipsterProfileRunnable(activity, 8));
            }
            break;
        }
        }
    }
}
