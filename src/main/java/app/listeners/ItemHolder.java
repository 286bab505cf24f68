package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import m0.g0_2;

/**
 * View holder whose views are assigned after construction.
 */
public final class ItemHolder extends g0_2 {

    public View divider;
    public TextView titleView;
    public TextView subtitleView;
    public TextView timeView;
    public ImageView iconView;

    /**
     * The fields stay null until the creator assigns them after construction.
     */
    public ItemHolder(View view) {
        super(view);
    }
}
