package app.alerts;

/**
 * Ends a flow that waits for an outcome, such as the one-click sign-in page of a phone binding.
 */
public interface CompletionHandle {
    void complete();
}
