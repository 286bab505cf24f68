package ui;

/**
 * One row of a bookmaker's odds history (OddsDetailPageFragment, shown by RecordAdapter mode 2):
 * the time, the two odds and the line, each with its trend against the previous change (1 up,
 * -1 down, 0 same), and the group (e.g. the match phase) whose change is highlighted.
 */
public final class MatchInfo {
    public String matchTime;
    public String timeLabel;
    public String groupKey;
    public String leftOdds;
    public String lineText;
    public String rightOdds;
    public int leftTrend;
    public int lineTrend;
    public int rightTrend;
    public boolean groupChanged;
}
