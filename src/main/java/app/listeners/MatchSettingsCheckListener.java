/*
 * Saves match list display settings to the activity's SharedPreferences when a switch changes,
 * then refreshes the activity. The action code picks the setting: 0 turns on syncing a schedule or
 * favorites list with the general list, 1 the timeline, 2 the facts row, 3 the odds columns and
 * any other value the live stat columns. Most keys come in three families, pref_schedule_,
 * pref_favorite_ and pref_match_, chosen by activity.layoutMode. Column settings are stored as
 * comma-separated names, rebuilt from every switch in the group on each change.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.zenlanor.sports.activity.MatchListSettingsActivity;

import java.util.ArrayList;
import java.util.Iterator;

// Layout mode 1 = schedule list, 2 = favorites, anything else = the general match list.
public final class MatchSettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int action;
    public final MatchListSettingsActivity activity;

    public MatchSettingsCheckListener(MatchListSettingsActivity activity, int flag) {
        this.action = flag;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // These start as the schedule keys; action 0 swaps them for the favorite keys when
        // layoutMode is not 1.
        String timelineKey = "pref_schedule_show_timeline";
        String oddsKey = "pref_schedule_odds_cols";
        String liveKey = "pref_schedule_live_cols";
        MatchListSettingsActivity activity = this.activity;
        switch (this.action) {
            case 0:
                // This choice has only two families: layoutMode 1 uses the schedule key, and every
                // other mode, including 2 and the general list, uses the favorite key.
                String syncKey = activity.layoutMode == 1 ? "pref_schedule_sync_today" : "pref_favorite_sync_today";
                activity.prefs.edit().putBoolean(syncKey, z).apply();
                if (z) {
                    // Copy the general match list settings into this list's own keys.
                    int mode = activity.layoutMode;
                    SharedPreferences.Editor edit = activity.prefs.edit();
                    String layoutKey;
                    String sectionKey;
                    if (mode == 1) {
                        layoutKey = "pref_schedule_layout_mode";
                        sectionKey = "pref_schedule_data_section";
                    } else {
                        layoutKey = "pref_favorite_layout_mode";
                        sectionKey = "pref_favorite_data_section";
                        timelineKey = "pref_favorite_show_timeline";
                        oddsKey = "pref_favorite_odds_cols";
                        liveKey = "pref_favorite_live_cols";
                    }
                    // When a general key is unset, these defaults are copied instead: layout 1,
                    // timeline on, section 1, odds 'handicap,goal,corner' and live
                    // 'attack,danger,shot,shot_on'.
                    edit.putInt(layoutKey, activity.prefs.getInt("pref_match_layout_mode", 1));
                    edit.putBoolean(timelineKey, activity.prefs.getBoolean("pref_match_show_timeline", true));
                    edit.putInt(sectionKey, activity.prefs.getInt("pref_match_data_section", 1));
                    edit.putString(oddsKey, activity.prefs.getString("pref_match_odds_cols", "handicap,goal,corner"));
                    edit.putString(liveKey, activity.prefs.getString("pref_match_live_cols", "attack,danger,shot,shot_on"));
                    // All five copies go through one editor and one apply, so they are saved
                    // together.
                    edit.apply();
                }
                // Both reloads run whether the switch went on or off, so the screen rereads the
                // keys just written.
                activity.loadSettingsState();
                activity.inflateMatchItem();
                return;
            case 1:
                SharedPreferences.Editor timelineEditor = activity.prefs.edit();
                // This choice has three families: layoutMode 1 writes the schedule key, 2 the
                // favorite key, and any other value the general key; the odds and live columns
                // below use the same mapping.
                timelineEditor.putBoolean(activity.layoutMode != 1 ? activity.layoutMode != 2 ? "pref_match_show_timeline" : "pref_favorite_show_timeline" : "pref_schedule_show_timeline", z).apply();
                activity.refreshDetailViews();
                return;
            case 2:
                // The facts setting has one key shared by every layout mode.
                activity.prefs.edit().putBoolean("pref_match_show_facts", z).apply();
                activity.refreshDetailViews();
                return;
            case 3:
                int oddsDefault = MatchListSettingsActivity.defaultMode;
                // The list is rebuilt from all four odds switches, not just the one that changed,
                // so the stored order is always wdl, handicap, goal, corner.
                ArrayList oddsColumns = new ArrayList();
                if (activity.oddsWdlSwitch.isChecked()) {
                    oddsColumns.add("wdl");
                }
                if (activity.oddsHandicapSwitch.isChecked()) {
                    oddsColumns.add("handicap");
                }
                if (activity.oddsGoalSwitch.isChecked()) {
                    oddsColumns.add("goal");
                }
                if (activity.oddsCornerSwitch.isChecked()) {
                    oddsColumns.add("corner");
                }
                SharedPreferences.Editor oddsEditor = activity.prefs.edit();
                int oddsMode = activity.layoutMode;
                StringBuilder oddsBuilder = new StringBuilder();
                Iterator oddsIterator = oddsColumns.iterator();
                // Names are joined with commas and no trailing comma: handicap and corner on give
                // 'handicap,corner', and all switches off store an empty string.
                if (oddsIterator.hasNext()) {
                    while (true) {
                        oddsBuilder.append((CharSequence) oddsIterator.next());
                        if (!oddsIterator.hasNext()) {
                            break;
                        }
                        oddsBuilder.append((CharSequence) ",");
                    }
                }
                oddsEditor.putString(oddsMode != 1 ? oddsMode != 2 ? "pref_match_odds_cols" : "pref_favorite_odds_cols" : "pref_schedule_odds_cols", oddsBuilder.toString()).apply();
                activity.refreshDetailViews();
                return;
            default:
                int liveDefault = MatchListSettingsActivity.defaultMode;
                // Same scheme as the odds columns over six switches, in the order attack, danger,
                // shot, shot_on, shot_off, possession; for example, attack and possession on give
                // 'attack,possession'.
                ArrayList liveColumns = new ArrayList();
                if (activity.liveAttackSwitch.isChecked()) {
                    liveColumns.add("attack");
                }
                if (activity.liveDangerSwitch.isChecked()) {
                    liveColumns.add("danger");
                }
                if (activity.liveShotSwitch.isChecked()) {
                    liveColumns.add("shot");
                }
                if (activity.liveShotOnSwitch.isChecked()) {
                    liveColumns.add("shot_on");
                }
                if (activity.liveShotOffSwitch.isChecked()) {
                    liveColumns.add("shot_off");
                }
                if (activity.livePossessionSwitch.isChecked()) {
                    liveColumns.add("possession");
                }
                SharedPreferences.Editor liveEditor = activity.prefs.edit();
                int liveMode = activity.layoutMode;
                StringBuilder liveBuilder = new StringBuilder();
                Iterator liveIterator = liveColumns.iterator();
                if (liveIterator.hasNext()) {
                    while (true) {
                        liveBuilder.append((CharSequence) liveIterator.next());
                        if (!liveIterator.hasNext()) {
                            break;
                        }
                        liveBuilder.append((CharSequence) ",");
                    }
                }
                liveEditor.putString(liveMode != 1 ? liveMode != 2 ? "pref_match_live_cols" : "pref_favorite_live_cols" : "pref_schedule_live_cols", liveBuilder.toString()).apply();
                activity.refreshDetailViews();
                return;
        }
    }
}
