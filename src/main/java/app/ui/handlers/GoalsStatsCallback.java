/*
 * Relays two kinds of events into a StatsGoalsFragment: a picked match count and updates to an
 * observed Match. A picked count is clamped and written to one of two limit fields, chosen by the
 * tab number given at construction, and then that section is reloaded. A Match update is accepted
 * only when its id equals the fragment's matchId; its history is then cached and, once the views
 * exist, all data is refreshed.
 */
package app.ui.handlers;

import androidx.lifecycle.Observer;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.MatchHistory;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.fragment.StatsGoalsFragment;

import sheets.ProgressListener;

public final class GoalsStatsCallback implements Observer, ProgressListener {
    public final int tab;
    public final StatsGoalsFragment fragment;

    public GoalsStatsCallback(StatsGoalsFragment fragment, int i) {
        this.tab = i;
        this.fragment = fragment;
    }

    @Override
    public void onCountSelected(int i) {
        // Tab 1 drives the time-distribution section, and any other tab value drives the
        // recent-matches section.
        switch (this.tab) {
            case 1:
                StatsGoalsFragment fragment2 = this.fragment;
                // Capped at 10 matches unless the detail screen allows more
                if ((fragment2.getActivity() instanceof MatchDetailActivity ? !((MatchDetailActivity) fragment2.getActivity()).unlocked : true) && i > 10) {
                    i = 10;
                }
                fragment2.timeDistTitle.setText(fragment2.getString(2131954758, Integer.valueOf(i)));
                fragment2.timeDistMatchLimit = i;
                fragment2.loadTimeDistributionData();
                return;
            default:
                StatsGoalsFragment fragment = this.fragment;
                // This uses the same clamp as tab 1. For example, a pick of 20 becomes 10 when the
                // activity is not an unlocked MatchDetailActivity, while a pick of 5 stays 5 in
                // every case.
                if ((fragment.getActivity() instanceof MatchDetailActivity ? !((MatchDetailActivity) fragment.getActivity()).unlocked : true) && i > 10) {
                    i = 10;
                }
                fragment.matchLimitLabel.setText(fragment.getString(2131954758, Integer.valueOf(i)));
                fragment.recentMatchLimit = i;
                fragment.bindMatchHistoryStats();
                return;
        }
    }

    @Override
    public void onChanged(Object obj) {
        Match match = (Match) obj;
        StatsGoalsFragment fragment = this.fragment;
        if (match != null && match.getId().equals(fragment.matchId)) {
            MatchHistory matchHistory = match.getMatchHistory();
            // The update is skipped only when a load is already pending for this very MatchHistory
            // instance, compared by reference. Repeated emissions of the same object therefore
            // cause no repeated refresh.
            if (matchHistory != null && (!fragment.historyLoadPending || matchHistory != fragment.cachedMatchHistory)) {
                fragment.cachedMatchHistory = matchHistory;
                fragment.historyLoadPending = true;
                // Before the views are initialized, only the cache and the pending flag are set,
                // and no refresh runs here.
                if (fragment.viewsInitialized) {
                    fragment.refreshAllData();
                }
            }
        }
    }
}
