package sdkhttp;

/**
 * Holds the one SdkHttpClient the login SDK code shares.
 */
public final class HttpClientHolder {
    private static HttpClientHolder instance;
    public final Object client = new SdkHttpClient();

    public static synchronized HttpClientHolder getInstance() {
        if (instance == null) {
            instance = new HttpClientHolder();
        }
        return instance;
    }
}
