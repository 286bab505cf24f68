package ui.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import com.zenlanor.sports.widget.GuideOverlayView;

/**
 * Ends a guide: once the overlay has faded out it is taken off the screen.
 */
public final class GuideAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final GuideOverlayView overlay;

    public GuideAnimatorListener(int kind, GuideOverlayView overlay) {
        this.kind = kind;
        this.overlay = overlay;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }
}
