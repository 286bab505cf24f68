/*
 * Holds a row's container and its name, status, time and value text views for a recycler list. The
 * constructor only passes the view on, so the fields stay null until something assigns them.
 */
package app.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

public final class RowViewHolder2 extends BaseViewHolder {
    public LinearLayout container;
    public TextView nameView;
    public TextView statusView;
    public TextView timeView;
    public TextView valueView;

    public RowViewHolder2(View view) {
        super(view);
    }
}
