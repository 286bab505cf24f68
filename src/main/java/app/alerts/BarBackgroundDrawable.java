package app.alerts;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Window content background: the status bar strip in one colour, the rest (and the navigation bar
 * strip) in another. The strip heights follow the window insets.
 */
public final class BarBackgroundDrawable extends Drawable {
    private final Paint barPaint = new Paint();
    private final Paint bodyPaint = new Paint();
    public int topInset;
    public int bottomInset;

    public BarBackgroundDrawable(int barColor, int bodyColor) {
        barPaint.setColor(barColor);
        bodyPaint.setColor(bodyColor);
    }

    /** New strip heights from the insets; redraws when they change. */
    public void setInsets(int top, int bottom) {
        if (top != topInset || bottom != bottomInset) {
            topInset = top;
            bottomInset = bottom;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        canvas.drawRect(b.left, b.top, b.right, b.bottom, bodyPaint);
        canvas.drawRect(b.left, b.top, b.right, b.top + topInset, barPaint);
        canvas.drawRect(b.left, b.bottom - bottomInset, b.right, b.bottom, barPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        barPaint.setAlpha(alpha);
        bodyPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        barPaint.setColorFilter(colorFilter);
        bodyPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
