/*
 * Row data for ItemAdapter: an id and the label it displays.
 */
package app.match.ui;

public final class TitledItem {
    public int id;
    public String label;
}
