/*
 * Single callback named refresh, taking no arguments and returning nothing.
 */
package app.alerts;

public interface Refreshable {
    void refresh();
}
