/*
 * Holder with six text view fields, all assigned after construction: a title, info and amount
 * trio, and a label with two values.
 */
package app.match.ui;

import android.view.View;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

public final class TripleTextHolder extends BaseViewHolder {
    // Bound by RecordAdapter when it creates the row
    public TextView titleView, infoView, amountView;
    public TextView labelText;
    public TextView valueOne;
    public TextView valueTwo;

    public TripleTextHolder(View itemView) {
        super(itemView);
    }
}
