/*
 * Binds a phone number to the account by SMS code. The user's input is checked against the
 * selected country's maximum length, a code is requested from the send_sms_code endpoint, and then
 * the dial code, local number and code are submitted to the bind URL through NetworkTaskManager.
 * Each request passes a PhoneBindingCallback as its callback. On creation the shared LoginManager
 * singleton gets its auth helper if it has none, and the helper is asked to preload its one-click
 * login page. The sendingSms and binding flags block repeat submissions. Back-press and onDestroy
 * reset the singleton's login state and listeners so later one-click events do not reach this
 * screen.
 */
package com.zenlanor.sports.activity;

import app.alerts.AlertUtils;
import app.alerts.MultiTypeHolder;
import app.alerts.CompletionHandle;
import app.alerts.LoginManager;

import app.http.NetworkTaskManager;

import app.logging.LogClient;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenlanor.sports.R;
import com.huawei.secure.android.common.ssl.AppHelpers;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import java.util.ArrayList;
import java.util.HashMap;

import app.listeners.ActivityCountdownTimer;
import app.listeners.DialogClickListener;
import app.listeners.PhoneBindingCallback;

import app.model.CountryCode;

import androidx.appcompat.app.AlertDialog;

import app.ui.HttpResultHandler;

/**
 * 手机号绑定页面
 * 支持：一键登录(SDK复用) / 一键绑定 / 验证码绑定
 */
