/*
 * Runs the app's HTTP traffic and also serves as the match list's callback object, depending on
 * which constructor built the instance. Built through getInstance, it holds a 4-thread pool, a
 * main-thread Handler, a key-to-Future map and an OkHttp client. The async entry points cancel any
 * running job with the same key, post a begin notification, submit a task and record its Future,
 * and the worker tasks call executeRequestSync. fetchMatches builds the match list URL from a
 * FilterState and either sends a delta POST against TodayMatchCache or a plain GET. Built by the
 * four-argument constructor, the same fields hold a Match or Context, a view holder or note, and a
 * Context or PredAi, which the Callback and HttpTaskDelegate methods cast back.
 */
package app.http;



import app.alerts.DispatchRunnable2;
import app.alerts.FilterState;
import app.alerts.PredictionUtils;
import app.alerts.SportsHelper;
import app.alerts.UiActionRunnable;







import app.feature.UserDataCoordinator;


import okhttp3.Call;

import okhttp3.MediaType;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Dispatcher;
import okhttp3.ConnectionPool;
import okhttp3.ResponseBody;


import androidx.appcompat.view.menu.MenuBuilder;


import app.listeners.UiUpdateRunnable;




import app.prefs.UserProfileHolder;

import okhttp3.Request;


import app.navigation.ActivityNavigator;


import ui.DetailFailureRunnable;
import app.match.ui.ExpandedCouponHolder;
import app.match.ui.MatchListAdapter;
import app.match.ui.ToastRunnable;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.MatchCountStat;
import com.zenlanor.sports.Model.PredAi;
import com.zenlanor.sports.MyApplication;
import com.zenlanor.sports.utility.ApiSigner;
import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.zenlanor.sports.wb.TodayMatchCache;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.ref.ReferenceQueue;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared helper that hosts several roles depending on how it was constructed:
 * the HTTP task runner (getInstance), and the match list's callbacks for the
 * AI detail request and the note save.
 */
