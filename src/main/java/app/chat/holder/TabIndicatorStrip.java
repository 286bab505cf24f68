package app.chat.holder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import display.DimensionUtils;

/**
 * Tab strip that draws and animates the TabLayout's selected-tab indicator.
 */
public final class TabIndicatorStrip extends LinearLayout {

    public final TabLayout tabLayout;

    public ValueAnimator indicatorAnimator;

    public TabIndicatorStrip(TabLayout tabLayout, Context context) {
        super(context);
        this.tabLayout = tabLayout;
        setWillNotDraw(false);
    }

    /**
     * Places the indicator directly on the tab at position, with no animation, and records that
     * position in tabLayout.a.
     */
    public final void jumpIndicatorTo(int position) {
        // Only reposition when S is zero or the indicator has not been placed yet (bounds at -1).
        if (tabLayout.S != 0
                && (tabLayout.getTabSelectedIndicator().getBounds().left != -1
                || tabLayout.getTabSelectedIndicator().getBounds().right != -1)) {
            return;
        }
        View selectedTitle = getChildAt(position);
        com.google.android.material.tabs.a_2 interpolator = this.tabLayout.I_3;
        Drawable indicator = this.tabLayout.o;
        // Throws NullPointerException here if the layout has no interpolator, before any bounds
        // change.
        interpolator.getClass();
        RectF bounds = com.google.android.material.tabs.a_2.a(this.tabLayout, selectedTitle);
        int left = (int) bounds.left;
        int right = (int) bounds.right;
        indicator.setBounds(left, indicator.getBounds().top, right, indicator.getBounds().bottom);
        this.tabLayout.a = position;
    }

    /**
     * Keeps the horizontal bounds and sets the height. draw() later recomputes top and bottom from
     * B using this height.
     */
    public final void setIndicatorHeight(int height) {
        Rect bounds = this.tabLayout.o.getBounds();
        this.tabLayout.o.setBounds(bounds.left, 0, bounds.right, height);
        requestLayout();
    }

    /**
     * A missing or unmeasured start tab hides the indicator with bounds -1..-1. draw() then skips
     * it because its width is 0, and jumpIndicatorTo treats -1 as not yet placed.
     */
    public final void updateIndicatorForOffset(View startView, View endView, float offset) {
        if (startView != null && startView.getWidth() > 0) {
            tabLayout.I_3.b(tabLayout, startView, endView, offset, this.tabLayout.o);
        } else {
            Drawable indicator = this.tabLayout.o;
            indicator.setBounds(-1, indicator.getBounds().top, -1, this.tabLayout.o.getBounds().bottom);
        }
        postInvalidateOnAnimation();
    }

    /**
     * The target position is recorded before the animation starts, so a repeat call for the same
     * position returns at once. If no view exists for the target, the indicator jumps to the
     * selected tab instead.
     */
    public final void animateIndicatorToPosition(int position, int duration, boolean animate) {
        if (this.tabLayout.a == position) {
            return;
        }

        View startView = getChildAt(tabLayout.getSelectedTabPosition());
        View endView = getChildAt(position);
        if (endView == null) {
            jumpIndicatorTo(tabLayout.getSelectedTabPosition());
            return;
        }
        this.tabLayout.a = position;

        IndicatorAnimatorListener listener =
                new IndicatorAnimatorListener(this, startView, endView);

        // With animate false, the existing animator keeps its timing and only its listener is
        // swapped to the new start and end views. onLayout uses this to retarget a running
        // animation after the tabs have moved.
        if (!animate) {
            indicatorAnimator.removeAllUpdateListeners();
            indicatorAnimator.addUpdateListener(listener);
        } else {
            indicatorAnimator = new ValueAnimator();
            indicatorAnimator.setInterpolator(tabLayout.J);
            indicatorAnimator.setDuration(duration);
            indicatorAnimator.setFloatValues(0.0f, 1.0f);
            indicatorAnimator.addUpdateListener(listener);
            indicatorAnimator.start();
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // A negative bounds height falls back to the drawable's intrinsic height.
        int indicatorHeight = tabLayout.o.getBounds().height();
        if (indicatorHeight < 0) {
            indicatorHeight = tabLayout.o.getIntrinsicHeight();
        }

        int indicatorTop = 0;
        int indicatorBottom = 0;

        // B chooses vertical placement: 0 bottom, 1 centred, 2 top, 3 full height. Other values
        // leave top and bottom at 0. With a height of 48 and an indicator of 4, 0 gives 44..48 and
        // 1 gives 22..26.
        switch (this.tabLayout.B) {
            case 0:
                indicatorTop = getHeight() - indicatorHeight;
                indicatorBottom = getHeight();
                break;
            case 1:
                indicatorTop = (getHeight() - indicatorHeight) / 2;
                indicatorBottom = (getHeight() + indicatorHeight) / 2;
                break;
            case 2:
                indicatorTop = 0;
                indicatorBottom = indicatorHeight;
                break;
            case 3:
                indicatorTop = 0;
                indicatorBottom = getHeight();
                break;
            default:
                break;
        }

        // Zero or negative width, including the hidden -1..-1 state, skips drawing. The indicator
        // is drawn before super.draw, so the tab views paint over it.
        if (tabLayout.o.getBounds().width() > 0) {
            Rect drawableBounds = tabLayout.o.getBounds();
            tabLayout.o.setBounds(
                    drawableBounds.left,
                    indicatorTop,
                    drawableBounds.right,
                    indicatorBottom);

            tabLayout.o.draw(canvas);
        }

        super.draw(canvas);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // While an animation runs, it is retargeted at the selected tab with the new child
        // positions. Otherwise the indicator snaps into place, taking its position from the
        // selection while it is still -1.
        if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
            animateIndicatorToPosition(tabLayout.getSelectedTabPosition(), -1, false);
        } else {
            if (this.tabLayout.a == -1) {
                this.tabLayout.a = tabLayout.getSelectedTabPosition();
            }
            jumpIndicatorTo(this.tabLayout.a);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Tab widths are only equalised when the width is exact.
        if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.EXACTLY) {
            return;
        }

        boolean didChange = false;
        // In fixed mode or when C is 2, every tab gets the widest visible tab's width if all of
        // them fit inside a 16dp margin on each side. Otherwise the layout switches to scrollable.
        // For example, 4 tabs of 80px need 320 <= measured width - 2 * 16dp in px.
        if (this.tabLayout.z == TabLayout.MODE_FIXED || this.tabLayout.C == 2) {
            int maxTabWidth = 0;
            int childCount = getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    maxTabWidth = Math.max(maxTabWidth, child.getMeasuredWidth());
                }
            }

            // With no visible tab that has a measured width, there is nothing to equalise.
            if (maxTabWidth <= 0) {
                return;
            }

            int requestedWidth = (int) DimensionUtils.dpToPx(getContext(), 16);
            if (maxTabWidth * childCount <= getMeasuredWidth() - (requestedWidth * 2)) {
                for (int i = 0; i < childCount; i++) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getChildAt(i).getLayoutParams();
                    // Only params that actually change set didChange, so the second measure pass
                    // runs only when needed.
                    if (lp.width != maxTabWidth || lp.weight != 0) {
                        lp.width = maxTabWidth;
                        lp.weight = 0;
                        didChange = true;
                    }
                }
            } else {
                this.tabLayout.z = TabLayout.MODE_SCROLLABLE;
                tabLayout.p(false);
                didChange = true;
            }

            if (didChange) {
                // Measures again so the children pick up their new widths or the mode change.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
