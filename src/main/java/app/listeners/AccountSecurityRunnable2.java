/*
 * Runnable run on AccountSecurityActivity after a QQ-binding attempt ends. Both branches close the
 * progress dialog, re-enable the QQ row, restore its full opacity, and then toast a message. The
 * action code only decides whether a null message is replaced by a fixed fallback text.
 */
package app.listeners;

import android.widget.Toast;

import com.zenlanor.sports.activity.AccountSecurityActivity;

public final class AccountSecurityRunnable2 implements Runnable {
  public final int action;
  public final AccountSecurityDelegate holder;
  public final String message;

  public AccountSecurityRunnable2(AccountSecurityDelegate accountSecurityHolder, String str, int action) {
    this.action = action;
    this.holder = accountSecurityHolder;
    this.message = str;
  }

  @Override
  public final void run() {
    String str = this.message;
    AccountSecurityDelegate accountSecurityHolder = this.holder;
    int action = this.action;
    // Action 0 shows the message exactly as given. Any other action swaps in the fallback text
    // when the message is null, so that branch never toasts a null.
    switch (action) {
      case 0: {
        int defaultValue = AccountSecurityActivity.DEFAULT_VALUE;
        AccountSecurityActivity accountSecurityActivity = accountSecurityHolder.activity;
        accountSecurityActivity.dismissDialog();
        // Reverses the disabled, 0.6-alpha state that QqBindRunnable puts the QQ row into before
        // it sends the bind request.
        accountSecurityActivity.qqLayout.setEnabled(true);
        accountSecurityActivity.qqLayout.setAlpha(1.0f);
        Toast.makeText(accountSecurityActivity, str, 0).show();
        return;
      }
      default: {
        int defaultValue = AccountSecurityActivity.DEFAULT_VALUE;
        AccountSecurityActivity accountSecurityActivity = accountSecurityHolder.activity;
        accountSecurityActivity.dismissDialog();
        accountSecurityActivity.qqLayout.setEnabled(true);
        accountSecurityActivity.qqLayout.setAlpha(1.0f);
        if (str == null) {
          str = "网络错误，请稍后重试";
        }
        Toast.makeText(accountSecurityActivity, str, 0).show();
        return;
      }
    }
  }
}
