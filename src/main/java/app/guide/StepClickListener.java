package app.guide;

import android.view.View;

import com.zenlanor.sports.widget.GuideOverlayView;

/**
 * Clicks on a GuideOverlayView: 0 a tap on the dimmed area and 1 the card's button move to the next
 * step (past the last one the guide closes); 2 the skip text closes the guide at once.
 */
public final class StepClickListener implements View.OnClickListener {
    public final GuideOverlayView overlay;
    public final int kind;

    public StepClickListener(GuideOverlayView overlay, int kind) {
        this.overlay = overlay;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 2) {
            overlay.fadeOutAndDismiss();
            return;
        }
        overlay.currentStep++;
        overlay.showStep(overlay.currentStep);
    }
}
