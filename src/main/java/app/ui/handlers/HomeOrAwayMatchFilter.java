/*
 * Predicate over historical matches that keeps those sharing a side with a reference match. Mode 1
 * compares away team ids, while mode 0 and any other mode compare home team ids.
 */
package app.ui.handlers;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.MatchHistory;

import java.util.function.Predicate;

public final class HomeOrAwayMatchFilter implements Predicate<Object> {
    public final int mode;
    public final Match reference;

    public HomeOrAwayMatchFilter(Match match, int mode) {
        this.mode = mode;
        this.reference = match;
    }

    @Override
    public final boolean test(Object obj) {
        int mode = this.mode;
        // Items must be MatchHistory.HistoricalMatch or the cast throws; equals is called on the
        // reference's ids, so those must not be null.
        MatchHistory.HistoricalMatch historicalMatch = (MatchHistory.HistoricalMatch) obj;
        switch (mode) {
            case 0:
                return this.reference.getHome_id().equals(historicalMatch.getHomeId());
            case 1:
                return this.reference.getAway_id().equals(historicalMatch.getAwayId());
            default:
                return this.reference.getHome_id().equals(historicalMatch.getHomeId());
        }
    }
}
