/*
 * Holds one of two unrelated jobs, chosen by kind and run as a Runnable. Kind 0, built by the
 * first constructor, sends an HTTP request through the manager using the given method, headers and
 * body. It hands the result to the delegate on the worker thread, then posts a success or error
 * runnable to the manager's main handler and removes the key from the active-task map. Kind 1,
 * built by the second constructor, passes a ScanRule and seven views to
 * ScanConditionEditActivity.applyVisibility. The Object fields are reused with different contents
 * per kind, so their names only describe kind 0.
 */
package app.http;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.zenlanor.sports.Model.ScanRule;
import com.zenlanor.sports.activity.ScanConditionEditActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public final class HttpTask implements Runnable {
    // Selects which action run() performs
    public final int kind;
    public final Object manager;
    public final Object url;
    public final Object method;
    public final Object params;
    public final Object body;
    public final Object delegate;
    public final Object key;
    public final Object futures;
    public final Object context;

    /**
     * futures is used as a holder whose first slot is checked for cancellation on failure. It must
     * have at least one element, or the error path throws ArrayIndexOutOfBoundsException.
     */
    public HttpTask(NetworkTaskManager networkTaskManager, String str, String str2, HashMap hashMap, String str3, HttpTaskDelegate httpTaskDelegate, String str4, Future[] futures, Context context) {
        this.kind = 0;
        this.manager = networkTaskManager;
        this.url = str;
        this.method = str2;
        this.params = hashMap;
        this.body = str3;
        this.delegate = httpTaskDelegate;
        this.key = str4;
        this.futures = futures;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                NetworkTaskManager taskManager = (NetworkTaskManager) this.manager;
                String url = (String) this.url;
                String method = (String) this.method;
                // For kind 0 the params field carries the request headers, not form parameters.
                HashMap headers = (HashMap) this.params;
                String body = (String) this.body;
                HttpTaskDelegate delegate = (HttpTaskDelegate) this.delegate;
                String taskKey = (String) this.key;
                Future[] futures = (Future[]) this.futures;
                Context context = (Context) this.context;
                Handler mHandler = (Handler) taskManager.mainHandler;
                ConcurrentHashMap mActiveTasks = (ConcurrentHashMap) taskManager.activeTasks;
                try {
                    // No content type is passed here, unlike the form POST task, which supplies
                    // its own.
                    String result = taskManager.executeRequest(url, method, headers, body, null);
                    if (delegate != null) {
                        delegate.onHttpTaskSuccessBackground(result, taskKey);
                    }
                    // The success runnable is posted even when delegate is null.
                    mHandler.post(new HttpSuccessRunnable(delegate, result, taskKey, 0));
                } catch (Exception error) {
                    // A failure after the stored future was cancelled is treated as the cancel's
                    // doing, so nothing is logged or posted. The finally block still removes the
                    // key.
                    if (futures[0] != null && futures[0].isCancelled()) {
                        return;
                    }
                    String errorType = error.getClass().getSimpleName();
                    String friendlyMessage = NetworkTaskManager.getErrorMessage(error);
                    Log.e("NetworkTaskManager", "HTTP task failed for key: " + taskKey);
                    Log.e("NetworkTaskManager", "Error type: " + errorType);
                    Log.e("NetworkTaskManager", "Error message: " + error.getMessage());
                    Log.e("NetworkTaskManager", "Friendly message: " + friendlyMessage);
                    if (NetworkTaskManager.isTimeoutException(error)) {
                        Log.e("NetworkTaskManager", "⏱️ TIMEOUT ERROR - Request exceeded 30 seconds");
                    }
                    // Unlike the success path, the error runnable also receives the context.
                    mHandler.post(new UiUpdateRunnable(delegate, error, taskKey, friendlyMessage, context, 0));
                } finally {
                    // This runs on success, on failure and on the cancelled early return.
                    mActiveTasks.remove(taskKey);
                }
                return;
            default:
                // Kind 1 reads the fields in the order the second constructor filled them (method,
                // body, key, params, delegate, futures, context). applyVisibility therefore gets
                // view through view7 in constructor order, even though the field names do not
                // follow that order.
                ScanRule item = (ScanRule) this.url;
                View rowSetLaunch = (View) this.method;
                View rowGoalsLaunch = (View) this.body;
                View orgField = (View) this.key;
                View rowOvtInfoText = (View) this.params;
                View imgFlower = (View) this.delegate;
                View stadiumField = (View) this.futures;
                View tvOrgValue = (View) this.context;
                ScanConditionEditActivity.applyVisibility(item,rowSetLaunch,rowGoalsLaunch,orgField,rowOvtInfoText,imgFlower,stadiumField, tvOrgValue);
                return;
        }
    }

    /**
     * The activity is stored in manager, but the kind 1 branch of run() does not read it.
     */
    public HttpTask(ScanConditionEditActivity scanConditionEditActivity, ScanRule scanRule, View view, View view2, View view3, View view4, View view5, View view6, View view7) {
        this.kind = 1;
        this.manager = scanConditionEditActivity;
        this.url = scanRule;
        this.method = view;
        this.body = view2;
        this.key = view3;
        this.params = view4;
        this.delegate = view5;
        this.futures = view6;
        this.context = view7;
    }
}
