/*
 * Builds the league browser: a wrapped row of today's hot leagues, continent tabs, a list of
 * countries and a list of one country's leagues. onViewCreated creates the three adapters and
 * starts two signed GET jobs, "hot_leagues_today" and "league_continents", through
 * NetworkTaskManager. onHttpTaskSuccess routes each reply by job id to populateHotLeagues,
 * populateContinents or populateCountries. populateContinents rebuilds the tabs and selects one.
 * populateCountries caches its result under selectedContinentId, and showCountries shows those
 * countries with the first country's leagues. onDestroy cancels all three job ids.
 */
package com.zenlanor.sports.fragment;

import app.alerts.AlertUtils;

import app.net.UriBuilders;

import app.chat.holder.TabCallbackDispatcher;

import app.http.NetworkTaskManager;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.Model.ContinentData;
import com.zenlanor.sports.Model.HotLeague;
import com.zenlanor.sports.Model.LeagueCountry;
import com.zenlanor.sports.Model.LeagueInfo;
import com.zenlanor.sports.R;
import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.match.ui.ClickRouter;
import app.match.ui.MultiTypeAdapter;
import app.match.ui.StatsAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.handlers.LeagueHolder;

public class FragmentLeague extends Fragment implements HttpTaskDelegate {

    public RecyclerView continentsList;
    public RecyclerView countriesList;
    public RecyclerView hotLeaguesList;
    public MultiTypeAdapter leagueAdapter;
    public StatsAdapter continentAdapter;
    public MultiTypeAdapter hotLeagueAdapter;
    public TabLayout continentTabs;

    public final ArrayList<ContinentData> continents = new ArrayList<>();
    /**
     * Current continent id, -1 until one is chosen; populateCountries uses it as the cache key.
     */
    public int selectedContinentId = -1;

    /**
     * Country lists keyed by continent id; the key is whatever selectedContinentId holds when the
     * countries reply arrives, so it must be set before that request goes out.
     */
    public final HashMap<Integer, List<LeagueCountry>> countriesByContinent = new HashMap<>();

    public View rootView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept because onViewCreated looks up its children through it.
        return rootView = inflater.inflate(R.layout.fragment_league, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancelling by the same job ids used at fetch time stops replies from arriving after the
        // fragment is gone.
        NetworkTaskManager.getInstance().cancelJob("hot_leagues_today");
        NetworkTaskManager.getInstance().cancelJob("league_continents");
        NetworkTaskManager.getInstance().cancelJob("league_countries");
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        View backButton = rootView.findViewById(R.id.back_button);
        if (backButton != null) {
            backButton.setOnClickListener(new ClickRouter(14, this));
        }

        LinearLayout headerBarContainer = rootView.findViewById(R.id.header_container);

        hotLeaguesList = rootView.findViewById(R.id.hot_leagues_list);
        continentTabs = rootView.findViewById(R.id.continent_tabs);
        continentsList = rootView.findViewById(R.id.continents_list);
        countriesList = rootView.findViewById(R.id.countries_list);

        View statusBarSpacer = view.findViewById(R.id.status_bar_spacer);
        if (statusBarSpacer != null) {
            // The height comes from the platform's status_bar_height dimension; the spacer is
            // resized only when that id exists, the height is positive and differs from the
            // current one, which avoids a needless relayout.
            int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (statusBarHeightId > 0) {
                int statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
                if (statusBarHeight > 0) {
                    ViewGroup.LayoutParams layoutParams = statusBarSpacer.getLayoutParams();
                    if (layoutParams != null && layoutParams.height != statusBarHeight) {
                        layoutParams.height = statusBarHeight;
                        statusBarSpacer.setLayoutParams(layoutParams);
                    }
                }
            }
        }

        Context context = getContext();

        // The adapter's fields take different roles per type code: here secondary holds the
        // Context, items the data and footerText the LeagueHolder callback.
        hotLeagueAdapter = new MultiTypeAdapter(3);
        hotLeagueAdapter.secondary = context;
        hotLeagueAdapter.items = new ArrayList<>();
        hotLeagueAdapter.footerText = new LeagueHolder(this);

        com.google.android.flexbox.FlexboxLayoutManager flexboxLayoutManager = new com.google.android.flexbox.FlexboxLayoutManager(
                getContext());
        // Row direction, wrap on and start justification, so the hot-league chips flow left to
        // right and wrap onto new lines.
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setFlexWrap(1);
        flexboxLayoutManager.setJustifyContent(0);
        hotLeaguesList.setLayoutManager(flexboxLayoutManager);

        hotLeaguesList.setAdapter(hotLeagueAdapter);

        Context context2 = getContext();
        continentAdapter = new StatsAdapter(2);
        // The first country starts out highlighted.
        continentAdapter.selectedPosition = 0;
        continentAdapter.data = context2;
        continentAdapter.items = new ArrayList<>();
        continentAdapter.recyclerView = new LeagueHolder(this);

        AppHelpers.setLinearLayout(continentsList, 1);
        continentsList.setAdapter(continentAdapter);

        Context context3 = getContext();
        leagueAdapter = new MultiTypeAdapter(5);
        leagueAdapter.secondary = context3;
        leagueAdapter.items = new ArrayList<>();
        leagueAdapter.footerText = new LeagueHolder(this);

        AppHelpers.setLinearLayout(countriesList, 1);
        countriesList.setAdapter(leagueAdapter);

        Uri.Builder hotBuilder = new Uri.Builder();
        AlertUtils.applyBaseUrl(hotBuilder);
        // Both requests start from the base URL, add m3/league/<name>, put the user id under "u"
        // and are then signed.
        AppHelpers.appendThreePathsAndUserId(hotBuilder, "m3", "league", "hot_today", "u");
        String signedUrl = AlertUtils.signUrl(hotBuilder);
        // The job id passed here is the key that onHttpTaskSuccess switches on and onDestroy
        // cancels.
        NetworkTaskManager.getInstance().fetchWithDefaults("hot_leagues_today", signedUrl, "GET", null, null,
                this);

        Uri.Builder continentsBuilder = UriBuilders.newBaseUriBuilder();
        AppHelpers.appendThreePathsAndUserId(continentsBuilder, "m3", "league", "continents", "u");
        String signedUrl2 = AlertUtils.signUrl(continentsBuilder);
        NetworkTaskManager.getInstance().fetchWithDefaults("league_continents", signedUrl2, "GET", null, null,
                this);
    }

