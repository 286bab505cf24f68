/*
 * Sets one of four bars in an ExpandedCouponHolder to a percentage of its parent's current width.
 * Mode 0, 1 or 2 picks the first three bars, and any other value picks the fourth. As a Runnable
 * it can be posted to run after layout, when the parent's getWidth is no longer 0.
 */
package app.match.ui;

import android.view.View;
import android.view.ViewGroup;

public final class PercentWidthRunnable implements Runnable {
    public final int mode;
    public final ExpandedCouponHolder host;
    public final int percent;

    public PercentWidthRunnable(ExpandedCouponHolder host, int percent, final int mode) {
        this.mode = mode;
        this.host = host;
        this.percent = percent;
    }

    @Override public void run() {
        switch (mode) {
            case 0: {
                ExpandedCouponHolder host = this.host;
                // Reads the parent's width at run time; before the parent is laid out this is 0,
                // and so is the bar.
                int parentWidth = ((View) host.firstBar.getParent()).getWidth();

                View bar = host.firstBar;
                ViewGroup.LayoutParams leaf = bar.getLayoutParams();
                // The width is truncated: a 375px parent at 35% gives 131.25, so 131. Setting the
                // params back requests the new layout.
                leaf.width = (int) (parentWidth * percent / 100.0);
                bar.setLayoutParams(leaf);
                return;
            }
            case 1: {
                ExpandedCouponHolder host = this.host;
                int parentWidth = ((View) host.secondBar.getParent()).getWidth();

                View bar = host.secondBar;
                ViewGroup.LayoutParams leaf = bar.getLayoutParams();
                leaf.width = (int) (parentWidth * percent / 100.0);
                bar.setLayoutParams(leaf);
                return;
            }
            case 2: {
                ExpandedCouponHolder host = this.host;
                int parentWidth = ((View) host.thirdBar.getParent()).getWidth();

                View bar = host.thirdBar;
                ViewGroup.LayoutParams leaf = bar.getLayoutParams();
                leaf.width = (int) (parentWidth * percent / 100.0);
                bar.setLayoutParams(leaf);
                return;
            }
            // Catch-all
            default: {
                // Any mode other than 0 to 2, such as 3, sizes the fourth bar.
                ExpandedCouponHolder host = this.host;
                int parentWidth = ((View) host.fourthBar.getParent()).getWidth();

                View bar = host.fourthBar;
                ViewGroup.LayoutParams leaf = bar.getLayoutParams();
                leaf.width = (int) (parentWidth * percent / 100.0);
                bar.setLayoutParams(leaf);
                return;
            }
        }
    }
}
