/*
 * Acts as a multi-role callback object: the int kind chosen at construction and the object held in
 * target decide which listener interface a given instance actually serves. As the process-wide
 * singleton built by getInstance, it is a logging front end. log sends every message to a primary
 * sink, and messages whose level fits mask 60 also go to a LogWorker running on its own
 * HandlerThread with two swapped buffers. shutdown flushes and tears that worker down. Other
 * instances wrap a screen or manager in target and adapt login, tab, match and HTTP callbacks to
 * it; for example, the background HTTP callback parses banner JSON into pendingBanners and the
 * success callback applies it to the UI. The class lock guards singleton creation, the header
 * write and shutdown.
 */
package app.logging;

import app.alerts.CompleteCallback;
import app.alerts.LoginListener2;
import app.alerts.LoginManager;
import app.alerts.ResponseCallback;
import app.alerts.SportsHelper;
import app.alerts.UiTask;
import app.alerts.ActionHolder;
import app.listeners.DelayedTaskRunnable;
import app.listeners.LoginResponseDelegate;
import app.match.ui.BannerPagerAdapter;
import app.match.ui.UpdateTask;


import androidx.core.view.ViewCompat;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;


import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;


import com.zenlanor.sports.Model.ImageBanner;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.activity.ChangeAvatarActivity;
import com.zenlanor.sports.activity.LoginActivity;
import com.zenlanor.sports.fragment.FragmentDiscover;
import com.zenlanor.sports.fragment.MatchDetailHistoryFragment;
import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PreLoginResultListener;






import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.feature.MatchListener;


import app.http.NetworkTaskManager;

import org.json.JSONArray;
import org.json.JSONObject;




import sdkinfo.SdkInfo;

import com.google.android.material.tabs.TabLayoutMediator;





public final class LogClient implements PreLoginResultListener, AuthUIControlClickListener, TabLayoutMediator.TabConfigurationStrategy, ResponseCallback, LoginListener2, MatchListener, HttpTaskDelegate {
    /**
     * Process-wide logger, created lazily by getInstance and cleared by shutdown; its target holds
     * the LogWorker.
     */
    public static LogClient instance;
    /**
     * Set true when the singleton is built and cleared after log writes the header line.
     */
    public static boolean initialized = false;
    // selects which callback role this instance plays
    public final int kind;
    /**
     * Role-dependent payload that each callback casts to the type it needs: a LogWorker for the
     * logger, a container from the one-int constructor, or the screen or manager an adapter
     * forwards to. A mismatched cast throws ClassCastException.
     */
    public Object target;

    public LogClient(int i, Object target) {
        this.kind = i;
        this.target = target;
    }

    /**
     * Leaves target null; getInstance uses this constructor and then fills target through
     * initTracer.
     */
    public LogClient(int i, boolean c) {
        this.kind = i;
    }

    public LogClient(int i) {
        this.kind = i;
        // Kind 11 gives the 8-byte scratch buffer that updateKey needs, and the default
        // LinkedHashMap is what record writes into; kinds 6, 13 and 17 get other empty containers.
        switch (i) {
            case 6:
                this.target = new HashMap();
                new HashMap();
                return;
            case 11:
                this.target = ByteBuffer.allocate(8);
                return;
            case 13:
                this.target = new ArrayDeque(0);
                return;
            case 17:
                this.target = new ArrayList();
                return;
            default:
                this.target = new LinkedHashMap();
                return;
        }
    }

    /**
     * Runs under the same class lock as creation and the header write, so that header write cannot
     * interleave with teardown. The worker is flushed before close so buffered text is written
     * out, its thread is quit, and both target and instance are cleared so the next getInstance
     * builds a fresh logger.
     */
    public static void shutdown() {
        synchronized (LogClient.class) {
            LogClient logClient = getInstance();
            LogWorker logWorker = (LogWorker) logClient.target;
            if (logWorker != null) {
                logWorker.flush();
                LogWorker worker = (LogWorker) logClient.target;
                worker.close();
                worker.thread.quit();
                logClient.target = null;
            }
            if (instance != null) {
                instance = null;
            }
        }
    }

    /**
     * Each wrapper passes a one-bit level: debug 1, verbose 2, info 4, warn 8, error 16. Only 4, 8
     * and 16 pass the 60 mask in log, so debug and verbose messages reach the primary sink alone.
     */
    public static final void logDebug(String str, String str2) {
        getInstance().log(1, str, str2, null);
    }

    public static final void logVerbose(String str, String str2) {
        getInstance().log(2, str, str2, null);
    }

    public static final void logInfo(String str, String str2) {
        getInstance().log(4, str, str2, null);
    }

    public static final void logWarn(String str, String str2) {
        getInstance().log(8, str, str2, null);
    }