    /**
     * A null array leaves the current tabs alone; entries that are not objects are skipped, and
     * missing fields default to id 0 and an empty name.
     */
    public final void populateContinents(JSONArray input) {
        if (input == null)
            return;
        this.continents.clear();
        for (int i = 0; i < input.length(); i++) {
            JSONObject continentJson = input.optJSONObject(i);
            if (continentJson != null) {
                this.continents.add(new ContinentData(continentJson.optInt("id", 0), continentJson.optString("n", "")));
            }
        }

        // Listeners are removed before the tabs so that removing and rebuilding them fires no
        // callbacks, and so a repeated call does not stack a second listener.
        this.continentTabs.clearOnTabSelectedListeners();
        this.continentTabs.removeAllTabs();
        TabLayout.Tab selectedTab = null;

        for (ContinentData continent : continents) {
            TabLayout.Tab tab = continentTabs.newTab();

            tab.setText(continent.continentName);
            tab.setTag(continent.continentId);
            // Adding with false keeps each tab unselected, so no selection fires while the tabs
            // are being built.
            continentTabs.addTab(tab, false);
            // Preselect the continent with id 3, otherwise the first one
            if (selectedTab == null || continent.continentId == 3) {
                selectedTab = tab;
            }
        }
        // The listener is attached only now, so the selectTab call below is the one that fires it.
        // With ids [1, 3, 5] tab 3 is selected; with ids [1, 2] tab 1 is selected.
        continentTabs.addOnTabSelectedListener(new TabCallbackDispatcher(9, this));
        if (selectedTab != null) {
            continentTabs.selectTab(selectedTab, true);
        }
    }

    public final void populateCountries(JSONArray input) {
        if (input == null)
            return;
        ArrayList<LeagueCountry> result = new ArrayList<>();

        for (int i = 0; i < input.length(); i++) {
            JSONObject country = input.optJSONObject(i);
            if (country != null) {
                // The country id and name come from "id" and "n", defaulting to 0 and ""; each
                // league is then linked back to this country's id.
                LeagueCountry leagueCountry = new LeagueCountry(
                        country.optInt("id", 0),
                        country.optString("n", ""),
                        null);

                JSONArray leaguesArray = country.optJSONArray("leagues");
                if (leaguesArray != null) {
                    for (int j = 0; j < leaguesArray.length(); j++) {
                        JSONObject leagueJson = leaguesArray.optJSONObject(j);
                        if (leagueJson != null) {
                            // The league's "n" value is passed for both name arguments.
                            LeagueInfo league = new LeagueInfo(
                                    leagueJson.optInt("id", 0),
                                    leagueCountry.countryId,
                                    leagueJson.optString("n", ""),
                                    leagueJson.optString("n", ""),
                                    null);
                            leagueCountry.leagues.add(league);
                        }
                    }
                }
                result.add(leagueCountry);
            }
        }

        // The reply is cached and shown in one step, so the lists always match the latest
        // countries reply.
        countriesByContinent.put(selectedContinentId, result);
        showCountries(result);
    }

