/*
 * Holds the views of one list row. The fields start null and are filled in by whoever creates the
 * holder, not by the constructor.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder whose views are assigned after construction.
 */
public final class ItemHolder extends app.recycler.BaseViewHolder {

    public View divider;
    public TextView titleView;
    public TextView subtitleView;
    public TextView timeView;
    public ImageView iconView;

    public ItemHolder(View view) {
        super(view);
    }
}
