package app.ui;

/**
 * Marker for a part whose saved state SavedStateBase describes; it declares no members.
 */
public interface Component {
}
