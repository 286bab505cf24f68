package app.alerts;

/**
 * Marks the screens that start paid or wallet requests (wallet, coins, points, tips earnings,
 * VIP payment, match detail). It declares no members; the screens only implement it.
 */
public interface ActivityCallbackInterface {
}
