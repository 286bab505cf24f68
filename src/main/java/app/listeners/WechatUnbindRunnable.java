/*
 * Finishes a WeChat unbind on the account screen. Both modes call dismissDialog and re-enable
 * wechatLayout at full opacity. Mode 0 then clears the stored wechat_openid, shows a toast and
 * refreshes the binding status. Any other mode only shows a toast and leaves the stored value as
 * it was.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.zenlanor.sports.activity.AccountSecurityActivity;

public final class WechatUnbindRunnable implements Runnable {
    public final AccountSecurityDelegate owner;
    public final int mode;

    public WechatUnbindRunnable(AccountSecurityDelegate accountSecurityDelegate, int i) {
        this.mode = i;
        this.owner = accountSecurityDelegate;
    }

    @Override
    public final void run() {
        AccountSecurityDelegate accountSecurityDelegate = this.owner;
        switch (this.mode) {
            case 0: {
                int defaultValue = AccountSecurityActivity.DEFAULT_VALUE;
                AccountSecurityActivity accountSecurityActivity = accountSecurityDelegate.activity;
                accountSecurityActivity.dismissDialog();
                accountSecurityActivity.wechatLayout.setEnabled(true);
                accountSecurityActivity.wechatLayout.setAlpha(1.0f);
                ((SharedPreferences) accountSecurityActivity.userStore.prefs).edit().putString("wechat_openid", "").commit();
                Toast.makeText(accountSecurityActivity, "\u5fae\u4fe1\u5df2\u89e3\u7ed1", 0).show();
                accountSecurityActivity.refreshBindingStatus();
                return;
            }
            default: {
                int defaultValue = AccountSecurityActivity.DEFAULT_VALUE;
                AccountSecurityActivity accountSecurityActivity = accountSecurityDelegate.activity;
                accountSecurityActivity.dismissDialog();
                accountSecurityActivity.wechatLayout.setEnabled(true);
                accountSecurityActivity.wechatLayout.setAlpha(1.0f);
                // This path writes no preference and does not refresh the binding status.
                Toast.makeText(accountSecurityActivity, "\u89e3\u7ed1\u5931\u8d25", 0).show();
                return;
            }
        }
    }
}
