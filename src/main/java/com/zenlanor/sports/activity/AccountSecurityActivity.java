/*
 * Drives the account and security screen. `refreshBindingStatus` reads the stored mobile, email,
 * WeChat openid and QQ openid from the profile preferences and renders each row; a value counts as
 * bound only when it is non-empty and not the text "null". It runs in `onCreate` and again in
 * every `onResume`, so rows update after returning from a binding screen. Taps go through
 * `onClick`, which opens an unbind or delete confirmation handled by `AccountDialogShowListener`,
 * or starts a binding flow. Phone, email and password screens report back through
 * `onActivityResult` with codes 200, 201 and 202, and the phone and email results trigger
 * `refreshProfile`, whose network response goes to `AccountSecurityHolder`.
 */
package com.zenlanor.sports.activity;

import app.alerts.AlertUtils;
import app.alerts.AccountSecurityHolder;
import app.alerts.JsonUtil;

import app.http.NetworkTaskManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.UserProfileHolder;

import com.zenlanor.sports.R;
import com.zenlanor.sports.integration.IntegrationFactory;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.app.AlertDialog;


import app.listeners.AccountDialogShowListener;

import app.delegate.DelegateHolder;

import app.delegate.TypedDelegate;

import org.json.JSONObject;

/**
 * 账号与安全设置页：显示账号信息与绑定状态（手机/邮箱/微信/QQ）。
 */
