package app.alerts;

/**
 * One card of the match-list ticker, as TickerView.parseItems reads it from a row of "items".
 */
public final class TickerCard {
    public String kind;
    public String key;
    /** Detail request parameters: hub and side. */
    public String hub;
    public String side;
    public String team;
    public String venue;
    public String text;
    public String sub;
    /** Call-to-action label. */
    public String cta;
    /** The card's match; 0 or less means there is no detail to open. */
    public int matchId;
    /** Kick-off time in milliseconds. */
    public long kickoff;
    /** Locked cards lead to the paywall. */
    public boolean locked;
    public boolean soon;
    public boolean scoped;
}
