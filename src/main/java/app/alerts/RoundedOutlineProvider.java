/*
 * Outline provider whose kind decides both the outline and how target is cast. Kind 0 rounds the
 * view's bounds by 16dp of an Activity, kind 1 copies a Chip's drawable outline, and kind 2 rounds
 * by 6dp through a FeedbackActivity. Any other kind rounds by 6dp through a MultiTypeAdapter's
 * host.
 */
package app.alerts;

import android.app.Activity;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.zenlanor.sports.activity.FeedbackActivity;
import com.zenlanor.sports.activity.FeedbackDetailActivity;
import com.google.android.material.chip.Chip;

import android.graphics.drawable.Drawable;
import app.listeners.MultiTypeAdapter;

// Outline provider shared by several views; kind selects which outline is built for target.

public final class RoundedOutlineProvider extends ViewOutlineProvider {
    public final int  kind;
    /**
     * Must be of the type its kind casts to; a mismatch throws ClassCastException inside
     * getOutline.
     */
    public final Object target;

    public RoundedOutlineProvider(int kind, Object target) {
        this.kind   = kind;
        this.target = target;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        switch (kind) {
            case 0 -> outline.setRoundRect(
                    0, 0, view.getWidth(), view.getHeight(),
                    PredictionUtils.dp(((Activity) target), 16));

            case 1 -> {
                Drawable bg = ((Chip) target).getChipDrawable();
                // Without a chip drawable the outline is made fully transparent instead of being
                // left unset.
                if (bg != null) bg.getOutline(outline);
                else            outline.setAlpha(0f);
            }

            case 2 -> outline.setRoundRect(
                    0, 0, view.getWidth(), view.getHeight(),
                    ((FeedbackActivity) target).dpToPx(6));

            default -> outline.setRoundRect(
                    0, 0, view.getWidth(), view.getHeight(),
                    FeedbackDetailActivity.dpToPx((FeedbackDetailActivity) ((MultiTypeAdapter) target).host, 6));
        }
    }
}
