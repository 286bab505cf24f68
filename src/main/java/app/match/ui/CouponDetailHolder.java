/*
 * Row holder whose label and container fields stay null until code outside the constructor assigns
 * them.
 */
package app.match.ui;

import android.view.View;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

public final class CouponDetailHolder extends BaseViewHolder {
    public TextView labelView;
    public View container;

    public CouponDetailHolder(View view) {
        super(view);
    }
}
