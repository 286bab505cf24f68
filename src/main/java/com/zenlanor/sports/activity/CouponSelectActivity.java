/*
 * Lists coupons the user can pick for a cart. The amount, coupon type and previously selected uid
 * come from the launching Intent and are handed to a SortedCouponAdapter that starts empty.
 * onCreate then requests the coupon list under the job key "coupon_select_list" and passes the
 * response to an ActionHolder bound to this activity. onDestroy cancels that same key, so a late
 * response does not arrive after the screen is gone.
 */
package com.zenlanor.sports.activity;

import app.alerts.AlertUtils;
import app.alerts.ActionHolder;

import ui.listener.CallbackDispatcher;

import app.http.NetworkTaskManager;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenlanor.sports.R;
import com.zenlanor.sports.widget.SafeRecyclerView;

import java.util.ArrayList;

import listeners.CouponClickListener;

import app.match.ui.SortedCouponAdapter;

public class CouponSelectActivity extends AppCompatActivity {
    public static final int DEFAULT_INT = 0;
    // UI
    public SafeRecyclerView recyclerView;
    public SortedCouponAdapter adapter;
    public LinearLayout emptyLayout;

    // Data
    public double amount;
    public String couponType;
    public String selectedUid;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_select);

        // Get Intent Data
        amount = getIntent().getDoubleExtra("amount", 0.0);
        couponType = getIntent().getStringExtra("type");
        selectedUid = getIntent().getStringExtra("selected_uid");

        // Init Views
        findViewById(R.id.btn_back).setOnClickListener(new CouponClickListener(this, 0));
        findViewById(R.id.btn_confirm).setOnClickListener(new CouponClickListener(this, 1));
        recyclerView = findViewById(R.id.rv_coupons);
        emptyLayout = findViewById(R.id.layout_empty);
        CallbackDispatcher listener = new CallbackDispatcher(10, this);
        // The adapter starts with an empty list so it can be attached before the network data
        // arrives. selectedUid is written twice, and the second write wins: the Intent uid, or ""
        // when it was null.
        SortedCouponAdapter couponAdapter = new SortedCouponAdapter();
        couponAdapter.coupons = new ArrayList<>();
        couponAdapter.selectedUid = "";
        couponAdapter.cartAmount = amount;
        couponAdapter.selectedType = couponType;
        couponAdapter.selectedUid = selectedUid == null ? "" : selectedUid;
        couponAdapter.listener = listener;
        adapter = couponAdapter;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Fetch Data
        String url = AlertUtils.buildCouponListUrl(true);
        // The job key must match the one cancelled in onDestroy.
        NetworkTaskManager.getInstance().fetchWithDefaults(
                "coupon_select_list",
                url,
                "GET",
                null,
                null,
                new ActionHolder(9, this)
        );
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        NetworkTaskManager.getInstance().cancelJob("coupon_select_list");
    }
}
