/*
 * Plain mutable holder of public condition fields with no behavior; callers read and write the
 * fields directly.
 */
package app.ui.handlers;

public final class AlertConditionEntry {
    public String key;
    public String unit;
    public String name;
    public int count;
    public String title;
    public String subtitle;
    public String footer;
    public double amount;
    public String op;
    public String value;
}
