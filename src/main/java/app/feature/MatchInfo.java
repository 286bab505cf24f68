package app.feature;

/**
 * A note tag: its server id and its text. The callers read the text as text, label or tag.
 */
public final class MatchInfo {
    public final String id;
    public final String text;
    public final String label;
    public final String tag;

    public MatchInfo(String id, String text) {
        this.id = id;
        this.text = text;
        this.label = text;
        this.tag = text;
    }
}
