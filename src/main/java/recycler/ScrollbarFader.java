package recycler;

import android.animation.ValueAnimator;

/**
 * Fades a list's scrollbar; animationState is 0 hidden, 1 showing, 2 shown, 3 hiding.
 */
public final class ScrollbarFader {
    public final ValueAnimator showHideAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
    public int animationState;
}
