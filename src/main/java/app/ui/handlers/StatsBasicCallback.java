/*
 * Serves StatsBasicFragment both as a count picker listener and as a LiveData observer of the
 * match. onCountSelected branches on the code: 2 sets the home recent-form count, 3 sets the main
 * match count and reloads, 5 sets the away recent-form count, and any other code sets the
 * head-to-head count. onChanged reloads match data when an update for this fragment's match brings
 * a history not yet shown.
 */
package app.ui.handlers;

import androidx.lifecycle.Observer;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.MatchHistory;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.fragment.StatsBasicFragment;

import sheets.ProgressListener;

public final class StatsBasicCallback implements ProgressListener, Observer {
    public final int action;
    public final StatsBasicFragment fragment;

    public StatsBasicCallback(StatsBasicFragment basicFragment, int actionCode) {
        this.action = actionCode;
        this.fragment = basicFragment;
    }

    @Override
    public void onCountSelected(int whole) {
        boolean isHalfTime;
        switch (this.action) {
            case 2:
                StatsBasicFragment basicFragment = this.fragment;
                basicFragment.homeFormCountText.setText(basicFragment.formatCountText(whole));
                basicFragment.homeDisplayCount = whole;
                basicFragment.renderHomeRecentList();
                return;
            case 3:
                StatsBasicFragment basicFragment2 = this.fragment;
                // The cap applies unless the host is a MatchDetailActivity with fullAccess; any
                // other host is treated as limited.
                if (basicFragment2.getActivity() instanceof MatchDetailActivity) {
                    isHalfTime = !((MatchDetailActivity) basicFragment2.getActivity()).fullAccess;
                } else {
                    isHalfTime = true;
                }
                // Without full access the count is capped at 20
                if (isHalfTime && whole > 20) {
                    // A choice of 30 without full access becomes 20, and that capped value is the
                    // one shown, stored and loaded.
                    whole = 20;
                }
                basicFragment2.matchCountLabel.setText(basicFragment2.formatCountText(whole));
                // Stored so later reloads, from onChanged or from tab changes in
                // ExpandableHeaderClickListener, reuse the same count.
                basicFragment2.currentMatchCount = whole;
                basicFragment2.loadMatchData(whole);
                return;
            case 5:
                StatsBasicFragment basicFragment3 = this.fragment;
                basicFragment3.awayFormCountText.setText(basicFragment3.formatCountText(whole));
                basicFragment3.awayDisplayCount = whole;
                basicFragment3.renderAwayRecentList();
                return;
            default:
                StatsBasicFragment basicFragment4 = this.fragment;
                basicFragment4.headToHeadCountText.setText(basicFragment4.formatCountText(whole));
                basicFragment4.h2hDisplayCount = whole;
                basicFragment4.renderHeadToHeadList();
                return;
        }
    }

    @Override
    public void onChanged(Object value) {
        Match match = (Match) value;
        StatsBasicFragment basicFragment = this.fragment;
        // Updates for a match whose id differs from this fragment's matchId are ignored.
        if (match != null && match.getId().equals(basicFragment.matchId)) {
            MatchHistory incomingHistory = match.getMatchHistory();
            if (incomingHistory != null && basicFragment.contentAdded) {
                // Reloads when no data has been loaded yet or the history is a different object.
                // The comparison is by reference, so a new object with equal content still
                // reloads, while the same object again after a load does not. Nothing happens
                // until contentAdded is set.
                boolean shouldRefresh = !basicFragment.dataLoaded || incomingHistory != basicFragment.matchHistory;
                if (shouldRefresh) {
                    basicFragment.matchHistory = incomingHistory;
                    basicFragment.loadMatchData(basicFragment.currentMatchCount);
                }
            }
        }
    }
}
