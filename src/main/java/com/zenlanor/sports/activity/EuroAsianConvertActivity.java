/*
 * Shows one match's odds in a list with one row per bookmaker: the European 1X2 prices next to
 * Asian handicap and goal-line values, each in an opening and a closing form. onCreate fills the
 * header from a cached Match found by the match_id extra, then sets up the list and calls
 * loadOdds. loadOdds sends a GET request tagged odds_convert for the tab in selectedTab, and
 * selectTab changes that tab and reloads. The reply comes back through onHttpTaskSuccess or
 * onHttpTaskError, where parseBookmakers turns it into CouponItem rows or the empty view is shown.
 * formatSignedOdds and formatOdds produce the line labels, turning quarter lines into split form.
 */
package com.zenlanor.sports.activity;

import app.alerts.AlertUtils;
import app.alerts.MultiTypeHolder;
import app.analytics.ViewTracker;
import app.colors.AppConfigManager;
import app.http.NetworkTaskManager;
import app.listeners.EuroAsianClickListener;
import app.match.ui.OddsRowAdapter;
import app.prefs.UserProfileHolder;

import ui.listener.CallbackDispatcher;

import app.items.CouponItem;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.R;
import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class EuroAsianConvertActivity extends AppCompatActivity implements HttpTaskDelegate {
    public static int defaultValue;
    private static final String TAG = "EuroAsianConvert";
    public String matchId;
    /**
     * Sent with every request; it starts as "close", so the first load asks for that tab, and
     * selectTab assigns it.
     */
    public String selectedTab = "close";

    public OddsRowAdapter adapter;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView emptyView;
    public TextView openTabView;
    public TextView closeTabView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_euro_asian_convert);

        // May be null; every later use checks for that, showing placeholders and the empty view
        // instead of failing.
        this.matchId = getIntent().getStringExtra("match_id");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new EuroAsianClickListener(this, 3));

        findViewById(R.id.btnChat).setOnClickListener(new EuroAsianClickListener(this, 4));

        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvLeague = findViewById(R.id.tvLeague);
        TextView tvTime = findViewById(R.id.tvTime);
        TextView tvTeamA = findViewById(R.id.tvTeamA);
        TextView tvTeamB = findViewById(R.id.tvTeamB);

        tvTitle.setText(R.string.string_E_A_C);

        // With no id, or no cached match for it, the league and time rows are hidden and both team
        // names read "-".
        if (this.matchId != null) {
            Match found = MultiTypeHolder.getInstance().getMatch(this.matchId);
            if (found != null) {
                if (found.getLeague() != null) {
                    tvLeague.setText(found.getLeague());
                    tvLeague.setVisibility(View.VISIBLE);
                } else {
                    tvLeague.setVisibility(View.GONE);
                }

                String timeLabel = found.getStartTimeString();
                if (timeLabel != null && !timeLabel.isEmpty()) {
                    tvTime.setText(timeLabel);
                    tvTime.setVisibility(View.VISIBLE);
                } else {
                    tvTime.setVisibility(View.GONE);
                }

                if (found.getHome() != null) {
                    tvTeamA.setText(found.getHome());
                }
                if (found.getAway() != null) {
                    tvTeamB.setText(found.getAway());
                }
            } else {
                tvLeague.setVisibility(View.GONE);
                tvTime.setVisibility(View.GONE);
                tvTeamA.setText("-");
                tvTeamB.setText("-");
            }
        } else {
            tvLeague.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);
            tvTeamA.setText("-");
            tvTeamB.setText("-");
        }

        this.openTabView = findViewById(R.id.tabOpen);
        this.closeTabView = findViewById(R.id.tabClose);

        this.openTabView.setOnClickListener(new EuroAsianClickListener(this, 1));
        this.closeTabView.setOnClickListener(new EuroAsianClickListener(this, 2));

        this.recyclerView = findViewById(R.id.rvOdds);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        
        // The adapter starts with an empty list, so the list can draw before the reply arrives;
        // onHttpTaskSuccess later replaces the list.
        ArrayList<CouponItem> emptyList = new ArrayList<>();
        this.adapter = new OddsRowAdapter();
        this.adapter.items = emptyList;
        // Read once at creation, so a change in user type shows up only when the screen is opened
        // again.
        this.adapter.showAmounts = UserProfileHolder.getProfileInstance().isUserTypeTwoOrAbove();
        this.recyclerView.setAdapter(this.adapter);

        this.progressBar = findViewById(R.id.progressBar);
        this.emptyView = findViewById(R.id.tvEmpty);

        this.adapter.listener = new CallbackDispatcher(12, this);

        loadOdds();

        // The tip bar appears only for users below type two; it is tracked as "odds_convert" when
        // shown.
        View loginTip = findViewById(R.id.loginTipBar);
        if (loginTip != null && !UserProfileHolder.getProfileInstance().isUserTypeTwoOrAbove()) {
            loginTip.setVisibility(View.VISIBLE);
            ViewTracker.trackView(loginTip, "odds_convert", null);
            loginTip.setOnClickListener(new EuroAsianClickListener(this, 0));
        }
    }

    public final void loadOdds() {
        // Without a match id no request is made, and the empty view is shown straight away.
        if (this.matchId == null || this.matchId.isEmpty()) {
            showEmptyState();
            return;
        }
        // Each view is null-checked because showEmptyState and the callbacks can run while views
        // are missing.
        if (this.progressBar != null) this.progressBar.setVisibility(View.VISIBLE);
        if (this.recyclerView != null) this.recyclerView.setVisibility(View.GONE);
        if (this.emptyView != null) this.emptyView.setVisibility(View.GONE);

        String url = AlertUtils.buildOddsConvertUrl(this.matchId, this.selectedTab);
        // The tag odds_convert is the one both callbacks filter on, so replies to other tags are
        // ignored.
        NetworkTaskManager.getInstance().executeRequestAsync("odds_convert", url, "GET", null, null, this, this, false);
    }

    public final void selectTab(String type) {
        // Tapping the tab that is already selected neither restyles the tabs nor reloads.
        if (type.equals(this.selectedTab)) return;
        this.selectedTab = type;

        // Any value other than "open" takes the closing-tab styling, so the two tabs always swap
        // highlight and colours.
        if ("open".equals(type)) {
            this.openTabView.setBackgroundResource(R.drawable.x0_red_pill);
            this.openTabView.setTextColor(-15656921);
            this.openTabView.setTypeface(null, Typeface.BOLD);

            this.closeTabView.setBackground(null);
            this.closeTabView.setTextColor(-9735552);
            this.closeTabView.setTypeface(null, Typeface.NORMAL);
        } else {
            this.closeTabView.setBackgroundResource(R.drawable.x0_red_pill);
            this.closeTabView.setTextColor(-15656921);
            this.closeTabView.setTypeface(null, Typeface.BOLD);

            this.openTabView.setBackground(null);
            this.openTabView.setTextColor(-9735552);
            this.openTabView.setTypeface(null, Typeface.NORMAL);
        }
        // Reloads with the new selectedTab, which hides the list and shows the progress bar until
        // the reply arrives.
        loadOdds();
    }

    @Override
    public final void onBeginTask(String taskTag) {
    }

    @Override
    public final void onHttpTaskSuccess(String responseData, String taskTag) {
        if (!"odds_convert".equals(taskTag)) return;

        try {
            JSONObject fullResponse = new JSONObject(responseData);
            JSONObject data = fullResponse.optJSONObject("data");
            // A missing or empty data object shows the empty state, the same as a reply that
            // parses to no rows.
            if (data == null || data.length() == 0) {
                showEmptyState();
                return;
            }

            ArrayList<CouponItem> items = parseBookmakers(data);
            if (items.isEmpty()) {
                showEmptyState();
                return;
            }

            // The list is replaced as a whole and the adapter is told everything changed, so rows
            // from the previous tab do not linger.
            this.adapter.items = items;
            this.adapter.notifyDataSetChanged();
            if (this.progressBar != null) this.progressBar.setVisibility(View.GONE);
            if (this.recyclerView != null) this.recyclerView.setVisibility(View.VISIBLE);
            if (this.emptyView != null) this.emptyView.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e(TAG, "Failed to parse odds convert data", e);
            showEmptyState();
        }
    }

    @Override
    public final boolean onHttpTaskError(Exception error, String taskTag, String errorMessage) {
        // Returns true only for the odds_convert tag and false for any other, after showing the
        // empty view for its own tag.
        if ("odds_convert".equals(taskTag)) {
            showEmptyState();
            return true;
        }
        return false;
    }

    public final void showEmptyState() {
        if (this.progressBar != null) this.progressBar.setVisibility(View.GONE);
        if (this.recyclerView != null) this.recyclerView.setVisibility(View.GONE);
        if (this.emptyView != null) this.emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Each top-level key is a bookmaker id, and its object holds up to five arrays: eu, ah, ahc,
     * gl and glc. A key that is not an integer, or whose value is not an object, throws; that
     * bookmaker is logged and skipped, and the others still parse.
     */
    public static ArrayList<CouponItem> parseBookmakers(JSONObject dataObj) {
        ArrayList<CouponItem> items = new ArrayList<>();
        AppConfigManager config = AppConfigManager.getInstance();
        Iterator<String> keys = dataObj.keys();

        while (keys.hasNext()) {
            String bookieIdStr = keys.next();
            try {
                int bookieId = Integer.parseInt(bookieIdStr);
                JSONObject bookieData = dataObj.getJSONObject(bookieIdStr);

                JSONArray eu = bookieData.optJSONArray("eu");
                JSONArray ah = bookieData.optJSONArray("ah");
                JSONArray ahc = bookieData.optJSONArray("ahc");
                JSONArray gl = bookieData.optJSONArray("gl");
                JSONArray glc = bookieData.optJSONArray("glc");

                // A bookmaker without an eu array gives no row; the other four arrays are
                // optional.
                if (eu == null) continue;

                double euHome = eu.optDouble(0, 0.0);
                double euDraw = eu.optDouble(1, 0.0);
                double euAway = eu.optDouble(2, 0.0);
                if (euHome > 0.0 && euDraw > 0.0) {
                    int awaySign = euAway > 0.0 ? 1 : euAway == 0.0 ? 0 : -1;
                }

                String handicap = "-";
                double ahHome = 0.0;
                double ahAway = 0.0;
                // An array with fewer than three values keeps the defaults: "-" as the line and 0
                // as both prices.
                if (ah != null && ah.length() >= 3) {
                    handicap = formatSignedOdds(ah.optDouble(0, 0.0));
                    ahHome = ah.optDouble(1, 0.0);
                    ahAway = ah.optDouble(2, 0.0);
                }

                String closeHandicap = "-";
                double closeHome = 0.0;
                double closeAway = 0.0;
                if (ahc != null && ahc.length() >= 3) {
                    closeHandicap = formatSignedOdds(ahc.optDouble(0, 0.0));
                    // Only index 1 is checked for "*", but both closing prices stay 0 when it
                    // matches.
                    String ahcA = ahc.optString(1);
                    // "*" marks missing closing prices; they stay 0
                    if (!"*".equals(ahcA)) {
                        closeHome = ahc.optDouble(1, 0.0);
                        closeAway = ahc.optDouble(2, 0.0);
                    }
                }

                String glLine = "-";
                double glOver = 0.0;
                double glUnder = 0.0;
                if (gl != null && gl.length() >= 3) {
                    glLine = formatOdds(gl.optDouble(0, 0.0));
                    glOver = gl.optDouble(1, 0.0);
                    glUnder = gl.optDouble(2, 0.0);
                }

                String glcLine = "-";
                double glcOver = 0.0;
                double glcUnder = 0.0;
                if (glc != null && glc.length() >= 3) {
                    glcLine = formatOdds(glc.optDouble(0, 0.0));
                    String glcA = glc.optString(1);
                    if (!"*".equals(glcA)) {
                        glcOver = glc.optDouble(1, 0.0);
                        glcUnder = glc.optDouble(2, 0.0);
                    }
                }

                // The name is looked up among bookmakers, then among Asian bookmakers, and if both
                // give null the numeric id is shown, e.g. "17".
                String name = config.bookmakerNameById(bookieId);
                if (name == null) name = config.asianBookmakerNameById(bookieId);
                if (name == null) name = String.valueOf(bookieId);

                // The constructor takes the closing handicap and goal line before the opening
                // ones, so swapping the argument groups would mislabel the columns.
                CouponItem item = new CouponItem(name, euHome, euDraw, euAway, closeHandicap, closeHome, closeAway, handicap, ahHome, ahAway, glcLine, glcOver, glcUnder, glLine, glOver, glUnder);
                items.add(item);
            } catch (Exception e) {
                AppHelpers.logError("Failed to parse bookmaker ", bookieIdStr, TAG, e);
            }
        }
        return items;
    }

    public static String formatSignedOdds(double val) {
        // Zero gives "0" rather than "+0.0"; positive values get a "+" sign, e.g. 0.5 gives
        // "+0.5", while negatives keep formatOdds' output, e.g. -0.25 gives "-0.5/0".
        if (val == 0.0) return "0";
        if (val > 0) return "+" + formatOdds(val);
        return formatOdds(val);
    }

    // Quarter lines such as 0.25 are shown as split lines, e.g. "0/0.5".
    public static String formatOdds(double val) {
        // Whole values get one decimal place, e.g. 2 gives "2.0"; other values that are not
        // quarter lines, such as 1.5, give "1.5".
        if (val == (long) val) return String.format(Locale.US, "%.1f", val);
        // The remainder is taken from the absolute value, so -0.75 also counts as a quarter line.
        double frac = Math.abs(val) % 1.0;
        if (!(Math.abs(frac - 0.25) < 0.001) && !(Math.abs(frac - 0.75) < 0.001)) {
            return String.format(Locale.US, "%.1f", val);
        }
        // Doubling the value and rounding down and up gives the two half lines around it: 2.75
        // gives 2.5 and 3, and -0.75 gives -1 and -0.5.
        double scaled = val * 2.0;
        double floor = Math.floor(scaled) / 2.0;
        double ceil = Math.ceil(scaled) / 2.0;
        if (Math.abs(floor - ceil) < 0.001) return String.format("%.2f", val);
        
        StringBuilder sb = new StringBuilder();
        // Whole bounds are printed without decimals and halves with one, so 2.75 gives "2.5/3".
        sb.append(floor == (long) floor ? String.valueOf((long) floor) : String.format(Locale.US, "%.1f", floor));
        sb.append("/");
        sb.append(ceil == (long) ceil ? String.valueOf((long) ceil) : String.format(Locale.US, "%.1f", ceil));
        return sb.toString();
    }
}
