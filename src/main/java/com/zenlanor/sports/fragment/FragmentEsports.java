/*
 * Shows a list of esports matches with a stats row, a strip of date buttons, a quick filter and a
 * sort toggle. loadMatches builds a signed URL from todayMode, filterMode and selectedDate, then
 * sends an async request with a CompanyFilterPrefs callback given this fragment. As a
 * MatchStatCallback, the fragment's onStatsLoaded copies results into the matches list, marks each
 * as esports and updates the adapter, empty state and counts. The adapter is built on that same
 * matches list, which sortMatches also reorders in place. Pull-to-refresh, the first view creation
 * and the click handlers built with integer codes all lead back to this state.
 */
package com.zenlanor.sports.fragment;

import app.alerts.AlertUtils;
import app.alerts.CompanyFilterPrefs;
import app.alerts.MultiTypeHolder;
import app.alerts.SimpleClickListener;

import app.http.MatchStatCallback;
import app.http.NetworkTaskManager;

import androidx.core.content.ContextCompat;

import app.callbacks.TaskCallbackHandler;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.MatchCountStat;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.Collections;

import app.listeners.ActionClickListener2;

import app.match.ui.MatchClickListener;
import app.match.ui.MatchFilter;
import app.match.ui.MatchListAdapter;
import app.match.ui.ItemChangeAnimator;

import org.joda.time.DateTime;

import app.refresh.DiscoverListener;

import app.ui.handlers.EsportsClickHandler;

import app.net.UriBuilders;

import app.comparators.FileAgeComparator;

