/*
 * Callback given the index of a chosen option; ClickActionHandler action 0 invokes it.
 */
package app.alerts;

public interface OnOptionListener {
    void onOptionSelected(int i);
}
