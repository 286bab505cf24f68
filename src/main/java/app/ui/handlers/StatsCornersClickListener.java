/*
 * Connects StatsCornersFragment to two kinds of callback, chosen by mode. As a ProgressListener it
 * turns a chosen count into either the list limit (mode 1) or the chart limit (other modes). It
 * caps the count, updates a label and reloads. As an Observer it takes a Match (mode 0) or a
 * MatchDistribution (other modes), stores it on the fragment and refreshes views.
 */
package app.ui.handlers;

import androidx.lifecycle.Observer;
import sheets.ProgressListener;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.MatchDistribution;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.fragment.StatsCornersFragment;

public final class StatsCornersClickListener implements ProgressListener, Observer {

    public final StatsCornersFragment fragment;
    public final int mode;

    public StatsCornersClickListener(StatsCornersFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onCountSelected(int count) {
        switch (this.mode) {
            case 1: {
                StatsCornersFragment statsCornersFragment = this.fragment;
                // Capped at 10 unless the detail screen lifts the limit
                if ((!(statsCornersFragment.getActivity() instanceof MatchDetailActivity) || !((MatchDetailActivity) statsCornersFragment.getActivity()).unlimited) && count > 10) {
                    count = 10;
                }
                statsCornersFragment.lineInfoView.setText(statsCornersFragment.getString(R.string.corners_value, new Object[]{Integer.valueOf(count)}));
                statsCornersFragment.listLimit = count;
                // bindCornerStats runs only after the capped value is stored in listLimit.
                statsCornersFragment.bindCornerStats();
                return;
            }
            default: {
                StatsCornersFragment statsCornersFragment = this.fragment;
                if ((!(statsCornersFragment.getActivity() instanceof MatchDetailActivity) || !((MatchDetailActivity) statsCornersFragment.getActivity()).unlimited) && count > 10) {
                    count = 10;
                }
                statsCornersFragment.titleLabel.setText(statsCornersFragment.getString(R.string.corners_value, new Object[]{Integer.valueOf(count)}));
                statsCornersFragment.chartLimit = count;
                // loadHistoryIfNeeded is called only after the capped value is stored in
                // chartLimit.
                statsCornersFragment.loadHistoryIfNeeded();
                return;
            }
        }
    }

    @Override
    public void onChanged(Object obj) {
        switch (this.mode) {
            case 0: {
                // The cast assumes a mode-0 instance observes Match data; any other payload type
                // throws ClassCastException here.
                Match match = (Match) obj;
                StatsCornersFragment statsCornersFragment = this.fragment;
                statsCornersFragment.getClass();
                // Null updates and updates for a different match id are ignored. A Match without
                // history keeps the previously stored matchHistory.
                if (match != null && match.getId().equals(statsCornersFragment.matchId)) {
                    statsCornersFragment.currentMatch = match;
                    if (match.getMatchHistory() != null) {
                        statsCornersFragment.matchHistory = match.getMatchHistory();
                    }
                    statsCornersFragment.updateCornerNote(match);
                    // visibleToUser is set after updateCornerNote and before refreshIfReady.
                    statsCornersFragment.visibleToUser = true;
                    statsCornersFragment.refreshIfReady();
                    return;
                }
                return;
            }
            default: {
                MatchDistribution matchDistribution = (MatchDistribution) obj;
                StatsCornersFragment statsCornersFragment = this.fragment;
                // A null distribution is ignored, leaving the last stored distribution and its
                // bound views in place.
                if (matchDistribution != null) {
                    statsCornersFragment.distribution = matchDistribution;
                    statsCornersFragment.bindDistribution(matchDistribution);
                    return;
                }
                statsCornersFragment.getClass();
                return;
            }
        }
    }
}
