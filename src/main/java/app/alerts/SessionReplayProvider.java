package app.alerts;

/**
 * Marks an activity that lays out its own window; EdgeToEdgeLifecycleCallbacks leaves it alone.
 */
public interface SessionReplayProvider {
}
