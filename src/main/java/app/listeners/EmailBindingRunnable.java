/*
 * Applies the result of an email verification code request to the email binding screen. Mode 0
 * handles a failed request: it resets the send button and shows the given message or a fallback.
 * Any other mode treats the message as a JSON response body. A success flag of 1 restarts the
 * sixty-second resend countdown, while any other flag or a parse failure resets the button and
 * shows an error.
 */
package app.listeners;

import android.os.CountDownTimer;
import android.widget.Toast;

import app.alerts.ActionHolder;
import com.zenlanor.sports.activity.EmailBindingActivity;

import org.json.JSONObject;

public final class EmailBindingRunnable implements Runnable {
    public final int mode;
    public final ActionHolder holder;
    public final String message;

    public EmailBindingRunnable(ActionHolder httpTaskCallback, String str, int i) {
        this.mode = i;
        this.holder = httpTaskCallback;
        this.message = str;
    }

    @Override
    public final void run() {
        String str;
        ActionHolder httpTaskCallback = this.holder;
        String str2 = this.message;
        switch (this.mode) {
            case 0:
                // The holder's target must be the email binding activity, otherwise the cast
                // throws.
                EmailBindingActivity emailBindingActivity = (EmailBindingActivity) httpTaskCallback.target;
                emailBindingActivity.sendCodeButton.setEnabled(true);
                emailBindingActivity.sendCodeButton.setText(2131952735);
                // A null message falls back to a string resource, so the toast always has text.
                if (str2 != null) {
                    str = str2;
                } else {
                    str = emailBindingActivity.getString(2131951674);
                }
                Toast.makeText(emailBindingActivity, str, 0).show();
                return;
            default:
                EmailBindingActivity emailBindingActivity2 = (EmailBindingActivity) httpTaskCallback.target;
                try {
                    // A null or malformed body makes the constructor throw, which lands in the
                    // catch below.
                    JSONObject jSONObject = new JSONObject(str2);
                    // A missing success key reads as 0, so only an explicit 1 counts as success.
                    if (jSONObject.optInt("success", 0) == 1) {
                        Toast.makeText(emailBindingActivity2, 2131952740, 0).show();
                        int i = EmailBindingActivity.defaultValue;
                        CountDownTimer countDownTimer = emailBindingActivity2.countDownTimer;
                        // Any running countdown is cancelled first, so two timers never tick on
                        // the same button.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            emailBindingActivity2.countDownTimer = null;
                        }
                        // The button stays disabled until the new timer's onFinish re-enables it.
                        emailBindingActivity2.sendCodeButton.setEnabled(false);
                        ActivityCountdownTimer activityCountdownTimer = new ActivityCountdownTimer(emailBindingActivity2, 0);
                        emailBindingActivity2.countDownTimer = activityCountdownTimer;
                        activityCountdownTimer.start();
                    } else {
                        // The text of a string resource is passed to extractMessage as its
                        // fallback message.
                        String extractMessage = EmailBindingActivity.extractMessage(emailBindingActivity2, jSONObject, emailBindingActivity2.getString(2131952737));
                        emailBindingActivity2.sendCodeButton.setEnabled(true);
                        emailBindingActivity2.sendCodeButton.setText(2131952735);
                        Toast.makeText(emailBindingActivity2, extractMessage, 0).show();
                    }
                    return;
                } catch (Exception unused) {
                    emailBindingActivity2.sendCodeButton.setEnabled(true);
                    emailBindingActivity2.sendCodeButton.setText(2131952735);
                    Toast.makeText(emailBindingActivity2, 2131952738, 0).show();
                    return;
                }
        }
    }
}
