/*
 * Shares four kind-0 handlers that differ only in target, null or the DirectionAlgorithm
 * singleton, and in flag, which isLeftToRight returns when no strong character decides.
 */
package app.callbacks;

public abstract class HandlerConstants {

    public static final TaskCallbackHandler emptyHandler = new TaskCallbackHandler(null, false);
    public static final TaskCallbackHandler emptyRunningHandler = new TaskCallbackHandler(null, true);
    public static final TaskCallbackHandler defaultHandler = new TaskCallbackHandler(DirectionAlgorithm.INSTANCE, false);
    public static final TaskCallbackHandler defaultRunningHandler = new TaskCallbackHandler(DirectionAlgorithm.INSTANCE, true);

}
