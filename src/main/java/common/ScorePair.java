package common;

/**
 * Two texts shown together; the chat uses it for the quoted message of a reply (nickname, content).
 */
public final class ScorePair {
    /** What the pair holds; 2 is a reply quote. */
    public final int kind;
    public String first;
    public String second;

    public ScorePair(int kind) {
        this.kind = kind;
    }
}
