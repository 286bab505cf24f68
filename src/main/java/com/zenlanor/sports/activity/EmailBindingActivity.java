/*
 * Lets the user bind an email address in two steps: request a verification code for the typed
 * address, then submit that address with the code. Both steps trim and check the email field the
 * same way and show problems in inline error views. They post to URLs built from the base URL plus
 * three path segments, adding an m_token header only when the profile has a token. Each request is
 * tagged send_email_code or bind_email, and onDestroy cancels both tags. The bind step covers the
 * screen with a progress dialog that dismissLoadingDialog removes.
 */
package com.zenlanor.sports.activity;

import app.alerts.AlertUtils;
import app.alerts.ActionHolder;
import app.alerts.AccountSecurityHolder;
import app.http.NetworkTaskManager;
import app.listeners.ActivityCountdownTimer;
import app.prefs.UserProfileHolder;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlanor.sports.R;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.HashMap;

public class EmailBindingActivity extends AppCompatActivity implements View.OnClickListener {
    public static int defaultValue;
    /**
     * While true, further taps on the send-code button start no new request; onClick sets it and
     * disables the button in the same step.
     */
    public boolean isSending = false;
    public ActivityCountdownTimer countDownTimer;
    /**
     * Holds the progress dialog shown during the bind request, or null when none has been created
     * or it has been dismissed.
     */
    public Dialog loadingDialog;

