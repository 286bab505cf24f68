/*
 * Shows card and result statistics for the two teams of one match: league-filtered summary rows
 * from each team's recent history, eight threshold ratio rows, per-team card-count bar charts with
 * summary rows, and stacked time-distribution charts. The match comes from a MatchLiveData
 * obtained through the host activity and observed in onViewCreated, and also by id from
 * MultiTypeHolder. refreshAllData is the main entry and does nothing until viewsReady is true. It
 * rebuilds the league tags, which selects every league and calls bindHistoryStats, then fills the
 * time charts, and last binds the card distribution, which falls back to bindHistoryFallback when
 * no card lists exist. The league selection, the parsed card line and the one-shot loading views
 * are state shared by these steps.
 */
package com.zenlanor.sports.fragment;

import app.alerts.ClickAction;
import app.alerts.CompanyFilterPrefs;
import app.alerts.MatchStats;
import app.alerts.MatchStatsBuilder;
import app.alerts.MatchStatsCalculator;
import app.alerts.MultiTypeHolder;
import app.alerts.OddsRecord;
import app.alerts.SportsHelper;
import app.alerts.TimeDistributionResult;

import app.delegate.DelegateHolder;

import app.ui.handlers.AxisLabelFormatter;
import app.ui.handlers.IndexAxisFormatter;
import app.ui.handlers.OrientationRestoreListener;
import app.ui.handlers.StatsCardsCallback;

import app.listeners.DelayedRefresh;
import app.viewmodel.MatchLiveData;
import androidx.core.content.ContextCompat;
import app.match.ui.SelectionClickListener;

import com.github.mikephil.charting.data.DataSet;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.MatchDistribution;
import com.zenlanor.sports.Model.MatchHistory;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.Utils;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Every view is a public field, reachable from the observer and listener objects constructed with
 * this fragment. Most binding methods null-check these fields, but fillStatsRow does not, so all
 * of its views must be bound before any stats are filled.
 */
public class StatsCardsFragment extends Fragment {

    private static final String TAG = "StatsCardsFragment";
    /**
     * Argument key read in onCreate; the String stored under it becomes matchId, the key for every
     * MultiTypeHolder lookup in this class.
     */
    private static final String ARG_MATCH = "match_id";

    /**
     * View 是否已经创建完成
     */
    public boolean viewsReady = false;

    /**
     * 是否有待绑定的数据
     */
    public boolean dataPending = false;

    /**
     * 缓存的 Match 数据
     */
    public Match pendingMatch;

    /**
     * 缓存的 MatchHistory 数据（卡片数据为空时使用）
     */
    public MatchHistory pendingHistory = null;

    // matchHistory 时间分析
    public TextView timeHomeName;
    public TextView timeAwayName;
    /**
     * One stacked time chart per team, both filled by loadTimeDistribution with 18 buckets each.
     */
    public BarChart homeTimeChart;
    public BarChart awayTimeChart;
    public TextView timeHomeSummary;
    public TextView timeAwaySummary;
    /**
     * Stays null when the fragment has no arguments; refreshAllData then logs and skips the card
     * distribution, and loadTimeDistribution passes the null id to MultiTypeHolder unchanged.
     */
    public String matchId;
    /**
     * Copied from the observed match by bindHistoryStats, which passes the matching id to each
     * MatchStatsCalculator call; bindHistoryFallback reads its own ids into locals and leaves
     * these fields alone.
     */
    public String homeId;
    public String awayId;
    /**
     * Set in onViewCreated and null before then; bindHistoryFallback returns early while it is
     * null, whereas bindHistoryStats and refreshAllData fetch the model afresh instead of reading
     * this field.
     */
    public MatchLiveData matchViewModel;

    /**
     * Last card line parsed by bindDistribution or bindHistoryFallback; null when the source
     * string is missing, empty, "null", bracket-only or not a number. Each of those calls
     * overwrites it, so it reflects whichever ran last.
     */
    public Double cardLineValue = null;

    // ==================== 联赛选择相关 ====================
    public FlexboxLayout leagueTagContainer;
    /**
     * Read only by loadTimeDistribution; a null or unchecked box means no same-venue filter is
     * passed to MatchStatsBuilder.
     */
    public CheckBox sameVenueCheckBox;
    /**
     * League names currently selected. populateLeagueTags clears and refills it with every league,
     * and filterByLeague keeps only matches whose league is in it. While it is empty, every
     * filtered list is empty, so the title counts and ratio rows in bindHistoryStats are computed
     * over zero matches.
     */
    public final HashSet<String> selectedLeagues = new HashSet<>();

    private static final int DEFAULT_MATCH_COUNT = 20; // 默认取20场
    /**
     * Upper bound on how many league-filtered matches firstN keeps per team in bindHistoryStats.
     * With 30 matching matches and the default of 20, only the first 20 feed the stats and the
     * threshold rows.
     */
    public int recentMatchLimit = DEFAULT_MATCH_COUNT;

    // ==================== matchHistory 时间分析相关 ====================
    public int timeMatchCount = 20; // 默认最近20场

    // ==================== 统计区域 TextView ====================
    public TextView headerLabel;
    public TextView homeCountLabel;
    public TextView awayCountLabel;
    public TextView homeTeamName;
    public TextView awayTeamName;

    // 全部比赛统计
    public TextView homeAllCount, homeAllMean, homeAllMedian, homeAllStdDev, homeAllMin, homeAllMax, homeAllTotal, homeAllPercent;
    public TextView awayAllCount, awayAllMean, awayAllMedian, awayAllStdDev, awayAllMin, awayAllMax, awayAllTotal, awayAllPercent;

    // 主场统计
    public TextView homeVenueCount, homeVenueMean, homeVenueMedian, homeVenueStdDev, homeVenueMin, homeVenueMax, homeVenueTotal, homeVenuePercent;
    public TextView awayVenueCount, awayVenueMean, awayVenueMedian, awayVenueStdDev, awayVenueMin, awayVenueMax, awayVenueTotal, awayVenuePercent;

    // 客场统计
    public TextView homeOtherCount, homeOtherMean, homeOtherMedian, homeOtherStdDev, homeOtherMin, homeOtherMax, homeOtherTotal, homeOtherPercent;
    public TextView awayOtherCount, awayOtherMean, awayOtherMedian, awayOtherStdDev, awayOtherMin, awayOtherMax, awayOtherTotal, awayOtherPercent;

    // 近6场统计
    public TextView homeRecentCount, homeRecentMean, homeRecentMedian, homeRecentStdDev, homeRecentMin, homeRecentMax, homeRecentTotal, homeRecentPercent;
    public TextView awayRecentCount, awayRecentMean, awayRecentMedian, awayRecentStdDev, awayRecentMin, awayRecentMax, awayRecentTotal, awayRecentPercent;

    // 分场统计（全部）
    public TextView homeSplitAllCount, homeSplitAllMean, homeSplitAllMedian, homeSplitAllStdDev, homeSplitAllMin, homeSplitAllMax, homeSplitAllTotal, homeSplitAllPercent;
    public TextView awaySplitAllCount, awaySplitAllMean, awaySplitAllMedian, awaySplitAllStdDev, awaySplitAllMin, awaySplitAllMax, awaySplitAllTotal, awaySplitAllPercent;

    // 分场统计（主场）
    public TextView homeSplitVenueCount, homeSplitVenueMean, homeSplitVenueMedian, homeSplitVenueStdDev, homeSplitVenueMin, homeSplitVenueMax, homeSplitVenueTotal, homeSplitVenuePercent;
    public TextView awaySplitVenueCount, awaySplitVenueMean, awaySplitVenueMedian, awaySplitVenueStdDev, awaySplitVenueMin, awaySplitVenueMax, awaySplitVenueTotal, awaySplitVenuePercent;

    // 分场统计（客场）
    public TextView homeSplitOtherCount, homeSplitOtherMean, homeSplitOtherMedian, homeSplitOtherStdDev, homeSplitOtherMin, homeSplitOtherMax, homeSplitOtherTotal, homeSplitOtherPercent;
    public TextView awaySplitOtherCount, awaySplitOtherMean, awaySplitOtherMedian, awaySplitOtherStdDev, awaySplitOtherMin, awaySplitOtherMax, awaySplitOtherTotal, awaySplitOtherPercent;

    // 分场统计（近6场）
    public TextView homeSplitRecentCount, homeSplitRecentMean, homeSplitRecentMedian, homeSplitRecentStdDev, homeSplitRecentMin, homeSplitRecentMax, homeSplitRecentTotal, homeSplitRecentPercent;
    public TextView awaySplitRecentCount, awaySplitRecentMean, awaySplitRecentMedian, awaySplitRecentStdDev, awaySplitRecentMin, awaySplitRecentMax, awaySplitRecentTotal, awaySplitRecentPercent;

    /**
     * Assigned by refreshAllData only when the MultiTypeHolder match has non-empty history for
     * both teams; it is bound as soon as it is built.
     */
    public MatchDistribution matchDistribution;

