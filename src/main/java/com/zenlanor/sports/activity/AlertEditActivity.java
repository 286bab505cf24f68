/*
 * Edits one alert subscription through a form that is built entirely in code inside `container`.
 * onCreate reads the intent extras into public state fields and starts the panel, settings,
 * condition and metadata requests; onDestroy cancels these by the same job names. rebuildForm
 * throws away every view and regenerates the form from those fields, so any change must reach the
 * fields before the next rebuild. Live alerts keep one `trigger` object with a section per kind,
 * while pre-match alerts keep a `type` plus a params object per type in `paramCache`. buildTrigger
 * turns whichever model is active into the JSON that updateSummary describes and onSave posts.
 * Range mode, which only applies to a new alert, swaps the match header for a choice of scope,
 * condition preset and trigger radio.
 */
package com.zenlanor.sports.activity;

import app.alerts.AlertDigest;
import app.alerts.AlertListener;
import app.alerts.AlertOptionCallback;
import app.alerts.AlertPreviewHelper;
import app.alerts.AlertRules;
import app.alerts.ChannelClickListener;
import app.alerts.ClickAction;
import app.alerts.ClickActionHandler;
import app.alerts.AccountSecurityHolder;
import app.alerts.JsonUtil;
import app.alerts.RunnableClickListener;
import app.alerts.SportsHelper;
import app.alerts.UiActionRunnable;

import app.listeners.AlertEditClickListener;
import app.listeners.AlertEditDialogListener;
import app.listeners.AlertEditListener;
import app.listeners.AlertEditCallback;
import app.listeners.AlertEditTask;
import app.listeners.AlertEditTaskDelegate;
import app.listeners.AlertOptionListener;
import app.listeners.AlertRadioClickListener;
import app.listeners.AlertValueCallback;
import app.alerts.ClickDispatcher;
import app.listeners.InsetsPaddingListener;

import app.net.UriBuilders;

import app.feature.MiscActionDelegate;

import app.http.NetworkTaskManager;

import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsControllerCompat;


import app.navigation.ActivityNavigator;


import app.analytics.EventTracker;
import app.analytics.ViewTracker;

import app.prefs.UserProfileHolder;


