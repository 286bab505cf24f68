/*
 * Drives the sixty-second resend countdown on the email binding, login and phone binding screens,
 * and a countdown label of any length on the plan detail screen, all from one CountDownTimer
 * subclass. The mode picks the screen. The first constructor takes 0 for email, 1 for login or 2
 * for phone binding, and it always runs sixty seconds. The second constructor fixes mode 3 for the
 * plan detail screen and runs for the given time. Each tick writes the remaining time into that
 * screen's view, and finishing re-enables the send button or writes a final label.
 */
package app.listeners;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlanor.sports.activity.EmailBindingActivity;
import com.zenlanor.sports.activity.LoginActivity;
import com.zenlanor.sports.activity.PhoneBindingActivity;
import com.zenlanor.sports.activity.PlanDetailActivity;

public final class ActivityCountdownTimer extends CountDownTimer {
    /**
     * Selects the target screen. Any value other than 0, 1 or 2 is handled as the plan detail
     * screen.
     */
    public final int mode;
    public final AppCompatActivity activity;

    @Override
    public final void onFinish() {
        // The mode must match the type of the activity passed in, otherwise the cast throws
        // ClassCastException.
        switch(this.mode) {
            case 0: {
                ((EmailBindingActivity) this.activity).sendCodeButton.setEnabled(true);
                ((EmailBindingActivity) this.activity).sendCodeButton.setText(2131952735);
                return;
            }
            case 1: {
                ((LoginActivity) this.activity).tvSendCode.setEnabled(true);
                ((LoginActivity) this.activity).tvSendCode.setText("重新发送");
                return;
            }
            case 2: {
                ((PhoneBindingActivity) this.activity).sendCodeButton.setEnabled(true);
                ((PhoneBindingActivity) this.activity).sendCodeButton.setText("重新发送");
                return;
            }
            default: {
                ((PlanDetailActivity) this.activity).countdownView.setText(2131954131);
                return;
            }
        }
    }

    @Override
    public final void onTick(long time) {
        switch(this.mode) {
            case 0: {
                EmailBindingActivity emailBindingActivity = (EmailBindingActivity) this.activity;
                // Seconds are truncated, so 59400 ms left shows 59. The string resource formats
                // that integer into the button label.
                emailBindingActivity.sendCodeButton.setText(emailBindingActivity.getString(2131952736, new Object[]{Integer.valueOf(((int) (time / 1000L)))}));
                return;
            }
            case 1: {
                ((LoginActivity) this.activity).tvSendCode.setText(time / 1000L + "秒后重发");
                return;
            }
            case 2: {
                ((PhoneBindingActivity) this.activity).sendCodeButton.setText(time / 1000L + "秒后重发");
                return;
            }
            default: {
                // Remaining time as HH:MM:SS, highlighted at the end of the label.
                long hours = time / 3600000L;
                // For example, 3725000 ms gives hours 1, minutes 62 % 60 = 2 and seconds 3725 % 60
                // = 5, which formats as 01:02:05. Hours are not wrapped, so 100 hours or more
                // prints three digits.
                long minutes = time / 60000L % 60L;
                long seconds = time / 1000L % 60L;
                Object[] args = {hours, minutes, seconds};
                String formatted = String.format("%02d:%02d:%02d", args);
                PlanDetailActivity planDetailActivity = (PlanDetailActivity) this.activity;
                String text = planDetailActivity.getString(2131954124, new Object[]{formatted});
                SpannableString spannable = new SpannableString(text);
                // The span start assumes the formatted time sits at the very end of the resource
                // text. With a 20-character text and an 8-character time, styling covers indices
                // 12 to 20.
                int start = text.length() - formatted.length();
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3B30")), start, spannable.length(), 33);
                // Style 1 is Typeface bold. The color, bold and monospace spans all cover the same
                // range.
                spannable.setSpan(new StyleSpan(1), start, spannable.length(), 33);
                spannable.setSpan(new TypefaceSpan("monospace"), start, spannable.length(), 33);
                planDetailActivity.countdownView.setText(spannable);
                return;
            }
        }
    }

    public ActivityCountdownTimer(AppCompatActivity appCompatActivity, int mode) {
        // Sixty seconds in total, with a tick every second.
        super(60000L, 1000L);
        this.mode = mode;
        this.activity = appCompatActivity;
    }

    public ActivityCountdownTimer(PlanDetailActivity planDetailActivity, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.mode = 3;
        this.activity = planDetailActivity;
    }

}
