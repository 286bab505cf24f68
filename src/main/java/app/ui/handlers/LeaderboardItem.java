package app.ui.handlers;

/**
 * One leaderboard row, filled by LeaderboardFragment from the API's short keys and shown by
 * MultiTypeAdapter2 (kind 10).
 */
public final class LeaderboardItem {
    public int rank;
    public String uid;
    public String name;
    public String avatarUrl;
    public String message;
    public int count;
    public String subtitle;
    /** Numeric score; its sign picks the value colour. */
    public double score;
    public int scoreValue;
    public String value;
    public String valueLabel;
    public String secondaryLabel;
    public String secondaryValue;
    public String achievement;
    public boolean highlighted;
    /** Rank badge text such as "TOP3"; gold picks the gold badge. */
    public String topBadge;
    public boolean gold;
}
