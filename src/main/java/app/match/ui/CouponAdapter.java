/*
 * Binds a caller-supplied list of Coupon objects to rows inflated from item_coupon, one
 * CouponHolder per row. onBindViewHolder fills the texts in a fixed order: the type text, then the
 * minimum-spend or minimum-coin line, the title, the source line and the expiry line. It then
 * picks one of two colour sets from coupon.isUsable() alone. Source keys are translated through
 * the static labelResIds map and fall back to the raw key. Each bind sets every text, colour and
 * visibility it touches, so a recycled row never shows values left over from an earlier coupon.
 */
package app.match.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import app.alerts.PredictionUtils;

import com.zenlanor.sports.Model.Coupon;
import com.zenlanor.sports.R;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.HashMap;

import app.recycler.BaseViewHolder;
import androidx.recyclerview.widget.RecyclerView;

public final class CouponAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Maps a coupon source key to its string resource and is filled once by the static block. A
     * source missing from the map, for example "promo", is shown as its raw key.
     */
    public static final HashMap<String, Integer> labelResIds = new HashMap<>();
    /**
     * Assigned directly by the caller and must be non-null before the RecyclerView first asks for
     * getItemCount.
     */
    public ArrayList<Coupon> coupons;

    static {
        labelResIds.put("checkin_7day", Integer.valueOf(R.string.coupon_type_checkin_7day));
        labelResIds.put("level_monthly", Integer.valueOf(R.string.coupon_type_level_monthly));
        labelResIds.put("referral", Integer.valueOf(R.string.coupon_type_referral));
        labelResIds.put("event", Integer.valueOf(R.string.coupon_type_event));
        labelResIds.put("reactivation", Integer.valueOf(R.string.coupon_type_reactivation));
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        CouponHolder couponHolder = (CouponHolder) baseViewHolder;
        Coupon coupon = coupons.get(i);
        Context context = couponHolder.itemView.getContext();

        // Type 3 shows bonusCoins. Type 2 and every other type show discountValue cast to int,
        // which drops the fraction, so 12.9 is shown as 12.
        if (coupon.type == 3) {
            couponHolder.typeLabel.setText(context.getString(R.string.coupon_type_free, coupon.bonusCoins));
        } else if (coupon.type == 2) {
            couponHolder.typeLabel.setText(context.getString(R.string.coupon_type_percentage, (int) coupon.discountValue));
        } else {
            couponHolder.typeLabel.setText(context.getString(R.string.coupon_type_fixed, (int) coupon.discountValue));
        }

        // Show min spend / valid at with value label
        if (coupon.type == 3) {
            // Type 3 rows test minCoinsAmount instead of minSpend. A value of zero or less falls
            // through to the valid-at-any text.
            if (coupon.minCoinsAmount > 0) {
                couponHolder.valueLabel.setText(context.getString(R.string.coupon_min_coins, coupon.minCoinsAmount));
            } else {
                couponHolder.valueLabel.setText(R.string.coupon_valid_at_any);
            }
        } else if (coupon.minSpend > 0) {
            // minSpend is truncated the same way as discountValue, so 49.5 prints as 49.
            couponHolder.valueLabel.setText(context.getString(R.string.coupon_min_spend, (int) coupon.minSpend));
        } else {
            couponHolder.valueLabel.setText(R.string.coupon_valid_at_any);
        }
        // Made visible on every bind so the label is never left hidden on a reused view.
        couponHolder.valueLabel.setVisibility(View.VISIBLE);

        String displayLabel = coupon.getDisplayLabel(context);
        couponHolder.titleLabel.setText(displayLabel);

        if (coupon.type == 3) {
            // Type 3: just show source label
            Integer resId = labelResIds.get(coupon.source);
            couponHolder.sourceLabel.setText(resId != null ? context.getString(resId) : coupon.source);
        } else {
            // Other types: show source + applicable label
            Integer resId = labelResIds.get(coupon.source);
            String sourceLabel = resId != null
                    ? context.getString(resId)
                    : coupon.source;
            // coupon_hint_source receives two arguments in this order: the resolved source label,
            // then coupon.getApplicableLabel(context).
            String sourceText = context.getString(R.string.coupon_hint_source,
                    sourceLabel, coupon.getApplicableLabel(context));
            couponHolder.sourceLabel.setText(sourceText);
        }

        // expiresAt is reformatted to a date-only pattern. The same expiryDateText is reused in
        // the used-coupon line below.
        String expiryDateText = PredictionUtils.formatDateTime(coupon.expiresAt, "yyyy-MM-dd");
        String expiryText = context.getString(R.string.coupon_expiry, expiryDateText);

        couponHolder.expiryLabel.setText(expiryText);

        // For used coupons, show the usage date
        if (coupon.status == 2 && coupon.usedAt != null && !coupon.usedAt.isEmpty()) {
            // Only when status is 2 and usedAt is a non-empty string does this replace the expiry
            // text set just above. The new text holds both the expiry date and the usage time down
            // to minutes.
            String usedDateText = PredictionUtils.formatDateTime(coupon.usedAt, "yyyy-MM-dd HH:mm");
            couponHolder.expiryLabel.setText(
                    context.getString(R.string.coupon_hint_expiry_used, expiryDateText, usedDateText));
        }

        // Only isUsable() decides the colour set here. Unlike SortedCouponAdapter, there is no
        // minimum-spend or type check.
        boolean usable = coupon.isUsable();

        // Alpha is forced back to full on every bind, since views are recycled and this adapter
        // never dims a row.
        couponHolder.itemView.setAlpha(1.0f);

        if (usable) {
            // Usable rows hide the status label. The else branch shows the getStatusLabel text and
            // restyles the container and all five labels, so both branches must keep setting the
            // same six views.
            couponHolder.statusLabel.setVisibility(View.GONE);

            couponHolder.container.setBackgroundColor(Color.parseColor("#FFF8F0"));
            couponHolder.typeLabel.setTextColor(Color.parseColor("#E67E22"));
            couponHolder.valueLabel.setTextColor(Color.parseColor("#CC8844"));
            couponHolder.titleLabel.setTextColor(Color.parseColor("#1A1D26"));
            couponHolder.sourceLabel.setTextColor(Color.parseColor("#999999"));
            couponHolder.expiryLabel.setTextColor(Color.parseColor("#999999"));
        } else {
            couponHolder.statusLabel.setVisibility(View.VISIBLE);
            couponHolder.statusLabel.setText(coupon.getStatusLabel(context));

            couponHolder.container.setBackgroundColor(Color.parseColor("#F5F5F5"));
            couponHolder.typeLabel.setTextColor(Color.parseColor("#AAAAAA"));
            couponHolder.valueLabel.setTextColor(Color.parseColor("#AAAAAA"));
            couponHolder.titleLabel.setTextColor(Color.parseColor("#999999"));
            couponHolder.sourceLabel.setTextColor(Color.parseColor("#AAAAAA"));
            couponHolder.expiryLabel.setTextColor(Color.parseColor("#AAAAAA"));
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates item_coupon without attaching it, because RecyclerView attaches the row itself.
        // The view type argument is ignored, so every row is a CouponHolder, which the cast in
        // onBindViewHolder relies on.
        return new CouponHolder(AppHelpers.inflateWithContextOf(viewGroup, R.layout.item_coupon, viewGroup, false));
    }
}
