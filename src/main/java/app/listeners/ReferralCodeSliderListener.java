/*
 * Copies the commission slider's value into the activity as a whole number and then runs the given
 * callback, on every change, whether it came from the user or from code.
 */
package app.listeners;

import app.http.TaskRunnable;
import com.google.android.material.slider.Slider;
import com.zenlanor.sports.activity.CreateReferralCodeActivity;

public final class ReferralCodeSliderListener implements Slider.OnChangeListener {
    public final CreateReferralCodeActivity activity;
    public final TaskRunnable callback;

    public ReferralCodeSliderListener(CreateReferralCodeActivity activity, TaskRunnable callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onValueChange(Slider slider, float v, boolean fromUser) {
        // The cast truncates toward zero, so 12.7 becomes 12.
        activity.commissionRate = (int) v;
        callback.run();
    }
}
