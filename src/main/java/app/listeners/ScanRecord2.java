/*
 * Plain record of one scan item: id, name, level, enabled flag and count.
 */
package app.listeners;

public final class ScanRecord2 {

    public int id;
    public String name;
    public int level;
    public boolean enabled;
    public int count;
}
