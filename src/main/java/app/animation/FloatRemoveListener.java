package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Removes a floating view (the reaction bubble of a chat message) from its container once its
 * animation ends or is cancelled.
 */
public final class FloatRemoveListener extends AnimatorListenerAdapter {
    public final View floatView;
    public final int kind;
    public final ViewGroup container;

    public FloatRemoveListener(View floatView, int kind, ViewGroup container) {
        this.floatView = floatView;
        this.kind = kind;
        this.container = container;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.floatView.getParent() == this.container) {
            this.container.removeView(this.floatView);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        onAnimationEnd(animation);
    }
}
