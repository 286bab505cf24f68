/*
 * A holder of drawable state that TextMeasurer reads and refreshes when its text appearance
 * changes.
 */
package app.ui.chip;

public interface StatefulTarget {
    int[] getState();

    boolean onStateChange(int[] state);

    void invalidateState();
}
