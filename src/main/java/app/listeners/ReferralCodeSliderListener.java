package app.listeners;

import app.http.TaskRunnable;
import app.slider.SliderValueListener;
import com.zenlanor.sports.activity.CreateReferralCodeActivity;

public final class ReferralCodeSliderListener implements SliderValueListener {
    public final CreateReferralCodeActivity activity;
    public final TaskRunnable callback;

    public ReferralCodeSliderListener(CreateReferralCodeActivity activity, TaskRunnable callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Casts toward zero, so 12.9 stores rate 12; the callback runs after the store, so it reads
     * the new rate.
     */
    @Override
    public final void onValueChanged(float v) {
        activity.commissionRate = (int) v;
        callback.run();
    }
}
