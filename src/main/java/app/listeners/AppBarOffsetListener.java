package app.listeners;

import android.view.View;

import app.alerts.DelayedActionRunnable;

import com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener;

import com.zenlanor.sports.activity.MatchDetailActivity;
import com.google.android.material.appbar.AppBarLayout;

/**
 * {@link OffsetChangedListener} implementation for Material's AppBarLayout,
 * used in {@link MatchDetailActivity}.
 *
 * On the first offset change while the shared flag is still set, the two
 * optional views are hidden, a follow-up action is posted on the target view
 * and the flag is cleared, so this runs only once.
 */
public final class AppBarOffsetListener implements OnOffsetChangedListener {

    public final MatchDetailActivity activity;
    /**
     * The flag lives in an array so it can be shared. Clearing index 0 here affects every holder
     * of the same array.
     */
    public final boolean[] flags;
    public final View topView;
    public final View bottomView;
    public final View targetView;
    public int lastOffset;

    /**
     * Creates the listener. The initial offset is set to 0.
     *
     * @param ctx        The MatchDetailActivity instance.
     * @param flags      Shared flag; index 0 tells whether the views are still to be hidden.
     * @param topView    View hidden on the first offset change; may be null.
     * @param bottomView View hidden at the same time; may be null.
     * @param targetView View on which the follow-up action is posted.
     */
    public AppBarOffsetListener(MatchDetailActivity ctx, boolean[] flags,
                                 View topView, View bottomView, View targetView) {
        this.activity      = ctx;
        this.flags       = flags;
        this.topView = topView;
        this.bottomView    = bottomView;
        this.targetView    = targetView;
        // Because lastOffset starts at 0, a first callback with offset 0 does not trigger.
        this.lastOffset = 0;
    }

    /**
     * Called whenever the vertical offset of the AppBarLayout changes.
     * If the offset changed and the flag is still set, hide the views,
     * post the follow-up action and clear the flag so this block runs only once.
     */
    @Override
    public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
        // Both a real offset change and a still-set flag are needed.
        if (verticalOffset != this.lastOffset && this.flags[0]) {
            if (this.topView != null) this.topView.setVisibility(View.GONE);
            if (this.bottomView != null)    this.bottomView.setVisibility(View.GONE);

            // post runs the action later on the UI thread, not inside this callback. The 27 is
            // passed through unchanged.
            this.targetView.post(new DelayedActionRunnable(27, this));

            this.flags[0] = false;
        }
        // Tracked on every call, even after the flag is cleared.
        this.lastOffset = verticalOffset;
    }
}
