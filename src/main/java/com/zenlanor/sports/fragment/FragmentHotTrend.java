/*
 * Shows one day's matches together with their team trend notes, fetched from a signed URL for the
 * chosen day and narrowed by search text or reordered by a sort mode. onCreateView builds a
 * seven-day date strip, wires the refresh, search and sort handlers, and sets up the adapter whose
 * secondary list is what the RecyclerView shows; onViewCreated then calls loadTrends for today.
 * loadTrends runs an UpdateTask on a new thread with the URL for selectedDate. parseMatches turns
 * a response body into Match objects and attaches TeamTrend notes read through addTrends and
 * extractText. onQueryChanged and sortMatches rebuild displayedMatches from allMatches and copy
 * the result into the adapter before notifying it.
 */
package com.zenlanor.sports.fragment;

import app.net.UriBuilders;

import app.comparators.FileAgeComparator;

import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.alerts.AlertUtils;
import app.match.ui.ItemChangeAnimator;
import app.match.ui.MultiTypeAdapter;
import app.match.ui.UpdateTask;
import app.ui.handlers.HotTrendSearchClickListener;
import app.ui.handlers.MatchComparator;
import app.ui.handlers.MatchPageCallbacks;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.TeamTrend;
import com.zenlanor.sports.R;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONArray;
import org.json.JSONObject;

import app.refresh.DiscoverListener;

public class FragmentHotTrend extends BaseMatchLiveFragment implements DiscoverListener {

    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public MultiTypeAdapter adapter;
    /**
     * The subset and order of allMatches currently shown; it is copied, not shared, into the
     * adapter's secondary list.
     */
    public final ArrayList<Match> displayedMatches = new ArrayList<>();
    public View emptyView;
    public View rootView;

    /**
     * Day to load, as yyyy-MM-dd; loadTrends falls back to today when it is null.
     */
    public String selectedDate = null;

    /**
     * Read by sortMatches: 0 restores the order of allMatches, 1 to 3 pick a comparator, and any
     * other value leaves the current order.
     */
    public int sortMode = 0;

    /**
     * Unfiltered source list that a cleared query and sort mode 0 both restore from.
     */
    public final ArrayList<Match> allMatches = new ArrayList<>();

