/*
 * Lists corner-stat matches with period and grouping selectors, a search bar and pull-to-refresh.
 * loadMatches writes periodType and sortKey into the FilterState held as the target of the shared
 * TaskCallbackHandler, then asks NetworkTaskManager to load under taskKey with this fragment as
 * callback. onStatsLoaded keeps only matches whose league id is in the user's id set, passes them
 * to MatchListAdapter, switches between the list and the empty state and fills the count views.
 * Loads run on view creation, on every resume, on retry and on pull-to-refresh, and tapping a
 * match caches it in MultiTypeHolder before the detail screen opens.
 */
package com.zenlanor.sports.fragment;

import app.alerts.FilterState;
import app.alerts.MultiTypeHolder;

import app.http.MatchStatCallback;
import app.http.NetworkTaskManager;

import app.callbacks.TaskCallbackHandler;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.MatchCountStat;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.Iterator;

import app.listeners.ActionClickListener;
import app.listeners.ClearTextClickListener;
import app.listeners.SearchTextWatcher;

import app.match.ui.MatchListAdapter;
import app.match.ui.MatchClickListener;
import app.match.ui.ItemChangeAnimator;

import app.refresh.DiscoverListener;

import app.ui.handlers.ClearTextTouchListener;
import app.ui.handlers.CornerMatchesClickListener;

import app.prefs.UserProfileHolder;

import androidx.core.content.ContextCompat;

public class FragmentCornerMatches extends Fragment implements MatchStatCallback, DiscoverListener, MatchClickListener {

    /**
     * Names this fragment's load task for NetworkTaskManager.
     */
    public final String taskKey = "task_key_corner_matches";
    /**
     * Assigned in onCreate, so loadMatches must not run before it. Its target is cast to
     * FilterState on every load, so it must hold one.
     */
    public TaskCallbackHandler requestQueue;
    public final ArrayList<Match> matchList = new ArrayList<>();
    public MatchListAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public View rootView;
    public View emptyState;

    public ImageView periodIcon;
    public ImageView filterIcon;
    public TextView groupLabel;
    public TextView periodLabel;

