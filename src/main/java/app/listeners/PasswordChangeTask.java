/*
 * Reports the result of a password change request on behalf of its screen, with kind separating an
 * error message from a response body. Both paths take the PasswordChangeActivity from the holder's
 * target and dismiss its progress dialog first. A body with success 1 shows a success toast, sets
 * RESULT_OK and finishes the screen. Otherwise the most specific server message is shown, and a
 * body that cannot be parsed or a null error message falls back to fixed text.
 */
package app.listeners;

import android.text.TextUtils;
import android.widget.Toast;

import app.alerts.ActionHolder;

import com.zenlanor.sports.activity.PasswordChangeActivity;

import org.json.JSONObject;

public final class PasswordChangeTask implements Runnable {
    // 0: request failed with an error message, other: response body received
    public final int kind;
    public final ActionHolder task;
    public final String payload;

    public PasswordChangeTask(ActionHolder httpTaskCallback, String str, int i) {
        this.kind = i;
        this.task = httpTaskCallback;
        this.payload = str;
    }

    @Override
    public final void run() {
        String errorText;
        int i = this.kind;
        String failureText = "修改失败";
        // i2 holds 0 and serves both as the optInt default and as Toast.LENGTH_SHORT.
        int i2 = 0;
        if (i != 0) {
            ActionHolder httpTaskCallback = this.task;
            String body = this.payload;
            int i3 = PasswordChangeActivity.INITIAL_VALUE;
            // The cast needs target to hold a PasswordChangeActivity; any other object throws
            // ClassCastException before the dialog is dismissed.
            PasswordChangeActivity passwordChangeActivity = (PasswordChangeActivity) httpTaskCallback.target;
            passwordChangeActivity.dismissProgressDialog();
            try {
                JSONObject response = new JSONObject(body);
                if (response.optInt("success", i2) == 1) {
                    Toast.makeText(passwordChangeActivity, "密码修改成功", i2).show();
                    // -1 equals Activity.RESULT_OK.
                    passwordChangeActivity.setResult(-1);
                    passwordChangeActivity.finish();
                } else {
                    // Prefer error.message, then data.message, then the top-level message
                    JSONObject error = response.optJSONObject("error");
                    if (error == null || TextUtils.isEmpty(error.optString("message", ""))) {
                        JSONObject data = response.optJSONObject("data");
                        if (data == null || TextUtils.isEmpty(data.optString("message", ""))) {
                            // When no level has a non-empty message, failureText keeps its fixed
                            // default; for example {"success":0} shows that default.
                            String message = response.optString("message", "");
                            if (!TextUtils.isEmpty(message)) {
                                failureText = message;
                            }
                        } else {
                            failureText = data.optString("message", "");
                        }
                    } else {
                        failureText = error.optString("message", "");
                    }
                    Toast.makeText(passwordChangeActivity, failureText, i2).show();
                }
            } catch (Exception unused) {
                Toast.makeText(passwordChangeActivity, "修改失败，请重试", i2).show();
            }
        } else {
            ActionHolder httpTaskCallback2 = this.task;
            String message = this.payload;
            int i4 = PasswordChangeActivity.INITIAL_VALUE;
            PasswordChangeActivity passwordChangeActivity2 = (PasswordChangeActivity) httpTaskCallback2.target;
            passwordChangeActivity2.dismissProgressDialog();
            // A null payload falls back to a fixed network-error text, and any other payload is
            // shown as it is.
            if (message == null) {
                errorText = "网络错误，请稍后重试";
            } else {
                errorText = message;
            }
            Toast.makeText(passwordChangeActivity2, errorText, 0).show();
        }
    }
}
