/*
 * Carries what one SdkHttpClient.post call produced: the HTTP status, the response body decoded as
 * UTF-8, and the byte counts of the form body sent and the body read.
 */
package sdkhttp;

/**
 * Outcome of one SdkHttpClient request.
 */
public final class HttpResult {
    private final int statusCode;
    private final String content;
    /**
     * Counts body bytes only, without headers.
     */
    private final long requestSize;
    private final long responseSize;

    public HttpResult(int statusCode, String content, long requestSize, long responseSize) {
        this.statusCode = statusCode;
        this.content = content;
        this.requestSize = requestSize;
        this.responseSize = responseSize;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getContent() {
        return content;
    }

    public long getRequestSize() {
        return requestSize;
    }

    public long getResponseSize() {
        return responseSize;
    }
}
