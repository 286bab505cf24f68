/*
 * Carries a successful HTTP result and its source string to an HttpTaskDelegate, so the delivery
 * can be posted to another thread as a Runnable. The mode is stored, but both switch branches make
 * the same call.
 */
package app.http;

import com.zenlanor.sports.wb.HttpTaskDelegate;

public final class HttpSuccessRunnable implements Runnable {
    public final int mode;
    public final HttpTaskDelegate delegate;
    public final String result;
    public final String source;

    /**
     * The first string becomes result and the second becomes source, matching the argument order
     * later passed to onHttpTaskSuccess.
     */
    public HttpSuccessRunnable(HttpTaskDelegate httpTaskDelegate, String value, String value2, int mode) {
        this.mode = mode;
        this.delegate = httpTaskDelegate;
        this.result = value;
        this.source = value2;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                HttpTaskDelegate httpTaskDelegate = this.delegate;
                // With a null delegate, run() does nothing and the result is dropped.
                if (httpTaskDelegate != null) {
                    httpTaskDelegate.onHttpTaskSuccess(this.result, this.source);
                }
                return;
            }
            default: {
                HttpTaskDelegate httpTaskDelegate2 = this.delegate;
                if (httpTaskDelegate2 != null) {
                    httpTaskDelegate2.onHttpTaskSuccess(this.result, this.source);
                }
                return;
            }
        }
    }
}
