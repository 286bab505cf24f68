package com.zenlanor.sports.integration;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.alerts.LoginCallback;
import app.alerts.LoginListener;
import app.alerts.WeChatLoginManager;
import app.prefs.UserProfileHolder;

import cn.jpush.android.api.JPushInterface;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zenlanor.sports.integration.cn.AlipayPaymentGateway;

/**
 * Hands out the outside integrations: the payment gateway (Alipay), the push registry (JPush) and
 * the WeChat account binder.
 */
public final class IntegrationFactory {

    /** Ties the device's push registration to the signed-in user. */
    public interface PushRegistry {
        void init(Context context);

        void onUserLogin(Context context);

        void onUserLogout(Context context);
    }

    /** Starts a WeChat authorisation whose code binds WeChat to the account. */
    public interface WeChatBinder {
        /** Returns false when WeChat is not set up or not installed; nothing is started then. */
        boolean startBinding(Activity activity, LoginListener listener);
    }

    private static final PaymentGateway PAYMENT_GATEWAY = new AlipayPaymentGateway();

    private static final PushRegistry PUSH_REGISTRY = new PushRegistry() {
        /** Alias operations are told apart by sequence number. */
        private int sequence;

        @Override
        public void init(Context context) {
            JPushInterface.init(context.getApplicationContext());
        }

        @Override
        public void onUserLogin(Context context) {
            String userId = UserProfileHolder.getProfileInstance().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                JPushInterface.setAlias(context.getApplicationContext(), ++sequence, userId);
            }
        }

        @Override
        public void onUserLogout(Context context) {
            JPushInterface.deleteAlias(context.getApplicationContext(), ++sequence);
        }
    };

    private static final WeChatBinder WECHAT_BINDER = (activity, listener) -> {
        IWXAPI api = WeChatLoginManager.getInstance().api;
        if (api == null || !api.isWXAppInstalled()) {
            return false;
        }
        WeChatLoginManager.getInstance().login(new LoginCallback() {
            @Override
            public void onLoginSuccess(String code) {
                listener.onLoginSuccess(code);
            }

            @Override
            public void onLoginCancel() {
                listener.onLoginCancel();
            }

            @Override
            public void onLoginError(int code, String message) {
                listener.onLoginError(code, message);
            }
        });
        return true;
    };

    private IntegrationFactory() {
    }

    public static PaymentGateway getPaymentGateway() {
        return PAYMENT_GATEWAY;
    }

    public static PushRegistry getPushRegistry() {
        return PUSH_REGISTRY;
    }

    public static WeChatBinder getWeChatBinder() {
        return WECHAT_BINDER;
    }
}
