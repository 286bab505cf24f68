/*
 * Posts the end of a QQ binding request back to the account security screen. Every branch closes
 * the progress dialog and restores the QQ row to enabled and full opacity. Case 0 shows message,
 * or a fixed network-error text when it is null. Case 1 treats message as the QQ openid: it stores
 * the openid when non-empty, shows a fixed success toast and refreshes the binding status. Other
 * values just show message.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenlanor.sports.activity.AccountSecurityActivity;

/**
 * Finishes a QQ binding request on the account security screen; knownValue
 * selects the error, success or plain-message outcome.
 */
public final class QqBindRunnable2 implements Runnable {

    public final int knownValue;
    /**
     * Only its activity field is read, once per run.
     */
    public final AccountSecurityDelegate holder;
    public final String message;

    public QqBindRunnable2(AccountSecurityDelegate holder, String message, int knownValue) {
        this.knownValue = knownValue;
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void run() {
        switch (knownValue) {
            case 0: {
                AccountSecurityActivity act2 = holder.activity;
                act2.dismissDialog();
                act2.qqLayout.setEnabled(true);
                act2.qqLayout.setAlpha(1.0f);
                Toast.makeText(act2, message == null ? "网络错误，请稍后重试" : message, Toast.LENGTH_SHORT).show();
                break;
            }
            case 1: {
                AccountSecurityActivity act = holder.activity;
                act.dismissDialog();
                act.qqLayout.setEnabled(true);
                act.qqLayout.setAlpha(1.0f);
                // A null or empty openid is not saved, yet the success toast and status refresh
                // still follow.
                if (!TextUtils.isEmpty(message)) {
                    ((SharedPreferences) act.userStore.preferences).edit().putString("qq_openid", message).commit();
                }
                Toast.makeText(act, "QQ绑定成功", Toast.LENGTH_SHORT).show();
                act.refreshBindingStatus();
                break;
            }
            default: {
                AccountSecurityActivity act2 = holder.activity;
                act2.dismissDialog();
                act2.qqLayout.setEnabled(true);
                act2.qqLayout.setAlpha(1.0f);
                // Unlike case 0, no fallback text is substituted here, so message is shown as
                // given.
                Toast.makeText(act2, message, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
