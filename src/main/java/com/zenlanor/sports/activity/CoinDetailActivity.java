/*
 * Shows the user's coin transaction history as a paged list under a balance header. onCreate
 * styles the status bar, attaches an insets listener, and binds the list to a RecordAdapter that
 * shares the transactions list. It also routes scroll events to CallbackDispatcher mode 6 and
 * loads page 1. loadPage requests m3/transaction/coin_detail for one page under job key
 * "coin_detail_list", with the result going to ActionHolder mode 7. loading, currentPage, hasMore
 * and transactions are public so those handlers can update them.
 */
package com.zenlanor.sports.activity;

import app.alerts.ActivityCallbackInterface;
import app.alerts.AlertUtils;
import app.alerts.ClickRouter;
import app.alerts.ActionHolder;

import app.net.UriBuilders;

import app.feature.MiscActionDelegate;
import ui.listener.CallbackDispatcher;

import app.http.NetworkTaskManager;

import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewCompat;

import androidx.core.view.ViewCompat;



import com.zenlanor.sports.R;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.WeakHashMap;

import app.match.ui.RecordAdapter;

public class CoinDetailActivity extends AppCompatActivity implements ActivityCallbackInterface {

    public static final int DEFAULT_STATE = 0;

    /**
     * Pages are counted from 1; page 1 is loaded in onCreate and is the only page shown without
     * the loading indicator.
     */
    public static final int DEFAULT_PAGE = 1;

    public TextView balanceView;
    public RecyclerView transactionList;
    public TextView emptyView;
    public TextView summaryView;
    public View loadingView;
    public RecordAdapter adapter;

    /**
     * The same list instance is handed to the adapter, so items added here appear after an adapter
     * refresh; updateEmptyState reads it too.
     */
    public final ArrayList transactions = new ArrayList<>();
    public int currentPage = DEFAULT_PAGE;
    public boolean hasMore = true;
    public boolean loading = false;

    /**
     * An empty list shows the empty label and hides the list, and a non-empty list does the
     * reverse, so exactly one of the two is visible.
     */
    public static void updateEmptyState(CoinDetailActivity activity) {
        View emptyView = activity.emptyView;
        ArrayList transactions = activity.transactions;
        emptyView.setVisibility(transactions.isEmpty() ? View.VISIBLE : View.GONE);
        activity.transactionList.setVisibility(transactions.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public final void loadPage(int page) {
        // Only one page request may be in flight. loadPage sets the flag but never clears it, so
        // every later call returns at once until other code resets loading.
        if (loading) return;
        loading = true;
        // The loading indicator is shown only for pages after the first; page 1 loads without it.
        if (page > DEFAULT_PAGE) loadingView.setVisibility(View.VISIBLE);

        Uri.Builder builder = UriBuilders.newBuilder();
        // Adds the path m3/transaction/coin_detail along with the "u" argument, then the requested
        // page number as a query parameter.
        AppHelpers.appendThreePathsAndUserId(builder, "m3", "transaction", "coin_detail", "u");
        builder.appendQueryParameter("page", String.valueOf(page));

        // Signing follows the last appended parameter, so the page number is part of the signed
        // URL.
        String signedUrl = AlertUtils.signUrl(builder);

        // Null params and headers make this a plain GET; the job key matches the cancel in
        // onDestroy.
        NetworkTaskManager.getInstance().fetchWithDefaults(
                "coin_detail_list",
                signedUrl,
                "GET",
                null,
                null,
                new ActionHolder(7, this)
        );
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // A peach status bar, with dark icons requested below; all three controller branches build
        // the same controller.
        window.setStatusBarColor(Color.parseColor("#FDF0E4"));
        View decorView = window.getDecorView();
        int sdkInt = Build.VERSION.SDK_INT;
        WindowInsetsControllerCompat windowController;
        if (sdkInt >= 30) {
            WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, window.getDecorView());
            windowController = insetsController;
        } else {
            windowController = sdkInt >= 26
                    ? new WindowInsetsControllerCompat(window, window.getDecorView())
                    : new WindowInsetsControllerCompat(window, window.getDecorView());
        }
        windowController.setAppearanceLightStatusBars(true);

        setContentView(R.layout.layout_coin_detail);

        View rootView = findViewById(R.id.main);

        // MiscActionDelegate mode 12 handles insets for the root view; requestApplyInsets triggers
        // a fresh dispatch so it runs once attached.
        MiscActionDelegate insetsListener = new MiscActionDelegate(12);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);
        ViewCompat.requestApplyInsets(rootView);


        findViewById(R.id.btn_back).setOnClickListener(new ClickRouter(7, this));

        balanceView = findViewById(R.id.detail_balance);
        transactionList = findViewById(R.id.detail_list);
        emptyView = findViewById(R.id.detail_empty);
        summaryView = findViewById(R.id.detail_summary);
        loadingView = findViewById(R.id.detail_loading);

        adapter = new RecordAdapter(transactions, 0);
        AppHelpers.setLinearLayout(this.transactionList, 1);
        transactionList.setAdapter(adapter);

        NestedScrollView scrollView = findViewById(R.id.detail_scroll);
        // Scroll changes go to CallbackDispatcher mode 6, which receives this activity.
        scrollView.setOnScrollChangeListener(new CallbackDispatcher(6, this));

        // Starts with page 1 while loading is still false, so the guard in loadPage lets this
        // first call through.
        loadPage(DEFAULT_PAGE);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        NetworkTaskManager.getInstance().cancelJob("coin_detail_list");
    }
}
