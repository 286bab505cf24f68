/*
 * Holds the text views of one detail row. The constructor performs no lookups.
 */
package app.match.ui;

import android.view.View;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

public final class OddsDetailHolder extends BaseViewHolder {
    // Bound by RecordAdapter when it creates the row
    public TextView typeView, timeView, amountView, balanceView;
    /**
     * The four numbered labels, like the fields above, are assigned outside the constructor.
     */
    public TextView firstLabel;
    public TextView secondLabel;
    public TextView thirdLabel;
    public TextView fourthLabel;

    public OddsDetailHolder(View view) {
        super(view);
    }
}