public class PhoneBindingActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int DEFAULT_STATE = 0;

    private static final String TAG = "PhoneBindingActivity";

    public ImageView backButton;
    public TextView sendCodeButton;
    public TextView countryCodeView;
    public EditText phoneInput;
    public EditText codeInput;
    public TextView bindButton;
    public ConstraintLayout bindingLayout;
    public View bindingContainer;

    public LoginManager authManager;
    public CompletionHandle completionHandle;
    /**
     * sendSmsCode sets this before submitting and returns without sending any request while it is
     * true.
     */
    public boolean sendingSms = false;
    /**
     * bindWithPhoneAndCode sets this before submitting and returns without sending any request
     * while it is true.
     */
    public boolean binding = false;

    /**
     * Raw list of CountryCode entries from CountryCode.getCountryList(), cast back on each read in
     * showCountryCodeDialog.
     */
    public ArrayList countries;
    /**
     * Currently selected country: its dialCode is sent as country_code and shown in
     * countryCodeView, and its maxLength caps the phone length; starts as +86 with a limit of 11.
     */
    public CountryCode country;
    /**
     * Cancelled and cleared in onDestroy when set.
     */
    public ActivityCountdownTimer countdownTimer;

    public Handler handler;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_binding);
        // Created before initViews so the handler exists before any listener registered there can
        // run.
        handler = new Handler(Looper.getMainLooper());
        initViews();
    }

    private void initViews() {
        countries = CountryCode.getCountryList();
        // 设置默认国家代码
        country = new CountryCode("中国大陆", "+86", 11);

        // 初始化视图
        backButton = findViewById(R.id.ivBack);
        phoneInput = findViewById(R.id.guide_right);
        sendCodeButton = findViewById(R.id.avatar);
        bindingLayout = findViewById(R.id.button5);
        codeInput = findViewById(R.id.guide_top);
        bindingContainer = findViewById(2131363340);
        bindButton = findViewById(R.id.guide_middle);
        countryCodeView = findViewById(R.id.zoom);

        // 对于手机绑定界面，不需要立即启动所有功能
        // 直接显示绑定界面
        bindingLayout.setVisibility(View.VISIBLE);

        // 验证码区域可见
        bindingContainer.setVisibility(View.VISIBLE);

        // 添加国家代码选择功能
        countryCodeView.setVisibility(View.VISIBLE);
        countryCodeView.setText(country.dialCode);

        // 设置点击监听器
        backButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        countryCodeView.setOnClickListener(this);
        bindButton.setOnClickListener(this);

        // 初始化SDK（如果还没初始化）
        authManager = LoginManager.getInstance();
        // The same singleton is also kept under its CompletionHandle type.
        completionHandle = authManager;
        // The SDK is only initialised when the helper is missing, so a helper already created
        // elsewhere is reused.
        if (authManager.authHelper == null) {
            Log.w(TAG, "SDK not initialized, initializing now...");
            authManager.initSdk(this);
        }

        // 静默预加载页面（用于绑定流程复用）
        LoginManager manager = authManager;
        // Built before the null check so the same callback is completed whether or not the preload
        // can start.
        MultiTypeHolder preloadCallback = new MultiTypeHolder(24, this);
        PhoneNumberAuthHelper helper = manager.authHelper;
        // initSdk can still leave the helper null; the callback is then completed at once and
        // preloading is skipped.
        if (helper == null) {
            Log.e("AliyunOneClickLogin", "❌ Auth helper not initialized, call init() first");
            preloadCallback.onComplete();
            return;
        }
        // Asks the helper to prepare the login page ahead of use, with a timeout argument of 5000;
        // the result goes through LogClient to preloadCallback.
        helper.accelerateLoginPage(5000, new LogClient(1, preloadCallback));
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id; any other id is ignored.
        int viewId = v.getId();
        if (viewId == R.id.ivBack) {
            finish();
        } else if (viewId == R.id.avatar) {
            sendSmsCode();
        } else if (viewId == R.id.zoom) {
            showCountryCodeDialog();
        } else if (viewId == R.id.guide_middle) {
            bindWithPhoneAndCode();
        }
    }

    /**
     * 发送验证码到绑定接口
     */
    private void sendSmsCode() {
        String phone = AppHelpers.trimmedText(phoneInput);

        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        // 根据不同国家验证手机号格式
        if (phone.length() > country.maxLength) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        // This check comes after validation, so invalid input still shows its toast while a
        // request is pending.
        if (sendingSms) {
            return;
        }
        sendingSms = true;

        // The button is disabled and relabelled before submitting so the user sees the pending
        // state.
        sendCodeButton.setEnabled(false);
        sendCodeButton.setText("发送中...");

        // 发送请求到绑定接口
        Uri.Builder builder = new Uri.Builder();
        // The base URL is applied first, then the three path segments are appended, and signUrl
        // turns the builder into the final string.
        AlertUtils.applyBaseUrl(builder);
        builder.appendPath("m3").appendPath("user").appendPath("send_sms_code");
        String url = AlertUtils.signUrl(builder);

        HashMap<String, String> params = new HashMap<>();
        params.put("country_code", country.dialCode);
        params.put("mobile_local", phone);

        // The "send_sms_binding" tag is the one onDestroy cancels.
        NetworkTaskManager.getInstance().submitTask(
            "send_sms_binding",
            url,
            null,
            params,
            new PhoneBindingCallback(this, 1)
        );
    }

    /**
     * 显示国家代码选择对话框
     */
    private void showCountryCodeDialog() {
        // 准备国家列表项
        String[] items = new String[countries.size()];
        // Labels are built in list order, so dialog index i matches countries.get(i).
        for (int i = 0; i < countries.size(); i++) {
            CountryCode country = (CountryCode) countries.get(i);
            items[i] = country.name + " " + country.dialCode;
        }

        // 找到当前选中的索引
        int checkedItem = 0;
        // Preselects the first entry whose dial code matches the current one; if two entries share
        // a code, the earlier one wins, and if none matches, index 0 is used.
        for (int i = 0; i < countries.size(); i++) {
            CountryCode country = (CountryCode) countries.get(i);
            if (country.dialCode.equals(this.country.dialCode)) {
                checkedItem = i;
                break;
            }
        }

        // 显示带选项的列表弹窗
        HttpResultHandler dialogBuilder = new HttpResultHandler(this);
        // Title and choices are set on the wrapped AlertDialog.Builder, while the cancel button
        // and show() go through the wrapper.
        AlertDialog.Builder params = (AlertDialog.Builder) dialogBuilder.payload;
        params.setTitle("选择国家/地区");
        params.setSingleChoiceItems(items, checkedItem,  // 使用原始items数组
                new DialogClickListener(this, 2));

        dialogBuilder.setNegativeButton("取消", null);
        dialogBuilder.show();
    }

    /**
     * 使用手机号和验证码绑定
     */
    private void bindWithPhoneAndCode() {
        String phone = AppHelpers.trimmedText(phoneInput);
        String code = AppHelpers.trimmedText(codeInput);

        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        // 根据不同国家验证手机号格式
        if (phone.length() > country.maxLength) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        // The code must be exactly 6 characters: "12345" and "1234567" are both rejected.
        if (code.length() != 6) {
            Toast.makeText(this, "请输入6位验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (binding) {
            return;
        }
        binding = true;

        bindButton.setEnabled(false);
        bindButton.setText("绑定中...");

        // 使用手机号和验证码绑定
        String phoneNumber = country.dialCode;
        String url = AlertUtils.buildBindPhoneUrl();

        HashMap<String, String> params = new HashMap<>();
        params.put("country_code", phoneNumber);
        params.put("mobile_local", phone);
        params.put("code", code);

        // The "sms_binding" tag is cancelled in onDestroy.
        NetworkTaskManager.getInstance().submitTask(
            "sms_binding",
            url,
            null,
            params,
            new PhoneBindingCallback(this, 2)
        );
    }

    @Override
    public final void onBackPressed() {
        // 如果正在一键登录页面，点击返回时取消登录，不销毁Activity
        if (authManager != null && authManager.loginInProgress) {
            if (authManager.authHelper != null) {
                authManager.authHelper.quitLoginPage();
            }
            authManager.loginInProgress = false;

            // 回调取消事件
            if (authManager.resultListener != null) {
                // The listener hears the cancel only after loginInProgress is cleared.
                authManager.resultListener.onLoginCancel();
            }

            Toast.makeText(this, "您可以使用验证码绑定", Toast.LENGTH_SHORT).show();
            return;
        }

        // 正常返回操作
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        // 取消所有网络请求
        NetworkTaskManager.getInstance().cancelJob("send_sms_binding");
        NetworkTaskManager.getInstance().cancelJob("sms_binding");
        NetworkTaskManager.getInstance().cancelJob("aliyun_binding");

        // Clear callbacks to prevent reporting from this Activity's listeners
        if (authManager != null) {
            // The singleton outlives the activity, so its auth listener, result listener and login
            // flag are reset here.
            if (authManager.authHelper != null) {
                authManager.authHelper.setAuthListener(null);
            }
            authManager.resultListener = null;
            authManager.loginInProgress = false;
        }
    }
}
