/*
 * Fetches one page of bet recap statistics for a profit-and-loss fragment and passes the outcome
 * back to that fragment on the UI thread. One Runnable class plays both roles. The instance with
 * action 0 makes the blocking HTTP call and parses the JSON. It then posts, through the fragment's
 * activity, either a new instance with another action code or a UiTask carrying the parsed rows.
 * The fragment's selection, display mode and page size are read once per request.
 */
package app.ui.handlers;

import android.util.Log;

import app.alerts.SportsHelper;
import app.alerts.UiTask;

import com.zenlanor.sports.fragment.ProfitLossFragment;
import com.zenlanor.sports.utility.ApiSigner;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Action 0 loads the recap stats in the background; the other actions update the fragment
 * on the UI thread.
 */
public final class StatsLoadTask implements Runnable {
    /**
     * Selects the branch in run(). 0 loads data. 1 to 4 handle an API error, missing data, no
     * items and an exception. Any other value, such as the 5 posted for an empty body, only shows
     * content.
     */
    public final int action;
    public final ProfitLossFragment fragment;

    public StatsLoadTask(ProfitLossFragment profitLossFragment, int i) {
        this.action = i;
        this.fragment = profitLossFragment;
    }

    @Override
    public final void run() {
        int i = this.action;
        ProfitLossFragment profitLossFragment = this.fragment;
        switch (i) {
            case 0:
                profitLossFragment.getClass();
                try {
                    // If the fragment hides its group selector, the request asks for "tip" stats;
                    // otherwise it asks for "recap".
                    String str = profitLossFragment.hideGroupSelector ? "tip" : "recap";
                    String buildBetRecapStatsUrl = SportsHelper.buildBetRecapStatsUrl(profitLossFragment.selectedId, profitLossFragment.displayMode, str);
                    int mode = profitLossFragment.displayMode;
                    // Only display mode 3 is paged. With a pageSize of 20, the URL gains
                    // "&limit=20".
                    if (mode == 3) {
                        buildBetRecapStatsUrl = buildBetRecapStatsUrl + "&limit=" + profitLossFragment.pageSize;
                    }
                    OkHttpClient httpClient = ApiSigner.getClient();
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(buildBetRecapStatsUrl);
                    Request request = requestBuilder.build();
                    httpClient.getClass();
                    // execute() is synchronous, so action 0 must run off the main thread. A null
                    // body is treated as an empty string.
                    ResponseBody body = httpClient.newCall(request).execute().body();
                    String string = body != null ? body.string() : "";
                    // An empty or whitespace-only response posts action 5, which reaches the
                    // default branch.
                    if (string == null || string.trim().isEmpty()) {
                        Log.w("corner_debug", "ProfitLossFragment: Stats API returned empty response");
                        // Each outcome is posted only while the fragment has an activity. When
                        // getActivity() returns null, nothing is posted and run() ends.
                        if (profitLossFragment.getActivity() != null) {
                            profitLossFragment.getActivity().runOnUiThread(new StatsLoadTask(profitLossFragment, 5));
                            break;
                        }
                    } else {
                        JSONObject json = new JSONObject(string);
                        // A missing "success" field defaults to 0, so only an explicit 1 counts as
                        // success.
                        if (json.optInt("success", 0) != 1) {
                            Log.w("corner_debug", "ProfitLossFragment: Stats API returned error");
                            if (profitLossFragment.getActivity() != null) {
                                profitLossFragment.getActivity().runOnUiThread(new StatsLoadTask(profitLossFragment, 1));
                                break;
                            }
                        } else {
                            JSONObject data = json.optJSONObject("data");
                            if (data != null) {
                                JSONArray items = data.optJSONArray("items");
                                // A response without has_more is taken as the last page.
                                boolean hasMore = data.optBoolean("has_more", false);
                                if (items != null && items.length() != 0) {
                                    ArrayList arrayList = new ArrayList();
                                    // Each item becomes one RecapItem, with absent counts
                                    // defaulting to 0 and absent amounts to 0.0. getJSONObject
                                    // throws if an element is not an object, which sends the whole
                                    // page to the catch block.
                                    for (int index = 0; index < items.length(); index++) {
                                        JSONObject itemJson = items.getJSONObject(index);
                                        RecapItem recapItem = new RecapItem();
                                        recapItem.date = itemJson.optInt("period_key", 0);
                                        recapItem.bets = itemJson.optInt("tip_count", 0);
                                        itemJson.optInt("qualified_count", 0);
                                        recapItem.wins = itemJson.optInt("hit_count", 0);
                                        recapItem.losses = itemJson.optInt("lose_count", 0);
                                        recapItem.pushes = itemJson.optInt("void_count", 0);
                                        recapItem.winRate = itemJson.optInt("hit_rate", 0);
                                        recapItem.profit = itemJson.optDouble("profit_amount", 0.0d);
                                        recapItem.stake = itemJson.optDouble("total_amount", 0.0d);
                                        recapItem.returnRate = itemJson.optInt("profit_rate", 0);
                                        arrayList.add(recapItem);
                                    }
                                    if (profitLossFragment.getActivity() != null) {
                                        // The rows and the has-more flag go to UiTask with code 5
                                        // for display.
                                        profitLossFragment.getActivity().runOnUiThread(new UiTask(5, profitLossFragment, arrayList, hasMore));
                                        break;
                                    }
                                } else if (profitLossFragment.getActivity() != null) {
                                    // A null or empty items array posts action 3; a missing data
                                    // object posts action 2.
                                    profitLossFragment.getActivity().runOnUiThread(new StatsLoadTask(profitLossFragment, 3));
                                    break;
                                }
                            } else if (profitLossFragment.getActivity() != null) {
                                profitLossFragment.getActivity().runOnUiThread(new StatsLoadTask(profitLossFragment, 2));
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("corner_debug", "ProfitLossFragment: Error loading recap stats", e);
                    if (profitLossFragment.getActivity() != null) {
                        profitLossFragment.getActivity().runOnUiThread(new StatsLoadTask(profitLossFragment, 4));
                        break;
                    }
                }
                break;
            case 1:
                profitLossFragment.showContent();
                break;
            case 2:
                profitLossFragment.showContent();
                break;
            case 3:
                // For an empty result, clear the loading flag and hide the error view (8 is
                // View.GONE).
                profitLossFragment.loading = false;
                profitLossFragment.errorView.setVisibility(8);
                profitLossFragment.showContent();
                break;
            case 4:
                // After a failure, stop the swipe-to-refresh indicator before showing content.
                profitLossFragment.swipeRefresh.setRefreshing(false);
                profitLossFragment.showContent();
                break;
            default:
                profitLossFragment.showContent();
                break;
        }
    }
}
