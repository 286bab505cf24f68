/*
 * Holder with twelve text view fields, none looked up in the constructor: a six-view record row,
 * and a label with five values.
 */
package app.match.ui;

import android.view.View;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

public final class SixTextHolder extends BaseViewHolder {
    // Bound by RecordAdapter when it creates the row
    public TextView typeView, matchView, summaryView, timeView, amountView, balanceView;
    /**
     * This second group is assigned separately from the record views above.
     */
    public TextView labelText;
    public TextView valueFive;
    public TextView valueFour;
    public TextView valueThree;
    public TextView valueTwo;
    public TextView valueOne;

    public SixTextHolder(View itemView) {
        super(itemView);
    }
}