    /**
     * Epoch millis parsed from the response's "e.created" field, reset to 0 when that field is
     * missing, empty or unparsable.
     */
    public long createdTime = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_hot_trend, container, false);
        rootView = root;
        recyclerView = root.findViewById(R.id.recycler_view);
        swipeRefresh = root.findViewById(R.id.swipe_refresh);
        emptyView = root.findViewById(R.id.empty_view);

        // The fragment itself is the swipe listener, so a pull gesture lands in onRefresh and
        // reloads the current day.
        swipeRefresh.setOnRefreshListener(this);

        LinearLayout dateContainer = root.findViewById(R.id.date_container);
        if (dateContainer != null) {
            dateContainer.setOnClickListener(new HotTrendSearchClickListener(this, 0));
        }

        LinearLayout datePanel = root.findViewById(R.id.calendar_row);
        if (datePanel != null) {
            datePanel.removeAllViews();

            DateTime today = new DateTime();
            // Starting on today keeps the first load in step with the chip that is highlighted
            // below.
            selectedDate = today.toString("yyyy-MM-dd");

            // Date strip from five days back through tomorrow
            for (int i = -5; i <= 1; i++) {
                DateTime day = today.plusDays(i);

                View dateView = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_calendar_date, datePanel, false);

                TextView text_month = dateView.findViewById(R.id.calendar_date_part_bottom);
                TextView text_day = dateView.findViewById(R.id.calendar_date_part_top);

                long millis = day.getMillis();
                String formattedDate = DateUtils.formatDateTime(getContext(), millis,
                        DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);

                text_day.setText(formattedDate);
                text_month.setText(AlertUtils.formatRelativeDate(getContext(), millis));

                // Each chip is tagged with its own yyyy-MM-dd string, the same format loadTrends
                // sends to the server.
                dateView.setTag(day.toString("yyyy-MM-dd"));

                String dateStr = day.toString("yyyy-MM-dd");
                // Clearing every chip before selecting the tapped one keeps exactly one chip
                // highlighted; the captured dateStr then becomes selectedDate and the list reloads
                // for that day.
                dateView.setOnClickListener(v -> {
                    for (int j = 0; j < datePanel.getChildCount(); j++) {
                        datePanel.getChildAt(j).setSelected(false);
                    }
                    v.setSelected(true);

                    selectedDate = dateStr;

                    loadTrends();
                });

                datePanel.addView(dateView);
            }

            // Chips are added from five days back, so index 5 is today (i = 0); for example the
            // seventh child, index 6, is tomorrow.
            if (datePanel.getChildCount() > 5) {
                datePanel.getChildAt(5).setSelected(true);
            }

            HorizontalScrollView horizontalScrollView = rootView.findViewById(R.id.calendar_scroll);
            AlertUtils.scrollViewLater(horizontalScrollView, datePanel);
        }

        LinearLayout contextualSortButton = root.findViewById(R.id.contextual_sort_button);
        if (contextualSortButton != null) {
            contextualSortButton.setOnClickListener(new HotTrendSearchClickListener(this, 1));
        }

        adapter = new MultiTypeAdapter(4);
        adapter.footerText = null;
        // onQueryChanged and sortMatches cast secondary to ArrayList<Match>, so it has to stay an
        // ArrayList of matches.
        adapter.secondary = new ArrayList<Match>();

        AppHelpers.setLinearLayout(recyclerView, 1);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new ItemChangeAnimator(1));
        adapter.items = new MatchPageCallbacks(6, this);

        bindViews(root);

        return root;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        loadTrends();
    }

    @Override
    public final void onQueryChanged(String query) {
        // A null or whitespace-only query shows the whole list again.
        if (query != null && !query.trim().isEmpty()) {
            // Case-insensitive substring match on home, then away, then league; the continue
            // statements stop a match being added twice, e.g. "city" matching both home "City" and
            // league "City Cup".
            String needle = query.toLowerCase().trim();
            ArrayList<Match> filtered = new ArrayList<>();
            for (Match match : allMatches) {
                if (match.getHome() != null && match.getHome().toLowerCase().contains(needle)) {
                    filtered.add(match);
                    continue;
                }
                if (match.getAway() != null && match.getAway().toLowerCase().contains(needle)) {
                    filtered.add(match);
                    continue;
                }
                if (match.getLeague() != null && match.getLeague().toLowerCase().contains(needle)) {
                    filtered.add(match);
                }
            }
            displayedMatches.clear();
            displayedMatches.addAll(filtered);
        } else {
            displayedMatches.clear();
            displayedMatches.addAll(allMatches);
        }
        // adapter is null until onCreateView has run, so an early query only updates
        // displayedMatches.
        MultiTypeAdapter currentAdapter = adapter;
        if (currentAdapter != null) {
            ArrayList<Match> target = (ArrayList<Match>) currentAdapter.secondary;
            target.clear();
            target.addAll(displayedMatches);
            currentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onRefresh() {
        loadTrends();
    }

    public final void loadTrends() {
        // The spinner is switched on here; nothing in this class switches it off.
        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(true);

        String date = (selectedDate != null) ? selectedDate : new DateTime().toString("yyyy-MM-dd");

        Uri.Builder builder = UriBuilders.newBaseUriBuilder();
        // Builds the path m3/match/teamtrends/<date>; the helper's return value becomes the "u"
        // query parameter.
        builder.appendQueryParameter("u", AppHelpers.appendFourPathsGetUserId(builder, "m3", "match", "teamtrends", date));
        // The URL is signed only after every path segment and parameter has been added.
        String signedUrl = AlertUtils.signUrl(builder);

        // The request runs on a plain background thread so the UI thread is not blocked.
        new Thread(new UpdateTask(this, 4, signedUrl)).start();
    }

    /**
     * Always returns a list, empty rather than null when the body is not valid JSON, reports
     * failure, or lacks a data array.
     */
    public final ArrayList<Match> parseMatches(String response) {
        ArrayList<Match> matches = new ArrayList<>();

        if (response.length() > 500) {
            response.substring(0, 500);
        } else {
            response.length();
        }

        try {
            JSONObject json = new JSONObject(response);

            // A missing "success" key is treated as success; only a present value other than 1
            // aborts.
            if (json.has("success")) {
                int success = json.optInt("success", 0);
                if (success != 1) {
                    Log.e("corner_debug", "FragmentHotTrend: API returned error, success != 1");
                    return matches;
                }
            }

            JSONObject meta = json.optJSONObject("e");
            if (meta != null) {
                String createdStr = meta.optString("created", null);
                if (createdStr != null && !createdStr.isEmpty()) {
                    try {
                        // Expects "yyyy-MM-dd HH:mm:ss"; any parse failure sets createdTime back
                        // to 0 instead of keeping the previous day's value.
                        createdTime = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").parseDateTime(createdStr).getMillis();
                    } catch (Exception e) {
                        Log.e("corner_debug", "FragmentHotTrend: Failed to parse created time: " + createdStr);
                        createdTime = 0;
                    }
                } else {
                    createdTime = 0;
                }
            } else {
                createdTime = 0;
            }

            JSONArray dataArray = json.optJSONArray("data");
            if (dataArray == null) {
                Log.e("corner_debug", "FragmentHotTrend: No 'data' array in response");
                return matches;
            }

            dataArray.length();
            for (int i = 0; i < dataArray.length(); i++) {
                // Each item has its own try block, so one malformed entry is logged and skipped
                // while the rest are kept.
                try {
                    JSONObject matchJson = dataArray.getJSONObject(i);

                    Match match = AlertUtils.parseMatch(matchJson);

                    // Trends sit under "tt", with home notes under "h" and away notes under "a"; a
                    // match without "tt" is still added, just without a TeamTrend.
                    JSONObject trendsObj = matchJson.optJSONObject("tt");
                    if (trendsObj != null) {
                        TeamTrend trend = new TeamTrend();

                        trendsObj.toString();

                        addTrends(trendsObj, "h", trend, true);
                        addTrends(trendsObj, "a", trend, false);

                        trend.getHomeTrends().size();

                        trend.getAwayTrends().size();

                        match.setTeamTrend(trend);

                        trend.getTotalTrendCount();
                    }

                    matches.add(match);

                    match.getHome();
                    match.getAway();
                } catch (Exception e) {
                    Log.e("corner_debug",
                            "FragmentHotTrend: Error parsing match at index " + i + ": " + e.getMessage());
                }
            }

        } catch (Exception e) {
            Log.e("corner_debug", "FragmentHotTrend: Error parsing response: " + e.getMessage(), e);
        }

        return matches;
    }

    /**
     * Accepts three shapes for the key: an array of entries, an object whose values are entries,
     * or a single string. The first shape found wins because each branch returns. Blank texts and
     * the literal "null" are skipped. On an exception the error is logged, and notes added before
     * the failure stay on the trend.
     */
    public static void addTrends(JSONObject trendsObj, String key, TeamTrend trend, boolean isHomeTrend) {
        try {
            JSONArray trendArray = trendsObj.optJSONArray(key);
            if (trendArray != null) {

                trendArray.length();

                for (int i = 0; i < trendArray.length(); i++) {
                    Object trendObj = trendArray.get(i);

                    String trendText = extractText(trendObj);

                    if (trendText != null && !trendText.isEmpty()) {
                        if (isHomeTrend) {
                            trend.addHomeTrend(trendText);
                        } else {
                            trend.addAwayTrend(trendText);
                        }
                    }
                }
                return;
            }

            JSONObject trendObject = trendsObj.optJSONObject(key);
            if (trendObject != null) {

                trendObject.length();

                Iterator<String> keys = trendObject.keys();
                while (keys.hasNext()) {
                    String objKey = keys.next();
                    Object trendObj = trendObject.get(objKey);

                    String trendText = extractText(trendObj);
                    if (trendText != null && !trendText.isEmpty()) {
                        if (isHomeTrend) {
                            trend.addHomeTrend(trendText);
                        } else {
                            trend.addAwayTrend(trendText);
                        }
                    }
                }
                return;
            }

            String trendString = trendsObj.optString(key, null);
            if (trendString != null && !trendString.isEmpty() && !trendString.equals("null")) {

                if (isHomeTrend) {
                    trend.addHomeTrend(trendString);
                } else {
                    trend.addAwayTrend(trendString);
                }
                return;
            }

        } catch (Exception e) {
            AppHelpers.logErrorMessage(e, UriBuilders.concat("FragmentHotTrend: Error parsing ", key, " trends: "), "corner_debug");
        }
    }

    /**
     * For a JSON object it returns the first non-empty one of "des", "description" and "text",
     * e.g. {"des":"","text":"Won 5"} gives "Won 5". A string is returned as it is, even when
     * empty, so callers filter blanks. Numbers and other types give null.
     */
    public static String extractText(Object obj) {
        if (obj == null) {
            return null;
        } else if (obj instanceof JSONObject) {
            JSONObject trendObj = (JSONObject) obj;
            String des = trendObj.optString("des", null);
            if (des != null && !des.isEmpty())
                return des;

            String description = trendObj.optString("description", null);
            if (description != null && !description.isEmpty())
                return description;

            String text = trendObj.optString("text", null);
            if (text != null && !text.isEmpty())
                return text;

            trendObj.toString();
            return null;
        } else if (obj instanceof String) {
            String str = (String) obj;
            return str;
        } else {
            obj.toString();
            return null;
        }
    }

    public final void sortMatches() {
        // With nothing displayed it returns early and leaves the adapter untouched.
        if (displayedMatches == null || displayedMatches.isEmpty())
            return;

        switch (sortMode) {
            case 0:
                // Mode 0 copies allMatches back in, which restores the server order and also drops
                // any active search filter.
                displayedMatches.clear();
                displayedMatches.addAll(allMatches);
                break;
            case 1:
                Collections.sort(displayedMatches, new FileAgeComparator(15));
                break;
            case 2:
                Collections.sort(displayedMatches, new FileAgeComparator(16));
                break;
            case 3:
                Collections.sort(displayedMatches, new MatchComparator(this, 2));
                break;
        }

        MultiTypeAdapter hotAdapter = adapter;
        // The adapter gets its own copy, so later changes to displayedMatches do not reach it
        // until the next copy.
        ArrayList<Match> matchList = new ArrayList<>();
        matchList.addAll(displayedMatches);
        ArrayList<Match> target = (ArrayList<Match>) hotAdapter.secondary;
        target.clear();
        target.addAll(matchList);
        hotAdapter.notifyDataSetChanged();
    }

    /**
     * The empty view and the list are shown one at a time; the empty texts are set only when the
     * empty view is being shown.
     */
    public final void showEmptyState(boolean show) {
        if (emptyView != null) {
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                TextView emptyTitle = emptyView.findViewById(R.id.empty_title);
                TextView emptySubtitle = emptyView.findViewById(R.id.empty_subtitle);
                if (emptyTitle != null) {
                    emptyTitle.setText(R.string.empty_hot_trends_title);
                }
                if (emptySubtitle != null) {
                    emptySubtitle.setText(R.string.empty_hot_trends_desc);
                }
            }
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    public final void setHeaderText(int resId) {
        // rootView is assigned in onCreateView, so this must not be called before the view exists.
        TextView header = rootView.findViewById(R.id.fixed_header_text);
        if (header != null) {
            header.setText(resId);
        }
    }
}
