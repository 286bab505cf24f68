/*
 * Wraps an onBeginTask call so it can be posted as a Runnable. run() hands the stored key to the
 * delegate, and does nothing when the delegate is null.
 */
package app.http;

import com.zenlanor.sports.wb.HttpTaskDelegate;

public final class BeginTaskRunnable implements Runnable {
    public final int kind;
    public final HttpTaskDelegate delegate;
    public final String key;

    @Override
    public final void run() {
        // Both branches make the same call, so the value of kind does not change what run() does.
        switch (this.kind) {
            case 0:
                if (this.delegate != null) {
                    this.delegate.onBeginTask(this.key);
                    return;
                }
                return;
            default:
                if (this.delegate != null) {
                    this.delegate.onBeginTask(this.key);
                    return;
                }
                return;
        }
    }

    public BeginTaskRunnable(HttpTaskDelegate httpTaskDelegate, String str, int i) {
        this.kind = i;
        this.delegate = httpTaskDelegate;
        this.key = str;
    }
}
