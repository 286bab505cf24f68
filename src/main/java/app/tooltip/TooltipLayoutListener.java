/*
 * On each layout change of the view it is registered on, stores that view's screen x in the
 * tooltip's windowX. It also fills the tooltip's windowFrame with the visible display frame, the
 * two inputs computeHorizontalShift reads. It does not trigger a redraw itself.
 */
package app.tooltip;

import android.view.View;

public final class TooltipLayoutListener implements View.OnLayoutChangeListener {
    public final TooltipDrawable owner;

    public TooltipLayoutListener(TooltipDrawable tooltipDrawable) {
        this.owner = tooltipDrawable;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        TooltipDrawable tooltipDrawable = this.owner;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        tooltipDrawable.windowX = location[0];
        view.getWindowVisibleDisplayFrame(tooltipDrawable.windowFrame);
    }
}
