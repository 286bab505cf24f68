/*
 * Lists the tips the user has purchased, one page at a time, sortable by match time or purchase
 * time. onCreate wires the sort buttons, the adapter and a pagination scroll listener, all given
 * this activity, then loads page 1. loadPage marks the screen busy and sends a signed GET under
 * the job key "purchased_tips" with an ActionHolder holding this activity as its callback. The
 * public paging fields are the state those listeners and the callback reach through the activity,
 * and refreshEmptyState switches between the list and the empty view.
 */
package com.zenlanor.sports.activity;

import app.alerts.ClickRouter;
import app.alerts.ActionHolder;

import app.net.UriBuilders;

import app.http.NetworkTaskManager;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.R;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;

import app.listeners.MultiTypeAdapter;
import app.listeners.TipsSortListener;
import app.listeners.PaginationScrollListener;

/**
 * 已购买的推荐页面，支持排序。
 */
@SuppressWarnings("deprecation")
public class PurchasedTipsActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE;

    public RecyclerView tipsList;
    public View emptyView;
    public ProgressBar loadingView;

    public MultiTypeAdapter tipsAdapter;
    public final ArrayList<Object> tips = new ArrayList<>();

    /**
     * Paging state: the page number, whether more pages may exist and whether a request is in
     * flight; loadPage sets loading to true and nothing in this class sets it back.
     */
    public int currentPage = 1;
    public boolean hasMore = true;
    public boolean loading = false;

    /**
     * Sent as the "sort" query parameter on every page request.
     */
    public String sortOrder = "match_time";

    static {
        DEFAULT_MODE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchased_tips);

        findViewById(R.id.clickReturn).setOnClickListener(new ClickRouter(21, this));

        tipsList = findViewById(R.id.tipsList);
        emptyView = findViewById(R.id.emptyView);
        loadingView = findViewById(R.id.loadingView);

        // 设置排序按钮点击事件
        TextView sortMatchTime = findViewById(R.id.sortMatchTime);
        TextView sortPurchaseTime = findViewById(R.id.sortPurchaseTime);

        // Each sort listener gets the tapped view first, the other view second and its index, 0
        // for match time and 1 for purchase time.
        sortMatchTime.setOnClickListener(new TipsSortListener(this, sortMatchTime, sortPurchaseTime, 0));

        sortPurchaseTime.setOnClickListener(new TipsSortListener(this, sortPurchaseTime, sortMatchTime, 1));

        // 初始化适配器
        tipsAdapter = new MultiTypeAdapter(9, this);

        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        tipsList.setLayoutManager(lm);
        tipsList.setAdapter(tipsAdapter);
        // The scroll listener receives the same layout manager set on the list and the number 3.
        tipsList.addOnScrollListener(new PaginationScrollListener(this, lm, 3));

        loadPage(1);
    }

    public final void loadPage(int page) {
        loading = true;
        // Only the first page shows the full loading spinner, so later pages load without hiding
        // the list.
        if (page == 1) {
            loadingView.setVisibility(View.VISIBLE);
        }

        String sort = sortOrder;

        Uri.Builder b = UriBuilders.newBuilder();
        b.appendPath("m3").appendPath("usertip").appendPath("purchased");
        b.appendQueryParameter("page", String.valueOf(page));
        // A null or empty sort order leaves the parameter out, for example "match_time" gives
        // "&sort=match_time".
        if (sort != null && !sort.isEmpty()) {
            b.appendQueryParameter("sort", sort);
        }
        String url = AppHelpers.appendUserIdAndSign(b, "u", b);

        NetworkTaskManager.getInstance().fetchWithDefaults("purchased_tips",
                url, "GET", null, null, new ActionHolder(20, this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels by the same key used in loadPage.
        NetworkTaskManager.getInstance().cancelJob("purchased_tips");
    }

    public static void refreshEmptyState(PurchasedTipsActivity activity) {
        // An empty list shows the empty view and hides the list, and the reverse when any item
        // exists.
        activity.emptyView.setVisibility(activity.tips.isEmpty() ? View.VISIBLE : View.GONE);
        activity.tipsList.setVisibility(activity.tips.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
