/*
 * Launch screen that either shows the privacy dialog or starts two requests at once: a config sync
 * carrying the locally known config versions, and an app-update check. Each request has a timeout
 * runnable posted on the main-thread handler. onUpdateChecked sets updateChecked, and
 * finishSplashIfReady goes on only once configReady is also true, padding the display to at least
 * MIN_SPLASH_MS. useSplashScreen is cleared whenever real content must be drawn: the privacy
 * dialog, a forced update, or the finishing step. onDestroy drops every pending handler callback.
 */
package com.zenlanor.sports.activity;

import app.alerts.ActionHolder;
import app.alerts.AlertUtils;
import app.alerts.AccountSecurityHolder;
import app.alerts.RequestState;

import app.http.NetworkTaskManager;

import app.navigation.ModernActivityNavigator;

import app.navigation.ActivityNavigator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlanor.sports.MyApplication;
import com.zenlanor.sports.R;
import com.zenlanor.sports.fragment.PrivacyDialogFragment;
import com.zenlanor.sports.fragment.UpdateDialogFragment;

import app.listeners.SplashTask;

import org.json.JSONObject;

import app.analytics.EventTracker;

import app.colors.AppConfigManager;

import app.ui.handlers.ViewActionMarker;

import ui.listener.CallbackDispatcher;

import app.alerts.UpdateDialogListener;

/**
 * App 启动页：同步 App 配置并检查更新。
 */
public class SplashActivity extends AppCompatActivity implements ViewActionMarker {
    public static int DEFAULT_FLAG;
    /** Privacy policy version the user must have agreed to. */
    public static final int KEY_AGREED_MODULE_VERSION = 1;

    /**
     * Minimum time from onCreate to the finishing task; finishSplashIfReady waits out whatever
     * part of it has not yet passed.
     */
    private static final long MIN_SPLASH_MS = 800;

    /** 等待超时（毫秒） */
    private static final long CONFIG_TIMEOUT_MS = 3000;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public long startTime;
    public boolean updateChecked = false;
    public boolean configReady = false;

    /**
     * Update stored for later when it is optional and its version was not skipped. It stays null
     * when there is no update, the version was skipped, or the update is forced.
     */
    public RequestState pendingUpdate;

    /** Android 12+ 使用主题化启动画面 */
    public boolean useSplashScreen = android.os.Build.VERSION.SDK_INT >= 31;

    /** 更新检查超时回调 */
    public final SplashTask timeoutRunnable = new SplashTask(this, 0);

