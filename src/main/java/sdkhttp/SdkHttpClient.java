/*
 * Sends a map of parameters as a UTF-8 form-encoded POST and returns the status, body text and
 * byte sizes as an HttpResult. The connection is disconnected on every path, and an IOException
 * from connecting, writing or reading reaches the caller.
 */
package sdkhttp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form POST over HttpURLConnection for the login SDK code.
 */
public final class SdkHttpClient {
    public int connectTimeoutMs = 15000;
    public int readTimeoutMs = 30000;

    public HttpResult post(String url, Map params) throws IOException {
        StringBuilder body = new StringBuilder();
        // A null map sends an empty body.
        if (params != null) {
            for (Object o : params.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                if (body.length() > 0) {
                    body.append('&');
                }
                // Keys and values go through String.valueOf, so a null value is sent as the text
                // null; a key a with the value "x y" becomes a=x+y.
                body.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        byte[] out = body.toString().getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(connectTimeoutMs);
            conn.setReadTimeout(readTimeoutMs);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(out);
            }
            int status = conn.getResponseCode();
            // A status of 400 or above reads the error stream, which may be null, and in that case
            // the content is empty.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream is = in) {
                    byte[] chunk = new byte[4096];
                    int n;
                    while ((n = is.read(chunk)) != -1) {
                        buf.write(chunk, 0, n);
                    }
                }
            }
            // Example: a 3-byte body sent and 120 bytes read give sizes of 3 and 120.
            return new HttpResult(status, buf.toString("UTF-8"), out.length, buf.size());
        } finally {
            conn.disconnect();
        }
    }
}
