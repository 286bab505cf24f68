/*
 * Relays each frame of a ValueAnimator to one of several views, chosen by the integer kind given
 * at construction. Each branch casts target to the type it drives and reads the frame either as
 * the animated value or as the animated fraction. Some branches reach Material component fields or
 * setters that have no public accessor through privateMember, using reflection on every frame. The
 * animator must be set up with the value type its branch casts to: Integer for kinds 0 and 4,
 * Float for the rest except kind 7.
 */
package app.chat.holder;

import android.animation.ValueAnimator;
import android.view.View;

import com.github.mikephil.charting.charts.Chart;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import com.google.android.material.internal.CollapsingTextHelper;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.slider.Slider;
import com.google.android.material.tooltip.TooltipDrawable;

import scroll.FractionTracker;
import scroll.ScrollbarOverlay;

import java.util.ArrayList;

public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Selects the branch in onAnimationUpdate; a target of the wrong type for that branch fails
     * with a ClassCastException on the first frame.
     */
    public final int kind;
    public final Object target;

    public AnimatorUpdateDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            // Needs an int-valued animator; it scrolls the tab strip horizontally and keeps the
            // vertical offset at 0.
            case 0 -> ((TabLayout) target).scrollTo((Integer) animation.getAnimatedValue(), 0);
            // The helper is looked up by reflection on every frame, and the Float value is passed
            // on as the label's expansion fraction.
            case 1 -> ((CollapsingTextHelper) privateMember(target, TextInputLayout.class, "collapsingTextHelper", null))
                    .setExpansionFraction((Float) animation.getAnimatedValue());
            case 2 -> ((View) target).invalidate();
            case 3 -> ((Chart) target).postInvalidate();
            // Because the argument is non-null, privateMember calls a one-int setter, so the
            // animated value must be an Integer.
            case 4 -> privateMember(target, CollapsingToolbarLayout.class, "setScrimAlpha", animation.getAnimatedValue());
            case 5 -> {
                float progress = (Float) animation.getAnimatedValue();
                MaterialShapeDrawable stackShape = (MaterialShapeDrawable) privateMember(target, BottomSheetBehavior.class, "materialShapeDrawable", null);
                // The behaviour's shape drawable can be null, in which case the frame is skipped.
                if (stackShape != null) {
                    stackShape.setInterpolation(progress);
                }
            }
            case 6 -> {
                // Maps a 0..1 fraction onto drawable alpha with truncation; for example, 0.5 gives
                // 127.5, stored as 127.
                int alpha = (int) (255.0F * (Float) animation.getAnimatedValue());
                ScrollbarOverlay dispatcher = (ScrollbarOverlay) target;
                dispatcher.thumbDrawable.setAlpha(alpha);
                dispatcher.trackDrawable.setAlpha(alpha);
                dispatcher.hostView.invalidate();
            }
            case 7 -> {
                // Reads the interpolated fraction rather than the value, so the animator's value
                // range has no effect here.
                float progress = animation.getAnimatedFraction();
                ((FractionTracker) target).fraction = progress;
            }
            default -> {
                float progress = (Float) animation.getAnimatedValue();
                // Slider and RangeSlider share the package-private BaseSlider that holds the labels.
                View owner = (View) target;
                // Reads the labels list declared on Slider's superclass and moves every tooltip to
                // the same reveal fraction.
                for (TooltipDrawable balloon : (java.util.List<TooltipDrawable>) privateMember(owner, Slider.class.getSuperclass(), "labels", null)) {
                    balloon.setRevealFraction(progress);
                }
                owner.postInvalidateOnAnimation();
            }
        }
    }

    /**
     * Reads a private field of the material view (arg null) or calls its non-public int setter
     * (arg the Integer value); these members have no public accessor.
     */
    static Object privateMember(Object owner, Class<?> cls, String name, Object arg) {
        try {
            // A null argument means a field read, so this helper cannot call a setter with null.
            if (arg == null) {
                java.lang.reflect.Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            }
            // Only methods declared directly on cls that take a single int are found; inherited
            // methods are not searched.
            java.lang.reflect.Method method = cls.getDeclaredMethod(name, int.class);
            method.setAccessible(true);
            return method.invoke(owner, arg);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure becomes an unchecked exception whose message is the member
            // name.
            throw new IllegalStateException(name, e);
        }
    }
}
