/*
 * Computes card-based statistics over lists of MatchHistory.HistoricalMatch, scoring a side as red
 * cards times two plus yellow cards, with each count read through parseIntSafe. calculateStats and
 * countMatches share the same team and home/away filter, and ratioAbove measures how often both
 * sides together exceed a threshold. formatPercent turns such a ratio into text; all methods are
 * static and keep no state.
 */
package app.alerts;

import com.zenlanor.sports.Model.MatchHistory;

import java.util.List;
import java.util.Locale;

public abstract class MatchStatsCalculator {

    /**
     * Null, empty or unparseable text yields 0, including values beyond int range; "3" gives 3 and
     * "2a" gives 0.
     */
    public static int parseIntSafe(String str) {
        if (str == null || str.isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A null list or null teamId returns all zeros. homeOnly null keeps every match, true keeps
     * matches where teamId is the home side, false keeps the rest. The win, loss and draw counts
     * compare the team's card points with the opponent's. Example: team away, home side 1 red and
     * 2 yellows (4), away side 3 yellows (3): team 3, opponent 4, so awayWinCount rises.
     */
    public static MatchStats calculateStats(List list, String teamId, Boolean homeOnly) {
        MatchStats matchStats = new MatchStats();
        if (list != null) {
            if (list.isEmpty()) {
                return matchStats;
            }
            if (teamId != null) {
                int totalPointsHome = 0;
                int totalPointsAway = 0;

                for (MatchHistory.HistoricalMatch match : (List<MatchHistory.HistoricalMatch>) list) {
                    boolean isHome = teamId.equals(match.getHomeId());

                    if (homeOnly != null && ((homeOnly && !isHome) || (!homeOnly && isHome))) {
                        continue;
                    }

                    matchStats.matchCount++;

                    int homeRed = parseIntSafe(match.getHomeRedCards());
                    int homeYellow = parseIntSafe(match.getHomeYellowCards());
                    int awayRed = parseIntSafe(match.getAwayRedCards());
                    int awayYellow = parseIntSafe(match.getAwayYellowCards());

                    int teamPoints = homeRed * 2 + homeYellow;
                    int opponentPoints = awayRed * 2 + awayYellow;

                    // Points are first computed per home/away side, so for an away team they are
                    // swapped to keep teamPoints as the team's own.
                    if (!isHome) {
                        int temp = teamPoints;
                        teamPoints = opponentPoints;
                        opponentPoints = temp;
                    }

                    totalPointsHome += teamPoints;
                    totalPointsAway += opponentPoints;

                    if (teamPoints > opponentPoints) {
                        matchStats.homeWinCount++;
                    } else if (teamPoints < opponentPoints) {
                        matchStats.awayWinCount++;
                    } else {
                        matchStats.drawCount++;
                    }
                }

                // Skipped when the filter kept no match, which avoids division by zero;
                // homeWinPercent lies between 0 and 100.
                if (matchStats.matchCount > 0) {
                    matchStats.averageHome = (double) totalPointsHome / matchStats.matchCount;
                    matchStats.averageAway = (double) totalPointsAway / matchStats.matchCount;
                    matchStats.averageTotal = matchStats.averageHome + matchStats.averageAway;
                    matchStats.homeWinPercent = ((double) matchStats.homeWinCount / matchStats.matchCount) * 100.0;
                }
            }
        }

        return matchStats;
    }

    /**
     * Applies the same filter as calculateStats and fills only matchCount.
     */
    public static MatchStats countMatches(List list, String teamId, Boolean homeOnly) {
        MatchStats matchStats = new MatchStats();
        if (list != null) {
            if (list.isEmpty()) {
                return matchStats;
            }
            if (teamId != null) {
                for (MatchHistory.HistoricalMatch match : (List<MatchHistory.HistoricalMatch>) list) {
                    boolean isHome = teamId.equals(match.getHomeId());

                    if (homeOnly != null && ((homeOnly && !isHome) || (!homeOnly && isHome))) {
                        continue;
                    }

                    matchStats.matchCount++;
                }
            }
        }

        return matchStats;
    }

    /**
     * Returns the share of all matches, between 0 and 1, whose combined card points are strictly
     * above threshold; threshold 4.5 counts a match with 5 points but not one with 4. Null or
     * empty lists give 0.
     */
    public static double ratioAbove(List list, double threshold) {
        if (list != null) {
            if (list.isEmpty()) {
                return 0.0;
            }

            int totalRecords = 0;
            int aboveThresholdCount = 0;

            for (MatchHistory.HistoricalMatch match : (List<MatchHistory.HistoricalMatch>) list) {
                int homeRed = parseIntSafe(match.getHomeRedCards());
                int homeYellow = parseIntSafe(match.getHomeYellowCards());
                int awayRed = parseIntSafe(match.getAwayRedCards());
                int awayYellow = parseIntSafe(match.getAwayYellowCards());

                int totalCards = homeRed * 2 + homeYellow + awayRed * 2 + awayYellow;
                totalRecords++;

                if (totalCards > threshold) {
                    aboveThresholdCount++;
                }
            }

            if (totalRecords == 0) {
                return 0.0;
            }

            return (double) aboveThresholdCount / totalRecords;
        }

        return 0.0;
    }

    /**
     * Locale.US keeps the dot as decimal separator; 0.4567 becomes "45.7%".
     */
    public static String formatPercent(double ratio) {
        return String.format(Locale.US, "%.1f%%", ratio * 100.0);
    }
}
