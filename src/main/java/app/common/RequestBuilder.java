package app.common;

/**
 * The countdown labels of the match-list ticker (TickerView.parseLabels): the server may send its
 * own; these defaults stand until it does. {n} is minutes, {h} hours and {m} the remaining minutes.
 */
public final class RequestBuilder {
    public final int kind;
    public Object soonLabel = "";
    public Object startedLabel = "Started";
    public Object inMinutesLabel = "in {n} min";
    public Object inHoursLabel = "in {h} h";
    public Object inHoursMinutesLabel = "in {h} h {m} min";

    public RequestBuilder(int kind) {
        this.kind = kind;
    }
}
