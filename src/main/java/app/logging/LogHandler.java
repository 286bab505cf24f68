/*
 * Base for log sinks: publish calls emit only while enabled and when every level bit is in the
 * mask (default 60), so 8 passes and 2 is dropped.
 */
package app.logging;

public abstract class LogHandler {
    public LogFormatter formatter = LogFormatter.DEFAULT;
    public volatile boolean enabled = true;
    public volatile int level = 60;

    public final void publish(int i, Thread thread, long j, String str, String str2, Throwable th) {
        if (this.enabled && i == (this.level & i)) {
            emit(i, thread, j, str, str2, th);
        }
    }

    public abstract void emit(int i, Thread thread, long j, String str, String str2, Throwable th);
}