    /** 配置同步超时回调 */
    public final SplashTask fallbackRunnable = new SplashTask(this, 1);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Android 12+ 使用系统启动画面实现
        ActivityNavigator navigator;
        // SDK 31 and above get the modern navigator. Either one is installed and given its keep
        // condition before super.onCreate and setContentView run.
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            navigator = new ModernActivityNavigator(this);
        } else {
            navigator = new ActivityNavigator(this);
        }
        navigator.install();

        // 设置启动画面的保持条件
        navigator.setKeepCondition(new CallbackDispatcher(22, this));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        startTime = SystemClock.elapsedRealtime();

        // 版本号
        TextView versionView = findViewById(R.id.splash_version);
        versionView.setText(getString(R.string.splash_version, "1.2.1"));

        TextView hotlineView = findViewById(R.id.tv_splash_hotline);
        if (hotlineView != null) {
            String hotline = getString(R.string.splash_goal_hotline);
            hotlineView.setVisibility(hotline.isEmpty() ? View.GONE : View.VISIBLE);
        }

        // 检查隐私政策
        SharedPreferences prefs = getSharedPreferences("UserConfig", MODE_PRIVATE);
        // A stored agreement version of 0, meaning never agreed, or anything below 1 shows the
        // privacy dialog. A value of 1 or more starts services, records the launch intent and
        // begins the sync at once.
        int agreedVer = prefs.getInt("pref_privacy_agreed_version", 0);
        int currentVer = 1;

        if (agreedVer >= currentVer) {
            // 已同意隐私政策：初始化并开始同步配置
            MyApplication.initServices();

            EventTracker.onActivityIntent(getIntent());
            startConfigSync();
        } else {
            // 展示隐私政策弹窗（不使用主题化 Splash）
            useSplashScreen = false;
            // On this path no sync or update check is started, so neither timeout is posted.
            new PrivacyDialogFragment().show(getSupportFragmentManager(), "privacy_dialog");
        }
    }

    /**
     * 从 intent extras 判断是否为推送点击启动。
     */
    public static boolean hasPushExtra(Intent intent) {
        // Returns true when any of the four push markers is present; a null intent, or any
        // Throwable while reading extras, gives false.
        if (intent == null) return false;
        try {
            return intent.hasExtra("google.message_id")
                    || intent.hasExtra("switch_tab")
                    || intent.hasExtra("alert_event_id")
                    || intent.getStringExtra("type") != null;
        } catch (Throwable t) {
            return false;
        }
    }

    // ── 配置 + 更新检查 ─────────────────────────────────

    public final void startConfigSync() {
        // 配置同步超时回退
        handler.postDelayed(fallbackRunnable, 3000);

        // 预取 App 配置，请求中带上本地已有的配置版本
        AppConfigManager configManager = AppConfigManager.getInstance();
        SplashTask configDone = new SplashTask(this, 3);
        try {
            JSONObject versions = new JSONObject();
            int levelVersion = configManager.configVersion;
            // Only positive versions are sent. For example, configVersion 4 with both bookmaker
            // versions at 0 gives versions={"level_config":4}, and all zero gives {}.
            if (levelVersion > 0) {
                versions.put("level_config", levelVersion);
            }
            int bookmakerVersion = configManager.bookmakerVersion;
            if (bookmakerVersion > 0) {
                versions.put("bookmaker_config", bookmakerVersion);
            }
            int bookmakerAsianVersion = configManager.asianBookmakerVersion;
            if (bookmakerAsianVersion > 0) {
                versions.put("bookmaker_asian_config", bookmakerAsianVersion);
            }
            String versionsJson = versions.toString();
            Uri.Builder builder = new Uri.Builder();
            AlertUtils.appendBaseUrl(builder);
            // The URL is the base URL plus /m3/config, with the JSON as the versions query
            // parameter. The response goes to AccountSecurityHolder 12 together with the config
            // manager and configDone.
            builder.appendPath("m3").appendPath("config");
            builder.appendQueryParameter("versions", versionsJson);
            String configUrl = AlertUtils.toUrlString(builder);
            NetworkTaskManager.getInstance().fetchWithDefaults("app_config_sync", configUrl, "GET", null, null, new AccountSecurityHolder(12, configManager, configDone, false));
        } catch (Exception e) {
            Log.e("AppConfigManager", "Failed to build config request", e);
            // If building the request fails, configDone runs at once instead of leaving the launch
            // to the 3000 ms fallback posted at the start of this method.
            configDone.run();
        }

        // Posted before the update request is sent, so a slow or lost response still ends the wait
        // after CONFIG_TIMEOUT_MS.
        handler.postDelayed(timeoutRunnable, CONFIG_TIMEOUT_MS);

        // 检查 App 更新
        String updateUrl = AlertUtils.buildAppUpdateUrl();
        NetworkTaskManager.getInstance().fetchWithDefaults("splash_app_update_check", updateUrl, "GET", null, null, new ActionHolder(27, this));
    }

    public final void finishSplashIfReady() {
        // Returns early until both updateChecked and configReady are true.
        if (!updateChecked || !configReady) return;
        // Both are done: the launch screen lets the content draw for the rest of the minimum time.
        useSplashScreen = false;
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        // Pads to the minimum time: after 300 ms elapsed the delay is 500 ms, and after 1200 ms it
        // is 0, so SplashTask 2 runs right away.
        long delay = Math.max(0, MIN_SPLASH_MS - elapsed);
        handler.postDelayed(new SplashTask(this, 2), delay);
    }

    public final void onUpdateChecked(RequestState update) {
        // Only the first call counts, whether it comes from the response or the timeout; any later
        // call returns at once.
        if (updateChecked) return;
        updateChecked = true;
        // A real result removes the pending update-check timeout.
        handler.removeCallbacks(timeoutRunnable);
        if (update == null || !update.enabled) {
            finishSplashIfReady();
            return;
        }
        if (!update.skipped) {
            SharedPreferences prefs = getSharedPreferences("UserConfig", MODE_PRIVATE);
            int skippedVersion = prefs.getInt("pref_app_update_skipped_version_code", 0);
            // A version the user chose to skip is ignored. With a stored 15, versionCode 15
            // finishes normally, while versionCode 16 becomes pendingUpdate.
            if (skippedVersion >= update.versionCode) {
                finishSplashIfReady();
                return;
            }
            pendingUpdate = update;
            finishSplashIfReady();
            return;
        }
        // 强制更新
        if (!isFinishing() && !isDestroyed()) {
            // When skipped is true, the forced dialog is shown and finishSplashIfReady is not
            // called, so the launch does not continue from this method. The listener receives the
            // update, its URL and its version code.
            useSplashScreen = false;
            UpdateDialogFragment dialog = UpdateDialogFragment.newInstance(
                    update.title, update.message, true);
            dialog.updateListener = new UpdateDialogListener(update, this, update.url, update.versionCode);
            dialog.showSafely(getSupportFragmentManager(), "force_update_dialog");
            AlertUtils.logUpdatePrompt("shown", true);
        }
    }

    @Override
    public final void onDestroy() {
        // Passing null removes every callback and message, so no timeout or finishing task runs
        // against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
