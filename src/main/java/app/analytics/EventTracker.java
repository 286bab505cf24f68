package app.analytics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import app.alerts.SportsHelper;
import app.http.NetworkTaskManager;
import app.http.RegisterDeviceRunnable;
import app.net.UriBuilders;

import com.zenlanor.sports.MyApplication;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * In-app analytics: events are queued with the session id and a sequence number and sent in
 * batches (m3/app/events). Nothing is sent before the privacy agreement (started), and sending
 * stops for the session after three failed batches.
 */
public final class EventTracker {
    private static final String TAG = "EventTracker";
    private static final int MAX_FAILURES = 3;
    private static final int MAX_QUEUE = 200;
    private static final long FLUSH_DELAY_MS = 10000L;
    /** A push tapped this long before the activity opens still counts as the launch source. */
    private static final long PENDING_SOURCE_MS = 60000L;

    public static final Object lock = new Object();
    public static String sessionId;
    public static int eventSeq;
    public static int failureCount;
    public static boolean analyticsStopped;
    public static boolean started;
    public static boolean coldStart;
    public static boolean flushScheduled;
    public static Context appContext;
    /** Where the current launch came from ("push", "deeplink", "launcher"), until consumed. */
    public static String launchSource;
    public static String pendingSource;
    public static long pendingSourceTime;

    private static final List<JSONObject> queue = new ArrayList<>();
    private static Handler handler;

    private EventTracker() {
    }

    public static String generateSessionId() {
        return UUID.randomUUID().toString();
    }

    /** Key/value pairs as a JSON object; null values are left out. */
    public static JSONObject paramsOf(Object... keyValues) {
        JSONObject json = new JSONObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i] == null || keyValues[i + 1] == null) {
                continue;
            }
            try {
                json.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
            } catch (JSONException e) {
                Log.w(TAG, "Bad event param " + keyValues[i], e);
            }
        }
        return json;
    }

    public static JSONObject params(Object... keyValues) {
        return paramsOf(keyValues);
    }

    public static JSONObject buildParams(Object... keyValues) {
        return paramsOf(keyValues);
    }

    /** Queues one event: name, screen, source, target id and extra params (each may be null). */
    public static void track(String event, String screen, String source, String target, JSONObject params) {
        enqueueEvent(event, screen, source, target, params);
    }

    public static void logEvent(String event, String screen, String source, String target, JSONObject params) {
        enqueueEvent(event, screen, source, target, params);
    }

    public static void enqueueEvent(String event, String screen, String source, String target, JSONObject params) {
        synchronized (lock) {
            if (analyticsStopped || sessionId == null) {
                return;
            }
            JSONObject json = new JSONObject();
            try {
                json.put("event", event);
                json.put("sid", sessionId);
                json.put("seq", ++eventSeq);
                json.put("ts", System.currentTimeMillis());
                if (screen != null) json.put("screen", screen);
                if (source != null) json.put("source", source);
                if (target != null) json.put("target", target);
                if (params != null) json.put("params", params);
            } catch (JSONException e) {
                Log.w(TAG, "Event not queued: " + event, e);
                return;
            }
            if (queue.size() >= MAX_QUEUE) {
                queue.remove(0);
            }
            queue.add(json);
            scheduleFlush();
        }
    }

    /** Called under lock: one delayed flush at a time (RegisterDeviceRunnable's flush mode). */
    private static void scheduleFlush() {
        if (flushScheduled) {
            return;
        }
        flushScheduled = true;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(new RegisterDeviceRunnable(3), FLUSH_DELAY_MS);
    }

    /** Sends the queued events in one POST once analytics has started. */
    public static void flush() {
        final ArrayList<JSONObject> batch;
        synchronized (lock) {
            if (!started || analyticsStopped || queue.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(queue);
            queue.clear();
        }
        JSONArray events = new JSONArray();
        for (JSONObject event : batch) {
            events.put(event);
        }
        JSONObject body = new JSONObject();
        try {
            body.put("events", events);
        } catch (JSONException e) {
            return;
        }
        Uri.Builder builder = UriBuilders.newBuilder();
        builder.appendEncodedPath("m3/app/events");
        String url = SportsHelper.signUrl(builder);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        NetworkTaskManager.getInstance().fetchWithDefaults("analytics_flush", url, "POST", headers, body.toString(),
                new HttpTaskDelegate() {
                    @Override
                    public void onBeginTask(String key) {
                    }

                    @Override
                    public void onHttpTaskSuccess(String result, String key) {
                        synchronized (lock) {
                            failureCount = 0;
                        }
                    }

                    @Override
                    public boolean onHttpTaskError(Exception e, String key, String message) {
                        synchronized (lock) {
                            // The batch goes back to the front of the queue for the next flush.
                            queue.addAll(0, batch);
                            if (++failureCount >= MAX_FAILURES) {
                                analyticsStopped = true;
                            }
                        }
                        return true;
                    }
                });
    }

    public static void trackLoginPrompt(String feature) {
        track("login_prompt", null, null, null, paramsOf("feature", feature));
    }

    public static void trackAppOpen(String kind, String source) {
        track("app_open", null, source, null, paramsOf("kind", kind));
    }

    /** Returns the launch source once and clears it. */
    public static String consumeLaunchSource() {
        synchronized (lock) {
            String source = launchSource;
            launchSource = null;
            return source;
        }
    }

    /** Records how the app was opened from the launching intent. */
    public static void onActivityIntent(Intent intent) {
        if (appContext == null) {
            appContext = MyApplication.appContext;
        }
        String source;
        if (intent == null) {
            source = null;
        } else if (intent.getData() != null) {
            source = "deeplink";
        } else if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            source = "launcher";
        } else {
            source = null;
        }
        synchronized (lock) {
            if (source != null && launchSource == null) {
                launchSource = source;
            }
        }
        handlePendingPush();
    }

    /** A push opened shortly before makes "push" the launch source. */
    public static void handlePendingPush() {
        synchronized (lock) {
            if (pendingSource != null && SystemClock.elapsedRealtime() - pendingSourceTime < PENDING_SOURCE_MS) {
                launchSource = pendingSource;
            }
            pendingSource = null;
            pendingSourceTime = 0L;
        }
    }

    /** A tapped push: its type, sender id and target (event or match id). */
    public static void recordPush(String type, String source, String target) {
        track("push_open", null, source, target, paramsOf("type", type));
    }

    /** The time zone upload result of this session. */
    public static void recordSessionResult(String timezoneId, boolean success) {
        track("tz_sync", null, null, null, paramsOf("tz", timezoneId, "ok", success));
    }
}
