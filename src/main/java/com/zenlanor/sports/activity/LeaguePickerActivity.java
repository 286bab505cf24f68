/*
 * Lets the user choose leagues from a continent, country and league tree that the server sends.
 * onCreate wires the views and filter chips, seeds selectedLeagueIds from the saved custom ids,
 * draws once with an empty tree, then requests the tree under the tag "league_tree", which
 * onDestroy cancels. parseContinents rebuilds continents from the reply JSON, and refreshList
 * flattens that tree into adapter rows according to the search text, collapsed continents and
 * expanded countries. refreshList also recomputes the counter, the confirm button and the chip
 * highlights. Listeners get this activity and an index, and the static helpers take the activity
 * as a parameter.
 */
package com.zenlanor.sports.activity;

import app.alerts.SportsHelper;
import app.alerts.ActionHolder;

import app.http.NetworkTaskManager;

import androidx.core.content.ContextCompat;


import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.R;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.listeners.IndexedTextWatcher;
import app.listeners.MultiTypeAdapter2;
import app.listeners.LeaguePickerClickListener2;
import app.listeners.NotificationGroup;
import app.listeners.PendingGroup;
import app.listeners.ScanRecord2;
import app.listeners.ConfigTuple;

import app.net.UriBuilders;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONObject;

public class LeaguePickerActivity extends AppCompatActivity {
    public static final int DEFAULT_STATE;

