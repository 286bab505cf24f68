/*
 * Shows a list of matches, live or ended, with a row of date tabs and an automatic refresh. Each
 * onResume first requests the user's plan. However that request ends, isMember is set,
 * updateSearchUi derives isSearching and filterType, and loadKemusanList fetches either today's
 * list or the list for the date in searchQuery. The list response is parsed in the background
 * callback into pendingMatches and applied to the adapter in onHttpTaskSuccess.
 * scheduleAutoRefresh may then post refreshRunnable again after 20 seconds, and onPause stops that
 * cycle.
 */
package com.zenlanor.sports.activity;

import app.alerts.ActionClickListener2;
import app.alerts.MultiTypeHolder;
import app.alerts.AlertUtils;

import app.net.UriBuilders;

import app.http.NetworkTaskManager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.KemusanMatch;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ActionClickListener;
import app.listeners.KemusanClickListener;
import app.listeners.ClearTextClickListener;
import app.listeners.KemusanRunnable;
import app.listeners.SearchTextWatcher;

import app.match.ui.MatchListAdapter2;
import app.match.ui.MatchClickListener;

import org.joda.time.DateTime;
import org.json.JSONObject;

import app.refresh.DiscoverListener;

public class KemusanActivity extends AppCompatActivity implements HttpTaskDelegate, MatchClickListener, DiscoverListener {

    public static final int DEFAULT_INDEX = 0;
    public MatchListAdapter2 adapter;
    public SwipeRefreshLayout swipeRefresh;
    public View emptyView;
    public ImageView headerImage;
    public TextView statusText;
    /**
     * Written by onHttpTaskSuccessBackground, then read and cleared by onHttpTaskSuccess for the
     * kemusan_list tag.
     */
    public List pendingMatches;
    /**
     * updateDateTabs compares this with the calendar tabs' yyyy-MM-dd tags; empty or null means no
     * date is selected.
     */
    public String searchQuery = "";
    public String filterType = "inplay";
    public boolean isSearching = false;
    public boolean isMember = false;
    public boolean hasLoaded = false;
    /**
     * Bound to the main looper, so refreshRunnable runs on the UI thread.
     */
    public final Handler refreshHandler = new Handler(Looper.getMainLooper());
    public final KemusanRunnable refreshRunnable = new KemusanRunnable(this, 1);
    public boolean isResumed = false;

    @Override
    public final boolean onHttpTaskError(Exception e, String tag, String message) {
        // A failed membership check counts as no membership, but the list still loads, so the
        // screen falls back to ended matches.
        if ("kemusan_membership".equals(tag)) {
            isMember = false;
            updateSearchUi();
            loadKemusanList(true);
            return true;
        }
        // A failed list load stops the spinner and logs the error, and still calls
        // scheduleAutoRefresh, so the refresh cycle continues after an error.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        Log.e("KemusanActivity", "load kemusan list failed: " + message, e);
        scheduleAutoRefresh();
        return false;
    }

    @Override
    public final void onHttpTaskSuccess(String response, String tag) {
        if ("kemusan_membership".equals(tag)) {
            // Membership needs success equal to 1 and data.subscription.active set to true;
            // anything else, including JSON that fails to parse, leaves it false.
            boolean active = false;
            try {
                JSONObject root = new JSONObject(response);
                if (root.optInt("success", 0) == 1) {
                    JSONObject data = root.optJSONObject("data");
                    JSONObject sub = data != null ? data.optJSONObject("subscription") : null;
                    active = sub != null && sub.optBoolean("active", false);
                }
            } catch (Exception e) {
                Log.e("KemusanActivity", "parse membership failed", e);
            }
            isMember = active;
            updateSearchUi();
            loadKemusanList(true);
            return;
        }
        if ("kemusan_list".equals(tag)) {
            if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
            List<KemusanMatch> km = pendingMatches;
            if (km != null && adapter != null) {
                // The details map is rebuilt from scratch on each response, keyed by the Match
                // object, so entries from an earlier response are dropped.
                adapter.expandedDetails.clear();
                ArrayList<Match> matches = new ArrayList();
                for (KemusanMatch item : km) {
                    // Entries that are null or have no match are skipped and get no detail entry.
                    if (item != null && item.match != null) {
                        matches.add(item.match);
                        adapter.expandedDetails.put(item.match, item.pgoList);
                    }
                }
                adapter.setData(matches);
            }
            // A null pendingMatches, as after background parsing threw, counts as empty: the empty
            // view is shown and the list is hidden.
            boolean empty = km != null ? km.isEmpty() : true;
            if (emptyView != null) emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            if (swipeRefresh != null) swipeRefresh.setVisibility(empty ? View.GONE : View.VISIBLE);
            // Cleared so that a later response cannot reuse this list.
            pendingMatches = null;
            scheduleAutoRefresh();
        }
    }

