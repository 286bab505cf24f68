package app.alerts;

/**
 * Summary of one group of values from StatsUtils.computeStats: the median (average), the most
 * frequent bucket (label) with its share in percent, and the population standard deviation (ratio).
 */
public final class GroupStats {
    public final double average;
    public final String label;
    public final double percent;
    public final double ratio;

    public GroupStats(double average, String label, double percent, double ratio) {
        this.average = average;
        this.label = label;
        this.percent = percent;
        this.ratio = ratio;
    }
}
