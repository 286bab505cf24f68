/*
 * Row holder with a title and a value text view, both assigned outside the constructor.
 */
package app.match.ui;

import android.view.View;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

public final class TwoTextHolder extends BaseViewHolder {
    public TextView titleView;
    public TextView valueView;

    public TwoTextHolder(View view) {
        super(view);
    }
}
