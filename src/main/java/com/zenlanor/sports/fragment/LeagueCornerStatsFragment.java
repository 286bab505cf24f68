/*
 * Fetches a league's corner statistics and shows them in a ViewPager2 with three tab labels. The
 * integer league id comes from the arguments and the season from a hosting LeagueDetailActivity.
 * The request is tagged "league_corner_stats" so that the success callback and onDestroy can match
 * it. A valid response is parsed into cornerItems, and only then is a StatsPagerAdapter attached.
 * updateTabs restyles all three labels from selectedTab, so it must run after that field changes
 * for the labels to match.
 */
package com.zenlanor.sports.fragment;

import app.alerts.AlertUtils;

import app.http.NetworkTaskManager;

import app.guide.PageChangeListener;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.zenlanor.sports.Model.CornerStatsItem;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.LeagueDetailActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.handlers.StatsPagerAdapter;
import app.ui.handlers.LeagueCornerTabListener;

public class LeagueCornerStatsFragment extends Fragment implements HttpTaskDelegate {

    public TextView firstTab;
    public TextView secondTab;
    public TextView thirdTab;
    public ViewPager2 viewPager;
    /**
     * getInt returns 0 when the "league_id" argument is absent, and that 0 is still used to build
     * the request URL.
     */
    public int leagueId;
    public final ArrayList<CornerStatsItem> cornerItems = new ArrayList<>();
    /**
     * Index of the active tab; the three tab listeners are created with 0, 1 and 2.
     */
    public int selectedTab = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.leagueId = getArguments().getInt("league_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_league_corner_stats, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        firstTab = view.findViewById(R.id.tab_first);
        secondTab = view.findViewById(R.id.tab_second);
        thirdTab = view.findViewById(R.id.tab_third);
        viewPager = view.findViewById(R.id.view_pager);
        firstTab.setOnClickListener(new LeagueCornerTabListener(this, 0));
        secondTab.setOnClickListener(new LeagueCornerTabListener(this, 1));
        thirdTab.setOnClickListener(new LeagueCornerTabListener(this, 2));

        String season = null;
        if (getActivity() instanceof LeagueDetailActivity) {
            season = ((LeagueDetailActivity) getActivity()).season;
        }
        String url = AlertUtils.buildLeagueTableUrl(this.leagueId, "corner", season);
        NetworkTaskManager.getInstance().fetchWithDefaults("league_corner_stats", url, "GET", null, null, this);
    }

    /**
     * Exactly one label gets the active style when selectedTab is 0, 1 or 2. Any other value
     * leaves all three inactive.
     */
    public void updateTabs() {
        setTabSelected(this.firstTab, this.selectedTab == 0);
        setTabSelected(this.secondTab, this.selectedTab == 1);
        setTabSelected(this.thirdTab, this.selectedTab == 2);
    }

    /**
     * The colours are packed ARGB ints. Background and text colour are set together, so a label
     * never mixes one state's background with the other state's text colour.
     */
    public static void setTabSelected(TextView view, boolean selected) {
        if (selected) {
            view.setBackgroundResource(R.drawable.bg_rank_tab_active);
            view.setTextColor(-1);
        } else {
            view.setBackgroundResource(R.drawable.bg_rank_tab_inactive);
            view.setTextColor(-10066330);
        }
    }

    @Override
    public boolean onHttpTaskError(Exception error, String url, String tag) {
        Log.e("LeagueCornerStats", "HTTP error: " + url + " - " + tag, error);
        return true;
    }

    @Override
    public void onBeginTask(String tag) {
    }

    @Override
    public void onHttpTaskSuccess(String result, String tag) {
        // Ignores responses for other tags, and responses that arrive after the fragment is
        // detached, when getActivity would return null.
        if (!"league_corner_stats".equals(tag) || !isAdded()) {
            return;
        }
        try {
            JSONObject root = new JSONObject(result);
            // A missing "success" field reads as 0 and is handled as an API error.
            if (root.optInt("success", 0) != 1) {
                Log.e("LeagueCornerStats", "API error: " + result);
                return;
            }
            JSONObject dataObj = root.optJSONObject("data");
            if (dataObj == null) return;
            JSONArray itemsArr = dataObj.optJSONArray("items");
            if (itemsArr == null) return;

            // The list is rebuilt only after the envelope checks pass, so a rejected response
            // keeps the earlier rows.
            this.cornerItems.clear();
            for (int i = 0; i < itemsArr.length(); i++) {
                JSONObject item = itemsArr.getJSONObject(i);
                // Absent averages default to 0 and are narrowed to float. Their sum becomes the
                // combined average: for example, avgGet 5.2 plus avgLost 4.1 gives 9.3.
                float avgGet = (float) item.optDouble("ag", 0.0);
                float avgLost = (float) item.optDouble("al", 0.0);

                CornerStatsItem cornerItem = new CornerStatsItem(
                        item.optInt("pos", 0),
                        item.optInt("ti", 0),
                        item.optString("t", ""),
                        item.optInt("p", 0),
                        item.optInt("get", 0),
                        item.optInt("lost", 0),
                        avgGet,
                        avgLost,
                        avgGet + avgLost,
                        item.optInt("hg", 0),
                        item.optInt("hl", 0),
                        (float) item.optDouble("hag", 0.0),
                        (float) item.optDouble("hal", 0.0)
                );
                this.cornerItems.add(cornerItem);
            }

            StatsPagerAdapter adapter = new StatsPagerAdapter(getActivity(), 1);
            adapter.data = this.cornerItems;
            this.viewPager.setAdapter(adapter);
            // Swiping is turned off, so only code changes the visible page.
            this.viewPager.setUserInputEnabled(false);
            this.viewPager.registerOnPageChangeCallback(new PageChangeListener(7, this));
        } catch (Exception e) {
            Log.e("LeagueCornerStats", "Error parsing corner stats", e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the request by the same tag that was used to start it.
        NetworkTaskManager.getInstance().cancelJob("league_corner_stats");
    }
}
