/*
 * Shows one ranking list in a pull-to-refresh RecyclerView and turns raw JSON rank entries into
 * LeaderboardItem rows whose displayed value depends on the ranking type. The type comes from the
 * "type" argument set by newInstance and is read in onCreate, before the view exists.
 * onViewCreated hands the shared rankItems list to the adapter, turns on the refresh spinner and
 * starts a LeaderboardRunnable on a new thread for the first load. parseLeaderboard needs an
 * attached Context, because it resolves string resources for every entry.
 */
package com.zenlanor.sports.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlanor.sports.R;

import app.listeners.MultiTypeAdapter2;
import app.ui.handlers.LeaderboardItem;
import app.ui.handlers.LeaderboardRunnable;
import app.ui.handlers.MatchPageCallbacks;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaderboardFragment extends Fragment {

    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public View emptyView;
    public MultiTypeAdapter2 adapter;
    /**
     * Passed to the adapter by reference, so the rows shown are whatever this list holds when the
     * adapter is notified.
     */
    public final ArrayList<Object> rankItems = new ArrayList<>();
    /**
     * Chooses the branch in parseLeaderboard. Types 0 and 1 each have their own branch, and 2 to 4
     * share one. Any other value leaves the value fields unset.
     */
    public int rankType;

    public static LeaderboardFragment newInstance(int type) {
        LeaderboardFragment fragment = new LeaderboardFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, rankType keeps its default of 0.
        if (getArguments() != null) {
            rankType = getArguments().getInt("type", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_leaderboard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recycler_view);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        emptyView = view.findViewById(R.id.empty_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MultiTypeAdapter2(this, rankItems, 10);
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setColorSchemeColors(
            Color.parseColor("#FF3B30"),
            Color.parseColor("#FF9F43"),
            Color.parseColor("#27AE60")
        );
        swipeRefreshLayout.setOnRefreshListener(new MatchPageCallbacks(12, this));
        // The spinner is turned on here because the first load starts just below, without the user
        // pulling to refresh.
        swipeRefreshLayout.setRefreshing(true);

        new Thread(new LeaderboardRunnable(this, 0)).start();
    }

    public ArrayList<LeaderboardItem> parseLeaderboard(JSONArray rawItems) {
        ArrayList<LeaderboardItem> originalItems = new ArrayList<>();
        for (int i = 0; i < rawItems.length(); i++) {
            try {
                JSONObject o = rawItems.getJSONObject(i);
                LeaderboardItem item = new LeaderboardItem();
                
                // A missing "rk" falls back to the list position, so the first entry becomes rank
                // 1.
                item.rank = o.optInt("rk", i + 1);
                item.uid = o.optString("uid", "");
                item.name = o.optString("nm", "");
                item.avatarUrl = o.optString("ava", "");
                item.message = o.optString("ms", "");
                item.count = o.optInt("nt", 0);
                item.subtitle = item.message;
                
                // requireContext throws when the fragment is detached. Inside this try, that drops
                // the entry and logs it instead of failing the whole list.
                Context context = requireContext();
                switch (rankType) {
                    case 0:
                        int score = o.optInt("s", 0);
                        item.score = score;
                        item.value = String.valueOf(score);
                        item.valueLabel = context.getString(R.string.leaderboard_prediction_capital);
                        break;
                    case 1:
                        JSONArray history = o.optJSONArray("h");
                        int total = 10;
                        int wins = 0;
                        // "h" is read as [total, wins]. With fewer than two elements, the defaults
                        // of 10 played and 0 wins apply.
                        if (history != null && history.length() >= 2) {
                            total = history.optInt(0, 10);
                            wins = history.optInt(1, 0);
                        }
                        item.score = wins;
                        // The total > 0 check avoids dividing by zero. For example, h = [20, 13]
                        // gives 13 * 100 / 20 = 65.0, shown as "65%", and h = [7, 2] gives 28.57,
                        // rounded to "29%".
                        int rate = total > 0 ? Math.round((wins * 100.0f / total)) : 0;
                        item.value = rate + "%";
                        item.valueLabel = context.getString(R.string.leaderboard_win_rate_score, new Object[]{total, wins});
                        break;
                    case 2:
                    case 3:
                    case 4:
                        int rate2 = o.optInt("pr", 0);
                        int total2 = o.optInt("tp", 0);
                        int pf = o.optInt("pf", 0);
                        item.value = String.valueOf(pf);
                        item.valueLabel = context.getString(R.string.leaderboard_prediction_accuracy_score, new Object[]{total2});
                        // A plus sign is added for zero and positive values, so 0 shows as "+0%"
                        // and -5 shows as "-5%".
                        item.secondaryValue = (rate2 >= 0 ? "+" : "") + rate2 + "%";
                        item.secondaryLabel = context.getString(R.string.leaderboard_unit_count);
                        item.score = pf;
                        item.scoreValue = pf;
                        break;
                }

                // The "bd" keys are checked in a fixed order, and only the first one present sets
                // achievement. If both "mp" and "sr" are present, only "mp" is used and
                // highlighted stays unset. Only "sr" and "hr" mark the item as highlighted.
                JSONObject bd = o.optJSONObject("bd");
                if (bd != null) {
                    if (bd.has("wp")) {
                        item.achievement = context.getString(R.string.leaderboard_card_streak, new Object[]{bd.optInt("wp")});
                    } else if (bd.has("mp")) {
                        item.achievement = context.getString(R.string.leaderboard_mvp, new Object[]{bd.optInt("mp")});
                    } else if (bd.has("qp")) {
                        item.achievement = context.getString(R.string.leaderboard_attribute, new Object[]{bd.optInt("qp")});
                    } else if (bd.has("sr")) {
                        item.achievement = context.getString(R.string.leaderboard_prediction_points, new Object[]{bd.optInt("sr")});
                        item.highlighted = true;
                    } else if (bd.has("hr")) {
                        item.achievement = context.getString(R.string.leaderboard_penalty, new Object[]{bd.optInt("hr")});
                        item.highlighted = true;
                    }
                }
                originalItems.add(item);
            } catch (Exception e) {
                Log.e("corner_debug", "LeaderboardFragment: Error parsing rank item", e);
            }
        }
        // Entries that threw are left out of the result, so its size can be smaller than
        // rawItems.length().
        return originalItems;
    }
}
