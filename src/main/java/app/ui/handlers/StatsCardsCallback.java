/*
 * Connects StatsCardsFragment to two sources: as a lifecycle observer it takes match updates and
 * refreshes the card stats, and as a progress listener it receives the match count picked in a
 * count sheet.
 */
package app.ui.handlers;

import sheets.ProgressListener;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.MatchHistory;
import com.zenlanor.sports.fragment.StatsCardsFragment;

public final class StatsCardsCallback implements androidx.lifecycle.Observer, ProgressListener {
    public final int mode;
    public final StatsCardsFragment fragment;

    public StatsCardsCallback(StatsCardsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    /**
     * Mode 1 applies the count to the time distribution through the header label, timeMatchCount
     * and a reload; any other mode applies it to the history stats through the footer label and
     * recentMatchLimit.
     */
    @Override
    public void onCountSelected(int value) {
        switch (mode) {
            case 1:
                StatsCardsFragment fragment = this.fragment;
                fragment.headerLabel.setText(fragment.getString(2131954758, value));
                fragment.timeMatchCount = value;
                fragment.loadTimeDistribution();
                break;
            default:
                fragment = this.fragment;
                fragment.footerLabel.setText(fragment.getString(2131954758, value));
                fragment.recentMatchLimit = value;
                fragment.bindHistoryStats();
                break;
        }
    }

    /**
     * Null updates and other match ids are ignored, while card line visibility is updated even
     * without history. A history object identical to the pending one is skipped, so a repeated
     * delivery does not refresh twice. A refresh runs at once only if views are ready, and the
     * fallback binding runs whenever no distribution is loaded yet.
     */
    @Override
    public void onChanged(Object obj) {
        Match match = (Match) obj;
        StatsCardsFragment fragment = this.fragment;
        if (match == null || !match.getId().equals(fragment.matchId)) {
            return;
        }
        fragment.pendingMatch = match;
        MatchHistory matchHistory = match.getMatchHistory();
        fragment.updateCardLineVisibility(match);
        if (matchHistory == null) {
            return;
        }
        if (fragment.dataPending && matchHistory == fragment.pendingHistory) {
            return;
        }
        fragment.pendingHistory = matchHistory;
        fragment.dataPending = true;
        if (fragment.viewsReady) {
            fragment.refreshAllData();
        }
        if (fragment.matchDistribution == null) {
            fragment.bindHistoryFallback(matchHistory);
        }
    }
}