    /**
     * Passed to adapter.setAllVisibility when the adapter is created and again after each load.
     */
    public boolean groupEnabled = true;
    /**
     * periodType picks one of the four labels in updatePeriodLabel (1 to 4); sortKey is checked
     * only against "league" in updateGroupLabel.
     */
    public int periodType = 1;
    public String sortKey = "time";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestQueue = TaskCallbackHandler.getInstance();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_corner_matches, container, false);
        recyclerView = rootView.findViewById(R.id.live_recycler_view);
        swipeRefresh = rootView.findViewById(R.id.live_swipe);
        // The fragment itself handles pull-to-refresh through onRefresh.
        swipeRefresh.setOnRefreshListener(this);

        emptyState = rootView.findViewById(R.id.corner_empty_state);

        // Period selector
        LinearLayout periodSwitch = rootView.findViewById(R.id.live_period_switch);
        periodIcon = rootView.findViewById(R.id.live_period_icon);
        if (periodSwitch != null) {
            // CornerMatchesClickListener receives mode 0 for the period switch, 1 for the group
            // switch and 2 for the league filter; each layout is optional, hence the null checks.
            periodSwitch.setOnClickListener(new CornerMatchesClickListener(this, 0));
        }

        // Group selector
        LinearLayout groupSwitchLayout = rootView.findViewById(R.id.live_group_switch);
        groupLabel = rootView.findViewById(R.id.live_group_text);
        filterIcon = rootView.findViewById(R.id.live_group_icon);
        if (groupSwitchLayout != null) {
            groupSwitchLayout.setOnClickListener(new CornerMatchesClickListener(this, 1));
        }

        // League filter
        LinearLayout leagueFilter = rootView.findViewById(R.id.live_league_filter);
        // The league-filter label is the view that updatePeriodLabel writes its text into.
        periodLabel = rootView.findViewById(R.id.live_league_label);
        ImageView leagueIcon = rootView.findViewById(R.id.live_league_icon);
        if (leagueFilter != null) {
            leagueFilter.setOnClickListener(new CornerMatchesClickListener(this, 2));
        }

        // Both labels show the default selections before any data arrives.
        updateGroupLabel();
        updatePeriodLabel();

        AppHelpers.setLinearLayout(recyclerView, 1);
        recyclerView.setItemAnimator(new ItemChangeAnimator(1));
        Fragment parent = this.getParentFragment();
        // A FragmentMatchLive parent is allowed to configure the list before the adapter is set.
        if (parent instanceof FragmentMatchLive) {
            ((FragmentMatchLive) parent).configureRecycler(recyclerView);
        }

        adapter = new MatchListAdapter(matchList);
        // matchList is the adapter's starting list; later results arrive through applyNewData in
        // onStatsLoaded.
        adapter.setAllVisibility(groupEnabled);
        adapter.callback = this;
        adapter.sortMode = sortKey;
        recyclerView.setAdapter(adapter);

        // Search functionality
        EditText searchInput = rootView.findViewById(R.id.matches_search_input);
        LinearLayout searchBar = rootView.findViewById(R.id.matches_search_bar);
        View searchToolbar = rootView.findViewById(R.id.top_toolbar);
        ImageButton clearBtn = rootView.findViewById(R.id.clear_search_btn);

        if (searchBar != null) {
            // Mode 11 of ActionClickListener gets the toolbar, input and bar, any of which may be
            // null.
            searchBar.setOnClickListener(new ActionClickListener(this, searchToolbar, searchInput, searchBar, 11));
        }

        if (clearBtn != null) {
            clearBtn.setOnClickListener(new ClearTextClickListener(searchInput, 1));
        }

        if (searchInput != null) {
            searchInput.addTextChangedListener(new SearchTextWatcher(this, clearBtn, 1));
            // clearBtn may be null here when the layout has no clear button.
            searchInput.setOnTouchListener(new ClearTextTouchListener(this, searchInput, searchToolbar));
        }

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs once the views exist, because loadMatches and onStatsLoaded use swipeRefresh and
        // rootView; onResume follows and calls loadMatches again.
        loadMatches();
    }

    @Override
    public final void reset() {
        // Only turns the indicator on; it starts no load.
        if (swipeRefresh != null && !swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(true);
        }
    }

    @Override
    public final void onMatchClick(Match match, int index) {
        // getContext returns null once the fragment is detached, and the click is then ignored.
        // The match is cached under its id so the detail screen can look it up from the intent's
        // "match_id".
        if (getContext() == null) return;
        Intent intent = new Intent(getContext(), MatchDetailActivity.class);
        intent.putExtra("position", index);
        intent.putExtra("match_id", match.getId());
        MultiTypeHolder.getInstance().putMatch(match.getId(), match);
        startActivity(intent);
    }

    @Override
    public final void onRetry() {
        loadMatches();
    }

    /** Pull-to-refresh reloads, as a retry does. */
    @Override
    public final void onRefresh() {
        loadMatches();
    }

    /** A page the pager built off screen drops its first answer (onStatsLoaded), so it loads again when shown. */
    @Override
    public final void onResume() {
        super.onResume();
        loadMatches();
    }

    public final void loadMatches() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
        }
        // The shared handler's state is set before its target is read and filled in.
        requestQueue.setState(6);
        FilterState filter = (FilterState) requestQueue.target;
        filter.period = periodType;
        filter.sort = sortKey;
        // The request reads the status and sort under these names (as FilterClickListener sets them).
        filter.todayMatchStatusFilterType = periodType;
        filter.sortField = sortKey;
        NetworkTaskManager.getInstance().loadDetailAsync(taskKey, this,
                (FilterState) requestQueue.target, false);
    }

    public final void updateGroupLabel() {
        if (groupLabel == null) return;
        // Any sort key other than "league", including "time", shows the time grouping label.
        if ("league".equals(sortKey)) {
            groupLabel.setText(R.string.matches_group_league);
        } else {
            groupLabel.setText(R.string.matches_group_time);
        }
    }

    public final void updatePeriodLabel() {
        if (periodLabel == null) return;
        // Values outside 1 to 4 leave the label text unchanged.
        switch (periodType) {
            case 1:
                periodLabel.setText(R.string.corner_live);
                break;
            case 2:
                periodLabel.setText(R.string.corner_ready);
                break;
            case 3:
                periodLabel.setText(R.string.corner_result10);
                break;
            case 4:
                periodLabel.setText(R.string.corner_future);
                break;
        }
    }

    /**
     * Colours the group label and swaps and tints the group icon between selected and normal
     * styles; requireContext throws if the fragment is not attached.
     */
    public final void setPeriodHighlight(boolean active) {
        int resId = active ? R.color.popup_item_text_selected : R.color.popup_item_text;
        if (groupLabel != null) {
            groupLabel.setTextColor(ContextCompat.getColor(requireContext(), resId));
        }
        if (filterIcon != null) {
            filterIcon.setImageResource(active ? R.drawable.baseline_group_work_24 : R.drawable.sharp_group_work_24);
            int iconColor = active ? R.color.popup_item_text_selected : R.color.popup_item_icon;
            filterIcon.setColorFilter(ContextCompat.getColor(requireContext(), iconColor));
        }
    }

    @Override
    public final void onStatsLoaded(ArrayList matches, MatchCountStat stat) {
        // Results arriving while the fragment is not resumed are dropped before the refresh
        // indicator is stopped.
        if (!isResumed()) return;
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }

        if (matches != null) {
            // Filters the caller's list in place through the iterator, which avoids a
            // ConcurrentModificationException. With matches from leagues A, B and C and an id set
            // of {A, C}, the B match is removed.
            Iterator iterator = matches.iterator();
            while (iterator.hasNext()) {
                Match match = (Match) iterator.next();
                if (!UserProfileHolder.getIdSetInstance().containsId(match.getLeague_id())) {
                    iterator.remove();
                }
            }

            // The "reload" action is queued and the sort mode refreshed before the new data is
            // applied.
            adapter.pendingActions.add("reload");
            adapter.sortMode = sortKey;
            adapter.applyNewData(matches);
            adapter.setAllVisibility(groupEnabled);

            // Checked after filtering, so a result whose leagues are all excluded shows the empty
            // state.
            showEmptyState(matches.isEmpty());

            if (stat != null) {
                TextView totalView = rootView.findViewById(R.id.stat_total);
                TextView upcomingView = rootView.findViewById(R.id.stat_upcoming);
                TextView inplayView = rootView.findViewById(R.id.stat_inplay);
                TextView finishedView = rootView.findViewById(R.id.stat_finished);

                // Each count updates only when both its view and its value are present; otherwise
                // the earlier text stays.
                if (totalView != null && stat.total != null) {
                    totalView.setText(stat.total);
                }
                if (upcomingView != null && stat.upcoming != null) {
                    upcomingView.setText(stat.upcoming);
                }
                if (inplayView != null && stat.inplay != null) {
                    inplayView.setText(stat.inplay);
                }
                if (finishedView != null && stat.finished != null) {
                    finishedView.setText(stat.finished);
                }
            }
            matches.size();
        } else {
            // A null result is shown the same way as an empty one.
            showEmptyState(true);
        }
    }

    /**
     * The empty state and the list are shown alternately, and the titles are reset each time the
     * empty state appears.
     */
    public final void showEmptyState(boolean show) {
        if (emptyState != null) {
            emptyState.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                TextView title = emptyState.findViewById(R.id.empty_title);
                TextView subtitle = emptyState.findViewById(R.id.empty_subtitle);
                if (title != null) title.setText(R.string.corner_empty_title);
                if (subtitle != null) subtitle.setText(R.string.corner_empty_subtitle);
            }
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }
}
