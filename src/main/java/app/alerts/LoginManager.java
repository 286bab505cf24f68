package app.alerts;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;

import org.json.JSONObject;

/**
 * One-click phone sign-in: wraps the SDK's PhoneNumberAuthHelper, shows its sign-in page and hands
 * the carrier token (or the failure) to the listener of the current attempt.
 */
public final class LoginManager implements TokenResultListener, CompletionHandle {
    private static final String TAG = "AliyunOneClickLogin";

    public static volatile LoginManager instance;

    public PhoneNumberAuthHelper authHelper;
    /** Listener of the attempt under way; cleared by the screen that started it. */
    public LoginListener2 resultListener;
    /** The same listener, read by the sign-in page's own buttons. */
    public LoginListener2 listener;
    public boolean loginInProgress;
    public boolean pageVisible;
    public boolean loginPageShown;

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    public void initSdk(Context context) {
        authHelper = PhoneNumberAuthHelper.getInstance(context.getApplicationContext(), this);
    }

    /**
     * Starts an attempt: opens the sign-in page and asks for the token. forBinding tells a phone
     * binding from a sign-in; both hand the token to the listener.
     */
    public void startOneClickLogin(Activity activity, LoginListener2 loginListener, boolean forBinding) {
        if (authHelper == null) {
            loginListener.onLoginError2("SDK not initialized");
            return;
        }
        Log.i(TAG, forBinding ? "one-click binding" : "one-click login");
        resultListener = loginListener;
        listener = loginListener;
        loginInProgress = true;
        loginPageShown = true;
        authHelper.setAuthListener(this);
        authHelper.getLoginToken(activity, 5000);
    }

    /** The outcome of a binding arrived: the sign-in page closes. */
    @Override
    public void complete() {
        closeLoginPage();
    }

    public void closeLoginPage() {
        pageVisible = false;
        loginPageShown = false;
        loginInProgress = false;
        if (authHelper != null) {
            authHelper.quitLoginPage();
        }
    }

    @Override
    public void onTokenSuccess(String ret) {
        try {
            JSONObject json = new JSONObject(ret);
            String code = json.optString("code");
            // 600001: the sign-in page is up; 600000: the token arrived.
            if ("600001".equals(code)) {
                pageVisible = true;
                return;
            }
            if ("600000".equals(code)) {
                loginInProgress = false;
                LoginListener2 current = resultListener;
                if (current != null) {
                    current.onLoginSuccess(json.optString("token"));
                }
            }
        } catch (Exception e) {
            onTokenFailed(ret);
        }
    }

    @Override
    public void onTokenFailed(String ret) {
        loginInProgress = false;
        pageVisible = false;
        loginPageShown = false;
        String message = ret;
        try {
            message = new JSONObject(ret).optString("msg", ret);
        } catch (Exception ignored) {
            // Not JSON: the text itself is the message.
        }
        if (authHelper != null) {
            authHelper.quitLoginPage();
        }
        LoginListener2 current = resultListener;
        if (current != null) {
            current.onLoginError2(message);
        }
    }
}
