/*
 * Shows one match's odds as a list with one row per bookmaker, plus two tabs whose state ("open"
 * or "close") goes into the request URL. onCreate reads the match id from the arguments.
 * onViewCreated binds the views and an empty adapter, then calls loadOdds, which shows the spinner
 * and sends a GET tagged with TASK_TAG. The HttpTaskDelegate callbacks ignore other tags. On
 * success parseBookmakerOdds turns the "data" object into CouponItems for the adapter, while
 * errors, parse failures and empty results all end in showEmpty. switchTab restyles the tabs and
 * reloads only when the state changes.
 */
package com.zenlanor.sports.fragment;

import app.alerts.AlertUtils;

import app.http.NetworkTaskManager;

import android.graphics.Typeface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import app.match.ui.OddsRowAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import app.analytics.ViewTracker;

import app.colors.AppConfigManager;

import app.ui.handlers.MatchPageCallbacks;

import app.ui.handlers.OddsConvertClickListener;

import app.items.CouponItem;

public class OddsConvertFragment extends Fragment implements HttpTaskDelegate {

    private static final String TAG = "OddsConvertFragment";
    /**
     * This tag labels the request and also filters the callbacks, so responses for other tasks
     * sent to this delegate are ignored.
     */
    private static final String TASK_TAG = "odds_convert_frag";

    public String matchId;
    /**
     * The first request uses "close", so a switchTab("close") before any other switch returns
     * without reloading.
     */
    public String tabState = "close";  // "open" or "close"

    public TextView tabOpen;
    public TextView tabClose;
    public RecyclerView recyclerView;
    public OddsRowAdapter adapter;
    public ProgressBar progressBar;
    public TextView emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle arguments = this.getArguments();
        if (arguments != null) {
            // matchId stays null when there are no arguments or no "match_id" key, and loadOdds
            // then shows the empty view without sending a request.
            matchId = arguments.getString("match_id");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_odds_convert, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // Set up tabs
        tabOpen = (TextView) view.findViewById(R.id.tab_open);
        tabClose = (TextView) view.findViewById(R.id.tab_close);

        tabOpen.setOnClickListener(new OddsConvertClickListener(this, 0));
        tabClose.setOnClickListener(new OddsConvertClickListener(this, 1));

        // Set up RecyclerView
        recyclerView = (RecyclerView) view.findViewById(R.id.odds_convert_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // True only when the host is a MatchDetailActivity with limitedMode set; any other host
        // gives false. onHttpTaskSuccess repeats this test on each successful load.
        boolean showAmts = getActivity() instanceof MatchDetailActivity
            && ((MatchDetailActivity) getActivity()).limitedMode;
        // Starting with an empty list gives the adapter a non-null list before the first response
        // arrives.
        ArrayList<CouponItem> initialItems = new ArrayList<>();
        OddsRowAdapter rowAdapter = new OddsRowAdapter();
        rowAdapter.items = initialItems;
        rowAdapter.showAmounts = showAmts;
        adapter = rowAdapter;
        recyclerView.setAdapter(rowAdapter);

        progressBar = (ProgressBar) view.findViewById(R.id.odds_convert_progress);
        emptyView = (TextView) view.findViewById(R.id.empty_view);

        // Adapter callback
        adapter.listener = new MatchPageCallbacks(21, this);

        // Back button
        View btnBack = view.findViewById(R.id.btn_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(new OddsConvertClickListener(this, 2));
        }

        // Shown unless the host is a MatchDetailActivity in limited mode
        View adPlaceholder = view.findViewById(R.id.ad_placeholder);
        // This branch only ever makes the placeholder visible; when the test fails, its visibility
        // is whatever the layout sets.
        if (adPlaceholder != null && !(getActivity() instanceof MatchDetailActivity
            && ((MatchDetailActivity) getActivity()).limitedMode)) {
            adPlaceholder.setVisibility(View.VISIBLE);
            ViewTracker.trackView(adPlaceholder, "odds_convert", this);
            adPlaceholder.setOnClickListener(new OddsConvertClickListener(this, 3));
        }

        // Load data
        loadOdds();
    }

    /**
     * Called from onViewCreated and from switchTab. The null checks let it run before the views
     * exist. Its result arrives later through onHttpTaskSuccess or onHttpTaskError.
     */
    public final void loadOdds() {
        if (matchId == null || matchId.isEmpty()) {
            showEmpty();
            return;
        }

        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        if (recyclerView != null) recyclerView.setVisibility(View.GONE);
        if (emptyView != null) emptyView.setVisibility(View.GONE);

        // Both matchId and tabState go into the URL, so switching tabs changes the request.
        String url = AlertUtils.buildOddsConvertUrl(matchId, tabState);
        NetworkTaskManager.getInstance().sendRequest(TASK_TAG, url, "GET", null, null, this, getContext(), false);
    }

    public final void showEmpty() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        if (recyclerView != null) recyclerView.setVisibility(View.GONE);
        if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
    }

