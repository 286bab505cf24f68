/*
 * Holds seven text views for one row. The constructor only passes the view to BaseViewHolder, so
 * the fields stay null until other code assigns them.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

/**
 * Holder with seven text views.
 */
public final class StatsViewHolder extends BaseViewHolder {

    public TextView textView1;
    public TextView textView2;
    public TextView textView3;
    public TextView textView4;
    public TextView textView5;
    public TextView textView6;
    public TextView textView7;

    public StatsViewHolder(View parent) {
        super(parent);
    }
}
