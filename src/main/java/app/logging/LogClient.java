package app.logging;

import app.alerts.ApiUrls;
import app.alerts.CompleteCallback;
import app.alerts.LoginListener2;
import app.alerts.LoginManager;
import app.alerts.ResponseCallback;
import app.alerts.UiTask;

import encoding.Encoder;
import encoding.KeyUpdater;

import androidx.core.view.ViewCompat;

import viewsupport.CornerStatsHolder;
import viewsupport.InsetsBuilder;
import viewsupport.InsetsBuilder29;
import viewsupport.InsetsBuilder30;
import viewsupport.InsetsListener;
import viewsupport.LegacyInsetsBuilder;
import viewsupport.MenuProviderEntry;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import loading.AssetFetcherFactory;
import loading.Loader;
import loading.LoaderFactory;
import loading.LoaderRegistry;
import loading.StreamLoader;
import loading.UriFetcherFactory;
import loading.UriLoader;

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
import androidx.fragment.app.J_2;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.N_2;
import androidx.fragment.app.Fragment;

import colors.ColorLookup;

import com.zenlanor.sports.Model.ImageBanner;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.activity.ChangeAvatarActivity;
import com.zenlanor.sports.activity.LoginActivity;
import com.zenlanor.sports.fragment.FragmentDiscover;
import com.zenlanor.sports.fragment.MatchDetailHistoryFragment;
import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PreLoginResultListener;

import compat.CompatDelegate;
import compat.MenuBarBridge;
import compat.WindowCallback2;

import events.EventListener;

import geometry.InsetValues;

import helpers.Hex;

import holders.Holder;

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

import menus.MenuCallback;
import menus.MenuModel;

import app.http.NetworkTaskManager;

import org.json.JSONArray;
import org.json.JSONObject;

import pool.PooledKey;

import registry.EncoderEntry;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import sdkinfo.SdkInfo;

import com.google.android.material.tabs.TabLayoutMediator;

import tasks.ActivityCallback;
import tasks.FragmentTask;

import text.TextViewHelper;

import ui.BannerAdapter;
import ui.MatchTask;

import widgets.FitWindowsApi29;
import widgets.FitWindowsCompat;
import widgets.MenuItemListener;
import widgets.OverflowPresenter;
import widgets.ToolbarItemListener;

/**
 * Each instance plays one callback role. target holds that role's object, and its type depends on
 * the constructor and kind used, so calling a method meant for another role fails with
 * ClassCastException. Methods shared by several roles switch on kind.
 */
public final class LogClient implements PreLoginResultListener, AuthUIControlClickListener, UriFetcherFactory, AssetFetcherFactory, LoaderFactory, KeyUpdater, ActivityResultCallback, InsetsListener, MenuCallback, TabLayoutMediator.TabConfigurationStrategy, ResponseCallback, LoginListener2, MatchListener, HttpTaskDelegate, EventListener {
    public static LogClient instance;
    public static boolean initialized = false;
    // selects which callback role this instance plays
    public final int kind;
    public Object target;

    public LogClient(int i, Object target) {
        this.kind = i;
        this.target = target;
    }

    /**
     * Leaves target null; the singleton fills it in initTracer.
     */
    public LogClient(int i, boolean c) {
        this.kind = i;
    }

    public LogClient(TextView tvStats) {
        this.kind = 14;
        this.target = new TextViewHelper(tvStats);
    }