public final class NetworkTaskManager
    implements HttpTaskDelegate, Callback {

    /**
     * Lazily created by getInstance; volatile so the double-checked read in getInstance sees a
     * fully constructed object.
     */
    public static volatile NetworkTaskManager instance;

    // State shared across roles; each role uses a subset.
    public final Object owner;
    /**
     * HTTP role: the main-thread Handler that begin notifications are posted to. Callback roles:
     * the ExpandedCouponHolder for the AI detail request, or the note String for the note save.
     */
    public final Object handler;
    /**
     * HTTP role: ConcurrentHashMap from request key to the job's Future. onResponse reads it as
     * the PredAi to fill, and the note-save callbacks read it as the Context for toasts and
     * strings.
     */
    public Object cache;
    /**
     * HTTP role: the OkHttpClient that executeRequestSync and the delta POST use. The
     * four-argument constructor stores the adapter here.
     */
    public Object delegate;
    // The HTTP role's main-thread handler and running jobs (the same objects as handler and cache).
    public Object mainHandler;
    public Object activeTasks;

    /**
     * Stores the arguments unchecked; mainHandler and activeTasks stay null, so the HTTP methods
     * that cast owner, handler, cache or delegate cannot be used on an instance built this way.
     */
    public NetworkTaskManager(MatchListAdapter adapter, Object first, Object second, Object third) {
        this.delegate = adapter;
        this.owner = first;
        this.handler = second;
        this.cache = third;
    }

    /**
     * Returns the body as-is when it looks like JSON or is not Base64 text,
     * otherwise decrypts it (falling back to the raw body on failure).
     */
    public static String decodeResponse(String s) {
        // Null or empty input is returned unchanged. Otherwise leading whitespace is skipped, and
        // a body starting with '{' or '[' is returned as JSON. An all-whitespace body also comes
        // back unchanged, because the index reaches the end.
        if (s != null && !s.isEmpty()) {
            int i;
            for (i = 0; i < s.length() && Character.isWhitespace(s.charAt(i)); i++) {}
            if (i < s.length()) {
                char first = s.charAt(i);
                if (first != '{' && first != '[') {
                    // Only the first 64 characters after the whitespace are checked against the
                    // Base64 alphabet plus CR and LF. For example, "<html>" fails at '<' and is
                    // returned raw, while "QUJD==" passes on to decryption.
                    int end = Math.min(i + 64, s.length());
                    for (; i < end; i++) {
                        char c = s.charAt(i);
                        if ((c < 'A' || c > 'Z') && (c < 'a' || c > 'z')
                                && (c < '0' || c > '9') && c != '+' && c != '/'
                                && c != '=' && c != '\r' && c != '\n') {
                            Log.w("NetworkTaskManager",
                                    "Non-JSON non-Base64 response; returning as-is. Preview: "
                                    + s.substring(0, Math.min(80, s.length())));
                            return s;
                        }
                    }
                    // Catches Throwable, so any decryption error falls back to the raw body and is
                    // never thrown to the request caller.
                    try {
                        return ApiSigner.decrypt(s);
                    } catch (Throwable e) {
                        Log.e("NetworkTaskManager", "Response decryption failed; returning raw body", e);
                        return s;
                    }
                }
            }
        }
        return s;
    }

    /**
     * Get the singleton instance
     */
    public static NetworkTaskManager getInstance() {
        // Double-checked locking: the unsynchronized check avoids taking the lock once the
        // instance exists, and the second check stops two threads that both saw null from building
        // two clients and pools.
        if (instance == null) {
            synchronized (NetworkTaskManager.class) {
                if (instance == null) {
                    instance = new NetworkTaskManager(0);
                }
            }
        }
        return instance;
    }

    /**
     * Maps a request exception to a user-facing string from MyApplication.appContext. The order
     * matters: SocketTimeoutException and UnknownHostException are IOExceptions, so the generic
     * IOException test must come last. For example, IOException("connect failed: ECONNREFUSED")
     * gets the refused message, and IOException("closed") gets the final fallback.
     */
    public static String describeError(Exception e) {
        Context context = MyApplication.appContext;
        if (isTimeout(e)) {
            return context.getString(2131953646);
        }
        if (e instanceof UnknownHostException) {
            return context.getString(2131953647);
        }
        if (e instanceof ConnectException) {
            return context.getString(2131953642);
        }
        if (e instanceof IOException) {
            String message = e.getMessage();
            if (message != null && message.contains("ECONNREFUSED")) {
                return context.getString(2131953643);
            }
        }
        return context.getString(2131953644);
    }

    /**
     * True for SocketTimeoutException and any other InterruptedIOException, or for an IOException
     * whose message contains "timeout", "timed out" or "Socket closed". The match is
     * case-sensitive, so "Timeout" does not count. Non-IO exceptions are always false.
     */
    public static boolean isTimeout(Exception e) {
        if (!(e instanceof SocketTimeoutException) && !(e instanceof InterruptedIOException)) {
            if (e instanceof IOException) {
                String message = e.getMessage();
                if (message != null && (message.contains("timeout") || message.contains("timed out")
                        || message.contains("Socket closed"))) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Blocking request on the calling thread using the delegate client, so it must run on a worker
     * thread of an HTTP-role instance. The argument named str is the method, contentType is the
     * body text, and str3 is the media type. It throws IOException for any status outside
     * 200..299.
     */
    public String executeRequestSync(String url, String str, HashMap<String, String> paramMap, String contentType, String str3) throws IOException {
        Request.Builder builder = new Request.Builder();
        builder.url(url);

        // Headers
        if (paramMap != null) {
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();
                // HashMap allows null keys and values, but these checks throw before any request
                // is sent.
                Intrinsics.checkNotNull(name, "name");
                Intrinsics.checkNotNull(value, "value");
                builder.addHeader(name, value);
            }
        }

        // Method and Body
        String method = str.toUpperCase();
        // A body is attached only for POST, PUT or PATCH with a non-null body. A POST whose body
        // is null falls through to the final branch and is sent as GET.
        if (("POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method)) && contentType != null) {
            // A null or empty media type defaults to JSON in UTF-8. A malformed type makes
            // MediaType.get throw IllegalArgumentException.
            String type = (str3 == null || str3.isEmpty()) ? "application/json; charset=utf-8" : str3;
            MediaType mediaType = okhttp3.MediaType.get(type);
            builder.method(method, okhttp3.RequestBody.create(mediaType, contentType));
        } else if ("DELETE".equals(method)) {
            // DELETE always carries an empty body with no media type, whatever body text was
            // passed.
            builder.method("DELETE", okhttp3.RequestBody.create((MediaType) null, new byte[0]));
        } else {
            // GET or others default
            builder.method("GET", null);
        }

        Request performScan = builder.build();
        SystemClock.elapsedRealtime();
        OkHttpClient httpClient = (OkHttpClient) this.delegate;
        // try-with-resources closes the response on every exit, including the status exception,
        // which returns the connection to the pool.
        try (Response execute = httpClient.newCall(performScan).execute()) {
            // A 3xx that OkHttp did not follow counts as failure. A 204 passes and yields an empty
            // string through decodeResponse.
            if (200 > execute.code() || 300 <= execute.code()) {
                throw new IOException("HTTP request failed with code: " + execute.code() + ", message: " + execute.message());
            }

            String body = decodeResponse(execute.body().string());

            SystemClock.elapsedRealtime();
            String logString = body;
            // The preview is capped at 3000 characters plus "..."; the returned body is never
            // truncated.
            if (body.length() > 3000) {
                logString = body.substring(0, 3000) + "...";
            }
            // Walks the \\uXXXX escapes of the preview; the result is not used.
            if (logString != null && !logString.isEmpty()) {
                int i = 0;
                while (i < logString.length()) {
                    if (logString.charAt(i) == '\\' && i + 1 < logString.length() && logString.charAt(i + 1) == 'u' &&
                            i + 5 < logString.length()) {
                        try {
                            Integer.parseInt(logString.substring(i + 2, i + 6), 16);
                            i += 6;
                        } catch (NumberFormatException e) {
                            i++;
                        }
                    } else {
                        i++;
                    }
                }
            }
            return body;
        }
    }

    /**
     * Builds the match list URL from the filter state and loads one page of matches.
     */
    public ActivityNavigator fetchMatches(FilterState state) {
        Uri.Builder builder = new Uri.Builder();
        if (state.topMenuType == 2) {
            SportsHelper.applyBaseUrl(builder);
            builder.appendPath("m3");
            builder.appendPath("match");
            builder.appendPath("schedule");
            // An empty pageDirection is replaced by "next" and written back into state, so the
            // caller's filter object is changed by this call.
            String scheduleType = state.pageDirection.isEmpty() ? state.pageDirection = "next" : state.pageDirection;
            builder.appendQueryParameter("scheduletype", scheduleType);
            if ("date".equals(scheduleType)) {
                DateTimeZone timeZone = SportsHelper.getDateTimeZone();
                // A missing label is set to today's date in SportsHelper's zone and also stored
                // back into state.
                if (state.label == null) {
                    state.label = new DateTime(timeZone).toString("yyyy-MM-dd");
                }
                DateTime dateStructure = org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd").parseDateTime(state.label);
                // parseDateTime uses the default zone, so the day fields are rebuilt at midnight
                // in SportsHelper's zone before converting. Millis of 86,400,000 become time=86400
                // seconds.
                long millis = new DateTime(dateStructure.getYear(), dateStructure.getMonthOfYear(), dateStructure.getDayOfMonth(), 0, 0, timeZone).getMillis();
                builder.appendQueryParameter("time", String.valueOf(millis / 1000));
            }
            // Every branch requests page 0; the pagination read further down only reports what the
            // server returned.
            builder.appendQueryParameter("page", String.valueOf(0));
            if (!state.timeSort.isEmpty()) {
                builder.appendQueryParameter("sortby", state.timeSort);
            }
            SportsHelper.appendMatchLevel(builder, state, true);
        } else if (state.topMenuType == 3) {
            SportsHelper.applyBaseUrl(builder);
            builder.appendPath("m2");
            builder.appendPath("match");
            builder.appendPath("fav");
            builder.appendQueryParameter("page", String.valueOf(0));
        } else {
            SportsHelper.applyBaseUrl(builder);
            // AI lists: without selectedFilter, the status code maps 2 to inplay, 3 to upcoming, 4
            // to ended and any other value to unfinished. With a selectedFilter, it becomes a path
            // segment under aifordate with type=all.
            if (state.todayType == 2) {
                builder.appendPath("m3");
                builder.appendPath("match");
                if (state.selectedFilter == null || state.selectedFilter.isEmpty()) {
                    builder.appendPath("todayai");
                    builder.appendQueryParameter("type", state.todayMatchStatusFilterType == 2 ? "inplay" : state.todayMatchStatusFilterType == 3 ? "upcoming" : state.todayMatchStatusFilterType == 4 ? "ended" : "unfinished");
                } else {
                    builder.appendPath("aifordate");
                    builder.appendPath(state.selectedFilter);
                    builder.appendQueryParameter("type", "all");
                }
                builder.appendQueryParameter("sortby", state.probabilitySort);
                SportsHelper.appendMatchLevel(builder, state, true);
            } else if (state.todayType == 6) {
                com.huawei.secure.android.common.ssl.AppHelpers.appendThreePaths(builder, "m3", "match", "today");
                builder.appendQueryParameter("isCornerLine", "1");
                // The leagues picked with the page's 筛选 (empty keeps every league).
                builder.appendQueryParameter("league_ids", android.text.TextUtils.join(",", SportsHelper.getCustomLeagueIds()));
                if (state.todayMatchStatusFilterType == 2) builder.appendQueryParameter("type", "inplay");
                if (state.todayMatchStatusFilterType == 3) builder.appendQueryParameter("type", "upcoming");
                if (state.todayMatchStatusFilterType == 4) builder.appendQueryParameter("type", "ended");
                if (state.todayMatchStatusFilterType == 1) builder.appendQueryParameter("type", "unfinished");
                builder.appendQueryParameter("sortby", state.sortField);
            } else {
                com.huawei.secure.android.common.ssl.AppHelpers.appendThreePaths(builder, "m3", "match", "today");
                if (state.todayMatchStatusFilterType == 2) builder.appendQueryParameter("type", "inplay");
                if (state.todayMatchStatusFilterType == 3) builder.appendQueryParameter("type", "upcoming");
                if (state.todayMatchStatusFilterType == 4) builder.appendQueryParameter("type", "ended");
                if (state.todayMatchStatusFilterType == 1) builder.appendQueryParameter("type", "unfinished");
                builder.appendQueryParameter("sortby", state.sortField);
                SportsHelper.appendMatchLevel(builder, state, false);
            }
        }
        // A null result skips the delta path and goes to the GET path below.
        final String url = com.huawei.secure.android.common.ssl.AppHelpers.appendUserIdAndSign(builder, "u", builder);

        // ── Delta-poll path for the "Today" list ──
        if (url != null && url.contains("/m3/match/today?")) {
            SharedPreferences prefs = null;
            try {
                prefs = MyApplication.appContext.getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
            } catch (Throwable ignore) { /* default off → normal delta */ }
            boolean includeFacts = prefs != null
                && prefs.getBoolean("pref_match_show_facts", false);
            // Process-wide cache; scope strings keep each list's hashes and stored matches apart.
            // For example, status 1, todayType 1, sortMode 0 gives "t=1|tt=1|lvl=0".
            TodayMatchCache cache = TodayMatchCache.getInstance();
            // Scope to current list type, tab + sort level; "|lvl=" stays last for MatchAllResetCallback.
            String scope = "t=" + state.todayMatchStatusFilterType + "|tt=" + state.todayType + "|lvl=" + state.sortMode;
            List<String> mfWanted;
            if (includeFacts) {
                // Only ask for ids of this scope we don't already have facts for.
                synchronized (cache) {
                    TaskState ms = (TaskState) cache.lruStates.get(scope);
                    if (ms != null && !ms.tasks.isEmpty()) {
                        mfWanted = new ArrayList<>();
                        for (String id : (Set<String>) ms.tasks.keySet()) {
                            if (!ms.keys.contains(id)) mfWanted.add(id);
                        }
                    } else {
                        mfWanted = Collections.emptyList();
                    }
                }
            } else {
                mfWanted = Collections.emptyList();
            }
            String deltaBody;
            try {
                // The body carries the scope's known hashes, the facts flag, the wanted ids, and
                // the custom league ids only when sortMode is 7. A JSONException sends "{}"
                // instead.
                org.json.JSONObject req = new org.json.JSONObject();
                req.put("known", cache.getHashes(scope));
                req.put("include_mf", includeFacts ? 1 : 0);
                req.put("mf_wanted", new org.json.JSONArray(mfWanted));
                if (state.sortMode == 7) {
                    req.put("league_ids", new org.json.JSONArray(SportsHelper.getCustomLeagueIds()));
                }
                deltaBody = req.toString();
            } catch (org.json.JSONException e) { deltaBody = "{}"; }
            MediaType jsonType = okhttp3.MediaType.get("application/json; charset=utf-8");
            Request.Builder db = new Request.Builder();
            db.url(url);
            db.method("POST", okhttp3.RequestBody.create(jsonType, deltaBody));
            Request deltaReq = db.build();
            String raw = "";
            SystemClock.elapsedRealtime();
            // Network errors are only logged; raw stays "" and the method returns a navigator with
            // a null list.
            try {
                OkHttpClient dc = (OkHttpClient) this.delegate;
                try (Response dr = dc.newCall(deltaReq).execute()) {
                    ResponseBody content = dr.body();
                    if (content != null) raw = decodeResponse(content.string());
                    SystemClock.elapsedRealtime();
                }
            } catch (Exception ex) {
                com.huawei.secure.android.common.ssl.AppHelpers.logErrorMessage(ex, new StringBuilder("Today delta request failed: "), "corner_debug");
            }

            if (raw != null && !raw.isEmpty()) {
                try {
                    org.json.JSONObject dj = new org.json.JSONObject(raw);
                    // match-count stat (key "e")
                    MatchCountStat extra = null;
                    if (dj.has("e")) extra = new MatchCountStat(dj.getJSONObject("e"));
                    else if (dj.has("extra")) extra = new MatchCountStat(dj.getJSONObject("extra"));
                    // The cache combines the response's data object, or null when it is absent,
                    // with what it already holds for the scope, and returns the full list. Page
                    // fields are 0 on this path.
                    List<Match> parsed = cache.applyResponse(scope, mfWanted,
                            dj.optJSONObject("data"));
                    // One timestamp is shared by every match in the result.
                    DateTime updatedAt2 = new DateTime();
                    for (Match m : parsed) m.setUpdatedTime(updatedAt2);
                    return new ActivityNavigator(parsed, 0, 0, extra);
                } catch (Exception ex) {
                    Log.e("corner_debug", "Today delta parse failed: " + ex.getMessage());
                    Log.e("corner_debug", "Response preview: " + (raw.length() > 500 ? raw.substring(0, 500) : raw));
                    return new ActivityNavigator(null, 0, 0, null);
                }
            }
            return new ActivityNavigator(null, 0, 0, null);
        }

        // This GET uses ApiSigner's client rather than the delegate client.
        OkHttpClient httpClient = ApiSigner.getClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.header("Content-Encoding", "gzip");
        requestBuilder.url(url);
        Request request = requestBuilder.build();
        String responseBody = "";
        SystemClock.elapsedRealtime();
        try {
            // Any exception leaves responseBody empty, which then fails JSON parsing and returns a
            // null list.
            responseBody = decodeResponse(httpClient.newCall(request).execute().body().string());
            SystemClock.elapsedRealtime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<Match> previewParsed = new ArrayList<>();
        DateTime updatedAt = new DateTime();
        try {
            org.json.JSONObject json = new org.json.JSONObject(responseBody);
            int i = 0;
            int i2 = 0;
            // With no pagination object, page and count stay 0; a pagination object missing a
            // field gives 1 for that field.
            if (json.has("pagination")) {
                org.json.JSONObject pag = json.getJSONObject("pagination");
                i = pag.optInt("current", 1);
                i2 = pag.optInt("pages", 1);
            }
            // A missing data array throws and lands in the catch, so a partial list is never
            // returned.
            org.json.JSONArray data = json.getJSONArray("data");
            for (int i3 = 0; i3 < data.length(); i3++) {
                Match match = SportsHelper.parseMatch(data.getJSONObject(i3));
                match.setUpdatedTime(updatedAt);
                previewParsed.add(match);
            }
            MatchCountStat extra = null;
            if (json.has("e")) {
                extra = new MatchCountStat(json.getJSONObject("e"));
            } else if (json.has("extra")) {
                extra = new MatchCountStat(json.getJSONObject("extra"));
            }
            return new ActivityNavigator(previewParsed, i, i2, extra);
        } catch (Exception e2) {
            Log.e("corner_debug", "❌ Failed to parse JSON response. Error: " + e2.getMessage());
            Log.e("corner_debug", "📄 Response (first 500 chars): " + (responseBody != null && responseBody.length() > 500 ? responseBody.substring(0, 500) : responseBody));
            e2.printStackTrace();
            return new ActivityNavigator(null, 0, 0, null);
        }
    }

    /**
     * Removes the key's Future and interrupts it if it is still running. An unknown key or a
     * finished job is just dropped from the map.
     */
    public void cancelJob(String jobId) {
        Future<?> future = (Future<?>) ((ConcurrentHashMap) this.cache).remove(jobId);
        if (future != null) {
            if (!future.isDone()) {
                future.cancel(true);
            }
        }
    }

    /**
     * URL-encoded form POST: hashMap carries headers and hashMap2 the form fields. The order is
     * cancel any job with the same key, post the begin notification, submit FormPostTask, then
     * record its Future. A job that finishes before the put leaves a done Future, which cancelJob
     * later removes without cancelling.
     */
    public void iterateElements(String str, String str2, HashMap<String, String> hashMap, HashMap<String, String> hashMap2, HttpTaskDelegate hj) {
        cancelJob(str);
        ((Handler) this.handler).post(new BeginTaskRunnable(hj, str, 0));
        FormPostTask task = new FormPostTask(this, hashMap2, str2, hashMap, hj, str);
        Future future = ((ExecutorService) this.owner).submit(task);
        ((ConcurrentHashMap) this.cache).put(str, future);
    }

    /**
     * Defaults to no context and no exclusivity, so a running job with the same key is cancelled
     * and replaced.
     */
    public void executeRequest(String requestKey, String url, String str2, HashMap<String, String> paramMap, String str3, HttpTaskDelegate taskDelegate) {
        executeRequestAdvanced(requestKey, url, str2, paramMap, str3, taskDelegate, null, false);
    }

    /**
     * Execute an HTTP request asynchronously
     */
    public void executeRequestAdvanced(String requestKey, String url, String method, HashMap<String, String> paramMap, String str3, HttpTaskDelegate taskDelegate, Context context, boolean enforceExclusivity) {
        // When exclusive, a request whose key still has an unfinished job is dropped without any
        // begin notification. Otherwise the old job is cancelled and replaced.
        ConcurrentHashMap jobs = (ConcurrentHashMap) this.cache;
        if (enforceExclusivity) {
            Future future = (Future) jobs.get(requestKey);
            if (future != null && !future.isDone()) {
                return;
            }
        }
        cancelJob(requestKey);
        ((Handler) this.handler).post(new BeginTaskRunnable(taskDelegate, requestKey, 1));
        // One-element holder passed to HttpTask and filled with the task's own Future as soon as
        // submit returns.
        Future<?>[] futureArr = new Future[1];
        HttpTask task = new HttpTask(this, url, method, paramMap, str3, taskDelegate, requestKey, futureArr, context);
        jobs.put(requestKey, futureArr[0] = ((ExecutorService) this.owner).submit(task));
    }

    /**
     * Like executeRequestAdvanced, but isLoadMore drops the call while a job with the same key is
     * running, and TaskRunnable receives a copy of the filter.
     */
    public void loadDetailAsync(String requestKey, MatchStatCallback callback, FilterState filterState, boolean isLoadMore) {
        ConcurrentHashMap jobs = (ConcurrentHashMap) this.cache;
        if (isLoadMore) {
            Future future = (Future) jobs.get(requestKey);
            if (future != null && !future.isDone()) {
                return;
            }
        }

        cancelJob(requestKey);
        FilterState copy;
        // Copies field by field so the worker gets a snapshot. Later UI edits to the original
        // don't reach the running job, and the worker's writes to its copy don't reach the caller.
        // A new FilterState field must be added here to be carried over.
        if (filterState != null) {
            copy = new FilterState();
            copy.topMenuType = filterState.topMenuType;
            copy.todayMatchStatusFilterType = filterState.todayMatchStatusFilterType;
            copy.todayType = filterState.todayType;
            copy.sortField = filterState.sortField;
            copy.sortMode = filterState.sortMode;
            copy.probabilitySort = filterState.probabilitySort;
            copy.selectedFilter = filterState.selectedFilter;
            copy.extraFilter = filterState.extraFilter;
            copy.label = filterState.label;
            copy.pageDirection = filterState.pageDirection;
            copy.timeSort = filterState.timeSort;
            copy.viewMode = filterState.viewMode;
            copy.marketType = filterState.marketType;
            copy.leagueScope = filterState.leagueScope;
            copy.searchQuery = filterState.searchQuery;
            copy.refreshFlag = filterState.refreshFlag;
        } else {
            copy = null;
        }
        ((Handler) this.handler).post(new CallbackRunnable(callback, 0));

        TaskRunnable task = new TaskRunnable(this, copy, callback, requestKey);
        jobs.put(requestKey, ((ExecutorService) this.owner).submit(task));
    }

    // Names the callers use for the requests above.

    public static String getErrorMessage(Exception e) {
        // Same result as describeError.
        return describeError(e);
    }

    public static boolean isTimeoutException(Exception e) {
        return isTimeout(e);
    }

    /** Synchronous request on the calling thread (HttpTask, FormPostTask). */
    public String executeRequest(String url, String method, HashMap<String, String> headers, String body, String contentType) throws IOException {
        // Arguments go through in order; body becomes the request text and contentType the media
        // type.
        return executeRequestSync(url, method, headers, body, contentType);
    }

    /** Async request: key, url, method, headers, body (a String, or a Map sent as JSON), delegate. */
    public void fetchWithDefaults(String key, String url, String method, Map headers, Object body, HttpTaskDelegate delegate) {
        // Headers are copied and the body converted by toBody before the non-exclusive async path.
        executeRequestAdvanced(key, url, method, toHeaders(headers), toBody(body), delegate, null, false);
    }

    public void request(String key, String url, String method, Map headers, Object body, HttpTaskDelegate delegate) {
        fetchWithDefaults(key, url, method, headers, body, delegate);
    }

    public void runTask(String key, String url, String method, Map headers, Object body, HttpTaskDelegate delegate) {
        fetchWithDefaults(key, url, method, headers, body, delegate);
    }

    /** Async request with a context; exclusive drops it while the same key is still running. */
    public void executeRequestAsync(String key, String url, String method, Map headers, Object body, HttpTaskDelegate delegate, Context context, boolean exclusive) {
        executeRequestAdvanced(key, url, method, toHeaders(headers), toBody(body), delegate, context, exclusive);
    }

    public void request(String key, String url, String method, Map headers, Object body, HttpTaskDelegate delegate, Context context, boolean exclusive) {
        executeRequestAsync(key, url, method, headers, body, delegate, context, exclusive);
    }

    public void requestWithContext(String key, String url, String method, Map headers, Object body, HttpTaskDelegate delegate, Context context, boolean exclusive) {
        executeRequestAsync(key, url, method, headers, body, delegate, context, exclusive);
    }

    public void sendRequest(String key, String url, String method, Map headers, Object body, HttpTaskDelegate delegate, Context context, boolean exclusive) {
        executeRequestAsync(key, url, method, headers, body, delegate, context, exclusive);
    }

    public void submitRequest(String key, String url, String method, Map headers, Object body, HttpTaskDelegate delegate, Context context, boolean exclusive) {
        executeRequestAsync(key, url, method, headers, body, delegate, context, exclusive);
    }

    public void fetch(String key, String url, String method, Map headers, Object body, HttpTaskDelegate delegate, Context context, boolean exclusive) {
        executeRequestAsync(key, url, method, headers, body, delegate, context, exclusive);
    }

    public void fetchWithOptions(String key, String url, String method, Map headers, Object body, HttpTaskDelegate delegate, Context context, boolean exclusive) {
        executeRequestAsync(key, url, method, headers, body, delegate, context, exclusive);
    }

    /** URL-encoded form POST: key, url, headers, form fields, delegate. */
    public void submitTask(String key, String url, Map headers, Map params, HttpTaskDelegate delegate) {
        // The form fields are copied into a new HashMap; null stays null.
        iterateElements(key, url, toHeaders(headers), params == null ? null : new HashMap<String, String>(params), delegate);
    }

    public void postForm(String key, String url, Map headers, Map params, HttpTaskDelegate delegate) {
        submitTask(key, url, headers, params, delegate);
    }

    public void post(String key, String url, Map headers, Map params, HttpTaskDelegate delegate) {
        submitTask(key, url, headers, params, delegate);
    }

    public void sendPostRequest(String key, String url, Map headers, Map params, HttpTaskDelegate delegate) {
        submitTask(key, url, headers, params, delegate);
    }

    public void request(String key, String url, Map headers, Map params, HttpTaskDelegate delegate) {
        submitTask(key, url, headers, params, delegate);
    }

    public void send(String key, String url, String method, Map headers, Object body, HttpTaskDelegate delegate) {
        fetchWithDefaults(key, url, method, headers, body, delegate);
    }

    public void fetchMatches(String key, MatchStatCallback callback, FilterState filterState, boolean isLoadMore) {
        // Async counterpart to fetchMatches(FilterState); it returns nothing and reports through
        // the callback.
        loadDetailAsync(key, callback, filterState, isLoadMore);
    }

    public void cancel(String key) {
        cancelJob(key);
    }

    private static HashMap<String, String> toHeaders(Map headers) {
        // Shallow copy, so later changes to the caller's map don't affect a queued job. Keys and
        // values must be Strings, because executeRequestSync reads them as Strings.
        return headers == null ? null : new HashMap<String, String>(headers);
    }

    private static String toBody(Object body) {
        // For example, a Map {"a":1} becomes {"a":1}, and other objects use toString. A null body
        // means executeRequestSync sends no body, so a POST with it goes out as GET.
        if (body == null || body instanceof String) {
            return (String) body;
        }
        return body instanceof Map ? new JSONObject((Map) body).toString() : body.toString();
    }

    /**
     * Requires owner to be a Match; on an HTTP-role instance the cast throws ClassCastException.
     */
    @Override
    public void onBeginTask(String s) {
        ((Match) this.owner).getId();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // OkHttp failure callback of the AI detail request. It runs on an OkHttp thread, so the
        // holder update goes through runOnUiThread, and a non-Activity context gets no UI update.
        Log.e("corner_debug", "\u274c AI detail request failed: " + e.getMessage());
        e.printStackTrace();
        Context context = (Context) this.owner;
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new DetailFailureRunnable((ExpandedCouponHolder) this.handler, context, 1));
        }
    }

    @Override
    public boolean onHttpTaskError(Exception e, String s, String s1) {
        // Note-save role: cache is the Context and s1 is the message shown in the toast, posted to
        // the main looper.
        Log.e("MatchRecycleAdapter", "Network error saving note", e);
        new Handler(Looper.getMainLooper()).post(new ToastRunnable((Context) this.cache, s1, 0));
        return true;
    }

    @Override
    public void onHttpTaskSuccess(String s, String s1) {
        // A parse failure shows the default error string and stops. Otherwise data is null when
        // the "data" key is absent or not an object.
        Context context = (Context) this.cache;
        JSONObject response;
        JSONObject data;
        try {
            response = new JSONObject(s);
            data = response.optJSONObject("data");
        } catch (Exception e) {
            Log.e("MatchRecycleAdapter", "Error parsing save note response", e);
            new Handler(Looper.getMainLooper()).post(new ToastRunnable(context, context.getString(2131953434), 1));
            return;
        }
        Match match = (Match) this.owner;
        try {
            // An entry under the match id takes priority over the success flag. A JSONObject entry
            // updates the like and remark, JSON null posts action 29, and a non-object value posts
            // nothing.
            if (data != null && data.has(match.getId())) {
                Object value = data.get(match.getId());
                if (value != JSONObject.NULL && value != null) {
                    if (value instanceof JSONObject) {
                        JSONObject item = (JSONObject) value;
                        boolean liked = false;
                        if (item.has("ul")) {
                            // Accepts true, "1" or Integer 1 as liked. "true" as a string or a
                            // Long or Double 1 stay false.
                            Object ul = item.opt("ul");
                            if (ul instanceof Boolean) {
                                liked = (Boolean) ul;
                            } else if (ul instanceof String) {
                                liked = "1".equals(ul);
                            } else if (ul instanceof Integer && ((Integer) ul).intValue() == 1) {
                                liked = true;
                            }
                        }
                        String ur = item.optString("ur", null);
                        // optString renders a JSON null as the text "null", so that text is mapped
                        // back to no remark.
                        String remark = !"null".equals(ur) ? ur : null;
                        new Handler(Looper.getMainLooper()).post(new UiUpdateRunnable(this, match, liked, remark));
                        match.getId();
                    }
                    return;
                }
                match.getId();
                new Handler(Looper.getMainLooper()).post(new UiActionRunnable(this, 29, match));
                return;
            }
            // The flag is compared as text: a numeric 1 becomes "1" and matches, but a boolean
            // true becomes "true" and does not.
            if ("1".equals(response.optString("success", "0"))) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                // In this role, handler holds the note text that was saved.
                String note = (String) this.handler;
                mainHandler.post(new DispatchRunnable2(this, match, note, 10));
                match.getId();
                return;
            }
            // A missing message falls back to the default error string.
            String message = response.optString("message", context.getString(2131953434));
            Log.e("MatchRecycleAdapter", "Save note failed: " + message);
            new Handler(Looper.getMainLooper()).post(new ToastRunnable(context, message, 1));
        } catch (Exception e) {
            Log.e("MatchRecycleAdapter", "Error parsing save note response", e);
            new Handler(Looper.getMainLooper()).post(new ToastRunnable(context, context.getString(2131953434), 1));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        // AI detail role: handler is the view holder, owner the Context and cache the PredAi that
        // applyAiData fills.
        ExpandedCouponHolder holder = (ExpandedCouponHolder) this.handler;
        Context context = (Context) this.owner;
        PredAi prediction = (PredAi) this.cache;
        try {
            // string() reads and closes the body on OkHttp's thread. The HTTP status is not
            // checked.
            String s = response.body().string();
            if (!s.isEmpty()) {
                char first = s.charAt(0);
                // Unlike decodeResponse, there is no whitespace skip or Base64 check: any body not
                // starting with '{' or '[' is decrypted. If decryption fails the raw text is kept,
                // and the JSON parse below then throws.
                if (first != '{' && first != '[') {
                    try {
                        s = ApiSigner.decrypt(s);
                    } catch (Exception e) {
                        Log.e("corner_debug", "\u274c AI detail decrypt failed", e);
                    }
                }
            }
            if (s.length() > 500) {
                s.substring(0, 500);
            }
            // An empty or unparsable body throws here and goes to the failure runnable with flag
            // 0.
            PredictionUtils.applyAiData(prediction, new JSONObject(s));
            (prediction.getKeyData() != null ? Integer.valueOf(prediction.getKeyData().size()) : "null").toString();
            // Success is shown through TaskRunnable with flag 8 on the UI thread, and only for an
            // Activity context.
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new TaskRunnable(this, prediction, holder, context, 8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new DetailFailureRunnable(holder, context, 0));
            }
        }
    }

    /**
     * The switch has only a default branch, so the kind value never changes the setup.
     */
    public NetworkTaskManager(int kind) {
        // Every kind builds the HTTP setup, including 0 from getInstance.
        switch (kind) {
            default:
                {
                    // HTTP executor and client
                    this.owner = Executors.newFixedThreadPool(4);
                    Looper mainLooper = Looper.getMainLooper();
                    this.handler = new Handler(mainLooper);
                    // mainHandler and activeTasks below alias these same objects, so either name
                    // reaches the same handler and job map.
                    this.cache = new ConcurrentHashMap<>();
                    this.mainHandler = this.handler;
                    this.activeTasks = this.cache;
                    Dispatcher dispatcher = new Dispatcher();
                    // Each limit setter re-checks the queued calls. The limit of 4 matches the
                    // 4-thread pool.
                    dispatcher.setMaxRequests(4);
                    // OkHttp applies Dispatcher limits to enqueued calls. The execute() calls made
                    // from this class's pool are bounded by the pool's threads instead.
                    dispatcher.setMaxRequestsPerHost(4);
                    TimeUnit timeUnit = TimeUnit.MINUTES;
                    // 10 idle connections, kept alive 5 minutes (okhttp's default keep-alive).
                    ConnectionPool jarReader = new ConnectionPool(10, 5L, timeUnit);
                    OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
                    httpClientBuilder.dispatcher(dispatcher);
                    httpClientBuilder.connectionPool(jarReader);
                    // OkHttp runs application interceptors in the order added, so
                    // HeaderInterceptor(1) sees each request before HeaderInterceptor(0).
                    HeaderInterceptor terminateInterceptor = new HeaderInterceptor(1);
                    httpClientBuilder.addInterceptor(terminateInterceptor);
                    HeaderInterceptor terminateInterceptor2 = new HeaderInterceptor(0);
                    httpClientBuilder.addInterceptor(terminateInterceptor2);
                    TimeUnit timeUnit2 = TimeUnit.SECONDS;
                    Intrinsics.checkNotNull(timeUnit2, "unit");
                    // Connect, read and write are each limited to 30 seconds; a timeout surfaces
                    // as an exception that isTimeout recognizes.
                    httpClientBuilder.connectTimeout(30L, timeUnit2);
                    httpClientBuilder.readTimeout(30L, timeUnit2);
                    httpClientBuilder.writeTimeout(30L, timeUnit2);
                    // This client is what executeRequestSync and the delta POST in fetchMatches
                    // cast delegate to.
                    this.delegate = httpClientBuilder.build();
                    return;
                }
        }
    }
}
