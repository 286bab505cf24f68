/*
 * Shows one match. onCreate looks the match up in MultiTypeHolder by the match_id extra, or builds
 * and stores a stub from the extras. It then wires the header buttons, publish panel and unlock
 * bar, and posts the pager setup and the first poll on a main-looper handler. Responses to
 * "http_match_detail" are parsed on the background callback into pendingMatch; the main-thread
 * callback then swaps it into match and calls bindMatch. bindMatch redraws the header, pushes the
 * match into MatchLiveData for the pages, and recomputes the access flags from the user type and
 * the match's unlock state. Unlock, alert-count, comment and expert requests go through
 * NetworkTaskManager.
 */
package com.zenlanor.sports.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.alerts.AccountSecurityHolder;
import app.alerts.ActivityCallbackInterface;
import app.alerts.DialogClickListener;
import app.alerts.MultiTypeHolder;
import app.alerts.SportsHelper;
import app.feature.MiscActionDelegate;
import app.http.NetworkTaskManager;
import app.http.TaskRunnable;
import app.listeners.AppBarOffsetListener;
import app.listeners.MatchDetailCallback2;
import app.listeners.MatchDetailClickListener;
import app.listeners.MatchDetailClickListener2;
import app.listeners.MatchDetailClickListener3;
import app.listeners.MatchDetailRunnable;
import app.listeners.MatchUnlockResponseHandler;
import app.match.ui.MatchDetailPagerAdapter;
import app.prefs.UserProfileHolder;
import app.ui.HttpResultHandler;
import app.ui.handlers.Callback;
import app.viewmodel.MatchLiveData;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.MatchEvent;
import com.zenlanor.sports.R;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Match detail screen: a collapsing header with the score and a pager of live, history, odds, tips,
 * bets, chat and notes pages. The match is polled by MatchDetailRunnable mode 0 and parsed here.
 */
public class MatchDetailActivity extends AppCompatActivity implements HttpTaskDelegate, ActivityCallbackInterface {

    public static int defaultValue;
    public static int DEFAULT_FLAG;
    public static int DEFAULT_STATE;
    public static int DEFAULT_TAB;
    public static int DEFAULT_VALUE;
    public static int detailFlag;
    /** Number of live detail screens; ActivityLifecycleTracker and the alert bell read it. */
    public static int instanceCount;

    /**
     * Replaced by each parsed poll, which is also stored in MultiTypeHolder under its id, so other
     * screens see the same object.
     */
    public Match match;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public MatchDetailPagerAdapter pagerAdapter;
    /**
     * Only ever assigned pagerAdapter in this class, in loadPeriodicData and onPageSelected.
     */
    public MatchDetailPagerAdapter tabAdapter;
    public Handler handler;
    /**
     * Modes 0, 1 and 2 of MatchDetailRunnable; all are posted on handler and cleared with it in
     * onDestroy.
     */
    public Runnable refreshRunnable;
    public Runnable periodicRunnable;
    public Runnable countdownRunnable;
    /**
     * Set when the match was built from extras only and again in reload; this class never clears
     * it.
     */
    public boolean forceFullRefresh;
    public TextView countdownView;

    // Collapsing header
    public AppBarLayout appBarLayout;
    public View collapsingView;
    public View collapsedTitle;
    public View headerCenter;
    public TextView leagueTitle;
    public View headerInfo;
    public View headerDetail;
    public View parallaxView;
    public View toolbarStart;
    public View toolbarEnd;
    public View toolbarBackground;
    public View overlayStart;
    public View overlayEnd;
    public View overlayExtra;
    public int topInset;
    /**
     * 48 dp in pixels, truncated; for example, a density of 3 gives 144.
     */
    public int toolbarHeight;
    public int statusBarHeight;
    public int actionBarHeight;
    public TextView giftCountView;
    public TextView countBadge;
    public long lastLeagueUpdate;
    /**
     * Starts empty, so a real league name always differs on the first bind; a null league counts
     * as empty.
     */
    public String shownLeague = "";

