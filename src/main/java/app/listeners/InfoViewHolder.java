/*
 * Holds a list row's title, subtitle, detail and icon views; the constructor leaves all four null
 * for the binding code to assign.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class InfoViewHolder extends app.recycler.BaseViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public TextView detailView;
    public ImageView iconView;

    public InfoViewHolder(View itemView) {
        super(itemView);
    }
}