    /**
     * Kind picks the container. 11 gets an 8-byte buffer for one long in updateKey, 13 the key
     * pool for release, 17 the list read by findEncoder, and any unlisted kind a LinkedHashMap for
     * record.
     */
    public LogClient(int i) {
        this.kind = i;
        switch (i) {
            case 6:
                this.target = new HashMap();
                new HashMap();
                return;
            case 11:
                this.target = ByteBuffer.allocate(8);
                return;
            case 13:
                char[] cArr = Hex.DIGITS;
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
     * Order matters: pending lines are flushed before the worker closes and its thread quits.
     * Clearing target makes later log calls on this object skip the file. Clearing instance lets
     * the next getInstance build a fresh client that writes the header again.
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
     * Levels are bit flags: debug 1, verbose 2, info 4, warn 8, error 16. All go to the primary
     * sink; only info, warn and error also reach the file worker.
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
     * The check is repeated inside the class lock so two racing callers still build only one
     * client.
     */
    public static LogClient getInstance() {
        if (instance == null) {
            synchronized (LogClient.class) {
                if (instance == null) {
                    LogClient logClient = new LogClient(0, false);
                    // instance is set before initTracer runs, so log must cope with a null target.
                    instance = logClient;
                    logClient.initTracer();
                    // Arms the one-time header line written by the next log call.
                    initialized = true;
                }
            }
        }
        return instance;
    }

    /**
     * Two buffers let one take new lines while the other is flushed; writing starts on the first.
     */
    public void initTracer() {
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
        // Priority 10 is the background thread priority.
        HandlerThread handlerThread = new HandlerThread("OpenSDK.Client.File.Tracer", 10);
        worker.thread = handlerThread;
        handlerThread.start();
        // If the thread has no looper, handler stays null.
        if (handlerThread.isAlive() && handlerThread.getLooper() != null) {
            worker.handler = new Handler(handlerThread.getLooper(), worker);
        }
        this.target = worker;
    }

    /**
     * Only codes 0 to 6 are kept. Entries are keyed by time in milliseconds, so two records in the
     * same millisecond keep only the later code, at the earlier entry's position.
     */
    public void record(int i) {
        if (i >= 0 && i <= 6) {
            ((LinkedHashMap) this.target).put(System.currentTimeMillis(), i);
        }
    }

    public void log(int i, String str, String str2, Throwable th) {
        // the SDK header line is written once, before the first message
        if (initialized) {
            String l = SdkInfo.header();
            // If the header is empty, initialized stays true and the header is tried again on the
            // next call.
            if (!TextUtils.isEmpty(l)) {
                String str4 = com.huawei.secure.android.common.ssl.d_2.j(l, " SDK_VERSION:3.5.17.lite");
                // With no worker, the call returns before the message itself is published
                // anywhere.
                if ((LogWorker) this.target == null) {
                    return;
                }
                String str3 = "openSDK_LOG";
                // Level 32 is used only for the header, and it passes the file mask.
                LogSinks.primary.publish(32, Thread.currentThread(), System.currentTimeMillis(), str3, str4, null);
                ((LogWorker) this.target).publish(32, Thread.currentThread(), System.currentTimeMillis(), str3, str4, null);
                initialized = false;
            }
        }
        Thread currentThread2 = Thread.currentThread();
        long currentTimeMillis2 = System.currentTimeMillis();
        LogSinks.primary.publish(i, currentThread2, currentTimeMillis2, str, str2, th);
        int i2 = LogConstants.bufferSize;
        // Mask 60 is 4+8+16+32. Error 16 gives 16 & 60 = 16 and passes; debug 1 gives 0 and stays
        // out of the file.
        if (i == (i & 60)) {
            LogHandler handler = (LogWorker) this.target;
            if (handler == null) {
                return;
            }
            handler.publish(i, Thread.currentThread(), System.currentTimeMillis(), str, str2, th);
        }
    }

    @Override
    public void onMatchUpdated(Match match) {
        new Handler(Looper.getMainLooper()).post(new MatchTask(this, 0, match));
    }

    @Override
    public void onMatchChanged(Match match, boolean z) {
        new Handler(Looper.getMainLooper()).post(new UiTask(4, this, match, z));
    }

    /**
     * Results are matched to the most recently recorded request (pollLast). If none is recorded,
     * or the fragment for the stored id is gone, the result is logged and dropped.
     */
    @Override
    public void onActivityResult(Object result) {
        ActivityResult outcome = (ActivityResult) result;
        FragmentManager manager = (N_2) this.target;
        J_2 info = (J_2) manager.C.pollLast();
        if (info == null) {
            Log.w("FragmentManager", "No Activities were started for result for " + this);
            return;
        }
        String who = info.a;
        Fragment fragment = manager.c.q(who);
        if (fragment == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + who);
            return;
        }
        int resultCode = outcome.getResultCode();
        fragment.onActivityResult(info.b, resultCode, outcome.getData());
    }

    /**
     * The digest gets the given bytes, then the long as 8 big-endian bytes; for example, 1 adds 00
     * 00 00 00 00 00 00 01.
     */
    @Override
    public void updateKey(byte[] keyBytes, Object value, MessageDigest digest) {
        Long number = (Long) value;
        digest.update(keyBytes);
        // All callers share the 8-byte buffer, so the reset and the write happen under its lock.
        // Position must be back at 0, because a second putLong at position 8 would overflow.
        synchronized ((ByteBuffer) this.target) {
            ((Buffer) (ByteBuffer) this.target).position(0);
            digest.update(((ByteBuffer) this.target).putLong(number.longValue()).array());
        }
    }

    @Override
    public com.bumptech.glide.load.data.e_2 fetcherForUri(Uri uri) {
        return new com.bumptech.glide.load.data.a_2((ContentResolver) this.target, uri, 0);
    }

    @Override
    public com.bumptech.glide.load.data.e_2 fetcherForAsset(AssetManager manager, String path) {
        return new com.bumptech.glide.load.data.j_2(manager, path, 0);
    }

    /**
     * Positions 0 to 3 get a string label; any other position gets an empty one.
     */
    @Override
    public void onConfigureTab(com.google.android.material.tabs.TabLayout.Tab tab, int position) {
        MatchDetailHistoryFragment fragment = (MatchDetailHistoryFragment) this.target;
        Context context = fragment.requireContext();
        tab.setText(position != 0
                ? position != 1 ? position != 2 ? position != 3 ? "" : context.getString(2131954781) : context.getString(2131954782)
                : context.getString(2131954783) : context.getString(2131954780));
    }

    /**
     * The three close codes hide the page, clear pageVisible and report a cancel to the listener.
     * The other listed codes are ignored, and any code not listed is only logged.
     */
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
     * Success and failure both call onComplete, so the caller proceeds whatever the pre-login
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

    /**
     * Kind 16 either closes panel 108 or opens it, but only after onPreparePanel returns true.
     */
    @Override
    public void onMenuModeChange(MenuModel menu) {
        switch (this.kind) {
            case 16: {
                MenuBarBridge bridge = (MenuBarBridge) this.target;
                boolean overflowShowing = bridge.wrapper.toolbar.p();
                WindowCallback2 callback = bridge.callback;
                if (overflowShowing) {
                    callback.onPanelClosed(108, menu);
                } else if (callback.onPreparePanel(0, null, menu)) {
                    callback.onMenuOpened(108, menu);
                }
                return;
            }
            case 19: {
                MenuCallback menuCallback = ((ActionMenuView) this.target).v;
                if (menuCallback != null) {
                    menuCallback.onMenuModeChange(menu);
                }
                return;
            }
            // Menu providers are notified only when there is no overflow presenter or its overflow
            // is not showing. toolbar.O, when set, is told either way.
            default: {
                Toolbar toolbar = (Toolbar) this.target;
                OverflowPresenter presenter = toolbar.a.t;
                if (presenter == null || !presenter.isOverflowShowing()) {
                    for (MenuProviderEntry entry : (CopyOnWriteArrayList<MenuProviderEntry>) toolbar.G.b) {
                        ((androidx.fragment.app.F_2) entry).a.s();
                    }
                }
                LogClient callback = toolbar.O;
                if (callback != null) {
                    callback.onMenuModeChange(menu);
                }
                return;
            }
        }
    }

    /**
     * Only kind 19 can report an item as handled; the other kinds always return false.
     */
    @Override
    public boolean onMenuItemSelected(MenuModel menu, MenuItem item) {
        switch (this.kind) {
            case 16:
                return false;
            // The toolbar's own check runs first; the window callback is asked only when that
            // check returns false.
            case 19: {
                boolean z = false;
                MenuItemListener listener = ((ActionMenuView) this.target).A;
                if (listener != null) {
                    Toolbar toolbar = (Toolbar) ((Holder) listener).value;
                    if (toolbar.G.a()) {
                        z = true;
                    } else {
                        ToolbarItemListener itemListener = toolbar.I_3;
                        if (itemListener != null) {
                            if (((MenuBarBridge) ((Holder) itemListener).value).callback.wrapped.onMenuItemSelected(0, item)) {
                                z = true;
                            }
                        }
                    }
                }
                return z;
            }
            default: {
                LogClient callback = ((Toolbar) this.target).O;
                return false;
            }
        }
    }

    /**
     * Applies the list left in pendingBanners and clears it at the end, so each parsed list is
     * applied once. With none pending, nothing changes.
     */
    @Override // com.zenlanor.sports.wb.HttpTaskDelegate
    public void onHttpTaskSuccess(String tag, String result) {
        FragmentDiscover frag = (FragmentDiscover) this.target;
        List<ImageBanner> banners = frag.pendingBanners;
        if (banners != null) {
            frag.banners = banners;
            BannerAdapter adapter = frag.bannerAdapter;
            if (adapter != null) {
                List list = adapter.items;
                list.clear();
                list.addAll(banners);
                adapter.refresh();
            }
            View view = frag.bannerContainer;
            if (view != null) {
                view.setVisibility(banners.isEmpty() ? View.GONE : View.VISIBLE);
            }
            int size = banners.size();
            ViewGroup indicators = frag.indicatorLayout;
            if (indicators != null) {
                indicators.removeAllViews();
                // Dots appear only for two or more banners. Each is 6 dp with 3 dp on each side,
                // and only the first gets the first background.
                if (size > 1) {
                    frag.indicatorLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < size; i++) {
                        View view2 = new View(frag.getContext());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(frag.dpToPx(6), frag.dpToPx(6));
                        layoutParams.setMargins(frag.dpToPx(3), 0, frag.dpToPx(3), 0);
                        view2.setLayoutParams(layoutParams);
                        view2.setBackgroundResource(i == 0 ? 2131231037 : 2131231038);
                        frag.indicatorLayout.addView(view2);
                    }
                } else {
                    frag.indicatorLayout.setVisibility(View.GONE);
                }
            }
            frag.currentIndex = 0;
            if (frag.bannerPager != null && !banners.isEmpty()) {
                frag.bannerPager.setCurrentItem(0, false);
            }
            if (frag.autoScrollHandler == null) {
                frag.autoScrollHandler = new Handler(Looper.getMainLooper());
            }
            // Any earlier auto-scroll is cancelled first, so at most one is pending. A new one is
            // posted only for two or more banners.
            FragmentTask pending = frag.autoScrollTask;
            if (pending != null) {
                frag.autoScrollHandler.removeCallbacks(pending);
                frag.autoScrollTask = null;
            }
            List<ImageBanner> list2 = frag.banners;
            if (list2 != null && list2.size() >= 2) {
                FragmentTask task = new FragmentTask(2, frag);
                frag.autoScrollTask = task;
                frag.autoScrollHandler.postDelayed(task, frag.autoScrollDelay());
            }
            frag.pendingBanners = null;
        }
    }

