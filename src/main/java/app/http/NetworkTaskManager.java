package app.http;

import access.AccessibilityActionSpec;

import actionmode.ActionModeBase;
import actionmode.ActionModeCallback;
import actionmode.ActionModeWrapper;

import alerts.CarouselAutoScroll;
import alerts.DispatchRunnable;
import app.alerts.FilterState;
import app.alerts.PredictionUtils;
import app.alerts.SportsHelper;
import app.alerts.UiActionRunnable;

import body.RequestBodies;

import callbacks.HandlerCallback;

import collection.IndexedMap;
import collection.LongKeyMap;
import collection.SimpleMap;

import compat.FlatTable;
import compat.ViewAccessibility;


import emoji.FlatVectorTable;

import app.feature.UserDataCoordinator;

import feedback.ChoiceHolder;
import feedback.ClickCounter;
import feedback.MouseInfluenceTracker;

import okhttp3.Call;

import okhttp3.MediaType;
import httpclient.HttpCallHandle;
import okhttp3.OkHttpClient;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import httpclient.RequestDispatcher;
import httpclient.ResponseCallback;
import httpclient.ResponseContent;

import httputil.HttpUtil;

import androidx.appcompat.view.menu.MenuBuilder;
import menu.MenuItemWrapper;
import menu.MenuWrapper;

import menuitem.SupportMenuItem;

import notes.NoteStateRunnable;

import pager.PageForwardCommand;

import parts.SourceNode;
import parts.TargetNode;

import pool.ObjectPool;

import app.prefs.UserProfileHolder;

import okhttp3.Request;

import resources.ResourceHolder;
import resources.ResourceKey;
import resources.ResourceReference;
import resources.ResourceValue;

import app.navigation.ActivityNavigator;

import threads.WorkerThreadFactory;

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

import androidx.emoji2.text.r_2;
import androidx.emoji2.text.u_2;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Q_2;
import androidx.fragment.app.U_2;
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
 * the HTTP task runner, an action mode callback adapter, a fragment store,
 * a main-thread timeout timer, a reference cleanup queue and others.
 */