public class AccountSecurityActivity extends AppCompatActivity implements View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Assigned in `onCreate` before the first refresh; its `prefs` is cast to `SharedPreferences`
     * wherever binding values are read.
     */
    public UserProfileHolder userStore;

    public ImageView backButton;

    // 绑定行容器（整行可点击）
    public LinearLayout phoneLayout;
    public LinearLayout emailLayout;
    public LinearLayout passwordLayout;
    public LinearLayout wechatLayout;
    public LinearLayout qqLayout;
    public LinearLayout deleteAccountLayout;

    // 展示字段
    public TextView usernameText;
    public TextView phoneText;
    public TextView emailText;
    public TextView wechatText;
    public TextView qqText;

    // 箭头指示
    public ImageView phoneArrow;
    public ImageView emailArrow;

    // QQ SDK 账号管理器
    public JsonUtil qqLoginHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);

        userStore = UserProfileHolder.getProfileInstance();

        backButton = findViewById(R.id.btn_back);
        TextView titleText = findViewById(R.id.tv_title);
        titleText.setText(R.string.account_security_title);

        // 绑定行容器
        LinearLayout usernameLayout = findViewById(R.id.layout_username);
        phoneLayout = findViewById(R.id.layout_phone);
        emailLayout = findViewById(R.id.layout_email);
        passwordLayout = findViewById(R.id.layout_password);
        wechatLayout = findViewById(R.id.layout_wechat);
        qqLayout = findViewById(R.id.layout_qq);
        deleteAccountLayout = findViewById(R.id.layout_delete_account);

        // 展示字段
        usernameText = findViewById(R.id.tv_username);
        phoneText = findViewById(R.id.tv_phone);
        emailText = findViewById(R.id.tv_email);
        wechatText = findViewById(R.id.tv_wechat);
        qqText = findViewById(R.id.tv_qq);

        // 箭头
        phoneArrow = findViewById(R.id.iv_phone_arrow);
        emailArrow = findViewById(R.id.iv_email_arrow);

        // Every row and the back button share this activity as listener; `onClick` tells them
        // apart by view id.
        backButton.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        deleteAccountLayout.setOnClickListener(this);

        // `onResume` follows right after, so the first display is rendered twice; both passes only
        // read preferences and set views.
        refreshBindingStatus();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 刷新绑定状态（手机/邮箱/微信/QQ）
        refreshBindingStatus();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog still on screen and detaches the QQ helper's listener, so a
        // late SDK callback has no path back into this destroyed activity.
        dismissDialog();
        if (qqLoginHelper != null) {
            qqLoginHelper.listener = null;
            qqLoginHelper = null;
        }
    }

    // ===================== 绑定状态刷新 =====================

    public final void refreshBindingStatus() {
        // The same three checks (non-null, non-empty, not "null" in any case) decide "bound" here
        // and again in `onClick`, so both places agree on each row's state.
        String username = userStore.getAccountUsername();
        String mobile = ((SharedPreferences) userStore.prefs).getString("mobile", "");
        String email = ((SharedPreferences) userStore.prefs).getString("email", "");
        String wechatOpenid = ((SharedPreferences) userStore.prefs).getString("wechat_openid", "");
        String qqOpenid = ((SharedPreferences) userStore.prefs).getString("qq_openid", "");

        // 用户名行
        String displayName = (username != null && !username.isEmpty())
                ? username : getString(2131951680);
        // An empty or null username falls back to a string resource.
        usernameText.setText(displayName);

        // 手机行
        boolean mobileBound = (mobile != null && !mobile.isEmpty() && !"null".equalsIgnoreCase(mobile));
        if (mobileBound) {
            // Bound and unbound phone rows both stay clickable and visible. Tapping a bound row
            // opens the unbind dialog, tapping an unbound one opens binding, and only the arrow
            // alpha and text colour differ.
            String masked = maskPhoneNumber(mobile);
            phoneText.setText(masked);
            phoneText.setTextColor(0xFF333333);
            // 自定义箭头：可点击，保持可见
            phoneArrow.setVisibility(View.VISIBLE);
            phoneArrow.setAlpha(0.6f);
            phoneLayout.setClickable(true);
            phoneLayout.setEnabled(true);
            phoneLayout.setAlpha(1.0f);
            applyRippleBackground(phoneLayout);
        } else {
            // 未绑定：显示红色"未设置"，箭头也显示
            phoneText.setText(R.string.not_set);
            phoneText.setTextColor(0xFFFF0000);
            phoneArrow.setVisibility(View.VISIBLE);
            phoneArrow.setAlpha(1.0f);
            phoneLayout.setClickable(true);
            phoneLayout.setEnabled(true);
            phoneLayout.setAlpha(1.0f);
            applyRippleBackground(phoneLayout);
        }

        // 邮箱行
        boolean emailBound = (email != null && !email.isEmpty() && !"null".equalsIgnoreCase(email));
        if (emailBound) {
            // 原样展示邮箱字符串（不做脱敏）
            String displayEmail = email;
            emailText.setText(displayEmail);
            emailText.setTextColor(0xFF333333);
            // 自定义箭头：可点击，保持可见
            emailArrow.setVisibility(View.VISIBLE);
            emailArrow.setAlpha(0.6f);
            emailLayout.setClickable(true);
            emailLayout.setEnabled(true);
            emailLayout.setAlpha(1.0f);
            applyRippleBackground(emailLayout);
        } else {
            // 未绑定：显示红色"未设置"，箭头也显示
            emailText.setText(R.string.not_set);
            emailText.setTextColor(0xFFFF0000);
            emailArrow.setVisibility(View.VISIBLE);
            emailArrow.setAlpha(1.0f);
            emailLayout.setClickable(true);
            emailLayout.setEnabled(true);
            emailLayout.setAlpha(1.0f);
            applyRippleBackground(emailLayout);
        }

        // 微信行
        boolean wechatBound = (wechatOpenid != null && !wechatOpenid.isEmpty() && !"null".equalsIgnoreCase(wechatOpenid));
        if (wechatBound) {
            // WeChat and QQ rows show only a bound or not-set label, never the openid itself.
            wechatText.setText(R.string.bound);
            wechatText.setTextColor(0xFF999999);
        } else {
            wechatText.setText(R.string.not_set);
            wechatText.setTextColor(0xFFFF0000);
        }

        // QQ 行
        boolean qqBound = (qqOpenid != null && !qqOpenid.isEmpty() && !"null".equalsIgnoreCase(qqOpenid));
        if (qqBound) {
            qqText.setText(R.string.bound);
            qqText.setTextColor(0xFF999999);
        } else {
            qqText.setText(R.string.not_set);
            qqText.setTextColor(0xFFFF0000);
        }
    }

    // ===================== UI 辅助方法 =====================

    /**
     * 为行设置系统的可点击背景（ripple 效果）。
     */
    public final void applyRippleBackground(View layout) {
        // `resolveAttribute` with `resolveRefs` set to true yields the theme's
        // `selectableItemBackground` drawable id, giving each row the platform touch feedback.
        TypedValue outValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        layout.setBackgroundResource(outValue.resourceId);
    }

    /**
     * 手机号脱敏：去掉空白与分隔符，按国家区号前缀保留首尾若干位，中间以 "****" 代替。
     */
    public static String maskPhoneNumber(String phone) {
        String prefix = "";
        if (phone == null || phone.isEmpty()) {
            return "";
        }
        // Spaces, hyphens, parentheses and dots are removed, then a leading "+" is removed. For
        // example, "+86 138-1234-5678" becomes "8613812345678", which has 13 digits.
        String digits = phone.replaceAll("[\\s\\-().]", "");
        if (digits.startsWith("+")) {
            digits = digits.substring(1);
        }
        // Continuing that example, dropping "86" leaves "13812345678", which becomes
        // "138****5678". A string starting with 86 but shorter than 13 digits skips this branch
        // and is handled by the length rules below.
        if (digits.startsWith("86") && digits.length() >= 13) {
            digits = digits.substring(2);
            if (digits.length() >= 11) {
                return digits.substring(0, 3) + "****" + digits.substring(digits.length() - 4);
            }
        } else if (digits.length() == 11 && digits.startsWith("1")) {
            // A mainland number of 11 digits starting with 1, such as 13812345678, becomes "138****5678".
            return digits.substring(0, 3) + "****" + digits.substring(digits.length() - 4);
        } else if (digits.startsWith("1") && digits.length() == 11) {
            digits = digits.substring(1);
            prefix = "+1 ";
            if (digits.length() >= 10) {
                return "+1 " + digits.substring(0, 3) + "****" + digits.substring(digits.length() - 3);
            }
        } else if (digits.startsWith("44") && digits.length() >= 12) {
            // A UK number such as "447911123456" (12 digits) loses "44" to leave "7911123456",
            // shown as "+44 791****456".
            digits = digits.substring(2);
            prefix = "+44 ";
            if (digits.length() >= 10) {
                return "+44 " + digits.substring(0, 3) + "****" + digits.substring(digits.length() - 3);
            }
        } else if (digits.startsWith("81") && digits.length() >= 12) {
            // Japanese and Korean numbers keep only two leading digits; "819012345678" becomes
            // "+81 90****678".
            digits = digits.substring(2);
            prefix = "+81 ";
            if (digits.length() >= 10) {
                return "+81 " + digits.substring(0, 2) + "****" + digits.substring(digits.length() - 3);
            }
        } else if (digits.startsWith("82") && digits.length() >= 12) {
            digits = digits.substring(2);
            prefix = "+82 ";
            if (digits.length() >= 10) {
                return "+82 " + digits.substring(0, 2) + "****" + digits.substring(digits.length() - 3);
            }
        }
        // These length rules catch everything the prefix branches did not return. Eleven or more
        // digits keep 3+4, ten keep 3+3, eight or nine keep 2+2, and six or seven keep 1+1, so
        // "1234567" gives "1****7". Anything shorter is returned unmasked, such as "12345".
        if (digits.length() >= 11) {
            return prefix + digits.substring(0, 3) + "****" + digits.substring(digits.length() - 4);
        }
        if (digits.length() >= 10) {
            return prefix + digits.substring(0, 3) + "****" + digits.substring(digits.length() - 3);
        }
        if (digits.length() >= 8) {
            return prefix + digits.substring(0, 2) + "****" + digits.substring(digits.length() - 2);
        }
        if (digits.length() >= 6) {
            return prefix + digits.substring(0, 1) + "****" + digits.substring(digits.length() - 1);
        }
        return prefix.concat(digits);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // QQ SDK 登录结果回调
        if (qqLoginHelper != null) {
            // Forwarded before the request-code checks so the QQ helper sees every result,
            // whatever code it carries.
            qqLoginHelper.onActivityResult(requestCode, resultCode, data);
        }

        // Each request code matches a `startActivityForResult` call in `onClick`. Only `RESULT_OK`
        // acts, and the password result shows a toast without refetching the profile.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            // 手机号绑定成功 → 刷新 profile
            refreshProfile(getString(R.string.bind_progress), getString(R.string.bind_success_phone));
        } else if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            // 邮箱绑定成功 → 刷新 profile
            refreshProfile(getString(R.string.bind_progress), getString(R.string.bind_success_email));
        } else if (requestCode == 202 && resultCode == Activity.RESULT_OK) {
            // 密码更新成功
            android.widget.Toast.makeText(this, R.string.password_updated, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    // ===================== 公共方法 =====================

    /**
     * 重新请求服务端 profile。
     */
    public final void refreshProfile(String loadingMsg, String successMsg) {
        // A loading dialog appears only when a message is given; an empty message fetches
        // silently.
        if (!TextUtils.isEmpty(loadingMsg)) {
            showLoadingDialog(loadingMsg);
        }

        String url = AlertUtils.buildUserProfileUrl(false);
        // The request is tagged "account_security_profile". Its result goes to an
        // `AccountSecurityHolder` built with code 4, this activity and the success message.
        NetworkTaskManager.getInstance().fetchWithDefaults(
                "account_security_profile", url, "GET", null, null,
                new AccountSecurityHolder(
                        4,
                        this,
                        successMsg,
                        false
                )
        );
    }

    /**
     * The one loading dialog this screen holds; `showLoadingDialog` sets it and `dismissDialog`
     * clears it.
     */
    public Dialog dialog;

    public final void showLoadingDialog(String message) {
        // Closing the previous dialog first means a repeated call never leaves an untracked dialog
        // on screen.
        dismissDialog();
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.view_simple_loading);
        // The dialog cannot be cancelled by the user, so it stays up until `dismissDialog` runs.
        dialog.setCancelable(false);

        TextView progressText = dialog.findViewById(R.id.loading_message);
        if (progressText != null) {
            progressText.setText(message);
        }

        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(
                    android.view.WindowManager.LayoutParams.MATCH_PARENT,
                    android.view.WindowManager.LayoutParams.MATCH_PARENT
            );
        }
        dialog.show();
    }

    public final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The reference is cleared even when the dialog was not showing, so the next
        // `showLoadingDialog` starts fresh.
        dialog = null;
    }

    /**
     * Returns the first non-empty message in the order `error.message`, `data.message`, then
     * top-level `message`, else the fallback. For example,
     * {"error":{"message":""},"message":"Bad"} gives "Bad". Any exception, including a null
     * `resObj`, is logged and yields the fallback.
     */
    public static String extractErrorMessage(AccountSecurityActivity activity, JSONObject resObj, String fallback) {
        try {
            if (resObj.has("error")) {
                JSONObject err = resObj.optJSONObject("error");
                if (err != null) {
                    String em = err.optString("message", "");
                    if (!TextUtils.isEmpty(em)) {
                        return em;
                    }
                }
            }
            if (resObj.has("data")) {
                JSONObject dataObj = resObj.optJSONObject("data");
                if (dataObj != null) {
                    String dm = dataObj.optString("message", "");
                    if (!TextUtils.isEmpty(dm)) {
                        return dm;
                    }
                }
            }
            String m = resObj.optString("message", "");
            if (!TextUtils.isEmpty(m)) {
                return m;
            }
        } catch (Exception e) {
            Log.e(AccountSecurityActivity.class.getSimpleName(), "extractErrorMessage failed", e);
        }
        return fallback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.layout_phone) {
            // 手机号绑定/更换
            String mobile = ((SharedPreferences) userStore.prefs).getString("mobile", "");
            if (mobile != null && !mobile.isEmpty() && !"null".equalsIgnoreCase(mobile)) {
                String masked = maskPhoneNumber(((SharedPreferences) userStore.prefs).getString("mobile", ""));
                // Masking can give "" for a stored value made only of separators, such as "()";
                // the generic wording is used then.
                String target = masked.isEmpty() ? "该手机号" : masked;
                String tipTemplate = "解绑后，{0} 将无法用于登录、找回密码，请确认已准备好其他登录方式。";
                String tipMessage = tipTemplate.replace("{0}", target);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("解绑手机号");
                builder.setMessage(tipMessage);
                builder.setPositiveButton("解绑", null);
                builder.setNegativeButton("取消", null);
                AlertDialog dialog = builder.create();
                // The dialog's buttons get no click listeners here; the dialog and code 2 go to
                // `AccountDialogShowListener` when it is shown. Codes are QQ 0, email 1, phone 2,
                // WeChat 3 and delete 4.
                dialog.setOnShowListener(new AccountDialogShowListener(this, dialog, 2));
                dialog.show();
            } else {
                try {
                    if (false) {
                        throw (ClassNotFoundException) null;
                    }
                    // Request code 200 is the one `onActivityResult` turns into a profile refresh
                    // with the phone success message.
                    startActivityForResult(
                            new Intent(this, PhoneBindingActivity.class),
                            200);
                } catch (ClassNotFoundException e) {
                    Log.e("AccountSecurityActivity", "PhoneBindingActivity not on classpath", e);
                }
            }
        } else if (id == R.id.layout_email) {
            // 邮箱绑定/更换
            String currentEmail = ((SharedPreferences) userStore.prefs).getString("email", "");
            if (currentEmail != null && !currentEmail.isEmpty() && !"null".equalsIgnoreCase(currentEmail)) {
                String tipMessage = getString(R.string.account_unbind_email_tip, currentEmail);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.account_unbind_email_title);
                builder.setMessage(tipMessage);
                builder.setPositiveButton(R.string.unbind, null);
                builder.setNegativeButton(R.string.cancel, null);
                AlertDialog dialog = builder.create();
                dialog.setOnShowListener(new AccountDialogShowListener(this, dialog, 1));
                dialog.show();
            } else {
                Intent intent = new Intent(this, EmailBindingActivity.class);
                // This branch runs only when no email is bound, so the extra holds "" or the text
                // "null".
                intent.putExtra("current_email", currentEmail);
                startActivityForResult(intent, 201);
            }
        } else if (id == R.id.layout_password) {
            // 设置/修改密码
            Intent intent = new Intent(this, PasswordChangeActivity.class);
            startActivityForResult(intent, 202);
        } else if (id == R.id.layout_wechat) {
            // 微信绑定/解绑
            String wechatOpenid = ((SharedPreferences) userStore.prefs).getString("wechat_openid", "");
            boolean bound = (wechatOpenid != null && !wechatOpenid.isEmpty() && !"null".equalsIgnoreCase(wechatOpenid));
            if (bound) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("解绑微信");
                builder.setMessage("解绑后将无法使用微信登录当前账号，确认继续吗？");
                builder.setPositiveButton("解绑", null);
                builder.setNegativeButton("取消", null);
                AlertDialog dialog = builder.create();
                dialog.setOnShowListener(new AccountDialogShowListener(this, dialog, 3));
                dialog.show();
            } else {
                // 启动微信绑定，未安装微信时提示
                boolean started = IntegrationFactory.getWeChatBinder().startBinding(
                        this,
                        new DelegateHolder(19, this));
                if (!started) {
                    Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (id == R.id.layout_qq) {
            // QQ 绑定/解绑：已绑定时弹出解绑确认，未绑定时走 SDK 授权登录
            String qqOpenid = ((SharedPreferences) userStore.prefs).getString("qq_openid", "");
            boolean bound = (qqOpenid != null && !qqOpenid.isEmpty() && !"null".equalsIgnoreCase(qqOpenid));
            if (bound) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("解绑QQ");
                builder.setMessage("解绑后将无法使用QQ登录当前账号，确认继续吗？");
                builder.setPositiveButton("解绑", null);
                builder.setNegativeButton("取消", null);
                AlertDialog dialog = builder.create();
                dialog.setOnShowListener(new AccountDialogShowListener(this, dialog, 0));
                dialog.show();
            } else {
                // 未绑 QQ：走 SDK 授权登录绑定
                if (qqLoginHelper == null) {
                    // The QQ app id comes from settings, falling back to a placeholder default
                    // when the key is absent.
                    String settings = AlertUtils.getSettings().getProperty("qq_app_id", "YOUR_QQ_APP_ID");
                    qqLoginHelper = new JsonUtil(this, settings);
                }
                // Login progress and results come back through `TypedDelegate(26, this)`, with the
                // SDK result itself routed via `onActivityResult`.
                qqLoginHelper.login(new TypedDelegate(26, this));
            }
        } else if (id == R.id.layout_delete_account) {
            // 注销账号确认
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.account_delete_security);
            builder.setMessage(R.string.account_delete_confirm);
            // Both buttons use raw resource ids with no listeners; `AccountDialogShowListener`
            // receives the dialog with code 4 once it is shown.
            builder.setNegativeButton(2131951653, null);
            builder.setPositiveButton(2131951654, null);
            AlertDialog firstDialog = builder.create();
            firstDialog.setOnShowListener(new AccountDialogShowListener(this, firstDialog, 4));
            firstDialog.show();
        }
    }
}
