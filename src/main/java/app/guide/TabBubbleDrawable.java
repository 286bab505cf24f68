/*
 * Rebuilds the outline on every draw from the current bounds and the density fixed at
 * construction. It then paints the outline twice, a blurred translucent-black shadow shifted 2 px
 * down and the white fill on top, both clipped to the bounds' width.
 */
package app.guide;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

// Tab-shaped background behind the selected tab: a trapezoid with rounded corners that
// flares out into the bottom edge, drawn over a blurred shadow.
public final class TabBubbleDrawable extends Drawable {
    public final Paint fillPaint = new Paint(1);
    public final Paint shadowPaint = new Paint(1);
    public final float density;
    public final float arrowWidth;
    public final float radius;
    public final float heightFraction;
    public final Path path = new Path();

    public TabBubbleDrawable(float density) {
        this.density = density;
        this.fillPaint.setColor(-1);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.shadowPaint.setColor(0x18000000);
        this.shadowPaint.setStyle(Paint.Style.FILL);
        this.shadowPaint.setMaskFilter(new BlurMaskFilter(6.0f * density, BlurMaskFilter.Blur.NORMAL));
        this.arrowWidth = 8.0f * density;
        this.radius = 4.0f * density;
        this.heightFraction = 0.15f;
    }

    @Override
    public final void draw(Canvas canvas) {
        // The slanted sides start radius (4 dp) in from each horizontal bound.
        float left = ((float) getBounds().left) + this.radius;
        float right = ((float) getBounds().right) - this.radius;
        float bottom = (float) getBounds().bottom;
        float tabHeight = ((float) getBounds().bottom) - ((float) getBounds().top);
        // Empty or inverted bounds draw nothing.
        if (tabHeight <= 0.0f) {
            return;
        }

        // The flat top sits 15% of the height below the top bound, so a 100 px tab starting at y 0
        // has its top edge at y 15.
        float arrowTopY = ((float) getBounds().top) + (tabHeight * this.heightFraction);
        float r = 8.0f * this.density;
        path.reset();

        // The base line h lies one pixel below the bottom bound.
        float h = bottom + 1.0f;
        float dy = h - arrowTopY;
        if (dy > 0.0f) {
            // cosA and sinA are the parts of an r-long step along a side that runs arrowWidth
            // across and dy up. Each curve starts and ends that far from its corner, which rounds
            // the corner. For example, arrowWidth 24, dy 72 and r 24 give hyp ≈ 75.9, cosA ≈ 7.6
            // and sinA ≈ 22.8.
            float hyp = (float) Math.hypot(this.arrowWidth, dy);
            float cosA = (this.arrowWidth / hyp) * r;
            float sinA = (dy / hyp) * r;
            float leftBottomX = left + cosA;
            float leftBottomY = h - sinA;
            float leftApexX = left + this.arrowWidth;
            float leftApexY = arrowTopY + sinA;
            float rightBottomX = right - cosA;
            float rightBottomY = h - sinA;
            float rightApexX = right - this.arrowWidth;
            float rightApexY = arrowTopY + sinA;

            float bigR = 20.0f * this.density;
            // The outline starts r plus 20 dp left of the left side on the base line and curves up
            // the left slope. It crosses the top, comes down the right slope, runs out r plus 20
            // dp to the right, and closes through a band 20 px below the base.
            path.moveTo((left - r) - bigR, h);
            path.lineTo(left - r, h);
            path.quadTo(left, h, leftBottomX, leftBottomY);
            path.lineTo(leftApexX - cosA, leftApexY);
            path.quadTo(leftApexX, arrowTopY, leftApexX + r, arrowTopY);
            path.lineTo(rightApexX - r, arrowTopY);
            path.quadTo(rightApexX, arrowTopY, rightApexX + cosA, rightApexY);
            path.lineTo(rightBottomX, rightBottomY);
            path.quadTo(right, h, right + r, h);
            path.lineTo(right + r + bigR, h);
            path.lineTo(right + r + bigR, h + 20.0f);
            path.lineTo((left - r) - bigR, h + 20.0f);
            path.close();
        }

        // The clip allows 40 px above the top and 2 px below the bottom but nothing past the left
        // or right bounds, so the flared foot is cut at the tab edges.
        canvas.save();
        canvas.clipRect((float) getBounds().left, (float) (getBounds().top - 40),
                (float) getBounds().right, bottom + 2.0f);
        canvas.save();
        canvas.translate(0.0f, 2.0f);
        canvas.drawPath(path, shadowPaint);
        canvas.restore();
        canvas.drawPath(path, fillPaint);
        canvas.restore();
    }

    @Override
    public final void setAlpha(int i) {
        fillPaint.setAlpha(i);
        shadowPaint.setAlpha(i);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
    }

    @Override
    public final int getOpacity() {
        // Reports translucent (PixelFormat.TRANSLUCENT), matching the partly transparent shadow.
        return -3;
    }
}
