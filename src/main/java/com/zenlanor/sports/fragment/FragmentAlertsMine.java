/*
 * Shows the signed-in user's alert subscriptions in a swipe-to-refresh list. onResume and
 * onHiddenChanged call loadSubscriptions only while this fragment and its parent are visible. That
 * method either clears everything for a logged-out user or sends a GET under the "alert_subs" task
 * key, handing the result to an HttpResultDelegate that holds this fragment. rebuildList then
 * turns the subscriptions and usageStats fields into flat AlertSubscriptionItem rows and refreshes
 * the adapter. The loading, needsRefresh and showEnded flags carry state between these steps, and
 * updateSubscriptionStatus posts a status change for one subscription.
 */
package com.zenlanor.sports.fragment;

import app.alerts.AlertDigest;
import app.alerts.AlertUtils;
import app.alerts.TaskResultHandler;

import app.http.NetworkTaskManager;

import app.listeners.HttpResultDelegate;
import app.listeners.DelayedRefresh;

import app.prefs.UserProfileHolder;

import app.recycler.RecyclerScrollListener;

import app.ui.handlers.AlertSubscriptionItem;
import app.ui.handlers.AlertsAdapter;
import app.ui.handlers.AlertsMineClickListener;
import app.ui.handlers.MatchPageCallbacks;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.AlertSubscription;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;

import org.json.JSONObject;

public class FragmentAlertsMine extends Fragment {

    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar progressBar;
    public View emptyView;
    public View loginPrompt;
    public AlertsAdapter adapter;
    /**
     * subscriptions holds the records and listItems the display rows built from them; rebuildList
     * clears and refills listItems from subscriptions, so any change to subscriptions shows only
     * after a rebuild.
     */
    public final ArrayList<AlertSubscription> subscriptions = new ArrayList<>();
    public final ArrayList<AlertSubscriptionItem> listItems = new ArrayList<>();
    /**
     * Set to true just before the request is sent; loadSubscriptions returns at once while it is
     * true, so no second load starts until it is cleared again.
     */
    public boolean loading = false;
    public boolean needsRefresh = false;
    /**
     * When true, rebuildList lists ended subscriptions under the history row; when false only that
     * row appears.
     */
    public boolean showEnded = false;
    /**
     * Read by rebuildList for "used" and "limits" objects; while null, no usage summary row is
     * added.
     */
    public JSONObject usageStats;


    @Override
    public final void onResume() {
        super.onResume();
        if (isReadyToLoad()) {
            loadSubscriptions();
        }
        // This is queued on every resume, including when the load above was skipped because the
        // fragment is hidden.
        AlertDigest.runWhenReady(new DelayedRefresh(15,this));
    }

    /**
     * A fragment with no parent counts as visible, so only this fragment's own hidden flag matters
     * then.
     */
    public final boolean isReadyToLoad() {
        if (isHidden()) return false;
        Fragment parent = this.getParentFragment();
        return parent == null || !parent.isHidden();
    }

