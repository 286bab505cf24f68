/*
 * Runs the final UI step of a login response, posted to the main thread by LoginResponseDelegate
 * with an outcome code. Every outcome first dismisses the loading dialog. Code 1 reloads user data
 * and finishes the login screen with RESULT_OK, while codes 0, 2 and the rest each show a
 * different failure toast.
 */
package app.listeners;

import android.app.Activity;
import android.widget.Toast;

import app.feature.UserDataCoordinator;
import com.zenlanor.sports.activity.LoginActivity;

public final class LoginUiRunnable implements Runnable {
    public final int mode;
    public final LoginResponseDelegate owner;

    @Override
    public final void run() {
        // The activity is reached through the owning delegate rather than held directly.
        LoginActivity activity = owner.activity;
        switch (mode) {
            case 0:
                activity.dismissLoadingDialog();
                Toast.makeText(activity, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                activity.dismissLoadingDialog();
                UserDataCoordinator.getInstance().loadAll();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                return;
            case 2:
                activity.dismissLoadingDialog();
                Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
                return;
            // Code 3, which the delegate uses for parse failures, and any other code end up here.
            default:
                activity.dismissLoadingDialog();
                Toast.makeText(activity, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                return;
        }
    }

    public LoginUiRunnable(LoginResponseDelegate owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
