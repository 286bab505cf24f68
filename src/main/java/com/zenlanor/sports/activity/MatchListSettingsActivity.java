/*
 * Runs a settings screen that shows one sample match-list row and fills its controls from
 * preferences, with separate keys for each of three list types. onCreate builds a three-tab bar,
 * stores the switches and radio buttons in fields and attaches listeners that receive this
 * activity and an integer code. loadSettingsState reads the keys picked by layoutMode from the
 * "UserConfig" SharedPreferences into those controls. inflateMatchItem builds the sample row with
 * fixed demo values for the selected mode button, and refreshDetailViews reshapes it from the
 * current control states using the summary builders. The fields are shared state: inflatedItemView
 * is set only by inflateMatchItem, and selectMode decides which layout the next inflation uses.
 */
package com.zenlanor.sports.activity;

import app.chat.holder.TabCallbackDispatcher;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.zenlanor.sports.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.listeners.SettingsClickListener;
import app.listeners.ListSettingsLayoutTask;
import app.listeners.SettingsRefreshRunnable;
import app.listeners.MatchSettingsCheckListener;
import app.listeners.CheckedChangeHandler;

/**
 * The public fields are written in onCreate and loadSettingsState, and read by the preview
 * builders, so each lookup in onCreate must run before the listeners or tab callbacks can reach
 * the other methods.
 */
public class MatchListSettingsActivity extends AppCompatActivity {

    public SwitchCompat syncTodaySwitch;
    public SwitchCompat showTimelineSwitch;
    public SwitchCompat showFactsSwitch;
    public RadioButton defaultSectionRadio;
    public RadioButton alternateSectionRadio;
    public View modeTwoButton;
    public View modeOneButton;
    /**
     * Looked up lazily in loadSettingsState together with syncTodaySwitch, not in onCreate, and
     * both are null-guarded there.
     */
    public View syncTodayContainer;
    /**
     * Opened in onCreate before any load, so loadSettingsState must not run before onCreate has
     * assigned it.
     */
    public SharedPreferences prefs;
    /**
     * Nothing in this class assigns it, so it stays 0 unless set elsewhere, and every key choice
     * in loadSettingsState and getLayoutModePrefKey branches on it.
     */
    public int layoutMode = 0; // 0=match list, 1=schedule, 2=favorite (selects the pref keys)

    public SwitchCompat oddsWdlSwitch;
    public SwitchCompat oddsHandicapSwitch;
    public SwitchCompat oddsGoalSwitch;
    public SwitchCompat oddsCornerSwitch;
    public SwitchCompat liveAttackSwitch;
    public SwitchCompat liveDangerSwitch;
    public SwitchCompat liveShotSwitch;
    public SwitchCompat liveShotOnSwitch;
    public SwitchCompat liveShotOffSwitch;
    public SwitchCompat livePossessionSwitch;
    /**
     * Holds the row most recently added by inflateMatchItem; it is null until the first inflation,
     * and refreshDetailViews does nothing while it is null.
     */
    public View inflatedItemView;
    public View sectionOneView;
    public View sectionTwoView;

