/*
 * Sends a URL-encoded form POST from a worker thread and reports the outcome to a delegate on the
 * main thread. run() builds the body from params and sends it with the manager's executeRequest.
 * The delegate first gets the raw result on the worker thread, and then a success runnable is
 * posted to the manager's main handler. On any exception it logs the details and posts an error
 * runnable instead. The task key is removed from the manager's active-task map on both paths.
 */
package app.http;

import android.os.Handler;
import android.util.Log;

import com.zenlanor.sports.wb.HttpTaskDelegate;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FormPostTask implements Runnable {
    public final NetworkTaskManager manager;
    public final HashMap params;
    public final String url;
    public final HashMap headers;
    public final HttpTaskDelegate delegate;
    public final String key;

    @Override
    public final void run() {
        NetworkTaskManager taskManager = this.manager;
        String url = this.url;
        Map<String, String> params = this.params;
        HashMap headers = this.headers;
        HttpTaskDelegate delegate = this.delegate;
        String taskKey = this.key;
        Handler mHandler = (Handler)taskManager.mainHandler;
        ConcurrentHashMap mActiveTasks = (ConcurrentHashMap)taskManager.activeTasks;
        try {
            StringBuilder postBody = new StringBuilder();
            // A null or empty params map gives an empty body, which is still sent as a POST.
            if (params != null && !params.isEmpty()) {
                boolean isFirst = true;
                // Pairs are joined as key=value with '&' before every pair except the first, so
                // {a:"x y", b:"1"} gives a=x+y&b=1 or b=1&a=x+y, depending on HashMap iteration
                // order. A null key or value makes URLEncoder.encode throw, which leads to the
                // error path.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (!isFirst) {
                        postBody.append('&');
                    }
                    postBody.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                    postBody.append('=');
                    postBody.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    isFirst = false;
                }
            }
            // The content type argument matches the UTF-8 URL-encoding applied above.
            String result = taskManager.executeRequest(url, "POST", headers, postBody.toString(), "application/x-www-form-urlencoded; charset=utf-8");
            // This runs on the worker thread before the main-thread post. If delegate is null, the
            // call throws into the catch block, and the error runnable posted there then does
            // nothing.
            delegate.onHttpTaskSuccessBackground(result, taskKey);
            mHandler.post(new HttpSuccessRunnable(delegate, result, taskKey, 1));
        } catch (Exception error) {
            String errorType = error.getClass().getSimpleName();
            String friendlyMessage = NetworkTaskManager.getErrorMessage(error);
            Log.e("NetworkTaskManager", "HTTP form task failed for key: " + taskKey);
            Log.e("NetworkTaskManager", "Error type: " + errorType);
            Log.e("NetworkTaskManager", "Error message: " + error.getMessage());
            Log.e("NetworkTaskManager", "Friendly message: " + friendlyMessage);
            if (NetworkTaskManager.isTimeoutException(error)) {
                Log.e("NetworkTaskManager", "⏱️ TIMEOUT ERROR - Request exceeded 30 seconds");
            }
            // Selects kind 2 of TaskRunnable through its Object overload, which calls
            // onHttpTaskError(error, key, friendlyMessage) on the main thread.
            mHandler.post(new TaskRunnable(delegate,error,taskKey, friendlyMessage, 2));
        } finally {
            // Being in finally, the key is freed even if logging or posting throws.
            mActiveTasks.remove(taskKey);
        }
    }

    public FormPostTask(NetworkTaskManager networkTaskManager, HashMap hashMap, String str, HashMap hashMap2, HttpTaskDelegate httpTaskDelegate, String str2) {
        this.manager = networkTaskManager;
        this.params = hashMap;
        this.url = str;
        this.headers = hashMap2;
        this.delegate = httpTaskDelegate;
        this.key = str2;
    }
}