    // 阈值比例行 (0.5 ~ 7.5)
    public TextView
            cardRow1Home, cardRow1Away, cardRow1Combined,
            cardRow2Home, cardRow2Away, cardRow2Combined,
            cardRow3Home, cardRow3Away, cardRow3Combined,
            cardRow4Home, cardRow4Away, cardRow4Combined,
            cardRow5Home, cardRow5Away, cardRow5Combined,
            cardRow6Home, cardRow6Away, cardRow6Combined,
            cardRow7Home, cardRow7Away, cardRow7Combined,
            cardRow8Home, cardRow8Away, cardRow8Combined;

    public TextView footerLabel;

    /**
     * Shown only when the match has neither an opening nor a pre-match card line, as decided by
     * updateCardLineVisibility.
     */
    public TextView cardLineLabel;

    // 整体布局
    public LinearLayout matchContentLayout;
    // 加载状态视图
    public LinearLayout matchLoadingView;

    public LinearLayout cardsContentLayout;
    /**
     * hideCardsLoading detaches this view from its parent and nulls the field. Once that has
     * happened, its null check makes later calls only reveal cardsContentLayout.
     */
    public LinearLayout cardsLoadingView;

    /**
     * Card-count histograms per team, covering all matches, venue-only matches and the first ten.
     * bindCardChart leaves a chart untouched when its list is null or empty.
     */
    public BarChart homeCardsChart, homeVenueCardsChart, homeTailCardsChart;
    public BarChart awayCardsChart, awayVenueCardsChart, awayTailCardsChart;

    /**
     * Removed and nulled by loadTimeDistribution once both time charts are bound, like the card
     * and match loading views.
     */
    public LinearLayout timeLoadingView;
    public LinearLayout timeContentView;

    public View dividerOne;
    public View dividerTwo;
    public View dividerThree;
    /**
     * Root returned by onCreateView; both the stats layout and the loading layout are placed
     * inside this frame.
     */
    public FrameLayout rootFrame;

    /**
     * Reads the match id before any view exists, so every later lookup by matchId can use it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            matchId = getArguments().getString(ARG_MATCH);
        }
    }

    /**
     * Builds a full-size FrameLayout and inflates the stats layout into it as a child. It then
     * hands the loading layout, the same frame and a DelegateHolder bound to this fragment to
     * CompanyFilterPrefs.inflate. The frame, not the inflated layout, is the fragment's root view.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootFrame = new FrameLayout(requireContext());
        rootFrame.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        inflater.inflate(R.layout.fragment_stats_cards, rootFrame, true);
        new CompanyFilterPrefs(requireContext()).inflate(R.layout.layout_loading, rootFrame,
                new DelegateHolder(25, this));
        return rootFrame;
    }

    /**
     * Obtains MatchLiveData through a CompanyFilterPrefs built on the host activity and observes
     * its matchData with a StatsCardsCallback. Observing with the view lifecycle owner ties
     * delivery to this view, so it stops when the view is destroyed and resumes with a new one.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        matchViewModel = (MatchLiveData) new CompanyFilterPrefs(requireActivity()).get(MatchLiveData.class);
        matchViewModel.matchData.observe(getViewLifecycleOwner(),
                new StatsCardsCallback(this, 0));
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Clears the cached history along with the pending flag. This keeps bindDistribution on a
     * recreated view from falling back to history cached for the previous one.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        dataPending = false;
        pendingHistory = null;
    }


    /**
     * 创建占位布局，包含5个等距灰色条
     */
    public final LinearLayout createDividerLayout() {
        // Builds a white placeholder column of five 14dp grey bars, each with 4dp above and below,
        // inside 12dp side padding and 8dp top padding. Sizes here are cast to int, which
        // truncates, whereas dpToPx rounds: at density 2.75 a bar is (int) 38.5 = 38 px here, but
        // dpToPx(14) gives 39.
        LinearLayout dividerLayout = new LinearLayout(requireContext());
        dividerLayout.setOrientation(LinearLayout.VERTICAL);
        dividerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        dividerLayout.setBackgroundColor(Color.parseColor("#FFFFFF")); // 白色背景
        dividerLayout.setPadding(
                (int) (12 * getResources().getDisplayMetrics().density), // left
                (int) (8 * getResources().getDisplayMetrics().density),  // top
                (int) (12 * getResources().getDisplayMetrics().density), // right
                (int) (0 * getResources().getDisplayMetrics().density)   // bottom
        );

        // 创建5个等距灰色条
        for (int i = 0; i < 5; i++) {
            View divider = new View(requireContext());
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (14 * getResources().getDisplayMetrics().density)
            );

            // 灰色条之间的间距
            dividerParams.setMargins(0,
                    (int) (4 * getResources().getDisplayMetrics().density), // top margin
                    0,
                    (int) (4 * getResources().getDisplayMetrics().density)); // bottom margin

            divider.setLayoutParams(dividerParams);
            divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
            dividerLayout.addView(divider);
        }

