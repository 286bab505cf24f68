/*
 * Restores the account screen after a request finishes. It calls dismissDialog on the activity,
 * re-enables the wechatLayout row at full opacity and shows the message as a short toast. Mode 0
 * shows the message exactly as given. Any other mode shows fixed fallback text when the message is
 * null.
 */
package app.listeners;

import android.widget.Toast;

import com.zenlanor.sports.activity.AccountSecurityActivity;

public final class AccountSecurityResultRunnable implements Runnable {
    public final int mode;
    public final String message;
    public final AccountSecurityDelegate owner;

    public AccountSecurityResultRunnable(AccountSecurityDelegate accountSecurityDelegate, String str, int i) {
        this.mode = i;
        this.owner = accountSecurityDelegate;
        this.message = str;
    }

    @Override
    public final void run() {
        AccountSecurityDelegate accountSecurityDelegate = this.owner;
        String str = this.message;
        // Both branches set the row back to enabled and opaque, which undoes any earlier disabling
        // or dimming of it.
        switch (this.mode) {
            case 0: {
                int defaultValue = AccountSecurityActivity.DEFAULT_VALUE;
                AccountSecurityActivity accountSecurityActivity = accountSecurityDelegate.activity;
                accountSecurityActivity.dismissDialog();
                accountSecurityActivity.wechatLayout.setEnabled(true);
                accountSecurityActivity.wechatLayout.setAlpha(1.0f);
                Toast.makeText(accountSecurityActivity, str, 0).show();
                return;
            }
            default: {
                int defaultValue = AccountSecurityActivity.DEFAULT_VALUE;
                AccountSecurityActivity accountSecurityActivity = accountSecurityDelegate.activity;
                accountSecurityActivity.dismissDialog();
                accountSecurityActivity.wechatLayout.setEnabled(true);
                accountSecurityActivity.wechatLayout.setAlpha(1.0f);
                // A null message is replaced by the fixed string before the toast is built.
                Toast.makeText(accountSecurityActivity, str != null ? str : "网络错误", 0).show();
                return;
            }
        }
    }
}