    public final void switchTab(String state) {
        // state must be non-null because equals is called on it. Tapping the selected tab again
        // returns without a request.
        if (state.equals(tabState)) return;
        tabState = state;
        // Any value other than "open" is styled as the close tab, but tabState still stores the
        // value as given.
        if ("open".equals(state)) {
            tabOpen.setBackgroundResource(R.drawable.bg_odds_tab_selected);
            tabOpen.setTextColor(0xFF111827);
            tabOpen.setTypeface(null, Typeface.BOLD);
            tabClose.setBackground(null);
            tabClose.setTextColor(0xFF6B7280);
            tabClose.setTypeface(null, Typeface.NORMAL);
        } else {
            tabClose.setBackgroundResource(R.drawable.bg_odds_tab_selected);
            tabClose.setTextColor(0xFF111827);
            tabClose.setTypeface(null, Typeface.BOLD);
            tabOpen.setBackground(null);
            tabOpen.setTextColor(0xFF6B7280);
            tabOpen.setTypeface(null, Typeface.NORMAL);
        }
        loadOdds();
    }

    @Override
    public final void onHttpTaskSuccess(String response, String taskTag) {
        if (!TASK_TAG.equals(taskTag)) return;

        try {
            JSONObject root = new JSONObject(response);
            JSONObject data = root.optJSONObject("data");

            // A missing "data" key or an empty object means there are no bookmakers; for example
            // {"data":{}} shows the empty view.
            if (data == null || data.length() == 0) {
                showEmpty();
                return;
            }

            ArrayList<CouponItem> items = parseBookmakerOdds(data);
            // The list can be empty even when data is not, for example when every bookmaker is
            // skipped by the required-array check or by a parse error.
            if (items.isEmpty()) {
                showEmpty();
                return;
            }

            boolean oddsAmts = getActivity() instanceof MatchDetailActivity
                && ((MatchDetailActivity) getActivity()).limitedMode;
            adapter.showAmounts = oddsAmts;
            adapter.items = items;
            adapter.notifyDataSetChanged();
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            if (recyclerView != null) recyclerView.setVisibility(View.VISIBLE);
            if (emptyView != null) emptyView.setVisibility(View.GONE);

        } catch (Exception e) {
            // Any exception from the JSON parsing or the view updates is logged and falls back to
            // the empty view.
            Log.e(TAG, "Failed to parse odds convert data", e);
            showEmpty();
        }
    }

    @Override
    public final void onBeginTask(String taskTag) {
    }

    @Override
    public final boolean onHttpTaskError(Exception e, String taskTag, String action) {
        // Returns true only for its own tag, after showing the empty view; errors for other tags
        // return false.
        if (TASK_TAG.equals(taskTag)) {
            showEmpty();
            return true;
        }
        return false;
    }

