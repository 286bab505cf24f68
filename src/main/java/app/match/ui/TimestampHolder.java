/*
 * Wraps a single long timestamp in an immutable object.
 */
package app.match.ui;

public final class TimestampHolder {
    public final long timestamp;

    public TimestampHolder(long ts) {
        this.timestamp = ts;
    }
}
