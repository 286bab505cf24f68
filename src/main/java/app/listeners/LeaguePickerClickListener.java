/*
 * Handles the league picker's back and confirm buttons. Confirm turns the activity's set of
 * selected ids into parallel id and name arrays. It returns them through setResult as "extra_ids"
 * and "extra_names", then finishes the screen.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.AlertLeaguePickerActivity;

import java.util.ArrayList;
import java.util.Set;

/**
 * Click listener for AlertLeaguePickerActivity.
 *
 * kind=0: Back button — finish
 * otherwise: Confirm — return the selected league ids and names as result
 */
public final class LeaguePickerClickListener implements View.OnClickListener {

    public final int kind;
    public final AlertLeaguePickerActivity activity;

    public LeaguePickerClickListener(AlertLeaguePickerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final AlertLeaguePickerActivity a = activity;

        switch (kind) {
            case 0: {
                a.finish();
                return;
            }

            default: {
                Set<Integer> selected = a.selectedIds;
                // An empty selection shows a toast and keeps the picker open instead of returning
                // an empty result.
                if (selected.isEmpty()) {
                    Toast.makeText(a, R.string.alert_league_picker_empty, Toast.LENGTH_SHORT).show();
                    return;
                }

                ArrayList<Integer> ids = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                // Walks the leagues list rather than the set, so both arrays follow list order and
                // an id and its name share the same index. A selected id with no matching league
                // is dropped.
                for (ScoreRecord league : a.leagues) {
                    if (selected.contains(league.id)) {
                        ids.add(league.id);
                        names.add(league.name);
                    }
                }

                // Unboxes the collected ids into an int array, the form stored under "extra_ids".
                int[] idArr = new int[ids.size()];
                for (int i = 0; i < idArr.length; i++) idArr[i] = ids.get(i);

                Intent result = new Intent();
                result.putExtra("extra_ids", idArr);
                result.putExtra("extra_names", names.toArray(new String[0]));
                a.setResult(Activity.RESULT_OK, result);
                a.finish();
                return;
            }
        }
    }
}
