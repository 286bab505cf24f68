/*
 * Holds one immutable tracking event's fields.
 */
package app.analytics;

import android.os.SystemClock;

import org.json.JSONObject;

public final class TrackingEvent {
    public final String name;
    public final String screen;
    public final String source;
    public final String extra;
    public final JSONObject properties;
    public final String label;
    public final int code;
    public final long createdAt;

    public TrackingEvent(String name, String screen, String source, String extra, JSONObject properties, String label, int code) {
        this.name = name;
        this.screen = screen;
        this.source = source;
        this.extra = extra;
        this.properties = properties;
        this.label = label;
        this.code = code;
        // elapsedRealtime counts from boot and is not wall-clock time, so createdAt is only good
        // for measuring intervals.
        this.createdAt = SystemClock.elapsedRealtime();
    }
}
