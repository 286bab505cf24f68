/*
 * Forwards each animation frame's interpolated fraction to the tab strip, which moves its
 * selected-tab indicator between the fixed start and end tab views captured at construction.
 */
package app.chat.holder;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Listener used while animating the tab indicator between positions.
 */
public final class IndicatorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final TabIndicatorStrip indicator;
    public final View endView;
    public final View startView;

    public IndicatorAnimatorListener(TabIndicatorStrip indicator, View startView, View endView) {
        this.indicator = indicator;
        this.startView = startView;
        this.endView = endView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The fraction already has the animator's interpolator applied, so the easing comes from
        // how the animator was configured.
        float t = animation.getAnimatedFraction();
        indicator.updateIndicatorForOffset(startView, endView, t);
    }
}
