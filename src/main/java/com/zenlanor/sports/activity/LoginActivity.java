/*
 * Runs a login screen with password login, SMS-code login, QQ and WeChat login, and carrier
 * one-tap login through the PhoneNumberAuthHelper held by the shared LoginManager. onCreate binds
 * the views and turns the agreement text into two tappable links. It also requests acceleration of
 * the one-tap page and sets up the QQ and WeChat SDKs. After that, onClick dispatches every tap by
 * view id, and each login button's action goes through requireAgreement; password and SMS logins
 * are validated first. The smsMode flag decides which inputs are visible and which validation
 * runs, while onDestroy cancels network jobs by tag and detaches the login listeners.
 */
package com.zenlanor.sports.activity;

import app.alerts.ActionClickListener2;
import app.alerts.JsonUtil;
import app.alerts.LoginListener2;
import app.alerts.LoginManager;
import app.alerts.SportsHelper;
import app.alerts.WeChatLoginManager;

import app.http.NetworkTaskManager;

import app.logging.LogClient;

import com.tencent.tauth.Tencent;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.delegate.TypedDelegate;

import app.listeners.ActivityCountdownTimer;
import app.listeners.DialogClickListener;
import app.listeners.DialogDismissListener;
import app.listeners.LoginLinkSpan;
import app.listeners.LoginRequestTask;
import app.listeners.LoginResponseDelegate;
import app.listeners.LoginRunnable;

import com.zenlanor.sports.R;
import com.huawei.secure.android.common.ssl.AppHelpers;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import app.model.CountryCode;

import androidx.constraintlayout.widget.ConstraintSet;