    /**
     * Only a response with success == 1 is stored. A failed parse or any other value leaves
     * pendingBanners as it was. Banners that fail to parse or have no image URL are dropped, so an
     * empty list hides the banner area.
     */
    @Override // com.zenlanor.sports.wb.HttpTaskDelegate
    public void onHttpTaskSuccessBackground(String result, String tag) {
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
        Log.e("FragmentDiscover", "Failed to load discover banners", exception);
        return true;
    }

    @Override
    public void resolveUrl(String result) {
        int mode = ChangeAvatarActivity.requestMode;
        ChangeAvatarActivity activity = (ChangeAvatarActivity) this.target;
        activity.updateButtons(true);
        Toast.makeText(activity, result, 0).show();
    }

    @Override
    public void onSuccess(String result) {
        int mode = ChangeAvatarActivity.requestMode;
        ((ChangeAvatarActivity) this.target).applyAvatar(result);
    }

    @Override
    public void onLoginCancel() {
    }

    @Override
    public void onLoginSuccess(String token) {
        LoginActivity activity = (LoginActivity) this.target;
        // The button is disabled and relabelled before the request is sent.
        activity.loginButton.setEnabled(false);
        activity.loginButton.setText("\u9a8c\u8bc1\u4e2d...");
        Uri.Builder builder = new Uri.Builder();
        ApiUrls.appendHost(builder);
        builder.appendPath("m3").appendPath("user").appendPath("phone_login");
        String url = ApiUrls.build(builder);
        HashMap params = com.huawei.secure.android.common.ssl.d_2.r("access_token", token);
        NetworkTaskManager.getInstance().request("aliyun_login", url, null, params, new ActivityCallback(activity, 2));
    }

