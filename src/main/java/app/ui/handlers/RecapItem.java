package app.ui.handlers;

/**
 * One period of the profit/loss recap (StatsLoadTask from the bet-recap stats API), drawn as a
 * chart point and a table row.
 */
public final class RecapItem {
    /** period_key: the day, month or year the row covers. */
    public int date;
    public int bets;
    public int wins;
    public int losses;
    public int pushes;
    public int winRate;
    public double profit;
    public double stake;
    public int returnRate;
}
