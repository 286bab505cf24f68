package ui.outline;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

import com.google.android.material.shape.MaterialShapeDrawable;

/**
 * The outline follows the view's shape. The Rect is kept and reused so each outline query avoids
 * allocating a new one.
 */
public final class ShapeableImageViewOutlineProvider extends ViewOutlineProvider {
    public final Rect bounds = new Rect();
    public final ShapeableImageView shapeView;
    /** The shape drawable the outline is read from; created on first use. */
    public MaterialShapeDrawable shapeDrawable;

    public ShapeableImageViewOutlineProvider(ShapeableImageView shape) {
        this.shapeView = shape;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        ShapeableImageView imageView = this.shapeView;
        // No outline is set while the shape model is null.
        if (imageView.getShapeAppearanceModel() == null) {
            return;
        }
        // The drawable is created once and reused on later calls.
        if (this.shapeDrawable == null) {
            this.shapeDrawable = new MaterialShapeDrawable(imageView.getShapeAppearanceModel());
        }
        RectF outlineBounds = new RectF(imageView.getPaddingLeft(), imageView.getPaddingTop(),
                imageView.getWidth() - imageView.getPaddingRight(), imageView.getHeight() - imageView.getPaddingBottom());
        Rect rect = this.bounds;
        // Rounds the float bounds to whole pixels before they are applied.
        outlineBounds.round(rect);
        this.shapeDrawable.setBounds(rect);
        this.shapeDrawable.getOutline(outline);
    }
}
