package app.listeners;

import java.util.ArrayList;

/**
 * One tip of a tipster's profile list, read by TipsterProfileActivity.parseTip from the tips API
 * (short keys: id, mid, tp, op, ln, od, pr, tt, ct, hm, ho, tg) and its match and tag tables.
 */
public final class BetRecapInput {
    public String id;
    public int matchId;
    /** "MM/dd HH:mm" of the match start; empty when unknown. */
    public String startLabel;
    public String rawStart;
    public String title;
    public String league;
    public String leagueName;
    public String marketLabel;
    public String priceLabel;
    public int price;
    public String type;
    public String option;
    public String odds;
    public ArrayList tags;
    public String endTime;
    public String createTime;
    public boolean homeFlag;
    public boolean outFlag;
}
