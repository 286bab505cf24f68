package app.callbacks;

/**
 * The first-strong-character direction rule. TaskCallbackHandler.isLeftToRight scans the text
 * itself when its target is this instance; a null target means no rule, only the default flag.
 */
public final class DirectionAlgorithm {
    public static final DirectionAlgorithm INSTANCE = new DirectionAlgorithm();

    private DirectionAlgorithm() {
    }
}
