package app.fade;

import android.graphics.drawable.Drawable;

/**
 * A drawable faded by an animator (UpdateListener kind 3): fadeTarget gets the alpha, fadeFraction
 * keeps the last unscaled fraction (0..1).
 */
public final class FadeHolder {
    public Drawable fadeTarget;
    public float fadeFraction;

    public FadeHolder(Drawable fadeTarget) {
        this.fadeTarget = fadeTarget;
    }
}
