/*
 * Shows the user's coupons in three filter tabs, each tab matching one coupon status value.
 * onCreate binds the views and attaches an adapter with an empty list. It then selects the unused
 * filter and requests the coupon list over the network, passing an ActionHolder as the callback.
 * setFilterStatus stores the chosen status, restyles the three tabs and calls refreshList.
 * refreshList rebuilds the adapter's list from allCoupons and switches between the list and an
 * empty message chosen by status.
 */
package com.zenlanor.sports.activity;

import app.alerts.ActionHolder;
import app.alerts.SportsHelper;

import app.http.NetworkTaskManager;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenlanor.sports.Model.Coupon;
import com.zenlanor.sports.R;
import com.zenlanor.sports.widget.SafeRecyclerView;

import java.util.ArrayList;

import app.listeners.MyCouponsClickListener;

import app.match.ui.CouponAdapter;

public class MyCouponsActivity extends AppCompatActivity {
    public static final int defaultValue = 0;

    // Coupon status values, one per filter tab
    private static final int STATUS_UNUSED  = 1;
    private static final int STATUS_USED    = 2;
    private static final int STATUS_EXPIRED = 3;

    public TextView tvFilter1, tvFilter2, tvFilter3;
    /**
     * Compared for equality against Coupon.status in refreshList; starts on the unused filter.
     */
    public int filterStatus = STATUS_UNUSED;

    // Data
    public final ArrayList<Coupon> allCoupons = new ArrayList<>();
    public CouponAdapter adapter;

    // Views
    public SafeRecyclerView recyclerView;
    public LinearLayout  emptyView;
    public TextView      tvEmptyText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);

        ((ImageView) findViewById(R.id.btn_back)).setOnClickListener(new MyCouponsClickListener(this, 0));

        recyclerView = findViewById(R.id.rv_coupons);
        emptyView    = findViewById(R.id.empty_view);
        tvEmptyText  = findViewById(R.id.tv_empty_text);

        tvFilter1 = findViewById(R.id.tv_filter_all);
        tvFilter2 = findViewById(R.id.tv_filter_not_used);
        tvFilter3 = findViewById(R.id.tv_filter_expire);

        CouponAdapter couponAdapter = new CouponAdapter();
        // Starts the adapter with no rows; refreshList later swaps in a new list object rather
        // than filling this one.
        couponAdapter.coupons = new ArrayList<>();
        adapter = couponAdapter;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        tvFilter1.setOnClickListener(new MyCouponsClickListener(this, 1));
        tvFilter2.setOnClickListener(new MyCouponsClickListener(this, 2));
        tvFilter3.setOnClickListener(new MyCouponsClickListener(this, 3));

        // Runs before the fetch while allCoupons is still empty, so the screen first shows the
        // empty view with the "no unused" message.
        setFilterStatus(STATUS_UNUSED);

        String link = SportsHelper.buildCouponListUrl(false);
        NetworkTaskManager.getInstance().fetchWithDefaults("coupon_list", link,
                "GET", null, null, new ActionHolder(17, this));
    }

    /**
     * A status outside 1 to 3 styles no tab as selected. If no coupon matches it, the empty
     * message keeps whatever text it had before.
     */
    public final void setFilterStatus(int status) {
        filterStatus = status;
        styleTab(tvFilter1, status == STATUS_UNUSED);
        styleTab(tvFilter2, filterStatus == STATUS_USED);
        styleTab(tvFilter3, filterStatus == STATUS_EXPIRED);
        refreshList();
    }

    public static void styleTab(TextView tv, boolean selected) {
        tv.setTextColor(Color.parseColor(selected ? "#3B82F6" : "#999999"));
        tv.setTypeface(null, selected ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
    }

    public final void refreshList() {
        ArrayList<Coupon> filtered = new ArrayList<>();
        // Example: coupons with statuses [1, 2, 1, 3] and filterStatus 1 keep the first and third
        // coupons, so two rows show.
        for (Coupon c : allCoupons) {
            if (c.status == filterStatus) filtered.add(c);
        }
        CouponAdapter couponAdapter = adapter;
        couponAdapter.coupons = filtered;
        // A full rebind is used because the whole list object was replaced.
        couponAdapter.notifyDataSetChanged();
        if (filtered.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            switch (filterStatus) {
                case STATUS_UNUSED:  tvEmptyText.setText(R.string.coupon_no_unused);  break;
                case STATUS_USED:    tvEmptyText.setText(R.string.coupon_no_used);    break;
                case STATUS_EXPIRED: tvEmptyText.setText(R.string.coupon_no_expired); break;
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

}
