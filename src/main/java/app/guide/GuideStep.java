package app.guide;

import android.view.View;

/**
 * One step of a GuideOverlayView: the view to highlight, the card's title and message, and whether
 * the card goes above the highlight.
 */
public final class GuideStep {
    public final View anchor;
    public final String title;
    public final String message;
    public final boolean placeAbove;

    public GuideStep(View anchor, String title, String message, boolean placeAbove) {
        this.anchor = anchor;
        this.title = title;
        this.message = message;
        this.placeAbove = placeAbove;
    }
}
