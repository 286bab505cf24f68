/*
 * Measures a string's width and ascent with a TextPaint styled by a TextAppearance, and caches the
 * result until the appearance changes. getTextWidth measures only while measurementDirty is set;
 * the flag starts true, setTextAppearance sets it again, and measure clears it. The state host is
 * held weakly and is told to refresh its state after an appearance change.
 */
package app.ui.chip;

import android.content.Context;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import app.widget.TextAppearanceCallback;

import java.lang.ref.WeakReference;

public final class TextMeasurer {
    public float ascent;
    public final TextAppearanceCallback fontCallback = new TextAppearanceCallback(1, this);
    public boolean measurementDirty = true;
    public final TextPaint paint = new TextPaint(1);
    public TextAppearance textAppearance;
    public WeakReference stateHost = new WeakReference(null);
    public float width;

    public TextMeasurer(StatefulTarget statefulTarget) {
        this.stateHost = new WeakReference(statefulTarget);
    }

    /**
     * While the flag is clear, the cached width is returned whatever str is, so a new string is
     * not measured.
     */
    public float getTextWidth(String str) {
        if (this.measurementDirty) {
            measure(str);
        }
        return this.width;
    }

    /**
     * A null string gives a width and ascent of 0. The ascent is stored as a positive distance
     * because font metrics report it as negative.
     */
    public void measure(String str) {
        TextPaint textPaint = this.paint;
        this.width = str == null ? 0.0f : textPaint.measureText((CharSequence) str, 0, str.length());
        this.ascent = str != null ? Math.abs(textPaint.getFontMetrics().ascent) : 0.0f;
        this.measurementDirty = false;
    }

    public void setTextAppearance(TextAppearance appearance, Context context) {
        // The same appearance object is ignored. A null appearance is stored and still refreshes
        // the host, but it leaves the paint and the dirty flag unchanged.
        if (this.textAppearance != appearance) {
            this.textAppearance = appearance;
            if (appearance != null) {
                appearance.updateMeasureState(context, this.paint, this.fontCallback);
                StatefulTarget statefulTarget = (StatefulTarget) this.stateHost.get();
                TextPaint textPaint = this.paint;
                if (statefulTarget != null) {
                    int[] drawableState = statefulTarget.getState();
                    textPaint.drawableState = drawableState;
                }
                appearance.updateDrawState(context, textPaint, this.fontCallback);

                this.measurementDirty = true;
            }

            StatefulTarget statefulTarget2 = (StatefulTarget) this.stateHost.get();
            if (statefulTarget2 != null) {
                statefulTarget2.invalidateState();
                statefulTarget2.onStateChange(statefulTarget2.getState());
            }
        }
    }
}
