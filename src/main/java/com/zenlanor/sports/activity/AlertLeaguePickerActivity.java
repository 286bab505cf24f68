/*
 * Loads all alert leagues from the server, groups the ones matching the search text by country
 * into header and league rows, and keeps a selection count in the summary and on the confirm
 * button. The ids passed in wait in seedIds until the first non-empty list arrives, and are then
 * applied once as league flags. Each search edit, and each reply handled by ActionHolder 4, runs
 * the static rebuildRows. It refills visibleRows, redraws the adapter and then calls
 * updateSummary, which recounts from selectedIds.
 */
package com.zenlanor.sports.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import app.alerts.ActionHolder;
import app.alerts.ClickDispatcher;
import app.alerts.SportsHelper;
import app.http.NetworkTaskManager;
import app.listeners.CachedState;
import app.listeners.InsetsPaddingListener;
import app.listeners.LeaguePickerClickListener;
import app.listeners.LeaguePickerTask;
import app.listeners.MultiTypeAdapter;
import app.listeners.ScoreRecord;

/**
 * Picks the leagues a range alert is limited to. Takes the current choice as "extra_ids" (int[])
 * and returns the new one as "extra_ids" and "extra_names" (String[]).
 */
public class AlertLeaguePickerActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE = 0;
    /**
     * Job name under which the leagues request is started in onCreate and cancelled in onDestroy;
     * the two must match.
     */
    private static final String JOB_LEAGUES = "alert_leagues";
    /**
     * The ids counted by updateSummary and updateCount; nothing in this class adds to it, and the
     * seed step in rebuildRows only sets league.selected flags.
     */
    public final Set<Integer> selectedIds = new LinkedHashSet<>();
    public final ArrayList<ScoreRecord> leagues = new ArrayList<>();
    /**
     * The flat row list built by rebuildRows: group rows (index 0) each followed by their league
     * rows (index 1); it is cleared and refilled in place, never replaced.
     */
    public final ArrayList<CachedState> visibleRows = new ArrayList<>();
    public MultiTypeAdapter leagueAdapter;
    public View loadingBar;
    public EditText searchEdit;
    public TextView summaryText;
    public TextView confirmButton;
    /** The ids passed in, which mark the leagues selected once the list arrives. */
    public final Set<Integer> seedIds = new LinkedHashSet<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(0xFFFFFFFF);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
        setContentView(R.layout.activity_alert_league_picker);
        // A missing extra leaves seedIds empty, so the seed step in rebuildRows never runs and
        // each league keeps the selected flag it arrived with.
        int[] ids = getIntent().getIntArrayExtra("extra_ids");
        if (ids != null) {
            for (int id : ids) {
                seedIds.add(id);
            }
        }
        findViewById(R.id.btn_back).setOnClickListener(new LeaguePickerClickListener(this, 0));
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new LeaguePickerClickListener(this, 1));
        findViewById(R.id.btn_select_all).setOnClickListener(new ClickDispatcher(this, 4, new LeaguePickerTask(this, 1)));
        findViewById(R.id.btn_invert).setOnClickListener(new ClickDispatcher(this, 4, new LeaguePickerTask(this, 2)));
        loadingBar = findViewById(R.id.loading_view);
        summaryText = findViewById(R.id.tv_summary);
        searchEdit = findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the field, refilters and rebuilds all rows from
                // the full leagues list.
                rebuildRows(AlertLeaguePickerActivity.this);
            }
        });
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        leagueAdapter = new MultiTypeAdapter(0, this);
        list.setAdapter(leagueAdapter);
        ViewCompat.setOnApplyWindowInsetsListener(list, new InsetsPaddingListener(list.getPaddingBottom(), 2));
        // Runs before any leagues arrive, so the summary starts at zero of zero; summaryText and
        // confirmButton must already be assigned above or this call fails.
        updateSummary();

        loadingBar.setVisibility(View.VISIBLE);
        // GET m3/alert/leagues; ActionHolder 4 fills leagues and calls rebuildRows.
        Uri.Builder ub = SportsHelper.applyBaseUrl(new Uri.Builder());
        ub.appendPath("m3").appendPath("alert").appendPath("leagues");
        SportsHelper.appendDeviceKey(ub);
        NetworkTaskManager.getInstance().fetchWithDefaults(JOB_LEAGUES, SportsHelper.signUrl(ub), "GET", null, null, new ActionHolder(4, this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels the leagues request by the same job name it was started under.
        NetworkTaskManager.getInstance().cancelJob(JOB_LEAGUES);
    }

    /** The leagues whose name or country contains the search text (all of them when it is empty). */
    public final ArrayList<ScoreRecord> filterLeagues() {
        // Trimmed and lowercased with Locale.ROOT so matching ignores case the same way on every
        // device locale; the null check covers a call before searchEdit is bound.
        String query = searchEdit == null ? "" : searchEdit.getText().toString().trim().toLowerCase(Locale.ROOT);
        ArrayList<ScoreRecord> out = new ArrayList<>();
        for (ScoreRecord league : leagues) {
            // A query " Eng " becomes "eng", which keeps a league from country "England" even when
            // its name "Premier League" does not contain it.
            if (query.isEmpty() || league.name.toLowerCase(Locale.ROOT).contains(query)
                    || league.country.toLowerCase(Locale.ROOT).contains(query)) {
                out.add(league);
            }
        }
        return out;
    }

    /**
     * Rebuilds the rows from the filtered leagues: per country a group row (index 0, with its
     * leagues and the country id for the flag) followed by one row per league (index 1).
     */
    public static void rebuildRows(AlertLeaguePickerActivity activity) {
        // The leagues passed in are selected once, when the first list arrives.
        if (!activity.seedIds.isEmpty() && !activity.leagues.isEmpty()) {
            // Leagues missing from the seed are set to unselected, not left with the flag they
            // came with.
            for (ScoreRecord league : activity.leagues) {
                league.selected = activity.seedIds.contains(league.id);
            }
            // Clearing the seed makes this step run only once, so later searches and rebuilds keep
            // whatever the user has selected since; while leagues is still empty the seed is kept
            // for the first list.
            activity.seedIds.clear();
            new LeaguePickerTask(activity, 0).run();
        }
        // Keyed by country name in first-seen order: leagues England A, Spain B, England C give
        // rows England, A, C, Spain, B. Countries sharing a name merge, and the group's id comes
        // from its first league.
        LinkedHashMap<String, CachedState> groups = new LinkedHashMap<>();
        for (ScoreRecord league : activity.filterLeagues()) {
            CachedState group = groups.get(league.country);
            if (group == null) {
                group = new CachedState();
                group.index = 0;
                group.text = league.country;
                group.count = league.countryId;
                group.items = new ArrayList();
                groups.put(league.country, group);
            }
            group.items.add(league);
        }
        // Cleared and refilled in place, so anything holding this list reference sees the new rows
        // before notifyDataSetChanged.
        ArrayList<CachedState> rows = activity.visibleRows;
        rows.clear();
        for (CachedState group : groups.values()) {
            rows.add(group);
            for (Object league : group.items) {
                CachedState row = new CachedState();
                row.index = 1;
                row.delegate = (ScoreRecord) league;
                rows.add(row);
            }
        }
        // A full refresh, since the number and kinds of rows can change entirely with each filter.
        activity.leagueAdapter.notifyDataSetChanged();
        activity.updateSummary();
    }

    /** Shows how many leagues are selected on the confirm button. */
    public final void updateCount() {
        // Counts every selected id, including leagues hidden by the current search.
        confirmButton.setText(getString(R.string.alert_league_picker_confirm, selectedIds.size()));
    }

    /** Shows how many of the listed leagues are selected, and the confirm count. */
    public final void updateSummary() {
        ArrayList<ScoreRecord> shown = filterLeagues();
        int picked = 0;
        // Only leagues shown by the current search are counted: with 10 ids selected and a search
        // showing 4 leagues, 2 of them selected, the summary reads 2 of 4 while the confirm button
        // still shows 10.
        for (ScoreRecord league : shown) {
            if (selectedIds.contains(league.id)) {
                picked++;
            }
        }
        summaryText.setText(getString(R.string.alert_league_picker_summary, picked, shown.size()));
        updateCount();
    }
}
