/*
 * Plain mutable holder for a code, a detail, a count and a label.
 */
package app.listeners;

public final class ItemInfo {
    public String code;
    public String detail;
    public int count;
    public String label;
}
