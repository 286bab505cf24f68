/*
 * Holds direct references to the views of one list row so they can be filled without repeated
 * lookups. The fields are public and start null until something assigns them.
 */
package app.listeners;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

public final class ItemViewHolder extends BaseViewHolder {
    public View footerView;
    public TextView badgeView;
    public TextView tagView;
    public ProgressBar progressBar;
    public TextView detailView;
    public TextView infoView;
    public TextView statusView;
    public TextView timeView;
    public TextView nameView;
    public TextView scoreView;
    public TextView oddsView;
    public TextView valueView;
    public ItemViewHolder(View view) { super(view); }
}
