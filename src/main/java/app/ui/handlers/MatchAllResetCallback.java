/*
 * Handles the result of an activity started from the all-matches screen. On RESULT_OK (-1) it sets
 * both the fragment's sport type and the filter's sort mode to 7, removes cached states whose keys
 * end in "|lvl=7", then updates the label and reloads the matches.
 */
package app.ui.handlers;

import app.alerts.FilterState;

import com.zenlanor.sports.fragment.FragmentMatchAll;
import com.zenlanor.sports.wb.TodayMatchCache;

import java.util.Iterator;

public final class MatchAllResetCallback implements androidx.activity.result.ActivityResultCallback {
    public final FragmentMatchAll fragment;

    public MatchAllResetCallback(FragmentMatchAll all) {
        this.fragment = all;
    }

    @Override
    public void onActivityResult(Object event) {
        FragmentMatchAll fragmentMatchAll = this.fragment;
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) event;
        if (result.getResultCode() == -1) {
            fragmentMatchAll.sportType = 7;
            ((FilterState) fragmentMatchAll.taskHandler.target).sortMode = 7;
            TodayMatchCache cache = TodayMatchCache.getInstance();
            // Removal goes through the iterator while the cache's lock is held, so it neither
            // throws ConcurrentModificationException nor races other code that synchronizes on the
            // cache.
            synchronized (cache) {
                Iterator<String> it = cache.lruStates.keySet().iterator();
                while (it.hasNext()) {
                    if (it.next().endsWith("|lvl=7")) {
                        it.remove();
                    }
                }
            }
            fragmentMatchAll.updateSportLabel();
            fragmentMatchAll.loadMatches(false);
        }
    }
}
