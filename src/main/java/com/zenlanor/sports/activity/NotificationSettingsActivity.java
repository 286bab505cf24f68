/*
 * Builds a notification settings screen with two tabs: a panel of seven push toggles, and a
 * tip-push table of per-channel switches, plus the account email and Telegram binding rows.
 * onCreate finds every view, selects the push tab, loads the push settings with a signed GET for
 * logged-in users, and asks for the notification permission on Android 13 and later. Toggles are
 * handed to listener objects, and savePushSettings takes the matching (button, checked) pair. The
 * shared suppressListener flag lets programmatic setChecked calls skip saving. The tip table is
 * rebuilt by renderSettings from a JSON array fetched in loadTipSettings, and every request
 * carries a string tag that onDestroy cancels.
 */
package com.zenlanor.sports.activity;

import app.alerts.AlertUtils;

import app.chat.holder.TabCallbackDispatcher;

import ui.listener.CallbackDispatcher;

import androidx.core.app.NotificationManagerCompat;

import app.http.NetworkTaskManager;

import app.callbacks.TaskCallbackHandler;

import app.net.UriBuilders;

import app.prefs.UserProfileHolder;

import app.analytics.EventTracker;

import app.feature.LoaderConfig;

import app.listeners.NotificationSettingsClickListener;
import app.listeners.NotificationSwitchListener;
import app.listeners.NotificationSettingsCallback;

import androidx.core.content.ContextCompat;

import androidx.activity.result.ActivityResultLauncher;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.result.contract.ActivityResultContracts;

import com.zenlanor.sports.R;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息设置页面
 * 包含：推送消息开关、提示推送设置、Telegram绑定
 */
public class NotificationSettingsActivity extends AppCompatActivity {

    /**
     * Index of the push tab, and the start value for the row and channel loops in renderSettings.
     */
    public static final int INITIAL_VALUE = 0;

    /**
     * Read by onResume and selectTabPanel. When true, resuming refetches the email and tip
     * settings, and opening the tip tab does not start its own load.
     */
    public boolean needsReload = false;

    // Tab 切换
    public TabLayout tabLayout;
    public View pushPanel;
    public View tipPanel;

    // 推送消息面板
    public View pushEnabledPanel;
    public View pushDisabledPanel;

    // 推送通知权限引导
    public TextView  permissionHintText;
    /**
     * Registered in onCreate before any launch, as the activity result API requires, and launched
     * only from the Android 13+ permission check at the end of onCreate.
     */
    public ActivityResultLauncher permissionLauncher;

    // 各开关
    public SwitchMaterial inboxSwitch;
    public SwitchMaterial followingNewPlanSwitch;
    public SwitchMaterial gbdtModelSwitch;
    public SwitchMaterial matchStartSwitch;
    public SwitchMaterial matchGoalSwitch;
    public SwitchMaterial matchRedCardSwitch;
    public SwitchMaterial matchCornerSwitch;

    // 防止 checkedChange 在程序设值时触发 savePushSettings
    public boolean suppressListener = false;

    // 提示推送面板（动态构建）
    public View loadingView;
    public View contentContainer;
    public TextView errorText;
    public LinearLayout rowsContainer;
    /**
     * Holds tip switches under "key_channel", for example "pre_goal_over_tele". Insertion order
     * matches rendering order, and the map is cleared whenever renderSettings starts over.
     */
    public final LinkedHashMap<String, CompoundButton> channelSwitches = new LinkedHashMap<>();

    // 账户邮箱区域
    public View accountSection;
    public View emailSection;
    public TextView emailText;

