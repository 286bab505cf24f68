/*
 * Runnable for posted view work; kind decides how owner, view and dp are cast and used. Kind 0
 * scrolls a NestedScrollView so a LinearLayout's bottom clears the viewport by 24 dp units. Kind 1
 * re-renders a TickerView and animates an array of child views into place. Kind 2 or any higher
 * value keeps a tab of FragmentAlertsDiscover inside its horizontal scroller.
 */
package app.alerts;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.zenlanor.sports.fragment.FragmentAlertsDiscover;

/**
 * Posted view work: scroll a block into view inside a NestedScrollView, replay the ticker's
 * enter animation on its children, or scroll a tab of FragmentAlertsDiscover into view.
 */
public final class ScrollAndAnimateRunnable implements Runnable {
    public final int    kind;
    public final Object owner;
    public final Object view;
    /**
     * A density multiplier in kinds 0 and 2, scaled by 24 and 32. In kind 1 it is the raw pixel
     * offset that children start above their rest position.
     */
    public final float  dp;

    public ScrollAndAnimateRunnable(FragmentAlertsDiscover owner, float dp, TextView view) {
        this.kind  = 2;
        this.owner = owner;
        this.dp    = dp;
        this.view  = view;
    }

    public ScrollAndAnimateRunnable(Object owner, Object view, float dp, int kind) {
        this.kind  = kind;
        this.owner = owner;
        this.view  = view;
        this.dp    = dp;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0 -> {
                Rect rect = new Rect();
                ((LinearLayout) owner).getDrawingRect(rect);
                NestedScrollView scrollView = (NestedScrollView) view;
                scrollView.offsetDescendantRectToMyCoords((View) owner, rect);
                int extra   = (int) (dp * 24f);
                // Example: bottom 1000, dp 2 and height 800 give 1000 + 48 - 800 = 248. A target
                // of zero or less means the block already fits, so no scroll happens.
                int targetY = rect.bottom + extra - scrollView.getHeight();
                if (targetY > 0) scrollView.scrollTo(0, targetY);
            }
            case 1 -> {
                ((TickerView) owner).render();
                View[] children = (View[]) view;
                for (View child : children) {
                    child.setTranslationX(-0f);
                    child.setTranslationY(-dp);
                    child.setAlpha(0f);
                    child.animate()
                            .translationX(0f).translationY(0f).alpha(1f)
                            .setDuration(170L).setInterpolator(new DecelerateInterpolator()).withEndAction(null)
                            .start();
                }
            }
            default -> {
                int margin     = (int) (dp * 32f);
                int scrollX    = ((FragmentAlertsDiscover) owner).tabScroll.getScrollX();
                int scrollViewW = ((FragmentAlertsDiscover) owner).tabScroll.getWidth();
                TextView tab = (TextView) view;
                // Example: dp 3 gives a 96 px margin. With scrollX 200, a tab at left 250 yields
                // 154 < 200, so the scroller moves to 154. The right branch instead aligns the
                // tab's right edge plus margin with the viewport's right edge.
                if (tab.getLeft() - margin < scrollX) {
                    ((FragmentAlertsDiscover) owner).tabScroll.smoothScrollTo(Math.max(0, tab.getLeft() - margin), 0);
                } else if (tab.getRight() + margin > scrollX + scrollViewW) {
                    ((FragmentAlertsDiscover) owner).tabScroll.smoothScrollTo(tab.getRight() + margin - scrollViewW, 0);
                }
            }
        }
    }
}
