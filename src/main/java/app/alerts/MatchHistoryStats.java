package app.alerts;

import com.zenlanor.sports.Model.MatchHistory;

import java.util.List;
import java.util.Locale;

/**
 * Static helpers. Goal fields are strings, and anything unparseable counts as 0.
 */
public abstract class MatchHistoryStats {

    /**
     * Computes full-time stats for {@code teamId} from historical matches.
     * A match counts as a home game when {@code teamId} equals its home id, otherwise as an away game.
     *
     * @param matches      historical match list
     * @param teamId       team id compared with each match's home id
     * @param asHome       when true, count only matches where teamId is the **home** team;
     *                     when false, count only matches where teamId is not the home team;
     *                     null = count all matches regardless of side
     */
    public static MatchStats computeHistoryStats(List<MatchHistory.HistoricalMatch> matches,
                                                  String teamId, Boolean asHome) {
        MatchStats stats = new MatchStats();
        // Null or empty input, or a null team id, returns a fresh MatchStats untouched.
        if (matches == null || matches.isEmpty() || teamId == null) return stats;

        int totalScored = 0;
        int totalConceded = 0;

        for (MatchHistory.HistoricalMatch m : matches) {
            // Whether the target team is the home side of this match
            boolean teamIsHome = teamId.equals(m.getHomeId());

            if (asHome != null) {
                if (asHome && !teamIsHome) continue;   // only home games
                if (!asHome && teamIsHome) continue;   // only away games
            }

            stats.matchCount++;

            // "Scored" = goals by the target team; "Conceded" = goals by the opponent
            int scored;
            int conceded;
            if (teamIsHome) {
                scored   = parseGoals(m.getHomeGoals());
                conceded = parseGoals(m.getAwayGoals());
            } else {
                scored   = parseGoals(m.getAwayGoals());
                conceded = parseGoals(m.getHomeGoals());
            }

            totalScored   += scored;
            totalConceded += conceded;

            // homeWinCount counts wins by teamId on either side, and awayWinCount counts its
            // losses.
            if (scored > conceded) stats.homeWinCount++;
            else if (scored < conceded) stats.awayWinCount++;
            else stats.drawCount++;
        }

        // Example: scored 2,1,0 against 1,1,3 gives 3 matches, averageHome 1.0, averageAway about
        // 1.67, averageTotal about 2.67 and homeWinPercent about 33.3.
        if (stats.matchCount > 0) {
            stats.averageHome = totalScored / (double) stats.matchCount;
            stats.averageAway = totalConceded / (double) stats.matchCount;
            stats.averageTotal = stats.averageHome + stats.averageAway;
            stats.homeWinPercent = stats.homeWinCount / (double) stats.matchCount * 100.0;
        }
        return stats;
    }

    /**
     * Computes half-time stats for {@code teamId} from historical matches.
     * Same logic as computeHistoryStats but uses half-time goal fields and
     * skips matches without half-time goals.
     */
    public static MatchStats computeHalfTimeStats(List<MatchHistory.HistoricalMatch> matches,
                                                   String teamId, Boolean asHome) {
        MatchStats stats = new MatchStats();
        if (matches == null || matches.isEmpty() || teamId == null) return stats;

        int totalScored = 0;
        int totalConceded = 0;

        for (MatchHistory.HistoricalMatch m : matches) {
            // Matches missing either half-time value are skipped before the side filter and are
            // not counted; an empty string still counts as 0.
            if (m.getHomeHalfGoals() == null || m.getAwayHalfGoals() == null) continue;

            boolean teamIsHome = teamId.equals(m.getHomeId());

            if (asHome != null) {
                if (asHome && !teamIsHome) continue;
                if (!asHome && teamIsHome) continue;
            }

            stats.matchCount++;

            int scored;
            int conceded;
            if (teamIsHome) {
                scored   = parseGoals(m.getHomeHalfGoals());
                conceded = parseGoals(m.getAwayHalfGoals());
            } else {
                scored   = parseGoals(m.getAwayHalfGoals());
                conceded = parseGoals(m.getHomeHalfGoals());
            }

            totalScored   += scored;
            totalConceded += conceded;

            if (scored > conceded) stats.homeWinCount++;
            else if (scored < conceded) stats.awayWinCount++;
            else stats.drawCount++;
        }

        if (stats.matchCount > 0) {
            stats.averageHome = totalScored / (double) stats.matchCount;
            stats.averageAway = totalConceded / (double) stats.matchCount;
            stats.averageTotal = stats.averageHome + stats.averageAway;
            stats.homeWinPercent = stats.homeWinCount / (double) stats.matchCount * 100.0;
        }
        return stats;
    }

    /** Returns the fraction of historical matches where total goals > {@code threshold}. */
    public static double overUnderRate(List<MatchHistory.HistoricalMatch> matches, double threshold) {
        if (matches == null || matches.isEmpty()) return 0.0;
        int over = 0, total = 0;
        for (MatchHistory.HistoricalMatch m : matches) {
            total++;
            // A threshold like 2.5 avoids ties: 2+1 is over and 1+1 is not. With a threshold of 2,
            // a total of exactly 2 is not over.
            int sum = parseGoals(m.getHomeGoals()) + parseGoals(m.getAwayGoals());
            if (sum > threshold) over++;
        }
        return total == 0 ? 0.0 : (double) over / total;
    }

    /** Formats a 0..1 ratio as "xx.x%". */
    public static String formatPercent(double ratio) {
        // Locale.US keeps a dot as the decimal separator; 0.4567 gives "45.7%".
        return String.format(Locale.US, "%.1f%%", ratio * 100);
    }

    public static int parseGoals(String s) {
        if (s == null || s.isEmpty()) return 0;
        // Non-numeric text such as "-" counts as 0 instead of throwing.
        try { return Integer.parseInt(s); } catch (NumberFormatException e) { return 0; }
    }
}
