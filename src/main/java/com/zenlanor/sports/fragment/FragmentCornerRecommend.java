/*
 * Shows recommended corner matches for a day picked from a seven-day strip, with pull-to-refresh
 * and a footer giving the age of the data. loadMatches turns on the refresh indicator and runs
 * ActionCallback mode 0 on a new thread. parseMatches converts a response body into Match objects
 * and records its "created" time in createdTimeMillis, which onStatsLoaded turns into footer text
 * through formatElapsed. onQueryChanged filters allMatches into filteredMatches, the list given to
 * the adapter at creation, and tapping a match caches it in MultiTypeHolder and opens the detail
 * screen.
 */
package com.zenlanor.sports.fragment;

import app.alerts.AlertUtils;
import app.alerts.MultiTypeHolder;

import app.http.MatchStatCallback;

import app.listeners.ActionClickListener;

import app.match.ui.ClickRouter;
import app.match.ui.MatchClickListener;
import app.match.ui.MultiTypeAdapter;
import app.match.ui.ItemChangeAnimator;

import app.ui.handlers.ActionCallback;
import app.ui.handlers.StatsCornersViewBinder;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.MatchCountStat;
import com.zenlanor.sports.activity.MatchDetailActivity;

import java.util.ArrayList;

import app.refresh.DiscoverListener;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentCornerRecommend extends BaseMatchLiveFragment implements MatchStatCallback, DiscoverListener, MatchClickListener {

    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public View root;
    public View emptyView;
    public MultiTypeAdapter adapter;
    
    /**
     * filteredMatches becomes the adapter's items list; allMatches is the unfiltered source that
     * onQueryChanged reads.
     */
    public final ArrayList<Match> filteredMatches = new ArrayList<>();
    public final ArrayList<Match> allMatches = new ArrayList<>();
    
    /**
     * Holds a "yyyy-MM-dd" string and is set to today's date when the view is created.
     */
    public String selectedDate = null;
    /**
     * A value of 0 means the time is unknown, and onStatsLoaded then clears the footer.
     */
    public long createdTimeMillis = 0; // Store created time for calculation
    public int retryCount = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_corner_recommend, container, false);
        recyclerView = root.findViewById(R.id.recommend_recycler_view);
        swipeRefresh = root.findViewById(R.id.recommend_swipe);
        emptyView = root.findViewById(R.id.corner_empty_state);

        swipeRefresh.setOnRefreshListener(this);

        // Handle rule click
        View ruleLayout = root.findViewById(R.id.live_rule_switch);
        if (ruleLayout != null) {
            // Mode 10 of ClickRouter handles taps on the rule switch.
            ruleLayout.setOnClickListener(new ClickRouter(10, this));
        }

        // Initialize date selector
        LinearLayout dateSelector = root.findViewById(R.id.date_selector);
        if (dateSelector != null) {
            // Clearing first keeps a recreated view from gaining a second set of date blocks.
            dateSelector.removeAllViews();
            // Calculate today date
            DateTime today = new DateTime();
            selectedDate = today.toString("yyyy-MM-dd");
            
            // Seven blocks: i = -5 is five days ago, i = 0 is today at child index 5, and i = 1 is
            // tomorrow.
            for (int i = -5; i <= 1; i++) {
                DateTime date = today.plusDays(i);
                View dateBlock = LayoutInflater.from(getContext()).inflate(R.layout.date_block, dateSelector, false);
                TextView weekTv = dateBlock.findViewById(R.id.date_week);
                TextView dateTv = dateBlock.findViewById(R.id.date_text);
                
                // Set the short date and the relative date
                String daText = DateUtils.formatDateTime(getContext(), date.getMillis(), DateUtils.FORMAT_SHOW_DATE | 
                        DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
                // The short month and day go in the date_week view, and the relative wording goes
                // in date_text.
                weekTv.setText(daText);
                String relativeDate = AlertUtils.formatRelativeDate(getContext(), date.getMillis());
                dateTv.setText(relativeDate);
                
                // The tag and the string passed to the listener (mode 12) are the same
                // "yyyy-MM-dd" value.
                dateBlock.setTag(date.toString("yyyy-MM-dd"));
                
                String dateStr = date.toString("yyyy-MM-dd");
                dateBlock.setOnClickListener(new ActionClickListener(this, dateSelector, dateBlock, dateStr, 12));
                
                dateSelector.addView(dateBlock);
            }
            
            // Select today (index 5 of days -5..+1)
            View todayView = dateSelector.getChildAt(5);
            if (todayView != null) {
                todayView.setSelected(true);
            }
            
            HorizontalScrollView scrollView = root.findViewById(R.id.corner_search_scroll);
            // The scroll view and the strip are handed to AlertUtils.scrollViewLater after all
            // blocks are added.
            AlertUtils.scrollViewLater(scrollView, dateSelector);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new ItemChangeAnimator(1));

        // Create adapter with recommended items
        ArrayList<Match> items = this.filteredMatches;
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(2);
        multiTypeAdapter.footerText = null;
        // filteredMatches is final and never null, so the adapter shares that exact list, and
        // onQueryChanged only needs to notify it.
        multiTypeAdapter.items = items == null ? new ArrayList<>() : items;
        adapter = multiTypeAdapter;
        // StatsCornersViewBinder, given this fragment, is the adapter's secondary binder.
        multiTypeAdapter.secondary = new StatsCornersViewBinder(this);
        recyclerView.setAdapter(multiTypeAdapter);

        // The base class binds its own views from the same root.
        bindViews(root);

        return root;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        loadMatches();
    }

    @Override
    public final void reset() {
        if (swipeRefresh != null && !swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(true);
        }
    }

    @Override
    public final void onMatchClick(Match match, int index) {
        if (getContext() == null) return;
        Intent intent = new Intent(getContext(), MatchDetailActivity.class);
        intent.putExtra("position", index);
        intent.putExtra("match_id", match.getId());
        MultiTypeHolder.getInstance().putMatch(match.getId(), match);
        startActivity(intent);
    }

    @Override
    public final void onQueryChanged(String query) {
        filteredMatches.clear();

        // A null or blank query restores every match.
        if (query == null || query.trim().isEmpty()) {
            filteredMatches.addAll(allMatches);
        } else {
            // Matching is a case-insensitive substring test on home, away and league names,
            // skipping null fields, so "ars" matches a home team "Arsenal".
            String queryLower = query.toLowerCase().trim();
            ArrayList<Match> filtered = new ArrayList<>();
            for (Match match : allMatches) {
                if ((match.getHome() != null && match.getHome().toLowerCase().contains(queryLower)) ||
                    (match.getAway() != null && match.getAway().toLowerCase().contains(queryLower)) ||
                    (match.getLeague() != null && match.getLeague().toLowerCase().contains(queryLower))) {
                    filtered.add(match);
                }
            }
            filteredMatches.addAll(filtered);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onRetry() {
        loadMatches();
    }

    public final void loadMatches() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
        }

        // ActionCallback mode 0 runs off the main thread, so it must not touch views directly.
        new Thread(new ActionCallback(this,0)).start();
    }

    /**
     * Returns an empty list when "success" is missing or not 1, or when the body is not valid
     * JSON. An item that fails to parse is logged and skipped, so one bad entry does not drop the
     * rest.
     */
    public final ArrayList<Match> parseMatches(String responseBody) {

        ArrayList<Match> matchList = new ArrayList<>();

        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(responseBody);

            int success = jsonObject.optInt("success", 0);
            if (success != 1) {
                Log.e("corner_debug", "FragmentCornerRecommend: API returned error");
                return matchList;
            }
            // Parse created time from 'e' field
            org.json.JSONObject eObj = jsonObject.optJSONObject("e");
            if (eObj != null) {
                String createdStr = eObj.optString("created", null);
                if (createdStr != null && !createdStr.isEmpty()) {
                    try {
                        // The timestamp is read as "yyyy-MM-dd HH:mm:ss" in the Asia/Shanghai
                        // zone. Any failure, or a missing "e" or "created", resets the field to 0
                        // so an earlier time is not kept.
                        createdTimeMillis = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
                                .withZone(DateTimeZone.forID("Asia/Shanghai")).parseDateTime(createdStr).getMillis();
                    } catch (Exception e) {
                        Log.e("corner_debug", "FragmentCornerRecommend: Failed to parse created time: " + createdStr);
                        createdTimeMillis = 0;
                    }
                } else {
                    createdTimeMillis = 0;
                }
            } else {
                createdTimeMillis = 0;
            }
            
            JSONArray dataArray = jsonObject.optJSONArray("data");
            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    try {
                        org.json.JSONObject itemObj = dataArray.getJSONObject(i);
                        // Use AlertUtils.parseMatch to parse the match info
                        Match match = AlertUtils.parseMatch(itemObj);
                        matchList.add(match);
                    } catch (Exception e) {
                        Log.e("corner_debug", "FragmentCornerRecommend: Error parsing match at index " + i, e);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("corner_debug", "FragmentCornerRecommend: Error parsing response", e);
        }

        return matchList;
    }

    @Override
    public final void onStatsLoaded(ArrayList matches, MatchCountStat stat) {
        // Ignores results once the fragment is no longer attached, since the views and getString
        // below need it.
        if (!isAdded()) return;
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        if (matches != null && adapter != null) {
            // The footer is updated together with the items on each load.
            adapter.setItems(matches);
            if (createdTimeMillis > 0) {
                String timeAgo = formatElapsed(createdTimeMillis);
                adapter.setFooterText(timeAgo);
            } else {
                adapter.setFooterText(null);
            }
            matches.size();
        }
    }

    /**
     * Format elapsed time since the given creation time
     */
    public final String formatElapsed(long createdMillis) {
        long now = System.currentTimeMillis();
        long diffMillis = now - createdMillis;
        
        // If less than 1 hour, show minutes
        if (diffMillis < 60 * 60 * 1000) {
            long minutes = diffMillis / (60 * 1000);
            // Under a minute, or a creation time later than now (negative difference), shows as 1
            // minute.
            if (minutes < 1) minutes = 1;
            return getString(R.string.corner_time_minutes, minutes);
        }
        // If less than 24 hours, show hours
        else if (diffMillis < 24 * 60 * 60 * 1000) {
            long hours = diffMillis / (60 * 60 * 1000);
            return getString(R.string.corner_time_hours, hours);
        }
        // Otherwise show days
        else {
            long days = diffMillis / (24 * 60 * 60 * 1000);
            return getString(R.string.corner_time_days, days);
        }
    }
}
