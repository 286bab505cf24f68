package scroll;

/**
 * Holds the latest fraction (0..1) of a running animation for code that reads it while drawing.
 */
public final class FractionTracker {
    public float fraction;
}
