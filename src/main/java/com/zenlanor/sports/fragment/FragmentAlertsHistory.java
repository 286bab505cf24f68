package com.zenlanor.sports.fragment;

import app.net.UriBuilders;

import app.http.NetworkTaskManager;

import app.callbacks.TaskCallbackHandler;

import app.prefs.UserProfileHolder;

import app.listeners.PaginationScrollListener;

import app.match.ui.ClickRouter;

import app.ui.handlers.AlertsHistoryAdapter;
import app.ui.handlers.MatchPageCallbacks;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.AlertEvent;

import java.util.ArrayList;

/**
 * Alert history page. Requests are tagged "alert_events".
 */
public class FragmentAlertsHistory extends Fragment {
    public RecyclerView recyclerView;
    public TextView emptyView;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar loadingBar;
    public View offlineView;

    public AlertsHistoryAdapter adapter;
    /**
     * Loaded events. The last element supplies the "before" cursor when paging.
     */
    public final ArrayList<AlertEvent> events = new ArrayList<>();

    /**
     * Suppresses concurrent /alert/events fetches.
     */
    public boolean loading = false;

    /**
     * Whether older events may remain to be paged in.
     */
    public boolean hasMore = false;

    /**
     * A refresh is owed the next time this page is shown.
     */
    public boolean pendingRefresh = false;

    /** Show the empty view while there are no events. */
    public static void updateEmptyView(FragmentAlertsHistory history) {
        // Only the list is checked, so callers must update events before calling this.
        history.emptyView.setVisibility(history.events.isEmpty() ? View.VISIBLE : View.GONE);
    }

    // ── Lifecycle ──

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_history, container, false);
        swipeRefresh  = v.findViewById(R.id.swipe_refresh);
        recyclerView  = v.findViewById(R.id.recycler_view_history);
        loadingBar    = v.findViewById(R.id.loading_bar);
        emptyView     = v.findViewById(R.id.empty_view);
        adapter       = new AlertsHistoryAdapter(this);
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PaginationScrollListener(this, lm, 5));
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(new MatchPageCallbacks(2, this));

        // Offline panel, toggled in loadEvents based on login state.
        offlineView = v.findViewById(R.id.offline_view);
        v.findViewById(R.id.btn_login).setOnClickListener(new ClickRouter(9, this));
        return v;
    }

    @Override
    public final void onPause() {
        super.onPause();
        NetworkTaskManager.getInstance().cancelJob("alert_events");
    }

    /**
     * When shown again, runs the refresh owed from earlier.
     */
    @Override
    public final void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Runs only when a refresh is owed and neither this page nor its parent is hidden.
            if (pendingRefresh && canLoad()) {
                loadEvents(true);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (canLoad()) {
            // Every visible resume reloads the newest page.
            loadEvents(true);
        }
    }

    /**
     * Skip when this fragment or its parent is hidden.
     */
    public final boolean canLoad() {
        if (isHidden()) return false;
        Fragment parent = getParentFragment();
        return parent == null || !parent.isHidden();
    }

    // ── Load events (pagination via `before=<cursor_id>`) ──

    /**
     * @param reset true = fetch the newest page; false = append older entries,
     *              passing the oldest loaded id as the cursor.
     */
    public final void loadEvents(boolean reset) {
        // No new request starts until loading is set back to false, so whatever handles the
        // response must clear it.
        if (loading) return;
        boolean loggedIn = UserProfileHolder.getProfileInstance().isLoggedIn();
        offlineView.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        // Logged out: clear the cached events and state.
        if (!loggedIn) {
            // Logged out: the list is emptied and the empty view hidden, because the offline panel
            // is shown instead.
            events.clear();
            adapter.notifyDataSetChanged();
            pendingRefresh = false;
            swipeRefresh.setRefreshing(false);
            emptyView.setVisibility(View.GONE);
        }
        // Returns before loading is set, so a later call after login can still fetch.
        if (!loggedIn) return;

        loading = true;
        // Show the central progress bar on a cold load.
        if (reset && events.isEmpty()) loadingBar.setVisibility(View.VISIBLE);
        String before = (!reset && !events.isEmpty())
            ? ((AlertEvent) com.huawei.secure.android.common.ssl.AppHelpers.elementFromEnd(events, 1)).id : null;
        Uri.Builder __alerts_fetch_ub = UriBuilders.base();
        __alerts_fetch_ub.appendPath("m3").appendPath("alert").appendPath("events");
        // Each page asks for at most 30 events.
        __alerts_fetch_ub.appendQueryParameter("limit", String.valueOf(30));
        // With reset or an empty list there is no cursor, so the server returns the newest page.
        if (before != null && !before.isEmpty()) __alerts_fetch_ub.appendQueryParameter("before", before);
        String url = com.huawei.secure.android.common.ssl.AppHelpers.appendUserIdAndSign(__alerts_fetch_ub, "u", __alerts_fetch_ub);
        NetworkTaskManager.getInstance().fetchWithDefaults("alert_events", url, "GET", null, null,
                new TaskCallbackHandler(this, reset, 7));
    }
}
