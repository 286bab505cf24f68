/*
 * Runs one deferred action chosen by an integer kind, casting the shared target to the type that
 * branch needs and reading the flag as its one argument. Kind 0 reverses a follow toggle, kind 1
 * slides a view in with a spring, kind 2 loads recap groups and posts them to a fragment's UI
 * thread, and any other kind forwards a connection state to a chat listener. Kind and target must
 * be paired correctly, or the cast fails.
 */
package app.listeners;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.fragment.app.Fragment;

import com.zenlanor.sports.activity.TipsterProfileActivity;
import com.zenlanor.sports.fragment.ProfitLossFragment;
import com.zenlanor.sports.utility.ApiSigner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.alerts.SportsHelper;
import app.chat.ChatClient;
import app.chat.ChatListener;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Request;
import ui.listener.UpdateListener;

public final class DeferredTask implements Runnable {
    /**
     * Values 0, 1 and 2 have their own branches; every other value takes the chat branch.
     */
    public final int kind;
    public final Object target;
    public final boolean flag;

    public DeferredTask(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                TipsterProfileActivity host = (TipsterProfileActivity) target;
                // The flag is the follow state before the toggle, so state and count are both
                // reversed: flag true with 10 followers gives followed false and 9 followers.
                host.followed = !flag;
                host.followerCount += flag ? -1 : 1;
                host.updateFollowState();
                break;
            case 1:
                View view = (View) target;
                int w = view.getWidth();
                // A view not yet laid out reports width 0, so it is measured unconstrained to get
                // a usable slide distance.
                if (w == 0) { view.measure(0, 0); w = view.getMeasuredWidth(); }
                // True starts one width to the left, false one width to the right; a 400 px view
                // with flag true starts at -400.
                float startX = flag ? -w : w;
                view.setTranslationX(startX);
                view.setAlpha(1f);
                // 弹簧回弹动画
                ValueAnimator spring = ValueAnimator.ofFloat(startX, 0);
                spring.setDuration(300);
                spring.setInterpolator(new OvershootInterpolator(1.5f));
                spring.addUpdateListener(new UpdateListener(4, view));
                spring.start();
                break;
            case 2:
                // Fetch recap groups and hand them to the fragment on the UI thread
                ProfitLossFragment fragment = (ProfitLossFragment) target;
                try {
                    String url = SportsHelper.buildRecapGroupsUrl();
                    OkHttpClient client = ApiSigner.getClient();
                    Request.Builder builder = new Request.Builder();
                    builder.url(url);
                    Request request = builder.build();
                    // execute() blocks until the response arrives, so this branch must run off the
                    // main thread; any network or parse failure goes to the catch and nothing is
                    // posted.
                    String body = client.newCall(request).execute().body().string();
                    JSONObject json = new JSONObject(body);
                    if (json.optInt("success", 0) != 1) {
                        Log.w("corner_debug", "ProfitLossFragment: Groups API returned error");
                    } else {
                        JSONArray array = json.optJSONArray("data");
                        if (array != null) {
                            ArrayList<int[]> groupIds = new ArrayList<>();
                            ArrayList<String> groupNames = new ArrayList<>();
                            // Each entry is [id, name]
                            for (int i = 0; i < array.length(); i++) {
                                JSONArray entry = array.getJSONArray(i);
                                // Short entries are skipped so the id and name lists stay
                                // index-aligned; an entry that is not an array throws and aborts
                                // the whole load.
                                if (entry.length() >= 2) {
                                    int[] id = {entry.getInt(0)};
                                    String name = entry.getString(1);
                                    groupIds.add(id);
                                    groupNames.add(name);
                                }
                            }
                            // A detached fragment has no activity, and the parsed groups are then
                            // dropped.
                            if (fragment.getActivity() != null) {
                                fragment.getActivity().runOnUiThread(
                                        new UiUpdateRunnable(fragment, groupIds, groupNames, flag, 4));
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("corner_debug", "ProfitLossFragment: Error loading recap groups", e);
                }
                break;
            default:
                // Forward the connection state to the attached listener, if any
                Fragment listener = ((ChatClient) target).listener;
                // A missing listener makes this branch a no-op.
                if (listener != null) {
                    ((ChatListener) listener).onConnectionStateChanged(flag);
                }
                break;
        }
    }
}
