/*
 * Finishes a WeChat bind on the account-security screen. Every mode first closes the dialog and
 * makes the WeChat row enabled and opaque again. Mode 0 then reports an error, using a fixed
 * fallback text when the message is null. Mode 1 treats the message as the returned openid and
 * reports success. Any other mode toasts the message as given.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenlanor.sports.activity.AccountSecurityActivity;

/**
 * Runs on the UI thread after a WeChat bind request:
 *   - mode 0: show the error message, or a network error when there is none
 *   - mode 1: store the returned openid and report success
 *   - other modes: show the error message
 */
public final class WechatBindRunnable implements Runnable {

    public final AccountSecurityDelegate host;
    public final String message;
    public final int mode;

    public WechatBindRunnable(AccountSecurityDelegate host, String message, int mode) {
        this.host = host;
        this.message = message;
        this.mode = mode;
    }

    @Override
    public void run() {
        String msg = message;
        AccountSecurityDelegate delegate = host;
        switch (mode) {
            case 0: {
                int defVal = AccountSecurityActivity.DEFAULT_VALUE;
                AccountSecurityActivity activity = delegate.activity;
                activity.dismissDialog();
                activity.wechatLayout.setEnabled(true);
                activity.wechatLayout.setAlpha(1.0f);
                // In this mode the message is an error text; when it is null, the fixed
                // network-error string is shown instead.
                Toast.makeText(activity, msg == null ? "网络错误" : msg,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            case 1: {
                int defVal = AccountSecurityActivity.DEFAULT_VALUE;
                AccountSecurityActivity activity = delegate.activity;
                activity.dismissDialog();
                activity.wechatLayout.setEnabled(true);
                activity.wechatLayout.setAlpha(1.0f);
                // A null or empty openid is not saved, but the success toast and the status
                // refresh still run. The commit finishes the write before refreshBindingStatus is
                // called.
                if (!TextUtils.isEmpty(msg)) {
                    ((SharedPreferences) activity.userStore.prefs)
                            .edit()
                            .putString("wechat_openid", msg)
                            .commit();
                }
                Toast.makeText(activity, "微信绑定成功", Toast.LENGTH_SHORT).show();
                activity.refreshBindingStatus();
                return;
            }
            default: {
                int defVal = AccountSecurityActivity.DEFAULT_VALUE;
                AccountSecurityActivity activity = delegate.activity;
                activity.dismissDialog();
                activity.wechatLayout.setEnabled(true);
                activity.wechatLayout.setAlpha(1.0f);
                // Unlike mode 0, this branch has no fallback text for a null message.
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