public class FragmentEsports extends BaseMatchLiveFragment implements
        MatchStatCallback,
        DiscoverListener,
        MatchClickListener {

    public RecyclerView matchRecycler;
    public MatchListAdapter matchAdapter;
    public SwipeRefreshLayout refreshLayout;
    public View rootView;
    public TextView totalCountView;
    public TextView upcomingCountView;
    public TextView inplayCountView;
    public TextView finishedCountView;
    public View emptyView;
    public ImageView sortIcon;

    // Date filter state
    public String selectedDate = null;
    public View selectedDateView = null;

    // Filter & Today tab views
    public LinearLayout dateContainer;
    public LinearLayout todayTab;
    public TextView allCountView;
    public TextView filterLabel;
    public LinearLayout filterLayout;

    // Quick filter modes: 1=not finished(default), 2=ongoing, 3=upcoming, 4=ended
    public int filterMode = 1;

    // Today's Esports = true, Esports For Date = false
    public boolean todayMode = true;

    public final ArrayList<Match> matches = new ArrayList<>();
    /**
     * Passed once to the adapter's setAllVisibility when the view is built.
     */
    public boolean firstLoad = true;

    // Sort mode: 0 or 1, selects the comparator used in sortMatches
    public int sortMode = 0;

    // Match stats
    public MatchCountStat matchStats;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called only for its side effect; the returned instance is discarded.
        TaskCallbackHandler.getInstance();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                        ViewGroup container,
                        Bundle savedInstanceState) {
        rootView = inflater.inflate(2131558602, container, false);

        matchRecycler = rootView.findViewById(R.id.recyclerViewEsports);

        refreshLayout = rootView.findViewById(R.id.swipeRefreshEsports);
        refreshLayout.setOnRefreshListener(this);

        // Empty state view
        emptyView = rootView.findViewById(R.id.layoutEsportsEmptyViewEsports);

        // Filter LinearLayout (contains date picker + today tab)
        filterLayout = rootView.findViewById(R.id.layoutEsportsFilterEsports);
        // Date scroll container
        dateContainer = rootView.findViewById(R.id.layoutEsportsDateContainerEsports);
        // Today tab
        todayTab = rootView.findViewById(R.id.layoutEsportsTodayTabEsports);

        // ---- Stats ----
        totalCountView = rootView.findViewById(R.id.tvMatchTotalCount);
        upcomingCountView = rootView.findViewById(R.id.tvMatchUpcomingCount);
        inplayCountView = rootView.findViewById(R.id.tvMatchInPlayCount);
        finishedCountView = rootView.findViewById(R.id.tvMatchFinishedCount);

        // Sort button
        LinearLayout sortBtn = rootView.findViewById(R.id.btnMatchSortEsports);
        sortIcon = rootView.findViewById(R.id.ivMatchSortIconEsports);
        if (sortBtn != null) {
            sortBtn.setOnClickListener(new EsportsClickHandler(this, 0));
        }

        LinearLayout dateModeTab = rootView.findViewById(2131362558);
        if (dateModeTab != null) {
            dateModeTab.setOnClickListener(new EsportsClickHandler(this, 1));
        }

        // Filter button
        LinearLayout filterBtn = rootView.findViewById(R.id.btnFilterEsports);
        filterLabel = rootView.findViewById(R.id.tvFilterLabelEsports);
        ImageView filterIcon = rootView.findViewById(R.id.ivFilterIconEsports);
        if (filterBtn != null) {
            filterBtn.setOnClickListener(new EsportsClickHandler(this, 4));
        }
        // Called after filterLabel is looked up, so the label shows the default mode at once.
        updateFilterLabel();

        // Date picker button
        LinearLayout datePickerBtn = rootView.findViewById(R.id.layoutEsportsDatePickerBtnEsports);
        if (datePickerBtn != null) {
            datePickerBtn.setOnClickListener(new SimpleClickListener(1));
        }

        // ---- Build date buttons ----
        if (dateContainer != null) {
            dateContainer.removeAllViews();
            DateTime today = new DateTime();
            // Builds ten date buttons, from four days before today to five days after. An
            // iteration is skipped when the fragment has no context.
            for (int i = -4; i <= 5; i++) {
                DateTime date = today.plusDays(i);
                if (getContext() == null) continue;

                LinearLayout btn = new LinearLayout(getContext());
                btn.setOrientation(LinearLayout.VERTICAL);
                btn.setGravity(Gravity.CENTER);
                btn.setPadding(dpToPx(12), dpToPx(6), dpToPx(12), dpToPx(6));
                btn.setBackgroundResource(2131231024);
                btn.setClickable(true);
                btn.setFocusable(true);
                LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                btnParams.setMargins(dpToPx(4), 0, dpToPx(4), 0);
                btn.setLayoutParams(btnParams);

                // Day name
                TextView dayView = new TextView(getContext());
                String dayText = AlertUtils.formatRelativeDate(getContext(), date.getMillis());
                dayView.setText(dayText);
                dayView.setTextSize(10);
                dayView.setGravity(Gravity.CENTER);
                dayView.setTextColor(ContextCompat.getColor(getContext(), 2131099766));
                TextView dateView = new TextView(getContext());
                dateView.setText(DateUtils.formatDateTime(getContext(), date.getMillis(),
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH));
                dateView.setTextSize(12);
                dateView.setTypeface(null, Typeface.BOLD);
                dateView.setGravity(Gravity.CENTER);
                dateView.setTextColor(ContextCompat.getColor(getContext(), 2131099766));

                btn.addView(dayView);
                btn.addView(dateView);

                // Each button carries its date as a yyyy-MM-dd string, both in its tag and in its
                // click listener.
                final String dateStr = date.toString("yyyy-MM-dd");
                btn.setTag(dateStr);
                btn.setOnClickListener(new ActionClickListener2(this, 24, dateStr));

                dateContainer.addView(btn);
            }
        }

        // Setup today tab
        if (todayTab != null) {
            todayTab.setOnClickListener(new EsportsClickHandler(this, 2));
            // Starts selected, to match the initial todayMode of true.
            todayTab.setSelected(true); // default: today tab active
        }

        // All tab
        LinearLayout allTab = rootView.findViewById(R.id.layoutEsportsAllTabEsports);
        allCountView = rootView.findViewById(R.id.tvEsportsAllCountEsports);
        if (allTab != null) {
            allTab.setOnClickListener(new EsportsClickHandler(this, 3));
        }

        // RecyclerView setup
        AppHelpers.setLinearLayout(matchRecycler, 1);
        matchRecycler.setItemAnimator(new ItemChangeAnimator(1));
        // The adapter is built on the fragment's own matches list, which later updates refill in
        // place.
        matchAdapter = new MatchListAdapter(matches);
        matchAdapter.setAllVisibility(firstLoad);
        matchAdapter.callback = this;
        matchRecycler.setAdapter(matchAdapter);
        // Runs after the adapter is attached; bindViews comes from the base fragment.
        bindViews(rootView);

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // First load; later loads come from pull-to-refresh and the filter and date handlers.
        loadMatches();
    }

    @Override
    public final void onMatchClick(Match match, int position) {
        if (getContext() == null) return;
        Intent intent = new Intent(getContext(), MatchDetailActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("match_id", match.getId());
        // The match object is stored in MultiTypeHolder under its id, and only the id and position
        // travel in the intent.
        MultiTypeHolder.getInstance().putMatch(match.getId(), match);
        startActivity(intent);
    }

    @Override
    public final void onQueryChanged(String query) {
        if (matchAdapter != null) {
            // Does nothing until the adapter exists.
            new MatchFilter(matchAdapter).filter(query);
        }
    }

    @Override
    public final void onRefresh() {
        loadMatches();
    }

    @Override
    public final void reset() {
        // The list load has started: same as onLoadingStarted.
        onLoadingStarted();
    }

    @Override
    public final void onLoadingStarted() {
        // Turns the spinner on only if it is not already spinning.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public final void onStatsLoaded(ArrayList allMatches, MatchCountStat stats) {
        if (refreshLayout != null) {
            // The spinner stops first, even when allMatches is null.
            refreshLayout.setRefreshing(false);
        }

        // The stats are kept even when there is no list, but updateCounts runs only inside the
        // block below.
        matchStats = stats;

        if (allMatches != null && matchAdapter != null) {
            // Refills the existing list instead of replacing it, so the adapter and sortMatches
            // keep working on the same instance.
            matches.clear();
            matches.addAll(allMatches);
            // Mark all matches as esports
            for (Match m : matches) {
                m.setEsportsMatch(true);
            }
            matchAdapter.setData(matches);
            updateEmptyState(matches.isEmpty());
            updateCounts();
            allMatches.size();
        }
    }

    public final void loadMatches() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        // Build URL based on current mode and filter
        String url;
        if (todayMode) {
            // In today mode, filterMode 2, 3 and 4 map to inplay, upcoming and ended, and
            // everything else maps to unfinished. Since type is never empty, the type parameter is
            // always added.
            String type = "unfinished";
            if (filterMode == 2) type = "inplay";
            else if (filterMode == 3) type = "upcoming";
            else if (filterMode == 4) type = "ended";
            Uri.Builder builder = UriBuilders.newBuilder();
            AppHelpers.appendThreePathsAndUserId(builder, "m3", "match", "todayesports", "u");
            if (!type.isEmpty()) {
                builder.appendQueryParameter("type", type);
            }
            url = AlertUtils.signUrl(builder);
        } else {
            // "Esports For Date" mode — no type filter
            String dateParam = selectedDate;
            Uri.Builder builder = UriBuilders.newBuilder();
            // In date mode, selectedDate goes into the path and no type filter is added.
            builder.appendQueryParameter("u", AppHelpers.appendFourPathsGetUserId(builder, "m3", "match", "esportsfordate", dateParam));
            url = AlertUtils.signUrl(builder);
        }

        // Holders filled in by the request callback
        ArrayList<Match>[] allMatchesRef = new ArrayList[]{new ArrayList<>()};

        MatchCountStat[] statsRef = new MatchCountStat[]{null};
        NetworkTaskManager.getInstance().executeRequestAsync("esports_load_matches", url, "GET", null, null, new CompanyFilterPrefs(this, allMatchesRef, statsRef, 25, false), getContext(), false);
    }

    /**
     * Trims whitespace and parses; null, empty or non-numeric input gives 0. For example, " 12 "
     * gives 12 and "1.5" gives 0.
     */
    public static int parseCount(String s) {
        if (s == null || s.isEmpty()) return 0;
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    public final void updateCounts() {
        int total, upcoming, inplay, finished;
        // Server stats win whenever they are set. Otherwise each match is counted by type: 0 is
        // upcoming, 1 is in play and 2 is finished, and other types count only toward the total.
        // For example, types 0, 0, 1, 2, 3 give 5, 2, 1, 1.
        if (matchStats != null) {
            // Prefer server stats
            total = parseCount(matchStats.total);
            upcoming = parseCount(matchStats.upcoming);
            inplay = parseCount(matchStats.inplay);
            finished = parseCount(matchStats.finished);
        } else {
            // Fallback: count from loaded data
            total = matches.size();
            upcoming = 0;
            inplay = 0;
            finished = 0;
            for (Match m : matches) {
                int t = m.getType();
                if (t == 0) upcoming++;
                else if (t == 1) inplay++;
                else if (t == 2) finished++;
            }
        }

        if (totalCountView != null)    totalCountView.setText(String.valueOf(total));
        if (upcomingCountView != null) upcomingCountView.setText(String.valueOf(upcoming));
        if (inplayCountView != null)   inplayCountView.setText(String.valueOf(inplay));
        if (finishedCountView != null) finishedCountView.setText(String.valueOf(finished));
    }

    /**
     * Sorts the shared list in place, choosing the comparator by sortMode, then passes the same
     * list to the adapter.
     */
    public final void sortMatches() {
        if (sortMode == 0) {
            Collections.sort(matches, new FileAgeComparator(13));
        } else {
            Collections.sort(matches, new FileAgeComparator(14));
        }
        matchAdapter.setData(matches);
    }

    public final void updateEmptyState(boolean empty) {
        if (emptyView != null) {
            // The empty view and the list are always shown opposite each other.
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            if (empty) {
                // The title and subtitle are set only when the list is empty.
                TextView emptyTitle = emptyView.findViewById(R.id.tvMatchEmptyTitleEsports);
                TextView emptySubtitle = emptyView.findViewById(R.id.tvMatchEmptySubtitleEsports);
                if (emptyTitle != null) emptyTitle.setText(2131952776);
                if (emptySubtitle != null) emptySubtitle.setText(2131952775);
            }
        }
        if (matchRecycler != null) {
            matchRecycler.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }

    public final void updateFilterLabel() {
        if (filterLabel != null) {
            int labelRes = 2131952780;
            if (filterMode == 2) labelRes = 2131952785;
            else if (filterMode == 3) labelRes = 2131952786;
            else if (filterMode == 4) labelRes = 2131952784;
            filterLabel.setText(labelRes);
        }
    }

    /**
     * Same density rounding as in the discover fragment; 4 dp at density 3 gives 12 px.
     */
    public final int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