    // Access flags, all from the user's type and the match unlock state
    public boolean unlocked;
    public boolean aiUnlocked;
    public boolean statsUnlocked;
    public boolean tipsUnlocked;
    public boolean isPremium;
    public boolean isVip;
    public boolean isVipUser;
    public boolean hasFullAccess;
    public boolean fullAccess;
    public boolean limitedMode;
    public boolean showRealData;
    public boolean unlimited;

    // Match state
    public boolean isLiveMode;
    public boolean matchEnded;
    /**
     * True when the match is ended or its status is "full", a wider test than matchEnded.
     */
    public boolean isFinishedMatch;
    public boolean detailShown;
    public boolean detailAnalysisMode;

    // Unlock quota from the unlock status response
    public int freeRemaining;
    public int freeDaily;
    public int coinPrice;
    public int unlockCoinCost;

    /**
     * Read once from preferences in onCreate; after that toggleFollow flips it locally and writes
     * it back.
     */
    public boolean isFollowing;
    public String notice;
    public int alertCount;
    public EditText inputView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the decrement in onDestroy, so each created screen is counted once while it
        // lives.
        instanceCount++;
        setContentView(R.layout.activity_match_detail);
        Intent intent = getIntent();
        String matchId = intent.getStringExtra("match_id");
        // Reusing the shared instance lets the header show the list's data before the first poll
        // returns.
        this.match = MultiTypeHolder.getInstance().getMatch(matchId);
        if (this.match == null) {
            // Opened from a push or a link: start from the extras, the first poll fills the rest.
            this.match = new Match();
            this.match.setId(matchId);
            // A push or link may carry only the id: setHome/setAway reject null.
            String home = intent.getStringExtra("home_team");
            String away = intent.getStringExtra("away_team");
            if (home != null) this.match.setHome(home);
            if (away != null) this.match.setAway(away);
            // May be null; bindMatch treats a null league as empty.
            this.match.setLeague(intent.getStringExtra("league_name"));
            String startTime = intent.getStringExtra("match_start_time");
            if (startTime != null) {
                this.match.setStart_time(startTime);
            }
            // The stub lacks most fields, so the first poll is marked as a full refresh.
            this.forceFullRefresh = true;
            // Stored under its id so later lookups, including the next open of this match, find
            // it.
            MultiTypeHolder.getInstance().putMatch(matchId, this.match);
        }
        // The "data" tab extra opens the screen in analysis mode.
        this.detailAnalysisMode = "data".equals(intent.getStringExtra("tab"));
        this.handler = new Handler(Looper.getMainLooper());
        this.refreshRunnable = new MatchDetailRunnable(this, 0);
        this.periodicRunnable = new MatchDetailRunnable(this, 1);
        this.countdownRunnable = new MatchDetailRunnable(this, 2);

        this.appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        this.collapsingView = findViewById(R.id.collapsingView);
        this.tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        this.viewPager = (ViewPager2) findViewById(R.id.viewPager);
        this.leagueTitle = (TextView) findViewById(R.id.leagueTitle);
        this.collapsedTitle = findViewById(R.id.collapsedTitle);
        this.headerCenter = findViewById(R.id.headerCenter);
        this.headerInfo = findViewById(R.id.headerInfo);
        this.headerDetail = findViewById(R.id.headerDetail);
        this.parallaxView = findViewById(R.id.parallaxView);
        this.toolbarStart = findViewById(R.id.btnBack);
        this.toolbarEnd = findViewById(R.id.btnMore);
        this.toolbarBackground = findViewById(R.id.toolbarBackground);
        this.overlayStart = findViewById(R.id.btnLike);
        this.overlayEnd = findViewById(R.id.btnAlert);
        this.overlayExtra = findViewById(R.id.btnFollow);
        this.countdownView = (TextView) findViewById(R.id.countdownView);
        this.countBadge = (TextView) findViewById(R.id.countBadge);
        this.inputView = (EditText) findViewById(R.id.inputText);
        this.toolbarHeight = (int) (getResources().getDisplayMetrics().density * 48);