        return dividerLayout;
    }

    public final int dpToPx(int dp) {
        // Rounds to the nearest pixel, with halves going up. At density 2.625, 10dp is 26.25 and
        // becomes 26, and 4dp is 10.5 and becomes 11.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    // ==================== 填充赛果数据到 UI ====================

    /**
     * 绑定历史统计数据（数据来自 getMatchHistory）
     */
    public final void bindHistoryStats() {
        // Fills the result stats and threshold rows from the match the view model currently holds,
        // not from pendingMatch. It returns without touching any view when the fragment is
        // detached or no match is held. Team names are set before the history check, so a match
        // without history still updates them.
        if (getActivity() == null) return;

        MatchLiveData viewModel =
                (MatchLiveData) new CompanyFilterPrefs(requireActivity()).get(MatchLiveData.class);
        Match match = (Match) viewModel.matchData.getValue();
        if (match == null) return;

        // Stored in fields; every MatchStatsCalculator call below receives the id of the team
        // whose list it processes.
        homeId = match.getHome_id();
        awayId = match.getAway_id();

        // 填充球队名（加空指针保护）
        if (homeTeamName != null) {
            if (match.getHome() != null) {
                homeTeamName.setText(match.getHome());
            }
        }
        if (awayTeamName != null) {
            if (match.getAway() != null) {
                awayTeamName.setText(match.getAway());
            }
        }


        MatchHistory history = match.getMatchHistory();
        // 如果 matchHistory 为 null，直接返回
        if (history == null) {
            return;
        }

        List<MatchHistory.HistoricalMatch> homeRawHistory = history.getHomeRecentMatches();
        HashSet<String> selectedLeagues1 = this.selectedLeagues;

        // ==================== 第一步: 计算赛果统计数据 ====================

        // ========== 主队数据（按联赛过滤）==========
        if (homeRawHistory != null && !homeRawHistory.isEmpty()) {
            // The league filter runs first, then the cap. With 30 raw matches, 25 of them in
            // selected leagues, and recentMatchLimit 20, homeHistory holds the first 20 of those
            // 25 in list order. When the raw list is null or empty, this block is skipped and the
            // home rows keep whatever they showed before.
            ArrayList<MatchHistory.HistoricalMatch> filteredHomeHistory = filterByLeague(homeRawHistory, selectedLeagues1);
            List<MatchHistory.HistoricalMatch> homeHistory = firstN(filteredHomeHistory, recentMatchLimit);

            // 全部比赛
            MatchStats homeAllStats = MatchStatsCalculator.calculateStats(homeHistory, homeId, null);
            // The third argument picks the subset: null for all matches, true for the subset shown
            // in the Venue row and false for the one shown in the Other row.
            MatchStats homeVenueStats = MatchStatsCalculator.calculateStats(homeHistory, homeId, true);
            MatchStats homeOtherStats = MatchStatsCalculator.calculateStats(homeHistory, homeId, false);
            // 近6场
            List<MatchHistory.HistoricalMatch> recent6Matches = homeHistory != null && !homeHistory.isEmpty() ?
                    homeHistory.subList(0, Math.min(6, homeHistory.size())) :
                    new ArrayList<>();
            // The recent list is a subList view over at most the first six capped matches; 4
            // available matches give 4. The empty branch above covers a list emptied by the league
            // filter.
            MatchStats homeRecentStats = MatchStatsCalculator.calculateStats(recent6Matches, homeId, null);

            // 分场统计
            MatchStats homeSplitAllStats = MatchStatsCalculator.countMatches(homeHistory, homeId, null);
            // countMatches fills the split rows from the same three subsets and the same recent
            // six, and fillStatsRow shows them exactly like the calculateStats rows.
            MatchStats homeSplitVenueStats = MatchStatsCalculator.countMatches(homeHistory, homeId, true);
            MatchStats homeSplitOtherStats = MatchStatsCalculator.countMatches(homeHistory, homeId, false);
            MatchStats homeSplitRecentStats = MatchStatsCalculator.countMatches(recent6Matches, homeId, null);

            // 填充主队统计数据到 UI
            fillStatsRow(homeAllStats, homeAllCount, homeAllMean, homeAllMedian, homeAllStdDev,
                    homeAllMin, homeAllMax, homeAllTotal, homeAllPercent);
            fillStatsRow(homeVenueStats, homeVenueCount, homeVenueMean, homeVenueMedian, homeVenueStdDev,
                    homeVenueMin, homeVenueMax, homeVenueTotal, homeVenuePercent);
            fillStatsRow(homeOtherStats, homeOtherCount, homeOtherMean, homeOtherMedian, homeOtherStdDev,
                    homeOtherMin, homeOtherMax, homeOtherTotal, homeOtherPercent);
            fillStatsRow(homeRecentStats, homeRecentCount, homeRecentMean, homeRecentMedian, homeRecentStdDev,
                    homeRecentMin, homeRecentMax, homeRecentTotal, homeRecentPercent);

            // 填充主队分场统计数据到 UI
            fillStatsRow(homeSplitAllStats, homeSplitAllCount, homeSplitAllMean, homeSplitAllMedian, homeSplitAllStdDev,
                    homeSplitAllMin, homeSplitAllMax, homeSplitAllTotal, homeSplitAllPercent);
            fillStatsRow(homeSplitVenueStats, homeSplitVenueCount, homeSplitVenueMean, homeSplitVenueMedian, homeSplitVenueStdDev,
                    homeSplitVenueMin, homeSplitVenueMax, homeSplitVenueTotal, homeSplitVenuePercent);
            fillStatsRow(homeSplitOtherStats, homeSplitOtherCount, homeSplitOtherMean, homeSplitOtherMedian, homeSplitOtherStdDev,
                    homeSplitOtherMin, homeSplitOtherMax, homeSplitOtherTotal, homeSplitOtherPercent);
            fillStatsRow(homeSplitRecentStats, homeSplitRecentCount, homeSplitRecentMean, homeSplitRecentMedian, homeSplitRecentStdDev,
                    homeSplitRecentMin, homeSplitRecentMax, homeSplitRecentTotal, homeSplitRecentPercent);
        }

        // ========== 客队数据（按联赛过滤）==========
        List<MatchHistory.HistoricalMatch> awayRawHistory = history.getAwayRecentMatches();
        // Mirrors the home block with awayId. A null or empty away list leaves the away rows
        // unchanged, independently of the home side.
        if (awayRawHistory != null && !awayRawHistory.isEmpty()) {
            ArrayList<MatchHistory.HistoricalMatch> filteredAwayHistory =
                    filterByLeague(awayRawHistory, selectedLeagues1);
            List<MatchHistory.HistoricalMatch> awayHistory =
                    firstN(filteredAwayHistory, recentMatchLimit);

            // 全部比赛 - 使用客队ID
            MatchStats awayAllStats1 = MatchStatsCalculator.calculateStats(awayHistory, awayId, null);
            MatchStats awayVenueStats = MatchStatsCalculator.calculateStats(awayHistory, awayId, true);
            MatchStats awayOtherStats = MatchStatsCalculator.calculateStats(awayHistory, awayId, false);
            // 近6场 - 使用客队ID
            List<MatchHistory.HistoricalMatch> awayRecent6Matches = awayHistory != null && !awayHistory.isEmpty() ?
                    awayHistory.subList(0, Math.min(6, awayHistory.size())) :
                    new ArrayList<>();
            MatchStats awayRecentStats1 = MatchStatsCalculator.calculateStats(awayRecent6Matches, awayId, null);

            // 分场统计 - 使用客队ID
            MatchStats awaySplitAllStats = MatchStatsCalculator.countMatches(awayHistory, awayId, null);
            MatchStats awaySplitVenueStats = MatchStatsCalculator.countMatches(awayHistory, awayId, true);
            MatchStats awaySplitOtherStats = MatchStatsCalculator.countMatches(awayHistory, awayId, false);
            MatchStats awaySplitRecentStats = MatchStatsCalculator.countMatches(awayRecent6Matches, awayId, null);

            // 填充客队统计数据到 UI
            fillStatsRow(awayAllStats1, awayAllCount, awayAllMean, awayAllMedian, awayAllStdDev,
                    awayAllMin, awayAllMax, awayAllTotal, awayAllPercent);
            fillStatsRow(awayVenueStats, awayVenueCount, awayVenueMean, awayVenueMedian, awayVenueStdDev,
                    awayVenueMin, awayVenueMax, awayVenueTotal, awayVenuePercent);
            fillStatsRow(awayOtherStats, awayOtherCount, awayOtherMean, awayOtherMedian, awayOtherStdDev,
                    awayOtherMin, awayOtherMax, awayOtherTotal, awayOtherPercent);
            fillStatsRow(awayRecentStats1, awayRecentCount, awayRecentMean, awayRecentMedian, awayRecentStdDev,
                    awayRecentMin, awayRecentMax, awayRecentTotal, awayRecentPercent);

            // 填充客队分场统计数据到 UI
            fillStatsRow(awaySplitAllStats, awaySplitAllCount, awaySplitAllMean, awaySplitAllMedian, awaySplitAllStdDev,
                    awaySplitAllMin, awaySplitAllMax, awaySplitAllTotal, awaySplitAllPercent);
            fillStatsRow(awaySplitVenueStats, awaySplitVenueCount, awaySplitVenueMean, awaySplitVenueMedian, awaySplitVenueStdDev,
                    awaySplitVenueMin, awaySplitVenueMax, awaySplitVenueTotal, awaySplitVenuePercent);
            fillStatsRow(awaySplitOtherStats, awaySplitOtherCount, awaySplitOtherMean, awaySplitOtherMedian, awaySplitOtherStdDev,
                    awaySplitOtherMin, awaySplitOtherMax, awaySplitOtherTotal, awaySplitOtherPercent);
            fillStatsRow(awaySplitRecentStats, awaySplitRecentCount, awaySplitRecentMean, awaySplitRecentMedian, awaySplitRecentStdDev,
                    awaySplitRecentMin, awaySplitRecentMax, awaySplitRecentTotal, awaySplitRecentPercent);
        }

        // ==================== 第二步: 计算阈值比例数据 ====================

        List<MatchHistory.HistoricalMatch> rawHome = history.getHomeRecentMatches();
        // The second step re-reads both raw lists and filters them again without the emptiness
        // guard. It relies on filterByLeague turning null or empty input into an empty list, so
        // the counts and ratio rows are refreshed even when a team has no history.
        List<MatchHistory.HistoricalMatch> rawAway = history.getAwayRecentMatches();

        // 按联赛过滤
        List<MatchHistory.HistoricalMatch> filteredHome = firstN(filterByLeague(rawHome, selectedLeagues1), recentMatchLimit);
        List<MatchHistory.HistoricalMatch> filteredAway = firstN(filterByLeague(rawAway, selectedLeagues1), recentMatchLimit);

        int homeFilteredCount = filteredHome != null ? filteredHome.size() : 0;
        int awayFilteredCount = filteredAway != null ? filteredAway.size() : 0;

        // 更新标题中的场次数
        if (homeCountLabel != null) {
            // The title comes from a format resource that takes the side label and the count; 20
            // filtered home matches give the home label with 20.
            homeCountLabel.setText(getString(R.string.stats_cards_title_count, getString(R.string.stats_cards_row_home), homeFilteredCount));
        }
        if (awayCountLabel != null) {
            awayCountLabel.setText(getString(R.string.stats_cards_title_count, getString(R.string.stats_cards_row_away), awayFilteredCount));
        }

        // 按各阈值填充比例行
        fillDistributionRow(filteredHome, filteredAway, 0.5, cardRow1Home, cardRow1Away, cardRow1Combined);
        // Eight rows at half-point thresholds from 0.5 to 7.5. Row N uses threshold N minus 0.5,
        // so row 3 uses 2.5.
        fillDistributionRow(filteredHome, filteredAway, 1.5, cardRow2Home, cardRow2Away, cardRow2Combined);
        fillDistributionRow(filteredHome, filteredAway, 2.5, cardRow3Home, cardRow3Away, cardRow3Combined);
        fillDistributionRow(filteredHome, filteredAway, 3.5, cardRow4Home, cardRow4Away, cardRow4Combined);
        fillDistributionRow(filteredHome, filteredAway, 4.5, cardRow5Home, cardRow5Away, cardRow5Combined);
        fillDistributionRow(filteredHome, filteredAway, 5.5, cardRow6Home, cardRow6Away, cardRow6Combined);
        fillDistributionRow(filteredHome, filteredAway, 6.5, cardRow7Home, cardRow7Away, cardRow7Combined);
        fillDistributionRow(filteredHome, filteredAway, 7.5, cardRow8Home, cardRow8Away, cardRow8Combined);
    }

    /**
     * 按阈值计算主客队比例及平均值，并填充一行
     */
    public static void fillDistributionRow(
            List<MatchHistory.HistoricalMatch> filteredHome,
            List<MatchHistory.HistoricalMatch> filteredAway,
            double v, TextView home, TextView away, TextView combined

    ) {

        // Each side's ratio comes from MatchStatsCalculator.ratioAbove over its own filtered list,
        // and the combined value is their plain mean, not a pooled ratio. For example, 0.6 from 20
        // home matches and 0.2 from 5 away matches give 0.4 whatever the list sizes. Null views
        // are skipped, so a layout missing one cell still gets the others.
        double homePercentage = MatchStatsCalculator.ratioAbove(filteredHome, v);
        double awayPercentage = MatchStatsCalculator.ratioAbove(filteredAway, v);
        double combinedPercentage = (homePercentage + awayPercentage) / 2.0;

        // 更新主队
        if (home != null) {
            home.setText(MatchStatsCalculator.formatPercent(homePercentage));
        }

        // 更新客队
        if (away != null) {
            away.setText(MatchStatsCalculator.formatPercent(awayPercentage));
        }
        if (combined != null) {

            combined.setText(MatchStatsCalculator.formatPercent(combinedPercentage));
            // A combined value of 0.5 or more turns orange and anything below is green; the 0.4 in
            // the example above shows green.
            if (combinedPercentage >= 0.5) {
                combined.setTextColor(Color.parseColor("#FF9800")); // 橙色
            } else {
                combined.setTextColor(Color.parseColor("#4CAF50")); // 绿色
            }
        }

    }


    /**
     * 按联赛名称过滤历史比赛列表
     *
     * @param history         原始比赛历史列表
     * @param selectedLeagues 选中的联赛名称集合
     * @return 过滤后的比赛列表（包含匹配的记录）
     */
    public static ArrayList<MatchHistory.HistoricalMatch> filterByLeague(List<MatchHistory.HistoricalMatch> history, HashSet<String> selectedLeagues) {
        // Never returns null: null or empty history and a null or empty selection each yield a
        // fresh empty list, so callers can pass the result straight to firstN. Kept matches retain
        // their input order.
        if (history == null || history.isEmpty()) {
            return new ArrayList<>();
        }

        // 如果没有选中任何联赛，返回空列表
        if (selectedLeagues == null || selectedLeagues.isEmpty()) {
            return new ArrayList<>();
        }

        // 否则过滤数据（只保留选中联赛的记录）
        ArrayList<MatchHistory.HistoricalMatch> filtered = new ArrayList<>();
        for (MatchHistory.HistoricalMatch match : history) {
            if (selectedLeagues.contains(match.getLeague())) {
                filtered.add(match);
            }
        }
        return filtered;
    }

    /**
     * 获取历史比赛列表的前 N 条记录
     *
     * @param list 历史比赛列表
     * @param n    最多保留的记录数
     * @return 前 N 条记录（如果列表长度不足 n 则返回全部）
     */
    public static List<MatchHistory.HistoricalMatch> firstN(ArrayList<MatchHistory.HistoricalMatch> list, int n) {
        // Returns the same list when it already fits, otherwise a subList view of its first n
        // entries, backed by it; n of 20 on 25 entries keeps indices 0 to 19. A null list or a
        // negative n throws, so callers pass filterByLeague output and a non-negative limit.
        return list.size() <= n ? list : list.subList(0, n);
    }

    // ==================== 辅助方法 ====================

    /**
     * 填充统计数据到指定的 TextView 行，场次为0时显示默认值
     */
    public static void fillStatsRow(
            MatchStats matchStats,
            TextView countView,
            TextView meanView,
            TextView medianView,
            TextView stdDevView,
            TextView minView,
            TextView maxView,
            TextView totalView,
            TextView homeWinsView) {
        // A zero match count writes fixed zero texts instead of formatting, so empty subsets read
        // 0 and 0.0. Otherwise the eight views receive, in order: matchCount; averageTotal,
        // averageHome and averageAway to one decimal; homeWinCount, drawCount and awayWinCount as
        // integers; and homeWinPercent to one decimal with a percent sign, so 45.46 becomes 45.5%.
        // The stats object and all eight views must be non-null.
        if (matchStats.matchCount == 0) {
            countView.setText("0");
            meanView.setText("0.0");
            medianView.setText("0.0");
            stdDevView.setText("0.0");
            minView.setText("0");
            maxView.setText("0");
            totalView.setText("0");
            homeWinsView.setText("0.0%");
        } else {
            countView.setText(String.valueOf(matchStats.matchCount));
            // Locale.US keeps a dot as the decimal separator on any device locale, so 2.26 shows
            // as 2.3, never 2,3.
            meanView.setText(String.format(Locale.US, "%.1f", matchStats.averageTotal));
            medianView.setText(String.format(Locale.US, "%.1f", matchStats.averageHome));
            stdDevView.setText(String.format(Locale.US, "%.1f", matchStats.averageAway));
            minView.setText(String.valueOf(matchStats.homeWinCount));
            maxView.setText(String.valueOf(matchStats.drawCount));
            totalView.setText(String.valueOf(matchStats.awayWinCount));
            homeWinsView.setText(String.format(Locale.US, "%.1f%%", matchStats.homeWinPercent));
        }
    }

    /**
     * 统一配置柱状图样式
     */
    public static void applyChartStyle(BarChart chart,
                                       boolean showLegend

    ) {
        // Shared look for the regular bar charts: zoom, pinch and double-tap scaling are off, and
        // the description and right axis are hidden. The legend appears inside the top-right
        // corner only when showLegend is true. The left axis starts at 0 with integer steps, so
        // bars below zero fall outside its range, and X labels go through AxisLabelFormatter(2).
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setHighlightFullBarEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(false);
        chart.setBackgroundColor(Color.WHITE);

        // 图例配置
        if (showLegend) {
            chart.getLegend().setEnabled(true);
            chart.getLegend().setTextSize(9f);
            chart.getLegend().setTextColor(Color.parseColor("#999999"));
            chart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            chart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            chart.getLegend().setOrientation(Legend.LegendOrientation.HORIZONTAL);
            chart.getLegend().setDrawInside(true);
            chart.getLegend().setForm(Legend.LegendForm.SQUARE);
            chart.getLegend().setFormSize(7f);
            chart.getLegend().setXEntrySpace(0f);
            chart.getLegend().setYEntrySpace(3f);
            chart.getLegend().setXOffset(Utils.convertDpToPixel(0f));
            chart.getLegend().setYOffset(Utils.convertDpToPixel(2f));
        } else {
            chart.getLegend().setEnabled(false);
        }

        //描述配置
        chart.getDescription().setEnabled(false);
        //X轴配置
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(Color.parseColor("#666666"));
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);
        // Passing false lets the chart pick label positions near eight, rather than forcing
        // exactly eight evenly spaced labels.
        xAxis.setLabelCount(8, false);
        xAxis.setValueFormatter(new AxisLabelFormatter(2));


        //左轴配置
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(Color.parseColor("#E0E0E0"));
        leftAxis.setGridLineWidth(Utils.convertDpToPixel(1f));  // 网格线宽1dp
        leftAxis.setTextSize(10f);
        leftAxis.setTextColor(Color.parseColor("#666666"));
        leftAxis.setAxisMinimum(0f);
        leftAxis.setGranularity(1f);

        //右轴配置
        chart.getAxisRight().setEnabled(false);
        chart.setExtraOffsets(0f, 0f, 0f, 5f);
    }

    /**
     * 紧凑型柱状图样式
     */
    public static void applyCompactChartStyle(BarChart chart) {
        // Used for the fullscreen dialog chart. Unlike applyChartStyle it sets no axis minimum and
        // draws a 1.5dp zero line, so segments that bindTimeChart stacks below zero stay within
        // range against a visible baseline. Labels are rotated -45 degrees, and extra offsets of
        // 5, 15, 15 and 25 leave room around them.
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setHighlightFullBarEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(false);
        chart.setBackgroundColor(Color.WHITE);

        // 无图例
        chart.getLegend().setEnabled(false);

        // 无描述
        chart.getDescription().setEnabled(false);

        // X轴配置
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setTextSize(9f);
        xAxis.setTextColor(Color.parseColor("#666666"));
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);
        xAxis.setCenterAxisLabels(false);
        xAxis.setLabelRotationAngle(-45f);           // X轴标签旋转（防止重叠）
        xAxis.setYOffset(Utils.convertDpToPixel(2f));
        xAxis.setValueFormatter(new IndexAxisFormatter(0));

        // 左轴配置
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(Color.parseColor("#E0E0E0"));
        leftAxis.setGridLineWidth(Utils.convertDpToPixel(1f));  // 网格线宽1dp
        leftAxis.setTextSize(9f);
        leftAxis.setTextColor(Color.parseColor("#666666"));
        leftAxis.setGranularity(1f);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setZeroLineColor(Color.parseColor("#999999"));
        leftAxis.setZeroLineWidth(Utils.convertDpToPixel(1.5f));

        // 右轴隐藏
        chart.getAxisRight().setEnabled(false);

        // 图表边距（left, top, right, bottom）
        chart.setExtraOffsets(5f, 15f, 15f, 25f);
    }

    /**
     * 填充时间分布数据到堆叠柱状图（正值向上、负值向下堆叠）
     */
    public static void bindTimeChart(BarChart chart, float[] homeAverages, float[] homeEntirePercents, float[] awayEntirePercents, float[] awayAverages) {
        // Builds one stacked bar per bucket, with the bucket count taken from homeAverages. Both
        // home arrays must be at least that long, while shorter away arrays are padded with 0.
        // Each bar stacks homeAverages, homeEntirePercents, awayAverages, then awayEntirePercents,
        // which is not the parameter order, coloured blue, red, purple and grey.
        // loadTimeDistribution passes yellowsAgainst third and redsAgainst fourth, so the stack
        // reads yellowsFor, redsFor, redsAgainst, yellowsAgainst.
        int n = homeAverages.length;

        ArrayList<BarEntry> barEntries = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            float homeAvgValue = homeAverages[i];
            float homeEntirePercentsValue = homeEntirePercents[i];

            float awayAvgValue = i < awayAverages.length ? awayAverages[i] : 0.0f;
            float awayEntirePercentsValue = i < awayEntirePercents.length ? awayEntirePercents[i] : 0.0f;

            // 微小偏移量
            float OVERLAP_OFFSET = 0.0001f;

            // 正向堆叠：优先加在第二段上，否则加在第一段上
            if (homeEntirePercentsValue > 0) {
                // Only the outermost positive segment is raised by 0.0001. With home values 2 and
                // 1 the second becomes 1.0001; with 2 and 0 the first becomes 2.0001; zero or
                // negative home values stay as they are.
                homeEntirePercentsValue += OVERLAP_OFFSET;
            } else if (homeAvgValue > 0) {
                homeAvgValue += OVERLAP_OFFSET;
            }

            // 负向堆叠：同理
            if (awayAvgValue < 0) {
                // The downward side checks the third stack slot first. Away values -1 and -0.5
                // make the first -1.0001, 0 and -0.5 make the second -0.5001, and positive values
                // stay as they are.
                awayAvgValue -= OVERLAP_OFFSET;
            } else if (awayEntirePercentsValue < 0) {
                awayEntirePercentsValue -= OVERLAP_OFFSET;
            }

            // 数据顺序：[蓝, 红, 紫, 灰]
            BarEntry barEntry = new BarEntry(i,
                    new float[]{
                            homeAvgValue,
                            homeEntirePercentsValue,
                            awayAvgValue,
                            awayEntirePercentsValue
                    }
            );
            barEntries.add(barEntry);
        }

        // The data set has an empty label. Its values are drawn in grey through
        // AxisLabelFormatter(3).
        BarDataSet barDataSet = new BarDataSet("", barEntries);

        barDataSet.setColors(
                Color.parseColor("#2196F3"), // 蓝色
                Color.parseColor("#EF5350"), // 红色
                Color.parseColor("#9C27B0"), // 紫色
                Color.parseColor("#757575")  // 灰色
        );
        barDataSet.setValueTextSize(9f);
        barDataSet.setValueTextColor(Color.parseColor("#666666"));  // 灰色数字
        barDataSet.setDrawValues(true);
        barDataSet.setValueFormatter(new AxisLabelFormatter(3));

        BarData data = new BarData(barDataSet);
        data.setBarWidth(0.7f);
        // These loops reapply draw-values and text colour to every data set in the BarData, which
        // here is the single set built above.
        for (Object ds : data.getDataSets()) {
            ((DataSet) ds).setDrawValues(true);
        }
        data.setValueTextSize(9f);
        // 设置数字颜色为灰色
        int gray = Color.parseColor("#666666");
        for (Object ds : data.getDataSets()) {
            ((DataSet) ds).setValueTextColor(gray);
        }

        chart.setData(data);
        // Eighteen labels match the 18 buckets built by loadTimeDistribution; false lets the chart
        // place them rather than forcing exact spacing.
        chart.getXAxis().setLabelCount(18, false);
        chart.invalidate();
    }

    /**
     * 填充卡片数据到图表
     */
    public static void bindCardChart(BarChart chart, List<Integer> cards) {
        // Draws a histogram of card counts: one bar per value from 0 up to the largest count
        // capped at 10, each as high as the number of matches with that count. With cards [3, 2,
        // 3, 12] the axis runs 0 to 10, bars 2 and 3 are 1 and 2 high and the rest 0, while the 12
        // is counted but not drawn. Negative values are never drawn.
        if (chart == null || cards == null || cards.isEmpty()) return;

        HashMap<Integer, Integer> frequency = SportsHelper.countOccurrences(cards);

        // 找出最大值作为X轴范围
        int maxStat = 0;
        for (int card : cards) {
            if (card > maxStat) {
                maxStat = card;
            }
        }

        // X轴范围：0 到 min(maxStat, 10)
        int xAxisMax = Math.min(maxStat, 10);

        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i <= xAxisMax; i++) {
            int count = frequency.getOrDefault(i, 0);
            entries.add(new BarEntry(i, count));
        }

        BarDataSet barDataSet = new BarDataSet("", entries);
        barDataSet.setColor(Color.parseColor("#2196F3"));
        barDataSet.setDrawValues(true);
        barDataSet.setValueTextSize(9f);
        barDataSet.setValueTextColor(Color.parseColor("#666666"));
        barDataSet.setValueFormatter(new AxisLabelFormatter(0));

        BarData data = new BarData(barDataSet);
        data.setBarWidth(0.7f);

        chart.setData(data);
        chart.getLegend().setEnabled(false);
        chart.getXAxis().setLabelCount(xAxisMax + 1);  // 标签数量 = 最大值+1
        // Half-bar margins at both ends keep the 0.7-wide bars inside the axis; with xAxisMax 4
        // the axis spans -0.5 to 4.5.
        chart.getXAxis().setAxisMinimum(-0.5f);  // 最小值从-0.5开始，避免0位置的柱子贴边
        chart.getXAxis().setAxisMaximum(xAxisMax + 0.5f);  // 最大值到xAxisMax+0.5，给最后一个柱子留空间
        chart.getXAxis().setValueFormatter(new AxisLabelFormatter(1));
        chart.invalidate();
    }

    /**
     * 卡片统计行数据
     */
    public final void bindCardRow(int layoutId, List<Integer> data, Double customOverLine) {
        // Writes one summary row from SportsHelper.computeStats into the first seven children of
        // the row layout, and all seven must be TextViews. A detached view or a row with fewer
        // than seven children is skipped entirely. The child order is fixed: flag, formatted
        // oddsA, oddsB truncated to int (4.9 shows as 4), line or "-" when null, formatted oddsD,
        // then oddsE and oddsF as percentages.
        if (getView() == null) return;

        LinearLayout row = getView().findViewById(layoutId);
        if (row == null || row.getChildCount() < 7) return;

        OddsRecord stats = SportsHelper.computeStats(data, customOverLine);

        // 按顺序填入数据
        TextView tv0 = (TextView) row.getChildAt(0);
        TextView tv1 = (TextView) row.getChildAt(1);
        TextView tv2 = (TextView) row.getChildAt(2);
        TextView tv3 = (TextView) row.getChildAt(3);
        TextView tv4 = (TextView) row.getChildAt(4);
        TextView tv5 = (TextView) row.getChildAt(5);
        TextView tv6 = (TextView) row.getChildAt(6);

        if (tv0 != null) tv0.setText(String.valueOf(stats.flag));
        if (tv1 != null) tv1.setText(SportsHelper.formatNumber(stats.oddsA));
        if (tv2 != null) tv2.setText(String.valueOf((int) stats.oddsB));
        if (tv3 != null) tv3.setText(stats.line != null ? String.valueOf(stats.line) : "-");
        if (tv4 != null) tv4.setText(SportsHelper.formatNumber(stats.oddsD));
        if (tv5 != null) tv5.setText(SportsHelper.formatPercent(stats.oddsE));
        if (tv6 != null) tv6.setText(SportsHelper.formatPercent(stats.oddsF));
    }


    /**
     * 绑定卡片分布数据到UI
     */
    public final void bindDistribution(MatchDistribution match) {
        // Binds the card section from a non-null MatchDistribution whose two team entries must
        // both be present. The card line is parsed once and passed to every summary row. Only the
        // home side switches to a fixed list off the real-data path; the away side uses its real
        // lists in both cases.
        if (getView() == null) return;

        MatchDistribution.TeamDistData homeData = match.getHomeTeam();
        MatchDistribution.TeamDistData awayData = match.getAwayTeam();

        if (homeData == null || awayData == null) {
            Log.w(TAG, "Home or away team data is null");
            return;
        }


        // 解析卡片线
        Double cardLine = null;
        String cardLineStr = match.getCardLine();
        // Accepts a bare number or a bracketed, quoted list and takes its first element:
        // ["4.5","5"] is stripped to 4.5,5 and parsed as 4.5. The strings "null" and "[]" are
        // rejected up front. A non-numeric value is logged and leaves cardLine null, so the rows
        // get no custom line.
        if (cardLineStr != null && !cardLineStr.isEmpty() && !cardLineStr.equals("null") && !cardLineStr.equals("[]")) {
            try {
                String cleaned = cardLineStr.replaceAll("[\\[\\]\"]", "").trim();
                if (cleaned.contains(",")) {
                    cardLine = Double.parseDouble(cleaned.split(",")[0].trim());
                } else if (!cleaned.isEmpty()) {
                    cardLine = Double.parseDouble(cleaned);
                }
            } catch (NumberFormatException e) {
                Log.w(TAG, "Failed to parse card line: " + cardLineStr);
            }
        }
        cardLineValue = cardLine;


        // ==================== 绑定卡片数据 ====================

        // Home Cards
        List<Integer> homeCards;
        // The real-data path needs the host to be a MatchDetailActivity with showRealData set. Any
        // other host, including none when the fragment is detached, takes the fixed-list branch.
        if (getActivity() instanceof MatchDetailActivity
                && ((MatchDetailActivity) getActivity()).showRealData) {
            homeCards = homeData.getCards();
            bindCardChart(homeCardsChart, homeCards);
            bindCardRow(R.id.card_row_home_all_cards, homeCards, cardLine);

            // Home Venue Cards (只显示主场比赛)
            List<Integer> homeVenueCards = SportsHelper.filterByFlag(homeData.getCards(), homeData.getIsHome(), true);
            // filterByFlag receives the full card list, the team's isHome list and true here,
            // while the away team below passes false; firstTen supplies the short list for the
            // tail chart.
            bindCardChart(homeVenueCardsChart, homeVenueCards);
            bindCardRow(R.id.card_row_home_venue_cards, homeVenueCards, cardLine);

            // Home Tail Cards (近10场)
            List<Integer> homeTailCards = SportsHelper.firstTen(homeData.getCards());
            bindCardChart(homeTailCardsChart, homeTailCards);
            bindCardRow(R.id.card_row_home_tail_cards, homeTailCards, cardLine);
        } else {
            // 模拟数据
            Integer[] simulatedData = {3, 2, 4, 3, 5, 2, 3, 1, 4, 3, 2, 6, 3, 4, 2, 3, 5, 2, 4, 3};
            // The fixed 20-value list feeds all three home charts and rows. Because it is never
            // empty, hasHomeCards is true on this path and the history fallback below cannot run
            // from it.
            homeCards = Arrays.asList(simulatedData);
            bindCardChart(homeCardsChart, homeCards);
            bindCardRow(R.id.card_row_home_all_cards, homeCards, cardLine);
            bindCardChart(homeVenueCardsChart, homeCards);
            bindCardRow(R.id.card_row_home_venue_cards, homeCards, cardLine);
            bindCardChart(homeTailCardsChart, homeCards);
            bindCardRow(R.id.card_row_home_tail_cards, homeCards, cardLine);
        }

        // Away Cards
        List<Integer> awayCards = awayData.getCards();
        bindCardChart(awayCardsChart, awayCards);
        bindCardRow(R.id.card_row_away_all_cards, awayCards, cardLine);

        // Away Venue Cards (只显示客场比赛)
        List<Integer> awayVenueCards = SportsHelper.filterByFlag(awayData.getCards(), awayData.getIsHome(), false);
        bindCardChart(awayVenueCardsChart, awayVenueCards);
        bindCardRow(R.id.card_row_away_venue_cards, awayVenueCards, cardLine);

        // Away Tail Cards (近10场)
        List<Integer> awayTailCards = SportsHelper.firstTen(awayData.getCards());
        bindCardChart(awayTailCardsChart, awayTailCards);
        bindCardRow(R.id.card_row_away_tail_cards, awayTailCards, cardLine);


        // 有数据时显示卡片区域
        boolean hasHomeCards = (homeCards != null && !homeCards.isEmpty());
        boolean hasAwayCards = (awayCards != null && !awayCards.isEmpty());
        // Only the full lists decide visibility: the header shows and the content hides when
        // neither team has cards, whatever the venue or ten-match subsets hold.
        boolean hasAnyCardData = hasHomeCards || hasAwayCards;

        View cardSectionHeader = getView() != null ? getView().findViewById(R.id.card_section_header) : null;
        View cardsContent = getView() != null ? getView().findViewById(R.id.cards_content_layout) : null;

        if (cardSectionHeader != null) {
            cardSectionHeader.setVisibility(hasAnyCardData ? View.GONE : View.VISIBLE);
        }
        if (cardsContent != null) {
            cardsContent.setVisibility(hasAnyCardData ? View.VISIBLE : View.GONE);
        }

        // 如果没有卡片数据但有历史数据，使用历史数据填充
        if (!hasAnyCardData && pendingHistory != null) {
            // With no card lists but cached history, the fallback rebinds every chart and row from
            // history and hides the loader itself, hence the early return. Without cached history,
            // the loader is hidden below even though the section shows its empty header.
            bindHistoryFallback(pendingHistory);
            return;
        }

        // 有数据时隐藏加载动画
        hideCardsLoading();
    }

    /**
     * 隐藏加载动画并显示图表内容
     */
    public final void hideCardsLoading() {
        // Detaches the loading view from its parent and drops the reference, so repeated calls
        // only re-show the content layout. A loading view without a ViewGroup parent is kept, and
        // only the content is shown.
        if (cardsLoadingView != null && cardsLoadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) cardsLoadingView.getParent()).removeView(cardsLoadingView);
            cardsLoadingView = null;
        }
        if (cardsContentLayout != null) {
            cardsContentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定历史数据作为卡片数据的后备方案
     */
    public final void bindHistoryFallback(MatchHistory history) {
        // Derives per-match card totals from MatchHistory, using the ids of the match held by
        // matchViewModel and its pre-match card line. It returns silently when detached, before
        // onViewCreated has set the view model, or when no match is held; history itself must be
        // non-null.
        if (getActivity() == null) return;

        MatchLiveData viewModel = matchViewModel;
        if (viewModel == null) return;
        Match match = (Match) viewModel.matchData.getValue();
        if (match == null) return;
        String homeId = match.getHome_id();
        String awayId = match.getAway_id();

        // 从 Match 的 pre_card_line 中提取卡片线
        String cardLineStr = match.getPre_card_line();
        Double cardLine = null;
        if (cardLineStr != null && !cardLineStr.isEmpty() && !"null".equals(cardLineStr)) {
            try {
                // Removes backslashes, square brackets and double quotes before splitting, so an
                // escaped list also reduces to its first number. An empty result leaves the line
                // null, and any exception, not only a parse error, does the same.
                String cleaned = cardLineStr.replaceAll("[\\\\\\[\\\\\\]\\\"]", "").trim();
                if (cleaned.contains(",")) {
                    cardLine = Double.parseDouble(cleaned.split(",")[0].trim());
                } else if (!cleaned.isEmpty()) {
                    cardLine = Double.parseDouble(cleaned);
                }
            } catch (Exception e) {
                cardLine = null;
            }
        }
        cardLineValue = cardLine;


        // Home data
        List<Integer> homeAllCards = new ArrayList<>();
        List<Integer> homeVenueCardsList = new ArrayList<>();
        List<MatchHistory.HistoricalMatch> homeMatches = history.getHomeRecentMatches();
        if (homeMatches != null) {
            for (MatchHistory.HistoricalMatch m : homeMatches) {
                // Every historical match adds this team's total to the all list. Only matches
                // where the home id equals the team's id also go to the venue list, so 8 such
                // matches out of 20 give a venue list of 8.
                int tc = m.getTeamTotalCards(homeId);
                homeAllCards.add(tc);
                if (homeId != null && homeId.equals(m.getHomeId())) {
                    homeVenueCardsList.add(tc);
                }
            }
        }
        List<Integer> homeRecentCards = new ArrayList<>();
        // The first ten entries are copied rather than viewed, so homeRecentCards does not depend
        // on homeAllCards; 14 entries give 10, and 7 give all 7.
        if (homeAllCards.size() > 10) {
            homeRecentCards.addAll(homeAllCards.subList(0, 10));
        } else {
            homeRecentCards.addAll(homeAllCards);
        }

        // Away data
        List<Integer> awayAllCards = new ArrayList<>();
        List<Integer> awayVenueCardsList = new ArrayList<>();
        List<MatchHistory.HistoricalMatch> awayMatches = history.getAwayRecentMatches();
        if (awayMatches != null) {
            for (MatchHistory.HistoricalMatch m : awayMatches) {
                int tc = m.getTeamTotalCards(awayId);
                awayAllCards.add(tc);
                // The away venue list keeps matches where the away id equals the team's id,
                // mirroring the home rule.
                if (awayId != null && awayId.equals(m.getAwayId())) {
                    awayVenueCardsList.add(tc);
                }
            }
        }
        List<Integer> awayRecentCards = new ArrayList<>();
        if (awayAllCards.size() > 10) {
            awayRecentCards.addAll(awayAllCards.subList(0, 10));
        } else {
            awayRecentCards.addAll(awayAllCards);
        }


        // 主队图表与统计
        if (getActivity() instanceof MatchDetailActivity
                && ((MatchDetailActivity) getActivity()).showRealData) {
            // Same host check as bindDistribution: only the home side is replaced by the fixed
            // list off the real-data path.
            bindCardChart(homeCardsChart, homeAllCards);
            bindCardRow(R.id.card_row_home_all_cards, homeAllCards, cardLine);
            bindCardChart(homeVenueCardsChart, homeVenueCardsList);
            bindCardRow(R.id.card_row_home_venue_cards, homeVenueCardsList, cardLine);
            bindCardChart(homeTailCardsChart, homeRecentCards);
            bindCardRow(R.id.card_row_home_tail_cards, homeRecentCards, cardLine);
        } else {
            Integer[] fakeData = {3, 2, 4, 3, 5, 2, 3, 1, 4, 3, 2, 6, 3, 4, 2, 3, 5, 2, 4, 3};
            List<Integer> mockGameData = Arrays.asList(fakeData);
            bindCardChart(homeCardsChart, mockGameData);
            bindCardRow(R.id.card_row_home_all_cards, mockGameData, cardLine);
            bindCardChart(homeVenueCardsChart, mockGameData);
            bindCardRow(R.id.card_row_home_venue_cards, mockGameData, cardLine);
            bindCardChart(homeTailCardsChart, mockGameData);
            bindCardRow(R.id.card_row_home_tail_cards, mockGameData, cardLine);
        }

        // 客队图表与统计
        bindCardChart(awayCardsChart, awayAllCards);
        bindCardRow(R.id.card_row_away_all_cards, awayAllCards, cardLine);
        bindCardChart(awayVenueCardsChart, awayVenueCardsList);
        bindCardRow(R.id.card_row_away_venue_cards, awayVenueCardsList, cardLine);
        bindCardChart(awayTailCardsChart, awayRecentCards);
        bindCardRow(R.id.card_row_away_tail_cards, awayRecentCards, cardLine);


        // 有数据时显示卡片区域
        boolean hasHomeCards = !homeAllCards.isEmpty();
        boolean hasAwayCards = !awayAllCards.isEmpty();
        // Empty history lists hide the content and show the header, as in bindDistribution; the
        // loader is hidden in both cases.
        boolean hasAnyCardData = hasHomeCards || hasAwayCards;

        View cardSectionHeader = getView() != null ? getView().findViewById(R.id.card_section_header) : null;
        View cardsContent = getView() != null ? getView().findViewById(R.id.cards_content_layout) : null;

        if (cardSectionHeader != null) {
            cardSectionHeader.setVisibility(hasAnyCardData ? View.GONE : View.VISIBLE);
        }
        if (cardsContent != null) {
            cardsContent.setVisibility(hasAnyCardData ? View.VISIBLE : View.GONE);
        }

        // 历史数据填充完成后隐藏加载动画
        hideCardsLoading();
    }

    /**
     * Full rebind, ignored with a warning until viewsReady is true. Order matters: the league tags
     * are rebuilt first, because populateLeagueTags resets the selection and calls
     * bindHistoryStats. The match loader is removed next, then the time charts are filled. Last,
     * the card distribution is bound directly or handed to a background thread.
     */
    public final void refreshAllData() {
        if (!viewsReady) {
            Log.w(TAG, "refreshAllData: Views not initialized yet");
            return;
        }

        // 更新卡片线标签可见性
        updateCardLineVisibility(pendingMatch);

        // 根据历史数据生成联赛标签
        if (leagueTagContainer != null && getActivity() != null) {
            // League names are collected from both teams' history, home first, into a
            // LinkedHashSet, so each league appears once in first-seen order and null or empty
            // names are dropped. A missing match or history passes an empty list, which clears the
            // tags and the selection.
            MatchLiveData viewModel2 =
                    (MatchLiveData) new CompanyFilterPrefs(requireActivity()).get(MatchLiveData.class);
            Match match = (Match) viewModel2.matchData.getValue();
            if (match == null) {
                this.populateLeagueTags(new ArrayList<>());
            } else {
                // 提取联赛
                MatchHistory history = match.getMatchHistory();
                if (history == null) {
                    this.populateLeagueTags(new ArrayList<>());
                } else {
                    Set<String> leagueNames = new LinkedHashSet<>();
                    if (history.getHomeRecentMatches() != null) {
                        for (MatchHistory.HistoricalMatch m : history.getHomeRecentMatches()) {
                            String league = m.getLeague();
                            if (league != null && !league.isEmpty()) leagueNames.add(league);
                        }
                    }
                    if (history.getAwayRecentMatches() != null) {
                        for (MatchHistory.HistoricalMatch m : history.getAwayRecentMatches()) {
                            String league = m.getLeague();
                            if (league != null && !league.isEmpty()) leagueNames.add(league);
                        }
                    }
                    // 创建并显示所有联赛标签
                    this.populateLeagueTags(new ArrayList<>(leagueNames));
                }
            }
        }

        // 隐藏加载动画
        if (matchLoadingView != null && matchLoadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) matchLoadingView.getParent()).removeView(matchLoadingView);
            // Nulling the field makes later refreshes skip the removal and only re-show the
            // content.
            matchLoadingView = null;
        }
        if (matchContentLayout != null) {
            matchContentLayout.setVisibility(View.VISIBLE);
        }

        // 绑定 matchHistory 时间图表
        loadTimeDistribution();

        // 绑定卡片分布数据
        if (getActivity() != null && matchId != null && !matchId.isEmpty()) {
            // This lookup uses the MultiTypeHolder copy of the match, not the view model. The
            // direct path needs non-empty history for both teams; with an empty away list, for
            // example, loading moves to a DelayedRefresh thread.
            Match match = MultiTypeHolder.getInstance().getMatch(matchId);
            boolean hasHistoryData = match != null
                    && match.getMatchHistory() != null
                    && match.getMatchHistory().getHomeRecentMatches() != null
                    && !match.getMatchHistory().getHomeRecentMatches().isEmpty()
                    && match.getMatchHistory().getAwayRecentMatches() != null
                    && !match.getMatchHistory().getAwayRecentMatches().isEmpty();

            if (hasHistoryData) {
                // 使用已解析的 MatchHistory 数据
                MatchHistory history = match.getMatchHistory();
                // Built with the pre-match card line. bindDistribution then parses that string
                // again and, if both card lists are empty, may fall back to pendingHistory.
                matchDistribution = MatchDistribution.fromMatchHistory(matchId, match.getHome_id(), match.getAway_id(),
                        history.getHomeRecentMatches(), history.getAwayRecentMatches(),
                        match.getPre_card_line());
                bindDistribution(matchDistribution);
                // Returning here means the background load starts only when the cached match lacks
                // history for either team.
                return;
            }

            // 数据为空时在后台线程加载
            new Thread(new DelayedRefresh(22, this))
                    .start();
        } else {
            Log.w(TAG, "Cannot load match distribution: activity or matchId is null");
        }
    }

    /**
     * Fills the two time charts from the MultiTypeHolder match. Each team's history goes through
     * MatchStatsBuilder.buildStats with timeMatchCount, the same-venue flag and the team id, plus
     * true for the home team and false for the away team. Team names are set before the history
     * check, so they update even without history; missing history leaves the loader in place.
     */
    public final void loadTimeDistribution() {

        Match match = MultiTypeHolder.getInstance().getMatch(matchId);
        if (match == null) {
            Log.w(TAG, "loadTimeDistributionData: match is null");
            return;
        }

        // 设置球队名称
        if (timeHomeName != null) {
            timeHomeName.setText(match.getHome());
        }
        if (timeAwayName != null) {
            timeAwayName.setText(match.getAway());
        }

        // 从 matchHistory 获取原始数据
        MatchHistory history = match.getMatchHistory();
        if (history == null) {
            Log.w(TAG, "loadTimeDistributionData: match history is null");
            return;
        }

        // 获取过滤条件
        boolean filterSameVenue = sameVenueCheckBox != null && sameVenueCheckBox.isChecked();
        String.format("loadTimeDistributionData: matchCount=%d, filterSameVenue=%b", timeMatchCount, filterSameVenue);

        List<MatchHistory.HistoricalMatch> homeRawHistory = history.getHomeRecentMatches();
        List<MatchHistory.HistoricalMatch> awayRawHistory = history.getAwayRecentMatches();

        String.format("loadTimeDistributionData: Home matches=%d, Away matches=%d",
                homeRawHistory != null ? homeRawHistory.size() : 0,
                awayRawHistory != null ? awayRawHistory.size() : 0);

        TimeDistributionResult home = MatchStatsBuilder.buildStats(homeRawHistory, timeMatchCount, filterSameVenue
                , true, match.getHome_id());
        TimeDistributionResult away = MatchStatsBuilder.buildStats(awayRawHistory, timeMatchCount,
                filterSameVenue, false, match.getAway_id());

        String.format("loadTimeDistributionData: Processed Home=%d, Away=%d matches",
                home.matchCount, away.matchCount);

        // 将 TimeDistributionResult 转为 float[] 以传入 bindTimeChart
        float[] homeAverages = new float[18];
        float[] homeEntirePercents = new float[18];
        float[] homeRecentRates = new float[18];
        float[] homeOverallPercents = new float[18];
        float[] awayAverages = new float[18];
        float[] awayEntirePercents = new float[18];
        float[] awayRecentRates = new float[18];
        float[] awayOverallPercents = new float[18];
        // Copies 18 buckets per team, so each result's yellowsFor, redsFor, yellowsAgainst and
        // redsAgainst arrays must hold at least 18 values.
        for (int i = 0; i < 18; i++) {
            homeAverages[i] = home.yellowsFor[i];
            homeEntirePercents[i] = home.redsFor[i];
            homeRecentRates[i] = home.yellowsAgainst[i];
            homeOverallPercents[i] = home.redsAgainst[i];
            awayAverages[i] = away.yellowsFor[i];
            awayEntirePercents[i] = away.redsFor[i];
            awayRecentRates[i] = away.yellowsAgainst[i];
            awayOverallPercents[i] = away.redsAgainst[i];
        }

        // 绑定数据到图表
        bindTimeChart(homeTimeChart,
                homeAverages, homeEntirePercents, homeRecentRates, homeOverallPercents);
        bindTimeChart(awayTimeChart,
                awayAverages, awayEntirePercents, awayRecentRates, awayOverallPercents);

        // 更新摘要文本
        if (timeHomeSummary != null) {
            // The summary wording follows the checkbox state, and the count shown is the
            // matchCount reported by buildStats, not timeMatchCount.
            String summary = filterSameVenue
                    ? getString(R.string.stats_time_summary_home_venue, home.matchCount)
                    : getString(R.string.stats_time_summary_home, home.matchCount);
            timeHomeSummary.setText(summary);
        }
        if (timeAwaySummary != null) {
            String summary = filterSameVenue
                    ? getString(R.string.stats_time_summary_away_venue, away.matchCount)
                    : getString(R.string.stats_time_summary_away, away.matchCount);
            timeAwaySummary.setText(summary);
        }

        // 有数据时隐藏加载动画
        if (timeLoadingView != null && timeLoadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) timeLoadingView.getParent()).removeView(timeLoadingView);
            timeLoadingView = null;
        }
        if (timeContentView != null) {
            timeContentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 存在开盘或即时卡片线时隐藏标签，否则显示
     */
    public final void updateCardLineVisibility(Match match) {
        // Hides the label when either the opening or the pre-match line is a non-empty string
        // other than "null": opening "null" with pre "4.5" hides it, while both null or empty show
        // it. A null label or match changes nothing.
        if (cardLineLabel == null || match == null) return;

        boolean hasOpeningCardLine = match.getOpening_card_line() != null &&
                !match.getOpening_card_line().equals("null") &&
                !match.getOpening_card_line().isEmpty();

        boolean hasPreCardLine = match.getPre_card_line() != null &&
                !match.getPre_card_line().equals("null") &&
                !match.getPre_card_line().isEmpty();

        boolean shouldHide = hasOpeningCardLine || hasPreCardLine;
        cardLineLabel.setVisibility(shouldHide ? View.GONE : View.VISIBLE);

        match.isDetailDataLoaded();
    }

    /**
     * Rebuilds the tag row and resets the selection to every league given, each tag starting
     * selected in the filled style with a SelectionClickListener for its league. An empty list
     * clears tags and selection and returns before bindHistoryStats, so the rows keep their
     * earlier values. A non-empty list ends with a single bindHistoryStats call over the full
     * selection.
     */
    public final void populateLeagueTags(ArrayList<String> leagueNames) {
        if (leagueTagContainer == null) return;

        leagueTagContainer.removeAllViews();
        HashSet<String> selectedTags = this.selectedLeagues;
        selectedTags.clear();
        if (leagueNames.isEmpty()) return;

        for (String league : leagueNames) {
            TextView tag = new TextView(getContext());
            tag.setText(league);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tag.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tag.setBackgroundResource(R.drawable.bg_ellipse_tag_selected);

            int padH = dpToPx(10), padV = dpToPx(4);
            tag.setPadding(padH, padV, padH, padV);

            // -2 is WRAP_CONTENT for both dimensions; the 6dp right and bottom margins space the
            // tags as the flexbox wraps them.
            ViewGroup.MarginLayoutParams lp = new FlexboxLayout.LayoutParams(-2, -2);
            lp.setMargins(0, 0, dpToPx(6), dpToPx(6));
            tag.setLayoutParams(lp);
            tag.setClickable(true);
            tag.setFocusable(true);

            tag.setOnClickListener(new SelectionClickListener(this, 1, league));

            leagueTagContainer.addView(tag);
            tag.setSelected(true);
            selectedTags.add(league);
        }

        if (!leagueNames.isEmpty()) {
            bindHistoryStats();
        }
    }

    /**
     * 全屏显示图表
     */
    public final void showFullscreenChart(BarChart chart, String title) {
        // Opens the chart in a fullscreen dialog in landscape. The current requested orientation
        // is saved before landscape is forced and handed to both the close-button action and the
        // dismiss listener. A chart without data, or a detached fragment, opens nothing and leaves
        // the orientation unchanged.
        if (getActivity() == null || chart.getData() == null) return;


        // 1. 记录当前方向并强制切换到横屏
        int requestedOrientation = getActivity().getRequestedOrientation();
        getActivity().setRequestedOrientation(
                android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        );

        // 2. 创建全屏Dialog
        Dialog dialog = new Dialog(requireActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View fullscreenView = getLayoutInflater().inflate(R.layout.dialog_fullscreen_chart, null);

        // 设置标题
        TextView titleView = fullscreenView.findViewById(R.id.chart_title);
        if (titleView != null) {
            titleView.setText(title);
        }

        // 关闭按钮
        ImageView closeBtn = fullscreenView.findViewById(R.id.close_button);
        closeBtn.setOnClickListener(new ClickAction(requestedOrientation, 6, this, dialog));

        // 3. Dialog关闭时恢复方向
        dialog.setOnDismissListener(new OrientationRestoreListener(requestedOrientation, 0, this));

        // 4. 应用图表样式并设置数据
        BarChart fullscreenChart = fullscreenView.findViewById(R.id.fullscreen_chart);
        if (fullscreenChart != null) {
            applyCompactChartStyle(fullscreenChart);

            // 横屏模式下增大X轴标签文字
            if (fullscreenChart.getXAxis() != null) {
                // Landscape overrides of the compact style: larger axis text, up to 18 labels to
                // match the time buckets, and a shallower -20 degree rotation.
                fullscreenChart.getXAxis().setTextSize(12f);
                fullscreenChart.getXAxis().setLabelCount(18, false);
                fullscreenChart.getXAxis().setLabelRotationAngle(-20f);
            }

            // 增大Y轴标签文字
            if (fullscreenChart.getAxisLeft() != null) {
                fullscreenChart.getAxisLeft().setTextSize(11f);
            }

            // Each data set is copied into a new BarData, so the 12sp value size set below applies
            // to the dialog's copies; the bar width is carried over from the source.
            BarData sourceData = chart.getData();
            BarData fullscreenData = new BarData();
            for (int i = 0; i < sourceData.getDataSetCount(); i++) {
                fullscreenData.addDataSet((BarDataSet) sourceData.getDataSetByIndex(i).copy());
            }
            fullscreenData.setBarWidth(sourceData.getBarWidth());
            fullscreenChart.setData(fullscreenData);

            // 增大数值文字
            if (fullscreenChart.getData() != null) {
                BarData chartData = (BarData) fullscreenChart.getData();
                if (chartData.getDataSetCount() > 0) {
                    BarDataSet dataSet = (BarDataSet) chartData.getDataSetByIndex(0);
                    if (dataSet != null) {
                        dataSet.setValueTextSize(12f);
                    }
                }
                chartData.setValueTextSize(12f);
            }
            fullscreenChart.notifyDataSetChanged();
            fullscreenChart.invalidate();
        }

        dialog.setContentView(fullscreenView);
        Window window = dialog.getWindow();
        if (window != null) {
            // Immersive sticky mode with the fullscreen and hide-navigation flags hides the status
            // and navigation bars while the dialog shows.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
        }
        dialog.show();
    }



}
