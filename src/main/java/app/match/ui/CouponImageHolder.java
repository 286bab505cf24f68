/*
 * Performs the same lookups as CouponHolder, for an item_coupon_image row, plus a status icon.
 * SortedCouponAdapter binds it, showing the icon for available coupons and the status label
 * otherwise.
 */
package app.match.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.sports.R;

import app.recycler.BaseViewHolder;

public final class CouponImageHolder extends BaseViewHolder {
    public final LinearLayout container;
    public final TextView expiryLabel;
    public final TextView sourceLabel;
    public final ImageView statusIcon;
    public final TextView statusLabel;
    public final TextView titleLabel;
    public final TextView typeLabel;
    public final TextView valueLabel;

    public CouponImageHolder(View view) {
        super(view);
        this.container = (LinearLayout) view.findViewById(R.id.container);
        this.typeLabel = (TextView) view.findViewById(R.id.type_label);
        this.valueLabel = (TextView) view.findViewById(R.id.value_label);
        this.titleLabel = (TextView) view.findViewById(R.id.title_label);
        this.sourceLabel = (TextView) view.findViewById(R.id.source_label);
        this.expiryLabel = (TextView) view.findViewById(R.id.expiry_label);
        this.statusLabel = (TextView) view.findViewById(R.id.status_label);
        // statusIcon is the only view beyond the CouponHolder set. The layout must give
        // status_icon an ImageView, or the cast fails.
        this.statusIcon = (ImageView) view.findViewById(R.id.status_icon);
    }
}
