/*
 * Formats a log record as a newline-terminated line. The line holds the timestamp, the numeric
 * level, the thread name and the tag in brackets, then the message, with the stack trace on the
 * following lines when a throwable is given.
 */
package app.logging;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns one log record into a line of text for a LogHandler.
 */
public class LogFormatter {
    public static final LogFormatter DEFAULT = new LogFormatter();

    public String format(int level, Thread thread, long time, String tag, String msg, Throwable th) {
        String when = new SimpleDateFormat("yy.MM.dd.HH:mm:ss.SSS", Locale.US).format(new Date(time));
        StringBuilder sb = new StringBuilder().append(when).append(' ').append(level).append(" [")
                .append(thread == null ? "" : thread.getName()).append("][").append(tag).append("] ").append(msg);
        // Without a throwable the line is only the header and message.
        if (th != null) {
            sb.append('\n').append(android.util.Log.getStackTraceString(th));
        }
        return sb.append('\n').toString();
    }
}