    public View loadingView;
    public TextView emptyView;
    public TextView selectedCountView;
    public EditText searchInput;
    public View resetButton;
    public TextView allChip;
    public TextView clearChip;
    public TextView hotChip;
    public TextView levelOneChip;
    public TextView levelTwoChip;
    public RecyclerView leagueList;
    public TextView confirmButton;
    public MultiTypeAdapter2 adapter;
    /**
     * Holds NotificationGroup continents, each of whose entries are PendingGroup countries, whose
     * entries are ScanRecord2 leagues. parseContinents clears and refills it.
     */
    public final ArrayList continents = new ArrayList();
    /**
     * Holds Integer league ids without duplicates, in the order they were added. The chip checks
     * in refreshList compare it with Set.equals, which ignores that order.
     */
    public final LinkedHashSet selectedLeagueIds = new LinkedHashSet();
    /**
     * Continent ids whose country rows are hidden while no search is active.
     */
    public final HashSet collapsedContinents = new HashSet();
    /**
     * Keys of the form continentId + "/" + countryId, e.g. continent 3 and country 45 give "3/45".
     * League rows of a country appear only when its key is present or a search is active.
     */
    public final HashSet expandedCountries = new HashSet();
    /**
     * Empty means no search. Names are lowercased with Locale.ROOT before the contains check, so a
     * query holding uppercase letters never matches.
     */
    public String searchQuery = "";

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * Only the "date" type with a non-null date sends a time. That time is the epoch second of
     * midnight of a "yyyy-MM-dd" date in SportsHelper's zone. Every other case writes 0, which
     * loadLeagueTree treats as no time. A date in any other format makes Joda's parseDateTime
     * throw.
     */
    public static Intent createIntent(Context context, String scheduleType, String selectedDate) {
        Intent intent = new Intent(context, LeaguePickerActivity.class);
        intent.putExtra("schedule_type", scheduleType);
        long timeSeconds = 0L;
        if ("date".equals(scheduleType) && selectedDate != null) {
            // 所选日期当天零点的秒级时间戳
            DateTimeZone zone = SportsHelper.getDateTimeZone();
            DateTime parts = org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd").parseDateTime(selectedDate);
            // Only year, month and day are taken from the parse, and midnight is rebuilt in the
            // chosen zone. Dividing the millis by 1000 drops the sub-second part.
            timeSeconds = new DateTime(parts.getYear(), parts.getMonthOfYear(), parts.getDayOfMonth(), 0, 0, zone).getMillis() / 1000L;
        }
        intent.putExtra("time", timeSeconds);
        return intent;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_league_picker);
        findViewById(R.id.leagueDetailBackButton).setOnClickListener(new LeaguePickerClickListener2(this, 0));
        this.loadingView = findViewById(R.id.leaguePickerLoadingView);
        this.emptyView = (TextView) findViewById(R.id.leaguePickerEmptyView);
        this.selectedCountView = (TextView) findViewById(R.id.leaguePickerSelectedCountView);
        this.searchInput = (EditText) findViewById(R.id.leagueSearchView);
        this.resetButton = findViewById(R.id.leaguePickerResetButton);
        leagueList = (RecyclerView) findViewById(R.id.leaguePickerList);
        leagueList.setLayoutManager(new LinearLayoutManager(this));
        MultiTypeAdapter2 pickerAdapter = new MultiTypeAdapter2(this);
        this.adapter = pickerAdapter;
        leagueList.setAdapter(pickerAdapter);
        // The saved ids are added before the first refresh, so the counter, the confirm button and
        // the chips reflect them right away, as the Integer ids the rows and chips use.
        for (String id : SportsHelper.getCustomLeagueIds()) selectedLeagueIds.add(Integer.valueOf(id));
        // Chips are appended left to right in this order, and the listener index tells the
        // listener which chip's action to run.
        LinearLayout chipBar = (LinearLayout) findViewById(R.id.leaguePickerChipBar);
        this.allChip = addFilterChip(chipBar, R.string.tournament_4_4_2, new LeaguePickerClickListener2(this, 1));
        this.clearChip = addFilterChip(chipBar, R.string.tournament_4_2_4, new LeaguePickerClickListener2(this, 2));
        this.hotChip = addFilterChip(chipBar, R.string.tournament_4_1_4, new LeaguePickerClickListener2(this, 3));
        this.levelOneChip = addFilterChip(chipBar, R.string.tournament_4_2_0, new LeaguePickerClickListener2(this, 4));
        this.levelTwoChip = addFilterChip(chipBar, R.string.tournament_4_2_1, new LeaguePickerClickListener2(this, 5));
        this.searchInput.addTextChangedListener(new IndexedTextWatcher(4, this));
        this.resetButton.setOnClickListener(new LeaguePickerClickListener2(this, 6));
        findViewById(R.id.favoriteLeagueButton).setOnClickListener(new LeaguePickerClickListener2(this, 7));
        this.confirmButton = (TextView) findViewById(R.id.leaguePickerConfirmButton);
        this.confirmButton.setOnClickListener(new LeaguePickerClickListener2(this, 8));
        // The tree is still empty here, so the list has no rows and the empty view is left as it
        // is. The counter and confirm button already reflect the saved selection.
        refreshList();
        loadLeagueTree();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels by the same tag that loadLeagueTree uses for its request.
        NetworkTaskManager.getInstance().cancelJob("league_tree");
    }

    /**
     * Builds the path m3/match/league_tree, with scheduletype defaulting to "today" and time added
     * only when positive. It shows the loading view and hides the empty view before fetching, and
     * the reply is handed to an ActionHolder built with 15 and this activity.
     */
    public final void loadLeagueTree() {
        String scheduleType = getIntent().getStringExtra("schedule_type");
        if (scheduleType == null || scheduleType.isEmpty()) {
            scheduleType = "today";
        }
        long selectedTime = getIntent().getLongExtra("time", 0L);
        this.loadingView.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
        NetworkTaskManager taskManager = NetworkTaskManager.getInstance();
        Uri.Builder uriBuilder = UriBuilders.newBuilder();
        AppHelpers.chainThreePaths(uriBuilder, "m3", "match", "league_tree").appendQueryParameter("scheduletype", scheduleType);
        if (selectedTime > 0) {
            uriBuilder.appendQueryParameter("time", String.valueOf(selectedTime));
        }
        taskManager.fetch("league_tree", AppHelpers.appendUserIdAndSign(uriBuilder, "u", uriBuilder), "GET", null, null, new ActionHolder(15, this), this, false);
    }

    /**
     * Builds a chip in code: 13sp bold text on one centred line, 12dp horizontal padding,
     * wrap-content width, 32dp height and an 8dp end margin. At density 3 that is 36px padding,
     * 96px height and 24px margin.
     */
    public final TextView addFilterChip(LinearLayout parent, int textRes, View.OnClickListener clickListener) {
        TextView chip = new TextView(this);
        chip.setText(textRes);
        chip.setTextSize(13.0f);
        chip.setTypeface(null, 1);
        chip.setTextColor(ContextCompat.getColorStateList(this, R.color.match_chip_text_selector));
        chip.setBackgroundResource(R.drawable.bg_match_filter_chip_premium);
        chip.setMaxLines(1);
        int densityDp = (int) (12.0f * getResources().getDisplayMetrics().density);
        chip.setPadding(densityDp, 0, densityDp, 0);
        chip.setGravity(17);
        LinearLayout.LayoutParams chipParams = new LinearLayout.LayoutParams(-2, (int) (32.0f * getResources().getDisplayMetrics().density));
        chipParams.setMarginEnd((int) (8.0f * getResources().getDisplayMetrics().density));
        chip.setLayoutParams(chipParams);
        chip.setOnClickListener(clickListener);
        parent.addView(chip);
        return chip;
    }

    /**
     * Produces rows of type 0 (continent header), 1 (country) and 2 (league). With a search, a
     * country whose name matches keeps all of its leagues, while any other country keeps only the
     * leagues whose names match. A country with no match is dropped, and so is a continent with no
     * matching country.
     */
    public final void refreshList() {
        MultiTypeAdapter2 currentAdapter = this.adapter;
        ArrayList items = new ArrayList();
        for (NotificationGroup continent : (ArrayList<NotificationGroup>) this.continents) {
            List countryItems = new ArrayList();
            boolean hasContinentMatch = false;
            for (PendingGroup country : (ArrayList<PendingGroup>) continent.entries) {
                boolean countryMatches = false;
                List visibleLeagues;
                if (!isSearching()) {
                    visibleLeagues = country.entries;
                    countryMatches = true;
                } else if (country.name.toLowerCase(Locale.ROOT).contains(this.searchQuery)) {
                    visibleLeagues = country.entries;
                    countryMatches = true;
                } else {
                    visibleLeagues = new ArrayList();
                    for (ScanRecord2 league : (ArrayList<ScanRecord2>) country.entries) {
                        if (league.name.toLowerCase(Locale.ROOT).contains(this.searchQuery)) {
                            visibleLeagues.add(league);
                        }
                    }
                    if (!visibleLeagues.isEmpty()) {
                        countryMatches = true;
                    }
                }
                if (countryMatches) {
                    hasContinentMatch = true;
                    countryItems.add(new ConfigTuple(1, continent, country, null));
                    // A search expands every matching country regardless of expandedCountries.
                    if (isSearching() || this.expandedCountries.contains(continent.id + "/" + country.id)) {
                        for (ScanRecord2 league : (List<ScanRecord2>) visibleLeagues) {
                            countryItems.add(new ConfigTuple(2, continent, country, league));
                        }
                    }
                }
            }
            // Without a search every continent header is shown, even one with no countries, and a
            // search ignores collapsedContinents.
            if (!isSearching() || hasContinentMatch) {
                items.add(new ConfigTuple(0, continent, null, null));
                if (isSearching() || !this.collapsedContinents.contains(continent.id)) {
                    items.addAll(countryItems);
                }
            }
        }
        currentAdapter.data = items;
        this.adapter.notifyDataSetChanged();
        // The empty view is touched only once a tree is loaded, so before the load or while the
        // tree is empty the view keeps the state set by loadLeagueTree or showEmptyMessage.
        if (!this.continents.isEmpty()) {
            boolean empty = ((ArrayList) this.adapter.data).isEmpty();
            this.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            if (empty) {
                this.emptyView.setText(R.string.custom_selection_empty_state);
                // Removes any retry click listener that showEmptyMessage attached.
                this.emptyView.setOnClickListener(null);
            }
        }
        this.selectedCountView.setText(getString(R.string.tournament_4_4_1, this.selectedLeagueIds.size()));
        this.confirmButton.setEnabled(!this.selectedLeagueIds.isEmpty());
        this.confirmButton.setAlpha(this.selectedLeagueIds.isEmpty() ? 0.4f : 1.0f);
        Set allIds = allLeagueIds();
        // A chip lights up only when the selection equals its set exactly. For example, with hot
        // ids {7,9} a selection of {7,9} activates the hot chip, but {7,9,12} does not. The clear
        // chip is never activated.
        this.allChip.setActivated(!allIds.isEmpty() && this.selectedLeagueIds.equals(allIds));
        this.clearChip.setActivated(false);
        Set hotIds = hotLeagueIds();
        this.hotChip.setActivated(!hotIds.isEmpty() && this.selectedLeagueIds.equals(hotIds));
        Set levelOneIds = levelLeagueIds(false);
        this.levelOneChip.setActivated(!levelOneIds.isEmpty() && this.selectedLeagueIds.equals(levelOneIds));
        Set levelTwoIds = levelLeagueIds(true);
        this.levelTwoChip.setActivated(!levelTwoIds.isEmpty() && this.selectedLeagueIds.equals(levelTwoIds));
    }

    public final boolean isSearching() {
        return !this.searchQuery.isEmpty();
    }

    /** 返回 0 表示未选，1 表示部分已选，2 表示全部已选 */
    public final int selectionState(List leagueIds) {
        int selectedCount = 0;
        if (leagueIds.isEmpty()) {
            return 0;
        }
        for (Integer leagueId : (List<Integer>) leagueIds) {
            if (this.selectedLeagueIds.contains(leagueId)) {
                selectedCount++;
            }
        }
        if (selectedCount == 0) {
            return 0;
        }
        return selectedCount == leagueIds.size() ? 2 : 1;
    }

    /**
     * Walks the whole tree. Ids repeated across countries are kept once, in order of first
     * appearance.
     */
    public final LinkedHashSet allLeagueIds() {
        LinkedHashSet ids = new LinkedHashSet();
        for (NotificationGroup continent : (ArrayList<NotificationGroup>) this.continents) {
            for (PendingGroup country : (ArrayList<PendingGroup>) continent.entries) {
                for (ScanRecord2 league : (ArrayList<ScanRecord2>) country.entries) {
                    ids.add(league.id);
                }
            }
        }
        return ids;
    }

    /**
     * Takes the leagues whose "hot" value was nonzero when parsed into enabled.
     */
    public final LinkedHashSet hotLeagueIds() {
        LinkedHashSet ids = new LinkedHashSet();
        for (NotificationGroup continent : (ArrayList<NotificationGroup>) this.continents) {
            for (PendingGroup country : (ArrayList<PendingGroup>) continent.entries) {
                for (ScanRecord2 league : (ArrayList<ScanRecord2>) country.entries) {
                    if (league.enabled) {
                        ids.add(league.id);
                    }
                }
            }
        }
        return ids;
    }

    /**
     * With false it returns level 1 leagues only; with true it returns levels 1 and 2, which is
     * the set the levelTwoChip is compared against.
     */
    public final LinkedHashSet levelLeagueIds(boolean includeSecondLevel) {
        LinkedHashSet ids = new LinkedHashSet();
        for (NotificationGroup continent : (ArrayList<NotificationGroup>) this.continents) {
            for (PendingGroup country : (ArrayList<PendingGroup>) continent.entries) {
                for (ScanRecord2 league : (ArrayList<ScanRecord2>) country.entries) {
                    if (league.level == 1 || (includeSecondLevel && league.level == 2)) {
                        ids.add(league.id);
                    }
                }
            }
        }
        return ids;
    }

    /**
     * Boxes one country's league ids as Integers, matching the type stored in selectedLeagueIds.
     */
    public static ArrayList collectLeagueIds(PendingGroup country) {
        ArrayList ids = new ArrayList();
        for (ScanRecord2 league : (ArrayList<ScanRecord2>) country.entries) {
            ids.add(Integer.valueOf(league.id));
        }
        return ids;
    }

    /**
     * A fully selected list is removed and a partly or wholly unselected one is added. For
     * example, [4,5,6] with {5} selected becomes {5,4,6}. The list is then redrawn.
     */
    public static void toggleSelection(LeaguePickerActivity activity, List list) {
        if (activity.selectionState(list) == 2) {
            activity.selectedLeagueIds.removeAll(list);
        } else {
            activity.selectedLeagueIds.addAll(list);
        }
        activity.refreshList();
    }

    /**
     * A null or empty message falls back to a string resource. The click listener with index 9
     * stays on the view until refreshList clears it.
     */
    public static void showEmptyMessage(LeaguePickerActivity activity, String message) {
        activity.emptyView.setText(message == null || message.isEmpty() ? activity.getString(R.string.tournament_4_2_3) : message);
        activity.emptyView.setVisibility(View.VISIBLE);
        activity.emptyView.setOnClickListener(new LeaguePickerClickListener2(activity, 9));
    }

    /**
     * Missing numbers default to 0 and missing names to an empty string, and entries that are not
     * JSON objects are skipped. A continent or country is kept even with no children. The
     * selection is not pruned, so saved ids missing from the new tree stay selected, and nothing
     * is redrawn here.
     */
    public static void parseContinents(LeaguePickerActivity activity, JSONObject data) {
        activity.continents.clear();
        JSONArray continentArray = data.optJSONArray("continents");
        if (continentArray != null) {
            for (int i = 0; i < continentArray.length(); i++) {
                JSONObject continent = continentArray.optJSONObject(i);
                if (continent != null) {
                    NotificationGroup savedContinent = new NotificationGroup();
                    savedContinent.id = continent.optInt("id");
                    savedContinent.name = continent.optString("name");
                    savedContinent.count = continent.optInt("c");
                    JSONArray countries = continent.optJSONArray("countries");
                    for (int j = 0; countries != null && j < countries.length(); j++) {
                        JSONObject countryJson = countries.optJSONObject(j);
                        if (countryJson != null) {
                            PendingGroup savedCountry = new PendingGroup();
                            savedCountry.id = countryJson.optInt("id");
                            savedCountry.name = countryJson.optString("name");
                            savedCountry.count = countryJson.optInt("c");
                            JSONArray leagues = countryJson.optJSONArray("leagues");
                            for (int k = 0; leagues != null && k < leagues.length(); k++) {
                                JSONObject lg = leagues.optJSONObject(k);
                                if (lg != null) {
                                    ScanRecord2 entry = new ScanRecord2();
                                    entry.id = lg.optInt("id");
                                    entry.name = lg.optString("name");
                                    entry.count = lg.optInt("c");
                                    entry.enabled = lg.optInt("hot") != 0;
                                    entry.level = lg.optInt("lv");
                                    savedCountry.entries.add(entry);
                                }
                            }
                            savedContinent.entries.add(savedCountry);
                        }
                    }
                    activity.continents.add(savedContinent);
                }
            }
        }
    }
}
