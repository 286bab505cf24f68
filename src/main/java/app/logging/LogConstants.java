package app.logging;

import java.io.File;

/**
 * Settings shared by the SDK log client and its file worker.
 */
public final class LogConstants {
    /** Characters a log buffer collects before the worker writes it out. */
    public static int bufferSize = 8192;
    /** Delay before buffered lines are written, in milliseconds. */
    public static long flushDelay = 10000L;
    /** Log file in the app's temporary directory. */
    public static File logFile = new File(new File(System.getProperty("java.io.tmpdir", "."), "openSDK_LOG"), "openSDK.log");
}
