/*
 * Shows a match's goals-odds analysis: goal patterns, an AI breakdown of goal-line movement, and a
 * per-bookmaker odds table that can be filtered by a saved company group. onCreate reads the match
 * id, and onViewCreated binds the views. onViewCreated then decides whether to show unlock cards
 * or load the AI data, and starts GET requests tagged "goals_pattern" and "goals_oc" (plus
 * "goals_ai" when allowed) with this fragment as delegate. Responses are parsed in
 * onHttpTaskSuccessBackground and handed to the main thread through postToMain, which ends in
 * renderAiData, renderOcRows or one of the empty and error states. The fields rows, overOcArray,
 * underOcArray, overSelected, matchActive and selectedLabel carry state between loading and
 * redrawing. refreshRows draws nothing until loadOcList has bound rowsContainer and renderOcRows
 * has filled rows.
 */
package com.zenlanor.sports.fragment;

import app.alerts.AlertUtils;
import app.alerts.CompanyFilterPrefs;
import app.alerts.MultiTypeHolder;

import app.net.UriBuilders;

import app.viewmodel.MatchLiveData;

import app.http.NetworkTaskManager;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.listeners.ClearOnDismissListener;

import app.match.ui.UpdateTask;

import org.json.JSONArray;
import org.json.JSONObject;

import app.analytics.ViewTracker;

import app.ui.handlers.OddsClickListener;
import app.ui.handlers.OddsGoalsRefreshRunnable;
import app.ui.handlers.GoalsPatternRunnable;
import app.ui.handlers.OddsGoalsRunnable;
import app.ui.handlers.OnClickDispatcher;

import app.colors.AppConfigManager;

import app.filter.AlertItem;

public class OddsGoalsFragment extends Fragment implements HttpTaskDelegate {

    /**
     * Read from the "match_id" argument in onCreate. Every request path includes it, and each
     * loader returns without a request when it is null or empty.
     */
    public String matchId;

    /**
     * Set once in onViewCreated from the cached match status. It picks the action button text and
     * decides which odds columns renderOcRows reads.
     */
    public boolean matchActive = false;

    /**
     * Chooses overOcArray or underOcArray in renderOcRows, and decides which tab updateTabs styles
     * as selected.
     */
    public boolean overSelected = true;
    public boolean detailExpanded = false;
    // Header text and arrow of the expandable AI detail (OddsClickListener 3)
    public TextView summaryText;
    public View helpIcon;

    /**
     * Bound to the main looper so that view updates built from responses in
     * onHttpTaskSuccessBackground run on the UI thread, in the order they were posted.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 进球 AI 区域
    public View rootView;
    /**
     * loadingView and contentLayout are swapped by renderAiData on success; showErrorPanel only
     * hides loadingView.
     */
    public View loadingView;
    public LinearLayout contentLayout;
    /**
     * Hidden by hideGoalsSections when the pattern data cannot be loaded.
     */
    public View goalsLoadingView;
    public LinearLayout aiContainer;
    public View ocLoadingView;
    /**
     * Made visible by loadHalfOcList while a request is pending and by showEmptyState when there
     * are no rows.
     */
    public LinearLayout pendingContainer;

    /**
     * These three panels act as exclusive states: aiPanel during loading (loadGoalsAi), aiSection
     * once data is drawn (renderAiData), and errorPanel on failure (showErrorPanel).
     */
    public View aiSection;
    public View aiPanel;
    public View errorPanel;
    public LinearLayout aiDetailLayout;
    public LinearLayout expandLayout;
    public TextView aiTitleText;
    public ImageView aiIcon;

    public TextView dateText;
    public TextView summarySignal1Text;
    public TextView summarySignal2Text;
    public TextView summarySignal3Text;

    public LinearLayout levelLayout;
    public TextView trendSummaryText;
    public TextView signal1Text;
    public TextView signal2Text;
    public TextView signal3Text;

    public TextView directionBadge;
    public TextView directionDescText;
    public TextView magnitudeBadge;
    public TextView magnitudeDescText;
    public TextView overPercentText;
    public TextView underPercentText;
    public TextView lineCorrectionText;

    public TextView consistencyBadge;
    public TextView consistencyDescText;
    public TextView upCountText;
    public TextView scoreCountText;
    public TextView drawCountText;
    public TextView winDownText;
    public TextView winUpText;
    public TextView kiaText;

    public TextView ratingBadge;
    public TextView ratingDescText;
    public TextView homeAvgText;
    public TextView homeCountText;
    public TextView awayAvgText;
    public TextView awayCountText;
    public TextView extraAvgText;
    public TextView meanText;
    public TextView maxText;
    public TextView dispersionText;

    public LinearLayout h2hContainer;
    public TextView h2hTagText;
    public TextView h2hDescText;
    public TextView h2hMinutesText;
    public TextView h2hAvgGoalsText;
    public TextView h2hOverText;
    public TextView h2hCountText;

    /**
     * Their LinearLayout weights are set by updateBars, so each bar's share of the row follows its
     * count.
     */
    public View overBar;
    public View underBar;
    public View drawBar;

    /**
     * Only the pattern section is shown while the pattern request is pending; hideGoalsSections
     * hides all four.
     */
    public View patternSection;
    public View oddsSection;
    public View goalsSection;
    public View ocSection;
    public TextView headerText;
    public LinearLayout patternContainer;
    public LinearLayout goalsOcContainer;
    public TextView scoreTitleText;
    public TextView scoreSubtitleText;
    public TextView lineTitleText;
    public TextView lineSubtitleText;
    public View leftIndicator;
    public View rightIndicator;
    public TextView overWinText;
    public TextView overLineText;
    public TextView underWinText;
    public TextView drawLineText;
    public TextView pattern1Text;
    public TextView pattern2Text;
    public TextView pattern3Text;
    public TextView pattern4Text;
    public TextView patternFooterText;
    public TextView patternFooterDescText;

    /**
     * At most one tooltip is kept, because showTooltip dismisses and drops any earlier one before
     * creating a new popup.
     */
    public PopupWindow tooltipPopup;

    /**
     * Created with the "goals" key in onViewCreated. It supplies the saved group name and, through
     * findGroup, the company ids that refreshRows filters by.
     */
    public CompanyFilterPrefs goalsViewModel;
    public TextView selectedOddsText;
    /**
     * A null value means no filter, so refreshRows shows every row and updateSelectedLabel shows a
     * default string.
     */
    public String selectedLabel = null;
    /**
     * Rebuilt by renderOcRows with one bookmaker name per row, in row order; it is cleared at the
     * start of each build.
     */
    public final ArrayList<String> patternNames = new ArrayList<>();
    /**
     * Each row is read by refreshRows by position: 0 the bookmaker name, 1 to 3 the base values, 4
     * to 6 the values compared against them, and 7 the company id used for filtering and clicks.
     */
    public String[][] rows;
    /**
     * Raw list arrays from the responses. Once underOcArray is set, loadHalfOcList redraws from it
     * instead of requesting again.
     */
    public JSONArray overOcArray;
    public JSONArray underOcArray;
    public TextView overTab;
    public TextView underTab;
    public LinearLayout rowsContainer;
    public TextView actionButton;
    public ImageView refreshIcon;

    /**
     * Missing or non-numeric JSON values arrive as NaN and show "-". Locale.US keeps a dot as the
     * decimal separator, so 1.9 becomes "1.90" on any device.
     */
    public static String formatOdds(double v) {
        if (Double.isNaN(v)) return "-";
        return String.format(Locale.US, "%.2f", v);
    }

