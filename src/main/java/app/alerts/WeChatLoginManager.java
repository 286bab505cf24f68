/*
 * Holds one shared WeChat login helper, created lazily by getInstance with double-checked locking
 * on the volatile field. login keeps the caller's callback, reports error -1 when the api field
 * has not been set, and otherwise sends a SendAuth request for the user-info scope with a
 * time-stamped state.
 */
package app.alerts;

import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信登录管理器，单例模式
 */
public final class WeChatLoginManager {

    private static final String TAG = "WeChatLoginManager";

    public static volatile WeChatLoginManager mInstance;
    public IWXAPI api;
    public LoginCallback callback;

    /**
     * 获取单例实例
     */
    public static WeChatLoginManager getInstance() {
        if (mInstance == null) {
            synchronized (WeChatLoginManager.class) {
                if (mInstance == null) {
                    mInstance = new WeChatLoginManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 开始微信登录
     */
    public void login(LoginCallback listener) {
        // The callback is stored before the api check, so it is replaced even when login fails at
        // once.
        this.callback = listener;

        if (api == null) {
            Log.e(TAG, "WeChat API not initialized");
            listener.onLoginError(-1, "WeChat SDK not initialized");
            return;
        }

        // 构造授权请求
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo"; // 授权用户信息
        req.state = "wechat_login_" + System.currentTimeMillis();

        // 调用微信SDK发起授权
        api.sendReq(req);
    }

}