    // Telegram绑定
    public View telegramBindButton;
    public View telegramBindInfo;
    public TextView telegramUsernameText;
    /**
     * Set by updateTelegramBinding. openTelegram does nothing while it is null or empty.
     */
    public String botUsername;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings);

        findViewById(R.id.btn_back).setOnClickListener(new NotificationSettingsClickListener(this, 3));

        pushPanel = findViewById(R.id.push_panel);
        tipPanel  = findViewById(R.id.tip_panel);

        // 面板切换
        pushEnabledPanel  = findViewById(R.id.push_enabled_panel);
        pushDisabledPanel = findViewById(R.id.push_disabled_panel);
        loadingView      = findViewById(R.id.loading_view);
        contentContainer = findViewById(R.id.content_container);
        errorText        = findViewById(R.id.error_text);
        rowsContainer    = findViewById(R.id.rows_container);

        // 账户区域
        accountSection     = findViewById(R.id.account_section);
        emailSection       = findViewById(R.id.email_section);
        emailText          = findViewById(R.id.email_text);

        // Telegram绑定
        telegramBindButton = findViewById(R.id.telegram_bind_button);
        telegramBindInfo = findViewById(R.id.telegram_bind_info);
        telegramUsernameText = findViewById(R.id.telegram_username_text);

        // 通知权限请求
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new CallbackDispatcher(15, this));

        // Tab 初始化
        tabLayout = findViewById(R.id.tab_layout);
        // Tab order matters, because selectTabPanel treats position 0 as push and any other
        // position as tip.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.notif_tab_push));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.notif_tab_tip));
        tabLayout.addOnTabSelectedListener(new TabCallbackDispatcher(5, this));
        // Called directly because adding a listener does not report the tab that is already
        // selected. This sets the panel visibility for the first frame.
        selectTabPanel(INITIAL_VALUE);

        // 推送通知权限引导
        permissionHintText = findViewById(R.id.permission_hint_text);
        View permissionRow = findViewById(R.id.permission_row);
        permissionRow.setOnClickListener(new NotificationSettingsClickListener(this, 4));
        // Runs after permissionHintText is found, because refreshPermissionHint writes to it.
        refreshPermissionHint();

        // 推送面板各开关引用
        inboxSwitch             = findViewById(R.id.inbox_switch);
        followingNewPlanSwitch  = findViewById(R.id.following_new_plan_switch);
        gbdtModelSwitch         = findViewById(R.id.gbdt_model_switch);
        matchStartSwitch        = findViewById(R.id.match_start_switch);
        matchGoalSwitch         = findViewById(R.id.match_goal_switch);
        matchRedCardSwitch      = findViewById(R.id.match_red_card_switch);
        matchCornerSwitch       = findViewById(R.id.match_corner_switch);

        // 各开关变化时自动保存
        inboxSwitch.setOnCheckedChangeListener(new NotificationSwitchListener(this, 2));
        followingNewPlanSwitch.setOnCheckedChangeListener(new NotificationSwitchListener(this, 3));
        gbdtModelSwitch.setOnCheckedChangeListener(new NotificationSwitchListener(this, 4));
        matchStartSwitch.setOnCheckedChangeListener(new NotificationSwitchListener(this, 5));
        matchGoalSwitch.setOnCheckedChangeListener(new NotificationSwitchListener(this, 6));
        matchRedCardSwitch.setOnCheckedChangeListener(new NotificationSwitchListener(this, 7));
        matchCornerSwitch.setOnCheckedChangeListener(new NotificationSwitchListener(this, 0));

        // 1. 先显示面板（根据登录状态切换）
        showPanel(true);
        if (!UserProfileHolder.getInstance().isLoggedIn()) {
            showPanel(false);
        } else {
            // 已登录：加载推送设置
            Uri.Builder builder = UriBuilders.create();
            AppHelpers.appendThreePathsAndUserId(builder, "m3", "push", "settings", "u");
            String url = AlertUtils.signUrl(builder);

            // 请求推送设置
            suppressListener = true;
            NetworkTaskManager.getInstance().fetchWithDefaults(
                    "push_settings_load",
                    url,
                    "GET",
                    null,
                    null,
                    new NotificationSettingsCallback(this, 0));
        }

        // Android 13+ 请求通知权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The prompt fires only while the permission is not granted. Before it launches, the
            // prompt is logged and pref_notif_ask_requested is stored in UserConfig.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                EventTracker.track(
                        "push_permission", null, null, null,
                        EventTracker.paramsOf(
                                "action", "prompt", "where", "notification_settings"));
                getSharedPreferences("UserConfig", MODE_PRIVATE).edit()
                        .putBoolean("pref_notif_ask_requested", true).apply();
                permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Each tag matches one passed to fetchWithDefaults, so requests still running when the
        // screen closes are stopped.
        NetworkTaskManager.getInstance().cancelJob("push_settings_load");
        NetworkTaskManager.getInstance().cancelJob("push_settings_save");
        NetworkTaskManager.getInstance().cancelJob("tip_settings_load");
        NetworkTaskManager.getInstance().cancelJob("tip_settings_save");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The user may have changed notification access in system settings while away, so the hint
        // is recomputed on every resume.
        refreshPermissionHint();

        // 需要时重新加载账户与提示推送设置
        if (needsReload) {
            showAccountEmail();
            // Passing false keeps the current table visible while the refetch runs, instead of
            // swapping it for the loading view.
            loadTipSettings(false);
        }
    }

    /** Tab0 = 推送消息，Tab1 = 提示推送 */
    public final void selectTabPanel(int index) {
        // Index 0 shows the push panel and any other index shows the tip panel. For example, index
        // 1 with needsReload false calls loadTipSettings(true), which shows the loading view.
        boolean pushOn = (index == INITIAL_VALUE);
        pushPanel.setVisibility(pushOn ? View.VISIBLE : View.GONE);
        tipPanel.setVisibility(pushOn ? View.GONE : View.VISIBLE);
        if (!pushOn && !needsReload) {
            loadTipSettings(true);
        }
    }

    /**
     * Turns on six toggles and turns off corner, inside a suppressListener window so none of these
     * setChecked calls posts a save. The flag is left false afterwards.
     */
    public static void applyDefaultSettings(NotificationSettingsActivity activity) {
        activity.suppressListener = true;
        activity.inboxSwitch.setChecked(true);
        activity.followingNewPlanSwitch.setChecked(true);
        activity.gbdtModelSwitch.setChecked(true);
        activity.matchStartSwitch.setChecked(true);
        activity.matchGoalSwitch.setChecked(true);
        activity.matchRedCardSwitch.setChecked(true);
        activity.matchCornerSwitch.setChecked(false);
        activity.suppressListener = false;
    }


    /**
     * 保存推送设置到服务器
     */
    public final void savePushSettings(CompoundButton buttonView, boolean isChecked) {
        // Returns early while values are being set by code, so only real user toggles reach the
        // server.
        if (suppressListener)
            return;

        // 如果未登录，不保存设置
        if (!UserProfileHolder.getInstance().isLoggedIn()) {
            // The toggled switch is flipped back inside a suppress window, so the revert does not
            // re-enter this method, and the UI keeps its previous state.
            suppressListener = true;
            buttonView.setChecked(!isChecked);
            suppressListener = false;
            Toast.makeText(this, R.string.notif_login_required, Toast.LENGTH_SHORT).show();
            return;
        }

        // 再次验证登录状态
        if (!UserProfileHolder.getInstance().isLoggedIn()) {
            return;
        }

        try {
            // 构建各开关JSON对象（直接上传原始int值）
            JSONObject requestJson = new JSONObject();
            requestJson.put("inbox", inboxSwitch.isChecked() ? 1 : 0);
            requestJson.put("following_new_plan", followingNewPlanSwitch.isChecked() ? 1 : 0);
            requestJson.put("gbdt_model", gbdtModelSwitch.isChecked() ? 1 : 0);
            requestJson.put("match_start", matchStartSwitch.isChecked() ? 1 : 0);
            requestJson.put("match_goal", matchGoalSwitch.isChecked() ? 1 : 0);
            requestJson.put("match_red_card", matchRedCardSwitch.isChecked() ? 1 : 0);
            requestJson.put("match_corner", matchCornerSwitch.isChecked() ? 1 : 0);

            // 构建请求URL
            String url = AlertUtils.buildPushSettingsUrl();

            // 调用通用POST请求
            NetworkTaskManager.getInstance().fetchWithDefaults(
                    "push_settings_save",
                    url,
                    "POST",
                    null,
                    requestJson.toString(),
                    new LoaderConfig()
            );

        } catch (Exception e) {
            // JSON errors are only logged, and no request is sent.
            Log.e("NotificationSettings", "Failed to build settings JSON", e);
        }
    }


    public final void refreshPermissionHint() {
        NotificationManagerCompat h = NotificationManagerCompat.from(this);
        // Uses the app-level notification setting reported by NotificationManagerCompat, not the
        // runtime permission result alone.
        if (h.areNotificationsEnabled()) {
            permissionHintText.setText(R.string.profile_notif_open);
            permissionHintText.setTextColor(0xFF999999);
        } else {
            permissionHintText.setText(R.string.profile_notif_close);
            permissionHintText.setTextColor(0xFFFF4D4F);
        }
    }

    public final void showPanel(boolean loggedIn) {
        pushEnabledPanel.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        pushDisabledPanel.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
    }

    /** 显示用户邮箱 */
    public final void showAccountEmail() {
        accountSection.setVisibility(View.VISIBLE);
        // An empty, null or literal "null" (any case) email is treated as unbound and shown with
        // the account_unbind text.
        SharedPreferences userPrefs = (SharedPreferences) UserProfileHolder.getInstance().prefs;
        String email = userPrefs.getString("email", "");
        if (email != null && !email.isEmpty() && !"null".equalsIgnoreCase(email)) {
            emailText.setText(email);
            emailText.setTextColor(0xFF333333);
        } else {
            emailText.setText(R.string.account_unbind);
            emailText.setTextColor(0xFFFF0000);
        }
        // The click listener is set again on each call, replacing the previous one.
        emailSection.setOnClickListener(new NotificationSettingsClickListener(this, 0));
    }

    /** dp转像素 */
    public final int dpToPx(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values. For
        // example, 1 dp at density 1.5 gives 1.5 + 0.5 = 2.0, which is 2 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 动态构建提示推送表格 */
    public static void renderSettings(NotificationSettingsActivity activity, JSONArray list) {
        // Clearing the views and the switch map first lets a reload replace the table instead of
        // appending a second copy.
        activity.rowsContainer.removeAllViews();
        activity.channelSwitches.clear();

        // A null or empty list shows the no-subscriptions error and leaves the cleared table
        // hidden.
        if (list == null || list.length() == 0) {
            activity.showError(R.string.notif_no_tip_subscriptions);
            return;
        }

        // 收集所有唯一渠道
        ArrayList<String> channels = new ArrayList<>();
        for (int i = INITIAL_VALUE; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            JSONArray chs = item != null ? item.optJSONArray("channels") : null;
            if (chs != null) {
                for (int j = INITIAL_VALUE; j < chs.length(); j++) {
                    String ch = chs.optString(j);
                    if (!channels.contains(ch)) channels.add(ch);
                }
            }
        }

        // 渲染表头
        LinearLayout headerRow = new LinearLayout(activity);
        headerRow.setOrientation(LinearLayout.HORIZONTAL);
        headerRow.setGravity(Gravity.CENTER_VERTICAL);
        headerRow.setPadding(activity.dpToPx(20), activity.dpToPx(10) , activity.dpToPx(20), activity.dpToPx(2));
        // 占位（盖内容列宽度）
        View spacer = new View(activity);
        // A zero-width spacer with weight 1 takes the same share as each row's name column, so the
        // 76 dp headers line up over the switch cells.
        spacer.setLayoutParams(new LinearLayout.LayoutParams(0, 1, 1f));
        headerRow.addView(spacer);
        for (String ch : channels) {
            TextView colHead = new TextView(activity);
            colHead.setLayoutParams(new LinearLayout.LayoutParams(activity.dpToPx(76), ViewGroup.LayoutParams.WRAP_CONTENT));
            // Only "tele" gets the Telegram label, and every other channel name is labelled as
            // email.
            colHead.setText("tele".equals(ch) ? activity.getString(R.string.notif_channel_tele) : activity.getString(R.string.notif_channel_email));
            colHead.setTextColor(0xFF999999);
            colHead.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            colHead.setGravity(Gravity.CENTER);
            headerRow.addView(colHead);
        }
        activity.rowsContainer.addView(headerRow);

        // 渲染数据行
        for (int i = INITIAL_VALUE; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            // Items that are not objects, or that have no channels array, produce no row.
            if (item == null) continue;
            String key = item.optString("key");
            JSONArray chs = item.optJSONArray("channels");
            if (chs == null) continue;
            ArrayList<String> rowChannels = new ArrayList<>();
            for (int j = INITIAL_VALUE; j < chs.length(); j++) rowChannels.add(chs.optString(j));

            // 分割线（首行除外）
            if (i > 0) {
                View divider = new View(activity);
                LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, activity.dpToPx(1) / 2));
                dlp.leftMargin = activity.dpToPx(20);
                divider.setLayoutParams(dlp);
                divider.setBackgroundColor(0xFFEEEEEE);
                activity.rowsContainer.addView(divider);
            }

            // 数据行
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(activity.dpToPx(20), activity.dpToPx(4), activity.dpToPx(20), activity.dpToPx(4));
            row.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // 名称列
            TextView nameView = new TextView(activity);
            nameView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            String labelKey;
            // optString returns an empty string rather than null for a missing key, so the switch
            // is safe. Keys without a mapping are shown as the raw key.
            switch (key) {
                case "pre_corner_over": labelKey = activity.getString(R.string.push_label_pre_corner_over); break;
                case "pre_corner_under": labelKey = activity.getString(R.string.push_label_pre_corner_under); break;
                case "pre_goal_over": labelKey = activity.getString(R.string.push_label_pre_goal_over); break;
                case "inplay_corner_under": labelKey = activity.getString(R.string.push_label_inplay_corner_under); break;
                case "inplay_goal_under": labelKey = activity.getString(R.string.push_label_inplay_goal_under); break;
                default: labelKey = key; break;
            }
            nameView.setText(labelKey);
            nameView.setTextColor(0xFF333333);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.addView(nameView);

            // 各渠道开关/占位
            for (String ch : channels) {
                if (rowChannels.contains(ch)) {
                    // A channel is on only when the item stores exactly 1 under that channel's
                    // name. A missing value defaults to 0, which means off.
                    int val = item.optInt(ch, INITIAL_VALUE);
                    boolean checked = val == 1;
                    // 包装：等比例居中
                    FrameLayout cell = new FrameLayout(activity);
                    cell.setLayoutParams(new LinearLayout.LayoutParams(activity.dpToPx(76), ViewGroup.LayoutParams.WRAP_CONTENT));
                    SwitchMaterial sw = new SwitchMaterial(activity, null);
                    FrameLayout.LayoutParams swlp = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    swlp.gravity = Gravity.CENTER;
                    sw.setLayoutParams(swlp);
                    // The state is set before the listener is attached, so building the table
                    // fires no change events.
                    sw.setChecked(checked);
                    // The switch's word: its row and its column, e.g. "赛前进球大球 邮件".
                    sw.setContentDescription(labelKey + " " + ("tele".equals(ch) ? activity.getString(R.string.notif_channel_tele) : activity.getString(R.string.notif_channel_email)));
                    sw.setOnCheckedChangeListener(new NotificationSwitchListener(activity, 1));
                    cell.addView(sw);
                    activity.channelSwitches.put(key + "_" + ch, sw);
                    row.addView(cell);
                } else {
                    // 不支持该渠道 → 空占位
                    View placeholder = new View(activity);
                    placeholder.setLayoutParams(new LinearLayout.LayoutParams(activity.dpToPx(76), 1));
                    row.addView(placeholder);
                }
            }
            activity.rowsContainer.addView(row);
        }

        // Content becomes visible only after every row is added.
        activity.loadingView.setVisibility(View.GONE);
        activity.errorText.setVisibility(View.GONE);
        activity.contentContainer.setVisibility(View.VISIBLE);
    }

    /** 加载提示推送设置 */
    public final void loadTipSettings(boolean clearContent) {
        if (!UserProfileHolder.getInstance().isLoggedIn()) {
            // Without a login, the error is shown only for a clearing load. A background reload
            // from onResume returns silently.
            if (clearContent) showError(R.string.notif_login_required);
            return;
        }
        if (clearContent) {
            loadingView.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
            errorText.setVisibility(View.GONE);
        }
        Uri.Builder builder = UriBuilders.create();
        AppHelpers.appendThreePathsAndUserId(builder, "m3", "notification", "settings", "u");
        String url = AlertUtils.signUrl(builder);
        NetworkTaskManager.getInstance().fetchWithDefaults(
                "tip_settings_load",
                url,
                "GET",
                null,
                null,
                new TaskCallbackHandler(this, clearContent, 5));
    }


    /** 显示错误 */
    public final void showError(int msgRes) {
        // Hides both the loading view and the content, so the error text is the only state
        // visible.
        loadingView.setVisibility(View.GONE);
        contentContainer.setVisibility(View.GONE);
        errorText.setText(msgRes);
        errorText.setVisibility(View.VISIBLE);
    }

    /** 更新Telegram绑定相关信息 */
    public static void updateTelegramBinding(NotificationSettingsActivity activity, JSONObject teleInfo) {
        // A null object hides both Telegram views.
        if (teleInfo == null) {
            activity.telegramBindButton.setVisibility(View.GONE);
            activity.telegramBindInfo.setVisibility(View.GONE);
            return;
        }

        activity.telegramBindButton.setVisibility(View.VISIBLE);
        activity.telegramBindInfo.setVisibility(View.VISIBLE);

        boolean bound = teleInfo.optBoolean("bound", false);
        String username = teleInfo.optString("tele_username");
        // Stored for openTelegram. optString gives an empty string when the key is missing, and
        // openTelegram then does nothing.
        activity.botUsername = teleInfo.optString("bot_username");

        if (bound) {
            // 已绑定：显示用户名
            String displayText = (username != null && !username.isEmpty()) ? "@" + username : "";
            activity.telegramUsernameText.setText(displayText);
            activity.telegramUsernameText.setTextColor(0xFF333333);
            activity.telegramBindButton.setOnClickListener(new NotificationSettingsClickListener(activity, 1));
        } else {
            // 未绑定：显示"未绑定"
            activity.telegramUsernameText.setText(R.string.account_unbind);
            activity.telegramUsernameText.setTextColor(0xFFFF0000);
            activity.telegramBindButton.setOnClickListener(new NotificationSettingsClickListener(activity, 2));
        }
    }

    /** 打开Telegram Bot */
    public final void openTelegram(String deviceId) {
        if (botUsername == null || botUsername.isEmpty()) return;
        boolean hasStart = deviceId != null && !deviceId.isEmpty();
        // The start parameter is appended only for a non-empty deviceId. The deep link adds it
        // with "&" after domain, while the web link starts its query with "?".
        String deepLink = "tg://resolve?domain=" + botUsername + (hasStart ? AppHelpers.concatValues("&start=", deviceId) : "");
        String httpLink = "https://t.me/" + botUsername + (hasStart ? AppHelpers.concatValues("?start=", deviceId) : "");

        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(deepLink));
        try {
            // The tg deep link is tried first. The event is tracked only after startActivity
            // succeeds.
            startActivity(intent);
            EventTracker.track(
                    "external_link", null, null, null,
                    EventTracker.paramsOf("kind", "telegram"));
        } catch (android.content.ActivityNotFoundException e) {
            // If no app handles the deep link, the web link is opened instead. If that fails too,
            // a generic error toast is the only result.
            try {
                startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(httpLink)));
                EventTracker.track(
                        "external_link", null, null, null,
                        EventTracker.paramsOf("kind", "telegram"));
            } catch (Exception ex) {
                Toast.makeText(this, R.string.error_unknown, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
