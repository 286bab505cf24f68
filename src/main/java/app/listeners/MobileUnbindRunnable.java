/*
 * Posts the end of a mobile-number request back to the account security screen, through the
 * activity held by the delegate. Every branch closes the progress dialog, re-enables the phone row
 * at full opacity and then shows message. Case 0 also blanks the stored mobile number and
 * refreshes the binding status. The default case substitutes a fixed network-error text when
 * message is null.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.zenlanor.sports.activity.AccountSecurityActivity;

/**
 * Finishes a mobile number request on the account security screen;
 * knownValue selects the unbind success, message or error outcome.
 */
public final class MobileUnbindRunnable implements Runnable {

    public final int knownValue;
    /**
     * Only its activity field is read, once per run.
     */
    public final AccountSecurityDelegate holder;
    public final String message;

    public MobileUnbindRunnable(AccountSecurityDelegate holder, String message, int knownValue) {
        this.knownValue = knownValue;
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void run() {
        switch (knownValue) {
            case 0: {
                AccountSecurityActivity act = holder.activity;
                act.dismissDialog();
                act.phoneLayout.setEnabled(true);
                act.phoneLayout.setAlpha(1.0f);
                ((SharedPreferences) act.userStore.preferences).edit().putString("mobile", "").commit();
                Toast.makeText(act, message, Toast.LENGTH_SHORT).show();
                act.refreshBindingStatus();
                break;
            }
            case 1: {
                AccountSecurityActivity act = holder.activity;
                act.dismissDialog();
                act.phoneLayout.setEnabled(true);
                act.phoneLayout.setAlpha(1.0f);
                // Unlike case 0, this branch leaves the stored number untouched and skips the
                // status refresh.
                Toast.makeText(act, message, Toast.LENGTH_SHORT).show();
                break;
            }
            default: {
                AccountSecurityActivity act2 = holder.activity;
                act2.dismissDialog();
                act2.phoneLayout.setEnabled(true);
                act2.phoneLayout.setAlpha(1.0f);
                // A null message would otherwise reach Toast.makeText, so the fixed text stands
                // in.
                Toast.makeText(act2, message == null ? "网络错误，请稍后重试" : message, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
