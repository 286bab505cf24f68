/*
 * Applies each frame of a ValueAnimator to one target, with kind choosing how the animated value
 * is used. Kinds 0 and 1 set a view's alpha, 4 sets translationX, 3 sets an int alpha and records
 * the fraction, 2 redraws a parent view, and every other kind drives a Lottie drawable. The
 * animated value must be a Float for every kind except 2, which never reads it.
 */
package ui.listener;

import app.alerts.MultiTypeHolder;
import androidx.recyclerview.widget.RecyclerView;
import app.fade.FadeHolder;

import android.animation.ValueAnimator;
import android.view.View;

import com.airbnb.lottie.AsyncUpdates;
import com.zenlanor.sports.widget.GuideOverlayView;

public final class UpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public UpdateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                View contentView = (View) this.target;
                contentView.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            case 1:
                GuideOverlayView guideOverlayView = (GuideOverlayView) this.target;
                guideOverlayView.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            case 2:
                ((View) ((RecyclerView.ViewHolder) ((MultiTypeHolder) this.target).target).itemView.getParent()).invalidate();
                return;
            case 3:
                FadeHolder fadeHolder = (FadeHolder) this.target;
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // The 0–1 fraction becomes an int alpha, so 0.5 gives 127; the raw fraction is
                // kept in fadeFraction.
                fadeHolder.fadeTarget.setAlpha((int) (floatValue * 255.0f));
                fadeHolder.fadeFraction = floatValue;
                return;
            case 4:
                float floatValue2 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                View view = (View) this.target;
                view.setTranslationX(floatValue2);
                return;
            default:
                com.airbnb.lottie.LottieDrawable lottieDrawable = (com.airbnb.lottie.LottieDrawable) this.target;
                // A null setting counts as AUTOMATIC; only ENABLED takes the invalidate-only path.
                AsyncUpdates asyncUpdates = lottieDrawable.getAsyncUpdates();
                if (asyncUpdates == null) {
                    asyncUpdates = AsyncUpdates.AUTOMATIC;
                }
                if (asyncUpdates == AsyncUpdates.ENABLED) {
                    lottieDrawable.invalidateSelf();
                    return;
                }
                // Otherwise the composition is moved to the animator's current progress.
                lottieDrawable.setProgress(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
        }
    }

    /**
     * Always uses kind 2; the view argument is not stored.
     */
    public UpdateListener(MultiTypeHolder multiTypeHolder, View view) {
        this.kind = 2;
        this.target = multiTypeHolder;
    }
}
