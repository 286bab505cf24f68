/*
 * Reports the outcome of an e-mail request on the account-security screen. When run, it closes the
 * progress dialog, makes the e-mail row enabled and fully opaque again, and toasts a message. The
 * host delegate supplies the activity, and the mode only decides whether a null message is
 * replaced by a resource string.
 */
package app.listeners;

import android.widget.Toast;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.AccountSecurityActivity;

/**
 * Runs on the UI thread to report an e-mail request error:
 *   - mode 0: show the message as given
 *   - other modes: show the message, or a default text when there is none
 */
public final class AccountSecurityRunnable implements Runnable {

    public final AccountSecurityDelegate host;
    public final String message;
    public final int mode;

    public AccountSecurityRunnable(AccountSecurityDelegate host, String message, int mode) {
        this.host = host;
        this.message = message;
        this.mode = mode;
    }

    @Override
    public void run() {
        String msg = message;
        AccountSecurityDelegate delegate = host;
        int m = mode;
        // Both branches restore the e-mail row before toasting, so it can be tapped again. Mode 0
        // shows msg as given, while any other mode substitutes the wechat_code_failed string when
        // msg is null; for example, mode 1 with a null message shows that resource text.
        switch (m) {
            case 0: {
                int defVal = AccountSecurityActivity.DEFAULT_VALUE;
                AccountSecurityActivity activity = delegate.activity;
                activity.dismissDialog();
                activity.emailLayout.setEnabled(true);
                activity.emailLayout.setAlpha(1.0f);
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                return;
            }
            default: {
                int defVal = AccountSecurityActivity.DEFAULT_VALUE;
                AccountSecurityActivity activity = delegate.activity;
                activity.dismissDialog();
                activity.emailLayout.setEnabled(true);
                activity.emailLayout.setAlpha(1.0f);
                Toast.makeText(activity, msg == null ? activity.getString(R.string.wechat_code_failed) : msg, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
