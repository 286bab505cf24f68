/*
 * Centres a child of a horizontally scrolling LinearLayout, retrying when it has not been
 * measured. Constructor argument order picks the mode. A mode-0 run that finds the target child
 * still zero-wide posts a mode-1 runnable on that child, so the next attempt goes through
 * AlertUtils.scrollViewLater.
 */
package app.alerts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public final class ScrollToCenterRunnable implements Runnable {
    // 0 centres the sixth child in the scroll view, 1 hands off to AlertUtils.
    public final int mode;
    public final LinearLayout container;
    public final HorizontalScrollView scrollView;

    public ScrollToCenterRunnable(HorizontalScrollView horizontalScrollView, LinearLayout linearLayout) {
        mode = 1;
        this.scrollView = horizontalScrollView;
        this.container = linearLayout;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                LinearLayout linearLayout = this.container;
                // With fewer than six children there is nothing to centre and nothing is
                // scheduled.
                if (5 < linearLayout.getChildCount()) {
                    View childAt = linearLayout.getChildAt(5);
                    if (childAt.getWidth() == 0) {
                        childAt.post(new ScrollToCenterRunnable(this.scrollView, linearLayout));
                        break;
                    } else {
                        // The offset is the left edge of child 5: widths plus right margins of
                        // children 0 to 4, left margins not added. Example: five 100px children
                        // with 8px right margins give 540; with child width 80 and a 400px scroll
                        // view the target is 540+40-200 = 380, clamped to at least 0.
                        int offset = 0;
                        for (int index = 0; index < 5; index++) {
                            View child = linearLayout.getChildAt(index);
                            offset += child.getWidth();
                            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                            if (marginLayoutParams != null) {
                                offset += marginLayoutParams.rightMargin;
                            }
                        }
                        this.scrollView.smoothScrollTo(Math.max(0, (childAt.getWidth() / 2) + offset - (this.scrollView.getWidth() / 2)), 0);
                    }
                    break;
                }
                break;
            default:
                LinearLayout linearLayout2 = this.container;
                AlertUtils.scrollViewLater(this.scrollView, linearLayout2);
                break;
        }
    }

    public ScrollToCenterRunnable(LinearLayout linearLayout, HorizontalScrollView horizontalScrollView) {
        mode = 0;
        this.container = linearLayout;
        this.scrollView = horizontalScrollView;
    }
}
