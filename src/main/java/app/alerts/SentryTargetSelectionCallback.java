package app.alerts;

/**
 * Marks an activity whose system bars get the painted bar background from
 * EdgeToEdgeLifecycleCallbacks.
 */
public interface SentryTargetSelectionCallback {
}
