/*
 * Holds a base odds value with hit, miss and total counters, all starting at zero.
 */
package app.alerts;

public final class PercentBucket {
    public final double baseOdds;
    public int hits;
    public int misses;
    public int total;
    public PercentBucket(double baseOdds) {
        this.baseOdds = baseOdds; this.hits = 0; this.misses = 0; this.total = 0;
    }
}
