/*
 * Lets a signed-in user publish a recommendation for one match. It loads the match named by the
 * intent, closes itself unless publishing is still open, then builds a market grid, an odds grid,
 * stake and price buttons, tag rows and recap-group chips. The odds grid first shows values stored
 * on the match object. When the pre_latest_odds response reaches onHttpTaskSuccess, it fills the
 * odds arrays, sets hasOdds and rebuilds the grid. The grid builders, the numbered click-listener
 * classes and the key getters all share one selection state (selectedMarket, selectedPeriod,
 * selectedSelection, selectedOddsCell). Tags are shown from a seven-day preference cache first and
 * rebuilt when the server's list arrives.
 */
package com.zenlanor.sports.activity;

import app.alerts.ActionClickListener2;
import app.alerts.ClickDispatcher;
import app.alerts.ClickHandler;
import app.alerts.MultiTypeHolder;
import app.alerts.SportsHelper;

import app.http.NetworkTaskManager;

import app.listeners.CheckedChangeHandler;
import app.listeners.ImageItem;
import app.listeners.PublishCountdownTimer;
import app.listeners.PublishLongClickListener;
import app.listeners.PublishRecommendationCallback;
import app.listeners.PublishRecommendationClickListener;
import app.listeners.PublishRecommendationClickListener2;
import app.listeners.TextSetClickListener;

import app.prefs.UserProfileHolder;

import app.net.UriBuilders;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.zenlanor.sports.widget.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nl.dionsegijn.konfetti.xml.KonfettiView;

import org.joda.time.DateTime;
import org.joda.time.base.BaseDateTime;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements HttpTaskDelegate so that requests passing this activity as their callback (tags and
 * prematch odds) report back to onHttpTaskSuccess and onHttpTaskError. The price-option,
 * recap-group and profile requests use PublishRecommendationCallback with a numeric selector
 * instead.
 */
public class PublishRecommendationActivity extends AppCompatActivity implements HttpTaskDelegate {
    public static final int DEFAULT_VALUE = 0;

    public static final int DEFAULT_SORT = 0;

    /**
     * Read from the "match_id" intent extra. It is the key for the MultiTypeHolder lookup and the
     * last path segment of the prematch odds URL.
     */
    public String matchId;
    /**
     * Stays null when the id is missing or unknown. onCreate then finishes and returns before any
     * view is built, so later methods can dereference it.
     */
    public Match match;
    /**
     * Stays false until a successful pre_latest_odds response. While false, rebuildOddsGrid shows
     * values taken from match fields, or "--", instead of the parsed arrays.
     */
    public boolean hasOdds = false;
    /**
     * Started only when kick-off is still in the future. Cancelled in onDestroy.
     */
    public CountDownTimer countdownTimer;

    // UI references
    public ImageView closeButton;
    public TextView dateLabel, leagueLabel, countdownLabel, teamsLabel, oddsNoteLabel;
    public GridLayout marketGrid, oddsGrid;
    public LinearLayout marketTabs;
    /**
     * Tab indexes 0, 1 and 2 line up with the period values that updateTabStyles compares against.
     * Tab three is hidden in initViews and again in selectMarket.
     */
    public TextView tabOne, tabTwo, tabThree;
    public RadioGroup oddsTypeGroup;
    public RadioButton radioPrematch, radioLive;
    public View hideSection;
    public EditText searchInput;
    public LinearLayout priceOptionsContainer;
    public View tagSection;
    public LinearLayout stakeOptionsContainer;
    public TextView hintLabel;
    public LinearLayout tagsContainer;
    public TextView selectionCounter, tagsToggleLabel;
    public View tagsDivider, tagsHeader;
    public boolean tagsExpanded; // false = collapsed (fold), true = expanded
    /**
     * Each entry holds the group name at index 0, followed by that group's tag display names, in
     * the order the server sent them.
     */
    public final ArrayList<String[]> tagGroups = new ArrayList<>();
    public final HashMap<String, Integer> tagIds = new HashMap<>(); // tag text -> server id
    /**
     * Usable only while a nonzero stake is selected; updateHalfCheckboxes enables, dims and
     * unchecks them from selectedStake.
     */
    public CheckBox halfTimeCheck, secondHalfCheck;
    public TextView pointsLabel;
    public KonfettiView confettiView;
    public View hintPanel;
    public FlowLayout recapFlow;
    public EditText stakeInput, minStakeInput;
    public LinearLayout quickStakeRow;

    // Selection state
    public String selectedMarket = "spf";
    /**
     * selectMarket resets this to 0. getSelectedLine, getMarketKey and rebuildOddsGrid all read
     * it, so a change needs a grid rebuild to stay consistent.
     */
    public int selectedPeriod = 0; // 0 = full time, 1 = first half
    /**
     * Selection key of the chosen odds cell, such as "home_win" or "ah_away". An empty string
     * means nothing is chosen, and updateSubmitState dims the submit button.
     */
    public String selectedSelection = "";
    public String selectedLine = "";
    public String selectedExtra = "";
    /**
     * Points at the chosen cell inside oddsGrid. addOddsCell re-points it after each rebuild when
     * a new cell's key matches selectedSelection. Its tag holds the odds string that
     * getSelectedLabel returns.
     */
    public FrameLayout selectedOddsCell = null;

    // Market items (for grid display)
    public final ArrayList<ImageItem> marketItems = new ArrayList<>();

    // Prematch odds parsed from the pre_latest_odds response via parseOddsArray/parseOddsWithLabel
    public double[] spfOdds, ahOdds, ouOdds, cornerOdds, cardOdds, bttsOdds;
    /**
     * Line strings come from index 0 of the server arrays. They stay null when that market is
     * missing from the response.
     */
    public String ahLine, ouLine, cornerLine, cardLine;
    /**
     * Used for period 1. rebuildOddsGrid falls back to the full-time odds array when a first-half
     * array is null.
     */
    public double[] spfHalfOdds, ahHalfOdds, ouHalfOdds, cornerHalfOdds;
    public String ahHalfLine, ouHalfLine, cornerHalfLine;

    // Stake options
    public int selectedStake = 0;
    /**
     * The stake button currently drawn as selected, so updateStakeHint can restyle it without
     * scanning the row.
     */
    public View selectedStakeView = null;
    /**
     * Percentage of the user's points allowed as stake in updateStakeHint; 100 points at 70 gives
     * a hint of 70.
     */
    public int maxStakeValue = 70; // default max

    // Points
    public TextView maxPointsLabel;
    /**
     * Shown in maxPointsLabel when initViews runs, so it must be set before that call to affect
     * the label.
     */
    public int maxPointsValue = 20;

    public TextView stakeHintLabel;
    public TextView rankHintLabel;
    /**
     * Default amounts. buildPriceOptions and buildQuickStakeButtons both make one button per
     * entry, so replacing the array and calling them again refreshes both rows.
     */
    public int[] priceOptions = {20, 50, 100, 200};

    // Submit button
    public boolean canSubmit = false;
    public TextView submitLabel;
    public FrameLayout submitButton;

    // Tags
    public final HashSet<String> selectedTagSet = new HashSet<>();
    public final ArrayList<TextView> tagViews = new ArrayList<>();
    /**
     * tagScrollViews and tagFlowLayouts are parallel lists: index i in both belongs to the i-th
     * tag group row. refreshTagRows relies on that pairing.
     */
    public final ArrayList<HorizontalScrollView> tagScrollViews = new ArrayList<>();
    public final ArrayList<FlowLayout> tagFlowLayouts = new ArrayList<>();

    // Recap groups
    public final ArrayList<int[]> recapGroups = new ArrayList<>(); // [groupId]
    public final HashMap<Integer, String> recapGroupNames = new HashMap<>(); // groupId -> name
    /**
     * Compared with each chip's id to choose the selected chip style.
     */
    public int selectedRecapGroup = 0; // 0 = default group

