/*
 * Computes the selected-tab indicator's horizontal bounds for a scroll offset between two tab
 * views and writes them into the indicator drawable, keeping its top and bottom. Variant 0
 * stretches the indicator toward the destination, and any other variant fades it out over the
 * first tab and back in over the second.
 */
package app.chat.holder;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.animation.AnimationUtils;

import com.google.android.material.tabs.TabLayout;

public final class TabIndicatorInterpolatorImpl {

    public final int variant;

    public TabIndicatorInterpolatorImpl(int variant) {
        this.variant = variant;
    }

    public final void updateIndicatorForOffset(TabLayout tabLayout, View startView, View endView, float offset, Drawable indicator) {
        switch (variant) {
            // Variant 0 moves the two edges along sine/cosine curves; the others fade between the tabs.
            case 0 -> {
                RectF left = tabBounds(tabLayout, startView);
                RectF right = tabBounds(tabLayout, endView);

                // An offset of 0..1 becomes an angle of 0..π/2, so both easing curves run from 0
                // to 1.
                double angle = offset * Math.PI / 2;
                float leftFraction;
                float rightFraction;

                // When moving right, the right edge leads along sine and the left edge trails
                // along 1 - cos, so the bar stretches before it shrinks; at offset 0.5 they are at
                // 0.707 and 0.293.
                if (left.left < right.left) {
                    leftFraction = (float) (1 - Math.cos(angle));
                    rightFraction = (float) Math.sin(angle);
                } else {
                    leftFraction = (float) Math.sin(angle);
                    rightFraction = (float) (1 - Math.cos(angle));
                }

                int leftStart = (int) left.left;
                int leftEnd = (int) right.left;
                indicator.setBounds(
                        AnimationUtils.lerp(leftStart, leftEnd, leftFraction),
                        indicator.getBounds().top,
                        AnimationUtils.lerp((int) left.right, (int) right.right, rightFraction),
                        indicator.getBounds().bottom);
            }
            default -> {
                RectF target = offset < 0.5f
                        ? tabBounds(tabLayout, startView)
                        : tabBounds(tabLayout, endView);
                // Alpha falls from 1 to 0 over the first half and rises back over the second, so
                // the jump in bounds at 0.5 happens while the indicator is invisible; for example,
                // offset 0.25 gives alpha 0.5, then 127.
                float alpha = offset < 0.5f
                        ? AnimationUtils.lerp(1.0f, 0.0f, 0.0f, 0.5f, offset)
                        : AnimationUtils.lerp(0.0f, 1.0f, 0.5f, 1.0f, offset);

                indicator.setBounds(
                        (int) target.left,
                        indicator.getBounds().top,
                        (int) target.right,
                        indicator.getBounds().bottom);
                indicator.setAlpha((int) (alpha * 255));
            }
        }
    }

    /** The tab view's bounds in the tab strip; a null view (no tab) gives an empty rect. */
    static RectF tabBounds(TabLayout tabLayout, View tab) {
        return tab == null ? new RectF() : new RectF(tab.getLeft(), tab.getTop(), tab.getRight(), tab.getBottom());
    }
}