    @Override
    public void onLoginFailed(String message) {
        Log.e("LoginActivity", "\u274c onLoginFailed callback received: ".concat(message));
        Toast.makeText((LoginActivity) this.target, "\u4e00\u952e\u767b\u5f55\u5931\u8d25", 0).show();
    }

    /**
     * The first entry whose class equals dataClass or is a supertype of it wins, so registration
     * order decides between overlapping entries. Returns null if none match.
     */
    public synchronized Encoder findEncoder(Class dataClass) {
        int size = ((ArrayList) this.target).size();
        for (int i = 0; i < size; i++) {
            EncoderEntry entry = (EncoderEntry) ((ArrayList) this.target).get(i);
            if (entry.dataClass.isAssignableFrom(dataClass)) {
                return entry.encoder;
            }
        }
        return null;
    }

    /**
     * Places modeView below the system insets the decor would fit, and keeps a status guard view
     * of the same height behind it. When that guard fills the top inset, the returned insets have
     * the top removed.
     */
    @Override
    public WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat insets) {
        WindowInsetsCompat result = insets;
        int originalTop = insets.getSystemWindowInsetTop();
        CompatDelegate delegate = (CompatDelegate) this.target;
        int consumedTop = insets.getSystemWindowInsetTop();
        View modeView = delegate.modeView;
        int guardShown;
        if (modeView != null && modeView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) delegate.modeView.getLayoutParams();
            int changed;
            if (delegate.modeView.isShown()) {
                // Rects are allocated once and reused on later passes.
                if (delegate.insetsRect == null) {
                    delegate.insetsRect = new Rect();
                    delegate.localRect = new Rect();
                }
                Rect insetsRect = delegate.insetsRect;
                Rect localRect = delegate.localRect;
                insetsRect.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
                ViewGroup group = delegate.decorGroup;
                // API 29 and up use the helper; older versions call the hidden View method through
                // reflection.
                if (Build.VERSION.SDK_INT >= 29) {
                    boolean lookedUp = FitWindowsCompat.lookedUp;
                    FitWindowsApi29.compute(group, insetsRect, localRect);
                } else {
                    // the hidden View method is looked up once and cached
                    if (!FitWindowsCompat.lookedUp) {
                        // lookedUp is set before the lookup, so a failed lookup is never retried.
                        FitWindowsCompat.lookedUp = true;
                        try {
                            Class[] types = {Rect.class, Rect.class};
                            if (!(FitWindowsCompat.method = View.class.getDeclaredMethod("computeFitSystemWindows", types)).isAccessible()) {
                                FitWindowsCompat.method.setAccessible(true);
                            }
                        } catch (NoSuchMethodException e) {
                            // method unavailable: insets are left unadjusted
                        }
                    }
                    Method method = FitWindowsCompat.method;
                    if (method != null) {
                        try {
                            method.invoke(group, insetsRect, localRect);
                        } catch (Exception e) {
                            // insets are left unadjusted
                        }
                    }
                }
                int top = insetsRect.top;
                int left = insetsRect.left;
                int right = insetsRect.right;
                ViewGroup decor = delegate.decorGroup;
                WindowInsetsCompat rootInsets = CornerStatsHolder.rootInsets(decor);
                int guardLeft;
                if (rootInsets == null) {
                    guardLeft = 0;
                } else {
                    guardLeft = rootInsets.getSystemWindowInsetLeft();
                }
                int guardRight;
                if (rootInsets == null) {
                    guardRight = 0;
                } else {
                    guardRight = rootInsets.getSystemWindowInsetRight();
                }
                // Layout params are reapplied only when a margin changed, which avoids a needless
                // layout pass.
                if (layoutParams.topMargin == top && layoutParams.leftMargin == left
                        && layoutParams.rightMargin == right) {
                    changed = 0;
                } else {
                    layoutParams.topMargin = top;
                    layoutParams.leftMargin = left;
                    layoutParams.rightMargin = right;
                    changed = 1;
                }
                Context context = delegate.context;
                // The guard starts hidden, with the top margin as its height. 51 is Gravity.TOP |
                // Gravity.LEFT (48 + 3). Its side margins come from the root insets, or 0 when
                // there are none.
                if (top > 0 && delegate.statusGuard == null) {
                    (delegate.statusGuard = new View(context)).setVisibility(8);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, layoutParams.topMargin, 51);
                    params.leftMargin = guardLeft;
                    params.rightMargin = guardRight;
                    delegate.decorGroup.addView(delegate.statusGuard, -1, params);
                } else {
                    View guard = delegate.statusGuard;
                    if (guard != null) {
                        ViewGroup.MarginLayoutParams guardParams = (ViewGroup.MarginLayoutParams) guard.getLayoutParams();
                        int height = guardParams.height;
                        int topMargin = layoutParams.topMargin;
                        if (height != topMargin || guardParams.leftMargin != guardLeft || guardParams.rightMargin != guardRight) {
                            guardParams.height = topMargin;
                            guardParams.leftMargin = guardLeft;
                            guardParams.rightMargin = guardRight;
                            delegate.statusGuard.setLayoutParams(guardParams);
                        }
                    }
                }
                View guard = delegate.statusGuard;
                if (guard != null) {
                    guardShown = 1;
                } else {
                    guardShown = 0;
                }
                // The color is picked only while the guard is not yet visible. 0x2000 is
                // View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and selects the first color.
                if (guardShown != 0 && guard.getVisibility() != 0) {
                    View guardView = delegate.statusGuard;
                    guardView.setBackgroundColor((guardView.getWindowSystemUiVisibility() & 0x2000) != 0
                            ? ColorLookup.getColor(context, 2131099654) : ColorLookup.getColor(context, 2131099653));
                }
                // Outside overlay mode the guard covers the top inset, so views below see a top of
                // 0.
                if (!delegate.overlayMode && guardShown != 0) {
                    consumedTop = 0;
                }
            } else if (layoutParams.topMargin != 0) {
                layoutParams.topMargin = 0;
                guardShown = 0;
                changed = 1;
            } else {
                guardShown = 0;
                changed = 0;
            }
            if (changed != 0) {
                delegate.modeView.setLayoutParams(layoutParams);
            }
        } else {
            guardShown = 0;
        }
        View guard = delegate.statusGuard;
        if (guard != null) {
            // 0 and 8 are View.VISIBLE and View.GONE.
            guard.setVisibility(guardShown != 0 ? 0 : 8);
        }
        // New insets are built only when the top was consumed. Left, right and bottom are kept,
        // and the builder matches the API level.
        if (originalTop != consumedTop) {
            int left = insets.getSystemWindowInsetLeft();
            int right = insets.getSystemWindowInsetRight();
            int bottom = insets.getSystemWindowInsetBottom();
            int sdk = Build.VERSION.SDK_INT;
            InsetsBuilder builder;
            if (sdk >= 30) {
                builder = new InsetsBuilder30(insets);
            } else if (sdk >= 29) {
                builder = new InsetsBuilder29(insets);
            } else {
                builder = new LegacyInsetsBuilder(insets);
            }
            builder.setSystemInsets(InsetValues.of(left, consumedTop, right, bottom));
            result = builder.build();
        }
        WindowInsets platformInsets = result.toWindowInsets();
        if (platformInsets != null) {
            // The view's own inset handling runs last; its result replaces ours only when it
            // differs.
            WindowInsets applied = ViewInsetsHelper.dispatchApply(view, platformInsets);
            if (!applied.equals(platformInsets)) {
                result = WindowInsetsCompat.toWindowInsetsCompat(view, applied);
            }
        }
        return result;
    }

    /**
     * References are cleared before the key goes back to the pool, so an idle key holds no
     * objects. The pool has no size limit.
     */
    public synchronized void release(PooledKey key) {
        key.first = null;
        key.second = null;
        ((ArrayDeque) this.target).offer(key);
    }

    /**
     * Kind 8 reads assets. Kind 9 maps resources through the registry's Uri-to-InputStream loader.
     * Any other kind builds a UriLoader around this client.
     */
    @Override
    public Loader build(LoaderRegistry registry) {
        switch (this.kind) {
            case 8: {
                AssetManager assets = (AssetManager) this.target;
                return new StreamLoader(assets, 0, this);
            }
            case 9: {
                Loader uriLoader = registry.create(Uri.class, InputStream.class);
                Resources resources = (Resources) this.target;
                return new StreamLoader(resources, uriLoader);
            }
            default:
                return new UriLoader(this);
        }
    }
}
