/*
 * Mutable pair of a string label and an integer index, with no checks.
 */
package app.listeners;

public final class IndexedLabel {
    public String label;
    public int index;
}
