package autoscroll;

import android.view.animation.AnimationUtils;

/**
 * Ramps the auto-scroll speed up over rampUpDuration after start and down over rampDownDuration
 * after stop; getValueAt gives the ramp value 0..1 for a time.
 */
public final class ScrollAnimator {
    public int rampUpDuration = 500;
    public int rampDownDuration = 500;
    public float velocityY;
    public long startTime = Long.MIN_VALUE;
    public long stopTime = -1L;
    public long deltaTime;
    public float stopValue;

    public float getValueAt(long now) {
        if (now < startTime) {
            return 0.0F;
        }
        if (stopTime < 0L || now < stopTime) {
            long elapsed = now - startTime;
            return 0.5F * constrain(elapsed / (float) rampUpDuration, 0.0F, 1.0F);
        }
        long elapsed = now - stopTime;
        return (1.0F - stopValue) + stopValue * constrain(elapsed / (float) rampDownDuration, 0.0F, 1.0F);
    }

    /** Starts the ramp-down from the current ramp value. */
    public void requestStop() {
        long now = AnimationUtils.currentAnimationTimeMillis();
        stopValue = getValueAt(now);
        stopTime = now;
    }

    private static float constrain(float value, float min, float max) {
        return value > max ? max : Math.max(value, min);
    }
}
