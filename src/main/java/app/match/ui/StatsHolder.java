/*
 * A row holder that exposes only public TextView slots. The constructor looks up no views, so the
 * code that creates it must fill the fields before binding.
 */
package app.match.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class StatsHolder extends RecyclerView.ViewHolder {
    // Bound by RecordAdapter when it creates the row
    public TextView titleView, amountView, balanceView, priceView, timeView;

    public TextView labelText;
    public TextView valueText;
    public TextView detailText;
    public TextView teamText;
    public TextView rankText;

    public StatsHolder(View view) {
        super(view);
    }
}