    @Override
    public final void onHttpTaskSuccessBackground(String response, String tag) {
        // onHttpTaskSuccess reads the list stored here, so it depends on this callback running
        // first for the same response.
        if ("kemusan_list".equals(tag)) {
            try {
                pendingMatches = KemusanMatch.parse(new JSONObject(response));
            } catch (Exception e) {
                Log.e("KemusanActivity", "parse kemusan list failed", e);
            }
        }
    }

    @Override
    public final void onBeginTask(String tag) {
    }

    // Live matches are shown only to members without a date selected; otherwise ended matches.
    public final void updateSearchUi() {
        // && binds tighter than ||, so this reads as "a date is chosen, or the user is not a
        // member". A member with no date gets isSearching false and the filter inplay; a
        // non-member gets ended even with no date.
        isSearching = searchQuery != null && !searchQuery.isEmpty() || !isMember;
        filterType = isSearching ? "ended" : "inplay";
        if (statusText != null) {
            statusText.setText(isSearching ? 2131953458 : 2131953464);
        }
        View liveBtn = findViewById(R.id.v_btn_live_status);
        if (liveBtn != null) {
            // The live button is disabled and dimmed to half opacity whenever ended matches are
            // shown.
            liveBtn.setEnabled(!isSearching);
            liveBtn.setAlpha(isSearching ? 0.5f : 1.0f);
        }
        View labelView = findViewById(2131363506);
        if (labelView != null) {
            labelView.setVisibility(isSearching ? View.GONE : View.VISIBLE);
        }
        View memberView = findViewById(R.id.v_live_status);
        if (memberView != null) {
            // The membership view is shown only to non-members.
            memberView.setVisibility(isMember ? View.GONE : View.VISIBLE);
        }
    }

    public final void loadKemusanList(boolean refresh) {
        if (refresh && swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
        }
        String url;
        // With a date selected, the path is m3/match/kemusanfordate/<date> and the helper's return
        // value becomes the u parameter; otherwise the path is m3/match/todaykemusan. Both add the
        // current filterType as type when it is non-empty.
        if (searchQuery != null && !searchQuery.isEmpty()) {
            String date = searchQuery;
            String filter = filterType;
            Uri.Builder builder = UriBuilders.newBuilder();
            builder.appendQueryParameter("u", AppHelpers.appendFourPathsGetUserId(builder, "m3", "match", "kemusanfordate", date));
            if (filter != null && !filter.isEmpty()) {
                builder.appendQueryParameter("type", filter);
            }
            url = AlertUtils.signUrl(builder);
        } else {
            String filter = filterType;
            Uri.Builder builder = UriBuilders.newBuilder();
            AppHelpers.appendThreePathsAndUserId(builder, "m3", "match", "todaykemusan", "u");
            if (filter != null && !filter.isEmpty()) {
                builder.appendQueryParameter("type", filter);
            }
            url = AlertUtils.signUrl(builder);
        }
        // The activity is passed as both the delegate and the context, and the request carries the
        // kemusan_list tag that the callbacks above check.
        NetworkTaskManager.getInstance().requestWithContext("kemusan_list", url, "GET", null, null, this, this, false);
    }

    public final void scheduleAutoRefresh() {
        // Any pending refresh is removed first, so at most one is queued at a time.
        refreshHandler.removeCallbacks(refreshRunnable);
        if (isResumed) {
            String q = searchQuery;
            // Queued only while the activity is resumed, with no date chosen and the inplay
            // filter; ended lists and date lists are not polled.
            if ((q == null || q.isEmpty()) && "inplay".equals(filterType)) {
                refreshHandler.postDelayed(refreshRunnable, 20000L);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kemusan);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new KemusanClickListener(this, 0));
        }

        View menuBtn = findViewById(R.id.ll_menu);
        if (menuBtn != null) {
            menuBtn.setOnClickListener(new KemusanClickListener(this, 1));
        }

        View searchClose = findViewById(R.id.btn_search_close);
        if (searchClose != null) {
            searchClose.setOnClickListener(new KemusanClickListener(this, 2));
        }

