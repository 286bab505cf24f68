/*
 * Wraps an HttpURLConnection so a failed request can be turned into a readable message and the
 * connection released afterwards. getErrorMessage checks the status code and, for any non-2xx
 * result, builds text from the URL, the code and the server's error body. close disconnects the
 * wrapped connection.
 */
package app.delegate;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import com.airbnb.lottie.utils.Logger;

public final class HttpResponse implements Closeable {
    public final HttpURLConnection connection;

    public HttpResponse(HttpURLConnection httpURLConnection) {
        this.connection = httpURLConnection;
    }

    public final String getErrorMessage() {
        HttpURLConnection httpURLConnection = this.connection;
        boolean z = false;
        try {
            // Integer division keeps only the hundreds digit, so 204 gives 2 and 404 gives 4; only
            // 200–299 count as success, and an IOException leaves z false.
            z = httpURLConnection.getResponseCode() / 100 == 2;
        } catch (IOException e2) {
            // treated as an unsuccessful response
        }
        if (!z) {
            try {
                StringBuilder sb = new StringBuilder("Unable to fetch ");
                sb.append(httpURLConnection.getURL());
                sb.append(". Failed with ");
                // The code is read a second time here; if it throws now, the outer catch returns
                // the exception message instead.
                sb.append(httpURLConnection.getResponseCode());
                sb.append("\n");
                InputStream errorStream = httpURLConnection.getErrorStream();
                // With no error body, the result is just the "Unable to fetch <url>. Failed with
                // <code>" line and its newline.
                if (errorStream == null) {
                    return sb.toString();
                }
                // InputStreamReader without a charset decodes with the platform default.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(errorStream));
                try {
                    StringBuilder sb2 = new StringBuilder();
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        sb2.append(readLine);
                        // readLine strips line endings, so '\n' is restored after each line,
                        // including the last.
                        sb2.append('\n');
                    }
                    try {
                        bufferedReader.close();
                    } catch (Exception unused) {
                    }
                    return sb.append((Object) sb2).toString();
                } catch (Throwable th) {
                    try {
                        bufferedReader.close();
                    } catch (Exception unused2) {
                    }
                    throw th;
                }
            } catch (IOException e) {
                Logger.error("get error failed ", e);
                // getMessage may itself be null, so callers can get null here as well as for a
                // success.
                return e.getMessage();
            }
        }
        // Null signals a 2xx response.
        return null;
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        // After close the connection is disconnected and should not be read again.
        this.connection.disconnect();
    }
}