    @Override
    public final void onHiddenChanged(boolean isVisibleToUser) {
        // Android passes true here when the fragment becomes hidden, so this reloads only on being
        // shown again, and only if needsRefresh was set.
        if (!isVisibleToUser && needsRefresh && isReadyToLoad()) {
            loadSubscriptions();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cancels by the same "alert_subs" key that loadSubscriptions uses, which ties the list
        // request to the view's lifetime.
        app.http.NetworkTaskManager.getInstance().cancel("alert_subs");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_swipe, container, false);
        swipeRefresh = rootView.findViewById(R.id.swipe_layout);
        progressBar = rootView.findViewById(R.id.list_loading);
        emptyView = rootView.findViewById(R.id.empty_view);
        ExtendedFloatingActionButton fab = rootView.findViewById(R.id.alert_mine_fab);
        // The same listener class serves both buttons: mode 0 here for the floating button and
        // mode 1 below for the login button.
        fab.setOnClickListener(new AlertsMineClickListener(this, 0));
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        adapter = new AlertsAdapter(this);
        AppHelpers.setLinearLayout(recyclerView, 1);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerScrollListener(3, fab));
        swipeRefresh.setColorSchemeResources(R.color.cancelRed);
        swipeRefresh.setOnRefreshListener(new MatchPageCallbacks(3,this));
        loginPrompt = rootView.findViewById(R.id.login_prompt);
        rootView.findViewById(R.id.login_prompt_btn).setOnClickListener(new AlertsMineClickListener(this, 1));
        return rootView;
    }

    public final void loadSubscriptions() {
        if (loading) return;
        boolean loggedIn = UserProfileHolder.getProfileInstance().isLoggedIn();
        // The login prompt is visible exactly when no user is logged in.
        loginPrompt.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        // On the logged-out path both lists are emptied and the adapter notified, so no rows from
        // an earlier account stay on screen; the empty view is hidden so it does not show next to
        // the login prompt.
        if (!loggedIn) {
            subscriptions.clear();
            listItems.clear();
            adapter.notifyDataSetChanged();
            needsRefresh = false;
            swipeRefresh.setRefreshing(false);
            emptyView.setVisibility(View.GONE);
        }
        if (!loggedIn) {
            return;
        }
        loading = true;
        // The spinner appears only when there are no rows yet; a refresh over an existing list
        // relies on the swipe indicator instead.
        if (subscriptions.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // A GET with no headers or body; mode 1 of HttpResultDelegate receives the response
        // together with this fragment.
        NetworkTaskManager.getInstance().request("alert_subs", AlertUtils.buildSubscriptionsUrl(),
                "GET", null, null, new HttpResultDelegate(1, this));
    }

    /**
     * Rows come out in a fixed order: an optional usage summary (index 0), a count header (index
     * 1) followed by active rows (index 2), then a history row (index 1, hasActions) followed by
     * ended rows if showEnded is set. For example, three active subscriptions with two enabled,
     * plus two ended ones with showEnded false, give a header, three rows and the history row.
     */
    public static void rebuildList(FragmentAlertsMine mine) {
        ArrayList<AlertSubscriptionItem> listItems = mine.listItems;
        listItems.clear();
        ArrayList<AlertSubscription> subscriptions = mine.subscriptions;
        // The empty view depends only on subscriptions, so it can show even when a usage summary
        // row is present.
        mine.emptyView.setVisibility(subscriptions.isEmpty() ? View.VISIBLE : View.GONE);

        if (mine.usageStats != null) {
            JSONObject used = mine.usageStats.optJSONObject("used");
            JSONObject limits = mine.usageStats.optJSONObject("limits");
            // Both objects must exist; a missing "range", "match" or "notify" key reads as 0
            // through optInt.
            if (used != null && limits != null) {
                AlertSubscriptionItem summaryItem = new AlertSubscriptionItem();
                summaryItem.index = 0;
                summaryItem.label = mine.getString(R.string.alerts_mine_usage_summary,
                        used.optInt("range"), limits.optInt("range"),
                        used.optInt("match"), limits.optInt("match"),
                        used.optInt("notify"), limits.optInt("notify"));
                listItems.add(summaryItem);
            }
        }

        ArrayList<AlertSubscription> activeList = new ArrayList<>();
        ArrayList<AlertSubscription> endedList = new ArrayList<>();
        for (AlertSubscription sub : subscriptions) {
            // Splitting keeps the original order within each group.
            if (sub.isEnded()) {
                endedList.add(sub);
            } else {
                activeList.add(sub);
            }
        }

        if (!activeList.isEmpty()) {
            int enabledCount = 0;
            for (AlertSubscription sub : activeList) {
                if (sub.isActive()) enabledCount++;
            }
            int disabledCount = activeList.size() - enabledCount;
            StringBuilder countText = new StringBuilder();
            // Because activeList is not empty here, this reduces to enabledCount > 0. So 0 enabled
            // and 2 disabled show only the disabled text, while 2 enabled and 1 disabled show
            // both, joined by a middle dot.
            if (enabledCount > 0 || disabledCount == 0) {
                countText.append(mine.getString(R.string.alerts_subscriptions_count, enabledCount));
            }
            if (disabledCount > 0) {
                if (countText.length() > 0) {
                    countText.append(" \u00b7 ");
                }
                countText.append(mine.getString(R.string.alerts_subscriptions_count_disabled, disabledCount));
            }
            AlertSubscriptionItem header = new AlertSubscriptionItem();
            header.index = 1;
            header.label = countText.toString();
            listItems.add(header);

            for (AlertSubscription sub : activeList) {
                AlertSubscriptionItem item = new AlertSubscriptionItem();
                item.index = 2;
                item.subscription = sub;
                listItems.add(item);
            }
        }

        if (!endedList.isEmpty()) {
            AlertSubscriptionItem toggleItem = new AlertSubscriptionItem();
            toggleItem.index = 1;
            toggleItem.hasActions = true;
            // The history row carries the number of ended subscriptions and stays visible while
            // they are collapsed.
            toggleItem.label = mine.getString(R.string.alerts_subscriptions_history, endedList.size());
            listItems.add(toggleItem);

            if (mine.showEnded) {
                for (AlertSubscription sub : endedList) {
                    AlertSubscriptionItem item = new AlertSubscriptionItem();
                    item.index = 2;
                    item.subscription = sub;
                    listItems.add(item);
                }
            }
        }

        // A single full refresh after the whole list has been rebuilt.
        mine.adapter.notifyDataSetChanged();
    }

    /**
     * Sends {"id": subId, "status": newStatus} as a POST. Adding subId to the task key gives each
     * subscription's update its own key, and the result handler receives both values.
     */
    public final void updateSubscriptionStatus(String subId, String newStatus) {
        JSONObject body = new JSONObject();
        try {
            body.put("id", subId);
            body.put("status", newStatus);
        } catch (Exception ignored) {
        }
        NetworkTaskManager.getInstance().request(AppHelpers.concatValues("alert_sub_status", subId),
                AlertUtils.buildSubscriptionStatusUrl(), "POST", null, body.toString(),
                new TaskResultHandler(this, subId, newStatus, 5, false));
    }

    /**
     * scopeType must not be null, because a switch on a String dereferences it. A "cond" scope
     * with no name falls back to the id, so conditionId 42 gives "#42". A "match" scope without a
     * match, or any unknown type, yields an empty string.
     */
    public static String scopeLabel(Context context, AlertSubscription sub) {
        switch (sub.scopeType) {
            case "all":
                return context.getString(R.string.alerts_scope_all);
            case "fav":
                return context.getString(R.string.alerts_scope_fav);
            case "leagues":
                return context.getString(R.string.alerts_scope_leagues, sub.leagueCount);
            case "cond":
                String condName = sub.conditionName;
                if (condName == null || condName.isEmpty()) {
                    condName = "#" + sub.conditionId;
                }
                return context.getString(R.string.alerts_scope_condition, condName);
            case "match":
                if (sub.match != null) {
                    return sub.match.home + " vs " + sub.match.away;
                }
                return "";
            default:
                return "";
        }
    }
}
