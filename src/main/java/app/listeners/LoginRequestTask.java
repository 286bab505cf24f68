/*
 * Starts a login request as a Runnable, by password or by SMS code as kind selects. Both paths
 * disable the login button and show a progress label. They then build a signed m3/user URL, put
 * the account, the credential and the selected country code into a form map, and submit it through
 * NetworkTaskManager. A LoginResponseDelegate receives the reply, built with mode 3 for password
 * and mode 5 for SMS.
 */
package app.listeners;

import android.net.Uri;

import app.alerts.SportsHelper;
import app.http.NetworkTaskManager;
import app.net.UriBuilders;

import com.zenlanor.sports.activity.LoginActivity;

import java.util.HashMap;

public final class LoginRequestTask implements Runnable {
    // 0: password login, other: SMS code login
    public final int kind;
    public final LoginActivity activity;
    public final String account;
    public final String credential;

    public LoginRequestTask(LoginActivity loginActivity, String str, String str2, int i) {
        this.kind = i;
        this.activity = loginActivity;
        this.account = str;
        this.credential = str2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                LoginActivity loginActivity = this.activity;
                loginActivity.btnLogin.setEnabled(false);
                loginActivity.btnLogin.setText("登录中...");
                Uri.Builder builder = new Uri.Builder();
                SportsHelper.applyBaseUrl(builder);
                builder.appendPath("m3").appendPath("user").appendPath("login");
                // signUrl produces the final request URL string, so every path segment has to be
                // appended before it is called.
                String url = SportsHelper.signUrl(builder);
                HashMap map = new HashMap<>();
                map.put("username", this.account);
                map.put("password", this.credential);
                map.put("country_code", loginActivity.countryInfo.code);
                // The task tags login and sms_login differ, as do the delegate modes 3 and 5, so
                // the shared response delegate gets a different mode for each kind of login.
                NetworkTaskManager.getInstance().submitTask("login", url, null, map, new LoginResponseDelegate(loginActivity, 3));
                return;
            }
            default: {
                LoginActivity loginActivity = this.activity;
                // The SMS path runs only while loginInProgress is false and sets it at once, so
                // repeated runs submit a single request until something clears the flag.
                if (!loginActivity.loginInProgress) {
                    loginActivity.loginInProgress = true;
                    loginActivity.btnLogin.setEnabled(false);
                    loginActivity.btnLogin.setText("登录中...");
                    String countryCode = loginActivity.countryInfo.code;
                    Uri.Builder builder = UriBuilders.newBaseBuilder();
                    builder.appendPath("m3").appendPath("user").appendPath("sms_login");
                    String url = SportsHelper.signUrl(builder);
                    HashMap map = com.huawei.secure.android.common.ssl.AppHelpers.singleEntryMap("country_code", countryCode);
                    map.put("mobile_local", this.account);
                    map.put("code", this.credential);
                    NetworkTaskManager.getInstance().submitTask("sms_login", url, null, map, new LoginResponseDelegate(loginActivity, 5));
                }
                return;
            }
        }
    }
}
