/*
 * Draws a Material shape tooltip with one line of centered text, and optionally a marker arrow on
 * its bottom edge. TooltipLayoutListener records a view's screen x and its visible window frame.
 * draw() uses those values to shift the shape sideways so it stays inside the frame.
 * onBoundsChange() offsets the arrow the opposite way, within limits, so it keeps pointing near
 * its unshifted spot.
 */
package app.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import app.ui.chip.StatefulTarget;
import app.ui.chip.TextMeasurer;

import com.google.android.material.shape.MarkerEdgeTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.OffsetEdgeTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

public final class TooltipDrawable extends MaterialShapeDrawable implements StatefulTarget {

    public final Context context;
    public final Paint.FontMetrics fontMetrics;
    public final TooltipLayoutListener layoutChangeListener;

    /**
     * Gap that computeHorizontalShift keeps between the tooltip and the frame edges.
     */
    public int margin;

    public int minHeight;

    public int minWidth;

    public CharSequence text;

    public final TextMeasurer textHelper;

    /**
     * Text opacity from 0 to 1. It is scaled to 0–255 and applied only when a text appearance is
     * set.
     */
    public float textAlpha;

    public boolean hasArrow;
    public int horizontalPadding;

    /**
     * Canvas scale factors for draw(), plus the vertical pivot as a fraction of the height; the
     * defaults are 1, 1 and the center.
     */
    public float scaleX;
    public float scaleY;
    public float pivotYFraction;
    /**
     * Arrow size. draw() lifts the shape by (√2 − 1)·arrowSize, and the arrow's offset range
     * shrinks by √2·arrowSize.
     */
    public int arrowSize;
    public final Rect windowFrame;
    public int windowX;

    public TooltipDrawable(Context context, int styleRes) {
        super(context, null, 0, styleRes);
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.pivotYFraction = 0.5f;
        this.textAlpha = 1.0f;
        this.fontMetrics = new Paint.FontMetrics();
        this.textHelper = new TextMeasurer(this);
        this.layoutChangeListener = new TooltipLayoutListener(this);
        this.windowFrame = new Rect();
        this.context = context;
        // Text is drawn at the bounds' center x, so the paint centers glyphs on that point.
        TextPaint textPaint = textHelper.paint;
        textPaint.density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        // Scaling pivots on the unshifted bounds. The translate then moves the shape by the shift
        // and up by (√2 − 1)·arrowSize, which is about 4.1 px for a 10 px arrow.
        float shift = computeHorizontalShift();
        canvas.scale(this.scaleX, this.scaleY,
                ((float) getBounds().left) + ((float) getBounds().width()) * 0.5f,
                ((float) getBounds().top) + ((float) getBounds().height()) * this.pivotYFraction);
        canvas.translate(shift, (float) (-(Math.sqrt(2.0d) * ((double) arrowSize) - ((double) arrowSize))));
        super.draw(canvas);
        if (this.text != null) {
            this.textHelper.paint.getFontMetrics(this.fontMetrics);
            // Since ascent is negative, subtracting the mean of ascent and descent centers the
            // glyphs vertically. For example, ascent −30 and descent 8 on center 100 give a
            // baseline at 111.
            float centerY = ((float) getBounds().centerY()) - ((this.fontMetrics.ascent + this.fontMetrics.descent) / 2.0f);
            if (this.textHelper.textAppearance != null) {
                // Refreshes the text appearance with the current drawable state before each draw,
                // then applies textAlpha.
                this.textHelper.paint.drawableState = getState();
                this.textHelper.textAppearance.updateDrawState(this.context, this.textHelper.paint, this.textHelper.fontCallback);
                this.textHelper.paint.setAlpha((int) (this.textAlpha * 255.0f));
            }
            canvas.drawText(this.text, 0, this.text.length(), (float) getBounds().centerX(), (float) ((int) centerY), this.textHelper.paint);
        }
        canvas.restoreToCount(save);
    }

    @Override
    public int getIntrinsicHeight() {
        // Height is the larger of the text size and minHeight, truncated to int.
        return (int) Math.max(this.textHelper.paint.getTextSize(), (float) this.minHeight);
    }

    @Override
    public int getIntrinsicWidth() {
        // Width is the text width plus horizontalPadding on both sides, but at least minWidth. For
        // example, 80 px text, padding 16 and minWidth 100 give 112.
        return (int) Math.max(((float) (this.horizontalPadding * 2)) + (this.text == null ? 0.0f : this.textHelper.getTextWidth(this.text.toString())), (float) this.minWidth);
    }

    @Override
    public boolean onStateChange(int[] state) {
        return super.onStateChange(state);
    }

    /** A text size change redraws the tooltip. */
    @Override
    public void invalidateState() {
        invalidateSelf();
    }

    @Override
    public void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        // Rebuilding the bottom edge on every bounds change keeps the arrow offset in step with
        // the new shift.
        if (this.hasArrow) {
            ShapeAppearanceModel.Builder builder = getShapeAppearanceModel().toBuilder();
            builder.setBottomEdge(buildShapeModel());
            setShapeAppearanceModel(builder.build());
        }
    }

    // Horizontal shift that keeps the tooltip, plus its margin, inside the visible window frame.
    public final float computeHorizontalShift() {
        int shift;
        // Right overflow is checked first, and negative room there moves the shape left by that
        // amount. Otherwise a positive left deficit moves it right: frame.left 0, bounds.left 5,
        // windowX 0 and margin 10 give +5.
        if ((this.windowFrame.right - getBounds().right) - this.windowX - this.margin < 0) {
            shift = ((this.windowFrame.right - getBounds().right) - this.windowX) - this.margin;
        } else if (((this.windowFrame.left - getBounds().left) - this.windowX) + this.margin <= 0) {
            return 0.0f;
        } else {
            shift = ((this.windowFrame.left - getBounds().left) - this.windowX) + this.margin;
        }
        return (float) shift;
    }

    public final OffsetEdgeTreatment buildShapeModel() {
        // The arrow offset opposes the body shift and is clamped to ±(width − √2·arrowSize)/2. For
        // example, width 200, arrowSize 10 and shift 120 give −120, clamped to about −92.9.
        float offset = -computeHorizontalShift();
        float width = (float) (((double) getBounds().width()) - Math.sqrt(2.0d) * ((double) this.arrowSize)) / 2.0f;
        return new OffsetEdgeTreatment(new MarkerEdgeTreatment(this.arrowSize), Math.min(Math.max(offset, -width), width));
    }
}
