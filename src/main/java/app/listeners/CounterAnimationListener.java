package app.listeners;

import android.animation.ValueAnimator;

import com.zenlanor.sports.activity.TaskCenterActivity;

/**
 * {@link ValueAnimator.AnimatorUpdateListener} used by TaskCenterActivity
 * to show animated counter values.
 *
 * Mode 0 writes the value into the formatted progress label, any other
 * mode writes the plain number.
 */
public final class CounterAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final TaskCenterActivity activity;
    public final int mode;

    /**
     * Constructs a new CounterAnimationListener with both the host activity
     * and the mode.
     *
     * @param activity The TaskCenterActivity instance.
     * @param mode     The mode indicating which text to update:
     *                 0 = progress label, otherwise the plain number text.
     */
    public CounterAnimationListener(TaskCenterActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (mode) {
            case 0:
                // The animator must produce Integer values, as ofInt does. A Float value would
                // make this cast throw.
                int currentXp = (int) animation.getAnimatedValue();
                activity.levelProgressLabel.setText(
                        activity.getString(2131954817, currentXp));
                break;
            default:
                // Any other mode writes the bare number into activityTitleText.
                activity.activityTitleText.setText(String.valueOf((int) animation.getAnimatedValue()));
                break;
        }
    }
}
