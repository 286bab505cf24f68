/*
 * Stand-in for the QQ open SDK's Tencent entry point (the QQ SDK is not served on Maven Central). It
 * never signs in by itself: QQ is not present, so login reports an error to its listener and no session
 * is ever valid. The app's own phone-code and password login against the API server is the way in.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class Tencent {
    /** Error code reported when QQ can't be reached. */
    public static final int ERROR_QQ_NOT_AVAILABLE = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return appId == null || appId.isEmpty() ? null : new Tencent(appId);
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return createInstance(appId, context);
    }

    public String getAppId() {
        return appId;
    }

    /** True when the QQ app is installed; sign-in still goes nowhere in this stand-in. */
    public static boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isSessionValid() {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_AVAILABLE, "QQ sign-in is not available", null));
        }
        return ERROR_QQ_NOT_AVAILABLE;
    }

    public void logout(Context context) {
    }

    /** Hands a sign-in result screen back to its listener; with no sign-in under way it is a cancel. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
        return listener != null;
    }
}