    /**
     * Runs setup in a fixed order: check the match and the open window, bind views, build the
     * market grid and stake and price buttons, start the requests, load tags, fill the header and
     * countdown, then draw the first odds grid. Each failed check calls finish() and returns, so
     * nothing after it runs.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent status bar with the layout-fullscreen and layout-stable flags lets content
        // draw behind the status bar. The light-status-bar flag asks for dark status icons.
        android.view.Window window = getWindow();
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        );
        setContentView(R.layout.activity_publish_recommendation);

        matchId = getIntent().getStringExtra("match_id");
        if (matchId != null) {
            match = MultiTypeHolder.getInstance().getMatch(matchId);
        }

        // Covers both a missing extra and an id that MultiTypeHolder does not know.
        if (match == null) {
            Toast.makeText(this, getString(R.string.tip_match_not_found), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Publishing is open only until shortly after kick-off and while the match has no status
        boolean isOpen = false;
        // Open means now is at most two minutes past kick-off and the status is empty. For
        // kick-off at 20:00, a check at 20:01:59 passes and one at 20:02:01 fails. A match with no
        // start time leaves isOpen false.
        if (match.getStart_time() != null) {
            BaseDateTime now = new DateTime();
            DateTime startTime = match.getStart_time();
            BaseDateTime openUntil = startTime.plusMinutes(2);
            long openUntilMillis = openUntil.getMillis();
            if (now.getMillis() <= openUntilMillis) {
                String status = match.getStatus();
                // The literal text "null" counts as no status, the same as a null or empty value.
                isOpen = status == null || status.isEmpty() || status.equals("null");
            }
        }
        if (!isOpen) {
            Toast.makeText(this, getString(R.string.tip_event_not_open_nearby), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Must run before the grid and button builders below, which use the view fields it
        // assigns.
        initViews();

        // Market items
        marketItems.clear();
        // These keys must match the cases in rebuildOddsGrid, getMarketKey and
        // updateMarketAvailability. The grid shows the items in this order, three per row.
        marketItems.add(new ImageItem("spf", getString(R.string.publish_market_spf)));
        marketItems.add(new ImageItem("ah", getString(R.string.publish_market_ah)));
        marketItems.add(new ImageItem("ou", getString(R.string.publish_market_ou)));
        marketItems.add(new ImageItem("corner", getString(R.string.publish_market_corner)));
        marketItems.add(new ImageItem("btts", getString(R.string.publish_market_btts)));

        marketGrid.removeAllViews();
        marketGrid.setColumnCount(3);
        int gap = dp(8);
        DisplayMetrics mdm = getResources().getDisplayMetrics();
        // Three cells share the screen width minus 32dp of outer padding and two 8dp gaps. At
        // density 3 on a 1080px screen: (1080 − 96 − 48) / 3 = 312px per cell.
        int cellW = (mdm.widthPixels - dp(32) - gap * 2) / 3;
        for (int i = 0; i < marketItems.size(); i++) {
            ImageItem mi = marketItems.get(i);
            FrameLayout cell = new FrameLayout(this);
            // Initial styling compares each key with selectedMarket, whose default is "spf", so
            // that cell starts highlighted with its check icon shown.
            cell.setBackgroundResource(mi.key.equals(selectedMarket) ? R.drawable.pub_grid_cell_selected : R.drawable.pub_grid_cell_normal);
            cell.setClipChildren(false);
            cell.setClipToPadding(false);

            TextView label = new TextView(this);
            label.setText(mi.title);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setTypeface(null, Typeface.BOLD);
            label.setTextColor(mi.key.equals(selectedMarket) ? Color.parseColor("#3B82F6") : Color.parseColor("#666666"));
            label.setGravity(Gravity.CENTER);
            label.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            cell.addView(label);

            ImageView ck = new ImageView(this);
            ck.setImageResource(R.drawable.ic_grid_check_round);
            ck.setVisibility(mi.key.equals(selectedMarket) ? View.VISIBLE : View.INVISIBLE);
            FrameLayout.LayoutParams ckLp = new FrameLayout.LayoutParams(dp(20), dp(20));
            ckLp.gravity = Gravity.TOP | Gravity.END;
            ck.setLayoutParams(ckLp);
            cell.addView(ck);

            // Keeping the cell and icon on the item lets selectMarket restyle them and
            // updateMarketAvailability hide them without rebuilding the grid.
            mi.frame = cell;
            mi.image = ck;

            // ClickDispatcher receives code 23 and the item; it is the entry point for choosing a
            // market from this grid.
            cell.setOnClickListener(new ClickDispatcher(this, 23, mi));

            GridLayout.LayoutParams gp = new GridLayout.LayoutParams();
            gp.width = cellW;
            gp.height = dp(40);
            // Columns 0 and 1 get a right gap and the first row gets a bottom gap. With five
            // items: cells 0 and 1 get both gaps, cell 2 only the bottom gap, and cells 3 and 4
            // only the right gap.
            gp.setMargins(0, 0, i % 3 < 2 ? gap : 0, i < 3 ? gap : 0);
            cell.setLayoutParams(gp);
            marketGrid.addView(cell);
        }

        // Stake options
        int maxStake = 70;
        // Values and labels pair up by index. Value 0 is the no-stake option; the others are
        // labelled with their own point numbers. buildStakeOptions stores 70 as maxStakeValue.
        int[] stakeValues = {0, 38, 58, 88};
        String[] stakeLabels = {getString(R.string.tip_no_stake), getString(R.string.tip_max_n_points, 38), getString(R.string.tip_max_n_points, 58), getString(R.string.tip_max_n_points, 88)};
        buildStakeOptions(maxStake, stakeLabels, stakeValues);

        // Fetch price options from API
        String priceUrl = SportsHelper.buildUrl(
                UriBuilders.newBuilder().appendPath("m3").appendPath("usertip").appendPath("price_options"));
        // The response goes to PublishRecommendationCallback with selector 2. The default
        // priceOptions buttons are built right away, so the rows are filled before the response
        // arrives.
        NetworkTaskManager.getInstance().request("price_options", priceUrl, "GET", null, null, new PublishRecommendationCallback(this, 2));
        buildPriceOptions();
        buildQuickStakeButtons();

        // Fetch bet recap groups from API
        String recapUrl = SportsHelper.getBetRecapGroupsUrl();
        // Recap groups are delivered to PublishRecommendationCallback with selector 4.
        NetworkTaskManager.getInstance().requestWithContext("http_bet_recap_groups", recapUrl, "GET", null, null, new PublishRecommendationCallback(this, 4), this, false);

        // The same preference file also stores the expanded-tags flag that buildTagGroups reads.
        SharedPreferences cachePrefs = getSharedPreferences("tip_tags_cache", 0);
        String cachedJson = cachePrefs.getString("tip_tags_json", null);
        long cachedTs = cachePrefs.getLong("tip_tags_timestamp", 0);

        // Cached tags are used for up to 7 days
        if (cachedJson != null && System.currentTimeMillis() - cachedTs < 7L * 24L * 60L * 60L * 1000L) {
            // A cache that fails to parse is only logged. The fresh tag request below is sent in
            // either case.
            try {
                JSONArray cachedArr = new JSONArray(cachedJson);
                loadTagGroups(cachedArr);
                buildTagGroups();
                tagGroups.size();
            } catch (Exception e) {
                android.util.Log.e("corner_debug", "Error loading tags cache", e);
            }
        }
        Uri.Builder tagsBuilder = UriBuilders.newBuilder();
        tagsBuilder.appendPath("m3").appendPath("usertip").appendPath("tags");
        String authLang = UserProfileHolder.getInstance().getLanguageId();
        // Language ids "2" and "10" both request tags with id "10"; every other id requests "1".
        String langId = (authLang.equals("2") || authLang.equals("10")) ? "10" : "1";
        tagsBuilder.appendQueryParameter("language_id", langId);

        String tagsUrl = SportsHelper.buildUrl(tagsBuilder);
        // This activity is the callback, so the result arrives in onHttpTaskSuccess under type
        // "http_usertip_tags".
        NetworkTaskManager.getInstance().requestWithContext("http_usertip_tags", tagsUrl, "GET", null, null, this, this, false);

        // Listener code 5 handles the close icon, code 6 below handles submit, and
        // CheckedChangeHandler code 1 handles the prematch/live radio group.
        closeButton.setOnClickListener(new PublishRecommendationClickListener(this, 5));

        oddsTypeGroup.setOnCheckedChangeListener(new CheckedChangeHandler(this, 1));

        submitButton.setOnClickListener(new PublishRecommendationClickListener(this, 6));

        // match is non-null here because of the earlier return, so the league and team header is
        // filled.
        if (match != null) {
            leagueLabel.setText(match.getLeague() != null ? match.getLeague() : "");
            String home = match.getHome() != null ? match.getHome() : "";
            String away = match.getAway() != null ? match.getAway() : "";
            String vs = home + "  vs  " + away;
            android.text.SpannableString ss = new android.text.SpannableString(vs);
            // The text is home, two spaces, "vs", two spaces, away, so "vs" spans home.length()+2
            // to home.length()+4. With home "Ajax" the span covers characters 6 to 8 of "Ajax  vs
            // PSV".
            int vsStart = home.length() + 2;
            int vsEnd = home.length() + 4;
            // AbsoluteSizeSpan with dip=true sets 12dp, shrinking "vs" relative to the team names.
            ss.setSpan(new android.text.style.AbsoluteSizeSpan(12, true), vsStart, vsEnd, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new android.text.style.ForegroundColorSpan(Color.parseColor("#bbbbbb")), vsStart, vsEnd, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            teamsLabel.setText(ss);
        }
        if (match != null && match.getStart_time() != null) {
            long matchStart = match.getStart_time().getMillis();
            long now = System.currentTimeMillis();
            long diff = matchStart - now;
            org.joda.time.DateTime matchDt = match.getStart_time();
            // Joda pattern giving month-day and 24-hour time, e.g. "05-17 20:00".
            String dateTimeStr = matchDt != null ? matchDt.toString("MM-dd HH:mm") : "";
            // A non-positive diff means kick-off has passed but the two-minute window is still
            // open, so the "started" text is shown and no timer runs.
            if (diff <= 0) {
                countdownLabel.setText(getString(R.string.publish_match_started_fmt, dateTimeStr));
            } else {
                // startCountdown fills the label at once; the PublishCountdownTimer started next
                // updates it on its own schedule.
                startCountdown(diff, dateTimeStr);
                countdownTimer = new PublishCountdownTimer(this, diff, dateTimeStr).start();
            }
        }

        // Build initial odds grid
        rebuildOddsGrid();

        // Fetch latest prematch odds
        if (matchId != null) {
            // The grid drawn just above uses match fields because hasOdds is still false. A
            // successful response to this request replaces that grid with parsed odds.
            Uri.Builder oddsUrlBuilder = UriBuilders.newBuilder();
            // The helper call receives the builder and the segments m3, match, pre_latest_odds and
            // the match id. Its return value becomes the "u" query parameter.
            oddsUrlBuilder.appendQueryParameter("u",
                    com.huawei.secure.android.common.ssl.AppHelpers.appendFourPathsGetUserId(oddsUrlBuilder, "m3", "match", "pre_latest_odds", matchId));
            String preOddsUrl = SportsHelper.buildUrl(oddsUrlBuilder);
            NetworkTaskManager.getInstance().requestWithContext("http_pre_latest_odds", preOddsUrl, "GET", null, null, this, this, false);
        }

        // The profile refresh is sent only for logged-in users; PublishRecommendationCallback
        // selector 1 receives it.
        if (UserProfileHolder.getInstance().isLoggedIn()) {
            String profileUrl = SportsHelper.getProfileUrl(false);
            NetworkTaskManager.getInstance().requestWithContext("publish_refresh_profile", profileUrl, "GET", null, null, new PublishRecommendationCallback(this, 1), this, false);
        }
    }

    /**
     * Binds every view field, wires the period tabs, builds the five hint rows and sets the
     * starting checkbox and points state. halfTimeCheck, secondHalfCheck, recapFlow and
     * pointsLabel are used without null checks, so the layout must contain them.
     */
    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.vs_close);
        dateLabel = (TextView) findViewById(R.id.pub_date_label);
        leagueLabel = (TextView) findViewById(R.id.pub_league_label);
        countdownLabel = (TextView) findViewById(R.id.pub_countdown_label);
        teamsLabel = (TextView) findViewById(R.id.pub_teams_label);
        marketGrid = (GridLayout) findViewById(R.id.market_grid);
        marketTabs = (LinearLayout) findViewById(R.id.tab_frame);
        tabOne = (TextView) findViewById(R.id.tab_one);
        tabTwo = (TextView) findViewById(R.id.tab_two);
        tabThree = (TextView) findViewById(R.id.tab_three);
        // Tab listeners use codes 1, 2 and 3 and are attached only when the tab frame exists in
        // the layout.
        if (marketTabs != null) {
            tabOne.setOnClickListener(new PublishRecommendationClickListener(this, 1));
            tabTwo.setOnClickListener(new PublishRecommendationClickListener(this, 2));
            tabThree.setOnClickListener(new PublishRecommendationClickListener(this, 3));
            // Hide tab_three by default
            if (tabThree != null) tabThree.setVisibility(View.GONE);
        }
        oddsNoteLabel = (TextView) findViewById(R.id.pub_odds_note);
        oddsGrid = (GridLayout) findViewById(R.id.odds_grid);
        oddsTypeGroup = (RadioGroup) findViewById(R.id.odds_type_group);
        radioPrematch = (RadioButton) findViewById(R.id.radio_prematch);
        radioLive = (RadioButton) findViewById(R.id.radio_live);
        hideSection = findViewById(R.id.pub_section2_hide);
        searchInput = (EditText) findViewById(R.id.auto_cleanup_tmp_remove);
        priceOptionsContainer = (LinearLayout) findViewById(R.id.price_options_container);
        tagSection = findViewById(R.id.section4);
        stakeOptionsContainer = (LinearLayout) findViewById(R.id.stake_options_container);
        stakeHintLabel = (TextView) findViewById(R.id.stake_hint_label);
        rankHintLabel = (TextView) findViewById(R.id.rank_hint_label);
        maxPointsLabel = (TextView) findViewById(R.id.max_points_label);
        if (maxPointsLabel != null) {
            // Uses maxPointsValue as it stands at this moment, 20 unless changed earlier.
            maxPointsLabel.setText(getString(R.string.publish_max_points_fmt, maxPointsValue));
        }
        submitButton = (FrameLayout) findViewById(R.id.vs_ret);
        findViewById(R.id.vs_ret_row);
        submitLabel = (TextView) findViewById(R.id.vs_startup_record);
        hintLabel = (TextView) findViewById(R.id.pub_hint_label);
        tagsContainer = (LinearLayout) findViewById(R.id.tags_container);
        selectionCounter = (TextView) findViewById(R.id.selection_counter);
        tagsToggleLabel = (TextView) findViewById(R.id.tags_toggle_label);
        tagsDivider = findViewById(R.id.tags_divider);
        tagsHeader = findViewById(R.id.tags_header_row);
        halfTimeCheck = (CheckBox) findViewById(R.id.pub_half_check);
        secondHalfCheck = (CheckBox) findViewById(R.id.pub_second_half_check);
        pointsLabel = (TextView) findViewById(R.id.pub_points_label);
        confettiView = (KonfettiView) findViewById(R.id.pub_confetti_view);
        hintPanel = findViewById(R.id.hint_panel);
        recapFlow = (FlowLayout) findViewById(R.id.recap_flow);
        // FlowLayout spacing fields take pixels, so the 8dp gap is converted first.
        recapFlow.horizontalSpacing = dp(8);
        recapFlow.verticalSpacing = dp(8);
        stakeInput = (EditText) findViewById(R.id.pub_stake_input);
        minStakeInput = (EditText) findViewById(R.id.pub_min_stake_input);
        quickStakeRow = (LinearLayout) findViewById(R.id.quick_stake_row);

        // Hint panel toggle
        View hintToggle = findViewById(R.id.hint_toggle);
        View hintPanelView = findViewById(R.id.hint_panel_view);
        final LinearLayout hintItems = (LinearLayout) findViewById(R.id.hint_items_container);
        // The hint rows and their toggle are set up only when all three views exist; otherwise the
        // panel is left as the layout defines it.
        if (hintToggle != null && hintPanelView != null && hintItems != null) {
            // Drawable resource IDs and text colors for each hint item
            // Order: single, parlay, scroll, spiral, upload
            int[] hintIcons = {
                    R.drawable.ic_hint_single,
                    R.drawable.ic_hint_parlay,
                    R.drawable.ic_hint_scroll,
                    R.drawable.ic_hint_spiral,
                    R.drawable.ic_hint_upload
            };
            String[] hintTitles = {
                    getString(R.string.hint_single),
                    getString(R.string.hint_parlay),
                    getString(R.string.hint_scroll),
                    getString(R.string.hint_spiral),
                    getString(R.string.hint_upload)
            };
            String[] hintSubs = {
                    getString(R.string.hint_single_sub),
                    getString(R.string.hint_parlay_sub),
                    getString(R.string.hint_scroll_sub),
                    getString(R.string.hint_spiral_sub),
                    getString(R.string.hint_upload_sub)
            };
            // Colors: blue, green, amber, purple, blue
            String[] iconBgs = {"#EFF6FF", "#F0FDF4", "#FFFBEB", "#FAF5FF", "#EFF6FF"};
            // The five arrays are parallel and indexed by the loop counter, so the loop bound of 5
            // must match their lengths. Entries 0 and 4 share the blue pair.
            String[] iconColors = {"#3B82F6", "#16A34A", "#F59E0B", "#A855F7", "#3B82F6"};

            // Build hint item rows
            for (int i = 0; i < 5; i++) {
                // Row container: icon | text
                LinearLayout row = new LinearLayout(this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(0, dp(12), 0, dp(12));

                // Icon container (32 x 32dp)
                FrameLayout iconContainer = new FrameLayout(this);
                android.graphics.drawable.GradientDrawable iconBg = new android.graphics.drawable.GradientDrawable();
                iconBg.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
                iconBg.setCornerRadius(dp(8));
                iconBg.setColor(Color.parseColor(iconBgs[i]));
                iconContainer.setBackground(iconBg);
                LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(dp(32), dp(32));
                iconLp.rightMargin = dp(12);
                iconContainer.setLayoutParams(iconLp);

                ImageView icon = new ImageView(this);
                icon.setImageResource(hintIcons[i]);
                // SRC_IN keeps the icon's shape (alpha) and replaces its colour with
                // iconColors[i].
                icon.setColorFilter(Color.parseColor(iconColors[i]), android.graphics.PorterDuff.Mode.SRC_IN);
                icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                FrameLayout.LayoutParams iconInnerLp = new FrameLayout.LayoutParams(dp(16), dp(16));
                iconInnerLp.gravity = Gravity.CENTER;
                icon.setLayoutParams(iconInnerLp);
                iconContainer.addView(icon);

                // Text column
                LinearLayout textCol = new LinearLayout(this);
                textCol.setOrientation(LinearLayout.VERTICAL);
                // Zero width with weight 1 lets the text column take whatever is left after the
                // 32dp icon and its 12dp margin.
                LinearLayout.LayoutParams textColLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                textCol.setLayoutParams(textColLp);

                TextView title = new TextView(this);
                title.setText(hintTitles[i]);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                title.setTextColor(Color.parseColor("#334155"));
                title.setTypeface(null, Typeface.BOLD);

                TextView sub = new TextView(this);
                sub.setText(hintSubs[i]);
                sub.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                sub.setTextColor(Color.parseColor("#94A3B8"));
                LinearLayout.LayoutParams subLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                subLp.topMargin = dp(2);
                sub.setLayoutParams(subLp);

                textCol.addView(title);
                textCol.addView(sub);
                row.addView(iconContainer);
                row.addView(textCol);
                hintItems.addView(row);

                // Divider between items (except last)
                if (i < 4) {
                    // Added after items 0 to 3 only, giving four dividers between five rows.
                    View divider = new View(this);
                    divider.setBackgroundColor(Color.parseColor("#F1F5F9"));
                    divider.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, dp(1)));
                    hintItems.addView(divider);
                }
            }

            // ClickDispatcher code 22 receives the item container and the panel view that the
            // toggle acts on.
            hintToggle.setOnClickListener(new ClickDispatcher(hintItems, 22, hintPanelView));
        }

        // Initialize checkbox states
        updateHalfCheckboxes();

        // Initialize points label
        SharedPreferences initPointsPref = (SharedPreferences) UserProfileHolder.getInstance().payload;
        int initPoints = initPointsPref.getInt("user_points", 0);
        pointsLabel.setText(getString(R.string.publish_my_points_fmt, initPoints));
    }

    /**
     * Sync checkbox enabled/alpha/checked state based on selectedStake.
     * When stake is 0, checkboxes are disabled. When stake > 0, they are enabled.
     */
    public final void updateHalfCheckboxes() {
        boolean enabled = selectedStake > 0;
        halfTimeCheck.setEnabled(enabled);
        secondHalfCheck.setEnabled(enabled);
        halfTimeCheck.setAlpha(enabled ? 1.0f : 0.5f);
        secondHalfCheck.setAlpha(enabled ? 1.0f : 0.5f);
        // Unchecking on disable keeps the half options from staying ticked after the stake returns
        // to 0.
        if (!enabled) {
            halfTimeCheck.setChecked(false);
            secondHalfCheck.setChecked(false);
        }
    }

    /**
     * Parse a JSONArray value for a given key as [homeOdds, drawOdds, awayOdds].
     * Returns null if the field is missing or has fewer than 3 elements.
     */
    public static double[] parseOddsArray(String key, JSONObject data) {
        try {
            org.json.JSONArray arr = data.optJSONArray(key);
            // Elements past the third are ignored, and a non-numeric element becomes 0 through the
            // optDouble fallback. For example, [2.1, 3.3, "x"] gives {2.1, 3.3, 0}, and a
            // two-element array gives null.
            if (arr != null && arr.length() >= 3) {
                return new double[]{
                    arr.optDouble(0, 0),
                    arr.optDouble(1, 0),
                    arr.optDouble(2, 0)
                };
            }
        } catch (Exception ignored) {}
        return null;
    }

    /**
     * Like parseOddsArray but the array is [line, first, second].
     * Returns the parsed [first, second] doubles and outputs the line string via outLine[0].
     */
    public static double[] parseOddsWithLabel(JSONObject data, String key, String[] outLine) {
        try {
            org.json.JSONArray arr = data.optJSONArray(key);
            // For ["-0.5", 1.92, 1.88] this writes "-0.5" to outLine[0] and returns {1.92, 1.88}.
            // On a null return outLine[0] is left untouched, so callers that pass a fresh array
            // get a null line.
            if (arr != null && arr.length() >= 3) {
                outLine[0] = arr.optString(0, "");
                return new double[]{
                    arr.optDouble(1, 0),
                    arr.optDouble(2, 0)
                };
            }
        } catch (Exception ignored) {}
        return null;
    }

    /**
     * Apply the full odds JSON from pre_latest_odds API to the odds fields.
     * Uses parseOddsArray/parseOddsWithLabel for consistent parsing.
     */
    public final void applyOddsJson(JSONObject data) {
        spfOdds    = parseOddsArray("p_odds", data);
        String[] lbl; double[] arr;

        // Handicap
        lbl = new String[1]; arr = parseOddsWithLabel(data, "pa", lbl);
        ahOdds = arr; ahLine = lbl[0];

        // Over/Under
        lbl = new String[1]; arr = parseOddsWithLabel(data, "pg", lbl);
        ouOdds = arr; ouLine = lbl[0];

        // Corner kick
        lbl = new String[1]; arr = parseOddsWithLabel(data, "pc", lbl);
        cornerOdds = arr; cornerLine = lbl[0];

        // Card
        lbl = new String[1]; arr = parseOddsWithLabel(data, "pca", lbl);
        cardOdds = arr; cardLine = lbl[0];

        // Both teams to score (BTTS)
        double[] btts = null;
        try {
            org.json.JSONArray bttArr = data.optJSONArray("btt");
            // Both-teams-to-score needs only two entries, [yes, no], and has no line value.
            if (bttArr != null && bttArr.length() >= 2) {
                btts = new double[]{
                    bttArr.optDouble(0, 0),
                    bttArr.optDouble(1, 0)
                };
            }
        } catch (Exception ignored) {}
        bttsOdds = btts;

        // First half
        spfHalfOdds = parseOddsArray("p_odds_h", data);
        lbl = new String[1]; arr = parseOddsWithLabel(data, "pah", lbl);
        ahHalfOdds = arr; ahHalfLine = lbl[0];
        lbl = new String[1]; arr = parseOddsWithLabel(data, "pgh", lbl);
        ouHalfOdds = arr; ouHalfLine = lbl[0];
        lbl = new String[1]; arr = parseOddsWithLabel(data, "pch", lbl);
        cornerHalfOdds = arr; cornerHalfLine = lbl[0];
    }

    /**
     * Expects [[groupName, [[id, shortName, longName], ...]], ...]. Groups without a name and tag
     * list are skipped. Tag entries with fewer than three elements are skipped without moving
     * later tags down. Clears both collections first, so each call replaces the earlier groups.
     */
    public final void loadTagGroups(JSONArray data) {
        tagGroups.clear();
        tagIds.clear();
        for (int i = 0; i < data.length(); i++) {
            JSONArray g = data.optJSONArray(i);
            if (g == null || g.length() < 2) continue;
            String groupName = g.optString(0);
            JSONArray tags = g.optJSONArray(1);
            if (tags == null) continue;
            String[] tagArr = new String[tags.length() + 1];
            tagArr[0] = groupName;
            for (int j = 0; j < tags.length(); j++) {
                JSONArray t = tags.optJSONArray(j);
                if (t == null || t.length() < 3) continue;
                int id = t.optInt(0);
                String shortName = t.optString(1);
                String longName = t.optString(2);
                // The tag name combines the long and the short name
                String tagName = longName + " " + shortName;
                // For a tag [7, "A", "Attack"] the stored name is "Attack A", mapped to id 7. A
                // name repeated in another group keeps the later id.
                tagArr[j + 1] = tagName;
                tagIds.put(tagName, id);
            }
            tagGroups.add(tagArr);
        }
    }

    /**
     * Refresh the existing tag rows between single-line (HorizontalScrollView) and
     * multi-line (FlowLayout) layout. The TextView views created in buildTagGroups
     * are stored in each row's tag (as a List<TextView>), so they can be re-parented
     * without loss of state (selection, click listeners).
     */
    public final void refreshTagRows() {
        for (int i = 0; i < tagScrollViews.size(); i++) {
            HorizontalScrollView sv = tagScrollViews.get(i);
            FlowLayout flow = tagFlowLayouts.get(i);
            @SuppressWarnings("unchecked")
            List<TextView> views = (List<TextView>) ((View) sv.getParent().getParent()).getTag();
            // Detach from any current parent
            for (TextView tv : views) {
                if (tv.getParent() != null) {
                    ((ViewGroup) tv.getParent()).removeView(tv);
                }
            }
            if (tagsExpanded) {
                // Expanded: flow view shows all tags wrapping
                sv.setVisibility(View.GONE);
                flow.setVisibility(View.VISIBLE);
                for (TextView tv : views) flow.addView(tv);
            } else {
                // Collapsed: single-line HorizontalScrollView
                sv.setVisibility(View.VISIBLE);
                flow.setVisibility(View.GONE);
                // The single child of the scroll view is the horizontal tagRow built in
                // buildTagGroups. The tags keep the layout params and margins set there.
                LinearLayout inner = (LinearLayout) sv.getChildAt(0);
                for (TextView tv : views) inner.addView(tv);
            }
        }
    }

    /**
     * Appends one row per group to tagsContainer and to the view lists without clearing them. A
     * second call must be preceded by clearing the container and the lists, as onHttpTaskSuccess
     * does. Each row holds a title and a container with a scroll view (collapsed) and a FlowLayout
     * (expanded).
     */
    public final void buildTagGroups() {
        for (String[] group : tagGroups) {
            String title = group[0];
            ArrayList<TextView> views = new ArrayList<>();
            for (int i = 1; i < group.length; i++) {
                final String txt = group[i];
                final TextView tv = new TextView(this);
                tv.setText(txt);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                // Styling comes from selectedTagSet, so tags the user chose before a rebuild are
                // drawn as selected again.
                tv.setTextColor(selectedTagSet.contains(txt) ? Color.parseColor("#3B82F6") : Color.parseColor("#666666"));
                tv.setBackgroundResource(selectedTagSet.contains(txt) ? R.drawable.pub_tag_bg_selected : R.drawable.pub_tag_bg_normal);
                tv.setPadding(dp(8), dp(5), dp(8), dp(5));
                tv.setSingleLine(true);
                // ActionClickListener2 code 12 receives the tag text and its view.
                tv.setOnClickListener(new ActionClickListener2(this, txt, tv, 12));
                views.add(tv);
                tagViews.add(tv);
            }

            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(0, dp(6), 0, dp(6));

            // Group title label
            LinearLayout labelWrap = new LinearLayout(this);
            labelWrap.setOrientation(LinearLayout.HORIZONTAL);
            labelWrap.setGravity(Gravity.CENTER_VERTICAL);

            // Left blue accent bar
            View accent = new View(this);
            accent.setBackgroundColor(Color.parseColor("#3B82F6"));
            LinearLayout.LayoutParams accentLp = new LinearLayout.LayoutParams(dp(3), dp(14));
            accentLp.rightMargin = dp(6);
            accent.setLayoutParams(accentLp);
            labelWrap.addView(accent);

            TextView titleLabel = new TextView(this);
            titleLabel.setText(title);
            titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            titleLabel.setTextColor(Color.parseColor("#666666"));
            titleLabel.setTypeface(null, Typeface.BOLD);
            LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleLp.rightMargin = dp(8);
            titleLabel.setLayoutParams(titleLp);
            labelWrap.addView(titleLabel);

            LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            labelLp.gravity = Gravity.TOP;
            labelWrap.setLayoutParams(labelLp);
            labelWrap.setPadding(0, dp(5), 0, 0);
            row.addView(labelWrap);

            FrameLayout scrollContainer = new FrameLayout(this);
            LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            scrollContainer.setLayoutParams(containerLp);

            // Collapsed layout: single-line HorizontalScrollView with all tags
            HorizontalScrollView scrollView = new HorizontalScrollView(this);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            LinearLayout tagRow = new LinearLayout(this);
            tagRow.setOrientation(LinearLayout.HORIZONTAL);
            tagRow.setGravity(Gravity.CENTER_VERTICAL);
            for (int i = 0; i < views.size(); i++) {
                LinearLayout.LayoutParams tagLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Every tag except the last gets a 6dp right margin, so no trailing gap follows
                // the final tag.
                if (i < views.size() - 1) tagLp.rightMargin = dp(6);
                views.get(i).setLayoutParams(tagLp);
                tagRow.addView(views.get(i));
            }
            scrollView.addView(tagRow);
            scrollContainer.addView(scrollView);

            // Expanded layout: FlowLayout (wraps to multiple lines), populated lazily in refreshTagRows()
            FlowLayout flowView = new FlowLayout(this, null);
            // Starts hidden and empty; refreshTagRows moves the tags into it when the expanded
            // layout is chosen.
            flowView.setVisibility(View.GONE);
            scrollContainer.addView(flowView);

            row.addView(scrollContainer);
            tagsContainer.addView(row);
            tagScrollViews.add(scrollView);
            tagFlowLayouts.add(flowView);
            // Stash the TextView list on the row so refreshTagRows() can re-parent them
            row.setTag(views);
        }

        // Load saved expanded state (default: collapsed)
        SharedPreferences tagPrefs = getSharedPreferences("tip_tags_cache", 0);
        // Default is collapsed. The rows are already built in collapsed form, so refreshTagRows is
        // needed only when the saved flag is true.
        tagsExpanded = tagPrefs.getBoolean("publish_recommendation_tags_expanded", false);
        tagsToggleLabel.setText(tagsExpanded ? getString(R.string.tip_tag_hide_more) : getString(R.string.tip_tag_more));
        if (tagsExpanded) {
            refreshTagRows();
        }

        // Listener code 0 handles the more/less toggle.
        tagsToggleLabel.setOnClickListener(new PublishRecommendationClickListener(this, 0));
    }

    /**
     * Empties the selected set and redraws every tag in the normal style. It works on the passed
     * activity and resets the counter text to "0/3".
     */
    public static void clearSelectedTags(PublishRecommendationActivity activity) {
        activity.selectedTagSet.clear();
        for (TextView tv : activity.tagViews) {
            tv.setBackgroundResource(R.drawable.pub_tag_bg_normal);
            tv.setTextColor(Color.parseColor("#666666"));
        }
        if (activity.selectionCounter != null) {
            activity.selectionCounter.setText("0/3");
        }
    }

    /**
     * Rebuilds the group list with the default group, id 0, first. Server entries are [id, name];
     * those with fewer than two elements are skipped, and null data leaves only the default. A
     * server entry with id 0 adds a second list entry and replaces the default's name.
     */
    public static void loadRecapGroups(PublishRecommendationActivity activity, JSONArray data) {
        activity.recapGroups.clear();
        activity.recapGroupNames.clear();
        activity.recapGroups.add(new int[]{0}); // default
        activity.recapGroupNames.put(0, activity.getString(R.string.publish_recap_default));
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                JSONArray g = data.optJSONArray(i);
                if (g == null || g.length() < 2) continue;
                int id = g.optInt(0);
                String name = g.optString(1);
                activity.recapGroups.add(new int[]{id});
                activity.recapGroupNames.put(id, name);
            }
        }
    }

    /**
     * Rebuilds all chips from recapGroups, ending with the add-group chip. Ids with no name in
     * recapGroupNames get no chip. Chip clicks go to PublishRecommendationClickListener2 with code
     * 0 and the group id.
     */
    public final void buildRecapGroupChips() {
        recapFlow.removeAllViews();
        for (int i = 0; i < recapGroups.size(); i++) {
            int id = recapGroups.get(i)[0];
            String name = recapGroupNames.get(id);
            if (name == null) continue;
            TextView chip = new TextView(this);
            chip.setText(name);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            chip.setPadding(dp(16), dp(8), dp(16), dp(8));
            chip.setSingleLine(true);
            boolean selected = (id == selectedRecapGroup);
            chip.setBackgroundResource(selected ? R.drawable.pub_market_btn_selected : R.drawable.pub_market_btn_normal);
            chip.setTextColor(Color.parseColor(selected ? "#3B82F6" : "#666666"));
            chip.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            final int groupId = id;
            chip.setOnClickListener(new PublishRecommendationClickListener2(this, groupId, 0));
            // Only non-default groups get a long-click listener, which receives the id and name.
            // The default chip has none.
            if (groupId != 0) {
                final String chipName = name;
                chip.setOnLongClickListener(new PublishLongClickListener(groupId, this, chipName));
            }
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            chip.setLayoutParams(lp);
            recapFlow.addView(chip);
        }
        // Add "+" chip for creating a new group
        TextView addChip = new TextView(this);
        addChip.setText(getString(R.string.publish_recap_add_group));
        addChip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addChip.setTextColor(Color.parseColor("#999999"));
        addChip.setPadding(dp(16), dp(8), dp(16), dp(8));
        addChip.setBackgroundResource(2131231077);
        addChip.setSingleLine(true);
        // Listener code 4 handles the add-group chip.
        addChip.setOnClickListener(new PublishRecommendationClickListener(this, 4));
        ViewGroup.LayoutParams addLp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addChip.setLayoutParams(addLp);
        recapFlow.addView(addChip);
    }

    /**
     * Appends one odds cell sized from the grid's current column count, so setColumnCount must run
     * first. Width is (screen − 56dp − gaps) / columns. At density 3 on a 1080px screen with 2
     * columns: (1080 − 168 − 24) / 2 = 444px.
     */
    public final void addOddsCell(String marketLabel, String oddsText, final String selectionKey, String dataOdds) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int gridColCount = oddsGrid.getColumnCount();
        int gap = dp(8);
        int availW = dm.widthPixels - dp(56) - (gridColCount - 1) * gap;
        int cellW = availW / gridColCount;

        final FrameLayout cell = new FrameLayout(this);
        cell.setClipChildren(false);
        cell.setClipToPadding(false);

        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER);
        ll.setPadding(dp(8), dp(8), dp(8), dp(8));

        // A rebuild keeps the user's choice when a new cell has the same key. selectedOddsCell
        // then points at the new cell instead of the removed one.
        boolean isSelected = selectionKey.equals(selectedSelection);
        ll.setBackgroundResource(isSelected ? R.drawable.pub_stake_selected : R.drawable.pub_stake_normal);
        if (isSelected) selectedOddsCell = cell;
        // Child order matters: index 0 is this content layout and index 1 the check icon. Inside
        // the layout, index 1 is the odds text. setCellSelected and getSelectedLabel read these
        // positions.
        cell.addView(ll, new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView check = new ImageView(this);
        check.setImageResource(R.drawable.ic_grid_check_round);
        check.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        FrameLayout.LayoutParams ckLp = new FrameLayout.LayoutParams(dp(20), dp(20));
        ckLp.gravity = Gravity.TOP | Gravity.END;
        check.setLayoutParams(ckLp);
        cell.addView(check);

        TextView labelTv = new TextView(this);
        labelTv.setText(marketLabel);
        labelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        labelTv.setTextColor(Color.parseColor("#333333"));
        labelTv.setGravity(Gravity.CENTER);
        ll.addView(labelTv);

        TextView oddsTv = new TextView(this);
        oddsTv.setText(oddsText);
        oddsTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        oddsTv.setTextColor(isSelected ? Color.parseColor("#3B82F6") : Color.parseColor("#999999"));
        oddsTv.setGravity(Gravity.CENTER);
        oddsTv.setTypeface(null, Typeface.BOLD);
        LinearLayout.LayoutParams oddsLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        oddsLp.topMargin = dp(4);
        oddsTv.setLayoutParams(oddsLp);
        ll.addView(oddsTv);

        // The tag holds the odds as a plain number string, or "--". getSelectedLabel returns it in
        // preference to the displayed text.
        cell.setTag(dataOdds);
        // ClickHandler code 6 receives the cell, its selection key, the market label and the odds
        // string.
        cell.setOnClickListener(new ClickHandler(this, cell, selectionKey, marketLabel, dataOdds, 6));

        GridLayout.LayoutParams gp = new GridLayout.LayoutParams();
        gp.width = cellW;
        gp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int actualIdx = oddsGrid.getChildCount();
        // The child count before adding gives this cell's index. The last column gets no right
        // gap. With 3 columns, cells 0 and 1 get 8dp and cell 2 gets 0 because (2+1) % 3 == 0.
        gp.setMargins(0, 0, (actualIdx + 1) % gridColCount == 0 ? 0 : gap, gap);
        cell.setLayoutParams(gp);
        oddsGrid.addView(cell);
    }

    /**
     * Restyles an existing cell in place using the child positions set by addOddsCell. A null cell
     * is ignored, and a cell with fewer than two children gets only the odds text colour changed.
     */
    public static void setCellSelected(FrameLayout cell, boolean selected) {
        if (cell == null) return;
        if (cell.getChildCount() >= 2) {
            View bg = cell.getChildAt(0);
            bg.setBackgroundResource(selected ? R.drawable.pub_stake_selected : R.drawable.pub_stake_normal);
            View check = cell.getChildAt(1);
            check.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
        String textColor = selected ? "#3B82F6" : "#999999";
        // Walk into LinearLayout to find the odds TextView
        LinearLayout ll = null;
        if (cell != null && cell.getChildAt(0) instanceof LinearLayout) {
            ll = (LinearLayout) cell.getChildAt(0);
        }
        if (ll != null && ll.getChildCount() > 1 && ll.getChildAt(1) instanceof TextView) {
            ((TextView) ll.getChildAt(1)).setTextColor(Color.parseColor(textColor));
        }
    }

    /**
     * One wrap-content button per priceOptions entry, at least 40dp wide, with 6dp between
     * buttons. TextSetClickListener mode 1 receives the button's text.
     */
    public final void buildQuickStakeButtons() {
        if (quickStakeRow == null) return;
        quickStakeRow.removeAllViews();
        for (int i = 0; i < priceOptions.length; i++) {
            final int val = priceOptions[i];
            final String text = String.valueOf(val);
            TextView btn = new TextView(this);
            btn.setText(text);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            btn.setTextColor(Color.parseColor("#3B82F6"));
            btn.setGravity(Gravity.CENTER);
            btn.setPadding(dp(4), dp(8), dp(4), dp(8));
            btn.setBackgroundResource(R.drawable.pub_hint_btn_bg);
            btn.setMinWidth(dp(40));
            btn.setOnClickListener(new TextSetClickListener(1, this, text));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i < priceOptions.length - 1) lp.rightMargin = dp(6);
            btn.setLayoutParams(lp);
            quickStakeRow.addView(btn);
        }
    }

    /**
     * Same values as the quick-stake row, but the buttons share the width equally through weight
     * 1, with 4dp gaps. TextSetClickListener mode 0 receives the text.
     */
    public final void buildPriceOptions() {
        if (priceOptionsContainer == null) return;
        priceOptionsContainer.removeAllViews();
        String[] texts = new String[priceOptions.length];
        for (int i = 0; i < priceOptions.length; i++) texts[i] = String.valueOf(priceOptions[i]);
        int gap = dp(4);
        for (int i = 0; i < texts.length; i++) {
            final String txt = texts[i];
            TextView btn = new TextView(this);
            btn.setText(txt);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            btn.setTextColor(Color.parseColor("#3B82F6"));
            btn.setGravity(Gravity.CENTER);
            btn.setPadding(dp(4), dp(8), dp(4), dp(8));
            btn.setBackgroundResource(R.drawable.pub_hint_btn_bg);
            btn.setOnClickListener(new TextSetClickListener(0, this, txt));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            if (i < texts.length - 1) lp.rightMargin = gap;
            btn.setLayoutParams(lp);
            priceOptionsContainer.addView(btn);
        }
    }

    /**
     * options and stakes pair up by index and must have the same length. The option whose value
     * equals selectedStake is drawn selected and stored in selectedStakeView. Clicks go to
     * PublishRecommendationClickListener2 with code 1 and the point value.
     */
    public final void buildStakeOptions(int maxVal, String[] options, int[] stakes) {
        maxStakeValue = maxVal;
        stakeOptionsContainer.removeAllViews();
        int gap = dp(8);

        // Reset rank hint
        if (rankHintLabel != null) {
            // The rank hint is hidden on every rebuild; updateStakeHint decides whether to show it
            // again.
            rankHintLabel.setVisibility(View.GONE);
        }

        // Build stake options in a row (4 options)
        for (int i = 0; i < stakes.length; i++) {
            final int pts = stakes[i];
            TextView btn = new TextView(this);
            btn.setText(options[i]);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            btn.setGravity(Gravity.CENTER);
            btn.setPadding(0, dp(10), 0, dp(10));
            boolean sel = (pts == selectedStake);
            btn.setBackgroundResource(sel ? R.drawable.pub_stake_selected : R.drawable.pub_stake_normal);
            btn.setTextColor(Color.parseColor(sel ? "#3B82F6" : "#666666"));
            if (sel) { btn.setTypeface(null, Typeface.BOLD); selectedStakeView = btn; }
            btn.setOnClickListener(new PublishRecommendationClickListener2(this, pts, 1));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            if (i < stakes.length - 1) lp.rightMargin = gap;
            btn.setLayoutParams(lp);
            stakeOptionsContainer.addView(btn);
        }
    }

    /**
     * Hours and minutes come from integer division, so leftover seconds are dropped. For example,
     * 5,430,000 ms is 90 whole minutes, shown as 1 hour 30 minutes; 59,999 ms shows as 0 and 0.
     */
    public final void startCountdown(long millisUntilMatch, String startTimeStr) {
        String text = getString(R.string.publish_countdown_fmt,
            (int)(millisUntilMatch / 60000 / 60),
            (int)((millisUntilMatch / 60000) % 60),
            startTimeStr);
        countdownLabel.setText(text);
    }

    // ===== Helpers =====

    public final int dp(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 5dp at density 1.5 is 7.5 +
        // 0.5 = 8px.
        float d = getResources().getDisplayMetrics().density;
        return (int)(dp * d + 0.5f);
    }

    /**
     * Format odds value: if it has only 2 decimal places, show as-is (e.g. "1.55");
     * if it has 3 decimal places, show with 3 (e.g. "2.075").
     */
    public static String formatOdds(double value) {
        String s = String.format("%.3f", value);
        // "1.550" ends in zero, so 1.55 shows as "1.55". 2.075 keeps "2.075". 2.0 becomes "2.00".
        if (s.endsWith("0")) {
            return String.format("%.2f", value);
        }
        return s;
    }

    /**
     * Format a number: integer as "1", non-integer as "1.5".
     */
    public static String formatNumber(double value) {
        long longVal = (long) value;
        // The cast check detects whole numbers, so 2.0 gives "2" instead of "2.0" and 1.5 gives
        // "1.5". These strings become the odds cells' data values.
        if (value == longVal) {
            return String.valueOf(longVal);
        }
        return String.valueOf(value);
    }

    /**
     * Format a number for handicap display: integer with sign (e.g. "+2", "-1", "0"),
     * non-integer with sign (e.g. "+1.5", "-0.5").
     */
    public static String formatSignedNumber(double value) {
        // Zero returns "0" with no sign. Positive values get a "+" (2.0 gives "+2"), and negative
        // values keep the minus from String.valueOf (-0.5 gives "-0.5").
        if (value == 0.0) {
            return "0";
        }
        String s;
        long longVal = (long) value;
        if (value == longVal) {
            s = String.valueOf(longVal);
        } else {
            s = String.valueOf(value);
        }
        if (value > 0) {
            return "+" + s;
        }
        return s;
    }

    /**
     * Format a handicap value for display.
     * This method negates the value and formats with a leading "+" when positive.
     * Examples: "1" -> "-1", "-1/1.5" -> "+1/-1.5" (split form)
     */
    public static String formatHandicap(String raw) {
        // Null, empty and "--" are returned unchanged, so the fallback "--" line shows as is.
        if (raw == null || raw.equals("--") || raw.isEmpty()) return raw;
        try {
            double serverLine = Double.parseDouble(raw);
            if (serverLine == 0) return "0";
            // The server line is negated for the other side: "0.5" gives "-0.5" and "-1" gives
            // "+1".
            double appLine = -serverLine;
            if (appLine == (long) appLine) {
                long intLine = (long) appLine;
                String s = String.valueOf(intLine);
                return appLine > 0 ? "+" + s : s;
            }
            String s = String.valueOf(appLine);
            return appLine > 0 ? "+" + s : s;
        } catch (NumberFormatException e1) {
            try {
                // Split lines are negated part by part: "-0.5/-1" gives "+0.5/+1". Anything
                // without exactly two numeric parts is returned unchanged.
                String[] parts = raw.split("/");
                if (parts.length == 2) {
                    double s1 = Double.parseDouble(parts[0].trim());
                    double s2 = Double.parseDouble(parts[1].trim());
                    return formatSignedNumber(-s1) + "/" + formatSignedNumber(-s2);
                }
                return raw;
            } catch (Exception e2) {
                return raw;
            }
        }
    }

    /**
     * Returns the line for the current market and period, or "" when it is missing. Card ignores
     * the period, and spf and btts have no line.
     */
    public final String getSelectedLine() {
        String line;
        switch (selectedMarket) {
            case "ah":
                line = selectedPeriod == 1 ? ahHalfLine : ahLine;
                return line != null ? line : "";
            case "ou":
                line = selectedPeriod == 1 ? ouHalfLine : ouLine;
                return line != null ? line : "";
            case "card": return cardLine != null ? cardLine : "";
            case "corner":
                line = selectedPeriod == 1 ? cornerHalfLine : cornerLine;
                return line != null ? line : "";
            default: return "";
        }
    }

    /**
     * Returns the selected cell's data tag, e.g. "1.9". Falls back to the odds text, and returns
     * "0" when no cell is selected.
     */
    public final String getSelectedLabel() {
        if (selectedOddsCell != null && selectedOddsCell.getTag() instanceof String) {
            return (String) selectedOddsCell.getTag();
        }
        if (selectedOddsCell != null && selectedOddsCell.getChildCount() > 0
            && selectedOddsCell.getChildAt(0) instanceof LinearLayout) {
            LinearLayout ll = (LinearLayout) selectedOddsCell.getChildAt(0);
            if (ll.getChildCount() > 1 && ll.getChildAt(1) instanceof TextView) {
                return ((TextView) ll.getChildAt(1)).getText().toString();
            }
        }
        return "0";
    }

    /**
     * Get the outcome key of the selection, without the "half_" prefix or "_half" suffix.
     * e.g. "half_home_win" -> "win", "ah_home" -> "home"
     */
    public final String getOutcomeKey() {
        String label = selectedSelection;
        // Both the prefix and the suffix are removed when present. "corner_over_half" becomes
        // "corner_over" and then maps to "over"; an unknown key is returned with only those parts
        // removed.
        if (label.startsWith("half_")) label = label.substring(5);
        if (label.endsWith("_half")) label = label.substring(0, label.length() - 5);

        switch (label) {
            case "home_win":    return "win";
            case "away_win":    return "lose";
            case "draw":        return "draw";
            case "over":        return "over";
            case "under":       return "under";
            case "ah_home":     return "home";
            case "ah_away":     return "away";
            case "card_over":   return "over";
            case "card_under":  return "under";
            case "corner_over":  return "over";
            case "corner_under": return "under";
            case "btts_yes":    return "yes";
            case "btts_no":     return "no";
            case "win":         return "win";
            case "lose":        return "lose";
            default:            return label;
        }
    }

    /**
     * Maps the market to its server key and adds "_half" for period 1: ah in the first half gives
     * "handicap_half". btts returns before the suffix step, so it has no half variant.
     */
    public final String getMarketKey() {
        String m;
        switch (selectedMarket) {
            case "spf":  m = "odds"; break;
            case "ah":   m = "handicap"; break;
            case "ou":   m = "handicap_goal"; break;
            case "card": m = "handicap_card"; break;
            case "corner":   m = "handicap_corner"; break;
            case "btts": return "btts";
            default:    m = selectedMarket; break;
        }
        if (selectedPeriod == 1) m += "_half";
        return m;
    }

    /**
     * Restyles the old cell before dropping the reference, then clears the selection strings.
     * updateSubmitState dims the submit button.
     */
    public final void resetSelection() {
        if (selectedOddsCell != null) {
            setCellSelected(selectedOddsCell, false);
        }
        selectedOddsCell = null;
        selectedSelection = "";
        selectedLine = "";
        selectedExtra = "";
        updateSubmitState();
    }

    /**
     * Selecting the current period again does nothing, so the user's choice survives. Otherwise it
     * resets the selection while the old cell still exists, then rebuilds the grid for the new
     * period.
     */
    public final void setPeriod(int period) {
        if (period == selectedPeriod) return;
        selectedPeriod = period;
        updateTabStyles(period);
        resetSelection();
        rebuildOddsGrid();
    }

    public final void updateTabStyles(int period) {
        TextView[] tabs = {tabOne, tabTwo, tabThree};
        for (int i = 0; i < 3; i++) {
            // Hidden tabs are skipped, so tab three keeps its style while it is gone. The selected
            // tab is the one whose index equals the period.
            if (tabs[i] == null || tabs[i].getVisibility() == View.GONE) continue;
            boolean sel = (i == period);
            tabs[i].setBackgroundResource(sel ? R.drawable.pub_tab_selected : android.R.color.transparent);
            tabs[i].setTextColor(Color.parseColor(sel ? "#333333" : "#888888"));
            tabs[i].setTypeface(null, sel ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /**
     * Clears the grid and adds the cells for selectedMarket: three columns for spf, two for every
     * other market. Parsed odds are used only when hasOdds is true and the array exists. Otherwise
     * full-time cells show match fields, and first-half cells show "--".
     */
    public final void rebuildOddsGrid() {
        oddsGrid.removeAllViews();

        switch (selectedMarket) {
            case "ah":
                oddsGrid.setColumnCount(2);
                {
                    // In the first half the odds fall back to the full-time array when no half
                    // array exists, but the line still comes from ahHalfLine, which shows "--"
                    // when null.
                    double[] odds = (selectedPeriod == 1 && ahHalfOdds != null) ? ahHalfOdds : ahOdds;
                    String line = (selectedPeriod == 1) ? ahHalfLine : ahLine;
                    if (hasOdds && odds != null) {
                        String effLine = (line != null) ? line : "--";
                        // The home label shows the line as given and the away label shows it
                        // negated. A line of "-0.5" shows "-0.5" for home and "+0.5" for away.
                        String awayLabel = getString(R.string.publish_handicap_away_fmt, formatHandicap(effLine));
                        oddsNoteLabel.setVisibility(View.GONE);
                        addOddsCell(getString(R.string.publish_handicap_home_fmt, effLine), formatOdds(odds[0]), "ah_home", formatNumber(odds[0]));
                        addOddsCell(awayLabel, formatOdds(odds[1]), "ah_away", formatNumber(odds[1]));
                    } else {
                        // The match's stored handicap is used only for full time; first-half
                        // fallbacks show "--".
                        String line2 = (selectedPeriod == 0 && match.getHandicap() != null) ? match.getHandicap() : "--";
                        String awayLabel = getString(R.string.publish_handicap_away_fmt, formatHandicap(line2));
                        oddsNoteLabel.setVisibility(View.GONE);
                        addOddsCell(getString(R.string.publish_handicap_home_fmt, line2), "--", "ah_home", "--");
                        addOddsCell(awayLabel, "--", "ah_away", "--");
                    }
                }
                break;

            case "ou":
                oddsGrid.setColumnCount(2);
                {
                    double[] odds = (selectedPeriod == 1 && ouHalfOdds != null) ? ouHalfOdds : ouOdds;
                    String line = (selectedPeriod == 1) ? ouHalfLine : ouLine;
                    if (hasOdds && odds != null) {
                        String effLine = (line != null) ? line : "--";
                        oddsNoteLabel.setVisibility(View.GONE);
                        addOddsCell(getString(R.string.publish_ou_over_fmt, effLine), formatOdds(odds[0]), "over", formatNumber(odds[0]));
                        addOddsCell(getString(R.string.publish_ou_under_fmt, effLine), formatOdds(odds[1]), "under", formatNumber(odds[1]));
                    } else {
                        String line2 = (selectedPeriod == 0 && match.getGoal_line() != null) ? match.getGoal_line() : "--";
                        oddsNoteLabel.setVisibility(View.GONE);
                        addOddsCell(getString(R.string.publish_ou_over_fmt, line2), "--", "over", "--");
                        addOddsCell(getString(R.string.publish_ou_under_fmt, line2), "--", "under", "--");
                    }
                }
                break;

            case "spf":
                oddsGrid.setColumnCount(3);
                oddsNoteLabel.setVisibility(View.GONE);
                {
                    double[] odds = (selectedPeriod == 1 && spfHalfOdds != null) ? spfHalfOdds : spfOdds;
                    if (hasOdds && odds != null) {
                        addOddsCell(getString(R.string.publish_outcome_home_win), formatOdds(odds[0]), "home_win", formatNumber(odds[0]));
                        addOddsCell(getString(R.string.publish_outcome_draw), formatOdds(odds[1]), "draw", formatNumber(odds[1]));
                        addOddsCell(getString(R.string.publish_outcome_away_win), formatOdds(odds[2]), "away_win", formatNumber(odds[2]));
                    } else {
                        String h, d, a;
                        if (selectedPeriod == 0) {
                            // A preOdds list with at least three entries is preferred over the
                            // single win/draw/lose fields. Null entries show as "--", and the
                            // displayed text also becomes the cell's data value.
                            java.util.List<String> preOdds = match.getPreOdds();
                            if (preOdds != null && preOdds.size() >= 3) {
                                h = preOdds.get(0) != null ? preOdds.get(0) : "--";
                                d = preOdds.get(1) != null ? preOdds.get(1) : "--";
                                a = preOdds.get(2) != null ? preOdds.get(2) : "--";
                            } else {
                                h = match.getWin_odds() != null ? match.getWin_odds() : "--";
                                d = match.getDraw_odds() != null ? match.getDraw_odds() : "--";
                                a = match.getLose_odds() != null ? match.getLose_odds() : "--";
                            }
                        } else {
                            h = d = a = "--";
                        }
                        addOddsCell(getString(R.string.publish_outcome_home_win), h, "home_win", h);
                        addOddsCell(getString(R.string.publish_outcome_draw), d, "draw", d);
                        addOddsCell(getString(R.string.publish_outcome_away_win), a, "away_win", a);
                    }
                }
                break;

            case "btts":
                oddsGrid.setColumnCount(2);
                oddsNoteLabel.setVisibility(View.GONE);
                // Both-teams-to-score has no first-half variant, so selectedPeriod does not change
                // which odds are shown.
                if (hasOdds && bttsOdds != null) {
                    addOddsCell(getString(R.string.publish_btts_yes), formatOdds(bttsOdds[0]), "btts_yes", formatNumber(bttsOdds[0]));
                    addOddsCell(getString(R.string.publish_btts_no), formatOdds(bttsOdds[1]), "btts_no", formatNumber(bttsOdds[1]));
                } else {
                    addOddsCell(getString(R.string.publish_btts_yes), "--", "btts_yes", "--");
                    addOddsCell(getString(R.string.publish_btts_no), "--", "btts_no", "--");
                }
                break;

            case "corner":
                // Corner market, same over/under layout as goals
                oddsGrid.setColumnCount(2);
                {
                    double[] cOdds = (selectedPeriod == 1 && cornerHalfOdds != null) ? cornerHalfOdds : cornerOdds;
                    String line = (selectedPeriod == 1) ? cornerHalfLine : cornerLine;
                    if (hasOdds && cOdds != null) {
                        String effectiveLine = (line != null) ? line : "--";
                        oddsNoteLabel.setVisibility(View.GONE);
                        addOddsCell(getString(R.string.publish_ou_over_fmt, effectiveLine), formatOdds(cOdds[0]), "corner_over", formatNumber(cOdds[0]));
                        addOddsCell(getString(R.string.publish_ou_under_fmt, effectiveLine), formatOdds(cOdds[1]), "corner_under", formatNumber(cOdds[1]));
                    } else {
                        String line2 = (selectedPeriod == 0 && match.getCorner_line() != null) ? match.getCorner_line() : "--";
                        oddsNoteLabel.setVisibility(View.GONE);
                        addOddsCell(getString(R.string.publish_ou_over_fmt, line2), "--", "corner_over", "--");
                        addOddsCell(getString(R.string.publish_ou_under_fmt, line2), "--", "corner_under", "--");
                    }
                }
                break;

            case "card":
                oddsGrid.setColumnCount(2);
                if (hasOdds && cardOdds != null) {
                    String effectiveLine = (cardLine != null) ? cardLine : "--";
                    oddsNoteLabel.setText(getString(R.string.publish_ou_note_fmt, effectiveLine));
                    oddsNoteLabel.setVisibility(View.GONE);
                    addOddsCell(getString(R.string.publish_ou_over_fmt, effectiveLine), formatOdds(cardOdds[0]), "card_over", formatNumber(cardOdds[0]));
                    addOddsCell(getString(R.string.publish_ou_under_fmt, effectiveLine), formatOdds(cardOdds[1]), "card_under", formatNumber(cardOdds[1]));
                } else {
                    oddsNoteLabel.setVisibility(View.GONE);
                    // Without parsed odds, card cells use fixed prefix labels with no line.
                    addOddsCell(getString(R.string.publish_card_over_prefix), "--", "card_over", "--");
                    addOddsCell(getString(R.string.publish_card_under_prefix), "--", "card_under", "--");
                }
                break;
        }
    }

    /**
     * Marks each market available when its full-time odds array exists and hides unavailable
     * cells. Keys without a matching case stay unavailable. If the current market becomes
     * unavailable, selectMarket switches to the first available item in list order. If none is
     * available, the selection is left as it is.
     */
    public final void updateMarketAvailability() {
        for (ImageItem m : marketItems) {
            boolean hasMarketOdds = false;
            switch (m.key) {
                case "spf":  hasMarketOdds = spfOdds != null; break;
                case "ah":   hasMarketOdds = ahOdds != null; break;
                case "ou":   hasMarketOdds = ouOdds != null; break;
                case "corner":   hasMarketOdds = cornerOdds != null; break;
                case "card": hasMarketOdds = cardOdds != null; break;
                case "btts": hasMarketOdds = bttsOdds != null; break;
            }
            m.available = hasMarketOdds;
            if (m.frame != null)
                m.frame.setVisibility(hasMarketOdds ? View.VISIBLE : View.GONE);
        }
        // If the current selected market is no longer available, pick the first available one
        ImageItem current = null;
        for (ImageItem m : marketItems) {
            if (m.key.equals(selectedMarket)) {
                current = m;
                break;
            }
        }
        if (current != null && !current.available) {
            for (ImageItem m : marketItems) {
                if (m.available) {
                    // selectMarket resets the period and selection and rebuilds the grid itself.
                    selectMarket(m.key);
                    return;
                }
            }
        }
    }

    /**
     * Zero points hides both hints. Otherwise the allowed stake is points × maxStakeValue / 100.
     * With 55 points and 70 this is 38.5, shown as "38.5"; with 100 points it is 70.0, shown as
     * "70". Users with no rank counter above zero see the rank hint and are moved back to the
     * no-stake option.
     */
    public final void updateStakeHint(int points) {
        if (points == 0) {
            stakeHintLabel.setVisibility(View.GONE);
            rankHintLabel.setVisibility(View.GONE);
            return;
        }
        double maxStake = points * maxStakeValue / 100.0;
        String maxStr = (maxStake == (int) maxStake)
                ? String.valueOf((int) maxStake) : String.format("%.1f", maxStake);
        stakeHintLabel.setText(getString(R.string.publish_stake_hint_fmt, maxStr, maxStakeValue));
        stakeHintLabel.setVisibility(View.VISIBLE);

        // Check if user has ranking privileges — if so, hide the rank hint
        SharedPreferences prefs = (SharedPreferences) UserProfileHolder.getInstance().payload;
        // A missing key reads as -1, so a user with none of the five counters stored counts as
        // unranked.
        int streak = prefs.getInt("rank_streak", -1);
        int hit = prefs.getInt("rank_hit", -1);
        int weekly = prefs.getInt("rank_weekly", -1);
        int monthly = prefs.getInt("rank_monthly", -1);
        int quarterly = prefs.getInt("rank_quarterly", -1);
        boolean isRanked = streak > 0 || hit > 0 || weekly > 0 || monthly > 0 || quarterly > 0;
        if (!isRanked) {
            rankHintLabel.setVisibility(View.VISIBLE);
        } else {
            rankHintLabel.setVisibility(View.GONE);
        }

        if (!isRanked) {
            // Child 0 of the stake row is the value-0 option built first in onCreate, so selecting
            // it matches selectedStake being set to 0.
            selectedStake = 0;
            // Deselect current
            if (selectedStakeView != null) {
                selectedStakeView.setBackgroundResource(R.drawable.pub_stake_normal);
                ((TextView) selectedStakeView).setTextColor(Color.parseColor("#666666"));
                ((TextView) selectedStakeView).setTypeface(null, Typeface.NORMAL);
            }
            // Force-select the first option (no stake)
            if (stakeOptionsContainer.getChildCount() > 0) {
                View first = stakeOptionsContainer.getChildAt(0);
                first.setBackgroundResource(R.drawable.pub_stake_selected);
                ((TextView) first).setTextColor(Color.parseColor("#3B82F6"));
                ((TextView) first).setTypeface(null, Typeface.BOLD);
                selectedStakeView = first;
            }
        }
    }

    /**
     * Submit is enabled exactly when an odds cell is chosen. Without a choice the button is drawn
     * at 40% opacity.
     */
    public final void updateSubmitState() {
        boolean shouldEnable = !selectedSelection.isEmpty();
        canSubmit = shouldEnable;
        submitButton.setAlpha(shouldEnable ? 1f : 0.4f);
    }

    /**
     * The float is truncated toward zero (12.9 gives 12), stored in the profile holder, then shown
     * in the points label if it exists.
     */
    public static void updatePoints(PublishRecommendationActivity activity, float points) {
        int value = (int) points;
        UserProfileHolder.getInstance().setUserPoints(value);
        TextView label = activity.pointsLabel;
        if (label != null) {
            label.setText(activity.getString(R.string.publish_my_points_fmt, value));
        }
    }

    /**
     * Sets the label and the enabled background. updateSubmitState then recomputes canSubmit from
     * the current selection, replacing the true set here.
     */
    public static void enableSubmit(PublishRecommendationActivity activity) {
        activity.canSubmit = true;
        activity.submitLabel.setText(activity.getString(R.string.publish_submit));
        activity.submitButton.setBackground(activity.getDrawable(R.drawable.pub_submit_enabled));
        activity.updateSubmitState();
    }

    /**
     * Same steps as enableSubmit with the disabled background. The final updateSubmitState call
     * decides canSubmit from the selection.
     */
    public static void disableSubmit(PublishRecommendationActivity activity) {
        activity.canSubmit = true;
        activity.submitLabel.setText(activity.getString(R.string.publish_submit));
        activity.submitButton.setBackground(activity.getDrawable(R.drawable.pub_submit_disabled));
        activity.updateSubmitState();
    }

    /**
     * Starts four Konfetti bursts from the centre of the confetti view, all at angle 270 with a
     * 3000 ms lifetime. They differ in spread (45, 10, 120, 10 degrees), speed range and particle
     * count (30, 10, 40, 10 over 100 ms), about 90 pieces in total.
     */
    public static void setupConfetti(PublishRecommendationActivity activity) {
        List<Integer> colorList = Arrays.asList(
                0xFCE18A, 0xFF726D, 0xF4306D, 0xB48DEF, 0x3B82F6, 0x22C55E, 0xFFA500);
        List<nl.dionsegijn.konfetti.core.models.Shape> shapeList = Arrays.asList(
                new nl.dionsegijn.konfetti.core.models.Shape[]{nl.dionsegijn.konfetti.core.models.Shape.Square.INSTANCE, nl.dionsegijn.konfetti.core.models.Shape.Circle.INSTANCE});
        List<nl.dionsegijn.konfetti.core.models.Size> sizeList = Arrays.asList(
                new nl.dionsegijn.konfetti.core.models.Size(6, 4.0f, 0.2f),
                new nl.dionsegijn.konfetti.core.models.Size(8, 5.0f, 0.2f),
                new nl.dionsegijn.konfetti.core.models.Size(10, 6.0f, 0.2f));
        TimeUnit unit = TimeUnit.MILLISECONDS;

        nl.dionsegijn.konfetti.core.emitter.EmitterConfig emitter1 = new nl.dionsegijn.konfetti.core.emitter.Emitter(100L, unit).max(30);
        nl.dionsegijn.konfetti.core.Party party1 = new nl.dionsegijn.konfetti.core.Party(270, 45, 30f, 50f, 0.9f, sizeList, colorList, shapeList,
                3000L, true, new nl.dionsegijn.konfetti.core.Position.Relative(0.5, 0.5), 0, new nl.dionsegijn.konfetti.core.Rotation(true, 1.0f, 0.5f, 8.0f, 1.5f), emitter1);

        nl.dionsegijn.konfetti.core.emitter.EmitterConfig emitter2 = new nl.dionsegijn.konfetti.core.emitter.Emitter(100L, unit).max(10);
        nl.dionsegijn.konfetti.core.Party party2 = new nl.dionsegijn.konfetti.core.Party(270, 10, 55f, 65f, 0.9f, sizeList, colorList, shapeList,
                3000L, true, new nl.dionsegijn.konfetti.core.Position.Relative(0.5, 0.5), 0, new nl.dionsegijn.konfetti.core.Rotation(true, 1.0f, 0.5f, 8.0f, 1.5f), emitter2);

        nl.dionsegijn.konfetti.core.emitter.EmitterConfig emitter3 = new nl.dionsegijn.konfetti.core.emitter.Emitter(100L, unit).max(40);
        nl.dionsegijn.konfetti.core.Party party3 = new nl.dionsegijn.konfetti.core.Party(270, 120, 50f, 60f, 0.9f, sizeList, colorList, shapeList,
                3000L, true, new nl.dionsegijn.konfetti.core.Position.Relative(0.5, 0.5), 0, new nl.dionsegijn.konfetti.core.Rotation(true, 1.0f, 0.5f, 8.0f, 1.5f), emitter3);

        nl.dionsegijn.konfetti.core.emitter.EmitterConfig emitter4 = new nl.dionsegijn.konfetti.core.emitter.Emitter(100L, unit).max(10);
        nl.dionsegijn.konfetti.core.Party party4 = new nl.dionsegijn.konfetti.core.Party(270, 10, 65f, 80f, 0.9f, sizeList, colorList, shapeList,
                3000L, true, new nl.dionsegijn.konfetti.core.Position.Relative(0.5, 0.5), 0, new nl.dionsegijn.konfetti.core.Rotation(true, 1.0f, 0.5f, 8.0f, 1.5f), emitter4);

        activity.confettiView.start(new nl.dionsegijn.konfetti.core.Party[]{party1, party2, party3, party4});
    }

    /**
     * Choosing the current market again does nothing. Otherwise it sets the new market, resets the
     * period to full time, restyles every market cell and tab, clears the selection and rebuilds
     * the odds grid, in that order.
     */
    public final void selectMarket(final String key) {
        if (key.equals(selectedMarket)) return;
        selectedMarket = key;
        selectedPeriod = 0;

        for (ImageItem mi : marketItems) {
            if (mi.frame == null) continue;
            boolean sel = mi.key.equals(selectedMarket);
            mi.frame.setBackgroundResource(sel ? R.drawable.pub_grid_cell_selected : R.drawable.pub_grid_cell_normal);
            mi.image.setVisibility(sel ? View.VISIBLE : View.INVISIBLE);
            // Update label color
            if (mi.frame != null) {
                // Child 0 of each market cell is its title label, as built in onCreate.
                View child = mi.frame.getChildAt(0);
                if (child instanceof TextView) {
                    ((TextView) child).setTextColor(Color.parseColor(sel ? "#3B82F6" : "#666666"));
                }
            }
        }

        // Hide the third tab
        if (tabThree != null) tabThree.setVisibility(View.GONE);

        updateTabStyles(0);
        resetSelection();
        rebuildOddsGrid();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focusedView = getCurrentFocus();
            if (focusedView instanceof EditText) {
                android.graphics.Rect outRect = new android.graphics.Rect();
                // getGlobalVisibleRect and getRawX/getRawY both use screen coordinates, so the
                // containment test compares like with like.
                focusedView.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    focusedView.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onBeginTask(String type) {}

    @Override
    public final boolean onHttpTaskError(Exception error, String type, String url) {
        // Failures of the odds and tag requests are only logged; the screen keeps its fallback
        // odds and any cached tags. Returns true for these two types and false for any other.
        if ("http_pre_latest_odds".equals(type) || "http_usertip_tags".equals(type)) {
            Log.e("corner_debug", type + " fetch failed: " + url, error);
            return true;
        }
        return false;
    }

    @Override
    public final void onHttpTaskSuccess(String responseBody, String type) {
        try {
            JSONObject json = new JSONObject(responseBody);
            // Any response without success == 1 is dropped for both request types.
            if (json.optInt("success", 0) != 1) return;

            if ("http_pre_latest_odds".equals(type)) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    // The arrays are parsed first, because updateMarketAvailability reads them.
                    // hasOdds is set before the rebuild so the grid uses the parsed values.
                    applyOddsJson(data);
                    hasOdds = true;
                    updateMarketAvailability();
                    rebuildOddsGrid();
                    return;
                }
            }

            if ("http_usertip_tags".equals(type)) {
                JSONArray tagData = json.optJSONArray("data");
                if (tagData != null) {
                    // The fresh list and its time are cached, restarting the seven-day window used
                    // in onCreate.
                    SharedPreferences prefs = getSharedPreferences("tip_tags_cache", 0);
                    prefs.edit()
                            .putString("tip_tags_json", tagData.toString())
                            .putLong("tip_tags_timestamp", System.currentTimeMillis())
                            .apply();
                    // The container and the three view lists are cleared before rebuilding,
                    // because buildTagGroups only appends and rows from the cache may already be
                    // shown. selectedTagSet is kept, so chosen tags stay highlighted.
                    tagsContainer.removeAllViews();
                    tagScrollViews.clear();
                    tagFlowLayouts.clear();
                    tagViews.clear();
                    loadTagGroups(tagData);
                    buildTagGroups();
                    return;
                }
            }
        } catch (Exception e) {
            // A body that fails to parse, or an error while rebuilding, is logged and the current
            // screen is left as it is.
            Log.e("corner_debug", "Error parsing " + type + ": " + e.getMessage(), e);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep updating the label after the activity is
        // destroyed.
        if (countdownTimer != null) countdownTimer.cancel();
    }
}