        // The back button only finishes the screen.
        this.toolbarStart.setOnClickListener(v -> finish());
        this.leagueTitle.setOnClickListener(new MatchDetailClickListener2(this, 0));
        this.overlayStart.setOnClickListener(new MatchDetailClickListener2(this, 1));
        this.toolbarEnd.setOnClickListener(new MatchDetailClickListener2(this, 2));
        this.overlayExtra.setOnClickListener(new MatchDetailClickListener2(this, 3));
        this.overlayEnd.setOnClickListener(new MatchDetailClickListener2(this, 4));
        findViewById(R.id.unlockBar).setOnClickListener(v -> showUnlockSheet());
        View send = findViewById(R.id.btnSend);
        if (send != null) {
            send.setOnClickListener(v -> submitComment(this.inputView.getText().toString().trim()));
        }

        // Publish panel: while at the edge a tap slides it in, a second tap opens the publish screen;
        // a tap on the dimmed backdrop slides it back.
        View publishPanel = findViewById(R.id.publishPanel);
        View publishBackdrop = findViewById(R.id.publishBackdrop);
        // A one-element array, so the two click listeners and the offset listener share and change
        // one flag.
        boolean[] publishExpanded = {false};
        publishExpanded[0] = true;
        publishPanel.setOnClickListener(new MatchDetailClickListener3(this, publishExpanded, publishBackdrop, null, publishPanel));
        publishBackdrop.setOnClickListener(new MatchDetailClickListener3(this, publishBackdrop, null, publishPanel, publishExpanded));
        // The panel starts out in full view and slides to the edge once the header collapses.
        this.appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this, publishExpanded, publishBackdrop, null, publishPanel));

        // Taken from the locally stored set, not the server.
        this.isFollowing = followedMatches().contains(matchId);
        refreshAccess();
        bindMatch();
        // Pager and tab setup (mode 3), then the first poll.
        this.handler.post(new MatchDetailRunnable(this, 3));
        this.handler.post(this.refreshRunnable);
        requestUnlockStatus();
        requestAlertCount();
        requestExpertStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume, so a login or membership change made on another screen takes
        // effect here.
        refreshAccess();
    }

    @Override
    public void onDestroy() {
        instanceCount--;
        // Drops pending refresh, periodic and countdown posts, so none run after destruction.
        this.handler.removeCallbacksAndMessages(null);
        // Cancels the in-flight poll by its task name.
        NetworkTaskManager.getInstance().cancelJob("http_match_detail");
        super.onDestroy();
    }

    /** Sets the access flags from the user's type; a paid unlock of this match opens the AI parts. */
    public void refreshAccess() {
        UserProfileHolder profile = UserProfileHolder.getProfileInstance();
        boolean premium = profile.isUserTypeTwoOrAbove();
        this.isPremium = premium;
        // Only isVip, aiUnlocked and tipsUnlocked also open through a per-match unlock. For
        // example, a basic user who unlocked this match gets aiUnlocked true but statsUnlocked
        // false.
        this.isVip = premium || this.unlocked;
        this.isVipUser = premium;
        this.hasFullAccess = premium;
        this.fullAccess = premium;
        this.statsUnlocked = premium;
        this.showRealData = premium;
        this.unlimited = premium;
        // OddsConvertFragment reads limitedMode as the member's view: amounts shown, no upsell.
        this.limitedMode = premium;
        this.aiUnlocked = premium || this.unlocked;
        this.tipsUnlocked = premium || this.unlocked;
    }

    /** Fills the header from the current match. */
    public void bindMatch() {
        Match m = this.match;
        if (m == null) {
            return;
        }
        // Live mode means the match type is in-play.
        this.isLiveMode = m.getType() == Match.TYPE_INPLAY;
        this.matchEnded = m.isEnded();
        this.isFinishedMatch = m.isEnded() || "full".equals(m.getStatus());
        this.detailShown = m.isDetailDataLoaded();
        // ORed in, so a later poll that reports the match locked doesn't take back an unlock.
        this.unlocked = this.unlocked || m.isMatchUnlocked();
        // The detail tabs observe the match through the activity's view model.
        new ViewModelProvider(this).get(MatchLiveData.class).matchData.setValue(m);
        ((TextView) findViewById(R.id.home_team_name)).setText(m.getHome());
        ((TextView) findViewById(R.id.away_team_name)).setText(m.getAway());
        TextView score = (TextView) findViewById(R.id.score_view);
        TextView status = (TextView) findViewById(R.id.status_text);
        // Not started: "VS", the start time and a countdown. The countdown is removed before it is
        // posted, so repeated binds keep only one running.
        if (m.isMatchNotStarted()) {
            score.setText("VS");
            status.setText(m.getStartTimeString());
            this.countdownView.setVisibility(View.VISIBLE);
            this.handler.removeCallbacks(this.countdownRunnable);
            this.handler.post(this.countdownRunnable);
        } else {
            // For example, 2 and 1 goals give "2 - 1".
            score.setText(m.getHome_goal() + " - " + m.getAway_goal());
            status.setText(m.getStatusWithAffix());
            this.countdownView.setVisibility(View.GONE);
        }
        TextView half = (TextView) findViewById(R.id.headerDetail);
        half.setText(m.hasHalfTimeScore() ? m.getHalfTimeScoreString() : "");
        // Normalizes null to "" on both sides and sets the text only when the league changes.
        if (!this.shownLeague.equals(m.getLeague() == null ? "" : m.getLeague())) {
            this.shownLeague = m.getLeague() == null ? "" : m.getLeague();
            this.leagueTitle.setText(this.shownLeague);
        }
        this.overlayStart.setSelected(m.is_like());
        this.overlayExtra.setSelected(this.isFollowing);
        RelativeLayout timeline = (RelativeLayout) findViewById(R.id.eventTimeline);
        if (timeline != null) {
            // Posted to the timeline view's queue so it runs after layout, when the view has a
            // width.
            timeline.post(new TaskRunnable(this, this, timeline, m, 6));
        }
        // Recomputes the flags because unlocked may have just turned true.
        refreshAccess();
    }

    /** The collapsed toolbar title: "home score away". */
    public void bindCollapsedTitle() {
        if (this.match == null || !(this.collapsedTitle instanceof TextView)) {
            return;
        }
        // For example "Home 2-1 Away", or "Home VS Away" before kick-off.
        String score = this.match.isMatchNotStarted() ? "VS" : this.match.getHome_goal() + "-" + this.match.getAway_goal();
        ((TextView) this.collapsedTitle).setText(this.match.getHome() + " " + score + " " + this.match.getAway());
    }

    public void refreshMatchInfo() {
        bindMatch();
    }

    public void updateMatchState() {
        bindMatch();
    }

    /** Places a marker per goal/card event along the bar, by its share of the match time. */
    public void drawEventTimeline(MatchDetailActivity context, RelativeLayout layout, Match m) {
        // Cleared first so each redraw replaces the markers instead of stacking them.
        layout.removeAllViews();
        if (m == null || m.events_list == null) {
            return;
        }
        int width = layout.getWidth();
        int size = (int) (context.getResources().getDisplayMetrics().density * 6);
        for (MatchEvent event : m.events_list) {
            View marker = new View(context);
            marker.setBackgroundResource(event.is_home ? R.drawable.timeline_marker_home : R.drawable.timeline_marker_away);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            // Centres the marker on its share of the width, clamped to the bar. With width 600 and
            // size 18: perc 50 gives 291, perc 100 gives 591, clamped to 582, and perc 0 gives -9,
            // clamped to 0. Before layout the width is 0, so every marker lands at 0.
            params.leftMargin = Math.max(0, Math.min(width - size, width * event.perc / 100 - size / 2));
            // Home events sit on the top edge and away events on the bottom edge.
            params.addRule(event.is_home ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
            layout.addView(marker, params);
        }
    }

    /** Work that repeats every 30 s: the unlock state and the alert bell. */
    public void loadPeriodicData() {
        // Only the alert count is requested here.
        this.tabAdapter = this.pagerAdapter;
        requestAlertCount();
    }

    public void onPageSelected(int position) {
        this.tabAdapter = this.pagerAdapter;
        onPageChanged(position);
    }

    /** Shows the input bar only on pages that take text (not on chat and notes). */
    public void onPageChanged(int position) {
        // Ignores calls made before the pager exists and positions outside its tab list.
        if (this.pagerAdapter == null || position < 0 || position >= this.pagerAdapter.tabTypes.size()) {
            return;
        }
        int tabType = (Integer) this.pagerAdapter.tabTypes.get(position);
        View inputBar = findViewById(R.id.inputBar);
        if (inputBar != null) {
            boolean esports = this.match != null && this.match.isEsportsMatch();
            // Tab types 5 and 6 hide the bar, and an esports match hides it on every page.
            inputBar.setVisibility(!esports && tabType != 5 && tabType != 6 ? View.VISIBLE : View.GONE);
            // The 发布推荐 panel sits above the input bar; where the bar is hidden it moves down into
            // the bar's place, below the page's own input row.
            findViewById(R.id.publishPanel).setTranslationY(inputBar.getVisibility() == View.VISIBLE ? 0 : inputBar.getLayoutParams().height);
        }
        // The page loads its data when shown.
        Fragment page = getSupportFragmentManager().findFragmentByTag("f" + this.pagerAdapter.getItemId(position));
        // Only pages that implement Callback are told they are shown.
        if (page instanceof Callback) {
            ((Callback) page).onComplete();
        }
    }

    /** Scrolls the tab strip so the tab at position is in view. */
    public void scrollToTab(int position, int offset) {
        TabLayout.Tab tab = this.tabLayout.getTabAt(position);
        if (tab != null && tab.view != null) {
            // For example, a tab starting at 400 with offset 100 scrolls to 300; the result is
            // never below 0.
            this.tabLayout.smoothScrollTo(Math.max(0, tab.view.getLeft() - offset), 0);
        }
    }

    /** The alert panel reports the number of active alerts for this match when it changes. */
    public void handleSelection(int activeCount) {
        showAlertBellCount(activeCount);
    }

    /** The numeric match id that keys the alert panel (AlertMatchPanel.show2); 0 when there is none. */
    public int getAlertCount() {
        try {
            // Integer.parseInt throws NumberFormatException on a null or non-numeric id, so both
            // give 0.
            return this.match == null ? 0 : Integer.parseInt(this.match.getId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void showAlertBellCount(int count) {
        // Stored even when the badge view is absent from the layout.
        this.alertCount = count;
        TextView badge = (TextView) findViewById(R.id.alertBadge);
        if (badge != null) {
            badge.setText(String.valueOf(count));
            badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public static void updateCount(MatchDetailActivity activity, int count) {
        activity.countBadge.setText(String.valueOf(count));
        activity.countBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /** After the unlock status arrives: flags, and the coin price shown in the unlock sheet. */
    public static void refreshUnlockState(MatchDetailActivity activity) {
        // Copies the coin price for the unlock sheet, then hides the lock bar once the AI parts
        // are open.
        activity.unlockCoinCost = activity.coinPrice;
        activity.refreshAccess();
        View lock = activity.findViewById(R.id.unlockBar);
        if (lock != null) {
            lock.setVisibility(activity.aiUnlocked ? View.GONE : View.VISIBLE);
        }
    }

    /** Moves a header view down by the given inset; factor scales the app bar's share. */
    public static void applyTopOffset(View view, int top, float factor) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            // For example, top 90 with factor 1.5 gives a margin of 60. Layout params are set only
            // on a change, which avoids a relayout on every offset tick.
            int wanted = (int) (top / factor);
            if (margins.topMargin != wanted) {
                margins.topMargin = wanted;
                view.setLayoutParams(margins);
            }
        }
    }

    /** Inserts text at the cursor of the field. */
    public static void insertText(EditText editText, String text) {
        Editable editable = editText.getText();
        // getSelectionStart is -1 with no cursor, so the text then goes at the start; selected
        // text is not replaced.
        int start = Math.max(editText.getSelectionStart(), 0);
        editable.insert(start, text);
    }

    public void applyInput(String text) {
        this.inputView.setText(text);
        // Puts the cursor after the new text.
        this.inputView.setSelection(text.length());
    }

    /** Posts a comment on this match. */
    public void submitComment(String text) {
        // An empty or null text, or no match, sends nothing.
        if (TextUtils.isEmpty(text) || this.match == null) {
            return;
        }
        // The server takes a comment from the user named by "u".
        String url = SportsHelper.buildMatchActionUrl(this.match.getId(), "comment");
        JSONObject body = new JSONObject();
        try {
            body.put("match_id", this.match.getId());
            body.put("content", text);
        } catch (Exception e) {
            return;
        }
        // The field is cleared at once, before the reply; a success shows a toast in
        // onHttpTaskSuccess.
        NetworkTaskManager.getInstance().executeRequestAsync("match_comment", url, "POST", null, body.toString(), this, this, false);
        applyInput("");
    }

    public void toggleLike() {
        if (this.match != null) {
            MiscActionDelegate.toggleFavorite(this.match, this, new MatchDetailCallback2(this));
        }
    }

    /** Following is kept on the device, per match id. */
    public void toggleFollow() {
        if (this.match == null) {
            return;
        }
        // Copied because the set returned by getStringSet must not be changed in place.
        Set<String> ids = new HashSet<>(followedMatches());
        this.isFollowing = !this.isFollowing;
        if (this.isFollowing) {
            ids.add(this.match.getId());
        } else {
            ids.remove(this.match.getId());
        }
        // Mode 0 is MODE_PRIVATE.
        getSharedPreferences("followed_matches", 0).edit().putStringSet("ids", ids).apply();
        this.overlayExtra.setSelected(this.isFollowing);
        Toast.makeText(this, this.isFollowing ? R.string.follow_match : R.string.unfollow_match, Toast.LENGTH_SHORT).show();
    }

    private Set<String> followedMatches() {
        SharedPreferences prefs = getSharedPreferences("followed_matches", 0);
        // An empty set when nothing has been followed yet.
        return prefs.getStringSet("ids", new HashSet<>());
    }

    /** Asks before a "level" or "coin" unlock; the confirm button sends it (DialogClickListener 5). */
    public void requestUnlock(String kind, String message) {
        // Logged-out users get a toast and no dialog.
        if (!UserProfileHolder.getProfileInstance().isLoggedIn()) {
            Toast.makeText(this, getString(R.string.login_required), Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogClickListener(this, 5, kind))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /** The unlock choices of the locked bar: by level, by coins, or the level benefits. */
    public void showUnlockSheet() {
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_match_unlock, null);
        // Listener modes 0, 1 and 2 are the level, coin and level-benefit entries; each also gets
        // the sheet.
        view.findViewById(R.id.unlock_sheet_level).setOnClickListener(new MatchDetailClickListener(this, sheet, 0));
        view.findViewById(R.id.unlock_sheet_coin).setOnClickListener(new MatchDetailClickListener(this, sheet, 1));
        view.findViewById(R.id.unlock_sheet_levels).setOnClickListener(new MatchDetailClickListener(this, sheet, 2));
        sheet.setContentView(view);
        sheet.show();
    }

    /** Shows the stats page of the pager (the "data analysis" menu entry). */
    public void showDataAnalysis() {
        // Does nothing if the pager isn't built or has no page of type 1.
        this.detailAnalysisMode = true;
        selectTabType(1);
    }

    /** Opens the odds conversion for this match. */
    public void showOddsConverter() {
        if (this.match == null) {
            return;
        }
        Intent intent = new Intent(this, EuroAsianConvertActivity.class);
        intent.putExtra("match_id", this.match.getId());
        startActivity(intent);
    }

    private void selectTabType(int tabType) {
        if (this.pagerAdapter != null) {
            // indexOf boxes tabType to an Integer, matching the list's elements.
            int index = this.pagerAdapter.tabTypes.indexOf(tabType);
            if (index >= 0) {
                this.viewPager.setCurrentItem(index, true);
            }
        }
    }

    /** Reloads after an export: a full refresh and a fresh poll. */
    public void reload(int savedCount, int attempt) {
        this.forceFullRefresh = true;
        // Removing first leaves a single pending poll, which runs as soon as the queue reaches it.
        this.handler.removeCallbacks(this.refreshRunnable);
        this.handler.post(this.refreshRunnable);
    }

    private void requestUnlockStatus() {
        // Without an id there is nothing to ask about.
        if (this.match == null || this.match.getId() == null) {
            return;
        }
        Uri.Builder builder = new Uri.Builder();
        SportsHelper.applyBaseUrl(builder);
        builder.appendQueryParameter("u", com.huawei.secure.android.common.ssl.AppHelpers.appendFourPathsGetUserId(builder, "m3", "match", "unlock_status", this.match.getId()));
        NetworkTaskManager.getInstance().executeRequestAsync("match_unlock_status", SportsHelper.signUrl(builder), "GET", null, null, new MatchUnlockResponseHandler(this, 1, (byte) 0), this, false);
    }

    /** The expert model's status, which the menu's model entry reads (AccountSecurityHolder 3 stores it). */
    private void requestExpertStatus() {
        // The handler gets the application context, which can outlive this screen.
        NetworkTaskManager.getInstance().executeRequestAsync("expert_status", SportsHelper.buildPlansUrl(), "GET", null, null, new AccountSecurityHolder(getApplicationContext(), 3, null), null, false);
    }

    private void requestAlertCount() {
        // Skipped for logged-out users and for matches without an id.
        if (this.match == null || this.match.getId() == null || !UserProfileHolder.getProfileInstance().isLoggedIn()) {
            return;
        }
        int key;
        try {
            // A non-numeric id sends no request; the parsed number is passed to the result
            // handler.
            key = Integer.parseInt(this.match.getId());
        } catch (NumberFormatException e) {
            return;
        }
        NetworkTaskManager.getInstance().request("match_alert_count", SportsHelper.buildAlertMatchUrl(this.match.getId()), "GET", null, null, new HttpResultHandler(key, 11, this));
    }

    @Override
    public void onBeginTask(String taskName) {
    }

    /** Parses a polled match in the background; the odds timestamp is carried over for the next poll. */
    @Override
    public void onHttpTaskSuccessBackground(String response, String taskName) {
        // Only the detail poll is parsed here; other tasks are handled on the main thread.
        if (!"http_match_detail".equals(taskName)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            JSONObject data = json.optJSONObject("data");
            // Accepts a body with a "data" wrapper or the match fields at the top level.
            Match parsed = SportsHelper.parseMatch(data != null ? data : json);
            if (parsed != null) {
                // Keeps the current id when the response has none, so the holder and the next poll
                // still use it.
                if (parsed.getId() == null && this.match != null) {
                    parsed.setId(this.match.getId());
                }
                // Carries the current match history over when the new response lacks one.
                if (parsed.getMatchHistory() == null && this.match != null && this.match.getMatchHistory() != null) {
                    parsed.setMatchHistory(this.match.getMatchHistory());
                }
                // Stored here, on the background thread, before the main thread swaps it in.
                MultiTypeHolder.getInstance().putMatch(parsed.getId(), parsed);
                this.pendingMatch = parsed;
            }
        } catch (Exception e) {
            // A failed parse leaves match and pendingMatch unchanged, so the screen keeps its last
            // data.
            Log.e("corner_debug", "match detail parse failed", e);
        }
    }

    public Match pendingMatch;

    @Override
    public void onHttpTaskSuccess(String response, String taskName) {
        // A reply that arrives after the screen closed is dropped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // With no parsed match waiting, for example after a parse error, nothing is rebound.
        if ("http_match_detail".equals(taskName) && this.pendingMatch != null) {
            this.match = this.pendingMatch;
            this.pendingMatch = null;
            bindMatch();
        } else if ("match_comment".equals(taskName)) {
            Toast.makeText(this, R.string.comment_sent, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onHttpTaskError(Exception e, String errorMsg, String taskName) {
        Log.w("corner_debug", "match detail request failed: " + taskName + " " + errorMsg);
        // Logs the failure and returns true for every task.
        return true;
    }
}
