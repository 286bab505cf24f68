/*
 * Declares an empty interface with no methods, so implementing it adds no behaviour.
 */
package app.ui.handlers;

public interface ViewActionMarker {
}
