package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import androidx.fragment.app.Fragment;

/**
 * Kind 2: loops the check-in reward glow pulse. When the set ends it starts again while its
 * fragment is still added; a cancelled set stays stopped.
 */
public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Fragment fragment;
    public final AnimatorSet set;
    public boolean cancelled;

    public AnimatorEndListener(int kind, Fragment fragment, AnimatorSet set, boolean cancelled) {
        this.kind = kind;
        this.fragment = fragment;
        this.set = set;
        this.cancelled = cancelled;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled && fragment.isAdded()) {
            set.start();
        }
    }
}
