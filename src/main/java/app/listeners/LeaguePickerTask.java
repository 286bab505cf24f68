package app.listeners;

import com.zenlanor.sports.activity.AlertLeaguePickerActivity;

import java.util.Set;

/**
 * Runnable implementation used for various league picker tasks
 * including seeding the selection, selecting all filtered leagues
 * and toggling the filtered leagues.
 */
public final class LeaguePickerTask implements Runnable {

    public final AlertLeaguePickerActivity activity;
    public final int mode;

    /**
     * Constructs a new LeaguePickerTask with the host activity and the mode.
     *
     * @param activity The AlertLeaguePickerActivity instance.
     * @param mode     The mode indicating which task to execute.
     */
    public LeaguePickerTask(AlertLeaguePickerActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        // selectedIds is a Set, so adding an id that is already there changes nothing. Modes 0 and
        // 1 only ever add.
        switch (mode) {
            case 0: // Seed the selection from leagues flagged as selected
                for (ScoreRecord item : activity.leagues) {
                    if (item.selected) {
                        activity.selectedIds.add(item.id);
                    }
                }
                break;
            case 1: // Select every filtered league
                for (ScoreRecord item : activity.filterLeagues()) {
                    activity.selectedIds.add(item.id);
                }
                break;
            // Each filtered league flips on its own and they are not all set to one state. For
            // example, {1} with filtered leagues 1 and 2 becomes {2}.
            default: // Toggle every filtered league
                for (ScoreRecord item : activity.filterLeagues()) {
                    Set<Integer> sel = activity.selectedIds;
                    // remove returns false when the id was absent, and in that case the id is
                    // added.
                    if (!sel.remove(item.id)) {
                        sel.add(item.id);
                    }
                }
                break;
        }
    }
}
