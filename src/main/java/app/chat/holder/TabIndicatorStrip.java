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

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.internal.ViewUtils;

/**
 * Tab strip that draws and animates the TabLayout's selected-tab indicator.
 */
public final class TabIndicatorStrip extends LinearLayout {

    public final TabLayout tabLayout;

    public ValueAnimator indicatorAnimator;

    /** Position the indicator was last placed or animated to; -1 before the first placement. */
    public int indicatorPosition = -1;

    public final TabIndicatorInterpolatorImpl indicatorInterpolator = new TabIndicatorInterpolatorImpl(0);

    public TabIndicatorStrip(TabLayout tabLayout, Context context) {
        super(context);
        this.tabLayout = tabLayout;
        setWillNotDraw(false);
    }

    /**
     * Places the indicator directly on the tab at position, with no animation, and records that
     * position in indicatorPosition.
     */
    public final void jumpIndicatorTo(int position) {
        // Only reposition when the animation mode is 0 or the indicator has not been placed yet (bounds at -1).
        if (tabLayout.getTabIndicatorAnimationMode() != 0
                && (tabLayout.getTabSelectedIndicator().getBounds().left != -1
                || tabLayout.getTabSelectedIndicator().getBounds().right != -1)) {
            return;
        }
        View selectedTitle = getChildAt(position);
        TabIndicatorInterpolatorImpl interpolator = this.indicatorInterpolator;
        Drawable indicator = this.tabLayout.getTabSelectedIndicator();
        // Throws NullPointerException here if the layout has no interpolator, before any bounds
        // change.
        interpolator.getClass();
        RectF bounds = TabIndicatorInterpolatorImpl.tabBounds(this.tabLayout, selectedTitle);
        int left = (int) bounds.left;
        int right = (int) bounds.right;
        indicator.setBounds(left, indicator.getBounds().top, right, indicator.getBounds().bottom);
        this.indicatorPosition = position;
    }

    /**
     * Keeps the horizontal bounds and sets the height. draw() later recomputes top and bottom from
     * the indicator gravity using this height.
     */
    public final void setIndicatorHeight(int height) {
        Rect bounds = this.tabLayout.getTabSelectedIndicator().getBounds();
        this.tabLayout.getTabSelectedIndicator().setBounds(bounds.left, 0, bounds.right, height);
        requestLayout();
    }

    /**
     * A missing or unmeasured start tab hides the indicator with bounds -1..-1. draw() then skips
     * it because its width is 0, and jumpIndicatorTo treats -1 as not yet placed.
     */
    public final void updateIndicatorForOffset(View startView, View endView, float offset) {
        if (startView != null && startView.getWidth() > 0) {
            indicatorInterpolator.updateIndicatorForOffset(tabLayout, startView, endView, offset, this.tabLayout.getTabSelectedIndicator());
        } else {
            Drawable indicator = this.tabLayout.getTabSelectedIndicator();
            indicator.setBounds(-1, indicator.getBounds().top, -1, this.tabLayout.getTabSelectedIndicator().getBounds().bottom);
        }
        postInvalidateOnAnimation();
    }

    /**
     * The target position is recorded before the animation starts, so a repeat call for the same
     * position returns at once. If no view exists for the target, the indicator jumps to the
     * selected tab instead.
     */
    public final void animateIndicatorToPosition(int position, int duration, boolean animate) {
        if (this.indicatorPosition == position) {
            return;
        }

        View startView = getChildAt(tabLayout.getSelectedTabPosition());
        View endView = getChildAt(position);
        if (endView == null) {
            jumpIndicatorTo(tabLayout.getSelectedTabPosition());
            return;
        }
        this.indicatorPosition = position;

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
            indicatorAnimator.setInterpolator(AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR);
            indicatorAnimator.setDuration(duration);
            indicatorAnimator.setFloatValues(0.0f, 1.0f);
            indicatorAnimator.addUpdateListener(listener);
            indicatorAnimator.start();
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // A negative bounds height falls back to the drawable's intrinsic height.
        int indicatorHeight = tabLayout.getTabSelectedIndicator().getBounds().height();
        if (indicatorHeight < 0) {
            indicatorHeight = tabLayout.getTabSelectedIndicator().getIntrinsicHeight();
        }

        int indicatorTop = 0;
        int indicatorBottom = 0;

        // The indicator gravity chooses vertical placement: 0 bottom, 1 centred, 2 top, 3 full height. Other values
        // leave top and bottom at 0. With a height of 48 and an indicator of 4, 0 gives 44..48 and
        // 1 gives 22..26.
        switch (this.tabLayout.getTabIndicatorGravity()) {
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
        if (tabLayout.getTabSelectedIndicator().getBounds().width() > 0) {
            Rect drawableBounds = tabLayout.getTabSelectedIndicator().getBounds();
            tabLayout.getTabSelectedIndicator().setBounds(
                    drawableBounds.left,
                    indicatorTop,
                    drawableBounds.right,
                    indicatorBottom);

            tabLayout.getTabSelectedIndicator().draw(canvas);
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
            if (this.indicatorPosition == -1) {
                this.indicatorPosition = tabLayout.getSelectedTabPosition();
            }
            jumpIndicatorTo(this.indicatorPosition);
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
        // In fixed mode without fill gravity, or when the tab gravity is 2, every tab gets the widest visible tab's width if all of
        // them fit inside a 16dp margin on each side. Otherwise the layout switches to scrollable.
        // For example, 4 tabs of 80px need 320 <= measured width - 2 * 16dp in px.
        if ((this.tabLayout.getTabMode() == TabLayout.MODE_FIXED
                && this.tabLayout.getTabGravity() != TabLayout.GRAVITY_FILL)
                || this.tabLayout.getTabGravity() == 2) {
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

            int requestedWidth = (int) ViewUtils.dpToPx(getContext(), 16);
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
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                didChange = true;
            }

            if (didChange) {
                // Measures again so the children pick up their new widths or the mode change.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
