/*
 * Loads one league's standings table over the network and hands the rows to a section adapter
 * shown in a vertical list. onCreate reads the league id, then onViewCreated builds the adapter,
 * attaches it and starts a GET request tagged "league_table", taking the season from a
 * LeagueDetailActivity host when there is one. The same tag is what onHttpTaskSuccess filters on
 * and what onDestroy cancels, so all three must agree. A successful response first pushes the
 * season list back to the host activity and then turns each item into a LeagueTableItem for the
 * adapter.
 */
package com.zenlanor.sports.fragment;

import app.alerts.AlertUtils;

import app.http.NetworkTaskManager;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.LeagueTableItem;
import com.zenlanor.sports.activity.LeagueDetailActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;


import app.match.ui.MatchSectionAdapter;

import org.json.JSONArray;
import org.json.JSONObject;


public class LeagueTableFragment extends Fragment implements HttpTaskDelegate {

    /**
     * Stays 0 when the fragment has no arguments, and Bundle.getInt also yields 0 when the
     * "league_id" key is absent, so the request is then built for id 0.
     */
    public int leagueId;
    public RecyclerView recyclerView;
    public MatchSectionAdapter adapter;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        if (args != null) {
            leagueId = args.getInt("league_id");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_league_table, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.rv_league_table);
        Context context = getContext();
        // The adapter's maps, lists and context are assigned directly here, before it is attached
        // at the end of this block, so the list never sees an adapter with unset collections.
        MatchSectionAdapter sectionAdapter = new MatchSectionAdapter(0);
        sectionAdapter.promotionTexts = new LinkedHashMap<>();
        sectionAdapter.promotionColorMap = new LinkedHashMap<>();
        sectionAdapter.context = context;
        sectionAdapter.leagueItems = new ArrayList<>();
        adapter = sectionAdapter;
        sectionAdapter.eventItems = new ArrayList<>();
        AppHelpers.setLinearLayout(recyclerView, 1);
        recyclerView.setAdapter(adapter);

        // Get season from parent activity if available
        String season = null;
        // When the host is any other activity, season stays null and is passed to the URL builder
        // as null.
        if (getActivity() instanceof LeagueDetailActivity) {
            season = ((LeagueDetailActivity) getActivity()).season;
        }

        String url = AlertUtils.buildLeagueTableUrl(leagueId, "table", season);
        // The tag "league_table" must match the check in onHttpTaskSuccess and the cancel in
        // onDestroy; renaming it in only one place breaks filtering or cancellation.
        NetworkTaskManager.getInstance().fetchWithDefaults("league_table", url, "GET", null, null, this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels by tag so a response arriving after destruction is not delivered to this
        // fragment.
        NetworkTaskManager.getInstance().cancelJob("league_table");
    }

    public final void showEmptyState() {
        if (getActivity() instanceof LeagueDetailActivity) {
            ((LeagueDetailActivity) getActivity()).getClass();
        }
    }

    @Override public final void onBeginTask(String tag) {}

    @Override
    public final void onHttpTaskSuccess(String response, String tag) {
        // Callbacks for other tags are ignored, and so are late ones once the fragment is
        // detached, because getActivity and the adapter's host may no longer be usable then.
        if (!"league_table".equals(tag)) return;
        if (!isAdded()) return;
        try {
            JSONObject json = new JSONObject(response);
            // A missing "success" key counts as 0 and is rejected; the failure is only logged and
            // the list keeps whatever it showed before.
            if (json.optInt("success", 0) != 1) {
                Log.e("LeagueTableFragment", "API error: " + response);
                return;
            }

            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                showEmptyState();
                return;
            }

            String selectedSeason = data.optString("season", "");
            JSONArray seasonsArray = data.optJSONArray("seasons");
            // Seasons are handled before the items check, so the host's season list, current
            // season and season label are updated even when the table itself turns out empty.
            if (seasonsArray != null && seasonsArray.length() > 0) {
                ArrayList<String> seasons = new ArrayList<>();
                for (int i = 0; i < seasonsArray.length(); i++) {
                    seasons.add(seasonsArray.getString(i));
                }
                // Pass the seasons to the parent activity
                if (getActivity() instanceof LeagueDetailActivity) {
                    LeagueDetailActivity activity = (LeagueDetailActivity) getActivity();
                    if (!seasons.isEmpty()) {
                        activity.seasons = seasons;
                        activity.season = selectedSeason;
                        activity.seasonView.setText(selectedSeason);
                    }
                }
            }

            JSONArray items = data.optJSONArray("items");
            if (items == null || items.length() == 0) {
                showEmptyState();
                return;
            }

            ArrayList<LeagueTableItem> tableItems = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject o = items.getJSONObject(i);
                // Any missing key becomes 0 or an empty string rather than failing the row; the
                // constructor's last argument is always 0 here.
                LeagueTableItem ti = new LeagueTableItem(
                    o.optInt("pos", 0),
                    o.optInt("ti", 0),
                    o.optString("t", ""),
                    o.optInt("p", 0),
                    o.optInt("w", 0),
                    o.optInt("d", 0),
                    o.optInt("l", 0),
                    o.optInt("gf", 0),
                    o.optInt("ga", 0),
                    o.optInt("gd", 0),
                    o.optInt("pts", 0),
                    o.optString("ex", ""),
                    0);
                ti.promotionId = o.optInt("pid", 0);
                ti.upOrDown = o.optInt("ud", 0);
                tableItems.add(ti);
            }
            // The whole parsed list replaces the adapter's rows in one call, and only after every
            // item parsed.
            adapter.setLeagueItems(tableItems);
        } catch (Exception e) {
            Log.e("LeagueTableFragment", "Error parsing league table", e);
        }
    }

    @Override
    public final boolean onHttpTaskError(Exception ex, String tag, String message) {
        Log.e("LeagueTableFragment", "HTTP error: " + tag + " - " + message, ex);
        showEmptyState();
        // Every error is handled the same way and reported as handled with true, whatever its tag.
        return true;
    }
}
