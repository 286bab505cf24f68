package app.match.ui;

import android.view.View;
import android.widget.TextView;

import m0.g0_2;

/**
 * No views are looked up here; whoever creates the holder assigns all four.
 */
public final class PlainViewHolder extends g0_2 {
    public TextView extraView;
    public TextView subtitleView;
    public TextView titleView;
    public TextView valueView;

    public PlainViewHolder(View view) {
        super(view);
    }
}