        statusText = findViewById(2131363508);
        emptyView = findViewById(R.id.tv_content_time);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(this);
        }

        headerImage = findViewById(R.id.iv_content_image);

        View refreshBtn = findViewById(R.id.btn_refresh);
        if (refreshBtn != null) {
            refreshBtn.setOnClickListener(new KemusanClickListener(this, 3));
        }

        View clearCalendar = findViewById(R.id.btn_clear_calendar);
        if (clearCalendar != null) {
            clearCalendar.setOnClickListener(new KemusanClickListener(this, 4));
        }

        View liveStatusBtn = findViewById(R.id.v_btn_live_status);
        if (liveStatusBtn != null) {
            liveStatusBtn.setOnClickListener(new KemusanClickListener(this, 5));
        }

        View searchBtn = findViewById(R.id.v_btn_search);
        View searchLayout = findViewById(R.id.ll_card_holder);
        EditText searchField = findViewById(R.id.edt_search);
        ImageButton clearBtn = findViewById(R.id.btn_clear);
        if (searchBtn != null && searchLayout != null && searchField != null) {
            searchField.setHint(2131953112);
            searchBtn.setOnClickListener(new ActionClickListener(this, searchLayout, searchField, searchBtn, 3));
            if (clearBtn != null) {
                clearBtn.setOnClickListener(new ClearTextClickListener(searchField, 0));
            }
            searchField.addTextChangedListener(new SearchTextWatcher(this, clearBtn, 0));
        }

        View calendarPickBtn = findViewById(R.id.ib_content_image);
        if (calendarPickBtn != null) {
            // The calendar picker button is hidden, and the tab row built below offers the dates
            // instead.
            calendarPickBtn.setVisibility(View.GONE);
        }

        View allTab = findViewById(R.id.tv_content_title);
        if (allTab != null) {
            allTab.setSelected(true);
            // The all tab starts selected, which matches the initially empty searchQuery.
            allTab.setOnClickListener(new KemusanClickListener(this, 6));
        }

        // One tab per day, from five days back to tomorrow.
        ViewGroup calendarContainer = findViewById(R.id.calendar_container);
        if (calendarContainer != null) {
            calendarContainer.removeAllViews();
            DateTime today = new DateTime();
            // Offsets -5 through 1 give seven tabs.
            for (int offset = -5; offset <= 1; offset++) {
                DateTime date = today.plusDays(offset);
                View tabView = getLayoutInflater().inflate(R.layout.item_calendar_tab, calendarContainer, false);
                TextView weekLabel = tabView.findViewById(R.id.tv_week);
                TextView dateLabel = tabView.findViewById(R.id.tv_date);
                String dateString = DateUtils.formatDateTime(this, date.getMillis(),
                        DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_NO_YEAR
                                | DateUtils.FORMAT_ABBREV_MONTH);
                dateLabel.setText(dateString);
                weekLabel.setText(AlertUtils.formatRelativeDate(this, date.getMillis()));
                tabView.setSelected(false);
                String dateKey = date.toString("yyyy-MM-dd");
                // updateDateTabs compares this tag with searchQuery to mark the selected tab, and
                // the same key goes to the tab's click listener.
                tabView.setTag(dateKey);
                tabView.setOnClickListener(new ActionClickListener2(this, dateKey, dateString, 6));
                calendarContainer.addView(tabView);
            }
        }

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MatchListAdapter2();
        adapter.compactMode = false;
        adapter.prefsLoaded = false;
        adapter.loadSettings(this);
        adapter.dirty = true;
        // The activity, as a MatchClickListener, is set as the adapter's callback.
        adapter.callback = this;
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void onMatchClick(Match match, int position) {
        // The match is stored in MultiTypeHolder under its id before the detail screen starts, and
        // only the id is put in the intent.
        MultiTypeHolder.getInstance().putMatch(match.getId(), match);
        Intent intent = new Intent(this, MatchDetailActivity.class);
        intent.putExtra("match_id", match.getId());
        startActivity(intent);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Clearing isResumed as well as the queued runnable stops scheduleAutoRefresh from queuing
        // again if a response arrives while the activity is paused.
        isResumed = false;
        refreshHandler.removeCallbacks(refreshRunnable);
    }

    @Override
    public final void onResume() {
        super.onResume();
        isResumed = true;
        String planUrl = AlertUtils.buildPlansUrl();
        // Each resume restarts the chain: the membership check, then the list load, then the
        // auto-refresh scheduling.
        NetworkTaskManager.getInstance().requestWithContext("kemusan_membership", planUrl, "GET", null, null, this, this, false);
    }

    public final void updateDateTabs() {
        boolean isAll = searchQuery == null || searchQuery.isEmpty();
        View allBtn = findViewById(R.id.tv_content_title);
        if (allBtn != null) {
            allBtn.setSelected(isAll);
        }
        ViewGroup container = findViewById(R.id.calendar_container);
        if (container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                // When isAll is false, searchQuery is non-null and non-empty, and only the tab
                // whose tag equals it is selected.
                child.setSelected(!isAll && searchQuery.equals(child.getTag()));
            }
        }
    }

    @Override
    public final void onRefresh() {
        // Pull-to-refresh reloads with the current date and filter and keeps the spinner showing
        // until a list response or error arrives.
        loadKemusanList(true);
    }
}
