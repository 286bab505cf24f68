/*
 * Runnable for MatchDetailHistoryFragment. Code 0 builds the tabs from the current match, then
 * observes the match LiveData; any other code reports the pager's current page to trackTab.
 */
package app.ui.handlers;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.fragment.MatchDetailHistoryFragment;

public final class MatchDetailHistoryRunnable implements Runnable {
    public final int action;
    public final MatchDetailHistoryFragment fragment;

    public MatchDetailHistoryRunnable(MatchDetailHistoryFragment historyFragment, int actionCode) {
        this.action = actionCode;
        this.fragment = historyFragment;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                MatchDetailHistoryFragment matchDetailHistoryFragment = this.fragment;
                Match match = matchDetailHistoryFragment.viewModel == null ? null : (Match) matchDetailHistoryFragment.viewModel.matchData.getValue();
                // The esports tab layout is chosen only when a match is present and reports
                // isEsportsMatch; with no view model or no value, setupTabs gets false.
                matchDetailHistoryFragment.setupTabs(match != null && match.isEsportsMatch());
                MatchDetailHistoryFragment historyFragment = this.fragment;
                // The observer is an IndexedTaskRunnable with code 15. It is bound to the view
                // lifecycle owner, so LiveData stops delivering when the fragment's view is
                // destroyed.
                historyFragment.viewModel.matchData.observe(historyFragment.getViewLifecycleOwner(), new IndexedTaskRunnable(15, historyFragment));
                return;
            default:
                MatchDetailHistoryFragment matchDetailHistoryFragment2 = this.fragment;
                matchDetailHistoryFragment2.trackTab(matchDetailHistoryFragment2.viewPager.getCurrentItem());
                return;
        }
    }
}
