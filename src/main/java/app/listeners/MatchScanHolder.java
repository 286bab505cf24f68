package app.listeners;

import com.zenlanor.sports.activity.MatchScanActivity;

/**
 * Keeps a reference to a MatchScanActivity.
 */
public final class MatchScanHolder implements com.google.android.material.slider.Slider.OnSliderTouchListener {

    /**
     * Set once in the constructor and final, so the holder always refers to the same activity.
     */
    public final MatchScanActivity activity;

    public MatchScanHolder(MatchScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTrackingTouch(com.google.android.material.slider.Slider slider) {
    }

    /** When the drag ends, a free user's hour count is capped again. */
    @Override
    public void onStopTrackingTouch(com.google.android.material.slider.Slider slider) {
        activity.clampHourCount();
    }
}
