package app.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

/**
 * Row view fields are public and not bound by the constructor, so they stay null until assigned.
 */
public final class ItemViewHolder3 extends BaseViewHolder {

    public TextView titleView;
    public TextView subtitleView;
    public LinearLayout container;
    public TextView statusView;
    public TextView timeView;
    public TextView scoreView;
    public TextView dateView;
    public TextView countView;

    public ItemViewHolder3(View view) {
        super(view);
    }
}
