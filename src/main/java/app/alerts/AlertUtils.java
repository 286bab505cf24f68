package app.alerts;

/**
 * The shared static helper under its second name: every member is SportsHelper's (static
 * members are reached through this subclass), so both names mean one helper.
 */
public final class AlertUtils extends SportsHelper {
    private AlertUtils() {
    }
}
