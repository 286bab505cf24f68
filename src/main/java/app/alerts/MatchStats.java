/*
 * Mutable holder that MatchStatsCalculator fills in; every count and average starts at zero, which
 * is also the result for empty or filtered-out input.
 */
package app.alerts;

public final class MatchStats {
    public int matchCount = 0;
    public double averageTotal = 0.0;
    public double averageHome = 0.0;
    public double averageAway = 0.0;
    public int homeWinCount = 0;
    public int drawCount = 0;
    public int awayWinCount = 0;
    public double homeWinPercent = 0.0;

    public MatchStats() {
    }

    // Leaves every field at its default value.
    public MatchStats(int i) {
    }
}
