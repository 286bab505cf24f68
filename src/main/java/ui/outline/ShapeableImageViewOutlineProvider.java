package ui.outline;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

import shape.ShapeOutlineDrawable;

/**
 * The outline follows the view's shape. The Rect is kept and reused so each outline query avoids
 * allocating a new one.
 */
public final class ShapeableImageViewOutlineProvider extends ViewOutlineProvider {
    public final Rect bounds = new Rect();
    public final ShapeableImageView shapeView;

    public ShapeableImageViewOutlineProvider(ShapeableImageView shape) {
        this.shapeView = shape;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        ShapeableImageView imageView = this.shapeView;
        // No outline is set while l is null.
        if (imageView.l == null) {
            return;
        }
        // k is created once and reused on later calls.
        if (imageView.k == null) {
            imageView.k = new ShapeOutlineDrawable(imageView.l);
        }
        RectF outlineBounds = imageView.e;
        Rect rect = this.bounds;
        // Rounds the float bounds to whole pixels before they are applied.
        outlineBounds.round(rect);
        imageView.k.setBounds(rect);
        imageView.k.getOutline(outline);
    }
}
