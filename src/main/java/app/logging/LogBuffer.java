package app.logging;

import java.io.IOException;
import java.io.Writer;

/**
 * Collects formatted log lines until the worker writes them out.
 */
public final class LogBuffer {
    private final StringBuilder text = new StringBuilder();

    public void append(String line) {
        text.append(line);
    }

    public int size() {
        return text.length();
    }

    public void clear() {
        text.setLength(0);
    }

    /** Copies the lines through chars in chunks of its length. */
    public void writeTo(Writer writer, char[] chars) throws IOException {
        int length = text.length();
        for (int start = 0; start < length; start += chars.length) {
            int end = Math.min(length, start + chars.length);
            text.getChars(start, end, chars, 0);
            writer.write(chars, 0, end - start);
        }
        writer.flush();
    }
}
