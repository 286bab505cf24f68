/*
 * Holds the logcat sink as a static handler that maps the numeric levels to android.util.Log
 * priorities and prints the message with any stack trace.
 */
package app.logging;

import android.util.Log;

/**
 * The sinks every log record reaches before the file worker.
 */
public final class LogSinks {
    /** Passes every level (1 debug, 2 verbose, 4 info, 8 warn, 16 error, 32 header) to logcat. */
    public static final LogHandler primary = new LogHandler() {
        {
            // 63 is 1+2+4+8+16+32, the mask of all six level bits.
            level = 63;
        }

        @Override
        public void emit(int i, Thread thread, long j, String str, String str2, Throwable th) {
            int priority;
            switch (i) {
                case 1:
                    priority = Log.DEBUG;
                    break;
                case 2:
                    priority = Log.VERBOSE;
                    break;
                case 8:
                    priority = Log.WARN;
                    break;
                case 16:
                    priority = Log.ERROR;
                    break;
                // Levels 4 (info) and 32 (header), and any unknown value, print at INFO.
                default:
                    priority = Log.INFO;
                    break;
            }
            // A null message prints as the text "null", with or without a throwable; with one, the
            // trace follows after a newline.
            Log.println(priority, str, th == null ? String.valueOf(str2) : str2 + '\n' + Log.getStackTraceString(th));
        }
    };

    private LogSinks() {
    }
}
