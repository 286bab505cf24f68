package app.widget;

import android.graphics.Typeface;

import app.ui.chip.StatefulTarget;
import app.ui.chip.TextMeasurer;

import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Font callback of a TextMeasurer (kind 1): when a font arrives late or fails, the measurement is
 * marked dirty and the measurer's host refreshes its state.
 */
public final class TextAppearanceCallback extends TextAppearanceFontCallback {
    public final int kind;
    public final Object host;

    public TextAppearanceCallback(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean synchronous) {
        // A font delivered synchronously is already in the measured paint.
        if (synchronous) {
            return;
        }
        remeasure();
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        remeasure();
    }

    private void remeasure() {
        TextMeasurer measurer = (TextMeasurer) this.host;
        measurer.measurementDirty = true;
        StatefulTarget target = (StatefulTarget) measurer.stateHost.get();
        if (target != null) {
            target.onStateChange(target.getState());
        }
    }
}
