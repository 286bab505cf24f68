/*
 * Rewrites a list item's odds text on every animation frame. The text combines the animated
 * integer and the fixed total count in a string resource of the host ScanRecordsActivity. The
 * animator must produce Integer values, or the cast fails.
 */
package app.listeners;

import android.animation.ValueAnimator;

import com.zenlanor.sports.activity.ScanRecordsActivity;

public final class ScanCountAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final MultiTypeAdapter holder;
    public final ItemViewHolder viewHolder;
    public final int count;

    public ScanCountAnimator(MultiTypeAdapter holder, ItemViewHolder viewHolder, int count) {
        this.holder = holder;
        this.viewHolder = viewHolder;
        this.count = count;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        this.holder.getClass();
        Object[] animArgs = new Object[2];
        Integer val = (Integer) animator.getAnimatedValue();
        animArgs[0] = val;
        val.intValue();
        // holder.host must be a ScanRecordsActivity for the cast to succeed.
        this.viewHolder.oddsView.setText(((ScanRecordsActivity) this.holder.host).getString(2131954584, new Object[]{animArgs[0], Integer.valueOf(this.count)}));
    }
}
