/*
 * Runs when a QQ unbind attempt finishes: action 0 means success and any other code means failure.
 * Both branches call dismissDialog and re-enable the QQ row at full opacity before showing a
 * toast. Only the success branch clears the stored QQ openid and calls refreshBindingStatus.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.zenlanor.sports.activity.AccountSecurityActivity;

/**
 * QQ解绑操作结果回调
 */
public final class QqUnbindRunnable implements Runnable {

    public final int action;
    /**
     * Both branches reach the account security activity through this host's activity field.
     */
    public final AccountSecurityDelegate host;

    public QqUnbindRunnable(AccountSecurityDelegate host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public void run() {
        AccountSecurityDelegate host = this.host;

        switch (action) {
            case 0:
                //QQ解绑成功
                int defaultValue = AccountSecurityActivity.DEFAULT_VALUE;
                AccountSecurityActivity activity = host.activity;

                activity.dismissDialog();
                activity.qqLayout.setEnabled(true);
                activity.qqLayout.setAlpha(1.0f);
                ((SharedPreferences) activity.userStore.preferences).edit().putString("qq_openid", "").commit();
                Toast.makeText(activity, "QQ已解绑", Toast.LENGTH_SHORT).show();
                activity.refreshBindingStatus();
                break;
            default:
                // QQ解绑失败
                host.getClass();
                defaultValue = AccountSecurityActivity.DEFAULT_VALUE;
                activity = host.activity;

                // On failure the stored openid is left untouched and refreshBindingStatus is not
                // called.
                activity.dismissDialog();
                activity.qqLayout.setEnabled(true);
                activity.qqLayout.setAlpha(1.0f);
                Toast.makeText(activity, "解绑失败，请重试", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
