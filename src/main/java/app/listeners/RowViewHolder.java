/*
 * Row view holder with name, status, time and value text views and a shapeable icon; the
 * constructor assigns none of these fields, so they stay null until set.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

import com.google.android.material.imageview.ShapeableImageView;

public final class RowViewHolder extends BaseViewHolder {
    public TextView name;
    public TextView status;
    public TextView time;
    public TextView value;
    public ShapeableImageView icon;

    public RowViewHolder(View view) {
        super(view);
    }
}
