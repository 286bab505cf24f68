/*
 * Lets a type report its own screen name string.
 */
package app.analytics;

public interface ScreenNameProvider {
    String screenName();
}
