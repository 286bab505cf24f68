package app.chat.holder;

import android.animation.ValueAnimator;
import android.view.View;

import com.github.mikephil.charting.charts.Chart;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import animation.LerpUtils;
import scroll.FractionTracker;
import scroll.ScrollbarOverlay;
import shape.ShapeOutlineDrawable;
import tooltip.SliderLabelDrawable;

import java.util.ArrayList;

/**
 * One listener class shared by several animators. kind picks the update, and target must be of the
 * type that case casts to, or the cast throws ClassCastException.
 */
public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {

    public final int kind;
    public final Object target;

    public AnimatorUpdateDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            // The animated value must be an Integer horizontal scroll offset.
            case 0 -> ((TabLayout) target).scrollTo((Integer) animation.getAnimatedValue(), 0);
            case 1 -> ((TextInputLayout) target).A0.p((Float) animation.getAnimatedValue());
            case 2 -> ((View) target).invalidate();
            case 3 -> ((Chart) target).postInvalidate();
            case 4 -> ((CollapsingToolbarLayout) target).setScrimAlpha((Integer) animation.getAnimatedValue());
            case 5 -> {
                // The shape is optional, so a null one is skipped.
                float progress = (Float) animation.getAnimatedValue();
                ShapeOutlineDrawable stackShape = ((BottomSheetBehavior) target).i;
                if (stackShape != null) {
                    stackShape.setProgress(progress);
                }
            }
            case 6 -> {
                // Scales a fraction of 0..1 to alpha 0..255. Both drawables share it, and the host
                // view is invalidated so the new alpha is drawn.
                int alpha = (int) (255.0F * (Float) animation.getAnimatedValue());
                ScrollbarOverlay dispatcher = (ScrollbarOverlay) target;
                dispatcher.thumbDrawable.setAlpha(alpha);
                dispatcher.trackDrawable.setAlpha(alpha);
                dispatcher.hostView.invalidate();
            }
            case 7 -> {
                // Uses the animator's fraction rather than its animated value, so the values given
                // to the animator do not matter here.
                float progress = animation.getAnimatedFraction();
                ((FractionTracker) target).fraction = progress;
            }
            default -> {
                float progress = (Float) animation.getAnimatedValue();
                com.google.android.material.slider.a_2 owner = (com.google.android.material.slider.a_2) target;
                for (SliderLabelDrawable balloon : (ArrayList<SliderLabelDrawable>) owner.l) {
                    // Each label scales with progress about a pivot below its own bottom. Its text
                    // stays hidden until progress 0.19, then fades in to full at 1.
                    balloon.pivotYFraction = 1.2F;
                    balloon.scaleX = progress;
                    balloon.scaleY = progress;
                    balloon.textAlpha = LerpUtils.lerpInRange(0.0F, 1.0F, 0.19F, 1.0F, progress);
                    balloon.invalidateSelf();
                }
                owner.postInvalidateOnAnimation();
            }
        }
    }
}