public final class NetworkTaskManager
    implements ActionModeCallback, HttpTaskDelegate, ResponseCallback {

    public static volatile NetworkTaskManager instance;
    public static NetworkTaskManager TarkinModule;

    // State shared across roles; each role uses a subset.
    public final Object owner;
    public final Object handler;
    public Object cache;
    public Object delegate;
    // The HTTP role's main-thread handler and running jobs (the same objects as handler and cache).
    public Object mainHandler;
    public Object activeTasks;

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
        if (s != null && !s.isEmpty()) {
            int i;
            // Leading whitespace is skipped so padded JSON is still recognised by its first real
            // character. An all-blank body is returned unchanged.
            for (i = 0; i < s.length() && Character.isWhitespace(s.charAt(i)); i++) {}
            if (i < s.length()) {
                char first = s.charAt(i);
                // A body starting with '{' or '[' is never decrypted.
                if (first != '{' && first != '[') {
                    // Only the first 64 characters from the first non-blank one are checked
                    // against the Base64 alphabet plus CR/LF. A 200-character body is judged by
                    // characters i to i+63 alone.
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
                    // Any Throwable from decryption yields the raw body, so callers never get an
                    // exception from here and must cope with non-JSON text.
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
        // Double-checked locking; relies on instance being volatile. Kind 0 falls to the default
        // branch, the HTTP setup.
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
     * Get the secondary instance (the main-thread timeout timer).
     */
    public static NetworkTaskManager getSecondaryInstance() {
        // Creates the kind 11 instance, whose handler runs on the main looper.
        if (TarkinModule == null) {
            TarkinModule = new NetworkTaskManager(11);
        }
        return TarkinModule;
    }

    public static String describeError(Exception e) {
        Context context = MyApplication.appContext;
        // Order matters: timeouts are IOExceptions too, and both UnknownHostException and
        // ConnectException are IOExceptions. Anything that is not an IOException gets the generic
        // message.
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

    public static boolean isTimeout(Exception e) {
        // SocketTimeoutException is an InterruptedIOException, so any interrupted I/O, including
        // thread interruption, counts as a timeout.
        if (!(e instanceof SocketTimeoutException) && !(e instanceof InterruptedIOException)) {
            if (e instanceof IOException) {
                String message = e.getMessage();
                // The message match is case-sensitive, and a closed socket is also reported as a
                // timeout.
                if (message != null && (message.contains("timeout") || message.contains("timed out")
                        || message.contains("Socket closed"))) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public void addFragment(U_2 u_2) {
        Fragment fragmentStoreReference = u_2.c;
        String key = fragmentStoreReference.e;
        // The first holder for a key is kept; a later add with the same key is ignored, not
        // replaced.
        if (((HashMap) this.handler).get(key) != null) {
            return;
        }
        ((HashMap) this.handler).put(fragmentStoreReference.e, u_2);
        if (FragmentManager.isLoggingEnabled(2)) {
            fragmentStoreReference.toString();
        }
    }

    public void removeFragment(U_2 u_2) {
        Fragment fragmentStoreReference = u_2.c;
        if (fragmentStoreReference.A) {
            ((Q_2) this.delegate).d(fragmentStoreReference);
        }
        // Clears the slot only while it still holds this exact holder, so removing a stale holder
        // cannot evict a newer one registered under the same key. The key is kept with a null
        // value rather than removed, which is why the lookups below skip or pass on null entries.
        if (((HashMap) this.handler).get(fragmentStoreReference.e) == u_2 && ((HashMap) this.handler).put(fragmentStoreReference.e, null) != null && FragmentManager.isLoggingEnabled(2)) {
            fragmentStoreReference.toString();
        }
    }

    public void cancelTimer(MouseInfluenceTracker callback) {
        synchronized (this.owner) {
            if (this.isCurrentRequest(callback)) {
                ChoiceHolder current = (ChoiceHolder) this.cache;
                // The paused flag keeps repeated pause or resume calls from removing or scheduling
                // twice. Both run under the owner lock and act only for the current record's
                // target.
                if (!current.paused) {
                    current.paused = true;
                    ((Handler) this.handler).removeCallbacksAndMessages(current);
                }
            }
        }
    }

    public String executeRequestSync(String url, String str, HashMap<String, String> paramMap, String contentType, String str3) throws IOException {
        Request.Builder builder = new Request.Builder();
        builder.url(url);

        // Headers
        if (paramMap != null) {
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();
                // A null header name or value fails here.
                Intrinsics.checkNotNull(name, "name");
                Intrinsics.checkNotNull(value, "value");
                UserDataCoordinator headers = (UserDataCoordinator) builder.headers;
                com.bumptech.glide.c_2.l(name);
                com.bumptech.glide.c_2.n(value, name);
                headers.add(name, value);
            }
        }

        // Method and Body
        String method = str.toUpperCase();
        // A POST, PUT or PATCH with a null contentType, and any other method, is sent as GET
        // without a body. The contentType argument is the body text and str3 is its media type,
        // defaulting to JSON UTF-8.
        if (("POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method)) && contentType != null) {
            String type = (str3 == null || str3.isEmpty()) ? "application/json; charset=utf-8" : str3;
            MediaType mediaType = okhttp3.MediaType.get(type);
            builder.method(method, okhttp3.RequestBody.create(mediaType, contentType));
        } else if ("DELETE".equals(method)) {
            builder.method("DELETE", HttpUtil.emptyBody);
        } else {
            // GET or others default
            builder.method("GET", null);
        }

        Request performScan = builder.build();
        SystemClock.elapsedRealtime();
        OkHttpClient httpClient = (OkHttpClient) this.delegate;
        // try-with-resources closes the response on every path, including the status error.
        try (Response execute = httpClient.newCall(performScan).execute()) {
            // Only codes 200..299 pass. For other codes the body is never read.
            if (200 > execute.code || 300 <= execute.code) {
                throw new IOException("HTTP request failed with code: " + execute.code + ", message: " + execute.message);
            }

            String body = decodeResponse(execute.body.string());

            SystemClock.elapsedRealtime();
            String logString = body;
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
            // Returns the full decoded body, not the 3000-character preview.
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
            // An empty pageDirection is defaulted to "next" and written back into the caller's
            // state.
            String scheduleType = state.pageDirection.isEmpty() ? state.pageDirection = "next" : state.pageDirection;
            builder.appendQueryParameter("scheduletype", scheduleType);
            if ("date".equals(scheduleType)) {
                DateTimeZone timeZone = SportsHelper.getDateTimeZone();
                // A missing label is set to today's date in the helper's zone and stored back into
                // state, so later calls reuse that day.
                if (state.label == null) {
                    state.label = new DateTime(timeZone).toString("yyyy-MM-dd");
                }
                DateTime dateStructure = org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd").parseDateTime(state.label);
                long millis = new DateTime(dateStructure.getYear(), dateStructure.getMonthOfYear(), dateStructure.getDayOfMonth(), 0, 0, timeZone).getMillis();
                // Sent in whole seconds; the division truncates, so 1700000000123 ms becomes
                // "1700000000".
                builder.appendQueryParameter("time", String.valueOf(millis / 1000));
            }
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
            if (state.todayType == 2) {
                builder.appendPath("m3");
                builder.appendPath("match");
                if (state.selectedFilter == null || state.selectedFilter.isEmpty()) {
                    builder.appendPath("todayai");
                    // Type codes 2, 3 and 4 map to inplay, upcoming and ended. Every other code, 1
                    // included, is sent as "unfinished".
                    builder.appendQueryParameter("type", state.todayMatchStatusFilterType == 2 ? "inplay" : state.todayMatchStatusFilterType == 3 ? "upcoming" : state.todayMatchStatusFilterType == 4 ? "ended" : "unfinished");
                } else {
                    builder.appendPath("aifordate");
                    builder.appendPath(state.selectedFilter);
                    builder.appendQueryParameter("type", "all");
                }
                builder.appendQueryParameter("sortby", state.probabilitySort);
                SportsHelper.appendMatchLevel(builder, state, true);
            } else if (state.todayType == 6) {
                // The corner-line list adds isCornerLine=1 and skips appendMatchLevel.
                com.huawei.secure.android.common.ssl.d_2.u(builder, "m3", "match", "today");
                builder.appendQueryParameter("isCornerLine", "1");
                // Here only codes 1 to 4 add a type parameter. Any other code sends no type at
                // all.
                if (state.todayMatchStatusFilterType == 2) builder.appendQueryParameter("type", "inplay");
                if (state.todayMatchStatusFilterType == 3) builder.appendQueryParameter("type", "upcoming");
                if (state.todayMatchStatusFilterType == 4) builder.appendQueryParameter("type", "ended");
                if (state.todayMatchStatusFilterType == 1) builder.appendQueryParameter("type", "unfinished");
                builder.appendQueryParameter("sortby", state.sortField);
            } else {
                com.huawei.secure.android.common.ssl.d_2.u(builder, "m3", "match", "today");
                if (state.todayMatchStatusFilterType == 2) builder.appendQueryParameter("type", "inplay");
                if (state.todayMatchStatusFilterType == 3) builder.appendQueryParameter("type", "upcoming");
                if (state.todayMatchStatusFilterType == 4) builder.appendQueryParameter("type", "ended");
                if (state.todayMatchStatusFilterType == 1) builder.appendQueryParameter("type", "unfinished");
                builder.appendQueryParameter("sortby", state.sortField);
                SportsHelper.appendMatchLevel(builder, state, false);
            }
        }
        final String url = com.huawei.secure.android.common.ssl.d_2.g(builder, "u", builder);

        // ── Delta-poll path for the "Today" list ──
        if (url != null && url.contains("/m3/match/today?")) {
            SharedPreferences prefs = null;
            try {
                prefs = MyApplication.appContext.getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
            } catch (Throwable ignore) { /* default off → normal delta */ }
            boolean includeFacts = prefs != null
                && prefs.getBoolean("pref_match_show_facts", false);
            TodayMatchCache cache = TodayMatchCache.getInstance();
            // Scope to current tab + sort level.
            String scope = "t=" + state.todayMatchStatusFilterType + "|lvl=" + state.sortMode;
            List<String> mfWanted;
            // mfWanted lists the ids in the scope's task map that are missing from its key set. It
            // is empty when facts are off or the scope has no state yet, and the same list is
            // passed to mergeDelta.
            if (includeFacts) {
                // Only ask for ids of this scope we don't already have facts for.
                synchronized (cache) {
                    TaskState ms = (TaskState) cache.scopeStates.get(scope);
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
            // If building the JSON fails, the body becomes "{}". That sends no known ids and no
            // facts request.
            try {
                org.json.JSONObject req = new org.json.JSONObject();
                req.put("known", cache.knownFor(scope));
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
            db.method("POST", RequestBodies.create(jsonType, deltaBody));
            Request deltaReq = db.build();
            String raw = "";
            SystemClock.elapsedRealtime();
            try {
                OkHttpClient dc = (OkHttpClient) this.delegate;
                try (Response dr = dc.newCall(deltaReq).execute()) {
                    ResponseContent content = dr.body;
                    if (content != null) raw = decodeResponse(content.string());
                    SystemClock.elapsedRealtime();
                }
            } catch (Exception ex) {
                com.huawei.secure.android.common.ssl.d_2.B(ex, new StringBuilder("Today delta request failed: "), "corner_debug");
            }

            // An empty body, whether from a network failure or no content, and any parse error
            // both yield a null match list. Callers must treat null as failure. The delta path
            // always reports page 0 of 0.
            if (raw != null && !raw.isEmpty()) {
                try {
                    org.json.JSONObject dj = new org.json.JSONObject(raw);
                    // match-count stat (key "e")
                    MatchCountStat extra = null;
                    // "e" takes precedence over "extra" when both are present.
                    if (dj.has("e")) extra = new MatchCountStat(dj.getJSONObject("e"));
                    else if (dj.has("extra")) extra = new MatchCountStat(dj.getJSONObject("extra"));
                    List<Match> parsed = cache.mergeDelta(scope, mfWanted,
                            dj.optJSONObject("data"));
                    // Every match in one response gets the same timestamp.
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

        OkHttpClient httpClient = ApiSigner.getClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.header("Content-Encoding", "gzip");
        requestBuilder.url(url);
        Request request = requestBuilder.build();
        // If the request throws, the body stays "", and JSONObject("") then fails. That ends in
        // the null-list result rather than an empty list.
        String responseBody = "";
        SystemClock.elapsedRealtime();
        try {
            responseBody = decodeResponse(httpClient.newCall(request).execute().body.string());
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
            // If "pagination" is missing, page and pages are 0 and 0. If it is present but lacks a
            // field, that field defaults to 1.
            if (json.has("pagination")) {
                org.json.JSONObject pag = json.getJSONObject("pagination");
                i = pag.optInt("current", 1);
                i2 = pag.optInt("pages", 1);
            }
            // A missing "data" array, or any match that fails to parse, discards the whole page,
            // including matches already parsed.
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

    public void resumeTimer(MouseInfluenceTracker callback) {
        synchronized (this.owner) {
            if (this.isCurrentRequest(callback)) {
                ChoiceHolder current = (ChoiceHolder) this.cache;
                // Resuming schedules the full duration again, not the time left when it was
                // paused.
                if (current.paused) {
                    current.paused = false;
                    this.scheduleTimeout(current);
                }
            }
        }
    }

    public void scheduleTimeout(ChoiceHolder restartTile) {
        int availableTime = restartTile.duration;
        if (availableTime == -2) {
            return;
        }
        // A duration above 0 is used as milliseconds, -1 gives 1500 ms, and 0 or anything below -2
        // gives 2750 ms. -2 never schedules a timeout.
        int mod = availableTime > 0 ? availableTime : availableTime == -1 ? 1500 : 2750;
        Handler timerHandler = (Handler) this.handler;
        // Drops any earlier timeout for this record, so at most one is pending.
        // removeCallbacksAndMessages matches on the message object.
        timerHandler.removeCallbacksAndMessages(restartTile);
        timerHandler.sendMessageDelayed(Message.obtain(timerHandler, 0, restartTile), mod);
    }

    public Bundle setSavedState(Bundle bundle, String key) {
        HashMap savedStates = (HashMap) this.cache;
        if (bundle != null) {
            return (Bundle) savedStates.put(key, bundle);
        }
        // A null bundle removes the key. Both paths return the previous bundle, or null.
        return (Bundle) savedStates.remove(key);
    }

    /**
     * Promotes the pending record to current and asks its owner to show it.
     */
    public void dispatchPending() {
        ChoiceHolder pending = (ChoiceHolder) this.delegate;
        if (pending != null) {
            // Pending becomes current before the owner is asked to show it. If the target has been
            // collected, current is reset to null and nothing is sent.
            this.cache = pending;
            this.delegate = null;
            MouseInfluenceTracker cv = (MouseInfluenceTracker) pending.target.get();
            if (cv != null) {
                Handler mainHandler = ClickCounter.handler;
                mainHandler.sendMessage(mainHandler.obtainMessage(0, cv.source));
                return;
            }
            this.cache = null;
        }
    }

    public void updatePageAccessibilityActions() {
        ViewPager2 viewPager = (ViewPager2) this.delegate;
        int previousAction = android.R.id.accessibilityActionPageLeft;
        // All four page actions are cleared first, so actions from an earlier orientation, item
        // count or position never linger.
        ViewAccessibility.removeAction(viewPager, android.R.id.accessibilityActionPageLeft);
        ViewAccessibility.notifyChanged(viewPager, 0);
        ViewAccessibility.removeAction(viewPager, android.R.id.accessibilityActionPageRight);
        ViewAccessibility.notifyChanged(viewPager, 0);
        ViewAccessibility.removeAction(viewPager, android.R.id.accessibilityActionPageUp);
        ViewAccessibility.notifyChanged(viewPager, 0);
        ViewAccessibility.removeAction(viewPager, android.R.id.accessibilityActionPageDown);
        ViewAccessibility.notifyChanged(viewPager, 0);
        if (viewPager.getAdapter() != null) {
            int itemCount = viewPager.getAdapter().getItemCount();
            // No actions are added without an adapter, with zero items, or while r is false.
            if (itemCount != 0 && viewPager.r) {
                int orientation = viewPager.getOrientation();
                UserProfileHolder backwardCommand = (UserProfileHolder) this.handler;
                PageForwardCommand forwardCommand = (PageForwardCommand) this.owner;
                if (orientation == 0) {
                    // When g.R() returns 1, left and right swap: next becomes PageLeft and
                    // previous becomes PageRight.
                    boolean rightToLeft = viewPager.g.R() == 1;
                    int nextAction = rightToLeft ? android.R.id.accessibilityActionPageLeft
                            : android.R.id.accessibilityActionPageRight;
                    if (rightToLeft) {
                        previousAction = android.R.id.accessibilityActionPageRight;
                    }
                    // With 5 items, d=0 offers only forward, d=4 only backward, and d=1..3 both.
                    if (viewPager.d < itemCount - 1) {
                        ViewAccessibility.replaceAction(viewPager, new AccessibilityActionSpec(nextAction, null), forwardCommand);
                    }
                    if (viewPager.d > 0) {
                        ViewAccessibility.replaceAction(viewPager, new AccessibilityActionSpec(previousAction, null), backwardCommand);
                    }
                } else {
                    if (viewPager.d < itemCount - 1) {
                        ViewAccessibility.replaceAction(viewPager, new AccessibilityActionSpec(android.R.id.accessibilityActionPageDown, null), forwardCommand);
                    }
                    if (viewPager.d > 0) {
                        ViewAccessibility.replaceAction(viewPager, new AccessibilityActionSpec(android.R.id.accessibilityActionPageUp, null), backwardCommand);
                    }
                }
            }
        }
    }

    @Override
    public boolean onActionItemClicked(ActionModeBase actionMode, MenuItem menuItem) {
        ActionModeWrapper wrapper = getActionModeWrapper(actionMode);
        // The item wrapper is not cached; each click gets a new one.
        MenuItemWrapper itemWrapper = new MenuItemWrapper((Context) this.handler, (SupportMenuItem) menuItem);
        return ((ActionMode.Callback) this.owner).onActionItemClicked(wrapper, itemWrapper);
    }

    @Override
    public boolean onCreateActionMode(ActionModeBase actionMode, MenuBuilder menuBuilder) {
        ActionModeWrapper wrapper = getActionModeWrapper(actionMode);
        SimpleMap menus = (SimpleMap) this.delegate;
        // Menu wrappers are cached per MenuBuilder, so create and prepare hand the callback the
        // same Menu object.
        Menu orDefault = (Menu) menus.getOrDefault(menuBuilder, null);
        if (orDefault == null) {
            orDefault = new MenuWrapper((Context) this.handler, menuBuilder);
            menus.put(menuBuilder, orDefault);
        }
        return ((ActionMode.Callback) this.owner).onCreateActionMode(wrapper, orDefault);
    }

    public synchronized void activate(ResourceKey key, ResourceHolder resource) {
        ResourceReference reference = new ResourceReference(key, resource, (ReferenceQueue) this.cache);
        // A reference already held for the key is emptied and cleared, so cleanupReference returns
        // early for it.
        ResourceReference previous = (ResourceReference) ((HashMap) this.handler).put(key, reference);
        if (previous != null) {
            previous.resource = null;
            previous.clear();
        }
    }

    @Override
    public void onDestroyActionMode(ActionModeBase actionMode) {
        ActionModeWrapper wrapper = getActionModeWrapper(actionMode);
        ((ActionMode.Callback) this.owner).onDestroyActionMode(wrapper);
    }

    public void performWispFusion(Fragment sponsorFragment) {
        // Adding the same fragment twice throws. The check runs before the lock is taken.
        if (((ArrayList) this.owner).contains(sponsorFragment)) {
            throw new IllegalStateException("Fragment already added: " + sponsorFragment);
        }
        synchronized ((ArrayList) this.owner) {
            ((ArrayList) this.owner).add(sponsorFragment);
        }
        sponsorFragment.k = true;
    }

    @Override
    public boolean onPrepareActionMode(ActionModeBase actionMode, MenuBuilder menuBuilder) {
        ActionModeWrapper wrapper = getActionModeWrapper(actionMode);
        SimpleMap menus = (SimpleMap) this.delegate;
        Menu orDefault = (Menu) menus.getOrDefault(menuBuilder, null);
        if (orDefault == null) {
            orDefault = new MenuWrapper((Context) this.handler, menuBuilder);
            menus.put(menuBuilder, orDefault);
        }
        return ((ActionMode.Callback) this.owner).onPrepareActionMode(wrapper, orDefault);
    }

    public boolean sendTimerMessage(ChoiceHolder pHand, int pResultCode) {
        MouseInfluenceTracker pView = (MouseInfluenceTracker) pHand.target.get();
        // Clears any pending timeout before reporting the result with what=1 and arg1 set to the
        // code. If the target is gone, messages are left in place and false is returned.
        if (pView != null) {
            ((Handler) this.handler).removeCallbacksAndMessages(pHand);
            Handler mainHandler = ClickCounter.handler;
            mainHandler.sendMessage(mainHandler.obtainMessage(1, pResultCode, 0, pView.source));
            return true;
        }
        return false;
    }

    public void cancelJob(String jobId) {
        Future<?> future = (Future<?>) ((ConcurrentHashMap) this.cache).remove(jobId);
        if (future != null) {
            // cancel(true) interrupts a running task. An unknown id is a no-op.
            if (!future.isDone()) {
                future.cancel(true);
            }
        }
    }

    /**
     * Drops a collected reference and hands a still cacheable resource back to its listener.
     */
    public void cleanupReference(ResourceReference reference) {
        ResourceValue resource;
        synchronized (this) {
            ((HashMap) this.handler).remove(reference.key);
            // The map entry goes in every case. Only a cacheable reference that still holds its
            // resource is handed on.
            if (!reference.isCacheable || reference.resource == null) {
                return;
            }
            resource = reference.resource;
        }
        // The listener is called outside the lock, so it may call back into this object without
        // deadlocking on its monitor.
        com.bumptech.glide.load.engine.b_2 listener = (com.bumptech.glide.load.engine.b_2) this.delegate;
        ResourceHolder holder = new ResourceHolder(resource, true, false, reference.key, listener);
        listener.d(reference.key, holder);
    }

    public void visitDependencyChain(Object node, ArrayList sorted, HashSet visiting) {
        // Depth-first topological order: dependencies are appended before their dependent. A→B→C
        // yields [C, B, A], and a chain looping back, such as A→B→A, throws.
        if (sorted.contains(node)) {
            return;
        }
        if (visiting.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        visiting.add(node);
        ArrayList orDefault = (ArrayList) ((SimpleMap) this.handler).getOrDefault(node, null);
        if (orDefault != null) {
            int size = orDefault.size();
            for (int i = 0; i < size; i++) {
                visitDependencyChain(orDefault.get(i), sorted, visiting);
            }
        }
        visiting.remove(node);
        sorted.add(node);
    }

    public void iterateElements(String str, String str2, HashMap<String, String> hashMap, HashMap<String, String> hashMap2, HttpTaskDelegate hj) {
        // Any job under the same key is cancelled first. The begin callback is only posted to the
        // main looper, so it may run after the task has started.
        cancelJob(str);
        ((Handler) this.handler).post(new BeginTaskRunnable(hj, str, 0));
        FormPostTask task = new FormPostTask(this, hashMap2, str2, hashMap, hj, str);
        Future future = ((ExecutorService) this.owner).submit(task);
        ((ConcurrentHashMap) this.cache).put(str, future);
    }

    public void executeRequest(String requestKey, String url, String str2, HashMap<String, String> paramMap, String str3, HttpTaskDelegate taskDelegate) {
        executeRequestAdvanced(requestKey, url, str2, paramMap, str3, taskDelegate, null, false);
    }

    /**
     * Execute an HTTP request asynchronously
     */
    public void executeRequestAdvanced(String requestKey, String url, String method, HashMap<String, String> paramMap, String str3, HttpTaskDelegate taskDelegate, Context context, boolean enforceExclusivity) {
        ConcurrentHashMap jobs = (ConcurrentHashMap) this.cache;
        // With exclusivity on, a request whose key still has an unfinished job is dropped
        // entirely, with no begin callback. Otherwise the older job is cancelled and the newest
        // request wins.
        if (enforceExclusivity) {
            Future future = (Future) jobs.get(requestKey);
            if (future != null && !future.isDone()) {
                return;
            }
        }
        cancelJob(requestKey);
        ((Handler) this.handler).post(new BeginTaskRunnable(taskDelegate, requestKey, 1));
        Future<?>[] futureArr = new Future[1];
        HttpTask task = new HttpTask(this, url, method, paramMap, str3, taskDelegate, requestKey, futureArr, context);
        // futureArr[0] is filled only after submit returns, so the task can read null from the
        // array if it inspects it very early.
        jobs.put(requestKey, futureArr[0] = ((ExecutorService) this.owner).submit(task));
    }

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
        // Copies the filter field by field, so edits the UI makes to the original afterwards do
        // not reach the background task. A field added to FilterState must also be copied here, or
        // the task sees its default.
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
        return describeError(e);
    }

    public static boolean isTimeoutException(Exception e) {
        return isTimeout(e);
    }

    /** Synchronous request on the calling thread (HttpTask, FormPostTask). */
    public String executeRequest(String url, String method, HashMap<String, String> headers, String body, String contentType) throws IOException {
        return executeRequestSync(url, method, headers, body, contentType);
    }

    /** Async request: key, url, method, headers, body (a String, or a Map sent as JSON), delegate. */
    public void fetchWithDefaults(String key, String url, String method, Map headers, Object body, HttpTaskDelegate delegate) {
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
        loadDetailAsync(key, callback, filterState, isLoadMore);
    }

    public void cancel(String key) {
        cancelJob(key);
    }

    private static HashMap<String, String> toHeaders(Map headers) {
        return headers == null ? null : new HashMap<String, String>(headers);
    }

    private static String toBody(Object body) {
        if (body == null || body instanceof String) {
            return (String) body;
        }
        return body instanceof Map ? new JSONObject((Map) body).toString() : body.toString();
    }

    @Override
    public void onBeginTask(String s) {
        ((Match) this.owner).getId();
    }

    @Override
    public void onFailure(HttpCallHandle call, IOException e) {
        Log.e("corner_debug", "\u274c AI detail request failed: " + e.getMessage());
        e.printStackTrace();
        Context context = (Context) this.owner;
        // This runs on an HTTP thread, so UI work must go through runOnUiThread. If the owner is
        // not an Activity, the failure is only logged.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new DetailFailureRunnable((ExpandedCouponHolder) this.handler, context, 1));
        }
    }

    @Override
    public boolean onHttpTaskError(Exception e, String s, String s1) {
        Log.e("MatchRecycleAdapter", "Network error saving note", e);
        new Handler(Looper.getMainLooper()).post(new ToastRunnable((Context) this.cache, s1, 0));
        return true;
    }

    @Override
    public void onHttpTaskSuccess(String s, String s1) {
        Context context = (Context) this.cache;
        JSONObject response;
        JSONObject data;
        try {
            response = new JSONObject(s);
            data = response.optJSONObject("data");
        } catch (Exception e) {
            Log.e("MatchRecycleAdapter", "Error parsing save note response", e);
            new Handler(Looper.getMainLooper()).post(new cn.jiguang.commons.a.A_2(context, 5));
            return;
        }
        Match match = (Match) this.owner;
        try {
            if (data != null && data.has(match.getId())) {
                Object value = data.get(match.getId());
                // A null entry for this match posts the 29 action. A JSONObject entry posts the
                // note state. Any other value type returns without posting anything.
                if (value != JSONObject.NULL && value != null) {
                    if (value instanceof JSONObject) {
                        JSONObject item = (JSONObject) value;
                        boolean liked = false;
                        // "ul" counts as true for Boolean true, the string "1" or the integer 1.
                        // Any other type or value leaves it false.
                        if (item.has("ul")) {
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
                        // org.json's optString turns a JSON null into the text "null", so that
                        // literal is treated as no remark.
                        String remark = !"null".equals(ur) ? ur : null;
                        new Handler(Looper.getMainLooper()).post(new NoteStateRunnable(this, match, liked, remark));
                        match.getId();
                    }
                    return;
                }
                match.getId();
                new Handler(Looper.getMainLooper()).post(new UiActionRunnable(this, 29, match));
                return;
            }
            // Only the string "1" or the number 1 count as success. A JSON boolean true reads as
            // "true" and falls through to the failure toast.
            if ("1".equals(response.optString("success", "0"))) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                String note = (String) this.handler;
                mainHandler.post(new DispatchRunnable(this, match, note, 10));
                match.getId();
                return;
            }
            String message = response.optString("message", context.getString(2131953434));
            Log.e("MatchRecycleAdapter", "Save note failed: " + message);
            new Handler(Looper.getMainLooper()).post(new ToastRunnable(context, message, 1));
        } catch (Exception e) {
            Log.e("MatchRecycleAdapter", "Error parsing save note response", e);
            new Handler(Looper.getMainLooper()).post(new cn.jiguang.commons.a.A_2(context, 5));
        }
    }

    @Override
    public void onResponse(HttpCallHandle call, Response response) {
        ExpandedCouponHolder holder = (ExpandedCouponHolder) this.handler;
        Context context = (Context) this.owner;
        PredAi prediction = (PredAi) this.cache;
        try {
            String s = response.body.string();
            if (!s.isEmpty()) {
                char first = s.charAt(0);
                // This check does not skip leading whitespace or test for Base64. If decryption
                // fails, the raw text goes on to JSON parsing, and the outer catch reports the
                // failure.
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
            PredictionUtils.fillPrediction(prediction, new JSONObject(s));
            (prediction.getKeyData() != null ? Integer.valueOf(prediction.getKeyData().size()) : "null").toString();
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

    public Fragment retrieveCosponsorship(String name) {
        U_2 u_2 = (U_2) ((HashMap) this.handler).get(name);
        if (u_2 != null) {
            return u_2.c;
        }
        return null;
    }

    public Fragment findCommittedSponsorship(String name) {
        for (U_2 u_2 : (Collection<U_2>) ((HashMap) this.handler).values()) {
            if (u_2 != null) {
                Fragment fragmentStoreReference = u_2.c;
                // If the name differs, the search recurses into the manager reached through t.c.
                // The first hit in HashMap iteration order is returned, and name must not be null.
                if (!name.equals(fragmentStoreReference.e)) {
                    fragmentStoreReference = fragmentStoreReference.t.c.findCommittedSponsorship(name);
                }
                if (fragmentStoreReference != null) {
                    return fragmentStoreReference;
                }
            }
        }
        return null;
    }

    public ActionModeWrapper getActionModeWrapper(ActionModeBase actionMode) {
        ArrayList wrappers = (ArrayList) this.cache;
        int size = wrappers.size();
        for (int i = 0; i < size; i++) {
            ActionModeWrapper wrapper = (ActionModeWrapper) wrappers.get(i);
            // Wrappers are matched by identity, so one framework action mode always maps to the
            // same wrapper across create, prepare, click and destroy.
            if (wrapper != null && wrapper.base == actionMode) {
                return wrapper;
            }
        }
        ActionModeWrapper created = new ActionModeWrapper((Context) this.handler, actionMode);
        wrappers.add(created);
        return created;
    }

    public ArrayList getActiveStateManagers() {
        ArrayList arrayList = new ArrayList<>();
        for (U_2 u_2 : (Collection<U_2>) ((HashMap) this.handler).values()) {
            if (u_2 != null) {
                arrayList.add(u_2);
            }
        }
        return arrayList;
    }

    public ArrayList getFragmentList() {
        ArrayList arrayList = new ArrayList<>();
        for (U_2 u_2 : (Collection<U_2>) ((HashMap) this.handler).values()) {
            // Slots nulled by removeFragment appear here as null elements. getActiveStateManagers
            // drops them instead.
            arrayList.add(u_2 != null ? u_2.c : null);
        }
        return arrayList;
    }

    public List getFragments() {
        // The emptiness check is unlocked. The copy is made under the lock so callers can iterate
        // it freely; the empty result is immutable.
        if (((ArrayList) this.owner).isEmpty()) return Collections.emptyList();
        synchronized ((ArrayList) this.owner) {
            return new ArrayList<>((ArrayList) this.owner);
        }
    }

    public boolean isCurrentRequest(MouseInfluenceTracker callback) {
        ChoiceHolder current = (ChoiceHolder) this.cache;
        // Compares identity with the weakly held target. A null callback or a collected target
        // never matches.
        return current != null && callback != null && current.target.get() == callback;
    }

    public NetworkTaskManager(SourceNode first, SourceNode second, TargetNode third, TargetNode fourth) {
        this.owner = first;
        this.handler = second;
        this.cache = third;
        this.delegate = fourth;
    }

    public NetworkTaskManager(int kind) {
        // Any kind other than 1, 3, 5, 9 or 11 builds the HTTP setup, including 0 from
        // getInstance.
        switch (kind) {
            case 1:
                // dependency graph
                this.owner = new ObjectPool(10);
                this.handler = new SimpleMap();
                this.cache = new ArrayList<>();
                this.delegate = new HashSet<>();
                return;
            case 3:
                {
                    // reference queue drained on a background executor
                    Executor ioExecutor = Executors.newSingleThreadExecutor(new WorkerThreadFactory(1));
                    this.handler = new HashMap<>();
                    this.cache = new ReferenceQueue<>();
                    this.owner = ioExecutor;
                    // The queue task starts at construction and runs on its own single thread.
                    ioExecutor.execute(new CarouselAutoScroll(5, this));
                    return;
                }
            case 5:
                // added fragments, active state managers, saved states
                this.owner = new ArrayList<>();
                this.handler = new HashMap<>();
                this.cache = new HashMap<>();
                return;
            case 9:
                this.owner = new IndexedMap();
                this.handler = new SparseArray<>();
                this.cache = new LongKeyMap();
                this.delegate = new IndexedMap();
                return;
            case 11:
                {
                    // timeout timer on the main looper
                    this.owner = new Object();
                    Looper mainLooper = Looper.getMainLooper();
                    HandlerCallback callback = new HandlerCallback(2, this);
                    this.handler = new Handler(mainLooper, callback);
                    return;
                }
            default:
                {
                    // HTTP executor and client
                    this.owner = Executors.newFixedThreadPool(4);
                    Looper mainLooper = Looper.getMainLooper();
                    this.handler = new Handler(mainLooper);
                    this.cache = new ConcurrentHashMap<>();
                    this.mainHandler = this.handler;
                    this.activeTasks = this.cache;
                    RequestDispatcher dispatcher = new RequestDispatcher();
                    // Each limit change is followed by promoteAndExecute, so queued calls are
                    // re-checked. The limit of 4 matches the 4-thread pool.
                    synchronized (dispatcher) {
                        dispatcher.maxRequests = 4;
                    }
                    dispatcher.promoteAndExecute();
                    synchronized (dispatcher) {
                        dispatcher.maxRequestsPerHost = 4;
                    }
                    dispatcher.promoteAndExecute();
                    TimeUnit timeUnit = TimeUnit.MINUTES;
                    UserProfileHolder jarReader = new UserProfileHolder(10);
                    OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
                    httpClientBuilder.dispatcher = dispatcher;
                    httpClientBuilder.connectionPool = jarReader;
                    // Interceptors run in the order they are added: 1 first, then 0.
                    ProgressInterceptor terminateInterceptor = new ProgressInterceptor(1);
                    httpClientBuilder.addInterceptor(terminateInterceptor);
                    ProgressInterceptor terminateInterceptor2 = new ProgressInterceptor(0);
                    httpClientBuilder.addInterceptor(terminateInterceptor2);
                    TimeUnit timeUnit2 = TimeUnit.SECONDS;
                    Intrinsics.checkNotNull(timeUnit2, "unit");
                    // Connect, read and write timeouts are all 30 seconds.
                    httpClientBuilder.connectTimeout(30L, timeUnit2);
                    httpClientBuilder.readTimeout(30L, timeUnit2);
                    httpClientBuilder.writeTimeout(30L, timeUnit2);
                    this.delegate = httpClientBuilder.build();
                    return;
                }
        }
    }

    /** Indexes the emoji metadata list: fills the codepoint array and the lookup tree. */
    public NetworkTaskManager(Typeface typeface, FlatVectorTable metadataList) {
        this.delegate = typeface;
        this.owner = metadataList;
        this.cache = new r_2(1024);
        int listOffset = metadataList.offsetOf(6);
        int count;
        // A field offset of 0 means absent and gives a count of 0. Otherwise the int at the field
        // is a relative offset to the vector, whose first int is its length.
        if (listOffset != 0) {
            int vectorPosition = listOffset + metadataList.position;
            int vectorStart = ((ByteBuffer) metadataList.buffer).getInt(vectorPosition) + vectorPosition;
            count = ((ByteBuffer) metadataList.buffer).getInt(vectorStart);
        } else {
            count = 0;
        }
        // Two chars per entry, because a codepoint above 0xFFFF needs a surrogate pair. A BMP
        // codepoint fills only slot i*2 and leaves the next one 0.
        this.handler = new char[count * 2];
        int listOffset2 = metadataList.offsetOf(6);
        int count2;
        if (listOffset2 != 0) {
            int vectorPosition = listOffset2 + metadataList.position;
            int vectorStart = ((ByteBuffer) metadataList.buffer).getInt(vectorPosition) + vectorPosition;
            count2 = ((ByteBuffer) metadataList.buffer).getInt(vectorStart);
        } else {
            count2 = 0;
        }
        for (int i = 0; i < count2; i++) {
            u_2 rasterizer = new u_2(this, i);
            FlatTable item = rasterizer.b();
            int idOffset = item.offsetOf(4);
            int codepoint = idOffset != 0 ? ((ByteBuffer) item.buffer).getInt(idOffset + item.position) : 0;
            Character.toChars(codepoint, (char[]) this.handler, i * 2);
            FlatTable item1 = rasterizer.b();
            int codepointsOffset = item1.offsetOf(16);
            int codepointsLength;
            if (codepointsOffset != 0) {
                int vectorPosition = codepointsOffset + item1.position;
                int vectorStart = ((ByteBuffer) item1.buffer).getInt(vectorPosition) + vectorPosition;
                codepointsLength = ((ByteBuffer) item1.buffer).getInt(vectorStart);
            } else {
                codepointsLength = 0;
            }
            // Each entry must list at least one codepoint.
            com.bumptech.glide.c_2.j("invalid metadata codepoint length", codepointsLength > 0);
            FlatTable item2 = rasterizer.b();
            int codepointsOffset2 = item2.offsetOf(16);
            int codepointsLength2;
            if (codepointsOffset2 != 0) {
                int vectorPosition = codepointsOffset2 + item2.position;
                int vectorStart = ((ByteBuffer) item2.buffer).getInt(vectorPosition) + vectorPosition;
                codepointsLength2 = ((ByteBuffer) item2.buffer).getInt(vectorStart);
            } else {
                codepointsLength2 = 0;
            }
            // Index of the last codepoint; a 2-codepoint sequence gives 1.
            int lastIndex = codepointsLength2 - 1;
            ((r_2) this.cache).a(rasterizer, 0, lastIndex);
        }
    }

    public NetworkTaskManager(Context context, ActionMode.Callback callback) {
        this.handler = context;
        this.owner = callback;
        this.cache = new ArrayList<>();
        this.delegate = new SimpleMap();
    }

    public NetworkTaskManager(ViewPager2 viewPager2) {
        this.delegate = viewPager2;
        // owner is the forward page command and handler the backward one, as
        // updatePageAccessibilityActions casts them.
        this.owner = new PageForwardCommand(this);
        this.handler = new UserProfileHolder(26, this);
    }
}
