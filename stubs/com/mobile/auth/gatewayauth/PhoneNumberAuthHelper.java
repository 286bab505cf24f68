/*
 * Stand-in for the one-click phone sign-in SDK's PhoneNumberAuthHelper (not served on Maven Central).
 * It never signs in by itself: there is no carrier gateway here, so the environment check, the page
 * preload and every token request report failure to their listeners (JSON with "code" and "msg"), and
 * the app's own phone-code and password login against the API server is the way in.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_AUTH = 1;
    public static final int SERVICE_TYPE_LOGIN = 2;

    private static PhoneNumberAuthHelper instance;

    private TokenResultListener authListener;
    private AuthUIControlClickListener uiClickListener;
    private String sdkInfo;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.authListener = listener;
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper(listener);
        } else {
            instance.authListener = listener;
        }
        return instance;
    }

    static String failure(String code) {
        try {
            return new JSONObject().put("code", code).put("msg", ResultCode.MSG_NOT_AVAILABLE).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public void setAuthListener(TokenResultListener listener) {
        this.authListener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public void setAuthSDKInfo(String info) {
        this.sdkInfo = info;
    }

    public void checkEnvAvailable(int serviceType) {
        if (authListener != null) {
            authListener.onTokenFailed(failure(ResultCode.CODE_ERROR_ENV_CHECK_FAIL));
        }
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener listener) {
        if (listener != null) {
            listener.onTokenFailed("", failure(ResultCode.CODE_ERROR_START_AUTHPAGE_FAIL));
        }
    }

    public void getLoginToken(Context context, int timeout) {
        if (authListener != null) {
            authListener.onTokenFailed(failure(ResultCode.CODE_GET_TOKEN_FAIL));
        }
    }

    /** No sign-in page is ever shown, so there is nothing to close. */
    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }
}