/**
 * Activity that holds all login UI state and acts as its own click listener, so every registered
 * view routes into onClick, which branches on the view id.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView ivBack;
    public EditText etPhone, etPassword, etCode;
    public ImageView ivPasswordToggle;
    public TextView tvForgetPassword, tvSwitchMode, tvAgreement, btnLogin, tvSendCode;
    public ConstraintLayout clPasswordLayout;
    public LinearLayout llAgreement;
    public CheckBox cbAgree;
    public ImageView ivQqLogin, ivWechatLogin;
    public TextView tvCountryCode;
    public View viewCodeDivider;
    public LoginManager authManager;
    public JsonUtil qqLoginHelper;

    /**
     * Raw list filled from CountryCode.getAll() in onCreate; each element is cast to CountryCode
     * when the picker is built.
     */
    public ArrayList countryList;
    /**
     * Currently chosen region, which starts as mainland China with dial code +86 and maxLength 11;
     * both SMS paths reject a phone longer than maxLength and send dialCode as country_code.
     */
    public CountryCode countryInfo;
    /**
     * True while the SMS-code form is shown; only the switch-mode tap flips it, and the login
     * button reads it to pick which validation to run.
     */
    public boolean smsMode = false;
    /**
     * Tracks whether the password is shown in clear text, so the toggle knows which transformation
     * to apply next.
     */
    public boolean passwordVisible = false;

    public static final int DEFAULT_FLAG = 0;

    /**
     * Guards the send-code tap against duplicate requests; it is set before the request is
     * submitted and cleared when the user switches back to password mode.
     */
    public boolean sendingSms = false;
    public boolean loginInProgress = false;
    public Handler mainHandler;

    /**
     * Countdown for the send-code button. If it is null on entering SMS mode, the button is reset
     * to its enabled initial label; it is cancelled and cleared on leaving SMS mode and in
     * onDestroy.
     */
    public ActivityCountdownTimer smsCountDownTimer;


    /**
     * Runs onAgreed synchronously when the agreement box is ticked. Otherwise nothing runs yet and
     * a full-screen consent dialog appears whose agree button receives onAgreed through
     * ActionClickListener2. Because the dialog is cancelable, dismissing it with back drops the
     * pending action and the user must tap login again.
     */
    public final void requireAgreement(Runnable onAgreed) {
        if (cbAgree.isChecked()) {
            onAgreed.run();
            return;
        }

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_agreement);
        dialog.setCancelable(true);

        // getWindow can return null, so the transparent background and full-screen size are
        // applied only when a window exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT
            );
        }

        View btnAgree = dialog.findViewById(R.id.btnAgree);
        View btnUserAgreement = dialog.findViewById(R.id.btnUserAgreement);
        View btnPrivacyPolicy = dialog.findViewById(R.id.btnPrivacyPolicy);

        btnAgree.setOnClickListener(new ActionClickListener2(this, dialog, onAgreed));
        // Both document buttons use the same listener type and are told apart only by the integers
        // 2 and 3.
        btnUserAgreement.setOnClickListener(new DialogDismissListener(dialog, 2));
        btnPrivacyPolicy.setOnClickListener(new DialogDismissListener(dialog, 3));

        dialog.show();
    }

    /**
     * Single blocking progress dialog that is null whenever none is showing, so show and dismiss
     * can be called in any order.
     */
    public Dialog qqLoadingDialog;

    /**
     * Can be called when nothing is shown. A dismiss failure is logged rather than thrown, and the
     * field is cleared either way so the next show starts fresh.
     */
    public final void dismissLoadingDialog() {
        if (qqLoadingDialog != null && qqLoadingDialog.isShowing()) {
            try {
                qqLoadingDialog.dismiss();
            } catch (Exception e) {
                Log.e("LoginActivity", "Error dismissing QQ login loading dialog", e);
            }
        }
        qqLoadingDialog = null;
    }

    public final void showLoadingDialog() {
        // Dismissing first keeps at most one loading dialog alive, so calling show twice does not
        // leave the earlier one on screen.
        dismissLoadingDialog();

        qqLoadingDialog = new Dialog(LoginActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        qqLoadingDialog.setContentView(R.layout.dialog_qq_login_loading);
        // Not cancelable, so back cannot close it; it stays until dismissLoadingDialog runs,
        // including from onDestroy.
        qqLoadingDialog.setCancelable(false);

        if (qqLoadingDialog.getWindow() != null) {
            qqLoadingDialog.getWindow().setLayout(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT
            );
        }

        qqLoadingDialog.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result with request code 2001 and RESULT_OK is forwarded unchanged as this activity's
        // own result and closes the screen. Every other request code or result falls through to
        // the QQ helper when it exists.
        if (requestCode == 2001 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
            return;
        }

        if (qqLoginHelper != null) {
            qqLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onBackPressed() {
        android.util.Log.e("LoginActivity", "=====================================");
        android.util.Log.e("LoginActivity", "⬅️⬅️⬅️ onBackPressed() CALLED!!! ⬅️⬅️⬅️");
        android.util.Log.e("LoginActivity", "=====================================");

        // While the one-tap flow is in progress, back closes the auth page, clears the progress
        // flag and reports a cancel to the stored listener. super is not called in that case, so
        // the activity stays open; back behaves normally only when no flow is in progress.
        if (authManager != null) {
            if (authManager.loginInProgress) {
                PhoneNumberAuthHelper authHelper = authManager.authHelper;
                if (authHelper != null) {
                    authHelper.quitLoginPage();
                }
                authManager.loginInProgress = false;

                LoginListener2 resultListener = authManager.resultListener;
                if (resultListener != null) {
                    resultListener.onLoginCancel();
                }
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

        android.util.Log.e("LoginActivity", "⬅️ onBackPressed() END");
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 添加日志标记
        android.util.Log.e("LoginActivity", "=====================================");
        android.util.Log.e("LoginActivity", "🚀🚀🚀 LoginActivity onCreate() 🚀🚀🚀");
        android.util.Log.e("LoginActivity", "=====================================");

        setContentView(R.layout.activity_login_refactored);

        mainHandler = new Handler(Looper.getMainLooper());
        countryList = CountryCode.getAll();
        // The default region is set here, before tvCountryCode reads its dialCode further down.
        countryInfo = new CountryCode("中国大陆", "+86", 11);

        ivBack = findViewById(R.id.ivBack);
        etPhone = findViewById(R.id.etPhone);
        etPassword = findViewById(R.id.etPassword);
        ivPasswordToggle = findViewById(R.id.ivPasswordToggle);
        tvForgetPassword = findViewById(R.id.tvForgetPassword);
        llAgreement = findViewById(R.id.llAgreement);
        cbAgree = findViewById(R.id.cbAgree);
        tvAgreement = findViewById(R.id.tvAgreement);

        Properties config = SportsHelper.getSettings();
        String baseUrl = config.getProperty("url", "www.sportsapp.example");
        final String USER_AGREEMENT_URL = "https://" + baseUrl + "/agreement";
        final String PRIVACY_POLICY_URL = "https://" + baseUrl + "/privacy";

        String fullText = tvAgreement.getText().toString();
        SpannableString spannableString = new SpannableString(fullText);
        int linkColor = Color.parseColor("#3B82F6");

        // Only the first occurrence of each bracketed title is linked, and a title missing from
        // the layout text is left plain. The span covers the title including its brackets: a title
        // starting at index 7 spans 7 to 13, because it is six characters long.
        int userAgreementIndex = fullText.indexOf("《用户协议》");
        if (userAgreementIndex >= 0) {
            spannableString.setSpan(
                    new LoginLinkSpan(this, USER_AGREEMENT_URL, linkColor, 0),
                    userAgreementIndex,
                    userAgreementIndex + "《用户协议》".length(),
                    android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        int privacyPolicyIndex = fullText.indexOf("《隐私政策》");
        if (privacyPolicyIndex >= 0) {
            spannableString.setSpan(
                    new LoginLinkSpan(this, PRIVACY_POLICY_URL, linkColor, 1),
                    privacyPolicyIndex,
                    privacyPolicyIndex + "《隐私政策》".length(),
                    android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        tvAgreement.setText(spannableString);
        // LinkMovementMethod is required for the spans to receive taps, and the transparent
        // highlight suppresses the default press color.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setHighlightColor(Color.TRANSPARENT);

        btnLogin = findViewById(R.id.btnLogin);
        tvSwitchMode = findViewById(R.id.tvSwitchMode);
        ivQqLogin = findViewById(R.id.ivQqLogin);
        ivWechatLogin = findViewById(R.id.ivWechatLogin);
        clPasswordLayout = findViewById(R.id.clPasswordLayout);
        etCode = findViewById(R.id.etCode);
        tvSendCode = findViewById(R.id.tvSendCode);
        viewCodeDivider = findViewById(R.id.viewCodeDivider);

        tvCountryCode = findViewById(R.id.tvCountryCode);
        tvCountryCode.setText(countryInfo.dialCode);

        ivBack.setOnClickListener(this);
        ivPasswordToggle.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        llAgreement.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvSwitchMode.setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        tvCountryCode.setOnClickListener(this);
        ivQqLogin.setOnClickListener(this);
        ivWechatLogin.setOnClickListener(this);

        // 获取单例，SDK 已在 Application 中初始化
        authManager = LoginManager.getInstance();
        // A normal start reuses the helper already made by the Application; initSdk runs here only
        // when it is still missing.
        if (authManager.authHelper == null) {
            android.util.Log.w("LoginActivity", "⚠️ SDK not initialized in Application, initializing now (fallback)...");
            authManager.initSdk(this);
        }
        // If the helper is still null after the fallback, the pre-login callback is completed
        // directly. Otherwise it is wrapped in LogClient and handed to accelerateLoginPage with a
        // 5000 timeout.
        TypedDelegate preLoginCallback = new TypedDelegate(27, this);
        PhoneNumberAuthHelper authHelper = authManager.authHelper;
        if (authHelper == null) {
            android.util.Log.e("AliyunOneClickLogin", "❌ Auth helper not initialized, call init() first");
            preLoginCallback.onComplete();
        } else {
            authHelper.accelerateLoginPage(5000, new LogClient(1, preLoginCallback));
        }

        // Any exception during QQ setup only shows a failure toast and may leave qqLoginHelper
        // null. The later uses in onActivityResult and onDestroy check for null, and the other
        // login types keep working.
        try {
            qqLoginHelper = new JsonUtil(this, SportsHelper.getSettings().getProperty("qq_app_id", "YOUR_QQ_APP_ID"));
            // With no Tencent instance, the browser-fallback toast shows directly. Otherwise the
            // install check is logged and reported as an event, and the same toast appears only
            // when QQ is missing.
            if (qqLoginHelper.tencent == null) {
                Toast.makeText(this, "未检测到QQ应用，将使用浏览器登录", Toast.LENGTH_SHORT).show();
            } else {
                boolean isInstalled = Tencent.isQQInstalled(this);
                LogClient.logInfo("openSDK_LOG.Tencent", "isQQInstalled() installed=" + isInstalled);
                app.prefs.UserProfileHolder.reportEvent("isQQInstalled", "", Boolean.valueOf(isInstalled));
                if (!isInstalled) {
                    Toast.makeText(this, "未检测到QQ应用，将使用浏览器登录", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            android.util.Log.e("LoginActivity", "Failed to initialize QQ login", e);
            Toast.makeText(this, "QQ登录初始化失败", Toast.LENGTH_SHORT).show();
        }

        try {
            // WeChat is set up only when an app id is configured; a missing id just logs a
            // warning, and any SDK exception is logged without stopping onCreate.
            String wechatAppId = SportsHelper.getSettings().getProperty("wechat_app_id", "");
            if (!TextUtils.isEmpty(wechatAppId)) {
                WeChatLoginManager weChatLoginManager = WeChatLoginManager.getInstance();
                IWXAPI createdApi = WXAPIFactory.createWXAPI(getApplicationContext(), wechatAppId, true);
                // The API is stored on the shared WeChatLoginManager before registering, so later
                // WeChat code reads it from that singleton rather than from this activity.
                weChatLoginManager.api = createdApi;
                createdApi.registerApp(wechatAppId);
                IWXAPI api = WeChatLoginManager.getInstance().api;
                if (api != null) {
                    api.isWXAppInstalled();
                }
            } else {
                android.util.Log.w("LoginActivity", "WeChat app_id not configured in properties");
            }
        } catch (Exception e) {
            android.util.Log.e("LoginActivity", "Failed to initialize WeChat login", e);
        }

        android.util.Log.e("LoginActivity", "📱 LoginActivity is ready, waiting for back key press...");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.ivPasswordToggle) {
            if (passwordVisible) {
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                ivPasswordToggle.setImageResource(R.drawable.ic_eye_close);
                passwordVisible = false;
            } else {
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                ivPasswordToggle.setImageResource(R.drawable.ic_eye_open);
                passwordVisible = true;
            }
            // Swapping the transformation method moves the cursor, so it is placed back at the end
            // of the text.
            etPassword.setSelection(etPassword.getText().length());

        } else if (id == R.id.tvForgetPassword) {
            Toast.makeText(this, "忘记密码功能开发中", Toast.LENGTH_SHORT).show();

        } else if (id == R.id.llAgreement) {
            // Tapping anywhere in the agreement row toggles the checkbox that requireAgreement
            // checks.
            cbAgree.setChecked(!cbAgree.isChecked());

        } else if (id == R.id.btnLogin) {
            // For SMS login the phone must be non-empty and no longer than the region's maxLength,
            // and the code must be exactly six characters. With the default region a 12-digit
            // number is rejected, while any shorter one passes because there is no lower bound.
            if (smsMode) {
                String phone = AppHelpers.trimmedText(etPhone);
                String code = AppHelpers.trimmedText(etCode);
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (phone.length() > countryInfo.maxLength) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (code.length() != 6) {
                    Toast.makeText(this, "请输入6位验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The same task type serves both logins, with 1 here and 0 in the password branch.
                requireAgreement(new LoginRequestTask(this, phone, code, 1));

            } else {
                // Password login accepts any non-empty account and password, with no length or
                // format check on either.
                String account = AppHelpers.trimmedText(etPhone);
                String password = AppHelpers.trimmedText(etPassword);
                if (TextUtils.isEmpty(account)) {
                    Toast.makeText(this, "请输入手机号或用户名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                requireAgreement(new LoginRequestTask(this, account, password, 0));
            }

        } else if (id == R.id.tvSwitchMode) {
            // Switching modes swaps which inputs are visible and re-anchors the layout, so the
            // section below the inputs follows whichever divider is visible.
            smsMode = !smsMode;
            if (smsMode) {
                etPassword.setVisibility(View.GONE);
                ivPasswordToggle.setVisibility(View.GONE);
                tvForgetPassword.setVisibility(View.GONE);
                clPasswordLayout.setVisibility(View.VISIBLE);
                viewCodeDivider.setVisibility(View.VISIBLE);
                tvCountryCode.setVisibility(View.VISIBLE);
                tvSwitchMode.setText("账号密码登录");
                etPhone.setHint("请输入手机号");

                // A running countdown keeps its own label, so the button is reset only when no
                // timer exists.
                if (smsCountDownTimer == null) {
                    tvSendCode.setEnabled(true);
                    tvSendCode.setText("发送验证码");
                }

                // Anchor the section below the inputs to the code divider and the phone field to the country code
                ConstraintSet set = new ConstraintSet();
                ConstraintLayout parent = (ConstraintLayout) findViewById(R.id.layoutBelowInputs).getParent();
                set.clone(parent);
                // In ConstraintSet, 3 and 4 are TOP and BOTTOM. The margin is 16dp converted to
                // pixels, for example 48 px at density 3.0, and the int cast drops any fractional
                // part.
                set.connect(R.id.layoutBelowInputs, 3, R.id.viewCodeDivider, 4, (int) (16 * getResources().getDisplayMetrics().density));
                set.applyTo(parent);

                ConstraintSet setPhone = new ConstraintSet();
                ConstraintLayout parentPhone = (ConstraintLayout) etPhone.getParent();
                setPhone.clone(parentPhone);
                // Here 6 and 7 are START and END, so the phone field begins right after the
                // country code with no margin.
                setPhone.connect(R.id.etPhone, 6, R.id.tvCountryCode, 7, 0);
                setPhone.applyTo(parentPhone);
            } else {
                etPassword.setVisibility(View.VISIBLE);
                ivPasswordToggle.setVisibility(View.VISIBLE);
                tvForgetPassword.setVisibility(View.VISIBLE);
                clPasswordLayout.setVisibility(View.GONE);
                viewCodeDivider.setVisibility(View.GONE);
                tvCountryCode.setVisibility(View.GONE);
                tvSwitchMode.setText("验证码登录/注册");

                etPhone.setHint("输入手机号或用户名(不是昵称)");
                // Leaving SMS mode cancels any countdown and clears sendingSms, so a send still
                // pending does not block the next send after switching back.
                if (smsCountDownTimer != null) {
                    smsCountDownTimer.cancel();
                    smsCountDownTimer = null;
                }
                tvSendCode.setEnabled(true);
                tvSendCode.setText("发送验证码");
                sendingSms = false;

                // Anchor the section below the inputs to the password divider and the phone field to the parent start
                ConstraintSet set = new ConstraintSet();
                ConstraintLayout parent = (ConstraintLayout) findViewById(R.id.layoutBelowInputs).getParent();
                set.clone(parent);
                set.connect(R.id.layoutBelowInputs, 3, R.id.viewPasswordDivider, 4, (int) (16 * getResources().getDisplayMetrics().density));
                set.applyTo(parent);

                ConstraintSet setPhone = new ConstraintSet();
                ConstraintLayout parentPhone = (ConstraintLayout) etPhone.getParent();
                setPhone.clone(parentPhone);
                // The phone field returns to the parent's start with a 24dp margin, for example 72
                // px at density 3.0.
                setPhone.connect(R.id.etPhone, 6, ConstraintLayout.LayoutParams.PARENT_ID, 6, (int) (24 * getResources().getDisplayMetrics().density));
                setPhone.applyTo(parentPhone);
            }

        } else if (id == R.id.tvSendCode) {
            // Validation runs before the sendingSms guard, so an invalid number only shows a toast
            // and never disables the button.
            String phone = AppHelpers.trimmedText(etPhone);
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (phone.length() > countryInfo.maxLength) {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                return;
            }

            // A second tap while a send is pending is ignored, and the button is disabled and
            // relabelled as sending.
            if (sendingSms) return;
            sendingSms = true;

            tvSendCode.setEnabled(false);
            tvSendCode.setText("发送中...");

            Uri.Builder builder = new Uri.Builder();
            SportsHelper.applyBaseUrl(builder);
            builder.appendPath("m3").appendPath("user").appendPath("send_sms_code");
            // The signed URL targets m3/user/send_sms_code under the configured base, and the job
            // tag send_sms_code matches one of the tags cancelled in onDestroy.
            String url = SportsHelper.signUrl(builder);

            HashMap<String, String> params = new HashMap<>();
            params.put("country_code", countryInfo.dialCode);
            params.put("mobile_local", phone);

            NetworkTaskManager.getInstance().submitTask("send_sms_code", url, null, params,
                    new LoginResponseDelegate(this, 4));

        } else if (id == R.id.tvCountryCode) {
            // Picker entries are the name plus the dial code, such as 中国大陆 +86. The preselected
            // row is the first entry whose dial code matches the current one, or row 0 when none
            // matches.
            String[] countryNames = new String[countryList.size()];
            for (int i = 0; i < countryList.size(); i++) {
                CountryCode code = (CountryCode) countryList.get(i);
                countryNames[i] = code.name + " " + code.dialCode;
            }

            int selectedIndex = 0;
            for (int i = 0; i < countryList.size(); i++) {
                if (((CountryCode) countryList.get(i)).dialCode.equals(countryInfo.dialCode)) {
                    selectedIndex = i;
                    break;
                }
            }

            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
            dialogBuilder.setTitle("选择国家/地区");
            // There is no positive button: a tap on a row goes to DialogClickListener, while 取消
            // only closes the dialog.
            dialogBuilder.setSingleChoiceItems(countryNames, selectedIndex, new DialogClickListener(this, 1));
            dialogBuilder.setNegativeButton("取消", null);
            dialogBuilder.show();

        } else if (id == R.id.ivQqLogin) {
            // The QQ button uses 1 and the WeChat button uses DEFAULT_FLAG (0) for the same
            // runnable type.
            requireAgreement(new LoginRunnable(this, 1));

        } else if (id == R.id.ivWechatLogin) {
            requireAgreement(new LoginRunnable(this, DEFAULT_FLAG));
        }
    }

    @Override
    public final void onDestroy() {
        // Teardown cancels the countdown, closes the loading dialog and cancels six network job
        // tags by name.
        super.onDestroy();
        if (smsCountDownTimer != null) {
            smsCountDownTimer.cancel();
            smsCountDownTimer = null;
        }
        dismissLoadingDialog();
        NetworkTaskManager.getInstance().cancelJob("login");
        NetworkTaskManager.getInstance().cancelJob("aliyun_login");
        NetworkTaskManager.getInstance().cancelJob("send_sms_code");
        NetworkTaskManager.getInstance().cancelJob("sms_login");
        NetworkTaskManager.getInstance().cancelJob("qq_login");
        NetworkTaskManager.getInstance().cancelJob("wechat_login");

        // LoginManager comes from getInstance and is shared, so its auth listener, result listener
        // and progress flag are cleared to keep it from calling back into this destroyed screen.
        if (authManager != null) {
            PhoneNumberAuthHelper authHelper = authManager.authHelper;
            if (authHelper != null) {
                authHelper.setAuthListener(null);
            }
            authManager.resultListener = null;
            authManager.loginInProgress = false;
        }
        if (qqLoginHelper != null) {
            qqLoginHelper.listener = null;
        }
    }
}
