/*
 * Runnable with two jobs for the recap list: mode 0 switches between the list and the empty
 * message after a load, and any other mode fetches the bet recap groups over HTTP and posts the
 * parsed ids and names to the UI thread through UiUpdateRunnable. The fetch blocks on the network,
 * so that mode has to run off the main thread, while mode 0 touches views and has to run on it.
 */
package app.ui.handlers;

import android.util.Log;
import android.view.View;

import app.listeners.UiUpdateRunnable;
import com.zenlanor.sports.fragment.MyRecapListFragment;
import com.zenlanor.sports.utility.ApiSigner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.alerts.SportsHelper;

public final class RecapGroupsLoader implements Runnable {
    public final int mode;
    public final MyRecapListFragment fragment;
    /**
     * In mode 0, true means show the empty text and hide the list; in the fetch mode it is only
     * forwarded to UiUpdateRunnable.
     */
    public final boolean loadFlag;

    public RecapGroupsLoader(MyRecapListFragment fragment, boolean loadFlag, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.loadFlag = loadFlag;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                MyRecapListFragment fragment = this.fragment;
                View loadingContainer = fragment.loadingContainer;
                // loadingContainer may be null and is hidden only when present; the recycler view
                // and empty text are used without a check.
                if (loadingContainer != null) {
                    loadingContainer.setVisibility(View.GONE);
                }
                if (this.loadFlag) {
                    fragment.recapRecyclerView.setVisibility(View.GONE);
                    fragment.emptyText.setVisibility(View.VISIBLE);
                    break;
                } else {
                    fragment.recapRecyclerView.setVisibility(View.VISIBLE);
                    fragment.emptyText.setVisibility(View.GONE);
                    break;
                }
            default:
                boolean loadFlag = this.loadFlag;
                fragment = this.fragment;
                try {
                    String url = SportsHelper.buildBetRecapGroupsUrl();
                    okhttp3.OkHttpClient client = ApiSigner.getClient();
                    okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
                    builder.url(url);
                    okhttp3.Request request = builder.build();
                    // execute is synchronous and waits for the whole response body before parsing.
                    String response = client.newCall(request).execute().body().string();
                    JSONObject json = new JSONObject(response);
                    // Only a response whose success field is 1 is used, and a missing field counts
                    // as 0; a missing data array also ends the run with nothing posted.
                    if (json.optInt("success", 0) == 1) {
                        JSONArray jSONArray = json.optJSONArray("data");
                        if (jSONArray != null) {
                            ArrayList<int[]> arrayList = new ArrayList<>();
                            ArrayList<String> arrayList2 = new ArrayList<>();
                            for (int i = 0; i < jSONArray.length(); i++) {
                                JSONArray jSONArray2 = jSONArray.getJSONArray(i);
                                // Each entry must be an array of at least two items, id first and
                                // name second; shorter entries are skipped so both lists stay
                                // index-aligned. For data [[5,"A"],[7]] the result is ids [[5]]
                                // and names ["A"], with each id wrapped in a one-element int
                                // array.
                                if (jSONArray2.length() >= 2) {
                                    arrayList.add(new int[]{jSONArray2.getInt(0)});
                                    arrayList2.add(jSONArray2.getString(1));
                                }
                            }
                            // Results are dropped when the fragment is no longer attached to an
                            // activity.
                            if (fragment.getActivity() != null) {
                                fragment.getActivity().runOnUiThread(new UiUpdateRunnable(fragment, arrayList, arrayList2, loadFlag, 3));
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("corner_debug", "MyRecapListFragment: Error loading groups", e);
                }
        }
    }
}
