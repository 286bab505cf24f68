/*
 * Locks a TextView's minimum width to its current natural width so later text changes cannot make
 * it narrower; the two mode branches do the same thing.
 */
package app.ui.handlers;

import android.widget.TextView;

public final class MinWidthRunnable implements Runnable {
    public final int mode;
    public final TextView view;

    public MinWidthRunnable(TextView textView, int mode) {
        this.mode = mode;
        this.view = textView;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                TextView textView = this.view;
                // Both measure specs are 0, which is UNSPECIFIED, so the view reports the width
                // its content wants; a result of 0, such as for empty text, leaves the minimum
                // width untouched.
                textView.measure(0, 0);
                int measuredWidth = view.getMeasuredWidth();
                if (measuredWidth > 0) {
                    view.setMinWidth(measuredWidth);
                    break;
                }
                break;
            default:
                textView = this.view;
                textView.measure(0, 0);
                measuredWidth = view.getMeasuredWidth();
                if (measuredWidth > 0) {
                    view.setMinWidth(measuredWidth);
                    break;
                }
                break;
        }
    }
}