    /**
     * Takes its value from the default tab index used below.
     */
    public static final int defaultMode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_match_list_settings);

        prefs = getSharedPreferences("UserConfig", MODE_PRIVATE);

        // The same listener class is used with code 0 here and codes 1 and 2 for the mode buttons,
        // so the integer tells the instances apart.
        findViewById(R.id.back_btn).setOnClickListener(new SettingsClickListener(this, 0));

        // Tabs are added in the order common, schedule, favorite, so their positions 0, 1 and 2
        // match the layoutMode values and the extra_page_type values handled below.
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        TabLayout.Tab tabCommon = tabLayout.newTab();
        tabCommon.setText(R.string.settings_mode_common);
        tabLayout.addTab(tabCommon);
        TabLayout.Tab tabSchedule = tabLayout.newTab();
        tabSchedule.setText(R.string.settings_mode_schedule);
        tabLayout.addTab(tabSchedule);
        TabLayout.Tab tabFavorite = tabLayout.newTab();
        tabFavorite.setText(R.string.settings_mode_favorite);
        tabLayout.addTab(tabFavorite);

        // Registered after all three tabs exist, so adding the tabs does not reach this listener.
        tabLayout.addOnTabSelectedListener(new TabCallbackDispatcher(4, this));

        modeTwoButton = findViewById(R.id.mode_2);
        modeOneButton = findViewById(R.id.mode_1);
        showTimelineSwitch = findViewById(R.id.match_show_timeline_switch);
        showFactsSwitch = findViewById(R.id.match_show_facts_switch);
        defaultSectionRadio = findViewById(R.id.match_data_section_default);
        alternateSectionRadio = findViewById(R.id.match_data_section_alternate);
        sectionOneView = findViewById(R.id.match_data_section_one);
        sectionTwoView = findViewById(R.id.match_data_section_two);
        oddsWdlSwitch = findViewById(R.id.odds_col_wdl);
        oddsHandicapSwitch = findViewById(R.id.odds_col_handicap);
        oddsGoalSwitch = findViewById(R.id.odds_col_goal);
        oddsCornerSwitch = findViewById(R.id.odds_col_corner);
        liveAttackSwitch = findViewById(R.id.live_col_attack);
        liveDangerSwitch = findViewById(R.id.live_col_danger);
        liveShotSwitch = findViewById(R.id.live_col_shot);
        liveShotOnSwitch = findViewById(R.id.live_col_shot_on);
        liveShotOffSwitch = findViewById(R.id.live_col_shot_off);
        livePossessionSwitch = findViewById(R.id.live_col_possession);

        // Only 1 and 2 pick a non-default tab; any other extra, such as 3 or -1, or a missing one,
        // falls through to tab 0.
        int initialTab = getIntent().getIntExtra("extra_page_type", 0);
        int tabIndex = 0;
        if (initialTab == 1) {
            tabIndex = 1;
        } else if (initialTab == 2) {
            tabIndex = 2;
        }

        // Only tab 0 loads preferences and inflates the preview here; for tabs 1 and 2 this method
        // selects the tab and does neither itself.
        if (tabIndex > 0) {
            tabLayout.selectTab(tabLayout.getTabAt(tabIndex), true);
        } else {
            loadSettingsState();
            inflateMatchItem();
        }

        // These listeners are attached after the initial load, so the setChecked and setSelected
        // calls in loadSettingsState during onCreate do not reach them.
        modeTwoButton.setOnClickListener(new SettingsClickListener(this, 1));
        modeOneButton.setOnClickListener(new SettingsClickListener(this, 2));

        showTimelineSwitch.setOnCheckedChangeListener(new MatchSettingsCheckListener(this, 1));
        showFactsSwitch.setOnCheckedChangeListener(new MatchSettingsCheckListener(this, 2));

        android.widget.RadioGroup sectionRadioGroup = findViewById(R.id.match_data_section_radio_group);
        sectionRadioGroup.setOnCheckedChangeListener(new CheckedChangeHandler(this, 0));

        // A single listener instance is shared by all four odds switches, and one with code 4 by
        // all six live switches, so each handler has to look at every switch in its group, not
        // just at the one that changed.
        MatchSettingsCheckListener oddsListener = new MatchSettingsCheckListener(this, 3);
        oddsWdlSwitch.setOnCheckedChangeListener(oddsListener);
        oddsHandicapSwitch.setOnCheckedChangeListener(oddsListener);
        oddsGoalSwitch.setOnCheckedChangeListener(oddsListener);
        oddsCornerSwitch.setOnCheckedChangeListener(oddsListener);

        MatchSettingsCheckListener liveListener = new MatchSettingsCheckListener(this, 4);
        liveAttackSwitch.setOnCheckedChangeListener(liveListener);
        liveDangerSwitch.setOnCheckedChangeListener(liveListener);
        liveShotSwitch.setOnCheckedChangeListener(liveListener);
        liveShotOnSwitch.setOnCheckedChangeListener(liveListener);
        liveShotOffSwitch.setOnCheckedChangeListener(liveListener);
        livePossessionSwitch.setOnCheckedChangeListener(liveListener);
    }

    /**
     * Any layoutMode other than 1 or 2, including 0 or an out-of-range value, falls back to the
     * match-list key.
     */
    public final String getLayoutModePrefKey() {
        switch (layoutMode) {
            case 1: return "pref_schedule_layout_mode";
            case 2: return "pref_favorite_layout_mode";
            default: return "pref_match_layout_mode";
        }
    }

    /**
     * Dims the two mode buttons to 40% opacity as well as disabling them. syncTodaySwitch and
     * showFactsSwitch are not in this list, so they keep their enabled state while the rest are
     * locked.
     */
    public final void setControlsEnabled(boolean enabled) {
        modeTwoButton.setEnabled(enabled);
        modeOneButton.setEnabled(enabled);
        modeTwoButton.setAlpha(enabled ? 1.0f : 0.4f);
        modeOneButton.setAlpha(enabled ? 1.0f : 0.4f);
        showTimelineSwitch.setEnabled(enabled);
        defaultSectionRadio.setEnabled(enabled);
        alternateSectionRadio.setEnabled(enabled);
        // Odds switches
        oddsWdlSwitch.setEnabled(enabled);
        oddsHandicapSwitch.setEnabled(enabled);
        oddsGoalSwitch.setEnabled(enabled);
        oddsCornerSwitch.setEnabled(enabled);
        // Live switches
        liveAttackSwitch.setEnabled(enabled);
        liveDangerSwitch.setEnabled(enabled);
        liveShotSwitch.setEnabled(enabled);
        liveShotOnSwitch.setEnabled(enabled);
        liveShotOffSwitch.setEnabled(enabled);
        livePossessionSwitch.setEnabled(enabled);
    }

    /**
     * Pushes stored values into every control for the current layoutMode; only schedule and
     * favorite use separate sync-today keys, and facts always reads pref_match_show_facts.
     */
    public final void loadSettingsState() {
        // Cached on the first call and null-guarded later, so a layout without these ids only
        // skips the sync-today section.
        if (syncTodayContainer == null) {
            syncTodayContainer = findViewById(R.id.sync_today_container);
        }
        if (syncTodaySwitch == null) {
            syncTodaySwitch = findViewById(R.id.match_sync_today_switch);
        }

        // Only show sync today for schedule (1) and favorite (2) tabs
        boolean showSyncToday = (layoutMode == 1 || layoutMode == 2);
        if (showSyncToday) {
            if (syncTodayContainer != null) syncTodayContainer.setVisibility(View.VISIBLE);
            if (syncTodaySwitch != null) {
                // Detaching first keeps the programmatic setChecked from reaching the listener; it
                // is attached again right after with code 0.
                syncTodaySwitch.setOnCheckedChangeListener(null);
                boolean syncToday = prefs.getBoolean(
                        layoutMode == 1 ? "pref_schedule_sync_today" : "pref_favorite_sync_today", false);
                syncTodaySwitch.setChecked(syncToday);
                syncTodaySwitch.setOnCheckedChangeListener(
                        new MatchSettingsCheckListener(this, 0));
            }
        } else {
            if (syncTodayContainer != null) syncTodayContainer.setVisibility(View.GONE);
        }

        // With no stored value the default 2 is used, and selectMode treats anything but 1 as mode
        // two, so a fresh install shows mode two selected.
        int layoutModeValue = prefs.getInt(getLayoutModePrefKey(), 2);
        selectMode(layoutModeValue);

        // The default is true for the match list (mode 0) and false for schedule and favorite.
        showTimelineSwitch.setChecked(prefs.getBoolean(
                layoutMode == 1 ? "pref_schedule_show_timeline"
                        : layoutMode == 2 ? "pref_favorite_show_timeline"
                        : "pref_match_show_timeline",
                !(layoutMode == 1 || layoutMode == 2)));
        showFactsSwitch.setChecked(prefs.getBoolean("pref_match_show_facts", false));

        // Only a stored 2 selects the alternate section; the default 1 and any other number select
        // the default one.
        int sectionType = prefs.getInt(
                layoutMode == 1 ? "pref_schedule_data_section"
                        : layoutMode == 2 ? "pref_favorite_data_section"
                        : "pref_match_data_section", 1);
        if (sectionType == 2) {
            alternateSectionRadio.setChecked(true);
        } else {
            defaultSectionRadio.setChecked(true);
        }
        // Exactly one of the two section views is visible at a time.
        boolean showDefault = sectionType != 2;
        sectionOneView.setVisibility(showDefault ? View.VISIBLE : View.GONE);
        sectionTwoView.setVisibility(showDefault ? View.GONE : View.VISIBLE);

        // Load odds columns visibility
        String oddsColsStr = prefs.getString(
                layoutMode == 1 ? "pref_schedule_odds_cols"
                        : layoutMode == 2 ? "pref_favorite_odds_cols"
                        : "pref_match_odds_cols", "handicap,goal,corner");
        // Entries are matched exactly, with no trimming, so " goal" would not enable the goal
        // switch. An empty stored string splits into one empty entry, which leaves all four
        // switches off. With the default "handicap,goal,corner", every switch but wdl is on.
        Set<String> oddsCols = new HashSet<>(Arrays.asList(oddsColsStr.split(",")));
        oddsWdlSwitch.setChecked(oddsCols.contains("wdl"));
        oddsHandicapSwitch.setChecked(oddsCols.contains("handicap"));
        oddsGoalSwitch.setChecked(oddsCols.contains("goal"));
        oddsCornerSwitch.setChecked(oddsCols.contains("corner"));

        // Load live columns visibility
        String liveColsStr = prefs.getString(
                layoutMode == 1 ? "pref_schedule_live_cols"
                        : layoutMode == 2 ? "pref_favorite_live_cols"
                        : "pref_match_live_cols", "attack,danger,shot,shot_on");
        // contains matches whole entries, so "shot_on" does not turn on the plain shot switch. The
        // default enables attack, danger, shot and shot_on, and leaves shot_off and possession
        // off.
        Set<String> liveCols = new HashSet<>(Arrays.asList(liveColsStr.split(",")));
        liveAttackSwitch.setChecked(liveCols.contains("attack"));
        liveDangerSwitch.setChecked(liveCols.contains("danger"));
        liveShotSwitch.setChecked(liveCols.contains("shot"));
        liveShotOnSwitch.setChecked(liveCols.contains("shot_on"));
        liveShotOffSwitch.setChecked(liveCols.contains("shot_off"));
        livePossessionSwitch.setChecked(liveCols.contains("possession"));

        // Apply sync-today state to all controls
        if (layoutMode == 1 || layoutMode == 2) {
            boolean isSynced = prefs.getBoolean(
                    layoutMode == 1 ? "pref_schedule_sync_today" : "pref_favorite_sync_today", false);
            setControlsEnabled(!isSynced);
        } else {
            setControlsEnabled(true);
        }
    }

    /**
     * Applies the current switch and radio states to the already inflated sample row. Views
     * missing from the current layout are skipped through null checks.
     */
    public final void refreshDetailViews() {
        if (inflatedItemView == null) return;

        // Stats row: same panel, just toggle visibility. Lazy-build on first show.
        View statsScrollView = inflatedItemView.findViewById(R.id.stats_scroll_view);
        // Hidden rather than removed when timeline is off, so a built bar survives a later
        // re-show; work is posted only when the row has no children yet, which avoids rebuilding
        // on every refresh.
        if (statsScrollView != null) {
            boolean showTimeline = showTimelineSwitch.isChecked();
            statsScrollView.setVisibility(showTimeline ? View.VISIBLE : View.GONE);
            if (showTimeline && statsScrollView instanceof android.widget.RelativeLayout) {
                android.widget.RelativeLayout statsRow = (android.widget.RelativeLayout) statsScrollView;
                if (statsRow.getChildCount() == 0) {
                    // post puts the task on the UI thread's message queue, so it runs after this
                    // method returns, not inside it.
                    statsRow.post(new ListSettingsLayoutTask(this, statsRow, 1));
                }
            }
        }

        // Facts panel: inflated from its stub on first use, filled with one bullet row when ON.
        LinearLayout factsPanel = inflatedItemView.findViewById(R.id.facts_panel);
        // After ViewStub.inflate the stub is gone from the tree, so this path only inflates once;
        // later calls find the panel directly.
        if (factsPanel == null) {
            ViewStub factsStub = inflatedItemView.findViewById(R.id.facts_panel_stub);
            if (factsStub != null) {
                factsPanel = (LinearLayout) factsStub.inflate();
            }
        }
        if (factsPanel != null) {
            boolean showFacts = showFactsSwitch.isChecked();
            if (showFacts) {
                // Clearing first means repeated refreshes replace the bullet row rather than
                // stacking a new one each time.
                factsPanel.removeAllViews();
                String factsDesc = getString(R.string.predict_match_facts);
                float d = getResources().getDisplayMetrics().density;
                // Rounded dp-to-pixel conversion: at density 3.0, 4dp gives (int)(12.5)=12 px and
                // 6dp gives 18 px.
                int vMargin = (int) (4 * d + 0.5f);
                int dotSize = (int) (6 * d + 0.5f);

                LinearLayout rowLayout = new LinearLayout(this);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setGravity(Gravity.TOP);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                rowParams.topMargin = vMargin;
                rowParams.bottomMargin = vMargin;
                rowLayout.setLayoutParams(rowParams);

                ImageView redDot = new ImageView(this);
                redDot.setImageResource(R.drawable.bg_tab_indicator);
                redDot.setColorFilter(0xFFE53935);
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dotSize, dotSize);
                dotParams.rightMargin = (int) (8 * d + 0.5f);
                // The dot's top margin equals its own size, so it moves down by one dot height.
                dotParams.topMargin = dotSize;
                redDot.setLayoutParams(dotParams);
                rowLayout.addView(redDot);

                TextView descTv = new TextView(this);
                descTv.setText(factsDesc);
                descTv.setTextSize(12);
                descTv.setTextColor(Color.parseColor("#424242"));
                // Adds half the vertical margin as extra pixels between lines, with no multiplier
                // change.
                descTv.setLineSpacing(vMargin / 2f, 1.0f);
                descTv.setLayoutParams(new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                rowLayout.addView(descTv);

                factsPanel.addView(rowLayout);
                factsPanel.setVisibility(View.VISIBLE);
            } else {
                factsPanel.setVisibility(View.GONE);
            }
        }

        // An unselected mode-one button means the mode-two row is on screen, which has two summary
        // text lines instead of tables.
        if (!modeOneButton.isSelected()) {
            // Mode 2: summary text lines show live stats (section 2) or odds (section 1)
            if (alternateSectionRadio.isChecked()) {
                setTextById(inflatedItemView, R.id.odds_handi_text, buildMarketSummary(getString(R.string.match_list_mode_double_short), true));
                setTextById(inflatedItemView, R.id.odds_goals_text, buildMarketSummary(getString(R.string.match_list_mode_single_short), false));
            } else {
                setTextById(inflatedItemView, R.id.odds_handi_text, buildOddsSummary(getString(R.string.wdl_mode_short)));
                setTextById(inflatedItemView, R.id.odds_goals_text, buildOddsSummary(getString(R.string.odds_mode_short)));
            }
        } else {
            // Mode 1: section 2 shows the live stats table, section 1 the odds table
            boolean isMode1Section2 = alternateSectionRadio.isChecked();
            View oddsTable1 = inflatedItemView.findViewById(R.id.odds_table_1);
            View oddsTable2 = inflatedItemView.findViewById(R.id.odds_table_2);
            if (oddsTable1 != null) oddsTable1.setVisibility(isMode1Section2 ? View.GONE : View.VISIBLE);
            if (oddsTable2 != null) oddsTable2.setVisibility(isMode1Section2 ? View.VISIBLE : View.GONE);
            if (isMode1Section2) {
                // Up to six label/value row pairs; the arrays hold six slots because there are six
                // live switches, so cnt can never pass 6.
                int[] rowIds = {R.id.n2_row1, R.id.n2_row2, R.id.n2_row3,
                                R.id.n2_row4, R.id.n2_row5, R.id.n2_row6};
                int[] valIds = {R.id.n2_val1, R.id.n2_val2, R.id.n2_val3,
                                R.id.n2_val4, R.id.n2_val5, R.id.n2_val6};
                String[] labels = new String[6];
                String[] vals   = new String[6];
                // Checked stats are packed from the top in fixed switch order. For example, with
                // only danger and possession on, cnt is 2, row 1 shows danger "5/3", row 2 shows
                // possession "55/45", and rows 3 to 6 are hidden.
                int cnt = 0;
                if (liveAttackSwitch.isChecked()) {
                    labels[cnt] = getString(R.string.live_col_attack);
                    vals[cnt++] = "12/8";
                }
                if (liveDangerSwitch.isChecked()) {
                    labels[cnt] = getString(R.string.live_col_danger);
                    vals[cnt++] = "5/3";
                }
                if (liveShotSwitch.isChecked()) {
                    labels[cnt] = getString(R.string.live_col_shot);
                    vals[cnt++] = "9/7";
                }
                if (liveShotOnSwitch.isChecked()) {
                    labels[cnt] = getString(R.string.live_col_shot_on);
                    vals[cnt++] = "4/2";
                }
                if (liveShotOffSwitch.isChecked()) {
                    labels[cnt] = getString(R.string.live_col_shot_off);
                    vals[cnt++] = "5/5";
                }
                if (livePossessionSwitch.isChecked()) {
                    labels[cnt] = getString(R.string.live_col_possession);
                    vals[cnt++] = "55/45";
                }
                for (int k = 0; k < 6; k++) {
                    TextView rowLabelTv = inflatedItemView.findViewById(rowIds[k]);
                    TextView rowValTv   = inflatedItemView.findViewById(valIds[k]);
                    // Rows beyond the count are hidden, not blanked, so switching a stat off
                    // shrinks the table.
                    if (k < cnt) {
                        if (rowLabelTv != null) { rowLabelTv.setText(labels[k]); rowLabelTv.setVisibility(View.VISIBLE); }
                        if (rowValTv != null)   { rowValTv.setText(vals[k]);     rowValTv.setVisibility(View.VISIBLE); }
                    } else {
                        if (rowLabelTv != null) rowLabelTv.setVisibility(View.GONE);
                        if (rowValTv != null)   rowValTv.setVisibility(View.GONE);
                    }
                }
            }
            // Each odds switch controls the same column in both rows, so the two rows always keep
            // matching columns.
            if (!isMode1Section2) {
                // Static odds table: hide columns based on the odds switches
                setVisibilityById(inflatedItemView, R.id.odds_row1_val1, oddsWdlSwitch.isChecked());
                setVisibilityById(inflatedItemView, R.id.odds_row2_val1, oddsWdlSwitch.isChecked());
                setVisibilityById(inflatedItemView, R.id.odds_row1_val2, oddsHandicapSwitch.isChecked());
                setVisibilityById(inflatedItemView, R.id.odds_row2_val2, oddsHandicapSwitch.isChecked());
                setVisibilityById(inflatedItemView, R.id.odds_row1_val3, oddsGoalSwitch.isChecked());
                setVisibilityById(inflatedItemView, R.id.odds_row2_val3, oddsGoalSwitch.isChecked());
                setVisibilityById(inflatedItemView, R.id.odds_row1_val4, oddsCornerSwitch.isChecked());
                setVisibilityById(inflatedItemView, R.id.odds_row2_val4, oddsCornerSwitch.isChecked());
            }
        }
    }

    /**
     * Joins sample live values for the checked switches, in fixed order, with " / ". For example,
     * with attack and possession on and homeSide true it returns "label: 12 / 55", and with false
     * "label: 8 / 45". Shot-off adds "5" for either side.
     */
    public final String buildMarketSummary(String marketLabel, boolean homeSide) {
        java.util.ArrayList<String> vals = new java.util.ArrayList<>();
        // Sample live stats: home value when homeSide, otherwise away value
        if (liveAttackSwitch.isChecked()) {
            vals.add(homeSide ? "12" : "8");
        }
        if (liveDangerSwitch.isChecked()) {
            vals.add(homeSide ? "5" : "3");
        }
        if (liveShotSwitch.isChecked()) {
            vals.add(homeSide ? "9" : "7");
        }
        if (liveShotOnSwitch.isChecked()) {
            vals.add(homeSide ? "4" : "2");
        }
        if (liveShotOffSwitch.isChecked()) {
            vals.add("5");
        }
        if (livePossessionSwitch.isChecked()) {
            vals.add(homeSide ? "55" : "45");
        }

        // With no live switch on, the line still shows its label followed by "-".
        if (vals.isEmpty()) return marketLabel + ": -";

        StringBuilder sb = new StringBuilder();
        sb.append(marketLabel).append(": ");
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < vals.size(); i++) {
            if (i > 0) joined.append(" / ");
            joined.append(vals.get(i));
        }
        sb.append(joined);
        return sb.toString();
    }

    /**
     * Joins sample odds for the checked switches with " / ". Goal and corner values depend on
     * whether marketLabel equals the odds_mode_short string: that label gets 3.5 and 11, any other
     * label 2.5 and 9.5. With all four on and that label the result is "label: 1.7/3.4/4.5 / -0.5
     * / 3.5 / 11".
     */
    public final String buildOddsSummary(String marketLabel) {
        java.util.ArrayList<String> vals = new java.util.ArrayList<>();
        if (oddsWdlSwitch.isChecked())      vals.add("1.7/3.4/4.5");
        if (oddsHandicapSwitch.isChecked()) vals.add("-0.5");
        // The comparison reloads the string resource on each call, so the caller must pass exactly
        // that resource's text to get the second set of values.
        if (oddsGoalSwitch.isChecked())     vals.add(getString(R.string.odds_mode_short).equals(marketLabel) ? "3.5" : "2.5");
        if (oddsCornerSwitch.isChecked())   vals.add(getString(R.string.odds_mode_short).equals(marketLabel) ? "11" : "9.5");

        if (vals.isEmpty()) return marketLabel + ": -";

        StringBuilder sb = new StringBuilder();
        sb.append(marketLabel).append(": ");
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < vals.size(); i++) {
            if (i > 0) joined.append(" / ");
            joined.append(vals.get(i));
        }
        sb.append(joined);
        return sb.toString();
    }

    /**
     * Skips silently when the id is absent under root, so one helper serves both row layouts.
     */
    public static void setTextById(View root, int id, String text) {
        TextView tv = root.findViewById(id);
        if (tv != null) tv.setText(text);
    }

    /**
     * false maps to GONE, not INVISIBLE, so hidden views also give up their space.
     */
    public static void setVisibilityById(View root, int id, boolean visible) {
        View v = root.findViewById(id);
        if (v != null) v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 8dp at density 2.625 is 21.0 +
     * 0.5, which gives 21.
     */
    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Rebuilds the bar from scratch on each call; views are stacked in add order, so the overlay
     * draws over the background and the markers over both.
     */
    public final void drawStatsBar(android.widget.RelativeLayout container) {
        container.removeAllViews();
        int totalWidth = container.getWidth();
        // Before layout the width is 0, and the container is left empty rather than drawn at zero
        // size.
        if (totalWidth <= 0) return;

        int barHeight = dpToPx(8);

        // Full-width background bar
        View fullBar = new View(this);
        android.widget.RelativeLayout.LayoutParams fullParams = new android.widget.RelativeLayout.LayoutParams(
                totalWidth, barHeight);
        fullBar.setLayoutParams(fullParams);
        fullBar.setBackgroundResource(R.drawable.progress_bar_bg);
        container.addView(fullBar);

        // Green overlay covering 70/90 of the width
        View overlay = new View(this);
        // For example, a 900 px container gets a 700 px overlay, and the markers below land at 270
        // and 495 px.
        int overlayWidth = (int) (totalWidth * 70.0 / 90.0);
        android.widget.RelativeLayout.LayoutParams overlayParams = new android.widget.RelativeLayout.LayoutParams(
                overlayWidth, barHeight);
        overlay.setLayoutParams(overlayParams);
        overlay.setBackgroundColor(0xBF4CAF50);
        container.addView(overlay);

        // Red marker at ~30%
        addColorMarker(container, (int) (totalWidth * 0.3), "#E53935");

        // Blue marker at ~55%
        addColorMarker(container, (int) (totalWidth * 0.55), "#2196F3");
    }

    /**
     * x is the marker's centre: the left margin subtracts half its size, so at density 3.0 an 18
     * px dot for x=270 starts at 261. The 1dp top margin keeps the 6dp dot inside the 8dp bar
     * height.
     */
    public final void addColorMarker(android.widget.RelativeLayout container, int x, String color) {
        View marker = new View(this);
        int markerSize = dpToPx(6);
        android.widget.RelativeLayout.LayoutParams markerParams = new android.widget.RelativeLayout.LayoutParams(
                markerSize, markerSize);
        markerParams.leftMargin = x - markerSize / 2;
        markerParams.topMargin = dpToPx(1);
        marker.setLayoutParams(markerParams);
        android.graphics.drawable.GradientDrawable dot = new android.graphics.drawable.GradientDrawable();
        dot.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        dot.setColor(Color.parseColor(color));
        marker.setBackground(dot);
        container.addView(marker);
    }

    /**
     * Replaces the previewed row with the layout for the selected mode and fills it with fixed
     * demo values.
     */
    public final void inflateMatchItem() {
        FrameLayout itemContainer = findViewById(R.id.item_container);
        itemContainer.removeAllViews();

        boolean mode1 = modeOneButton.isSelected();
        int layoutRes = mode1 ? R.layout.view_match_list_mode1_item : R.layout.view_match_list_mode2_item;
        // Inflating against the container without attaching gives FrameLayout layout params; the
        // view is then added explicitly so it can be kept in inflatedItemView.
        View inflated = LayoutInflater.from(this).inflate(layoutRes, itemContainer, false);
        itemContainer.addView(inflated);
        inflatedItemView = inflated;

        if (mode1) {
            setTextById(inflated, R.id.match_time_text, "04-05 13:00");
            setTextById(inflated, R.id.league_name_text, getString(R.string.predict_league_international));
            setTextById(inflated, R.id.period_text, "001");
            setTextById(inflated, R.id.tv_time, "70'");
            setTextById(inflated, R.id.home_score_text, "3");
            setTextById(inflated, R.id.away_score_text, "6");
            // The mode-one branch dereferences lookups without null checks, so that layout must
            // contain these ids or a NullPointerException follows.
            inflated.findViewById(R.id.home_red_card_tag).setVisibility(View.VISIBLE);
            inflated.findViewById(R.id.away_red_card_tag).setVisibility(View.VISIBLE);
            setTextById(inflated, R.id.home_team_text, getString(R.string.match_list_mode_double_long));
            setTextById(inflated, R.id.away_team_text, getString(R.string.match_list_mode_single));
            setTextById(inflated, R.id.home_order_badge, "2");
            setTextById(inflated, R.id.away_order_badge, "1");

            ((TextView) inflated.findViewById(R.id.home_corner_text)).setText("1");
            ((TextView) inflated.findViewById(R.id.home_corner_text)).setVisibility(View.VISIBLE);
            ((TextView) inflated.findViewById(R.id.home_card_text)).setText("1");
            ((TextView) inflated.findViewById(R.id.home_card_text)).setVisibility(View.VISIBLE);
            ((TextView) inflated.findViewById(R.id.away_corner_text)).setText("1");
            ((TextView) inflated.findViewById(R.id.away_corner_text)).setVisibility(View.VISIBLE);
            ((TextView) inflated.findViewById(R.id.away_card_text)).setText("1");
            ((TextView) inflated.findViewById(R.id.away_card_text)).setVisibility(View.VISIBLE);

            setTextById(inflated, R.id.score_text, "1-0");

            setTextById(inflated, R.id.odds_row1_label, getString(R.string.wdl_mode_short) + ":");
            setTextById(inflated, R.id.odds_row1_val1, "1.7/3.4/4.5");
            setTextById(inflated, R.id.odds_row1_val2, "-0.5");
            setTextById(inflated, R.id.odds_row1_val3, "2.5");
            // Row 1 carries the non-odds goal and corner values (2.5, 9.5) and row 2 the
            // odds-label values (3.5, 11), matching what buildOddsSummary returns for each label.
            setTextById(inflated, R.id.odds_row1_val4, "9.5");

            setTextById(inflated, R.id.odds_row2_label, getString(R.string.odds_mode_short) + ":");
            setTextById(inflated, R.id.odds_row2_val1, "1.7/3.4/4.5");
            setTextById(inflated, R.id.odds_row2_val2, "-0.5");
            setTextById(inflated, R.id.odds_row2_val3, "3.5");
            setTextById(inflated, R.id.odds_row2_val4, "11");

            View statsScrollRow1 = inflated.findViewById(R.id.stats_scroll_view);
            if (statsScrollRow1 instanceof android.widget.RelativeLayout) {
                statsScrollRow1.setVisibility(View.VISIBLE);
                android.widget.RelativeLayout barRow1 = (android.widget.RelativeLayout) statsScrollRow1;
                // The mode-one bar uses task code 2; the mode-two branch below uses 0.
                statsScrollRow1.post(new ListSettingsLayoutTask(this, barRow1, 2));
            }

            // Turning off click handling on the sample row keeps taps on the preview inert.
            inflated.setClickable(false);
            inflated.findViewById(R.id.match_arrow_icon).setClickable(false);

            inflated.post(new SettingsRefreshRunnable(this, 1));
            // Returning here keeps the mode-two setup below from running on the mode-one layout.
            return;
        }

        setTextById(inflated, R.id.league_name_text, getString(R.string.predict_league_international));
        setTextById(inflated, R.id.period_text, "001");
        setTextById(inflated, R.id.tv_time, "70'");
        setTextById(inflated, R.id.home_score_text, "3");
        setTextById(inflated, R.id.away_score_text, "6");
        setTextById(inflated, R.id.home_order_badge, "2");
        setTextById(inflated, R.id.away_order_badge, "1");

        setTextById(inflated, R.id.home_team_text, getString(R.string.match_list_mode_double_long));
        setTextById(inflated, R.id.away_team_text, getString(R.string.match_list_mode_single));

        TextView homeCornerText = inflated.findViewById(R.id.home_corner_text);
        if (homeCornerText != null) { homeCornerText.setText("1"); homeCornerText.setVisibility(View.VISIBLE); }
        TextView homeCardText = inflated.findViewById(R.id.home_card_text);
        if (homeCardText != null) { homeCardText.setText("1"); homeCardText.setVisibility(View.VISIBLE); }
        TextView awayCornerText = inflated.findViewById(R.id.away_corner_text);
        if (awayCornerText != null) { awayCornerText.setText("1"); awayCornerText.setVisibility(View.VISIBLE); }
        TextView awayCardText = inflated.findViewById(R.id.away_card_text);
        if (awayCardText != null) { awayCardText.setText("1"); awayCardText.setVisibility(View.VISIBLE); }

        // These fixed lines equal what buildOddsSummary returns with all four odds switches on,
        // for the two labels.
        setTextById(inflated, R.id.odds_handi_text, getString(R.string.wdl_mode_short) + ": 1.7/3.4/4.5 / -0.5 / 2.5 / 9.5");
        setTextById(inflated, R.id.odds_goals_text, getString(R.string.odds_mode_short) + ": 1.7/3.4/4.5 / -0.5 / 3.5 / 11");

        View homeRedCardTag = inflated.findViewById(R.id.home_red_card_tag);
        if (homeRedCardTag != null) homeRedCardTag.setVisibility(View.VISIBLE);
        View cardBadge = inflated.findViewById(R.id.red_card_icon);
        if (cardBadge != null) cardBadge.setVisibility(View.GONE);
        View yellowCardBadge = inflated.findViewById(R.id.yellow_card_icon);
        if (yellowCardBadge != null) yellowCardBadge.setVisibility(View.GONE);
        View scoreLayout = inflated.findViewById(R.id.score_layout);
        if (scoreLayout != null) scoreLayout.setVisibility(View.GONE);
        View halfScoreView = inflated.findViewById(R.id.half_score_text);
        if (halfScoreView != null) halfScoreView.setVisibility(View.GONE);

        View statsScrollView = inflated.findViewById(R.id.stats_scroll_view);
        if (statsScrollView instanceof android.widget.RelativeLayout) {
            statsScrollView.setVisibility(View.VISIBLE);
            android.widget.RelativeLayout barContainer = (android.widget.RelativeLayout) statsScrollView;
            statsScrollView.post(new ListSettingsLayoutTask(this, barContainer, 0));
        }

        inflated.setClickable(false);
        View arrowIcon = inflated.findViewById(R.id.match_arrow_icon);
        if (arrowIcon != null) arrowIcon.setClickable(false);

        inflated.post(new SettingsRefreshRunnable(this, 0));
    }

    /**
     * Only 1 selects mode one; 0, 2 or any other value selects mode two, so exactly one button is
     * selected at a time.
     */
    public final void selectMode(int mode) {
        boolean isOne = mode == 1;
        modeOneButton.setSelected(isOne);
        modeTwoButton.setSelected(!isOne);
    }

}
