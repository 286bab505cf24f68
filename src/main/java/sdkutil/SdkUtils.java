package sdkutil;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared state and helpers of the login SDK code.
 */
public final class SdkUtils {
    /** Application context, set when the SDK is initialised. */
    public static Context appContext;

    private SdkUtils() {
    }

    /** Parses a response body; an empty body gives an empty object. */
    public static JSONObject parseJson(String content) throws JSONException {
        if (content == null || content.trim().isEmpty()) {
            return new JSONObject();
        }
        return new JSONObject(content.trim());
    }

    /** Result code for a failed request, by the kind of I/O error. */
    public static int getErrorCode(IOException e) {
        if (e instanceof SocketTimeoutException) {
            return -8;
        }
        if (e instanceof ConnectException) {
            return -7;
        }
        if (e instanceof UnknownHostException) {
            return -62;
        }
        if (e instanceof MalformedURLException) {
            return -3;
        }
        if (e instanceof FileNotFoundException) {
            return -28;
        }
        return -2;
    }
}
