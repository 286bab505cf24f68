/*
 * Single callback through which an AlertRules result is handed to the implementer.
 */
package app.alerts;

public interface ResultCallbackHolder {
    void onResult(AlertRules result);
}
