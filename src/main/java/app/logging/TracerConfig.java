package app.logging;

import java.io.File;

/**
 * Sizes and target file of one LogWorker.
 */
public final class TracerConfig {
    public int bufferSize = LogConstants.bufferSize;
    public long flushDelay = LogConstants.flushDelay;
    public File file = LogConstants.logFile;
}