    public ImageView backButton;
    public EditText emailEditText;
    public EditText codeEditText;
    public TextView emailErrorText;
    public TextView codeErrorText;
    public TextView sendCodeButton;
    public TextView bindButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_binding);

        this.backButton = findViewById(R.id.btnBack);
        ((TextView) findViewById(R.id.titleText)).setText(R.string.email_binding_title);

        this.emailEditText = findViewById(R.id.emailEdit);
        this.codeEditText = findViewById(R.id.codeEdit);
        this.emailErrorText = findViewById(R.id.emailErrorText);
        this.codeErrorText = findViewById(R.id.codeErrorText);
        this.sendCodeButton = findViewById(R.id.btnSendCode);
        this.bindButton = findViewById(R.id.btnBindEmail);

        this.backButton.setOnClickListener(this);
        this.sendCodeButton.setOnClickListener(this);
        this.bindButton.setOnClickListener(this);

        // An extra that is empty, or the literal text "null" in any letter case, leaves the field
        // blank; otherwise the address is prefilled with the cursor placed after its last
        // character.
        String currentEmail = getIntent().getStringExtra("current_email");
        if (!android.text.TextUtils.isEmpty(currentEmail) && !"null".equalsIgnoreCase(currentEmail)) {
            this.emailEditText.setText(currentEmail);
            this.emailEditText.setSelection(currentEmail.length());
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; every handled branch returns, so at most one action
        // runs per tap.
        int id = v.getId();
        if (id == R.id.btnBack) {
            onBackPressed();
            return;
        }
        if (id == R.id.btnSendCode) {
            // Clears any earlier email error before validating, so a now-valid address does not
            // keep showing an old message.
            this.emailErrorText.setText("");
            this.emailErrorText.setVisibility(View.GONE);
            String email = AppHelpers.trimmedText(this.emailEditText);
            // An empty trimmed address and one that fails the platform email pattern each stop
            // here with a different message, and no request is sent.
            if (TextUtils.isEmpty(email)) {
                String msg = getString(R.string.email);
                this.emailErrorText.setText(msg);
                this.emailErrorText.setVisibility(View.VISIBLE);
                return;
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                String msg = getString(R.string.i_a_e);
                this.emailErrorText.setText(msg);
                this.emailErrorText.setVisibility(View.VISIBLE);
                return;
            } else {
                if (!this.isSending) {
                    this.isSending = true;
                    this.sendCodeButton.setEnabled(false);
                    this.sendCodeButton.setText(R.string.sending);
                    
                    // The URL is base URL plus m3/user/send_email_code, then passed with "u"
                    // through appendUserIdAndSign, the same recipe the bind branch uses.
                    Uri.Builder uriBuilder = new Uri.Builder();
                    AlertUtils.applyBaseUrl(uriBuilder);
                    String url = AppHelpers.chainThreePaths(uriBuilder, "m3", "user", "send_email_code").toString();
                    url = AppHelpers.appendUserIdAndSign(url, "u", uriBuilder);

                    HashMap<String, String> params = AppHelpers.singleEntryMap("email", email);
                    HashMap headers = new HashMap();
                    String mToken = UserProfileHolder.getProfileInstance().getToken();
                    if (!TextUtils.isEmpty(mToken)) {
                        headers.put("m_token", mToken);
                    }

                    // The tag must match the one cancelled in onDestroy; the reply goes to an
                    // ActionHolder created with 11 and this activity.
                    NetworkTaskManager.getInstance().sendPostRequest("send_email_code",
                            url,
                            headers,
                            params, new ActionHolder(11, this));
                }
                return;
            }
        }
        if (id == R.id.btnBindEmail) {
            // Both error views are reset first, because a single tap can leave only one of them
            // showing.
            this.emailErrorText.setText("");
            this.emailErrorText.setVisibility(View.GONE);
            this.codeErrorText.setText("");
            this.codeErrorText.setVisibility(View.GONE);
            
            String email = AppHelpers.trimmedText(this.emailEditText);
            String code = AppHelpers.trimmedText(this.codeEditText);
            
            // Email checks come before the code check, so a bad address is reported even when the
            // code field is also empty.
            if (TextUtils.isEmpty(email)) {
                String msg = getString(R.string.email);
                this.emailErrorText.setText(msg);
                this.emailErrorText.setVisibility(View.VISIBLE);
                return;
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                String msg = getString(R.string.i_a_e);
                this.emailErrorText.setText(msg);
                this.emailErrorText.setVisibility(View.VISIBLE);
                return;
            } else if (TextUtils.isEmpty(code)) {
                String msg = getString(R.string.i_r_v_c);
                this.codeErrorText.setText(msg);
                this.codeErrorText.setVisibility(View.VISIBLE);
                return;
            } else {
                String msg = getString(R.string.please_wait);
                // Dismisses any dialog left from an earlier tap before creating a new one, so no
                // shown dialog loses its reference.
                dismissLoadingDialog();
                this.loadingDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
                this.loadingDialog.setContentView(R.layout.layout_progress_bar);
                this.loadingDialog.setCancelable(false);
                TextView txtMsg = this.loadingDialog.findViewById(R.id.txtMsg);
                if (txtMsg != null) {
                    txtMsg.setText(msg);
                }
                if (this.loadingDialog.getWindow() != null) {
                    // -1 is MATCH_PARENT, so the translucent dialog fills the window and blocks
                    // taps on the form while the request runs.
                    this.loadingDialog.getWindow().setLayout(-1, -1);
                }
                this.loadingDialog.show();

                Uri.Builder uriBuilder = new Uri.Builder();
                AlertUtils.applyBaseUrl(uriBuilder);
                String url = AppHelpers.chainThreePaths(uriBuilder, "m3", "user", "bind_email").toString();
                url = AppHelpers.appendUserIdAndSign(url, "u", uriBuilder);

                HashMap<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put("code", code);

                HashMap headers = new HashMap();
                String mToken = UserProfileHolder.getProfileInstance().getToken();
                if (!TextUtils.isEmpty(mToken)) {
                    headers.put("m_token", mToken);
                }

                // The reply goes to an AccountSecurityHolder created with 8, this activity, the
                // submitted email and false.
                NetworkTaskManager.getInstance().sendPostRequest("bind_email",
                        url,
                        headers,
                        params, new AccountSecurityHolder(8, this, email, false));
                return;
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The timer is cancelled and cleared so it cannot keep calling into a destroyed activity.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
        dismissLoadingDialog();
        // Cancels by the same tags used when sending, so replies still pending are dropped after
        // the screen closes.
        NetworkTaskManager.getInstance().cancelJob("send_email_code");
        NetworkTaskManager.getInstance().cancelJob("bind_email");
    }

    public final void dismissLoadingDialog() {
        // Dismisses only a dialog that is showing, but clears the field in every case, so calling
        // this with no dialog does nothing.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        this.loadingDialog = null;
    }

    // Returns the first non-empty "message" from "error", "data" or the root object, else the default.
    public static String extractMessage(EmailBindingActivity activity, org.json.JSONObject json, String defaultValue) {
        // A message that is present but empty falls through to the next source; for example,
        // {"error":{"message":""},"message":"x"} yields "x".
        org.json.JSONObject error = json.optJSONObject("error");
        if (error != null) {
            String msg = error.optString("message", "");
            if (!android.text.TextUtils.isEmpty(msg)) return msg;
        }
        org.json.JSONObject data = json.optJSONObject("data");
        if (data != null) {
            String msg = data.optString("message", "");
            if (!android.text.TextUtils.isEmpty(msg)) return msg;
        }
        String msg = json.optString("message", "");
        if (android.text.TextUtils.isEmpty(msg)) return defaultValue;
        return msg;
    }
}