    public final void populateHotLeagues(JSONArray input) {
        if (input == null)
            return;

        ArrayList<HotLeague> hotLeagues = new ArrayList<>();

        for (int i = 0; i < input.length(); i++) {
            JSONObject jsonObject = input.optJSONObject(i);
            if (jsonObject != null) {
                // Hot leagues carry 0 as the second argument and take the "mc" count, defaulting
                // to 0.
                HotLeague hotLeague = new HotLeague(
                        jsonObject.optInt("id", 0),
                        0,
                        jsonObject.optString("n", ""),
                        jsonObject.optString("n", ""),
                        null,
                        jsonObject.optInt("mc", 0));
                hotLeagues.add(hotLeague);
            }
        }

        // The adapter's list is replaced outright instead of merged, so each reply fully defines
        // what is shown.
        hotLeagueAdapter.items = hotLeagues;
        hotLeagueAdapter.notifyDataSetChanged();
    }

    /**
     * Resets the highlight to the first country and fills the league list with that country's
     * leagues, or with an empty list when there are no countries.
     */
    public final void showCountries(List<LeagueCountry> leagueCountries) {
        StatsAdapter statsAdapter = continentAdapter;
        List<LeagueCountry> continentList;

        if (leagueCountries != null) {
            continentList = leagueCountries;
        } else {
            continentList = new ArrayList<>();
        }

        continentAdapter.items = continentList;
        statsAdapter.selectedPosition = 0;
        statsAdapter.notifyDataSetChanged();

        if (!leagueCountries.isEmpty()) {
            MultiTypeAdapter adapter = leagueAdapter;
            LeagueCountry leagueCountry = leagueCountries.get(0);
            List<LeagueInfo> leaguesList = leagueCountry.leagues;
            List<LeagueInfo> adapterList;

            if (leaguesList != null) {
                adapterList = leaguesList;
            } else {
                adapterList = new ArrayList<>();
            }

            leagueAdapter.items = adapterList;
            adapter.notifyDataSetChanged();
        } else {
            leagueAdapter.items = new ArrayList<>();
            leagueAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean onHttpTaskError(Exception exception, String job, String reason) {
        Log.e("FragmentLeague", UriBuilders.concat("HTTP error: ", job, " - ", reason), exception);
        return true;
    }

    @Override
    public final void onHttpTaskSuccess(String result, String taskId) {
        // Replies can arrive after the fragment is detached, so they are dropped then, before any
        // view or adapter is touched.
        if (!isAdded())
            return;
        try {
            JSONObject json = new JSONObject(result);
            // A reply is handled only when "success" is exactly 1; a missing key counts as failure
            // here.
            if (json.optInt("success", 0) != 1) {
                Log.e("FragmentLeague", "API error: " + taskId);
                return;
            }
            int taskIndex;
            // Job ids are first mapped to an index and then dispatched; an unknown id maps to -1
            // and is ignored.
            switch (taskId) {
                case "hot_leagues_today":
                    taskIndex = 0;
                    break;
                case "league_continents":
                    taskIndex = 1;
                    break;
                case "league_countries":
                    taskIndex = 2;
                    break;
                default:
                    taskIndex = -1;
                    break;
            }

            switch (taskIndex) {
                case 0:
                    this.populateHotLeagues(json.optJSONArray("data"));
                    break;
                case 1:
                    this.populateContinents(json.optJSONArray("data"));
                    break;
                case 2:
                    this.populateCountries(json.optJSONArray("data"));
                    break;
            }
        } catch (Exception e) {
            // Any JSON or population error is logged against the job id and leaves the current
            // lists in place.
            AppHelpers.logError("Error parsing ", taskId, "FragmentLeague", e);
        }
    }

    @Override
    public final void onBeginTask(String id) {

    }
}
