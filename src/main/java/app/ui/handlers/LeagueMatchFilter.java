/*
 * Predicate over historical matches that keeps only those whose league id equals the stored
 * leagueId. All three mode branches run the same comparison, so the mode has no effect on the
 * result.
 */
package app.ui.handlers;

import com.zenlanor.sports.Model.MatchHistory;

import java.util.function.Predicate;

public final class LeagueMatchFilter implements Predicate<Object> {
    public final int leagueId;
    public final int mode;

    public LeagueMatchFilter(int leagueId, int mode) {
        this.mode = mode;
        this.leagueId = leagueId;
    }

    @Override
    public final boolean test(Object obj) {
        int mode = this.mode;
        // Items must be MatchHistory.HistoricalMatch or the cast throws.
        MatchHistory.HistoricalMatch historicalMatch = (MatchHistory.HistoricalMatch) obj;
        switch (mode) {
            case 0:
                return historicalMatch.getLeagueId() == this.leagueId;
            case 1:
                return historicalMatch.getLeagueId() == this.leagueId;
            default:
                return historicalMatch.getLeagueId() == this.leagueId;
        }
    }
}
