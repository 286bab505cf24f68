/*
 * Immutable holder that groups a notification group, a pending group and a scan record with an int
 * kind, all fixed at construction.
 */
package app.listeners;

public final class ConfigTuple {
    public final NotificationGroup first;
    public final PendingGroup second;
    public final ScanRecord2 third;
    public final int kind;

    public ConfigTuple(int kind, NotificationGroup first, PendingGroup second, ScanRecord2 third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
