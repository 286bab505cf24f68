/*
 * Finishes an e-mail unbind on the account-security screen. Each mode first closes the dialog and
 * restores the e-mail row so it can be tapped again. Mode 0 then clears the stored e-mail and
 * reports success, and any other mode only reports failure. The activity comes from the host
 * delegate, and its user store supplies the preferences written here.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.AccountSecurityActivity;

/**
 * Runs on the UI thread after an e-mail unbind request: mode 0 clears the
 * stored e-mail and reports success, other modes report failure.
 */
public final class EmailUnbindRunnable implements Runnable {

    public final AccountSecurityDelegate host;
    public final int mode;

    public EmailUnbindRunnable(AccountSecurityDelegate host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    @Override
    public void run() {
        AccountSecurityDelegate delegate = host;
        switch (mode) {
            case 0: {
                int defVal = AccountSecurityActivity.DEFAULT_VALUE;
                AccountSecurityActivity activity = delegate.activity;
                activity.dismissDialog();
                activity.emailLayout.setEnabled(true);
                activity.emailLayout.setAlpha(1.0f);
                ((SharedPreferences) activity.userStore.prefs)
                        .edit()
                        .putString("email", "")
                        .commit();
                // Success is toasted only after an empty e-mail has been written through commit,
                // which finishes the write before returning, so the value is already stored when
                // refreshBindingStatus runs.
                Toast.makeText(activity, R.string.email_unbind_success, Toast.LENGTH_SHORT).show();
                activity.refreshBindingStatus();
                return;
            }
            default: {
                int defVal = AccountSecurityActivity.DEFAULT_VALUE;
                AccountSecurityActivity activity = delegate.activity;
                activity.dismissDialog();
                activity.emailLayout.setEnabled(true);
                activity.emailLayout.setAlpha(1.0f);
                Toast.makeText(activity, R.string.email_unbind_failed, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