import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.AlertCondition;
import com.zenlanor.sports.Model.AlertDiscoverMeta;
import com.zenlanor.sports.Model.AlertEvent;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.radiobutton.MaterialRadioButton;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertEditActivity extends AppCompatActivity {

    public LinearLayout container;
    public TextView summaryText;
    public TextView saveButton;
    public ProgressBar loadingBar;

    /**
     * Zero means the screen is not tied to a match, so onCreate builds the form at once instead of
     * fetching the match panel first.
     */
    public int matchId;
    /**
     * Either "pre" or "live". setTriggerIndex sets "live" only for index 4. Together with
     * enterOnly, this chooses which trigger model buildTrigger serialises.
     */
    public String phase = "pre";
    /**
     * Either "new" or "digest". onSave sends the edited value only for enter-type triggers and
     * sends "new" in every other case.
     */
    public String mode = "new";
    public boolean ended;
    public boolean started;
    /**
     * Non-null only when an existing subscription is being edited. isMatchScope, isCondScope, the
     * save-body layout and the screen title all branch on it.
     */
    public JSONObject subscription;
    /**
     * True only when extra_range is set and no extra_sub was passed, so an edited subscription
     * never opens in range mode.
     */
    public boolean rangeMode;
    /**
     * Restricts the trigger chips to the single "enter" kind. It also makes buildTrigger use type
     * and params even while phase is "live".
     */
    public boolean enterOnly;

    /**
     * The pre-match trigger type. It is also the key rebuildDefaults and buildTrigger use to fetch
     * the params object from paramCache.
     */
    public String type = "kickoff";
    /**
     * The live trigger, holding every kind's section side by side plus the from/to window and
     * "lim". Only "kind" chooses the active section, so switching kinds keeps the edits made to
     * the others.
     */
    public JSONObject trigger;
    /**
     * Set when loading a live trigger whose "lim" holds a real restriction. When true, rebuildForm
     * shows the limit rule editor under the trigger.
     */
    public boolean hasLimits;

    // Range-mode state
    public static final String[] SCOPE_KEYS = {"all", "fav", "cond", "leagues"};
    /**
     * Must be one of SCOPE_KEYS; onSave sends it as scope_type for a new range-mode alert.
     */
    public String scope = "all";
    /**
     * Range-mode trigger choice, 0 to 5, translated into type and phase by setTriggerIndex and
     * labelled by triggerLabel.
     */
    public int triggerIndex = 0;
    public String tier = "popular";
    public int days = 3;
    /**
     * Kept the same length as leagueNames by onActivityResult, which fills both from the picker
     * result. Names default to "" when the picker returns fewer names than ids.
     */
    public final ArrayList<Integer> leagueIds = new ArrayList<>();
    public final ArrayList<String> leagueNames = new ArrayList<>();
    /**
     * The next three fields start at the defaults popular / 10 / 3 and are overwritten only by
     * non-null keys in an edited subscription's condition.
     */
    public String condTier = "popular";
    public String condSample = "10";
    public int condDays = 3;
    /**
     * When set, the next onSave first saves the keyed condition of the edited subscription and
     * clears this flag before anything else is sent.
     */
    public boolean needsCheck;
    public JsonUtil choices;
    /**
     * One params object per trigger type, created on first use from defaultParams. Edits made
     * under one type therefore survive a switch to another type and back. Range-mode back
     * navigation clears it.
     */
    public final HashMap<String, JSONObject> paramCache = new HashMap<>();
    /**
     * Insertion order is kept so the channels array in the save body follows the order of
     * selection, and the set form drops duplicates from the extras or the subscription.
     */
    public final LinkedHashSet<String> channels = new LinkedHashSet<>();
    /**
     * Any entry blocks onSave with a toast. rebuildForm clears the set before regenerating the
     * inputs.
     */
    public final HashSet<String> errors = new HashSet<>();

    /**
     * Per-bookmaker market data keyed by the bookmaker id as a string, read through booksFor.
     * Defaults to empty so lookups never meet null before the panel loads.
     */
    public JSONObject books = new JSONObject();
    public JSONArray bookmakers = new JSONArray();
    /**
     * The line and odds market pickers offer `bookmakers`, while the opening-line picker offers
     * this wider list. bookName searches both.
     */
    public JSONArray allBookmakers = new JSONArray();
    /**
     * Null until loaded elsewhere. While null, the "tele" channel chip is treated as available.
     */
    public JSONObject channelConfig;

    /**
     * Chip order for pre-match triggers; a chip's position is its index in this array via indexOf.
     */
    public static final String[] PRE_KINDS = {"kickoff", "odds_hit", "move", "line", "open"};
    public static final String[] OPTIONS = PRE_KINDS;
    public static final String[] LIVE_KINDS = {"goal", "red", "corner", "odds", "update", "custom"};
    /**
     * Candidate odds markets, narrowed by presentKeys to those the selected bookmaker actually
     * has.
     */
    public static final String[] ODDS_MARKETS = {"home", "draw", "away", "btts", "ah_h", "ah_a", "gl_o", "gl_u", "cl_o", "cl_u"};
    public static final String[] LINE_MARKETS = {"ah", "gl", "cl"};
    public static final String[] OPEN_MARKETS = {"cl", "ca", "acl", "btt", "aca", "clh"};
    /**
     * Kickoff lead-time choices; a saved minute value not in this list is replaced by the first
     * entry.
     */
    public static final int[] KICKOFF_MINUTES = {15, 30, 60, 120};

    /**
     * In range mode, true shows the overview with scope and trigger radios, and false shows the
     * detailed editor for the chosen trigger. onBackPressed turns false back into true unless
     * enterOnly is set.
     */
    public boolean backHandled;
    // Order of the trigger radio buttons in range mode.
    public static final int[] RADIO_ORDER = {0, 1, 2, 5, 3, 4};
    public TextView titleView;
    /**
     * The stat condition being edited or chosen as a preset. Its rules feed requestPreview, and
     * its id and dirty flag decide whether onSave must save it first.
     */
    public AlertCondition condition;
    /**
     * Result of the last preview request, holding a match count and an items array. Null means no
     * preview is available.
     */
    public AlertRules rules;
    public boolean rulesLoading;
    public int metaIndex = 0;
    /**
     * Null means the user's own conditions have not been requested yet. It is set to an empty list
     * before the fetch so that later rebuilds do not request again.
     */
    public ArrayList<AlertCondition> mineConditions;
    /**
     * When set, the next onResume refetches alert settings once and clears the flag.
     */
    public boolean resumePending;
    /**
     * Recreated on every rebuild by addChannelSection; updatePushHint does nothing while it is
     * null.
     */
    public TextView pushHint;


    /**
     * Opens the editor for an existing subscription. extra_range is never set here, so the screen
     * always opens outside range mode; a missing match_id becomes 0.
     */
    public static void launch(Context context, JSONObject subscription) {
        Intent intent = new Intent(context, AlertEditActivity.class);
        intent.putExtra("extra_sub", subscription.toString());
        intent.putExtra("extra_match_id", subscription.optInt("match_id", 0));
        context.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // The status bar is painted white, so the controller below switches status-bar icons to
        // the dark-on-light appearance.
        window.setStatusBarColor(Color.WHITE);
        int i = Build.VERSION.SDK_INT;
        WindowInsetsControllerCompat controller;
        if (i >= 30) {
            WindowInsetsControllerCompat insetsWindowController = new WindowInsetsControllerCompat(window, window.getDecorView());
            controller = insetsWindowController;
        } else if (i >= 26) {
            controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        } else {
            controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        }

        boolean setLightSystemBars = true;
        controller.setAppearanceLightStatusBars(setLightSystemBars);

        setContentView(2131558432);

        View rootLayout = findViewById(2131364236);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new MiscActionDelegate(6));

        View bottomBar = findViewById(2131362006);
        // Read before any insets arrive so the listener has the layout's own bottom padding as the
        // base it adds to.
        final int initialBottomPadding = bottomBar.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(bottomBar, new InsetsPaddingListener(initialBottomPadding, 1));

        findViewById(2131362050).setOnClickListener(new AlertEditClickListener(this, 5));
        container = findViewById(R.id.container);
        summaryText = findViewById(R.id.summaryText);
        saveButton = findViewById(R.id.saveButton);
        loadingBar = findViewById(R.id.loadingBar);

        choices = new JsonUtil(this, new AlertEditTask(this, 12), new AlertEditTask(this, 13), new AlertEditListener(this, 9));

        matchId = getIntent().getIntExtra("extra_match_id", 0);
        // An edited subscription always wins over the range flag: if extra_sub is present, range
        // mode stays off.
        rangeMode = getIntent().getBooleanExtra("extra_range", false) && getIntent().getStringExtra("extra_sub") == null;
        if (rangeMode) {
            type = "line";
        }
        // Starts from the full default live trigger. A saved live trigger is merged over it
        // further down, so any section missing from the saved JSON keeps its default.
        trigger = defaultTrigger();
        if (rangeMode) {
            // Range mode opens on the overview with "all" scope and trigger index 0, which sets
            // type "move" and phase "pre".
            backHandled = true;
            scope = "all";
            setTriggerIndex(0);
        }

        // A seed condition opens the form on that condition.
        AlertCondition seed = rangeMode ? AlertCondition.fromJson(getIntent().getStringExtra("extra_seed_cond")) : null;
        // A seed is only parsed in range mode. It selects condition scope and trigger index 3
        // ("enter"). A "live" seed phase also sets enterOnly and clears backHandled, which opens
        // the detailed form and keeps back from returning to the overview.
        if (seed != null) {
            condition = seed;
            scope = "cond";
            tier = getIntent().getStringExtra("extra_seed_tier") != null ? getIntent().getStringExtra("extra_seed_tier") : tier;
            days = getIntent().getIntExtra("extra_seed_days", days);
            setTriggerIndex(3);
            if ("live".equals(getIntent().getStringExtra("extra_seed_phase"))) {
                phase = "live";
                enterOnly = true;
                mode = "new";
                backHandled = false;
            }
            requestPreview();
        }

        // With no channels passed, the alert defaults to push only. An edited subscription with
        // its own non-empty list replaces this below.
        AbstractCollection<String> passed = getIntent().getStringArrayListExtra("extra_channels");
        if (passed == null) {
            passed = new LinkedHashSet<>();
            passed.add("push");
        }
        channels.addAll(passed);

        String subJson = getIntent().getStringExtra("extra_sub");
        if (subJson != null) {
            // A malformed extra_sub leaves subscription null, so the screen then behaves as if it
            // were creating a new alert.
            try {
                subscription = new JSONObject(subJson);
            } catch (Exception ignored) {
            }
            JSONObject cond = subscription != null ? subscription.optJSONObject("condition") : null;
            if (cond != null) {
                // isNull is true for both absent and null keys, so such keys keep the field
                // defaults instead of being overwritten by optString or optInt fallbacks.
                if (!cond.isNull("tier")) {
                    condTier = cond.optString("tier", "popular");
                }
                if (!cond.isNull("days")) {
                    condDays = cond.optInt("days", 3);
                }
                if (!cond.isNull("sample")) {
                    condSample = cond.optString("sample", "10");
                }
            }
        }
        if (subscription != null) {
            // Any value other than "live", including a missing one, is treated as pre-match.
            phase = "live".equals(subscription.optString("phase")) ? "live" : "pre";
            JSONObject trig = subscription.optJSONObject("trigger");
            if (trig != null) {
                // Live trigger keys are copied over the default trigger one by one. For example, a
                // saved {"type":"live","kind":"red","red":{"side":"home"}} gives kind red with
                // side home, while the goal, corner and other sections keep their defaults.
                if ("live".equals(trig.optString("type"))) {
                    Iterator<String> keys = trig.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        JsonUtil.put(trigger, key, trig.opt(key));
                    }
                    JSONObject lim = trigger.optJSONObject("lim");
                    // Limits count as set when the score rule is anything but "any", the rules
                    // array is non-empty, or the odds section has "on" true; otherwise the form
                    // offers to add them.
                    hasLimits = lim != null && (!"any".equals(lim.optString("score", "any")) || (lim.optJSONArray("rules") != null && lim.optJSONArray("rules").length() > 0) || (lim.optJSONObject("odds") != null && lim.optJSONObject("odds").optBoolean("on")));
                } else {
                    // For a pre-match or enter trigger, the saved params are merged into the
                    // cached params for that type, so fields the saved JSON lacks keep their
                    // defaults.
                    type = trig.optString("type", "kickoff");
                    if ("live".equals(phase) && "enter".equals(type)) {
                        enterOnly = true;
                        mode = "new";
                    }
                    JSONObject params = cachedParams(type);
                    JSONObject fromSub = trig.optJSONObject("params");
                    if (fromSub != null) {
                        Iterator<String> keys = fromSub.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            JsonUtil.put(params, key, fromSub.opt(key));
                        }
                    }
                }
            }
            // Read after the enter check above, so the saved mode replaces the "new" set there.
            mode = subscription.optString("mode", "new");
            JSONArray subChannels = subscription.optJSONArray("channels");
            if (subChannels != null && subChannels.length() > 0) {
                channels.clear();
                for (int index = 0; index < subChannels.length(); index++) {
                    channels.add(subChannels.optString(index));
                }
            }
        }
        // Stat condition of an edited subscription: load the full condition.
        if (isCondScope() && isStatCondition()) {
            // An edited stat condition is fetched in full by its id. If the id is empty, nothing
            // is requested.
            JSONObject edCond = subscription.optJSONObject("condition");
            String edId = edCond != null ? edCond.optString("id", "") : "";
            if (!edId.isEmpty()) {
                NetworkTaskManager.getInstance().fetchWithDefaults("alert_edit_cond_load", SportsHelper.buildAlertConditionsUrl(), "GET", null, null, new AccountSecurityHolder(5, this, edId, false));
            }
        }

        // The discover metadata supplies presets and field names for conditions; it is loaded only
        // once per process, when it is still missing.
        if ((rangeMode || isStatCondition()) && AlertDiscoverMeta.get() == null) {
            AlertDiscoverMeta.load(new AlertEditTask(this, 14));
        }

        ((TextView) findViewById(2131365929)).setText(subscription != null ? 2131952008 : (rangeMode ? 2131952114 : 2131952007));
        // Edited subscriptions and new alerts get different save-button labels; the click goes to
        // the shared click listener.
        saveButton.setText(subscription != null ? 2131952001 : 2131952005);
        saveButton.setOnClickListener(new AlertEditClickListener(this, 7));

        // Guests skip the settings request, so channelConfig stays null for them.
        if (UserProfileHolder.getProfileInstance().isLoggedIn()) {
            NetworkTaskManager.getInstance().fetchWithDefaults("alert_edit_settings", SportsHelper.buildAlertSettingsUrl(), "GET", null, null, new AlertEditTaskDelegate(this, 1));
        }
        // With a match, the loading bar is shown and this method does not build the form; without
        // one, the form is built immediately from the state gathered so far.
        if (matchId > 0) {
            loadingBar.setVisibility(View.VISIBLE);
            NetworkTaskManager.getInstance().fetchWithDefaults("alert_edit_panel", SportsHelper.buildAlertMatchUrl(matchId), "GET", null, null, new AlertEditTaskDelegate(this, 0));
        } else {
            rebuildForm();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // One-shot: the flag is cleared before the refetch so that repeated resumes do not repeat
        // it.
        if (resumePending) {
            resumePending = false;
            if (UserProfileHolder.getProfileInstance().isLoggedIn()) {
                NetworkTaskManager.getInstance().fetchWithDefaults("alert_edit_settings", SportsHelper.buildAlertSettingsUrl(), "GET", null, null, new AlertEditTaskDelegate(this, 1));
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled by the job names used when they were started, so their
        // callbacks do not arrive after the screen is gone.
        NetworkTaskManager.getInstance().cancelJob("alert_edit_panel");
        NetworkTaskManager.getInstance().cancelJob("alert_edit_settings");
        NetworkTaskManager.getInstance().cancelJob("alert_edit_preview");
        NetworkTaskManager.getInstance().cancelJob("alert_edit_cond_load");
        NetworkTaskManager.getInstance().cancelJob("alert_edit_mine");
    }

    /// Applies the match panel response: header, books and bookmakers.
    public static void applyPanelData(AlertEditActivity activity, JSONObject data) {
        AlertEvent.AlertMatch match = AlertEvent.AlertMatch.fromJson(data.optJSONObject("match"));
        if (match != null) {
            activity.started = match.started;
            activity.ended = match.ended;
            TextView teams = (TextView) activity.findViewById(2131365422);
            TextView info = (TextView) activity.findViewById(2131365435);
            teams.setText(match.home + " vs " + match.away);
            String infoText;
            // Once the match has started and has a non-empty score, the score replaces the local
            // start time in the info line; a missing start time shows as "".
            if (activity.started && match.score != null && !match.score.isEmpty()) {
                infoText = match.score;
            } else {
                infoText = match.startLocal;
                if (infoText == null) {
                    infoText = "";
                }
            }
            String league = match.league;
            // When the league name is non-empty it is appended after a " · " separator, for
            // example "2 - 1 · League".
            info.setText(league != null && !league.isEmpty() ? com.huawei.secure.android.common.ssl.AppHelpers.builderWithSuffix(infoText, " · ").append(match.league).toString() : infoText);
            teams.setVisibility(View.VISIBLE);
            info.setVisibility(View.VISIBLE);
        }
        JSONObject panelBooks = data.optJSONObject("books");
        // Each of the three lists is replaced only when the response carries it, so a partial
        // response keeps earlier values.
        if (panelBooks != null) {
            activity.books = panelBooks;
        }
        JSONArray panelBookmakers = data.optJSONArray("bookmakers");
        if (panelBookmakers != null) {
            activity.bookmakers = panelBookmakers;
        }
        JSONArray panelAllBookmakers = data.optJSONArray("all_bookmakers");
        if (panelAllBookmakers != null) {
            activity.allBookmakers = panelAllBookmakers;
        }
        // A new alert on a match that has already started defaults to live; an edited subscription
        // keeps its saved phase.
        if (activity.subscription == null && activity.started) {
            activity.phase = "live";
        }
    }

    /**
     * Rebuilds the whole form from the state fields and ends with updateSummary. It produces one
     * of three layouts: a closed notice for an ended match, the range overview, or the detailed
     * trigger editor. errors and titleView are reset first so that nothing refers to views from
     * the previous build.
     */
    public final void rebuildForm() {
        container.removeAllViews();
        errors.clear();
        titleView = null;
        // An ended match with match scope only gets a single message, the save button disabled and
        // an empty summary; range and condition scopes are not affected by the match ending.
        if (ended && isMatchScope()) {
            container.addView(createText(-6511697, getString(2131951810)));
            saveButton.setEnabled(false);
            summaryText.setText("");
            return;
        }
        saveButton.setEnabled(true);
        // The range overview builds the scope chips, the condition presets with their preview, the
        // trigger radios and the channels, then returns without reaching the detailed form.
        if (rangeMode && backHandled) {
            // Range form
            AlertDiscoverMeta meta = AlertDiscoverMeta.get();
            boolean isCond = "cond".equals(scope);

            // Scope
            addSectionTitle(2131952106);
            FlexboxLayout scopeRow = SportsHelper.createFlexRow(this);
            ArrayList<String> scopeLabels = new ArrayList<>();
            scopeLabels.add(getString(2131952102));
            scopeLabels.add(getString(2131952104));
            scopeLabels.add(getString(2131952103));
            scopeLabels.add(getString(R.string.alert_ed_leagues));
            // indexOf falls back to 0, so a scope not in SCOPE_KEYS highlights the first chip.
            SportsHelper.bindChipGroup(scopeRow, scopeLabels, indexOf(SCOPE_KEYS, scope), new AlertEditListener(this, 5));
            container.addView(scopeRow);

            if (isCond) {
                int p = SportsHelper.dpToPx(this, 4);
                // Without loaded metadata or system presets, the condition scope shows only a
                // message in place of the preset chips.
                if (meta == null || meta.system.isEmpty()) {
                    container.addView(createText(-9735552, getString(2131951835)));
                } else {
                    FlexboxLayout presets = SportsHelper.createFlexRow(this);
                    presets.setPadding(p, 0, 0, 0);

                    // Load the user's own conditions once.
                    if (mineConditions == null && UserProfileHolder.getProfileInstance().isLoggedIn()) {
                        // Set to an empty list before the fetch so later rebuilds skip the
                        // request, while the presets below simply contain no user conditions yet.
                        mineConditions = new ArrayList<>();
                        SportsHelper.fetchAlertConditions("alert_edit_mine", new AlertEditListener(this, 6));
                    }
                    // System presets come first and the user's own follow; the same list is passed
                    // to the chip callback, so chip positions and list indexes match.
                    ArrayList<AlertCondition> presetList = new ArrayList<>(meta.system);
                    if (mineConditions != null) {
                        presetList.addAll(mineConditions);
                    }

                    ArrayList<String> pl = new ArrayList<>();
                    int activeIdx = -1;
                    for (int i = 0; i < presetList.size(); i++) {
                        AlertCondition pc = presetList.get(i);
                        pl.add(pc.name);
                        // A preset with an id matches by id. A preset without an id matches only
                        // an unsaved condition (null id) whose rules are the same.
                        if (condition != null && (pc.id != null ? pc.id.equals(condition.id) : condition.id == null && AlertCondition.sameRules(condition.rules, pc.rules))) {
                            activeIdx = i;
                        }
                    }
                    // A condition that matches no preset gets one extra chip at the end, labelled
                    // with its name or, if the name is empty, a rule summary. That last chip is
                    // shown selected.
                    boolean customState = condition != null && activeIdx < 0;
                    if (customState) {
                        pl.add(condition.name.isEmpty() ? AlertCondition.summary(meta, condition.rules) : condition.name);
                    }
                    SportsHelper.bindChipGroup(presets, pl, customState ? pl.size() - 1 : activeIdx, new AlertOptionCallback(this, presetList, meta, 4));

                    TextView manageChip = SportsHelper.createChipView(this, getString(2131952090));
                    manageChip.setBackgroundResource(2131230886);
                    manageChip.setTextColor(-9735552);
                    ((ViewGroup.MarginLayoutParams) manageChip.getLayoutParams()).bottomMargin = SportsHelper.dpToPx(this, 6);
                    manageChip.setOnClickListener(new AlertEditClickListener(this, 2));
                    presets.addView(manageChip);
                    container.addView(presets);

                    // Rule summary; tap to edit.
                    if (condition != null) {
                        TextView head = createText(-9735552, AlertCondition.summary(meta, condition.rules) + "  ›");
                        head.setPadding(p, 0, 0, 0);
                        head.setOnClickListener(new AlertEditClickListener(this, 3));
                        container.addView(head);
                    }

                    // Match preview.
                    if (!rulesLoading && rules != null && rules.count > 0) {
                        // At most three preview items are listed. Items without a "match" object
                        // are skipped and do not count, so with count 10 and three shown the
                        // "more" link below reads 7.
                        container.addView(createText(-9735552, getString(2131951842, rules.count)));
                        int shown = 0;
                        for (int i = 0; i < ((JSONArray) rules.items).length() && shown < 3; i++) {
                            JSONObject item = ((JSONArray) rules.items).optJSONObject(i);
                            JSONObject m = item == null ? null : item.optJSONObject("match");
                            if (m == null) {
                                continue;
                            }
                            shown++;
                            LinearLayout pr = SportsHelper.createRow(this);
                            ((LinearLayout.LayoutParams) pr.getLayoutParams()).topMargin = SportsHelper.dpToPx(this, 4);
                            TextView name = new TextView(this);
                            name.setText(m.optString("home", "") + " vs " + m.optString("away", ""));
                            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                            name.setTextColor(-15066598);
                            name.setMaxLines(1);
                            name.setEllipsize(TextUtils.TruncateAt.END);
                            pr.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                            TextView mline = new TextView(this);
                            StringBuilder ml = new StringBuilder();
                            JSONArray values = item == null ? null : item.optJSONArray("values");
                            if (values != null) {
                                for (int j = 0; j < values.length(); j++) {
                                    JSONArray cell = values.optJSONArray(j);
                                    if (cell == null) {
                                        continue;
                                    }
                                    // Each value cell is [fieldKey, number]. A known field shows
                                    // its short name and unit; an unknown key shows the raw key
                                    // with no unit.
                                    AlertDiscoverMeta.Field f = meta.fieldByKey.get(cell.optString(0));
                                    if (ml.length() > 0) {
                                        ml.append(" · ");
                                    }
                                    ml.append(f == null ? cell.optString(0) : f.shortName).append(' ').append(SportsHelper.formatTrimmedNumber(cell.optDouble(1))).append(f == null ? "" : f.unit);
                                }
                            }
                            mline.setText(ml.toString());
                            mline.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            mline.setTextColor(-9735552);
                            mline.setMaxLines(1);
                            mline.setPadding(SportsHelper.dpToPx(this, 8), 0, 0, 0);
                            pr.addView(mline);
                            int idV = m.optInt("id");
                            // Tapping a preview row passes that match's id to the click handler.
                            pr.setOnClickListener(new ClickActionHandler(idV, 3, this));
                            container.addView(pr);
                        }
                        // The link offers the remaining count, rules.count minus the rows actually
                        // shown.
                        if (rules.count > shown) {
                            TextView more = createText(-14326805, getString(2131952100, rules.count - shown) + " ›");
                            more.setOnClickListener(new AlertEditClickListener(this, 6));
                            container.addView(more);
                        }
                    } else if (!rulesLoading) {
                        // With nothing to list and no load in progress, the preview helper's
                        // description of `rules` is shown instead, including when rules is null.
                        container.addView(createText(-9735552, AlertPreviewHelper.describePreview(this, rules)));
                    }
                }
            }

            // Trigger
            addSectionTitle(2131952115);
            for (int r : RADIO_ORDER) {
                // Option 3 (enter) is only active for condition scope, option 4 (live corner) only
                // outside it; all others are always active.
                boolean enabled = r == 3 ? "cond".equals(scope) : r == 4 ? !"cond".equals(scope) : true;
                MaterialRadioButton rb = new MaterialRadioButton(this, null);
                rb.setText(triggerLabel(r, r == triggerIndex));
                rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                rb.setTextColor(-15066598);
                rb.setChecked(r == triggerIndex);
                rb.setPadding(SportsHelper.dpToPx(this, 6), SportsHelper.dpToPx(this, 6), 0, SportsHelper.dpToPx(this, 6));
                LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rp.topMargin = SportsHelper.dpToPx(this, r == 0 ? 4 : 0);
                rb.setLayoutParams(rp);
                // Inactive options are dimmed but still clickable; they get the listener built
                // with the other argument order.
                if (!enabled) {
                    rb.setAlpha(0.4f);
                    rb.setOnClickListener(new AlertRadioClickListener(this, rb, r));
                } else {
                    rb.setOnClickListener(new AlertRadioClickListener(this, r, rb));
                }
                // The checked option is placed in a row with a change link; the radio takes weight
                // 1 so the link sits at the right edge.
                if (r == triggerIndex) {
                    LinearLayout lockRow = SportsHelper.createRow(this);
                    ((LinearLayout.LayoutParams) lockRow.getLayoutParams()).topMargin = 0;
                    rb.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                    lockRow.addView(rb);
                    TextView change = new TextView(this);
                    change.setText(getString(2131952089) + " ›");
                    change.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    change.setTextColor(-14326805);
                    change.setPadding(SportsHelper.dpToPx(this, 8), SportsHelper.dpToPx(this, 6), 0, SportsHelper.dpToPx(this, 6));
                    change.setOnClickListener(new AlertEditClickListener(this, 4));
                    lockRow.addView(change);
                    container.addView(lockRow);
                } else {
                    container.addView(rb);
                }
            }

            // Every scope except favourites gets the drop-condition section.
            if (!"fav".equals(scope)) {
                addDropNote();
            }

            addChannelSection();
            updateSummary();
            return;
        }
        if (subscription != null) {
            // For condition-scoped edits the header names the condition. A "key" entry is
            // described through the helper, and a loaded condition with a non-empty name overrides
            // both.
            if (isCondScope()) {
                // Condition header
                JSONObject cond = subscription.optJSONObject("condition");
                String condName = cond == null ? "" : cond.optString("name", "");
                if (cond != null && !cond.isNull("key")) {
                    condName = SportsHelper.describeAlertCondition(this, conditionType(), cond.optString("key", ""), condSample, condTier);
                }
                if (condition != null && !condition.name.isEmpty()) {
                    condName = condition.name;
                }
                if (!condName.isEmpty()) {
                    addCheckedRow(2131951999, condName);
                }

                // Stat rule summary with a change link.
                if (isStatCondition() && condition != null) {
                    // Stat conditions also get a one-line rule summary. Its change link carries
                    // the subscription's scope tier and days, defaulting to popular and 3.
                    LinearLayout ruleRow = SportsHelper.createRow(this);
                    ((LinearLayout.LayoutParams) ruleRow.getLayoutParams()).topMargin = 0;
                    TextView sum = new TextView(this);
                    sum.setText(condition.summary(AlertDiscoverMeta.get()));
                    sum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    sum.setTextColor(-9735552);
                    sum.setPadding(SportsHelper.dpToPx(this, 22), 0, SportsHelper.dpToPx(this, 10), 0);
                    ruleRow.addView(sum, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                    TextView change = new TextView(this);
                    change.setText(getString(2131951838) + " ›");
                    change.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    change.setTextColor(-14326805);
                    JSONObject scope = subscription.optJSONObject("scope");
                    String st = scope != null ? scope.optString("tier", "popular") : "popular";
                    int sd = scope == null ? 3 : scope.optInt("days", 3);
                    change.setOnClickListener(new ClickAction(sd, 2, this, st));
                    ruleRow.addView(change);
                    container.addView(ruleRow);
                }
            }
            // An edited subscription shows its phase as a fixed checked row instead of a choice.
            addCheckedRow(2131951991, getString("live".equals(phase) ? 2131951819 : 2131951820));
        }

        // Phase choice for a new alert on a match that has not started
        if (subscription == null && !started && !rangeMode) {
            // Only a new, non-range alert on a match that has not started can pick between
            // pre-match and live; chip 1 means live.
            LinearLayout phaseRow = SportsHelper.createRow(this);
            ArrayList<String> phaseLabels = new ArrayList<>();
            phaseLabels.add(getString(2131951820));
            phaseLabels.add(getString(2131951819));
            SportsHelper.bindChipGroup(phaseRow, phaseLabels, "live".equals(phase) ? 1 : 0, new AlertEditListener(this, 1));
            container.addView(phaseRow);
        }

        addSectionTitle(2131952017);
        // enterOnly forces the pre-match rendering even when phase is live, because an enter
        // trigger has no live kind sections.
        boolean live = "live".equals(phase) && !enterOnly;
        if (rangeMode) {
            // Range mode shows the chosen trigger as a title.
            titleView = new TextView(this);
            // Range mode shows the chosen trigger as plain text, since it was picked on the
            // overview, and keeps the view so updateSummary can refresh the text.
            titleView.setText(triggerLabel(triggerIndex, true));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            titleView.setTextColor(-15066598);
            titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
            LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tlp.topMargin = SportsHelper.dpToPx(this, 8);
            titleView.setLayoutParams(tlp);
            container.addView(titleView);
        } else {
            FlexboxLayout triggerRow = SportsHelper.createFlexRow(this);
            ArrayList<String> triggerLabels = new ArrayList<>();
            // Chip choices: only "enter" when enterOnly; LIVE_KINDS when live; for condition scope
            // "enter" followed by every pre-match kind; otherwise PRE_KINDS alone.
            String[] kinds = enterOnly ? new String[]{"enter"} : (live ? LIVE_KINDS : (isCondScope() ? new String[]{"enter", PRE_KINDS[0], PRE_KINDS[1], PRE_KINDS[2], PRE_KINDS[3], PRE_KINDS[4]} : PRE_KINDS));
            for (String kind : kinds) {
                // Labels are looked up by resource name with a live or pre prefix; a missing
                // resource shows the raw kind.
                int resId = getResources().getIdentifier(UriBuilders.concat(new StringBuilder(), live ? "alerts_ed_lk_" : "alerts_ed_pk_", kind), "string", getPackageName());
                triggerLabels.add(resId == 0 ? kind : getString(resId));
            }
            // The selected chip is the live trigger's kind (default "goal") or the pre-match type;
            // a value not in the list selects the first chip.
            SportsHelper.bindChipGroup(triggerRow, triggerLabels, indexOf(kinds, live ? trigger.optString("kind", "goal") : type), new AlertListener(this, 6, kinds));
            container.addView(triggerRow);
        }

        addSectionTitle(2131952006);
        if (live) {
            String kind = trigger.optString("kind", "goal");
            switch (kind) {
                case "goal":
                case "red": {
                    // Goal and red card share one side picker, editing the section of whichever
                    // kind is active.
                    JSONObject section = triggerSection(kind);
                    String[] sides = {"any", "home", "away"};
                    LinearLayout row = SportsHelper.createRow(this);
                    row.addView(SportsHelper.createLabel(this, getString(2131952004)));
                    LinearLayout sideContainer = new LinearLayout(this);
                    sideContainer.setGravity(Gravity.CENTER_VERTICAL);
                    ArrayList<String> sl = new ArrayList<>();
                    for (String side : sides) {
                        sl.add(SportsHelper.getAlertSideLabel(this, side));
                    }
                    SportsHelper.bindChipGroup(sideContainer, sl, indexOf(sides, section.optString("side", "any")), new AlertOptionListener(this, section, sides, 3));
                    row.addView(sideContainer);
                    container.addView(row);
                    break;
                }
                case "corner": {
                    JSONObject section = triggerSection("corner");
                    LinearLayout row = SportsHelper.createRow(this);
                    row.addView(SportsHelper.createLabel(this, getString(2131951803)));
                    LinearLayout stepper = new LinearLayout(this);
                    stepper.setGravity(Gravity.CENTER_VERTICAL);
                    // A stored count below 1 is shown as 1; a missing count shows 9.
                    SportsHelper.bindCounter(stepper, Math.max(1, section.optInt("n", 9)), 30, new AlertEditCallback(this, section, 4));
                    row.addView(stepper);
                    container.addView(row);
                    break;
                }
                case "odds": {
                    JSONObject section = triggerSection("odds");
                    choices.buildHandicapSection(container, section);
                    container.addView(choices.buildSideRow(section));
                    LinearLayout opRow = SportsHelper.createRow(this);
                    LinearLayout opPicker = new LinearLayout(this);
                    opPicker.setGravity(Gravity.CENTER_VERTICAL);
                    ArrayList<String> opl = new ArrayList<>();
                    opl.add(getString(2131951982));
                    opl.add(getString(2131951983));
                    // Chip 1 is selected when op is "le"; any other value selects chip 0.
                    SportsHelper.bindChipGroup(opPicker, opl, "le".equals(section.optString("op")) ? 1 : 0, new AlertEditCallback(this, section, 5));
                    opRow.addView(opPicker);
                    // The threshold picker writes "val"; if missing, buildValuePicker stores the
                    // first odds step first.
                    opRow.addView(buildValuePicker(section, "val", SportsHelper.listOf(SportsHelper.oddsSteps), true, false, null));
                    container.addView(opRow);
                    break;
                }
                case "update": {
                    JSONObject section = triggerSection("update");
                    LinearLayout row = SportsHelper.createRow(this);
                    row.addView(SportsHelper.createLabel(this, getString(2131952011)));
                    row.addView(buildValuePicker(section, "min", SportsHelper.listOf(SportsHelper.updateMinuteSteps), false, false, null));
                    container.addView(row);
                    container.addView(createText(-9735552, getString(2131952010)));
                    break;
                }
                case "custom": {
                    choices.addRuleEditor(container, triggerSection("custom"), true, "custom");
                    break;
                }
                default:
                    break;
            }
            // The update kind has no time window. The window counts as set when from or to differs
            // from the full 0 to 90 match or when a "_range" marker is present; buildTrigger
            // strips that marker before saving.
            if (!"update".equals(kind)) {
                boolean timed = trigger.optInt("from", 0) != 0 || trigger.optInt("to", 90) != 90 || trigger.has("_range");
                addSectionTitle(2131952012);
                LinearLayout timeChoiceRow = SportsHelper.createRow(this);
                ArrayList<String> timeLabels = new ArrayList<>();
                timeLabels.add(getString(2131952013));
                timeLabels.add(getString(2131952014));
                SportsHelper.bindChipGroup(timeChoiceRow, timeLabels, timed ? 1 : 0, new AlertEditListener(this, 4));
                container.addView(timeChoiceRow);
                if (timed) {
                    LinearLayout timingRow = SportsHelper.createRow(this);
                    timingRow.addView(SportsHelper.createLabel(this, getString(2131951954)));
                    // From offers 0 to 85 and to offers 5 to 90, both in steps of 5.
                    timingRow.addView(buildValuePicker(trigger, "from", SportsHelper.rangeList(0, 85, 5.0), false, false, new AlertEditTask(this, 8)));
                    timingRow.addView(SportsHelper.createLabel(this, getString(2131952009)));
                    timingRow.addView(buildValuePicker(trigger, "to", SportsHelper.rangeList(5, 90, 5.0), false, false, new AlertEditTask(this, 9)));
                    timingRow.addView(SportsHelper.createLabel(this, getString(2131951977)));
                    container.addView(timingRow);
                }
            }
            // Custom triggers are rules already, so they get no extra limit editor. For odds
            // triggers the rule editor is created with its flag off.
            if (!"custom".equals(kind)) {
                LinearLayout limitHeader = SportsHelper.createRow(this);
                // The chip label depends on whether limits are already set; the explanation text
                // next to it is shown only when they are not.
                TextView whenBtn = SportsHelper.createChipView(this, getString(hasLimits ? 2131951956 : 2131951955));
                whenBtn.setOnClickListener(new AlertEditClickListener(this, 1));
                limitHeader.addView(whenBtn);
                if (!hasLimits) {
                    limitHeader.addView(SportsHelper.createLabel(this, getString(2131951957)));
                }
                ((LinearLayout.LayoutParams) limitHeader.getLayoutParams()).topMargin = SportsHelper.dpToPx(this, 16);
                container.addView(limitHeader);
                if (hasLimits) {
                    choices.addRuleEditor(container, triggerSection("lim"), !"odds".equals(kind), "lim");
                }
            }
        } else {
            // Pre-match and enter triggers draw their params controls from the cached params of
            // the current type.
            rebuildDefaults();
        }

        // Range mode's detailed form repeats the chosen scope below the trigger controls, each
        // with a link back to its editor.
        if (rangeMode) {
            if ("fav".equals(scope)) {
                addSectionTitle(2131952106);
                container.addView(createText(-9735552, getString(2131952096)));
            } else {
                if ("leagues".equals(scope) && !leagueIds.isEmpty()) {
                    addSectionLink(2131952105, 2131951853, new AlertEditTask(this, 1));
                    StringBuilder txt = new StringBuilder();
                    // At most three league names are listed, then a "+n" suffix, so five leagues
                    // read "A, B, C +2" after the count.
                    for (int i = 0; i < Math.min(3, leagueNames.size()); i++) {
                        if (i > 0) {
                            txt.append(", ");
                        }
                        txt.append(leagueNames.get(i));
                    }
                    if (leagueNames.size() > 3) {
                        txt.append(" +").append(leagueNames.size() - 3);
                    }
                    TextView name = new TextView(this);
                    name.setText(getString(2131952037, leagueIds.size()) + " · " + txt);
                    name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    name.setTextColor(-15066598);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.topMargin = SportsHelper.dpToPx(this, 8);
                    name.setLayoutParams(lp);
                    container.addView(name);
                } else if ("cond".equals(scope) && condition != null) {
                    // Condition name, rule summary and preview.
                    addSectionLink(2131952103, 2131951838, new AlertEditTask(this, 2));
                    TextView cname = new TextView(this);
                    cname.setText(condition.name);
                    cname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    cname.setTextColor(-15066598);
                    cname.setTypeface(cname.getTypeface(), Typeface.BOLD);
                    LinearLayout.LayoutParams nlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    nlp.topMargin = SportsHelper.dpToPx(this, 8);
                    cname.setLayoutParams(nlp);
                    container.addView(cname);
                    // The rule summary is added only when it differs from the condition's name, so
                    // the same text never appears twice.
                    String sm = condition.summary(AlertDiscoverMeta.get());
                    if (!sm.equals(condition.name)) {
                        container.addView(createText(-11840157, sm));
                    }
                    // While a preview is loading the line is empty. A positive count colours it as
                    // a link, and tapping it goes to the shared click listener.
                    String pt = rulesLoading ? "" : AlertPreviewHelper.describePreview(this, rules);
                    boolean hot = rules != null && rules.count > 0;
                    TextView pv = createText(hot ? -14326805 : -9735552, pt);
                    pv.setOnClickListener(new AlertEditClickListener(this, 0));
                    container.addView(pv);
                }

                // League scope offers the first two period types only before kickoff; chip 0 is
                // selected when days is 1 and chip 1 otherwise.
                if ("leagues".equals(scope)) {
                    if (!"live".equals(phase)) {
                        addSectionTitle(2131951999);
                        LinearLayout outputRow = SportsHelper.createRow(this);
                        ArrayList<String> labels = new ArrayList<>();
                        int[] opts = SportsHelper.periodTypes;
                        for (int i = 0; i < 2; i++) {
                            labels.add(SportsHelper.getAlertCountLabel(this, opts[i]));
                        }
                        SportsHelper.bindChipGroup(outputRow, labels, days == 1 ? 0 : 1, new AlertEditListener(this, 2));
                        container.addView(outputRow);
                    }
                } else {
                    // Every other non-favourite scope shows the drop-condition section instead.
                    addDropNote();
                }
            }
        }

        addChannelSection();

        updateSummary();
    }

    /// Channel chips, followed by the push hint.
    public final void addChannelSection() {
        // The link's action comes from the task object; the chips below show one per channel key.
        addSectionLink(2131951949, 2131951802, new AlertEditTask(this, 7));
        FlexboxLayout channelRow = SportsHelper.createFlexRow(this);
        // Tele counts as available while channelConfig is missing or its "tele_available" is 1. An
        // already selected tele chip is shown anyway so it can still be turned off.
        boolean teleAvailable = channelConfig == null || channelConfig.optInt("tele_available", 1) == 1;
        boolean live = "live".equals(phase);
        String[] keys = SportsHelper.channelKeys;
        // Only the first four channel keys get chips; each chip's selected state mirrors
        // membership in channels.
        for (int i = 0; i < 4; i++) {
            String key = keys[i];
            if (!"tele".equals(key) || teleAvailable || channels.contains("tele")) {
                TextView chip = SportsHelper.createChipView(this, SportsHelper.getChannelLabel(this, key, channelConfig, live));
                ((ViewGroup.MarginLayoutParams) chip.getLayoutParams()).bottomMargin = SportsHelper.dpToPx(this, 6);
                chip.setSelected(channels.contains(key));
                chip.setOnClickListener(new ChannelClickListener(this, 3, key));
                channelRow.addView(chip);
            }
        }
        container.addView(channelRow);
        // The hint view starts empty, and updatePushHint fills it or hides it at once.
        TextView hint = pushHint = createNote("");
        container.addView(hint);
        updatePushHint();
    }

    /// Refreshes the trigger title and the summary line.
    public final void updateSummary() {
        TextView title = titleView;
        if (title != null) {
            title.setText(triggerLabel(triggerIndex, true));
        }
        // The summary is derived from buildTrigger, so it describes exactly the trigger onSave
        // would send, with the "_range" marker already removed.
        JSONObject trig = buildTrigger();
        JSONObject trigParams = trig.optJSONObject("params");
        // Only a params object that has "bk" gets a bookmaker name; live triggers have no
        // "params", so they never get one.
        String bookLabel = trigParams != null && trigParams.has("bk") ? bookName(trigParams.optInt("bk", 8001)) : "";
        String text;
        if ("live".equals(trig.optString("type"))) {
            String sep = SportsHelper.getStringByName(this, "alerts_spec_sep", ", ");
            ArrayList<String> parts = new ArrayList<>();
            String spec = "";
            switch (trig.optString("kind")) {
                case "corner":
                    spec = SportsHelper.formatByName(this, "alerts_spec_corner_n", SportsHelper.optSection("corner", trig).optInt("n", 9));
                    break;
                case "custom": {
                    ArrayList<String> customRules = SportsHelper.describeRules(this, SportsHelper.optSection("custom", trig), true);
                    spec = customRules.isEmpty() ? SportsHelper.getStringByName(this, "alerts_spec_no_condition", "") : SportsHelper.join(SportsHelper.getStringByName(this, "alerts_spec_sep", ", "), customRules);
                    break;
                }
                case "update":
                    spec = SportsHelper.formatByName(this, "alerts_spec_update", SportsHelper.optSection("update", trig).optInt("min", 60));
                    break;
                case "red":
                    spec = SportsHelper.formatByName(this, "alerts_spec_red", SportsHelper.getAlertSideLabel(this, SportsHelper.optSection("red", trig).optString("side", "any")));
                    break;
                case "goal":
                    spec = SportsHelper.formatByName(this, "alerts_spec_goal", SportsHelper.getAlertSideLabel(this, SportsHelper.optSection("goal", trig).optString("side", "any")));
                    break;
                case "odds": {
                    JSONObject odds = SportsHelper.optSection("odds", trig);
                    boolean le = "le".equals(odds.optString("op"));
                    double val = odds.optDouble("val", 0.0);
                    // An "le" comparison passes the value as the upper bound and leaves the lower
                    // bound null; any other op does the reverse.
                    spec = SportsHelper.describeOddsSpec(this, odds.optString("mk", "gl"), odds.optString("lop", ">="), SportsHelper.optLine(odds), odds.optInt("side", 1), !le ? Double.valueOf(val) : null, le ? Double.valueOf(val) : null);
                    break;
                }
                default:
                    break;
            }
            parts.add(spec);
            String kind = trig.optString("kind");
            ArrayList<String> limits;
            // Custom triggers never list limits; odds triggers describe their limits with the flag
            // off.
            if ("custom".equals(kind)) {
                limits = new ArrayList<>();
            } else {
                limits = SportsHelper.describeRules(this, SportsHelper.optSection("lim", trig), !"odds".equals(kind));
            }
            if (!limits.isEmpty()) {
                parts.add(SportsHelper.formatByName(this, "alerts_spec_only_when", SportsHelper.join(sep, limits)));
            }
            int from = trig.optInt("from", 0);
            int to = trig.optInt("to", 90);
            // The window part appears only when it is not the full 0 to 90 match, for example from
            // 15 to 90, and never for the update kind.
            if (!"update".equals(trig.optString("kind")) && (from != 0 || to != 90)) {
                parts.add(SportsHelper.formatByName(this, "alerts_spec_window", Integer.valueOf(from), Integer.valueOf(to)));
            }
            // Parts are joined with " · ", giving for example the goal text followed by the limit
            // and window texts.
            text = SportsHelper.join(" · ", parts);
        } else if ("enter".equals(trig.optString("type"))) {
            text = SportsHelper.formatByName(this, "alerts_spec_enter");
        } else {
            JSONObject p = trig.optJSONObject("params");
            if (p == null) {
                p = new JSONObject();
            }
            // The market label is resolved once and shared by the line, move, open and odds-hit
            // texts.
            String market = SportsHelper.getMarketKeyLabel(this, p.optString("mk"));
            String spec;
            switch (trig.optString("type")) {
                case "kickoff":
                    spec = SportsHelper.formatByName(this, "alerts_spec_kickoff", p.optInt("min"));
                    break;
                case "line": {
                    String dir = p.optString("dir", "any");
                    if ("any".equals(dir)) {
                        spec = SportsHelper.formatByName(this, "alerts_spec_line_any", market);
                        break;
                    }
                    // Asian handicap lines use the deeper or lighter wording, while other markets
                    // use up or down with the market name; "down" is the deeper direction.
                    boolean ah = "ah".equals(p.optString("mk"));
                    // A null threshold shows as a dash; handicap values are formatted with their
                    // sign flag.
                    String value = p.isNull("v") ? "—" : SportsHelper.formatSignedNumber(p.optDouble("v", 0.0), ah);
                    if (ah) {
                        spec = SportsHelper.formatByName(this, "down".equals(dir) ? "alerts_spec_line_ah_deeper" : "alerts_spec_line_ah_lighter", value);
                    } else {
                        spec = SportsHelper.formatByName(this, "up".equals(dir) ? "alerts_spec_line_up" : "alerts_spec_line_down", market, value);
                    }
                    break;
                }
                case "move":
                    spec = SportsHelper.formatByName(this, "rise".equals(p.optString("dir")) ? "alerts_spec_move_rise" : "alerts_spec_move_fall", market, SportsHelper.formatTrimmedNumber(p.optDouble("pct", 0.0)));
                    break;
                case "open":
                    spec = SportsHelper.formatByName(this, "alerts_spec_open", market);
                    break;
                case "odds_hit":
                    spec = SportsHelper.formatByName(this, "<=".equals(p.optString("op")) ? "alerts_spec_odds_le" : "alerts_spec_odds_ge", market, SportsHelper.formatTrimmedNumber(p.optDouble("v", 0.0)));
                    break;
                default:
                    spec = "";
                    break;
            }
            String t = trig.optString("type");
            // The bookmaker name is appended only for odds_hit, move, line and open, and only when
            // both the text and the name are non-empty; kickoff texts never carry one.
            text = !spec.isEmpty() && bookLabel != null && !bookLabel.isEmpty() && ("odds_hit".equals(t) || "move".equals(t) || "line".equals(t) || "open".equals(t)) ? SportsHelper.formatByName(this, "alerts_spec_at_bk", spec, bookLabel) : spec;
        }
        // Whatever branch ran, its text replaces the summary; an unknown pre-match type clears it.
        summaryText.setText(text);
    }

    public final void rebuildDefaults() {
        // Every control below writes into this cached object, so the edits persist across rebuilds
        // and are what buildTrigger later sends.
        JSONObject params = cachedParams(type);
        switch (type) {
            case "line": {
                // Bookmaker 8001 is assumed when params has no "bk"; an unknown bookmaker gives an
                // empty book, so no current values are shown.
                JSONObject book = booksFor(params.optInt("bk", 8001));
                // Markets come from what the book has under "lines", narrowed from LINE_MARKETS,
                // plus a saved market the book no longer lists.
                String[] markets = ensureMarketOption(presentKeys(book, "lines", LINE_MARKETS), params);
                boolean ah = "ah".equals(params.optString("mk"));

                LinearLayout rowMarket = SportsHelper.createRow(this);
                rowMarket.addView(SportsHelper.createLabel(this, getString(2131951976)));
                ArrayList<String> ml = new ArrayList<>();
                for (String mk : markets) {
                    ml.add(SportsHelper.getMarketKeyLabel(this, mk));
                }
                rowMarket.addView(SportsHelper.createPicker(this, ml, indexOf(markets, params.optString("mk")), new AlertOptionListener(this, params, markets, 2)));
                if (isMatchScope()) {
                    addBookPicker(rowMarket, params, bookmakers);
                }
                container.addView(rowMarket);

                // Current line, with the opening line when it differs.
                JSONArray lp = book.optJSONObject("lines") == null ? null : book.optJSONObject("lines").optJSONArray(params.optString("mk"));
                // The pair holds the opening value at index 0 and the current one at index 1;
                // nothing is shown when fewer than two entries exist or the current value is null.
                if (lp != null && lp.length() >= 2 && !lp.isNull(1)) {
                    String curText = getString(2131951962, SportsHelper.formatSignedNumber(lp.optDouble(1), ah));
                    if (!lp.isNull(0) && lp.optDouble(0) != lp.optDouble(1)) {
                        curText = com.huawei.secure.android.common.ssl.AppHelpers.builderWithSuffix(curText, " (").append(getString(2131951964, SportsHelper.formatSignedNumber(lp.optDouble(0), ah))).append(")").toString();
                    }
                    container.addView(createText(-11840157, curText));
                }

                // direction
                String[] lineDirs = {"any", "down", "up"};
                // The first chip is "any"; the next two use handicap wording for "ah" and plain
                // wording for other markets, in the order of lineDirs.
                ArrayList<String> dirLabels = new ArrayList<>();
                dirLabels.add(getString(2131951961));
                dirLabels.add(getString(ah ? 2131951959 : 2131951963));
                dirLabels.add(getString(ah ? 2131951960 : 2131951969));
                FlexboxLayout dirRow = SportsHelper.createFlexRow(this);
                String dir = params.optString("dir", "any");
                SportsHelper.bindChipGroup(dirRow, dirLabels, indexOf(lineDirs, dir), new AlertOptionListener(this, params, lineDirs, 0));
                container.addView(dirRow);

                // threshold
                if (!"any".equals(dir)) {
                    LinearLayout vrow = SportsHelper.createRow(this);
                    // A missing or null threshold is filled before the picker is built: 0.0 for
                    // handicap, 9.5 for the "cl" market and 2.5 otherwise.
                    if ((params.isNull("v") || !params.has("v"))) {
                        JsonUtil.put(params, "v", ah ? 0.0 : "cl".equals(params.optString("mk")) ? 9.5 : 2.5);
                    }
                    vrow.addView(buildValuePicker(params, "v", JsonUtil.lineValues(params.optString("mk", "ah")), true, ah, null));
                    // The trailing label depends on both market and direction, so for example
                    // handicap "down" and "up" get different texts from a goal line's.
                    vrow.addView(SportsHelper.createLabel(this, getString(ah ? ("down".equals(dir) ? 2131951965 : 2131951967) : ("up".equals(dir) ? 2131951968 : 2131951966))));
                    container.addView(vrow);
                }
                break;
            }
            case "open": {
                JSONObject book = booksFor(params.optInt("bk", 8001));
                LinearLayout row = SportsHelper.createRow(this);
                row.addView(SportsHelper.createLabel(this, getString(2131951976)));
                ArrayList<String> opl = new ArrayList<>();
                for (String mk : OPEN_MARKETS) {
                    String item = SportsHelper.getMarketKeyLabel(this, mk);
                    // Market labels carry the current value only on a real match screen; "acl" and
                    // "aca" values are formatted with the sign flag set.
                    if (isMatchScope() && matchId > 0) {
                        StringBuilder itemText = com.huawei.secure.android.common.ssl.AppHelpers.builderWithSuffix(item, " · ");
                        JSONObject lines = book.optJSONObject("lines");
                        JSONArray lineValues = lines == null ? null : lines.optJSONArray(mk);
                        String opening;
                        if (lineValues != null && lineValues.length() >= 2 && !lineValues.isNull(1)) {
                            opening = getString(2131951988, SportsHelper.formatSignedNumber(lineValues.optDouble(1), "acl".equals(mk) || "aca".equals(mk)));
                        } else {
                            opening = getString(2131951987);
                        }
                        item = itemText.append(opening).toString();
                    }
                    opl.add(item);
                }
                // The chosen open market is written through the callback into params; an unknown
                // saved market selects the first entry.
                row.addView(SportsHelper.createPicker(this, opl, indexOf(OPEN_MARKETS, params.optString("mk")), new AlertEditCallback(this, params, 0)));
                container.addView(row);
                if (isMatchScope()) {
                    LinearLayout brow = SportsHelper.createRow(this);
                    addBookPicker(brow, params, allBookmakers);
                    // The row is added only if addBookPicker put a picker in it, which it skips
                    // when allBookmakers is empty.
                    if (brow.getChildCount() > 0) {
                        container.addView(brow);
                    }
                }
                container.addView(createText(-9735552, getString(2131951985)));

                // current reading
                if (isMatchScope() && matchId > 0) {
                    // The note appears only when the selected market already has a current value
                    // at index 1 for the chosen book.
                    String openMk = params.optString("mk");
                    JSONArray ll = (book.optJSONObject("lines") == null ? null : book.optJSONObject("lines").optJSONArray(openMk));
                    if (ll != null && ll.length() >= 2 && !ll.isNull(1)) {
                        container.addView(createNote(getString(2131951984)));
                    }
                }
                break;
            }
            case "odds_hit":
            case "move": {
                JSONObject book = booksFor(params.optInt("bk", 8001));
                // Odds markets are narrowed to those the book has under "odds", keeping a saved
                // market the book no longer lists.
                String[] markets = ensureMarketOption(presentKeys(book, "odds", ODDS_MARKETS), params);

                LinearLayout rowMarket = SportsHelper.createRow(this);
                rowMarket.addView(SportsHelper.createLabel(this, getString(2131951976)));
                ArrayList<String> ml = new ArrayList<>();
                for (String mk : markets) {
                    ml.add(SportsHelper.getMarketKeyLabel(this, mk));
                }
                rowMarket.addView(SportsHelper.createPicker(this, ml, indexOf(markets, params.optString("mk")), new AlertOptionListener(this, params, markets, 1)));
                if (isMatchScope()) {
                    addBookPicker(rowMarket, params, bookmakers);
                }
                container.addView(rowMarket);

                // The pair is read as [first, current]; the text shows the bookmaker name and both
                // values.
                JSONArray op = book.optJSONObject("odds") == null ? null : book.optJSONObject("odds").optJSONArray(params.optString("mk"));
                if (op != null && op.length() >= 2) {
                    container.addView(createText(-11840157, getString(2131951986, bookName(params.optInt("bk", 8001)), SportsHelper.formatTrimmedNumber(op.optDouble(0)), SportsHelper.formatTrimmedNumber(op.optDouble(1)))));
                }

                LinearLayout triggerRow = SportsHelper.createRow(this);
                LinearLayout modeChoiceRow = new LinearLayout(this);
                modeChoiceRow.setGravity(Gravity.CENTER_VERTICAL);
                ArrayList<String> deviationLabels = new ArrayList<>();
                // odds_hit picks a comparison (chip 1 for "<=") and a target price; move picks
                // fall or rise (chip 1 for "rise") and a percentage.
                if ("odds_hit".equals(type)) {
                    deviationLabels.add(getString(2131951982));
                    deviationLabels.add(getString(2131951983));
                    SportsHelper.bindChipGroup(modeChoiceRow, deviationLabels, "<=".equals(params.optString("op")) ? 1 : 0, new AlertEditCallback(this, params, 2));
                    triggerRow.addView(modeChoiceRow);
                    triggerRow.addView(buildValuePicker(params, "v", SportsHelper.listOf(SportsHelper.oddsSteps), true, false, new UiActionRunnable(this, 13, params)));
                } else {
                    triggerRow.addView(SportsHelper.createLabel(this, getString(2131952016)));
                    deviationLabels.add(getString(2131951953));
                    deviationLabels.add(getString(2131952000));
                    SportsHelper.bindChipGroup(modeChoiceRow, deviationLabels, "rise".equals(params.optString("dir")) ? 1 : 0, new AlertEditCallback(this, params, 3));
                    triggerRow.addView(modeChoiceRow);
                    triggerRow.addView(buildValuePicker(params, "pct", SportsHelper.listOf(SportsHelper.percentSteps), false, false, null));
                    triggerRow.addView(SportsHelper.createLabel(this, "%"));
                }
                container.addView(triggerRow);

                // A preview note appears when the current data would already satisfy the trigger.
                String previewMsg = "";
                if (op != null && op.length() >= 2) {
                    double home = op.optDouble(0);
                    double away = op.optDouble(1);
                    if ("odds_hit".equals(type)) {
                        if (params.has("v") && !params.isNull("v")) {
                            double val = params.optDouble("v");
                            boolean ge = ">=".equals(params.optString("op"));
                            // For odds_hit with op ">=" the note needs current >= v, and otherwise
                            // current <= v; with v 1.9, ">=" and current 2.0 the note shows 2.0.
                            if (ge ? away >= val : away <= val) {
                                previewMsg = getString(2131951941, SportsHelper.formatTrimmedNumber(away));
                            }
                        }
                    } else if (params.has("pct") && !(home <= 0.0)) {
                        // d is the percentage change from index 0 to index 1; a first value of
                        // zero or less is skipped by the check above, which avoids dividing by
                        // zero.
                        double d = ((away - home) / home) * 100.0;
                        double minPct = params.optDouble("pct");
                        // A fall needs -d to reach pct: 2.0 to 1.8 gives d = -10, which meets a
                        // fall of 10 but not a rise of 10.
                        if ("rise".equals(params.optString("dir")) ? d >= minPct : -d >= minPct) {
                            previewMsg = getString(2131951941, SportsHelper.formatTrimmedNumber(away));
                        }
                    }
                }
                if (!previewMsg.isEmpty()) {
                    container.addView(createNote(previewMsg));
                }
                break;
            }
            case "kickoff": {
                LinearLayout row = SportsHelper.createRow(this);
                ArrayList<String> ml = new ArrayList<>();
                final int[] kos = KICKOFF_MINUTES;
                for (int option : kos) {
                    ml.add(String.valueOf(option));
                }
                // sel stays -1 when the saved minute is not one of KICKOFF_MINUTES; the minute is
                // then reset to 15 and the first chip is selected.
                int sel = -1;
                for (int i = 0; i < kos.length; i++) {
                    if (kos[i] == params.optInt("min")) {
                        sel = i;
                    }
                }
                if (sel < 0) {
                    JsonUtil.put(params, "min", kos[0]);
                    sel = 0;
                }
                FlexboxLayout minuteOptionRow = SportsHelper.createFlexRow(this);
                SportsHelper.bindChipGroup(minuteOptionRow, ml, sel, new AlertEditCallback(this, params, 1));
                row.addView(minuteOptionRow);
                container.addView(createText(-11840157, getString(2131951814)));
                container.addView(row);
                break;
            }
            case "enter": {
                container.addView(createText(-9735552, getString(2131951952)));
                // With enterOnly the mode is fixed to "new", so the new/digest chips are left out.
                if (!enterOnly) {
                    LinearLayout modeChoiceRow = SportsHelper.createRow(this);
                    ArrayList<String> ml = new ArrayList<>();
                    ml.add(getString(2131952088));
                    ml.add(getString(2131952087));
                    SportsHelper.bindChipGroup(modeChoiceRow, ml, "digest".equals(mode) ? 1 : 0, new AlertEditListener(this, 3));
                    container.addView(modeChoiceRow);
                }
                // Condition-scoped edits with a saved condition show its title, built from the
                // cond* fields; the link's action comes from the task object.
                if (isCondScope() && subscription.optJSONObject("condition") != null) {
                    addSectionLink(2131951999, 2131951853, new AlertEditTask(this, 4));
                    TextView rule = new TextView(this);
                    rule.setText(SportsHelper.buildAlertTitle(this, conditionType(), phase, condTier, condDays, condSample));
                    rule.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    rule.setTextColor(-15066598);
                    LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rlp.topMargin = SportsHelper.dpToPx(this, 8);
                    rule.setLayoutParams(rlp);
                    container.addView(rule);
                }
                // In digest mode with channel settings present, the digest schedule is loaded from
                // them first.
                if ("digest".equals(mode) && channelConfig != null) {
                    AlertDigest.load(channelConfig);
                }
                if ("digest".equals(mode)) {
                    String digest = AlertDigest.getDigestDisplay();
                    addSectionLink(2131952018, 2131951853, new AlertEditTask(this, 5));
                    TextView schedule = new TextView(this);
                    schedule.setText(digest.isEmpty() ? "…" : getString(2131951852, digest));
                    schedule.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    schedule.setTextColor(-15066598);
                    LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dlp.topMargin = SportsHelper.dpToPx(this, 8);
                    schedule.setLayoutParams(dlp);
                    container.addView(schedule);
                    // An empty schedule shows an ellipsis and registers a task to run once the
                    // digest becomes available.
                    if (digest.isEmpty()) {
                        AlertDigest.runWhenReady(new AlertEditTask(this, 6));
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /// Label of a range-mode trigger option; {@code live} uses the edited params
    /// instead of the defaults.
    public final String triggerLabel(int r, boolean live) {
        // Indexes follow setTriggerIndex. The edited variant reads cachedParams and the live
        // trigger's corner count, so labels in the overview track edits made in the detailed form.
        switch (r) {
            case 0: {
                // Move labels show fall unless the direction is "rise", with a percentage
                // defaulting to 10.
                JSONObject p = live ? cachedParams("move") : defaultParams("move");
                String dir = getString("rise".equals(p.optString("dir")) ? 2131952092 : 2131952091);
                return getString(2131952107, dir, SportsHelper.formatTrimmedNumber(p.optDouble("pct", 10.0)));
            }
            case 1: {
                JSONObject p = live ? cachedParams("line") : defaultParams("line");
                return getString(2131952111, SportsHelper.getMarketKeyLabel(this, p.optString("mk", "ah")));
            }
            case 2: {
                JSONObject p = live ? cachedParams("open") : defaultParams("open");
                return getString(2131952113, SportsHelper.getMarketKeyLabel(this, p.optString("mk", "cl")));
            }
            case 3:
                return getString(enterOnly ? 2131952109 : 2131952108);
            case 4: {
                // The corner count defaults to 9 unless the edited live trigger has a corner
                // section.
                int n = 9;
                if (live && trigger.optJSONObject("corner") != null) {
                    n = trigger.optJSONObject("corner").optInt("n", 9);
                }
                return getString(2131952112, n);
            }
            case 5: {
                JSONObject p = live ? cachedParams("kickoff") : defaultParams("kickoff");
                return getString(2131952110, p.optInt("min", 15));
            }
        }
        // Any index outside 0 to 5 gives an empty label.
        return "";
    }

    public final void saveCondition() {
        try {
            // The button is disabled for the duration of the request. If building the body throws,
            // it is re-enabled and the generic error is shown.
            saveButton.setEnabled(false);
            NetworkTaskManager.getInstance().fetchWithDefaults("alert_edit_cond_save", SportsHelper.buildAlertConditionSaveUrl(), "POST", null, condition.saveBody().toString(), new AlertEditTaskDelegate(this, 3));
        } catch (Exception e) {
            saveButton.setEnabled(true);
            showError(null);
        }
    }

    public final void requestPreview() {
        // Clears any previous preview first, so the form does not show results for an older
        // condition; with no condition it stays cleared.
        rules = null;
        rulesLoading = false;
        if (condition == null) {
            return;
        }
        // The preview uses the condition's rules together with the current tier, days and phase;
        // its result handlers are the listener and task objects passed here.
        AlertPreviewHelper.requestPreview("alert_edit_preview", condition.rules, tier, days, phase, new AlertEditListener(this, 0), new AlertEditTask(this, 3));
    }

    public final void addSectionTitle(int resId) {
        TextView title = new TextView(this);
        title.setText(resId);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setTextColor(-9735552);
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every section starts 18dp below the previous content.
        lp.topMargin = SportsHelper.dpToPx(this, 18);
        title.setLayoutParams(lp);
        container.addView(title);
    }

    /// Section title + a right-aligned link.
    public final void addSectionLink(int titleRes, int linkRes, Runnable action) {
        addSectionTitle(titleRes);
        // The title just added by addSectionTitle is taken back out of the container and placed in
        // a row together with the link.
        TextView title = (TextView) container.getChildAt(container.getChildCount() - 1);
        container.removeView(title);
        LinearLayout row = SportsHelper.createRow(this);
        // The row takes over the title's layout params, keeping the 18dp top margin, and the title
        // then gets weight 1 so the link is pushed right.
        row.setLayoutParams(title.getLayoutParams());
        title.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(title);
        TextView link = new TextView(this);
        // A link text that already ends in "›" is not given a second arrow.
        link.setText(getString(linkRes).endsWith("›") ? getString(linkRes) : getString(linkRes) + " ›");
        link.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        link.setTextColor(-14326805);
        link.setOnClickListener(new RunnableClickListener(action, 1));
        row.addView(link);
        container.addView(row);
    }

    public final void addCheckedRow(int labelRes, String value) {
        LinearLayout row = SportsHelper.createRow(this);
        TextView check = new TextView(this);
        check.setText("✓");
        check.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        check.setTextColor(-15293622);
        check.setTypeface(check.getTypeface(), Typeface.BOLD);
        check.setPadding(0, 0, SportsHelper.dpToPx(this, 8), 0);
        row.addView(check);
        TextView label = new TextView(this);
        label.setText(labelRes);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setTextColor(-9735552);
        label.setPadding(0, 0, SportsHelper.dpToPx(this, 10), 0);
        row.addView(label);
        TextView val = new TextView(this);
        val.setText(value);
        val.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        val.setTextColor(-15066598);
        val.setTypeface(val.getTypeface(), Typeface.BOLD);
        // The value takes weight 1, filling the space after the check mark and label.
        row.addView(val, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        container.addView(row);
    }

    public final TextView createText(int color, String text) {
        TextView note = new TextView(this);
        note.setText(text);
        note.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        note.setTextColor(color);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = SportsHelper.dpToPx(this, 8);
        note.setLayoutParams(lp);
        // The view is returned without being added, so callers decide where it goes or can style
        // it further first, as createNote does.
        return note;
    }

    /// Conditions section for the "drop" rule with a change link.
    public final void addDropNote() {
        addSectionLink(2131951999, 2131951853, new AlertEditTask(this, 11));
        TextView rule = new TextView(this);
        // The drop rule always uses sample "10" together with the range-mode tier and days.
        rule.setText(SportsHelper.buildAlertTitle(this, "drop", phase, tier, days, "10"));
        rule.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rule.setTextColor(-15066598);
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.topMargin = SportsHelper.dpToPx(this, 8);
        rule.setLayoutParams(rlp);
        container.addView(rule);
    }

    public final TextView createNote(String note) {
        TextView tv = createText(-4959479, note);
        // A note is createText with a background and padding; the vertical padding is half the
        // horizontal padding.
        tv.setBackgroundColor(-68665);
        int pad = SportsHelper.dpToPx(this, 8);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        return tv;
    }

    /// Default params, keyed by trigger type.
    public static JSONObject defaultParams(String t) {
        JSONObject p = new JSONObject();
        try {
            // A type without a case here, such as "enter", gets an empty object. Bookmaker 8001 is
            // the default wherever a book is needed.
            switch (t) {
                case "kickoff":
                    p.put("min", 15);
                    break;
                case "odds_hit":
                    p.put("mk", "home").put("op", ">=").put("v", 1.9).put("bk", 8001);
                    break;
                case "move":
                    p.put("mk", "home").put("dir", "fall").put("pct", 10).put("bk", 8001);
                    break;
                case "line":
                    // The line threshold is an explicit JSON null, so rebuildDefaults fills it
                    // only once a direction other than "any" is chosen.
                    p.put("mk", "ah").put("dir", "any").put("v", JSONObject.NULL).put("bk", 8001);
                    break;
                case "open":
                    p.put("mk", "cl").put("bk", 8001);
                    break;
            }
        } catch (Exception ignored) {
        }
        return p;
    }

    /// Shows the channel warning dialog, or finishes with a toast when there is nothing to warn about.
    public static void showChannelWarning(AlertEditActivity activity, boolean filterDead, boolean excludeOnly) {
        // A null message means there is nothing to warn about, and the screen closes with a
        // success toast.
        String msg = SportsHelper.buildChannelWarning(activity, activity.channels, activity.channelConfig, filterDead, activity.subscription != null, excludeOnly);
        if (msg != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(msg);
            builder.setPositiveButton(2131952237, new AlertEditDialogListener(activity, 2));
            builder.setNegativeButton(android.R.string.ok, new AlertEditDialogListener(activity, 3));
            // The dialog cannot be cancelled, so one of its two button listeners always handles
            // what happens next.
            builder.setCancelable(false);
            builder.show();
            return;
        }
        Toast.makeText(activity, activity.subscription != null ? 2131952002 : 2131951801, Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    /// Keeps a saved market in the options when editing, even if the book
    /// no longer offers it.
    public final String[] ensureMarketOption(String[] markets, JSONObject params) {
        String cur = params.optString("mk");
        for (String m : markets) {
            if (m.equals(cur)) {
                return markets;
            }
        }
        // For a new alert, or when no market is set, an unavailable market is replaced by the
        // first one offered. For example, with [ah, gl] offered and a saved "cl", a new alert
        // switches to "ah".
        if (cur.isEmpty() || subscription == null) {
            JsonUtil.put(params, "mk", markets[0]);
            return markets;
        }
        // When editing, the saved market is appended as the last option instead: [ah, gl] with a
        // saved "cl" becomes [ah, gl, cl].
        String[] extended = Arrays.copyOf(markets, markets.length + 1);
        extended[markets.length] = cur;
        return extended;
    }

    /// Value picker bound to {@code source.field}; a missing value is set to the first option.
    public final TextView buildValuePicker(JSONObject source, String field, ArrayList<Double> nums, boolean editable, boolean negDisplay, Runnable extra) {
        Double cur = source.has(field) && !source.isNull(field) ? Double.valueOf(source.optDouble(field)) : null;
        if (cur == null) {
            cur = nums.get(0);
            // Editable fields store the double as it is, while others store a rounded integer, so
            // a first option of 2.5 would be stored as 3.
            JsonUtil.put(source, field, editable ? (Object) cur : Integer.valueOf((int) Math.round(cur)));
        }
        return SportsHelper.createLinePicker(this, nums, cur, null, negDisplay, new AlertValueCallback(this, source, field, editable, extra));
    }

    // ── Helpers ───────────────────────────────────────────────

    public final String conditionType() {
        JSONObject cond = subscription == null ? null : subscription.optJSONObject("condition");
        // Only a condition whose type is "trend" maps to "trends"; anything else, including no
        // condition, maps to "signals".
        return cond != null && "trend".equals(cond.optString("type", "")) ? "trends" : "signals";
    }

    public static int indexOf(String[] arr, String value) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals(value)) {
                return i;
            }
        }
        // Returns 0 rather than -1 when nothing matches, so callers select the first option. For
        // example, an unknown scope highlights the first scope chip.
        return 0;
    }

    public final JSONObject booksFor(int bk) {
        // A missing book gives a fresh empty object, so callers can chain optJSONObject lookups
        // without null checks.
        JSONObject obj = books.optJSONObject(String.valueOf(bk));
        return obj != null ? obj : new JSONObject();
    }

    /// Entries of the choice list that obj's field has; the choice list
    /// when obj has nothing usable.
    public static String[] presentKeys(JSONObject obj, String field, String[] list) {
        JSONObject inner = obj.optJSONObject(field);
        // A missing or empty field returns the full list unchanged.
        if (inner == null || inner.length() == 0) {
            return list;
        }
        ArrayList<String> out = new ArrayList<>();
        for (String key : list) {
            if (inner.has(key)) {
                out.add(key);
            }
        }
        // Matching keys keep the list's order. If none match, the full list is returned so a
        // picker never ends up empty.
        return out.isEmpty() ? list : out.toArray(new String[0]);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 42 returns from the league picker and request 41 from the condition editor.
        if (requestCode == 42) {
            // ids are read only for a successful result; names are read whenever data exists and
            // are matched to ids by position.
            int[] ids = resultCode == RESULT_OK && data != null ? data.getIntArrayExtra("extra_ids") : null;
            String[] names = data == null ? null : data.getStringArrayExtra("extra_names");
            if (ids != null && ids.length > 0) {
                leagueIds.clear();
                leagueNames.clear();
                for (int i = 0; i < ids.length; i++) {
                    leagueIds.add(ids[i]);
                    leagueNames.add(names != null && i < names.length ? names[i] : "");
                }
                scope = "leagues";
            } else if (leagueIds.isEmpty()) {
                // A cancelled or empty pick falls back to "all" only when no leagues were chosen
                // earlier; otherwise the earlier selection and scope stand.
                scope = "all";
            }
            rebuildForm();
            return;
        }
        if (requestCode != 41) {
            return;
        }
        AlertCondition created = resultCode == RESULT_OK && data != null ? AlertCondition.fromJson(data.getStringExtra("extra_cond")) : null;
        // Outside range mode a returned condition simply replaces the current one; no preview is
        // requested.
        if (!rangeMode) {
            if (created != null) {
                condition = created;
            }
            rebuildForm();
            return;
        }
        // In range mode a new condition also switches the scope to condition and refreshes the
        // preview before the rebuild.
        if (created != null) {
            condition = created;
            scope = "cond";
            requestPreview();
        }
        rebuildForm();
    }

    @Override
    public final void onBackPressed() {
        // Back from the detailed range form returns to the overview. Parameters and the live
        // trigger are reset to defaults, and the current index is re-applied so type and phase
        // match it again.
        if (rangeMode && !backHandled && !enterOnly) {
            backHandled = true;
            paramCache.clear();
            trigger = defaultTrigger();
            setTriggerIndex(triggerIndex);
            ((TextView) findViewById(2131365929)).setText(2131952114);
            rebuildForm();
            return;
        }
        // Any other state, including enterOnly, leaves the screen.
        super.onBackPressed();
    }

    public final void addBookPicker(LinearLayout row, JSONObject params, JSONArray books) {
        // An empty list adds no picker, which callers such as the opening-line row rely on.
        if (books.length() == 0) {
            return;
        }
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<Integer> ids = new ArrayList<>();
        // Null entries are skipped, so ids and labels stay aligned with each other, though not
        // with the array's positions.
        for (int i = 0; i < books.length(); i++) {
            JSONObject book = books.optJSONObject(i);
            if (book != null) {
                ids.add(book.optInt("id"));
                labels.add(book.optString("name"));
            }
        }
        // A bookmaker not in the list is replaced by the first entry's id, and the picker shows
        // that entry selected.
        int sel = ids.indexOf(params.optInt("bk", 8001));
        if (sel < 0) {
            sel = 0;
            JsonUtil.put(params, "bk", ids.get(0));
        }
        row.addView(SportsHelper.createPicker(this, labels, sel, new AlertOptionCallback(this, params, ids, 5)));
    }

    public final JSONObject buildTrigger() {
        // Live non-enter alerts send a copy of the whole trigger, including the inactive kind
        // sections.
        if ("live".equals(phase) && !enterOnly) {
            JSONObject copy;
            try {
                // The string round trip gives a separate copy, so removing "_range" does not touch
                // the trigger the form is editing.
                copy = new JSONObject(trigger.toString());
            } catch (Exception e) {
                copy = trigger;
            }
            copy.remove("_range");
            return copy;
        }
        JSONObject out = new JSONObject();
        JsonUtil.put(out, "type", type);
        // Pre-match and enter alerts send the type and the cached params object itself, not a
        // copy.
        JsonUtil.put(out, "params", cachedParams(type));
        return out;
    }

    public final JSONObject cachedParams(String t) {
        JSONObject p = paramCache.get(t);
        // Missing params are created from the defaults and stored, so the first read and all later
        // ones return the same object.
        if (p == null) {
            p = defaultParams(t);
            paramCache.put(t, p);
        }
        return p;
    }

    public final JSONObject triggerSection(String key) {
        JSONObject obj = trigger.optJSONObject(key);
        if (obj == null) {
            obj = new JSONObject();
            // A missing section is created empty and attached to the trigger, so edits made
            // through the returned object are saved with it.
            JsonUtil.put(trigger, key, obj);
        }
        return obj;
    }

    public final boolean isMatchScope() {
        // A new alert has match scope unless it is in range mode; an edited one uses its
        // scope_type, with "match" as the default.
        return subscription == null ? !rangeMode : "match".equals(subscription.optString("scope_type", "match"));
    }

    /**
     * Only edited subscriptions can have condition scope; a new alert's scope lives in the scope
     * field instead.
     */
    public final boolean isCondScope() {
        return subscription != null && "cond".equals(subscription.optString("scope_type", ""));
    }

    public final boolean isStatCondition() {
        JSONObject obj = subscription == null ? null : subscription.optJSONObject("condition");
        return obj != null && "stat".equals(obj.optString("type", ""));
    }

    public final void updateOddsValue(JSONObject params) {
        JSONObject book = booksFor(params.optInt("bk", 8001));
        String market = params.optString("mk");
        JSONArray op = book.optJSONObject("odds") == null ? null : book.optJSONObject("odds").optJSONArray(market);
        if (op == null || op.length() < 2) {
            return;
        }
        boolean ge = ">=".equals(params.optString("op"));
        // The suggested target is the current value (index 1) raised 10% for ">=" or lowered 10%
        // otherwise, rounded to two decimals, so 2.0 gives 2.2 or 1.8.
        double suggested = op.optDouble(1) * (ge ? 1.1 : 0.9);
        JsonUtil.put(params, "v", Math.round(suggested * 100.0) / 100.0);
    }

    public final String bookName(int id) {
        // The bookmaker list is searched before the full list, and the first id match wins.
        for (JSONArray books : new JSONArray[]{this.bookmakers, this.allBookmakers}) {
            for (int i = 0; i < books.length(); i++) {
                JSONObject book = books.optJSONObject(i);
                if (book != null && book.optInt("id") == id) {
                    return book.optString("name", "");
                }
            }
        }
        // An id found in neither list gets a fixed name when it is 8001 and an empty string
        // otherwise.
        return id == 8001 ? "Bet365" : "";
    }

    public final void updatePushHint() {
        if (pushHint == null) {
            return;
        }
        String hint = SportsHelper.buildMissingChannelsMessage(this, channels, channelConfig, "live".equals(phase));
        pushHint.setText(hint);
        // A null message hides the hint entirely, so no empty highlighted box is shown.
        pushHint.setVisibility(hint == null ? View.GONE : View.VISIBLE);
        // The login prompt is bound whether or not a message was produced, with a flag telling it
        // whether push is selected.
        SportsHelper.bindLoginPrompt(this, pushHint, channels.contains("push"), "alert_edit", new AlertEditTask(this, 10));
    }

    public final void setTriggerIndex(int i) {
        triggerIndex = i;
        // Only the corner option (4) is live; every other index sets pre-match phase.
        phase = i == 4 ? "live" : "pre";
        switch (i) {
            case 0:
                type = "move";
                break;
            case 1:
                type = "line";
                break;
            case 2:
                type = "open";
                break;
            case 3:
                type = "enter";
                break;
            // The corner option keeps the current type and only switches the live trigger's kind;
            // buildTrigger then sends the live trigger because phase is live.
            case 4:
                JsonUtil.put(trigger, "kind", "corner");
                break;
            case 5:
                type = "kickoff";
                break;
            default:
                break;
        }
    }

    public final void selectPreset(int i) {
        AlertDiscoverMeta meta = AlertDiscoverMeta.get();
        // Without metadata or system presets the request is ignored and the current condition
        // stays.
        if (meta == null || meta.system.isEmpty()) {
            return;
        }
        // The index is clamped to the preset range, so 99 with five presets selects the last one.
        metaIndex = Math.max(0, Math.min(i, meta.system.size() - 1));
        // A copy is edited so changes never alter the shared preset list; the preview is then
        // refreshed for it.
        condition = meta.system.get(metaIndex).copy();
        requestPreview();
    }

    public final void openLeaguePicker() {
        Intent it = new Intent(this, AlertLeaguePickerActivity.class);
        ArrayList<Integer> sel = leagueIds;
        // The picker receives the current selection as an int array, in the order the ids were
        // chosen.
        if (sel != null) {
            int[] ids = new int[sel.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = sel.get(i);
            }
            it.putExtra("extra_ids", ids);
        }
        startActivityForResult(it, 42);
    }

    public final void openConditionEditor() {
        // The editor receives the current condition, tier, days, phase and range flag; its result
        // comes back as request 41.
        startActivityForResult(AlertConditionEditActivity.newIntent(this, condition, tier, days, phase, rangeMode), 41);
    }

    public final void onSave() {
        // Guests are sent to login first.
        if (!UserProfileHolder.getProfileInstance().isLoggedIn()) {
            // Guests never reach validation or the network; the login prompt is tracked and the
            // login screen opened instead.
            EventTracker.trackLoginPrompt("alert_edit");
            SportsHelper.openLoginScreen(this);
            return;
        }
        // The checks run in order: input errors, then an empty channel set, then the steps that
        // must happen before the subscription itself can be sent.
        if (!errors.isEmpty()) {
            Toast.makeText(this, 2131951980, Toast.LENGTH_SHORT).show();
            return;
        }
        if (channels.isEmpty()) {
            Toast.makeText(this, 2131951979, Toast.LENGTH_SHORT).show();
            return;
        }

        // A keyed condition is saved once first; its callback continues the save.
        JSONObject legacyCond = subscription == null ? null : subscription.optJSONObject("condition");
        // Each pending-condition step below returns right away; its own completion handling is
        // responsible for calling save again.
        if (needsCheck && legacyCond != null && !legacyCond.isNull("key")) {
            needsCheck = false;
            saveButton.setEnabled(false);
            SportsHelper.saveAlertCondition(this, legacyCond.optString("id", ""), conditionType(), legacyCond.optString("key", ""), condTier, condDays, condSample, new AlertEditTask(this, 0));
            return;
        }

        // A leagues scope without leagues opens the picker instead of saving.
        if (rangeMode && "leagues".equals(scope) && leagueIds.isEmpty()) {
            openLeaguePicker();
            return;
        }
        if (rangeMode && "cond".equals(scope)) {
            if (condition == null) {
                openConditionEditor();
                return;
            }
            // A condition without an id or with unsaved edits must be stored first so condition_id
            // can be sent.
            if (condition.id == null || condition.dirty) {
                saveCondition();
                return;
            }
        }
        if (!rangeMode && isStatCondition() && condition != null && condition.dirty) {
            saveCondition();
            return;
        }

        try {
            JSONArray chs = new JSONArray();
            for (String c : channels) {
                chs.put(c);
            }
            // Every save carries phase, trigger and channels; the fields that follow depend on
            // whether this is an edit, a range alert or a match alert.
            JSONObject body = new JSONObject().put("phase", phase).put("trigger", buildTrigger()).put("channels", chs);
            if (subscription != null) {
                // An edit keeps the saved id, scope type and scope. Mode is the edited one only
                // for enter triggers, otherwise the saved mode.
                body.put("id", subscription.optString("id")).put("scope_type", subscription.optString("scope_type", "match")).put("mode", "enter".equals(type) ? mode : subscription.optString("mode", "new"));
                if (subscription.optInt("match_id", 0) > 0) {
                    body.put("match_id", subscription.optInt("match_id"));
                }
                // condition_id is copied only when the subscription has a non-null value for it.
                if (!subscription.isNull("condition_id") && subscription.has("condition_id")) {
                    body.put("condition_id", subscription.optString("condition_id"));
                }
                if (subscription.optJSONObject("scope") != null) {
                    body.put("scope", subscription.optJSONObject("scope"));
                }
            } else if (rangeMode) {
                // A new range alert sends its chosen scope; mode is kept only for a pre-match
                // enter trigger and is "new" otherwise.
                body.put("scope_type", scope).put("scope", buildScope()).put("mode", "enter".equals(type) && !"live".equals(phase) ? mode : "new");
                if ("cond".equals(scope) && condition != null) {
                    body.put("condition_id", condition.id);
                }
            } else {
                // A plain new match alert always uses match scope with mode "new".
                body.put("scope_type", "match").put("match_id", matchId).put("mode", "new");
            }
            // The button stays disabled until the save request is answered; a failure while
            // building the body shows the generic error and leaves the button as it was.
            saveButton.setEnabled(false);
            NetworkTaskManager.getInstance().fetchWithDefaults("alert_edit_save", SportsHelper.buildSubscriptionSaveUrl(), "POST", null, body.toString(), new AlertEditTaskDelegate(this, 2));
        } catch (Exception e) {
            showError(null);
        }
    }

    public final JSONObject buildScope() throws JSONException {
        if ("leagues".equals(scope)) {
            // League scope sends the chosen ids and days; every other scope sends tier and days.
            // The exclusion list is always empty.
            return new JSONObject().put("league_ids", new JSONArray(leagueIds)).put("days", days).put("excl", new JSONArray());
        }
        return new JSONObject().put("tier", tier).put("days", days).put("excl", new JSONArray());
    }

    public final boolean isFinishedOrDestroyed() {
        return isFinishing() || isDestroyed();
    }

    public final void showError(JSONObject payload) {
        JSONObject err = payload == null ? null : payload.optJSONObject("error");
        String message = err != null ? err.optString("message", "") : "";
        String reason = err != null ? err.optString("reason", "") : "";
        // A non-empty message with a limit reason opens a three-button dialog; anything else ends
        // in a toast.
        if (!message.isEmpty() && ActivityNavigator.isLimitReason(reason)) {
            ViewTracker.lockView("alert_limit");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setPositiveButton(2131952098, new AlertEditDialogListener(this, 0));
            builder.setNegativeButton(2131952097, new AlertEditDialogListener(this, 1));
            builder.setNeutralButton(android.R.string.cancel, null);
            builder.show();
            return;
        }
        // Errors without a message use the generic text, formatted with an empty argument.
        Toast.makeText(this, message.isEmpty() ? getString(2131952437, "") : message, Toast.LENGTH_SHORT).show();
    }

    public static JSONObject defaultTrigger() {
        JSONObject o = new JSONObject();
        try {
            // Every live kind starts with a section, so switching kinds never meets a missing
            // section: sides "any", 9 corners, odds at 1.9, updates every 60 minutes, the full 0
            // to 90 window, and default rule sets for custom and limits.
            o.put("type", "live").put("kind", "goal").put("goal", new JSONObject().put("side", "any")).put("red", new JSONObject().put("side", "any")).put("corner", new JSONObject().put("n", 9)).put("odds", new JSONObject().put("mk", "gl").put("lop", ">=").put("line", JSONObject.NULL).put("side", 1).put("op", "ge").put("val", 1.9)).put("update", new JSONObject().put("min", 60)).put("custom", JsonUtil.defaultRuleSet()).put("from", 0).put("to", 90).put("lim", JsonUtil.defaultRuleSet());
        } catch (Exception ignored) {
        }
        // If building the object throws, the keys added before the failure are kept and returned.
        return o;
    }
}
