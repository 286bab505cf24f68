package app.listeners;

import java.util.ArrayList;

/**
 * One tip of a tipster's history (HistoryTipsActivity.parseTip from the API's short keys), shown
 * by MultiTypeAdapter2 and opened through ActionClickListener. Fields a source does not fill stay
 * null, zero or false.
 */
public final class TipItem {
    public String id;
    public int matchId;
    public String marketType;
    public String marketLabel;
    public String option;
    public String odds;
    public String league;
    public String matchLeague;
    public String homeName;
    public String awayName;
    /** "MM/dd HH:mm" of the match start; matchStatusTime keeps the raw time. */
    public String startTime;
    public String matchStatusTime;
    public String createdAt;
    public boolean homeMatch;
    public boolean highOdds;
    public int profit;
    public int result;
    public ArrayList tags = new ArrayList();
    public String settledAt;
    public int likes;
    // list row
    public boolean canceled;
    public String homeTeam;
    public String awayTeam;
    public String info;
    public String pick;
    // plan detail
    public String planId;
    public String leagueName;
    public int price;
    public String title;
    public String content;
    public String matchTime;
    public String playType;
    public String publishTime;
    public int status;
    public boolean purchased;
    public boolean free;
}
