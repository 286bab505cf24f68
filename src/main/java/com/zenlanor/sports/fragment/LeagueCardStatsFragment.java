/*
 * Loads a league's card statistics table once the view exists and shows it in a ViewPager2
 * switched by two tab labels. The league id arrives as a string argument and must parse as an
 * integer. The season is taken from the hosting LeagueDetailActivity when there is one. The
 * request is tagged "league_card_stats", and onHttpTaskSuccess parses the response into cardItems
 * before attaching a StatsPagerAdapter, so the pager has no adapter until a valid response
 * arrives. onDestroy cancels the request by the same tag.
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

import com.zenlanor.sports.Model.CardStatsItem;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.LeagueDetailActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.handlers.LeagueCardStatsClickListener;
import app.ui.handlers.StatsPagerAdapter;

public class LeagueCardStatsFragment extends Fragment implements HttpTaskDelegate {

    public TextView firstTabText;
    public TextView secondTabText;
    public ViewPager2 tabPager;
    public String leagueId;
    /**
     * Tab index, starting at 0; the two tab listeners are created with 0 and 1.
     */
    public int selectedTab = 0;
    public final ArrayList<CardStatsItem> cardItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.leagueId = getArguments().getString("league_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_league_card_stats, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        firstTabText = view.findViewById(R.id.tab_first);
        secondTabText = view.findViewById(R.id.tab_third);
        tabPager = view.findViewById(R.id.view_pager);
        firstTabText.setOnClickListener(new LeagueCardStatsClickListener(this, 0));
        secondTabText.setOnClickListener(new LeagueCardStatsClickListener(this, 1));

        // A null or non-numeric league id ends setup here. The tab listeners are already attached,
        // but no request is sent, so the pager stays empty.
        int leagueIdInt;
        try {
            leagueIdInt = Integer.parseInt(this.leagueId);
        } catch (NumberFormatException e) {
            Log.e("LeagueCardStats", "Invalid leagueId: " + this.leagueId);
            return;
        }

        // Outside a LeagueDetailActivity, the season stays null and is passed to
        // buildLeagueTableUrl as null.
        String season = null;
        if (getActivity() instanceof LeagueDetailActivity) {
            season = ((LeagueDetailActivity) getActivity()).season;
        }
        String url = AlertUtils.buildLeagueTableUrl(leagueIdInt, "card", season);
        NetworkTaskManager.getInstance().fetchWithDefaults("league_card_stats", url, "GET", null, null, this);
    }

    @Override
    public boolean onHttpTaskError(Exception error, String url, String tag) {
        Log.e("LeagueCardStats", "HTTP error: " + url + " - " + tag, error);
        return true;
    }

    @Override
    public void onBeginTask(String tag) {
    }

    @Override
    public void onHttpTaskSuccess(String result, String tag) {
        // The tag check ignores responses to other requests. isAdded skips a response that arrives
        // after the fragment is detached, when getActivity would return null.
        if (!"league_card_stats".equals(tag) || !isAdded()) {
            return;
        }
        try {
            JSONObject root = new JSONObject(result);
            // Only a "success" value of exactly 1 counts. A missing field defaults to 0 and is
            // treated as an API error.
            if (root.optInt("success", 0) != 1) {
                Log.e("LeagueCardStats", "API error: " + result);
                return;
            }
            JSONObject dataObj = root.optJSONObject("data");
            if (dataObj == null) return;
            JSONArray itemsArr = dataObj.optJSONArray("items");
            if (itemsArr == null) return;

            // The list is cleared only after the response passes its checks, so a rejected
            // response leaves the previous items in place. A parse error inside the loop can leave
            // the list partly filled.
            this.cardItems.clear();
            for (int i = 0; i < itemsArr.length(); i++) {
                JSONObject item = itemsArr.getJSONObject(i);
                CardStatsItem cardItem = new CardStatsItem(
                        item.optInt("pos", 0),
                        item.optString("t", ""),
                        item.optInt("p", 0),
                        item.optInt("rc", 0),
                        (float) item.optDouble("arc", 0.0),
                        item.optInt("yc", 0),
                        (float) item.optDouble("ayc", 0.0)
                );
                cardItem.teamId = item.optString("ti", "");
                this.cardItems.add(cardItem);
            }

            StatsPagerAdapter adapter = new StatsPagerAdapter(getActivity(), 0);
            adapter.data = this.cardItems;
            this.tabPager.setAdapter(adapter);
            // Swiping is disabled, so the pager's page changes only when code sets it.
            this.tabPager.setUserInputEnabled(false);
            this.tabPager.registerOnPageChangeCallback(new PageChangeListener(6, this));
        } catch (Exception e) {
            Log.e("LeagueCardStats", "Error parsing card stats", e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetworkTaskManager.getInstance().cancelJob("league_card_stats");
    }
}