    /**
     * Parse odds_convert data: { "bookmaker_id": { "ah": [...], "eu": [...], "gl": [...], "ahc": [...], "glc": [...] } }
     * Returns one CouponItem per bookmaker.
     */
    public static ArrayList<CouponItem> parseBookmakerOdds(JSONObject data) {
        ArrayList<CouponItem> items = new ArrayList<>();
        AppConfigManager config = AppConfigManager.getInstance();

        Iterator<String> bookieIds = data.keys();
        while (bookieIds.hasNext()) {
            String bookieIdStr = bookieIds.next();
            try {
                // A non-numeric key throws NumberFormatException. The catch below logs it and
                // skips only that bookmaker.
                int bookmakerId = Integer.parseInt(bookieIdStr);
                JSONObject markets = data.getJSONObject(bookieIdStr);

                // 1X2 odds
                JSONArray eu = markets.optJSONArray("eu");
                // AH odds
                JSONArray ah = markets.optJSONArray("ah");
                JSONArray ahcArr = markets.optJSONArray("ahc");
                JSONArray gls = markets.optJSONArray("gl");
                JSONArray glcArr = markets.optJSONArray("glc");

                // eu, ah and gl are required. ahc and glc are optional, and when missing their
                // line stays "-" with both prices at 0.
                if (eu == null || ah == null || gls == null) continue;

                // Missing or non-numeric entries read as 0.
                double i1 = eu.optDouble(0, 0);
                double ix = eu.optDouble(1, 0);
                double i2 = eu.optDouble(2, 0);
                if (i1 > 0 && ix > 0) {
                    // Computed but not used
                    int awaySign = i2 > 0 ? 1 : i2 == 0 ? 0 : -1;
                }

                // AH main line + amounts
                double ahValue = ah.optDouble(0, 0);
                // Worked cases: 0.25 gives "+0.25", -1 gives "-1.0", and exactly 0 gives "0"
                // rather than "0.0".
                String ahLine = ahValue == 0 ? "0" : (ahValue > 0 ? "+" + formatOdds(ahValue) : formatOdds(ahValue));
                double ahFirst = ah.optDouble(1, 0);
                double ahSecond = ah.optDouble(2, 0);

                // "ahc": signed line, then two prices ("*" when the prices are missing)
                String ahcLine = "-";
                double ahcFirst = 0;
                double ahcSecond = 0;
                // An array shorter than 3 keeps the "-" default even when the key is present.
                if (ahcArr != null && ahcArr.length() >= 3) {
                    double val = ahcArr.optDouble(0, 0);
                    ahcLine = val != 0 ? (val > 0 ? "+" + formatOdds(val) : formatOdds(val)) : "0";
                    // When index 1 is "*", both prices stay 0 but the line is still formatted.
                    if (!"*".equals(ahcArr.optString(1))) {
                        ahcFirst = ahcArr.optDouble(1, 0);
                        ahcSecond = ahcArr.optDouble(2, 0);
                    }
                }

                // "gl": line, then two prices
                String goalLineMain = formatOdds(gls.optDouble(0, 0));
                double glFirst = gls.optDouble(1, 0);
                double glSecond = gls.optDouble(2, 0);

                // "glc": line, then two prices ("*" when the prices are missing)
                String glcLine = "-";
                double glcFirst = 0;
                double glcSecond = 0;
                if (glcArr != null && glcArr.length() >= 3) {
                    glcLine = formatOdds(glcArr.optDouble(0, 0));
                    if (!"*".equals(glcArr.optString(1))) {
                        glcFirst = glcArr.optDouble(1, 0);
                        glcSecond = glcArr.optDouble(2, 0);
                    }
                }

                // Bookmaker name
                String name = config.bookmakerNameById(bookmakerId);
                if (name == null) name = config.asianBookmakerNameById(bookmakerId);
                if (name == null) name = String.valueOf(bookmakerId);

                // The argument order is the three eu prices, then ahc, ah, glc and gl, each as a
                // line followed by its two prices.
                items.add(new CouponItem(
                    name,
                    i1, ix, i2,
                    ahcLine, ahcFirst, ahcSecond,
                    ahLine, ahFirst, ahSecond,
                    glcLine, glcFirst, glcSecond,
                    goalLineMain, glFirst, glSecond
                ));
            } catch (Exception e) {
                // Logs the failure and continues the loop, so one bad bookmaker does not drop the
                // others.
                AppHelpers.logError("Failed to parse bookmaker ", bookieIdStr, TAG, e);
            }
        }

        return items;
    }

    /** Formats a line; quarter lines keep two decimals */
    public static String formatOdds(double value) {
        // Whole numbers keep one decimal: 2.0 gives "2.0" and -1.0 gives "-1.0".
        if (value == (long) value) {
            return String.format(Locale.US, "%.1f", value);
        }
        // The abs comes before % so negative quarter lines match too: -0.75 gives frac 0.75, so
        // the result is "-0.75".
        double frac = Math.abs(value) % 1.0;
        // The 0.001 tolerance accepts near-quarter values such as 1.2501, which then print as
        // "1.25".
        if (Math.abs(frac - 0.25) < 0.001 || Math.abs(frac - 0.75) < 0.001) {
            return String.format(Locale.US, "%.2f", value);
        }
        // Other fractions are rounded to one decimal, such as 0.3 giving "0.3". Locale.US keeps
        // the dot as the separator on every device locale.
        return String.format(Locale.US, "%.1f", value);
    }
}
