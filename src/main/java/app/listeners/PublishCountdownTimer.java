/*
 * Countdown timer for the publish recommendation screen that ticks every 60 000 ms. On each tick
 * it passes the remaining milliseconds and the stored text to the activity's startCountdown. When
 * it finishes, it writes a formatted string containing that text into the activity's countdown
 * label.
 */
package app.listeners;

import android.os.CountDownTimer;

import com.zenlanor.sports.activity.PublishRecommendationActivity;

public final class PublishCountdownTimer extends CountDownTimer {
    public final PublishRecommendationActivity activity;
    public final String text;

    public PublishCountdownTimer(PublishRecommendationActivity activity, long timerDurationMs, String text) {
        super(timerDurationMs, 60000L);
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onFinish() {
        PublishRecommendationActivity activity = this.activity;
        activity.countdownLabel.setText(activity.getString(2131954905, this.text));
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        PublishRecommendationActivity activity = this.activity;
        activity.startCountdown(millisUntilFinished, this.text);
    }
}
