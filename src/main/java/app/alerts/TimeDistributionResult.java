package app.alerts;

/**
 * Event counts per five-minute slot (18 slots) from MatchStatsBuilder.buildStats: "for" counts are
 * positive, "against" counts negative; matchCount is the number of matches counted.
 */
public final class TimeDistributionResult {
    public int[] goalsFor;
    public int[] goalsAgainst;
    public int[] cornersFor;
    public int[] cornersAgainst;
    public int[] cardPointsFor;
    public int[] cardPointsAgainst;
    public int[] yellowsFor;
    public int[] redsFor;
    public int[] yellowsAgainst;
    public int[] redsAgainst;
    public int matchCount;
}
