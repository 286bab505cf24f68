/*
 * Looks up the seven views of an item_coupon row once, at construction, so CouponAdapter can bind
 * each row without repeated findViewById calls.
 */
package app.match.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.sports.R;

import app.recycler.BaseViewHolder;

public final class CouponHolder extends BaseViewHolder {
    public final LinearLayout container;
    public final TextView expiryLabel;
    public final TextView sourceLabel;
    public final TextView statusLabel;
    public final TextView titleLabel;
    public final TextView typeLabel;
    public final TextView valueLabel;

    public CouponHolder(View view) {
        super(view);
        // container is cast to LinearLayout, so the layout's container id must name a LinearLayout
        // or construction throws ClassCastException. Each label below is cast to TextView under
        // the same rule.
        this.container = (LinearLayout) view.findViewById(R.id.container);
        this.typeLabel = (TextView) view.findViewById(R.id.type_label);
        this.valueLabel = (TextView) view.findViewById(R.id.value_label);
        this.titleLabel = (TextView) view.findViewById(R.id.title_label);
        this.sourceLabel = (TextView) view.findViewById(R.id.source_label);
        this.expiryLabel = (TextView) view.findViewById(R.id.expiry_label);
        this.statusLabel = (TextView) view.findViewById(R.id.status_label);
    }
}