    public static final void logError(String str, String str2) {
        getInstance().log(16, str, str2, null);
    }

    public static final void logErrorWithThrowable(String str, String str2, Throwable th) {
        getInstance().log(16, str, str2, th);
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the logger exists, and the
     * inner test stops two threads that both saw null from each making a logger. initialized is
     * set after initTracer, so the first log call finds a worker ready for the header.
     */
    public static LogClient getInstance() {
        if (instance == null) {
            synchronized (LogClient.class) {
                if (instance == null) {
                    LogClient logClient = new LogClient(0, false);
                    instance = logClient;
                    logClient.initTracer();
                    initialized = true;
                }
            }
        }
        return instance;
    }

    public void initTracer() {
        // The worker double-buffers: writeBuffer receives new text while flushBuffer is the other
        // LogBuffer, and charBuffer is sized to the configured buffer size.
        int i = LogConstants.bufferSize;
        TracerConfig tracerConfig = new TracerConfig();
        tracerConfig.bufferSize = i;
        LogWorker worker = new LogWorker();
        worker.swapped = false;
        worker.config = tracerConfig;
        worker.firstBuffer = new LogBuffer();
        worker.secondBuffer = new LogBuffer();
        worker.writeBuffer = worker.firstBuffer;
        worker.flushBuffer = worker.secondBuffer;
        worker.charBuffer = new char[tracerConfig.bufferSize];
        HandlerThread handlerThread = new HandlerThread("OpenSDK.Client.File.Tracer", 10);
        worker.thread = handlerThread;
        handlerThread.start();
        // The Handler is made only when the thread is running and has a looper; otherwise handler
        // stays null. The worker itself is the Handler.Callback, so its messages are handled on
        // that thread.
        if (handlerThread.isAlive() && handlerThread.getLooper() != null) {
            worker.handler = new Handler(handlerThread.getLooper(), worker);
        }
        this.target = worker;
    }

    /**
     * Only codes 0 to 6 are kept, keyed by the current millisecond. Two calls in the same
     * millisecond share a key, so the later code replaces the earlier one.
     */
    public void record(int i) {
        if (i >= 0 && i <= 6) {
            ((LinkedHashMap) this.target).put(System.currentTimeMillis(), i);
        }
    }

    public void log(int i, String str, String str2, Throwable th) {
        // the SDK header line is written once, before the first message
        if (initialized) {
            // If the header is empty, the flag stays set and the header is tried again on the next
            // call.
            String l = SdkInfo.header();
            if (!TextUtils.isEmpty(l)) {
                String str4 = com.huawei.secure.android.common.ssl.AppHelpers.concat(l, " SDK_VERSION:3.5.17.lite");
                synchronized (LogClient.class) {
                    LogWorker headerWorker = (LogWorker) this.target;
                    // When shutdown has cleared the worker, this return also skips the message
                    // being logged.
                    if (headerWorker == null) {
                        return;
                    }
                    String str3 = "openSDK_LOG";
                    LogSinks.primary.publish(32, Thread.currentThread(), System.currentTimeMillis(), str3, str4, null);
                    headerWorker.publish(32, Thread.currentThread(), System.currentTimeMillis(), str3, str4, null);
                    initialized = false;
                }
            }
        }
        Thread currentThread2 = Thread.currentThread();
        long currentTimeMillis2 = System.currentTimeMillis();
        // Every message reaches the primary sink whatever its level; the worker below gets only
        // some.
        LogSinks.primary.publish(i, currentThread2, currentTimeMillis2, str, str2, th);
        int i2 = LogConstants.bufferSize;
        // A level passes when all its bits lie in 60 (4, 8, 16 and 32): 8 & 60 = 8 passes, while 2
        // & 60 = 0 fails. LogHandler.publish then checks the worker's own level mask as well.
        if (i == (i & 60)) {
            LogHandler handler = (LogWorker) this.target;
            if (handler == null) {
                return;
            }
            handler.publish(i, Thread.currentThread(), System.currentTimeMillis(), str, str2, th);
        }
    }

    @Override
    public void onLike(Match match) {
        // Posting to the main looper lets these listener calls arrive on any thread while the UI
        // work runs on the main thread.
        new Handler(Looper.getMainLooper()).post(new UpdateTask(this, 0, match));
    }

    @Override
    public void onLikeChanged(Match match, boolean z) {
        new Handler(Looper.getMainLooper()).post(new UiTask(4, this, match, z));
    }

    /**
     * Feeds the key bytes, then the Long's eight bytes in ByteBuffer's default big-endian order,
     * into the digest; for 1L those are seven zero bytes and then 1. The shared buffer from the
     * kind 11 constructor is locked and rewound to position 0, so concurrent callers cannot
     * interleave and putLong always fills the whole array.
     */
    public void updateKey(byte[] keyBytes, Object value, MessageDigest digest) {
        Long number = (Long) value;
        digest.update(keyBytes);
        synchronized ((ByteBuffer) this.target) {
            ((Buffer) (ByteBuffer) this.target).position(0);
            digest.update(((ByteBuffer) this.target).putLong(number.longValue()).array());
        }
    }

    @Override
    public void onConfigureTab(com.google.android.material.tabs.TabLayout.Tab tab, int position) {
        MatchDetailHistoryFragment fragment = (MatchDetailHistoryFragment) this.target;
        Context context = fragment.requireContext();
        // Positions 0 to 3 each get their own string resource as a label; any other position gets
        // an empty label.
        tab.setText(position != 0
                ? position != 1 ? position != 2 ? position != 3 ? "" : context.getString(2131954781) : context.getString(2131954782)
                : context.getString(2131954783) : context.getString(2131954780));
    }

    @Override // com.mobile.auth.gatewayauth.AuthUIControlClickListener
    public void onClick(String data, Context context, String source) {
        LoginManager loginManager = (LoginManager) this.target;
        switch (data) {
            case "600000":
                return;
            case "600001":
                loginManager.pageVisible = true;
                return;
            case "700000":
            case "700001":
            case "700011":
                loginManager.pageVisible = false;
                loginManager.authHelper.quitLoginPage();
                if (loginManager.listener != null) {
                    loginManager.listener.onLoginCancel();
                }
                return;
            case "700003":
            case "700004":
                return;
            default:
                Log.w("AliyunOneClickLogin", "⚠️ Unknown binding UI click code: " + data);
                return;
        }
    }

    /**
     * Success and failure both call onComplete, so the waiting code goes on whatever the pre-login
     * outcome.
     */
    @Override // com.mobile.auth.gatewayauth.PreLoginResultListener
    public void onTokenSuccess(String vendorKey) {
        ((CompleteCallback) this.target).onComplete();
    }

    @Override // com.mobile.auth.gatewayauth.PreLoginResultListener
    public void onTokenFailed(String vendorKey, String token) {
        Log.w("AliyunOneClickLogin", "⚠️ Pre-login failed - VendorId: " + vendorKey + ", Error: " + token);
        ((CompleteCallback) this.target).onComplete();
    }

    @Override // com.zenlanor.sports.wb.HttpTaskDelegate
    public void onHttpTaskSuccess(String tag, String result) {
        // Kind 23 hands the callback to a new ActionHolder. Otherwise target is a
        // FragmentDiscover, and this applies the banners that onHttpTaskSuccessBackground left in
        // pendingBanners; with none pending, nothing changes.
        if (this.kind == 23) { new ActionHolder(2, this).onHttpTaskSuccess(tag, result); return; }
        FragmentDiscover frag = (FragmentDiscover) this.target;
        List<ImageBanner> banners = frag.pendingBanners;
        if (banners != null) {
            frag.bannerList = banners;
            BannerPagerAdapter adapter = frag.bannerAdapter;
            if (adapter != null) {
                // The adapter's own list is refilled in place rather than replaced, then the
                // adapter is notified.
                List list = adapter.banners;
                list.clear();
                list.addAll(banners);
                adapter.notifyDataSetChanged();
            }
            View view = frag.bannerIndicator;
            if (view != null) {
                view.setVisibility(banners.isEmpty() ? View.GONE : View.VISIBLE);
            }
            int size = banners.size();
            ViewGroup indicators = frag.bannerDots;
            if (indicators != null) {
                indicators.removeAllViews();
                // Dots appear only for two or more banners: one 6dp square per banner with 3dp
                // side gaps, the first drawn with the selected background. Three banners give
                // three dots with the first highlighted.
                if (size > 1) {
                    frag.bannerDots.setVisibility(View.VISIBLE);
                    for (int i = 0; i < size; i++) {
                        View view2 = new View(frag.getContext());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(frag.dpToPx(6), frag.dpToPx(6));
                        layoutParams.setMargins(frag.dpToPx(3), 0, frag.dpToPx(3), 0);
                        view2.setLayoutParams(layoutParams);
                        view2.setBackgroundResource(i == 0 ? 2131231037 : 2131231038);
                        frag.bannerDots.addView(view2);
                    }
                } else {
                    frag.bannerDots.setVisibility(View.GONE);
                }
            }
            // The position resets to 0 to match the pager being moved to the first page without
            // animation.
            frag.bannerPosition = 0;
            if (frag.bannerPager != null && !banners.isEmpty()) {
                frag.bannerPager.setCurrentItem(0, false);
            }
            if (frag.bannerHandler == null) {
                frag.bannerHandler = new Handler(Looper.getMainLooper());
            }
            // Any running rotation is cancelled first so that only one rotator is posted. A new
            // one starts only for two or more banners, after getStayDuration.
            DelayedTaskRunnable pending = frag.bannerRotator;
            if (pending != null) {
                frag.bannerHandler.removeCallbacks(pending);
                frag.bannerRotator = null;
            }
            List<ImageBanner> list2 = frag.bannerList;
            if (list2 != null && list2.size() >= 2) {
                DelayedTaskRunnable task = new DelayedTaskRunnable(2, frag);
                frag.bannerRotator = task;
                frag.bannerHandler.postDelayed(task, frag.getStayDuration());
            }
            // Clearing pendingBanners makes a repeated success call a no-op until new data is
            // parsed.
            frag.pendingBanners = null;
        }
    }

    @Override // com.zenlanor.sports.wb.HttpTaskDelegate
    public void onHttpTaskSuccessBackground(String result, String tag) {
        // Parses the banner JSON into pendingBanners for onHttpTaskSuccess to apply. Only success
        // equal to 1 is accepted, and a missing data array gives an empty list, which later hides
        // the indicator. Entries that fail to parse or have a null or empty imageUrl are skipped.
        // On any other response, or on a parse exception, pendingBanners keeps its previous value.
        if (this.kind == 23) return;
        try {
            JSONObject object = new JSONObject(result);
            int i = 0;
            if (object.optInt("success", 0) == 1) {
                JSONArray array = object.optJSONArray("data");
                ArrayList list = new ArrayList<>();
                if (array != null) {
                    for (; i < array.length(); i++) {
                        ImageBanner banner = ImageBanner.parse(array.optJSONObject(i));
                        if (banner != null) {
                            String imageUrl = banner.imageUrl;
                            if (imageUrl != null && !imageUrl.isEmpty()) {
                                list.add(banner);
                            }
                        }
                    }
                }
                ((FragmentDiscover) this.target).pendingBanners = list;
                return;
            }
        } catch (Exception e) {
            Log.e("FragmentDiscover", "Failed to parse discover banners", e);
        }
    }

    @Override // com.zenlanor.sports.wb.HttpTaskDelegate
    public void onBeginTask(String tag) {
    }

    @Override // com.zenlanor.sports.wb.HttpTaskDelegate
    public boolean onHttpTaskError(Exception exception, String url, String tag) {
        // Kind 23 defers to a new ActionHolder for the result; otherwise the error is only logged
        // and true is returned.
        if (this.kind == 23) return new ActionHolder(2, this).onHttpTaskError(exception, url, tag);
        Log.e("FragmentDiscover", "Failed to load discover banners", exception);
        return true;
    }

    @Override
    public void onFailure(String result) {
        // The upload buttons are re-enabled before the short toast shows the failure text.
        int mode = ChangeAvatarActivity.DEFAULT_TAB;
        ChangeAvatarActivity activity = (ChangeAvatarActivity) this.target;
        activity.updateButtons(true);
        Toast.makeText(activity, result, 0).show();
    }

    @Override
    public void onSuccess(String result) {
        int mode = ChangeAvatarActivity.DEFAULT_TAB;
        ((ChangeAvatarActivity) this.target).uploadAvatar(result);
    }

    @Override
    public void onLoginCancel() {
    }

    @Override
    public void onLoginSuccess(String token) {
        // The login button is disabled and relabelled so it cannot be pressed again while the
        // request runs. The token is sent as the single access_token parameter to the signed
        // m3/user/phone_login URL, and LoginResponseDelegate kind 2 handles the reply.
        LoginActivity activity = (LoginActivity) this.target;
        activity.btnLogin.setEnabled(false);
        activity.btnLogin.setText("\u9a8c\u8bc1\u4e2d...");
        Uri.Builder builder = new Uri.Builder();
        SportsHelper.applyBaseUrl(builder);
        builder.appendPath("m3").appendPath("user").appendPath("phone_login");
        String url = SportsHelper.signUrl(builder);
        HashMap params = com.huawei.secure.android.common.ssl.AppHelpers.singleEntryMap("access_token", token);
        NetworkTaskManager.getInstance().request("aliyun_login", url, null, params, new LoginResponseDelegate(activity, 2));
    }

    @Override
    public void onLoginError2(String message) {
        // Logs the message and shows a short fixed toast; the login button is not touched here.
        Log.e("LoginActivity", "\u274c onLoginFailed callback received: ".concat(message));
        Toast.makeText((LoginActivity) this.target, "\u4e00\u952e\u767b\u5f55\u5931\u8d25", 0).show();
    }
}
