/*
 * Routes every button of the league picker through one listener, with the action chosen by
 * knownValue. Cases 1 to 5 rewrite the activity's selectedLeagueIds set in place: they clear it,
 * refill it with all, the inverse, the hot set or one of two level sets, then call refreshList so
 * the list redraws. Case 8 saves a non-empty selection to the UserConfig preferences and returns
 * RESULT_OK. Cases 0 and 7 just close, 6 clears the search box, and any other value reloads the
 * league tree.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zenlanor.sports.MyApplication;
import com.zenlanor.sports.activity.LeaguePickerActivity;

import java.util.LinkedHashSet;
import java.util.Set;

import app.alerts.SportsHelper;

/**
 * Click handler of the league picker; knownValue selects the button action.
 */
public final class LeaguePickerClickListener2 implements View.OnClickListener {

    public final int knownValue;
    public final LeaguePickerActivity activity;

    public LeaguePickerClickListener2(LeaguePickerActivity activity, int knownValue) {
        this.knownValue = knownValue;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LeaguePickerActivity act = activity;
        switch (knownValue) {
            case 0: {
                act.finish();
                break;
            }
            case 1: {
                Set<String> current = act.selectedLeagueIds;
                current.clear();
                current.addAll(act.allLeagueIds());
                act.refreshList();
                break;
            }
            case 2: {
                // Inverts the selection. The difference is taken before current is cleared,
                // because clearing first would leave the full set. With all {a,b,c} and {a}
                // selected, removeAll leaves {b,c}, which then replaces the selection.
                Set<String> all = act.allLeagueIds();
                Set<String> current = act.selectedLeagueIds;
                all.removeAll(current);
                current.clear();
                current.addAll(all);
                act.refreshList();
                break;
            }
            case 3: {
                Set<String> current = act.selectedLeagueIds;
                current.clear();
                current.addAll(act.hotLeagueIds());
                act.refreshList();
                break;
            }
            case 4: {
                Set<String> current = act.selectedLeagueIds;
                current.clear();
                // The false and true flags pick the two level presets and are passed through
                // unchanged.
                current.addAll(act.levelLeagueIds(false));
                act.refreshList();
                break;
            }
            case 5: {
                Set<String> current = act.selectedLeagueIds;
                current.clear();
                current.addAll(act.levelLeagueIds(true));
                act.refreshList();
                break;
            }
            case 6:
                act.searchInput.setText("");
                break;
            case 7: {
                act.finish();
                break;
            }
            case 8: {
                LinkedHashSet<String> ids = act.selectedLeagueIds;
                // An empty selection is ignored: nothing is saved, no result is set and the picker
                // stays open.
                if (ids.isEmpty()) break;
                // The selection is saved as the single string joinSortedIds builds from the set,
                // under pref_custom_league_ids.
                MyApplication.instance.getSharedPreferences("UserConfig", Context.MODE_PRIVATE)
                        .edit().putString("pref_custom_league_ids", SportsHelper.joinSortedIds(ids)).apply();
                act.setResult(Activity.RESULT_OK);
                act.finish();
                break;
            }
            default:
                act.loadLeagueTree();
                break;
        }
    }
}
