/*
 * Receives an AlertUtils.periodTypes value plus two strings, as ScanRuleSelectionHandler delivers
 * them.
 */
package app.alerts;

public interface OnSelectionListener {
    void onSelected(int suggestedMinutes, String firstValue, String secondValue);
}
