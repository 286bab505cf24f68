/*
 * Shows a league's match schedule in a RecyclerView backed by a MatchSectionAdapter and loads it
 * page by page. onViewCreated requests page 1 with the tag "league_schedule" and attaches a
 * PaginationScrollListener that receives this fragment, whose page, hasMore and loading fields
 * hold the paging state. onHttpTaskSuccess replaces the adapter's league items for the
 * "league_schedule" tag and appends them for any other tag. It then rebuilds the adapter's rows
 * and refreshes the list.
 */
package com.zenlanor.sports.fragment;

import app.alerts.AlertUtils;

import app.http.NetworkTaskManager;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.R;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.listeners.PaginationScrollListener;

import app.match.ui.MatchSectionAdapter;

import app.ui.handlers.MatchPageCallbacks;

public class LeagueScheduleFragment extends Fragment implements HttpTaskDelegate {

    public RecyclerView recyclerView;
    public MatchSectionAdapter scheduleAdapter;
    public int leagueId;
    /**
     * One-based page number, reset to 1 when the view is created.
     */
    public int page = 1;
    /**
     * Updated from the response's "pagination" object. When that object is absent, the previous
     * value stays.
     */
    public boolean hasMore = true;
    /**
     * Set before the first request. It is cleared by onHttpTaskError, and by onHttpTaskSuccess
     * while the fragment is attached. The success path clears it before parsing, so a rejected or
     * malformed response also clears it.
     */
    public boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.leagueId = getArguments().getInt("league_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_league_schedule, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_schedule);
        Context context = getContext();
        
        MatchSectionAdapter adapter = new MatchSectionAdapter(1);
        adapter.eventItems = new ArrayList<>();
        adapter.leagueItems = new ArrayList<>();
        new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // The year-and-month pattern is chosen for the device locale via getBestDateTimePattern,
        // so field order and separators follow local convention.
        adapter.promotionTexts = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyy MMMM"), Locale.getDefault());
        
        adapter.context = context;
        this.scheduleAdapter = adapter;
        adapter.promotionColorMap = new MatchPageCallbacks(13, this);
        
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(this.scheduleAdapter);
        recyclerView.addOnScrollListener(new PaginationScrollListener(this, lm, 6));
        
        this.page = 1;
        this.loading = true;
        String url = AlertUtils.buildLeagueScheduleUrl(this.leagueId, 1);
        NetworkTaskManager.getInstance().fetchWithDefaults("league_schedule", url, "GET", null, null, this);
    }

    @Override
    public boolean onHttpTaskError(Exception error, String url, String tag) {
        this.loading = false;
        Log.e("LeagueSchedule", "HTTP error: " + url + " - " + tag, error);
        return true;
    }

    @Override
    public void onBeginTask(String tag) {
    }

    @Override
    public void onHttpTaskSuccess(String result, String tag) {
        if (!isAdded()) {
            return;
        }
        this.loading = false;
        try {
            org.json.JSONObject root = new org.json.JSONObject(result);
            if (root.optInt("success", 0) != 1) {
                Log.e("LeagueSchedule", "API error: " + result);
                return;
            }
            org.json.JSONArray dataArr = root.optJSONArray("data");
            if (dataArr == null) return;
            org.json.JSONObject pagination = root.optJSONObject("pagination");
            if (pagination != null) {
                // A missing "has_more" key reads as false.
                this.hasMore = pagination.optBoolean("has_more", false);
            }

            // Entries are collected into a separate list first, so a parse error in the loop
            // leaves the adapter's items untouched.
            ArrayList<org.json.JSONObject> newItems = new ArrayList<>();
            for (int i = 0; i < dataArr.length(); i++) {
                newItems.add(dataArr.getJSONObject(i));
            }

            // The first-page tag replaces the list, so a reload starts from the new data. Other
            // tags append, and an empty page is skipped without refreshing the list.
            if ("league_schedule".equals(tag)) {
                this.scheduleAdapter.leagueItems = newItems;
                this.scheduleAdapter.rebuildEventRows();
                this.scheduleAdapter.notifyDataSetChanged();
            } else {
                if (!newItems.isEmpty()) {
                    this.scheduleAdapter.leagueItems.addAll(newItems);
                    this.scheduleAdapter.rebuildEventRows();
                    this.scheduleAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            Log.e("LeagueSchedule", "Error parsing schedule", e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the first-page tag is cancelled here.
        NetworkTaskManager.getInstance().cancelJob("league_schedule");
    }
}
