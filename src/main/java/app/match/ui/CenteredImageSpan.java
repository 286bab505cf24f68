/*
 * An ImageSpan whose draw override places the drawable's vertical centre on the middle of the
 * text's font metrics, so the stored alignment does not affect drawing.
 */
package app.match.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public final class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    // Draws the drawable centred on the vertical middle of the text around the baseline
    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int iconTop, int iconBottom, int textBaseline, Paint paint) {
        Drawable imageDrawable = getDrawable();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // The seventh draw argument is the baseline, and ascent is negative; e.g. ascent -28,
        // descent 8, drawable height 20 gives baseline - 10 - 10, so the drawable spans
        // baseline-20 to baseline.
        int transY = iconBottom + (fontMetricsInt.ascent + fontMetricsInt.descent) / 2 - imageDrawable.getBounds().height() / 2;
        // The save and restore keep the translation from moving later drawing on the same canvas.
        canvas.save();
        canvas.translate(x, transY);
        imageDrawable.draw(canvas);
        canvas.restore();
    }
}
