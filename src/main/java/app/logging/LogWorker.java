package app.logging;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * File sink of the SDK log. Lines are collected in writeBuffer; on the worker thread the two
 * buffers are swapped and flushBuffer is appended to the log file.
 */
public final class LogWorker extends LogHandler implements Handler.Callback {
    private static final int MSG_FLUSH = 1024;
    public boolean swapped;
    public TracerConfig config;
    public LogBuffer firstBuffer;
    public LogBuffer secondBuffer;
    public LogBuffer writeBuffer;
    public LogBuffer flushBuffer;
    public char[] charBuffer;
    public HandlerThread thread;
    public Handler handler;
    private Writer writer;

    @Override
    public void emit(int i, Thread thread, long j, String str, String str2, Throwable th) {
        String line = formatter.format(i, thread, j, str, str2, th);
        boolean full;
        synchronized (this) {
            writeBuffer.append(line);
            full = writeBuffer.size() >= config.bufferSize;
        }
        Handler h = handler;
        if (h == null) {
            return;
        }
        if (full) {
            h.removeMessages(MSG_FLUSH);
            h.sendEmptyMessage(MSG_FLUSH);
        } else if (!h.hasMessages(MSG_FLUSH)) {
            h.sendEmptyMessageDelayed(MSG_FLUSH, config.flushDelay);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == MSG_FLUSH) {
            flush();
        }
        return true;
    }

    /** Swaps the buffers and appends the filled one to the log file. */
    public synchronized void flush() {
        LogBuffer filled = writeBuffer;
        writeBuffer = flushBuffer;
        flushBuffer = filled;
        swapped = !swapped;
        if (filled.size() == 0) {
            return;
        }
        try {
            if (writer == null) {
                File file = config.file;
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                writer = new FileWriter(file, true);
            }
            filled.writeTo(writer, charBuffer);
        } catch (IOException e) {
            // the lines are dropped when the file cannot be written
        }
        filled.clear();
    }

    public synchronized void close() {
        if (handler != null) {
            handler.removeMessages(MSG_FLUSH);
        }
        flush();
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                // already closed
            }
            writer = null;
        }
    }
}
