/*
 * Lists the user's transactions under four filter tabs. onCreate adds the tabs, a RecordAdapter
 * over filteredTransactions, and a pagination scroll listener, then loads page 1. loadPage signs a
 * request to m3/transaction/list, tags it "transaction_load" and hands the result to ActionHolder.
 * applyFilter rebuilds filteredTransactions from allTransactions for the current filterType.
 * allTransactions holds everything loaded, while the adapter only ever sees the filtered list.
 */
package com.zenlanor.sports.activity;

import app.alerts.ClickRouter;
import app.alerts.ActionHolder;
import app.alerts.SportsHelper;

import app.net.UriBuilders;

import app.chat.holder.TabCallbackDispatcher;

import app.feature.MiscActionDelegate;

import app.http.NetworkTaskManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewCompat;

import androidx.core.view.ViewCompat;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.Model.UserTransaction;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.WeakHashMap;

import app.listeners.PaginationScrollListener;

import app.match.ui.RecordAdapter;

public class TransactionHistoryActivity extends AppCompatActivity {

    public static final int DEFAULT_FILTER = 0;
    public final ArrayList allTransactions = new ArrayList<>();
    /**
     * The adapter is bound to this list, so it must only be changed through applyFilter or
     * followed by a notify.
     */
    public final ArrayList filteredTransactions = new ArrayList<>();
    public RecyclerView transactionList;
    public RecordAdapter transactionAdapter;
    public TextView emptyView;
    /**
     * 0 shows every transaction; 1 to 3 are the narrower filters handled in applyFilter.
     */
    public int filterType = 0;
    public int currentPage = 1;
    public int pageCount = 0;
    public boolean loading = false;
    public TabLayout filterTabs;

    /**
     * condition marks a transaction to skip. Filter 1 keeps only types 3, 11, 50, 51, 52, 54 and
     * 55; filter 2 keeps only type 1; filter 3 keeps only type 2; 0 or any other value keeps all.
     * For example, a type 51 entry stays under filter 1 and is dropped under filter 2.
     */
    public static void applyFilter(TransactionHistoryActivity activity) {
        activity.filteredTransactions.clear();
        // Assumes every element is a UserTransaction; any other element type throws
        // ClassCastException here.
        for (UserTransaction transaction : (ArrayList<UserTransaction>) activity.allTransactions) {
            boolean condition;
            int filterType = activity.filterType;
            switch (filterType) {
                case 1 -> {
                    condition = transaction.type != 3
                            && transaction.type != 11
                            && transaction.type != 50
                            && transaction.type != 51
                            && transaction.type != 52
                            && transaction.type != 54
                            && transaction.type != 55;
                }
                case 2 -> condition = transaction.type != 1;
                case 3 -> condition = transaction.type != 2;
                default -> condition = false;
            }
            if (condition) {
                continue;
            }
            activity.filteredTransactions.add(transaction);
        }
        // A full refresh is used because the whole list was rebuilt. Exactly one of the empty view
        // and the list is then shown.
        activity.transactionAdapter.notifyDataSetChanged();
        activity.emptyView.setVisibility(activity.filteredTransactions.isEmpty() ? 0 : 8);
        activity.transactionList.setVisibility(activity.filteredTransactions.isEmpty() ? 8 : 0);
    }

    /**
     * Same single-flight rule as on other paged screens: while loading is true the call returns at
     * once. Unlike the tips screen, no spinner is shown for later pages.
     */
    public final void loadPage(int page) {
        if (loading) {
            return;
        }
        loading = true;
        Uri.Builder builder = UriBuilders.newBuilder();
        AppHelpers.appendThreePathsAndUserId(builder, "m3", "transaction", "list", "u");
        builder.appendQueryParameter("page", String.valueOf(page));
        String url = SportsHelper.signUrl(builder);
        NetworkTaskManager.getInstance().fetchWithDefaults(
                "transaction_load",
                url,
                "GET",
                null,
                null,
                new ActionHolder(29, this));
    }

    @Override
    public final void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(2131558516);
        Window window = getWindow();
        window.clearFlags(67108864);
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(-1);
        window.getDecorView().setSystemUiVisibility(9472);
        View rootView = findViewById(2131364236);
        MiscActionDelegate listener = new MiscActionDelegate(23);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, listener);
        ViewCompat.requestApplyInsets(rootView);
        findViewById(2131362050).setOnClickListener(new ClickRouter(26, this));
        transactionList = findViewById(2131363885);
        emptyView = findViewById(2131364928);
        filterTabs = findViewById(2131364067);
        // Tabs are added in a fixed order, so positions 0 to 3 are the all, deposit, bet and other
        // tabs.
        TabLayout.Tab allTab = filterTabs.newTab();
        allTab.setText(2131955106);
        filterTabs.addTab(allTab);
        TabLayout.Tab depositTab = filterTabs.newTab();
        depositTab.setText(2131955109);
        filterTabs.addTab(depositTab);
        TabLayout.Tab betTab = filterTabs.newTab();
        betTab.setText(2131955107);
        filterTabs.addTab(betTab);
        TabLayout.Tab otherTab = filterTabs.newTab();
        otherTab.setText(2131955108);
        filterTabs.addTab(otherTab);
        filterTabs.addOnTabSelectedListener(new TabCallbackDispatcher(6, this));
        transactionAdapter = new RecordAdapter(filteredTransactions, 5);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        transactionList.setLayoutManager(layoutManager);
        transactionList.setAdapter(transactionAdapter);
        // The listener gets the same layout manager the list uses, so it can read the visible
        // positions.
        transactionList.addOnScrollListener(new PaginationScrollListener(this, layoutManager, 4));
        loadPage(1);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels the request queued under the tag used in loadPage.
        NetworkTaskManager.getInstance().cancelJob("transaction_load");
    }
}
