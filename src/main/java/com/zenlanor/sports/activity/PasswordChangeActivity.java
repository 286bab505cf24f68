/*
 * Lets a user set a new password. onClick checks the two fields in a fixed order and stops at the
 * first failure, writing the message under the matching field. When every check passes, it shows a
 * blocking loading dialog and submits the new password, the confirmation and the token header to a
 * signed change_password URL. The job tag and the dialog are released in onDestroy through
 * cancelJob and dismissProgressDialog.
 */
package com.zenlanor.sports.activity;

import app.alerts.AlertUtils;
import app.alerts.ActionHolder;

import app.http.NetworkTaskManager;

import app.prefs.UserProfileHolder;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlanor.sports.R;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.HashMap;

/**
 * 修改密码页
 * 对接 /m3/user/change_password 接口
 */
public class PasswordChangeActivity extends AppCompatActivity implements View.OnClickListener {

    public static final int INITIAL_VALUE = 0;

    public ImageView backButton;
    public EditText newPasswordInput;
    public EditText confirmPasswordInput;
    public TextView newPasswordError;
    public TextView confirmPasswordError;
    public TextView submitButton;

    public Dialog progressDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_change);

        // 初始化View
        backButton = findViewById(R.id.btn_back);
        TextView titleText = findViewById(R.id.title_text);
        titleText.setText("修改密码");
        newPasswordInput = findViewById(R.id.et_new_password);
        confirmPasswordInput = findViewById(R.id.et_confirm_password);
        newPasswordError = findViewById(R.id.error_message);
        confirmPasswordError = findViewById(R.id.confirm_password_error);
        submitButton = findViewById(R.id.btn_submit);

        // 事件监听
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_submit) {
            // 清除错误信息
            newPasswordError.setText("");
            newPasswordError.setVisibility(View.GONE);
            confirmPasswordError.setText("");
            confirmPasswordError.setVisibility(View.GONE);

            // 获取输入内容
            String newPassword = AppHelpers.trimmedText(newPasswordInput);
            String confirmPassword = AppHelpers.trimmedText(confirmPasswordInput);

            // 基础校验
            if (TextUtils.isEmpty(newPassword)) {
                newPasswordError.setText("请输入新密码");
                newPasswordError.setVisibility(View.VISIBLE);
                return;
            }
            if (newPassword.length() < 4) {
                newPasswordError.setText("密码至少需要4位");
                newPasswordError.setVisibility(View.VISIBLE);
                return;
            }
            if (newPassword.length() > 32) {
                newPasswordError.setText("密码不能超过32位");
                newPasswordError.setVisibility(View.VISIBLE);
                return;
            }
            if (TextUtils.isEmpty(confirmPassword)) {
                confirmPasswordError.setText("请再次输入新密码");
                confirmPasswordError.setVisibility(View.VISIBLE);
                return;
            }
            if (!newPassword.equals(confirmPassword)) {
                confirmPasswordError.setText("两次输入的密码不一致");
                confirmPasswordError.setVisibility(View.VISIBLE);
                return;
            }

            // 显示加载动画
            dismissProgressDialog();
            progressDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            progressDialog.setContentView(R.layout.popup_loading);
            // Not cancelable, so back presses cannot dismiss the dialog while the request runs.
            progressDialog.setCancelable(false);
            TextView loadingText = progressDialog.findViewById(R.id.loading_text);
            if (loadingText != null) {
                loadingText.setText("正在保存...");
            }
            if (progressDialog.getWindow() != null) {
                // -1 is MATCH_PARENT, so the translucent dialog covers the whole window.
                progressDialog.getWindow().setLayout(-1, -1);
            }
            progressDialog.show();

            // 构建请求URL
            Uri.Builder builder = new Uri.Builder();
            AlertUtils.applyBaseUrl(builder);
            String url = AppHelpers.appendUserIdAndSign(AppHelpers.chainThreePaths(builder, "m3", "user", "change_password"), "u", builder);

            // 构建POST参数
            HashMap<String, String> params = new HashMap<>();
            params.put("new_password", newPassword);
            params.put("confirm_password", confirmPassword);

            // 构建请求头
            HashMap<String, String> headers = new HashMap<>();
            String token = UserProfileHolder.getInstance().getToken();
            // The m_token header is added only for a non-empty token, and the request goes out
            // without it otherwise.
            if (!TextUtils.isEmpty(token)) {
                headers.put("m_token", token);
            }

            // The tag "change_password" is the one onDestroy cancels.
            NetworkTaskManager.getInstance().submitTask("change_password", url, headers, params,
                    new ActionHolder(18, this));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        NetworkTaskManager.getInstance().cancelJob("change_password");
    }

    public final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next submit starts with no stale
        // reference.
        progressDialog = null;
    }
}
