/*
 * Lists coupons for selection against a cart, ranking each one with getCouponState as available,
 * locked or unavailable. setCoupons partitions the input by that state and stores available
 * coupons first, then locked, then unavailable, keeping input order within each group, and then
 * refreshes the whole list. onBindViewHolder recomputes each row's state from cartAmount and
 * selectedType, picks one of three styles, and attaches a click handler only to available rows.
 * cartAmount and selectedType must be set before setCoupons, because the order is fixed at that
 * call and is not redone when they change.
 */
package app.match.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import app.listeners.ActionClickListener2;
import ui.listener.CallbackDispatcher;

import com.zenlanor.sports.Model.Coupon;
import com.zenlanor.sports.R;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.recycler.BaseViewHolder;
import androidx.recyclerview.widget.RecyclerView;

public final class SortedCouponAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Same source-to-resource map as CouponAdapter, and unknown sources likewise print as the raw
     * key.
     */
    public static final HashMap<String, Integer> labelResIds = new HashMap<>();
    /**
     * Null until setCoupons assigns it. getItemCount reads it, so setCoupons must run before the
     * list is shown.
     */
    public ArrayList<Coupon> coupons;
    public CallbackDispatcher listener;
    /**
     * Cart total compared with each coupon's minSpend. A coupon with minSpend 100 is locked while
     * cartAmount is 80.
     */
    public double cartAmount;
    /**
     * Matched against each coupon's comma-separated applicableTypes. When it is null, no type
     * matches and such coupons lock.
     */
    public String selectedType;
    /**
     * uid of the coupon whose checkbox is drawn checked. It is compared with equals, so null
     * checks nothing.
     */
    public String selectedUid;

    static {
        labelResIds.put("checkin_7day", Integer.valueOf(R.string.coupon_type_checkin_7day));
        labelResIds.put("level_monthly", Integer.valueOf(R.string.coupon_type_level_monthly));
        labelResIds.put("referral", Integer.valueOf(R.string.coupon_type_referral));
        labelResIds.put("event", Integer.valueOf(R.string.coupon_type_event));
        labelResIds.put("reactivation", Integer.valueOf(R.string.coupon_type_reactivation));
    }

    public SortedCouponAdapter() {
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        CouponImageHolder imageHolder = (CouponImageHolder) baseViewHolder;
        Coupon coupon = coupons.get(i);

        // 0=available, 1=locked, 2=unavailable
        int state = getCouponState(coupon);
        boolean usable = (state == 0);
        boolean selected = coupon.uid.equals(selectedUid);

        // Status label
        String statusText = "";
        // The status text repeats the checks of getCouponState in the same order to explain why a
        // row is not available. If none applies, the text stays empty.
        if (!usable) {
            Context context = imageHolder.itemView.getContext();
            if (!coupon.isUsable()) {
                statusText = coupon.getStatusLabel(context);
            } else if (coupon.isExpired()) {
                statusText = context.getString(R.string.coupon_dialog_expired);
            } else if (coupon.minSpend > 0 && cartAmount < coupon.minSpend) {
                statusText = context.getString(R.string.coupon_dialog_min_spend, (int) coupon.minSpend);
            } else if (coupon.applicableTypes != null && !coupon.applicableTypes.isEmpty()) {
                // Reached only when the type list is non-empty, which in getCouponState means
                // selectedType matched none of its entries.
                statusText = context.getString(R.string.coupon_dialog_not_applicable);
            }
        }

        Context context = imageHolder.itemView.getContext();
        // Unlike CouponAdapter there is no type 3 case: any type other than 2 uses the
        // fixed-amount string, and the value line always tests minSpend.
        if (coupon.type == 2) {
            imageHolder.typeLabel.setText(context.getString(R.string.coupon_type_percentage, (int) coupon.discountValue));
        } else {
            imageHolder.typeLabel.setText(context.getString(R.string.coupon_type_fixed, (int) coupon.discountValue));
        }
        if (coupon.minSpend > 0) {
            imageHolder.valueLabel.setText(context.getString(R.string.coupon_min_spend, (int) coupon.minSpend));
        } else {
            imageHolder.valueLabel.setText(R.string.coupon_valid_at_any);
        }
        imageHolder.valueLabel.setVisibility(View.VISIBLE);

        String displayLabel = coupon.getDisplayLabel(context);
        imageHolder.titleLabel.setText(displayLabel);

        Integer resId = labelResIds.get(coupon.source);
        String sourceLabel = resId != null ? context.getString(resId) : coupon.source;
        String sourceText = context.getString(R.string.coupon_hint_source,
                sourceLabel, coupon.getApplicableLabel(context));
        imageHolder.sourceLabel.setText(sourceText);

        // expiresAt is cut to its first 10 characters when it has at least that many. A
        // 19-character timestamp keeps only its leading 10, and a shorter string is shown whole.
        String expiryText = context.getString(R.string.coupon_expiry,
                coupon.expiresAt.length() >= 10 ? coupon.expiresAt.substring(0, 10) : coupon.expiresAt);
        imageHolder.expiryLabel.setText(expiryText);

        // 状态样式
        if (usable) {
            // 可用券 — 未选中/选中用不同图标区分
            imageHolder.container.setBackgroundColor(Color.parseColor("#FFF8F0"));
            imageHolder.typeLabel.setTextColor(Color.parseColor("#E67E22"));
            imageHolder.valueLabel.setTextColor(Color.parseColor("#CC8844"));
            imageHolder.titleLabel.setTextColor(Color.parseColor("#1A1D26"));
            imageHolder.expiryLabel.setTextColor(Color.parseColor("#999999"));
            // Alpha is set in every branch (1.0, 0.7 or 0.5) because a recycled view may come from
            // a row in another state.
            imageHolder.itemView.setAlpha(1.0f);

            imageHolder.statusLabel.setVisibility(View.GONE);
            imageHolder.statusIcon.setVisibility(View.VISIBLE);
            // Available rows show the checkbox icon instead of the status label. It is checked
            // only for the coupon whose uid equals selectedUid.
            imageHolder.statusIcon.setImageResource(selected ? R.drawable.default_checkbox_checked : R.drawable.default_checkbox_normal);
        } else if (state == 1) {
            // 锁定券
            imageHolder.container.setBackgroundColor(Color.parseColor("#FFF8F0"));
            imageHolder.typeLabel.setTextColor(Color.parseColor("#E67E22"));
            imageHolder.valueLabel.setTextColor(Color.parseColor("#CC8844"));
            imageHolder.titleLabel.setTextColor(Color.parseColor("#1A1D26"));
            imageHolder.expiryLabel.setTextColor(Color.parseColor("#999999"));
            // Locked rows keep the available text colours but are dimmed and show the status text,
            // such as the minimum-spend message, in their own colour.
            imageHolder.itemView.setAlpha(0.7f);

            imageHolder.statusIcon.setVisibility(View.GONE);
            imageHolder.statusLabel.setText(statusText);
            imageHolder.statusLabel.setTextColor(Color.parseColor("#F59E0B"));
            imageHolder.statusLabel.setVisibility(View.VISIBLE);
        } else {
            // 不可用券
            imageHolder.container.setBackgroundColor(Color.parseColor("#F0F0F0"));
            imageHolder.typeLabel.setTextColor(Color.parseColor("#CCCCCC"));
            imageHolder.valueLabel.setTextColor(Color.parseColor("#CCCCCC"));
            imageHolder.titleLabel.setTextColor(Color.parseColor("#BBBBBB"));
            imageHolder.expiryLabel.setTextColor(Color.parseColor("#CCCCCC"));
            imageHolder.itemView.setAlpha(0.5f);

            imageHolder.statusIcon.setVisibility(View.GONE);
            imageHolder.statusLabel.setText(statusText);
            imageHolder.statusLabel.setTextColor(Color.parseColor("#CCCCCC"));
            imageHolder.statusLabel.setVisibility(View.VISIBLE);
        }

        if (usable) {
            // Only available rows are clickable. The listener receives this adapter, the code 6
            // and the bound coupon.
            imageHolder.itemView.setOnClickListener(new ActionClickListener2(this, 6, coupon));
        } else {
            // Clearing the listener stops a recycled view from keeping the click handler of an
            // earlier available row.
            imageHolder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row is a CouponImageHolder from item_coupon_image, which the cast in
        // onBindViewHolder relies on.
        return new CouponImageHolder(AppHelpers.inflateWithContextOf(viewGroup, R.layout.item_coupon_image, viewGroup, false));
    }

    /**
     * 0=可用, 1=锁定(状态可用但不满足使用条件), 2=不可用(状态不可用/已过期)
     */
    public int getCouponState(Coupon coupon) {
        // Checks run in a fixed order and the first failure decides. A coupon that is both expired
        // and below minSpend returns 2, not 1.
        if (!coupon.isUsable()) return 2;
        if (coupon.isExpired()) return 2;
        // A minSpend of 0 or less skips the spend check. A cartAmount equal to minSpend passes,
        // since the test is strictly less than.
        if (coupon.minSpend > 0 && cartAmount < coupon.minSpend) return 1;
        if (coupon.applicableTypes != null && !coupon.applicableTypes.isEmpty()) {
            boolean matched = false;
            // Entries are trimmed before comparing, so "a, b" matches a selectedType of "b". A
            // null or empty applicableTypes skips this check entirely.
            for (String t : coupon.applicableTypes.split(",")) {
                if (t.trim().equals(selectedType)) { matched = true; break; }
            }
            if (!matched) return 1;
        }
        return 0;
    }

    /**
     * Stable three-way partition. Input A (locked), B (available), C (unavailable), D (available)
     * is stored as B, D, A, C. Each coupon's state is evaluated once, using the current cartAmount
     * and selectedType.
     */
    public void setCoupons(List<Coupon> list) {
        ArrayList<Coupon> available = new ArrayList<>();
        ArrayList<Coupon> locked = new ArrayList<>();
        ArrayList<Coupon> other = new ArrayList<>();
        for (Coupon c : list) {
            int state = getCouponState(c);
            if (state == 0) {
                available.add(c);
            } else if (state == 1) {
                locked.add(c);
            } else {
                other.add(c);
            }
        }
        // A new list replaces coupons rather than changing the old one. notifyDataSetChanged then
        // redraws every row, because no per-item change is tracked.
        coupons = new ArrayList<>(list.size());
        coupons.addAll(available);
        coupons.addAll(locked);
        coupons.addAll(other);
        notifyDataSetChanged();
    }
}
