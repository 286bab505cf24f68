/*
 * Runs a login screen action chosen by mode. Mode 0 starts WeChat login through the shared
 * WeChatLoginManager, and mode 1 starts login through the activity's qqLoginHelper. Mode 2, and
 * any other value, shows the loading dialog. Each login call gets a holder object that wraps the
 * activity.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import app.alerts.JsonUtil;
import app.alerts.MultiTypeHolder;
import app.alerts.WeChatLoginManager;
import app.delegate.DelegateHolder;

import com.zenlanor.sports.activity.LoginActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public final class LoginRunnable implements Runnable {
    public final int mode;
    public final LoginActivity activity;

    public LoginRunnable(LoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        LoginActivity activity = this.activity;
        switch (mode) {
            case 0: {
                int flag = LoginActivity.DEFAULT_FLAG;
                IWXAPI api = WeChatLoginManager.getInstance().api;
                // A null API and a missing WeChat app end the same way, with a short toast asking
                // the user to install WeChat.
                if (api != null && api.isWXAppInstalled()) {
                    WeChatLoginManager.getInstance().login(new MultiTypeHolder(23, activity));
                } else {
                    Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 1:

                // QQ登录逻辑
                JsonUtil qqLoginHelper = activity.qqLoginHelper;
                // Without a helper, the method logs the error, shows a toast and returns before
                // any login call.
                if (qqLoginHelper == null) {
                    Log.e("LoginActivity", "QQ Login Manager is null");
                    Toast.makeText(activity, "QQ登录初始化失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                qqLoginHelper.login(new DelegateHolder(20, activity));
                break;
            case 2: {
                int flag = LoginActivity.DEFAULT_FLAG;
                activity.showLoadingDialog();
                break;
            }
            default: {
                int flag = LoginActivity.DEFAULT_FLAG;
                activity.showLoadingDialog();
                break;
            }
        }
    }

}