    /**
     * Shows one decimal in the default locale and picks one of three colors. Above 0.5 (e.g. 0.6)
     * gets the first, below -2.0 (e.g. -2.5) the second, and anything from -2.0 to 0.5 inclusive
     * (e.g. -1.0) the neutral one.
     */
    public static void bindScore(TextView tv, float score) {
        if (tv == null) return;
        tv.setText(String.format("%.1f", score));
        tv.setTextColor(score > 0.5 ? 0xFF27AE60 : score < -2.0 ? 0xFFE74C3C : 0xFF95A5A6);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // When no arguments were supplied, matchId stays null, and later loaders skip their
        // requests.
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            matchId = getArguments().getString("match_id");
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here (false); the fragment manager attaches
        // the returned view.
        View view = inflater.inflate(R.layout.fragment_odds_goals, container, false);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        rootView = view;

        NestedScrollView rootScroll = view.findViewById(R.id.nestedScrollView);
        loadingView = view.findViewById(R.id.loading_view);
        contentLayout = view.findViewById(R.id.analysis_layout);
        goalsLoadingView = view.findViewById(R.id.goals_loading_view);
        aiContainer = view.findViewById(R.id.analysis_content);
        ocLoadingView = view.findViewById(2131363943);
        pendingContainer = view.findViewById(2131362512);
        overBar = view.findViewById(2131363714);
        underBar = view.findViewById(2131363713);
        drawBar = view.findViewById(2131363712);

        // True only when the host is MatchDetailActivity and its aiUnlocked flag is set; any other
        // host counts as locked.
        boolean aiUnlocked = getActivity() instanceof MatchDetailActivity && ((MatchDetailActivity) getActivity()).aiUnlocked;
        boolean isEnded;
        // Any failure while reaching the shared view model or its current match is treated as a
        // match that has not ended.
        try {
            CompanyFilterPrefs vm = new CompanyFilterPrefs(requireActivity());
            MatchLiveData liveData = (MatchLiveData) vm.getViewModel(MatchLiveData.class);
            Match match = (Match) liveData.currentMatch.getValue();
            isEnded = match != null && match.isEnded();
        } catch (Exception ignored) {
            isEnded = false;
        }

        View legacy = view.findViewById(R.id.goals_ai_title);
        View legacyCard = view.findViewById(R.id.cl_goals_ai);
        View towerCard = view.findViewById(R.id.ll_sm_goals_ai);

        // Unlock cards are shown only when the AI is locked and the match has not ended. Each card
        // and the toggle gets an OddsClickListener with its own code, and both cards are
        // registered with ViewTracker under "odds_ai".
        if (!aiUnlocked && !isEnded) {
            if (legacy != null) legacy.setVisibility(View.GONE);
            if (legacyCard != null) {
                legacyCard.setVisibility(View.VISIBLE);
                ViewTracker.trackView(legacyCard, "odds_ai", this);
                legacyCard.setOnClickListener(new OddsClickListener(this, 0));
            }
            View tvToggle = view.findViewById(R.id.tv_toggle);
            if (tvToggle != null) {
                tvToggle.setOnClickListener(new OddsClickListener(this, 5));
            }
            if (towerCard != null) {
                towerCard.setVisibility(View.VISIBLE);
                ViewTracker.trackView(towerCard, "odds_ai", this);
                towerCard.setOnClickListener(new OddsClickListener(this, 6));
            }
        } else {
            // When unlocked or ended, both cards are hidden and loadGoalsAi runs further down
            // instead.
            if (legacyCard != null) legacyCard.setVisibility(View.GONE);
            if (towerCard != null) towerCard.setVisibility(View.GONE);
        }

        // The settings icon is wired whatever the lock state.
        ImageView toggle = view.findViewById(R.id.iv_detail_alert_settings);
        if (toggle != null) {
            toggle.setOnClickListener(new OddsClickListener(this, 7));
        }

        // These lookups must come before loadGoalsAi, because that method toggles aiPanel,
        // aiSection and errorPanel.
        aiSection = view.findViewById(2131363121);
        aiPanel = view.findViewById(2131363123);
        errorPanel = view.findViewById(2131363122);
        aiDetailLayout = view.findViewById(2131363130);
        expandLayout = view.findViewById(2131362119);
        aiTitleText = view.findViewById(2131365033);
        aiIcon = view.findViewById(2131362964);
        dateText = view.findViewById(2131364995);
        summarySignal1Text = view.findViewById(2131365028);
        summarySignal2Text = view.findViewById(2131365029);
        summarySignal3Text = view.findViewById(2131365030);
        levelLayout = view.findViewById(2131363134);
        trendSummaryText = view.findViewById(2131365037);
        signal1Text = view.findViewById(2131365034);
        signal2Text = view.findViewById(2131365035);
        signal3Text = view.findViewById(2131365036);
        directionBadge = view.findViewById(2131365003);
        directionDescText = view.findViewById(2131364998);
        magnitudeBadge = view.findViewById(2131365020);
        magnitudeDescText = view.findViewById(2131365000);
        overPercentText = view.findViewById(2131365024);
        underPercentText = view.findViewById(2131365038);
        lineCorrectionText = view.findViewById(2131365016);
        consistencyBadge = view.findViewById(2131364996);
        consistencyDescText = view.findViewById(2131364997);
        upCountText = view.findViewById(2131365039);
        scoreCountText = view.findViewById(2131365032);
        drawCountText = view.findViewById(2131365006);
        winDownText = view.findViewById(2131365025);
        winUpText = view.findViewById(2131365026);
        kiaText = view.findViewById(2131365015);
        ratingBadge = view.findViewById(2131365027);
        ratingDescText = view.findViewById(2131365001);
        extraAvgText = view.findViewById(2131365007);
        meanText = view.findViewById(2131365023);
        maxText = view.findViewById(2131365021);
        dispersionText = view.findViewById(2131365002);
        homeAvgText = view.findViewById(2131365013);
        homeCountText = view.findViewById(2131365014);
        awayAvgText = view.findViewById(2131364993);
        awayCountText = view.findViewById(2131364994);
        h2hContainer = view.findViewById(2131363127);
        h2hTagText = view.findViewById(2131365012);
        h2hDescText = view.findViewById(2131364999);
        h2hMinutesText = view.findViewById(2131365011);
        h2hAvgGoalsText = view.findViewById(2131365008);
        h2hOverText = view.findViewById(2131365009);
        h2hCountText = view.findViewById(2131365010);

        // Taps on the expand area and on the cancel icon go to OddsClickListener with codes 3 and
        // 4.
        if (expandLayout != null) {
            expandLayout.setOnClickListener(new OddsClickListener(this, 3));
        }

        View cancelButton = view.findViewById(R.id.iv_cancel);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new OddsClickListener(this, 4));
        }

        // 已解锁或比赛已结束时直接加载进球 AI
        boolean locked = !(getActivity() instanceof MatchDetailActivity && ((MatchDetailActivity) getActivity()).aiUnlocked);
        // This repeats the test from above: locked stays true only when the AI is not unlocked and
        // the match is not known to have ended. loadGoalsAi therefore runs exactly when the unlock
        // cards were hidden.
        if (locked) {
            try {
                CompanyFilterPrefs vm = new CompanyFilterPrefs(requireActivity());
                MatchLiveData liveData = (MatchLiveData) vm.getViewModel(MatchLiveData.class);
                Match match = (Match) liveData.currentMatch.getValue();
                if (match != null && match.isEnded()) {
                    locked = false;
                }
            } catch (Exception ignored) {
            }
        }
        if (!locked) loadGoalsAi();

        overBar = view.findViewById(2131363714);
        underBar = view.findViewById(2131363713);
        drawBar = view.findViewById(2131363712);

        patternSection = view.findViewById(2131363206);
        oddsSection = view.findViewById(2131363190);
        goalsSection = view.findViewById(2131363093);
        ocSection = view.findViewById(2131363073);

        headerText = view.findViewById(2131364717);
        patternContainer = view.findViewById(2131362321);
        goalsOcContainer = view.findViewById(2131362343);
        scoreTitleText = view.findViewById(2131365591);
        scoreSubtitleText = view.findViewById(2131365589);
        lineTitleText = view.findViewById(2131365974);
        lineSubtitleText = view.findViewById(2131365972);
        leftIndicator = view.findViewById(2131361921);
        rightIndicator = view.findViewById(2131361925);
        overWinText = view.findViewById(2131364726);
        overLineText = view.findViewById(2131364727);
        underWinText = view.findViewById(2131364722);
        drawLineText = view.findViewById(2131364723);
        ImageView icPattern = view.findViewById(2131362139);
        if (icPattern != null) {
            icPattern.setOnClickListener(new OddsClickListener(this, 1));
        }

        pattern1Text = view.findViewById(2131364890);
        pattern2Text = view.findViewById(2131364891);
        pattern3Text = view.findViewById(2131364886);
        pattern4Text = view.findViewById(2131364887);

        ImageView ic = view.findViewById(2131362141);
        if (ic != null) {
            ic.setOnClickListener(new OddsClickListener(this, 2));
        }

        patternFooterText = view.findViewById(2131365832);
        patternFooterDescText = view.findViewById(2131365830);

        // With a match id, only the pattern section is shown and the other three stay hidden until
        // the pattern response is handled.
        if (matchId != null && !matchId.isEmpty()) {
            if (patternSection != null) patternSection.setVisibility(View.VISIBLE);
            if (goalsSection != null) goalsSection.setVisibility(View.GONE);
            if (oddsSection != null) oddsSection.setVisibility(View.GONE);
            if (ocSection != null) ocSection.setVisibility(View.GONE);

            String patternMatchId = matchId;
            Uri.Builder pb = UriBuilders.newBuilder();
            // The path pieces "m3", "match", "goal_pattern" and the match id go to the helper, and
            // its return value becomes the "u" query parameter before AlertUtils turns the builder
            // into a URL.
            pb.appendQueryParameter("u", AppHelpers.appendFourPathsGetUserId(pb, "m3", "match", "goal_pattern", patternMatchId));
            String patternUrl = AlertUtils.buildUrl(pb);
            // The tag "goals_pattern" is what onHttpTaskSuccessBackground and onHttpTaskError use
            // to route the response back to this fragment.
            NetworkTaskManager.getInstance().request("goals_pattern", patternUrl, "GET", null, null, this, getContext(), false);
        } else {
            Log.w("OddsGoalsFragment", "Cannot load Goals Pattern: matchId is null or empty");
            // Without a match id, no pattern request is made, and the pattern area goes straight
            // to its empty, dimmed state.
            hideGoalsSections();
        }

        // This binds rowsContainer, which refreshRows needs, and starts the full-match odds
        // request.
        loadOcList(view);

        // The filter store must exist before refreshRows runs, because refreshRows calls findGroup
        // whenever selectedLabel is not null.
        goalsViewModel = new CompanyFilterPrefs(requireContext(), "goals");
        selectedOddsText = view.findViewById(2131362077);
        selectedLabel = goalsViewModel.getSelectedName();
        updateSelectedLabel();
        if (selectedOddsText != null) {
            selectedOddsText.setOnClickListener(new OddsClickListener(this, 9));
        }

        actionButton = view.findViewById(2131362167);
        boolean active = false;
        // active stays false when there is no match id, no cached match, or a status that is empty
        // or the text "null". Any other status except "full" makes it true.
        if (matchId != null) {
            Match cachedMatch = MultiTypeHolder.getInstance().findMatch(matchId);
            if (cachedMatch != null) {
                String st = cachedMatch.getStatus();
                if (st != null && !st.isEmpty() && !"null".equals(st)) {
                    active = !"full".equals(st);
                }
            }
        }
        matchActive = active;
        if (actionButton != null) {
            // matchActive also switches renderOcRows between the two column groups, so this flag
            // affects both the button text and the table contents.
            if (actionButton != null) actionButton.setText(getString(active ? 2131953744 : 2131953745));
            actionButton.setOnClickListener(new OddsClickListener(this, 10));
        }

        overTab = view.findViewById(2131362113);
        underTab = view.findViewById(2131362121);
        // The two tabs get OddsClickListener codes 11 and 12.
        if (overTab != null) overTab.setOnClickListener(new OddsClickListener(this, 11));
        if (underTab != null) underTab.setOnClickListener(new OddsClickListener(this, 12));

        // On first creation rows is still null, so this returns at once and the table is drawn
        // when the odds response arrives. Rows kept from an earlier view are redrawn into the new
        // container.
        refreshRows();

        patternNames.size();

        // The refresh icon is stored so that renderOcRows and showEmptyState can stop its
        // animation and reset its rotation to zero.
        ImageView ref = view.findViewById(R.id.iv_refresh);
        refreshIcon = ref;
        if (ref != null) {
            ref.setOnClickListener(new OddsClickListener(this, 8));
        }
    }

    /**
     * Rebuilds the table from rows, keeping only the rows whose company id is in the selected
     * group, and replaces whatever rows were shown before.
     */
    public final void refreshRows() {
        // Both rows and the container must exist. Before the odds response or before loadOcList,
        // nothing happens.
        if (rows == null || rowsContainer == null) return;
        Set<?> selectedIds = null;
        // Filtering applies only when a label is set and findGroup finds it. An unknown label
        // leaves selectedIds null, so every row is kept.
        if (selectedLabel != null) {
            AlertItem group = goalsViewModel.findGroup(selectedLabel);
            if (group != null) {
                // The parsed id is boxed to an Integer for contains, so a row matches only when
                // the group's ids hold an equal Integer.
                selectedIds = new HashSet<>(group.companyIds);
            }
        }
        List<String[]> filteredRows = new ArrayList<String[]>();
        for (String[] matchRow : rows) {
            if (selectedIds == null) {
                filteredRows.add(matchRow);
            } else {
                // A missing, null or non-numeric id counts as 0. A row with id "abc" is kept only
                // if the group contains 0.
                int companyId = 0;
                if (matchRow.length > 7) {
                    String rawId = matchRow[7];
                    if (rawId != null) {
                        try {
                            companyId = Integer.parseInt(rawId);
                        } catch (NumberFormatException ignored) {
                            companyId = 0;
                        }
                    }
                }
                if (selectedIds.contains(companyId)) filteredRows.add(matchRow);
            }
        }
        String[][] display = (String[][]) filteredRows.toArray(new String[0][]);
        if (rowsContainer != null && getContext() != null) {
            // Old rows are removed first so that repeated calls, such as after a tab switch or a
            // filter change, do not stack copies.
            rowsContainer.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (String[] odds : display) {
                View rowView = inflater.inflate(R.layout.item_oc_row, rowsContainer, false);
                TextView tvBookmaker = rowView.findViewById(R.id.tv_bookmaker);
                if (tvBookmaker != null) tvBookmaker.setText(odds[0]);
                TextView tvHome = rowView.findViewById(R.id.tv_odds_home);
                TextView tvDraw = rowView.findViewById(R.id.tv_odds_draw);
                TextView tvAway = rowView.findViewById(R.id.tv_odds_away);
                if (tvHome != null) tvHome.setText(odds[1]);
                if (tvDraw != null) tvDraw.setText(odds[2]);
                if (tvAway != null) tvAway.setText(odds[3]);
                TextView tvHomeChange = rowView.findViewById(R.id.tv_odds_home_change);
                TextView tvDrawChange = rowView.findViewById(R.id.tv_odds_draw_change);
                TextView tvAwayChange = rowView.findViewById(R.id.tv_odds_away_change);
                // Each change value is colored by comparing it with its base value: base "1.90"
                // and change "2.05" gives the rise color, "1.80" gives the fall color, and equal
                // values give dark gray. A "-" from formatOdds fails to parse and gives light
                // gray.
                if (tvHomeChange != null) {
                    tvHomeChange.setText(odds[4]);

                    try {
                        float prev = Float.parseFloat(odds[1]);
                        float curr = Float.parseFloat(odds[4]);
                        if (curr > prev) {
                            int color = getContext().getColor(R.color.color_company_rise);
                            tvHomeChange.setTextColor(color);
                        } else if (curr < prev) {
                            int color = getContext().getColor(R.color.color_company_fall);
                            tvHomeChange.setTextColor(color);
                        } else {
                            tvHomeChange.setTextColor(0xFF333333);
                        }
                    } catch (NumberFormatException ignored) {
                        tvHomeChange.setTextColor(0xFF999999);
                    }
                }
                if (tvDrawChange != null) {
                    tvDrawChange.setText(odds[5]);
                    try {
                        float prev = Float.parseFloat(odds[2]);
                        float curr = Float.parseFloat(odds[5]);
                        if (curr > prev) {
                            int color = getContext().getColor(R.color.color_company_rise);
                            tvDrawChange.setTextColor(color);
                        } else if (curr < prev) {
                            int color = getContext().getColor(R.color.color_company_fall);
                            tvDrawChange.setTextColor(color);
                        } else {
                            tvDrawChange.setTextColor(0xFF333333);
                        }
                    } catch (NumberFormatException ignored) {
                        tvDrawChange.setTextColor(0xFF999999);
                    }
                }
                if (tvAwayChange != null) {
                    tvAwayChange.setText(odds[6]);
                    try {
                        float prev = Float.parseFloat(odds[3]);
                        float curr = Float.parseFloat(odds[6]);
                        if (curr > prev) {
                            int color = getContext().getColor(R.color.color_company_rise);
                            tvAwayChange.setTextColor(color);
                        } else if (curr < prev) {
                            int color = getContext().getColor(R.color.color_company_fall);
                            tvAwayChange.setTextColor(color);
                        } else {
                            tvAwayChange.setTextColor(0xFF333333);
                        }
                    } catch (NumberFormatException ignored) {
                        tvAwayChange.setTextColor(0xFF999999);
                    }
                }
                // When the id is missing or null, the text "0" is passed to the click handler.
                String companyIdText = "0";
                if (odds.length > 7) {
                    String rawId = odds[7];
                    companyIdText = rawId != null ? rawId : "0";
                }
                // Each row's click goes to OnClickDispatcher with code 7 and that row's company id
                // text.
                rowView.setOnClickListener(new OnClickDispatcher(this, 7, companyIdText));
                rowsContainer.addView(rowView);
            }
        }
        filteredRows.size();
        int total = rows.length;
    }

    public final void loadOcList(View view) {
        // rowsContainer is bound even when no request follows, so cached rows can still be drawn.
        rowsContainer = view.findViewById(R.id.rows);

        // The "goals_oc" request is made only when the container exists and a match id is known.
        if (rowsContainer != null && matchId != null && !matchId.isEmpty()) {
            String ocMatchId = matchId;
            Uri.Builder ob = UriBuilders.newBuilder();
            ob.appendQueryParameter("u", AppHelpers.appendFourPathsGetUserId(ob, "m3", "match", "goals_oc", ocMatchId));
            String ocUrl = AlertUtils.buildUrl(ob);
            NetworkTaskManager.getInstance().request("goals_oc", ocUrl, "GET", null, null, this, getContext(), false);
        }
    }

    /**
     * Shows the loading panel and hides the data and error panels before requesting. The
     * "goals_ai" response or error then moves the view to one of the other two states.
     */
    public final void loadGoalsAi() {
        if (matchId == null || matchId.isEmpty()) return;

        if (aiPanel != null) aiPanel.setVisibility(View.VISIBLE);
        if (aiSection != null) aiSection.setVisibility(View.GONE);
        if (errorPanel != null) errorPanel.setVisibility(View.GONE);

        String aiMatchId = matchId;
        Uri.Builder gb = UriBuilders.newBuilder();
        gb.appendQueryParameter("u", AppHelpers.appendFourPathsGetUserId(gb, "m3", "match", "goals_ai", aiMatchId));
        String aiUrl = AlertUtils.buildUrl(gb);
        NetworkTaskManager.getInstance().request("goals_ai", aiUrl, "GET", null, null, this, getContext(), false);
    }

    public final void loadHalfOcList() {
        // When the under list was already loaded, it is drawn straight away and no request is
        // made.
        if (underOcArray != null) {
            renderOcRows();
            return;
        }

        if (matchId == null || matchId.isEmpty()) return;

        // While the "goals_half_oc" request is pending, the table is replaced by a single centred
        // "pending" text. showEmptyState and renderOcRows later replace it.
        if (pendingContainer != null) {
            pendingContainer.setVisibility(View.VISIBLE);
        }
        if (rowsContainer != null) rowsContainer.removeAllViews();

        if (rowsContainer != null && getContext() != null) {
            TextView placeholder = new TextView(getContext());
            placeholder.setText(getString(R.string.odds_goals_pending));
            placeholder.setTextSize(12);
            placeholder.setTextColor(0xFF999999);
            placeholder.setGravity(Gravity.CENTER);
            // The padding values are raw pixels, not dp.
            placeholder.setPadding(0, 40, 0, 40);
            rowsContainer.addView(placeholder);
        }

        String halfMatchId = matchId;
        Uri.Builder ob = UriBuilders.newBuilder();
        ob.appendQueryParameter("u", AppHelpers.appendFourPathsGetUserId(ob, "m3", "match", "goals_half_oc", halfMatchId));
        String halfUrl = AlertUtils.buildUrl(ob);
        NetworkTaskManager.getInstance().request("goals_half_oc", halfUrl, "GET", null, null, this, getContext(), false);
    }

    /**
     * Every view update from the network callbacks passes through here. The runnable is wrapped in
     * UpdateTask with code 19 and runs on the main looper in post order.
     */
    public final void postToMain(Runnable runnable) {
        mainHandler.post(new UpdateTask(this, 19, runnable));
    }

    public final void renderAiData(JSONObject data) {
        // A detached fragment has no context for getString, so a response that arrives after the
        // fragment leaves is dropped.
        if (!isAdded() || getContext() == null) return;
        try {
            if (loadingView != null) loadingView.setVisibility(View.GONE);
            if (contentLayout != null) contentLayout.setVisibility(View.VISIBLE);
            if (aiPanel != null) aiPanel.setVisibility(View.GONE);
            if (errorPanel != null) errorPanel.setVisibility(View.GONE);
            if (aiSection != null) aiSection.setVisibility(View.VISIBLE);

            // The "sum" block shows "dt" and up to three "sg" strings. When "sg" has two entries,
            // the first two texts are shown and the third is emptied and hidden. When "sg" is
            // missing, the texts keep what they had.
            JSONObject sum = data.optJSONObject("sum");
            if (sum != null) {
                String dt = sum.optString("dt", "");
                JSONArray sg = sum.optJSONArray("sg");
                if (dateText != null) dateText.setText(dt);
                if (sg != null) {
                    if (summarySignal1Text != null) {
                        String first = sg.length() > 0 ? sg.optString(0) : "";
                        summarySignal1Text.setText(first);
                        summarySignal1Text.setVisibility(sg.length() > 0 ? View.VISIBLE : View.GONE);
                    }
                    if (summarySignal2Text != null) {
                        String second = sg.length() > 1 ? sg.optString(1) : "";
                        summarySignal2Text.setText(second);
                        summarySignal2Text.setVisibility(sg.length() > 1 ? View.VISIBLE : View.GONE);
                    }
                    if (summarySignal3Text != null) {
                        String third = sg.length() > 2 ? sg.optString(2) : "";
                        summarySignal3Text.setText(third);
                        summarySignal3Text.setVisibility(sg.length() > 2 ? View.VISIBLE : View.GONE);
                    }
                }
            }

            // Missing fields fall back to level "LOW", score 0, type "NONE", and string resources
            // for the level text and the title.
            JSONObject tr = data.optJSONObject("tr");
            if (tr != null) {
                int sc = tr.optInt("sc", 0);
                String level = tr.optString("lv", "LOW");
                String levelText = tr.optString("lt", getString(2131953772));
                String tp = tr.optString("tp", "NONE");
                String trendTitle = tr.optString("tt", getString(2131954036));
                JSONArray trendSignals = tr.optJSONArray("sg");

                if (trendSummaryText != null) {
                    // The summary is built from the level text and the score, and " - " plus the
                    // title is appended unless the type is "NONE".
                    String summary = getString(2131953771, levelText, sc);
                    if (!"NONE".equals(tp)) {
                        summary += " - " + trendTitle;
                    }
                    trendSummaryText.setText(summary);
                }

                if (levelLayout != null) {
                    int color;
                    // Unknown levels and "LOW" share the default background. The block is hidden
                    // when the score is 0 or below, whatever the level.
                    switch (level) {
                        case "VERY_HIGH":
                            color = 0xFFFEE2E2;
                            break;
                        case "HIGH":
                            color = 0xFFFEF2F2;
                            break;
                        case "MEDIUM":
                            color = 0xFFFFFBEB;
                            break;
                        default:
                            color = 0xFFF0FDF4;
                    }
                    levelLayout.setBackgroundColor(color);
                    levelLayout.setVisibility(sc > 0 ? View.VISIBLE : View.GONE);
                }

                if (trendSignals != null) {
                    if (signal1Text != null) {
                        // Each trend signal gets a bullet prefix. Signals beyond the array length
                        // are emptied and hidden, as in the summary block.
                        String first = trendSignals.length() > 0 ? "\u2022 " + trendSignals.optString(0) : "";
                        signal1Text.setText(first);
                        signal1Text.setVisibility(trendSignals.length() > 0 ? View.VISIBLE : View.GONE);
                    }
                    if (signal2Text != null) {
                        String second = trendSignals.length() > 1 ? "\u2022 " + trendSignals.optString(1) : "";
                        signal2Text.setText(second);
                        signal2Text.setVisibility(trendSignals.length() > 1 ? View.VISIBLE : View.GONE);
                    }
                    if (signal3Text != null) {
                        String third = trendSignals.length() > 2 ? "\u2022 " + trendSignals.optString(2) : "";
                        signal3Text.setText(third);
                        signal3Text.setVisibility(trendSignals.length() > 2 ? View.VISIBLE : View.GONE);
                    }
                }
            }

            // "det" holds optional parts: "dir", "mag", "con", "rat" and "h2h". A missing part
            // leaves its views untouched, except "h2h", whose container is then hidden.
            JSONObject det = data.optJSONObject("det");
            if (det != null) {

                JSONObject dir = det.optJSONObject("dir");
                if (dir != null) {
                    String tag = dir.optString("tg", "UNCLEAR");

                    if (directionBadge != null) {
                        directionBadge.setText(dir.optString("tt", ""));
                        int bgRes;
                        int textColor;
                        // The tag picks a badge background and text color. Any unknown tag,
                        // including the default "UNCLEAR", gets the neutral pair.
                        switch (tag) {
                            case "OVER":
                                bgRes = 2131231321;
                                textColor = 0xFF2979FF;
                                break;
                            case "UNDER":
                                bgRes = 2131231326;
                                textColor = 0xFF059669;
                                break;
                            case "DIVERGENT":
                                bgRes = 2131231329;
                                textColor = 0xFFEA580C;
                                break;
                            default:
                                bgRes = 2131231325;
                                textColor = 0xFF6B7280;
                        }
                        directionBadge.setTextColor(textColor);
                        directionBadge.setBackgroundResource(bgRes);
                    }
                    if (directionDescText != null) directionDescText.setText(dir.optString("desc", ""));
                }

                JSONObject mag = det.optJSONObject("mag");
                if (mag != null) {
                    String tag = mag.optString("tg", "NORMAL");

                    if (magnitudeBadge != null) {
                        magnitudeBadge.setText(mag.optString("tt", ""));
                        int bgRes;
                        int textColor;
                        // "NORMAL", the default, shares the first style used for "OVER" above.
                        // Unknown tags get the neutral pair.
                        switch (tag) {
                            case "NORMAL":
                                bgRes = 2131231321;
                                textColor = 0xFF2979FF;
                                break;
                            case "LARGE":
                                bgRes = 2131231329;
                                textColor = 0xFFEA580C;
                                break;
                            case "DRAMATIC":
                                bgRes = 2131231332;
                                textColor = 0xFFDC2626;
                                break;
                            default:
                                bgRes = 2131231325;
                                textColor = 0xFF6B7280;
                        }
                        magnitudeBadge.setTextColor(textColor);
                        magnitudeBadge.setBackgroundResource(bgRes);
                    }
                    if (magnitudeDescText != null) magnitudeDescText.setText(mag.optString("desc", ""));

                    double owc = mag.optDouble("owc", 0);
                    double uwc = mag.optDouble("uwc", 0);
                    double lc = mag.optDouble("lc", 0);

                    // Shown with a forced sign and one decimal in the default locale, so 3.2 shows
                    // "+3.2%" and -1.5 shows "-1.5%". Missing values show "+0.0%".
                    if (overPercentText != null) overPercentText.setText(String.format("%+.1f%%", owc));
                    if (underPercentText != null) underPercentText.setText(String.format("%+.1f%%", uwc));
                    if (lineCorrectionText != null) {
                        String lineText;
                        // Values within 0.01 of zero count as no correction. For example, 0.25
                        // uses the first string with 0.25, -0.5 uses the second with 0.5 (made
                        // positive), and 0.005 uses the third with no argument.
                        if (lc > 0.01) {
                            lineText = getString(2131953755, lc);
                        } else if (lc < -0.01) {
                            lineText = getString(2131953753, Math.abs(lc));
                        } else {
                            lineText = getString(2131953754);
                        }
                        lineCorrectionText.setText(lineText);
                    }
                }

                JSONObject con = det.optJSONObject("con");
                if (con != null) {
                    String tag = con.optString("tg", "MODERATE");
                    int ratio = con.optInt("r", 0);

                    if (consistencyBadge != null) {
                        // The badge text joins "tt" and the ratio; with r of 65 it reads the "tt"
                        // text followed by " (65%)".
                        consistencyBadge.setText(con.optString("tt", "") + " (" + ratio + "%)");
                        int bgRes;
                        int textColor;
                        switch (tag) {
                            case "HIGH":
                                bgRes = 2131231331;
                                textColor = 0xFF7C3AED;
                                break;
                            case "MODERATE":
                                bgRes = 2131231321;
                                textColor = 0xFF2979FF;
                                break;
                            default:
                                bgRes = 2131231325;
                                textColor = 0xFF6B7280;
                        }
                        consistencyBadge.setTextColor(textColor);
                        consistencyBadge.setBackgroundResource(bgRes);
                    }
                    if (consistencyDescText != null) consistencyDescText.setText(con.optString("desc", ""));

                    int uc = con.optInt("uc", 0);
                    int sc = con.optInt("sc", 0);
                    int dc = con.optInt("dc", 0);
                    int owu = con.optInt("owu", 0);
                    int owd = con.optInt("owd", 0);

                    // All five counts go through the same format string, one count each.
                    if (upCountText != null) upCountText.setText(getString(2131953741, uc));
                    if (scoreCountText != null) scoreCountText.setText(getString(2131953741, sc));
                    if (drawCountText != null) drawCountText.setText(getString(2131953741, dc));
                    if (winDownText != null) winDownText.setText(getString(2131953741, owd));
                    if (winUpText != null) winUpText.setText(getString(2131953741, owu));

                    // The total text is shown only when uc + sc + dc is above zero. With all
                    // counts zero it keeps its earlier state.
                    int total = uc + sc + dc;
                    if (total > 0) {
                        View root = getView();
                        TextView totalText = null;
                        if (root != null) {
                            totalText = root.findViewById(2131364696);
                        }
                        if (totalText != null) {
                            totalText.setText(getString(2131953987, total));
                            totalText.setVisibility(View.VISIBLE);
                        }
                    }

                    // The counts are passed to updateBars in this order: uc, sc, dc, then owu and
                    // owd.
                    updateBars(uc, sc, dc, owu, owd);

                    if (kiaText != null) {
                        String kia = con.optString("kia", "ALIGNED");
                        int kiaRes;
                        // A missing "kia" counts as "ALIGNED"; any value other than the two named
                        // ones uses the third string.
                        switch (kia) {
                            case "ALIGNED":
                                kiaRes = 2131953749;
                                break;
                            case "CAUTIOUS":
                                kiaRes = 2131953750;
                                break;
                            default:
                                kiaRes = 2131953751;
                        }
                        kiaText.setText(kiaRes);
                    }
                }

                JSONObject rat = det.optJSONObject("rat");
                if (rat != null) {
                    String tag = rat.optString("tg", "REASONABLE");

                    if (ratingBadge != null) {
                        ratingBadge.setText(rat.optString("tt", ""));
                        int bgRes;
                        int textColor;
                        // A missing tag counts as "REASONABLE" and falls to the default style.
                        // Both "LOW" levels share one background and differ only in text color.
                        switch (tag) {
                            case "VERY_LOW":
                                bgRes = 2131231326;
                                textColor = 0xFF16A34A;
                                break;
                            case "LOW":
                                bgRes = 2131231326;
                                textColor = 0xFF22C55E;
                                break;
                            case "HIGH":
                                bgRes = 2131231329;
                                textColor = 0xFFEA580C;
                                break;
                            case "VERY_HIGH":
                                bgRes = 2131231332;
                                textColor = 0xFFDC2626;
                                break;
                            default:
                                bgRes = 2131231326;
                                textColor = 0xFF059669;
                        }
                        ratingBadge.setTextColor(textColor);
                        ratingBadge.setBackgroundResource(bgRes);
                    }
                    if (ratingDescText != null) ratingDescText.setText(rat.optString("desc", ""));

                    // All five rating values and the two statistics below use the same format
                    // string.
                    if (homeAvgText != null) homeAvgText.setText(getString(2131953998, rat.optDouble("ha", 0)));
                    if (homeCountText != null) homeCountText.setText(getString(2131953998, rat.optDouble("hc", 0)));
                    if (awayAvgText != null) awayAvgText.setText(getString(2131953998, rat.optDouble("aa", 0)));
                    if (awayCountText != null) awayCountText.setText(getString(2131953998, rat.optDouble("ac", 0)));
                    if (extraAvgText != null) extraAvgText.setText(getString(2131953998, rat.optDouble("et", 0)));

                    // 赔率统计
                    double me = rat.optDouble("me", 0);
                    double ma = rat.optDouble("ma", 0);
                    double dv = rat.optDouble("dv", 0);

                    if (meanText != null) meanText.setText(getString(2131953998, me));
                    if (maxText != null) maxText.setText(getString(2131953998, ma));
                    if (dispersionText != null) {
                        dispersionText.setText(getString(2131953742, dv));
                        // The dispersion is highlighted when its size exceeds 0.3, so -0.4 is
                        // highlighted and 0.3 is not.
                        int color = (Math.abs(dv) > 0.3) ? 0xFFEA580C : 0xFF374151;
                        dispersionText.setTextColor(color);
                    }
                }

                // 交锋数据
                JSONObject h2h = det.optJSONObject("h2h");
                // The head-to-head container is shown only when both the block and the container
                // exist.
                if (h2h != null && h2hContainer != null) {
                    h2hContainer.setVisibility(View.VISIBLE);

                    String tag = h2h.optString("tg", "NEUTRAL");

                    if (h2hTagText != null) {
                        h2hTagText.setText(h2h.optString("tt", ""));
                        int bgRes;
                        int textColor;
                        switch (tag) {
                            case "FAVOR_OVER":
                                bgRes = 2131231321;
                                textColor = 0xFF2979FF;
                                break;
                            case "FAVOR_UNDER":
                                bgRes = 2131231326;
                                textColor = 0xFF059669;
                                break;
                            default:
                                bgRes = 2131231325;
                                textColor = 0xFF6B7280;
                        }
                        h2hTagText.setTextColor(textColor);
                        h2hTagText.setBackgroundResource(bgRes);
                    }
                    if (h2hDescText != null) h2hDescText.setText(h2h.optString("desc", ""));

                    if (h2hMinutesText != null)
                        h2hMinutesText.setText(getString(2131954012, h2h.optInt("tm", 0)));

                    if (h2hAvgGoalsText != null)
                        h2hAvgGoalsText.setText(getString(2131953997, h2h.optDouble("ag", 0)));

                    if (h2hOverText != null)
                        h2hOverText.setText((int) (h2h.optDouble("or", 0) * 100) + "%");

                    // 大盘小盘场次个数
                    if (h2hCountText != null) {
                        int oc = h2h.optInt("oc", 0);
                        int uc = h2h.optInt("uc", 0);
                        int vc = h2h.optInt("vc", 0);
                        String countText;
                        // When "vc" is above zero, a three-count string is used; otherwise only
                        // the first two counts are shown.
                        if (vc > 0) {
                            countText = getString(2131954011, oc, uc, vc);
                        } else {
                            countText = getString(2131954010, oc, uc);
                        }
                        h2hCountText.setText(countText);
                    }
                } else if (h2hContainer != null) {
                    h2hContainer.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            // Any exception while binding switches to the error panel with a fixed message. Views
            // filled before the failure keep their new values underneath.
            Log.e("OddsGoalsFragment", "Failed to update Goals AI views", e);
            showErrorPanel(getString(2131954004));
        }
    }

    /**
     * Used for the AI area: stops the loading view, shows an empty text, dims a layout to half
     * opacity, hides both AI panels and shows msg in the error panel.
     */
    public final void showErrorPanel(String msg) {
        if (loadingView != null) loadingView.setVisibility(View.GONE);
        View root = getView();
        if (root != null) {
            TextView emptyText = root.findViewById(2131365318);
            if (emptyText != null) emptyText.setVisibility(View.VISIBLE);
            View dimmedLayout = root.findViewById(2131362811);
            if (dimmedLayout != null) dimmedLayout.setAlpha(0.5f);
        }
        if (aiPanel != null) aiPanel.setVisibility(View.GONE);
        if (aiSection != null) aiSection.setVisibility(View.GONE);
        if (errorPanel != null) {
            errorPanel.setVisibility(View.VISIBLE);
            TextView tv = errorPanel.findViewById(2131364992);
            if (tv != null) tv.setText(msg);
        }
    }

    /**
     * The pattern-area counterpart of showErrorPanel: it shows an empty text, dims a layout to
     * half opacity and hides all four goals sections.
     */
    public final void hideGoalsSections() {
        if (goalsLoadingView != null) goalsLoadingView.setVisibility(View.GONE);
        View root = getView();
        if (root != null) {
            TextView emptyText = root.findViewById(2131365831);
            if (emptyText != null) emptyText.setVisibility(View.VISIBLE);
            View dimmedLayout = root.findViewById(2131362814);
            if (dimmedLayout != null) dimmedLayout.setAlpha(0.5f);
        }
        if (patternSection != null) patternSection.setVisibility(View.GONE);
        if (goalsSection != null) goalsSection.setVisibility(View.GONE);
        if (oddsSection != null) oddsSection.setVisibility(View.GONE);
        if (ocSection != null) ocSection.setVisibility(View.GONE);
    }

    /**
     * The refresh icon's animation is stopped first, so it also stops spinning when the list turns
     * out empty.
     */
    public final void showEmptyState() {
        if (refreshIcon != null) {
            refreshIcon.animate().cancel();
            refreshIcon.setRotation(0f);
        }
        if (pendingContainer != null) pendingContainer.setVisibility(View.VISIBLE);
        if (rowsContainer != null) rowsContainer.removeAllViews();
        // Without a container or a context, no placeholder is added; the pending container is
        // still shown.
        if (rowsContainer == null || getContext() == null) return;
        TextView placeholder = new TextView(getContext());
        placeholder.setText(R.string.oc_empty);
        placeholder.setTextSize(12);
        placeholder.setTextColor(0xFF999999);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setPadding(0, 40, 0, 40);
        rowsContainer.addView(placeholder);
    }

    public final void showTooltip(View anchor, String text) {
        if (getContext() == null || anchor == null) return;

        // Dismissing the old popup first keeps only one tooltip on screen at a time.
        if (tooltipPopup != null) {
            tooltipPopup.dismiss();
            tooltipPopup = null;
        }

        android.widget.TextView tv = new android.widget.TextView(getContext());
        tv.setText(text);
        tv.setTextColor(0xFFFFFFFF);
        tv.setTextSize(12);
        int pad = 32;
        int padV = 20;
        tv.setPadding(pad, padV, pad, padV);
        // Long text wraps at three quarters of the screen width, for example 810 pixels on a
        // screen 1080 pixels wide.
        int maxW = (int) (getResources().getDisplayMetrics().widthPixels * 0.75);
        tv.setMaxWidth(maxW);

        // The popup is focusable and touchable outside, so a tap elsewhere dismisses it. The
        // dismiss listener gets code 2 and this fragment.
        tooltipPopup = new PopupWindow(tv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        tooltipPopup.setBackgroundDrawable(new ColorDrawable(0xEE333333));
        tooltipPopup.setElevation(12f);
        tooltipPopup.setOutsideTouchable(true);
        tooltipPopup.setOnDismissListener(new ClearOnDismissListener(2, this));

        int offY = 8;
        // The popup appears below the anchor's left edge, 8 pixels down.
        tooltipPopup.showAsDropDown(anchor, 0, offY);
    }

    /**
     * The sign is always shown with one decimal. The bounds are strict, so 0.3 and -0.3 both get
     * the neutral color. requireContext throws when the fragment is detached.
     */
    public final void bindSignedValue(TextView tv, float value) {
        if (tv == null) return;
        tv.setText(String.format("%+.1f", value));
        int color = value > 0.3 ? requireContext().getColor(2131100541) : value < -0.3 ? requireContext().getColor(2131100540) : 0xFF95A5A6;
        tv.setTextColor(color);
    }

    public final void updateSelectedLabel() {
        if (selectedOddsText == null) return;
        // A null label shows a default string instead of a group name.
        selectedOddsText.setText(selectedLabel != null ? selectedLabel : getString(2131953928));
    }

    /**
     * The selected tab gets the darker text and the background resource; the other gets the
     * lighter text, and resource 0 removes its background.
     */
    public final void updateTabs() {
        if (overTab != null) {
            overTab.setTextColor(overSelected ? 0xFF666666 : 0xFF999999);
            overTab.setBackgroundResource(overSelected ? 2131232221 : 0);
        }
        if (underTab != null) {
            underTab.setTextColor(overSelected ? 0xFF999999 : 0xFF666666);
            underTab.setBackgroundResource(overSelected ? 0 : 2131232221);
        }
    }

    /**
     * Converts the chosen raw list into rows and then calls refreshRows, so the company filter
     * also applies to newly loaded data.
     */
    public final void renderOcRows() {
        if (refreshIcon != null) {
            refreshIcon.animate().cancel();
            refreshIcon.setRotation(0f);
        }
        JSONArray list = overSelected ? overOcArray : underOcArray;
        // When the chosen list has not arrived yet, nothing is redrawn; the refresh spin has
        // already been reset above.
        if (list == null) return;

        AppConfigManager ccm = AppConfigManager.getInstance();
        int length = list.length();
        List<String[]> rowsList = new ArrayList<String[]>();
        ArrayList<String> names = patternNames;
        names.clear();

        int i = 0;
        while (i < length) {
            JSONArray cell = list.optJSONArray(i);
            // Entries that are not arrays are skipped without a row. Each kept cell adds one row
            // and one name.
            if (cell != null) {
                int companyId = cell.optInt(0);
                String opening = formatOdds(cell.optDouble(1));
                String handicap = formatOdds(cell.optDouble(2));
                String losing = formatOdds(cell.optDouble(3));
                String currentHome = null;
                String currentDraw = null;
                String currentAway = null;
                // 进行中的比赛取 7-9 列，否则取 4-6 列
                if (matchActive) {
                    // All three values show "-" when column 7 is null. JSONArray.isNull also
                    // returns true when a short cell has no column 7.
                    currentHome = cell.isNull(7) ? "-" : formatOdds(cell.optDouble(7));
                    currentDraw = cell.isNull(7) ? "-" : formatOdds(cell.optDouble(8));
                    currentAway = cell.isNull(7) ? "-" : formatOdds(cell.optDouble(9));
                } else {
                    currentHome = formatOdds(cell.optDouble(4));
                    currentDraw = formatOdds(cell.optDouble(5));
                    currentAway = formatOdds(cell.optDouble(6));
                }
                // When the id has no known name, the id itself as text stands in for the name,
                // both in the row and in patternNames.
                String name = ccm.asianBookmakerNameById(companyId);
                if (name == null) name = String.valueOf(companyId);

                // Row positions are filled as follows: 1 from cell column 2, 2 from column 1, 3
                // from column 3, then 4 to 6 with the current draw, home and away values, and 7
                // with the company id.
                rowsList.add(new String[]{name, handicap, opening, losing, currentDraw, currentHome, currentAway, String.valueOf(companyId)});
                names.add(name);
            }
            i += 1;
        }
        rows = (String[][]) rowsList.toArray(new String[0][]);
        refreshRows();
    }

    /**
     * Fills two bar groups: one from the up, steady and down counts, and one from the win-up
     * count, the rest, and the win-down count.
     */
    public final void updateBars(int upCount, int steadyCount, int downCount, int winUpCount, int winDownCount) {
        View root = getView();
        if (root == null) return;

        // The rest is all three counts minus both win counts, floored at zero. For counts 5, 3, 2,
        // 4 and 1 it is 10 - 5 = 5; if the win counts exceed the total, it is 0.
        int otherCount = upCount + steadyCount + downCount - winUpCount - winDownCount;
        if (otherCount < 0) otherCount = 0;

        TextView upText = root.findViewById(2131365019);
        TextView steadyText = root.findViewById(2131365018);
        TextView downText = root.findViewById(2131365017);

        if (upText != null) upText.setText(getString(2131953741, upCount));
        if (steadyText != null) steadyText.setText(getString(2131953741, steadyCount));
        if (downText != null) downText.setText(getString(2131953741, downCount));

        if (overBar != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) overBar.getLayoutParams();
            // Each weight is at least 1, so a zero count still keeps a thin share. Counts 0, 6 and
            // 2 give weights 1, 6 and 2. The casts need each bar to sit inside a LinearLayout.
            lp.weight = Math.max(upCount, 1);
            overBar.setLayoutParams(lp);
        }
        if (underBar != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) underBar.getLayoutParams();
            lp.weight = Math.max(steadyCount, 1);
            underBar.setLayoutParams(lp);
        }
        if (drawBar != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) drawBar.getLayoutParams();
            lp.weight = Math.max(downCount, 1);
            drawBar.setLayoutParams(lp);
        }

        TextView owUp = root.findViewById(2131365631);
        TextView owNet = root.findViewById(2131365630);
        TextView owDown = root.findViewById(2131365629);

        if (owUp != null) owUp.setText(getString(2131953741, winUpCount));
        if (owNet != null) owNet.setText(getString(2131953741, otherCount));
        if (owDown != null) owDown.setText(getString(2131953741, winDownCount));

        View owUpBar = root.findViewById(2131363728);
        View owNetBar = root.findViewById(2131363727);
        View owDownBar = root.findViewById(2131363726);

        if (owUpBar != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) owUpBar.getLayoutParams();
            lp.weight = Math.max(winUpCount, 1);
            owUpBar.setLayoutParams(lp);
        }
        if (owNetBar != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) owNetBar.getLayoutParams();
            lp.weight = Math.max(otherCount, 1);
            owNetBar.setLayoutParams(lp);
        }
        if (owDownBar != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) owDownBar.getLayoutParams();
            lp.weight = Math.max(winDownCount, 1);
            owDownBar.setLayoutParams(lp);
        }
    }

    /**
     * Nothing is prepared when a request starts; the loading states are set by the methods that
     * issue the requests.
     */
    @Override
    public final void onBeginTask(String tag) {
    }

    /**
     * No work happens here; responses are handled in onHttpTaskSuccessBackground.
     */
    @Override
    public final void onHttpTaskSuccess(String result, String methodTag) {

    }

    @Override
    public final void onHttpTaskSuccessBackground(String resultObj, String methodTag) {

        // For each tag, a "success" value of 1 with a "data" object leads to rendering; other
        // outcomes post an OddsGoalsRefreshRunnable with a code for that case. All view work goes
        // through postToMain.
        if ("goals_ai".equals(methodTag)) {
            try {
                JSONObject json = new JSONObject(resultObj);
                if (json.optInt("success", 0) == 1) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        // With success but no "data" object, nothing is posted, and the panels
                        // stay as loadGoalsAi left them.
                        postToMain(new GoalsPatternRunnable(this, data, 0));
                    }
                } else {
                    postToMain(new OddsGoalsRefreshRunnable(this, 5));
                }
            } catch (Exception e) {
                Log.e("OddsGoalsFragment", "Failed to parse Goals AI response", e);
                postToMain(new OddsGoalsRefreshRunnable(this, 6));
            }
        } else if ("goals_pattern".equals(methodTag)) {
            try {
                JSONObject json = new JSONObject(resultObj);
                if (json.optInt("success", 0) == 1) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        // The same GoalsPatternRunnable class handles both AI data (code 0) and
                        // pattern data (code 1).
                        postToMain(new GoalsPatternRunnable(this, data, 1));
                    } else {
                        postToMain(new OddsGoalsRefreshRunnable(this, 7));
                    }
                } else {
                    postToMain(new OddsGoalsRefreshRunnable(this, 8));
                }
            } catch (Exception e) {
                Log.e("OddsGoalsFragment", "Failed to parse Goals Pattern response", e);
                postToMain(new OddsGoalsRefreshRunnable(this, 9));
            }
        } else if ("goals_oc".equals(methodTag)) {
            try {
                JSONObject json = new JSONObject(resultObj);
                if (json.optInt("success", 0) == 1) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        // "list" may be absent, and then null is posted. On a failed status, a
                        // missing data object or a parse error the same state as a load error is posted.
                        JSONArray list = data.optJSONArray("list");
                        postToMain(new OddsGoalsRunnable(this, list, 0));
                    } else {
                        postToMain(new OddsGoalsRefreshRunnable(this, 1));
                    }
                } else {
                    postToMain(new OddsGoalsRefreshRunnable(this, 1));
                }
            } catch (Exception e) {
                Log.e("OddsGoalsFragment", "Failed to parse Goals OC response", e);
                postToMain(new OddsGoalsRefreshRunnable(this, 1));
            }
        } else if ("goals_half_oc".equals(methodTag)) {
            try {
                JSONObject json = new JSONObject(resultObj);
                if (json.optInt("success", 0) == 1) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        JSONArray list = data.optJSONArray("list");
                        // Half-match data uses code 1, while full-match data uses code 0 above.
                        // The three failure cases here use codes 10, 3 and 4.
                        postToMain(new OddsGoalsRunnable(this, list, 1));
                    } else {
                        postToMain(new OddsGoalsRefreshRunnable(this, 10));
                    }
                } else {
                    postToMain(new OddsGoalsRefreshRunnable(this, 3));
                }
            } catch (Exception e) {
                Log.e("OddsGoalsFragment", "Failed to parse Goals Half OC response", e);
                postToMain(new OddsGoalsRefreshRunnable(this, 4));
            }
        }
    }

    @Override
    public final boolean onHttpTaskError(Exception e, String methodTag, String msg) {
        // Every failed task is logged with its tag and message before it is routed.
        Log.e("OddsGoalsFragment", UriBuilders.concat("Task error: ", methodTag, ", message: ", msg), e);
        if ("goals_ai".equals(methodTag)) {
            // The AI error message is passed to UpdateTask with code 18 for display on the main
            // thread.
            postToMain(new UpdateTask(this, 18, msg));
            return true;
        }
        if ("goals_pattern".equals(methodTag)) {
            postToMain(new OddsGoalsRefreshRunnable(this, 0));
            return true;
        }
        if ("goals_oc".equals(methodTag)) {
            Log.e("OddsGoalsFragment", "Failed to load Goals OC data", e);
            postToMain(new OddsGoalsRefreshRunnable(this, 1));
            return true;
        }
        if ("goals_half_oc".equals(methodTag)) {
            Log.e("OddsGoalsFragment", "Failed to load Goals Half OC data", e);
            postToMain(new OddsGoalsRefreshRunnable(this, 2));
            return true;
        }
        // Returning true marks the four known tags as handled; any other tag returns false.
        return false;
    }

}
