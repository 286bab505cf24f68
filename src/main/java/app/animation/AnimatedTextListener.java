package app.animation;

import android.animation.ValueAnimator;

import com.zenlanor.sports.activity.ScanRecordsActivity;

import app.listeners.ItemViewHolder;
import app.listeners.MultiTypeAdapter;

/**
 * Writes the animated Integer count into a scan record row. Kind 1 is the matched count in the
 * score view; the adapter host must be a ScanRecordsActivity.
 */
public final class AnimatedTextListener implements ValueAnimator.AnimatorUpdateListener {
    public final MultiTypeAdapter adapter;
    public final int kind;
    public final ItemViewHolder viewHolder;

    public AnimatedTextListener(MultiTypeAdapter adapter, int kind, ItemViewHolder viewHolder) {
        this.adapter = adapter;
        this.kind = kind;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        Integer value = (Integer) animator.getAnimatedValue();
        ScanRecordsActivity activity = (ScanRecordsActivity) this.adapter.host;
        if (this.kind == 1) {
            this.viewHolder.scoreView.setText(activity.getString(2131954582, new Object[]{value}));
        }
    }
}
