/*
 * Shows goal statistics for the two teams of one match as bar charts, stacked time charts and rows
 * of text, all read from a Match and its MatchHistory. onCreateView inflates the layouts and
 * onViewCreated observes the match LiveData; once viewsInitialized is set, refreshAllData collects
 * league chips, and renderLeagueChips selects every league and calls bindMatchHistoryStats, which
 * filters each team's recent matches by those leagues and by recentMatchLimit before binding
 * MatchStats rows and over/under rates. refreshAllData then runs loadTimeDistributionData and
 * bindMatchDistribution, which fill the time charts and goal histograms. selectedLeagues, the two
 * match limits and the public view fields are the state these methods share. Without full access
 * on MatchDetailActivity, both limits are capped at 10 and the home histograms show a fixed sample
 * list.
 */
package com.zenlanor.sports.fragment;

import app.alerts.ClickAction;
import app.alerts.CompanyFilterPrefs;
import app.alerts.MatchHistoryStats;
import app.alerts.MatchStats;
import app.alerts.MatchStatsBuilder;
import app.alerts.MultiTypeHolder;
import app.alerts.OddsRecord;
import app.alerts.SportsHelper;
import app.alerts.TimeDistributionResult;

import app.viewmodel.MatchLiveData;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;

import com.github.mikephil.charting.utils.Utils;

import app.listeners.DelayedRefresh;
import app.match.ui.SelectionClickListener;
import app.ui.callbacks.StatsGoalsViewBinder;
import app.ui.handlers.AxisLabelFormatter;
import app.ui.handlers.GoalsStatsCallback;
import app.ui.handlers.IndexAxisFormatter;
import app.ui.handlers.OrientationRestoreListener;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.github.mikephil.charting.components.Legend.LegendForm;
import com.github.mikephil.charting.components.Legend.LegendHorizontalAlignment;
import com.github.mikephil.charting.components.Legend.LegendOrientation;
import com.github.mikephil.charting.components.Legend.LegendVerticalAlignment;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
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
 * The view fields below are public and are not assigned anywhere in this class, so methods here
 * null-check most of them before use; bindStats and setTimeDistributionData are the exceptions and
 * need their views set.
 */
public class StatsGoalsFragment extends Fragment {

    // Chart references - Goals Distribution
    public BarChart homeGoalsChart, homeVenueGoalsChart, homeSplitGoalsChart;
    public BarChart awayGoalsChart, awayVenueGoalsChart, awaySplitGoalsChart;

    // Chart references - Time Distribution
    public BarChart homeTimeChart, awayTimeChart;
    /**
     * Read only by loadTimeDistributionData; when it is absent or unchecked, the same-venue filter
     * is off.
     */
    public CheckBox sameVenueCheckBox;
    public TextView homeTimeTeamName, awayTimeTeamName, timeDistTitle;
    public TextView homeTimeSummary, awayTimeSummary;
    /**
     * Rewritten only when bindMatchHistoryStats lowers recentMatchLimit to 10 for a user without
     * full access.
     */
    public TextView matchLimitLabel;
    /**
     * Emptied and refilled by renderLeagueChips; when it is null, refreshAllData skips the league
     * chips entirely, and with them the history stats binding.
     */
    public FlexboxLayout leagueChipContainer;

    // Home team statistics TextViews
    public TextView homeGoalsMatches, homeGoalsAvgFor, homeGoalsAvgAgainst, homeGoalsAvgTotal;
    public TextView homeGoalsCountOne, homeGoalsCountTwo, homeGoalsCountThree, homeGoalsPercent;

    /**
     * Each group of eight views is filled by one bindStats call in a fixed order: match count,
     * three averages, three counts, then a percentage.
     */
    public TextView homeWinGoalsMatches, homeWinGoalsAvgFor, homeWinGoalsAvgAgainst, homeWinGoalsAvgTotal;
    public TextView homeWinGoalsCountOne, homeWinGoalsCountTwo, homeWinGoalsCountThree, homeWinGoalsPercent;

    public TextView homeLossGoalsMatches, homeLossGoalsAvgFor, homeLossGoalsAvgAgainst, homeLossGoalsAvgTotal;
    public TextView homeLossGoalsCountOne, homeLossGoalsCountTwo, homeLossGoalsCountThree, homeLossGoalsPercent;

    public TextView homeLast6GoalsMatches, homeLast6GoalsAvgFor, homeLast6GoalsAvgAgainst, homeLast6GoalsAvgTotal;
    public TextView homeLast6GoalsCountOne, homeLast6GoalsCountTwo, homeLast6GoalsCountThree, homeLast6GoalsPercent;

    // Home team statistics TextViews (Record & Last 6 Record)
    public TextView homeRecordMatches, homeRecordAvgFor, homeRecordAvgAgainst, homeRecordAvgTotal;
    /**
     * The Record rows take computeHistoryStats results, while the Goals rows above take
     * computeHalfTimeStats results over the same filtered lists.
     */
    public TextView homeRecordCountOne, homeRecordCountTwo, homeRecordCountThree, homeRecordPercent;

    public TextView homeWinRecordMatches, homeWinRecordAvgFor, homeWinRecordAvgAgainst, homeWinRecordAvgTotal;
    public TextView homeWinRecordCountOne, homeWinRecordCountTwo, homeWinRecordCountThree, homeWinRecordPercent;

    public TextView homeLossRecordMatches, homeLossRecordAvgFor, homeLossRecordAvgAgainst, homeLossRecordAvgTotal;
    public TextView homeLossRecordCountOne, homeLossRecordCountTwo, homeLossRecordCountThree, homeLossRecordPercent;

    public TextView homeLast6RecordMatches, homeLast6RecordAvgFor, homeLast6RecordAvgAgainst, homeLast6RecordAvgTotal;
    public TextView homeLast6RecordCountOne, homeLast6RecordCountTwo, homeLast6RecordCountThree, homeLast6RecordPercent;

    // Away team statistics TextViews
    public TextView awayGoalsMatches, awayGoalsAvgFor, awayGoalsAvgAgainst, awayGoalsAvgTotal;
    public TextView awayGoalsCountOne, awayGoalsCountTwo, awayGoalsCountThree, awayGoalsPercent;

    public TextView awayWinGoalsMatches, awayWinGoalsAvgFor, awayWinGoalsAvgAgainst, awayWinGoalsAvgTotal;
    public TextView awayWinGoalsCountOne, awayWinGoalsCountTwo, awayWinGoalsCountThree, awayWinGoalsPercent;

    public TextView awayLossGoalsMatches, awayLossGoalsAvgFor, awayLossGoalsAvgAgainst, awayLossGoalsAvgTotal;
    public TextView awayLossGoalsCountOne, awayLossGoalsCountTwo, awayLossGoalsCountThree, awayLossGoalsPercent;

    public TextView awayLast6GoalsMatches, awayLast6GoalsAvgFor, awayLast6GoalsAvgAgainst, awayLast6GoalsAvgTotal;
    public TextView awayLast6GoalsCountOne, awayLast6GoalsCountTwo, awayLast6GoalsCountThree, awayLast6GoalsPercent;

    // Away team statistics TextViews (Record & Last 6 Record)
    public TextView awayRecordMatches, awayRecordAvgFor, awayRecordAvgAgainst, awayRecordAvgTotal;
    public TextView awayRecordCountOne, awayRecordCountTwo, awayRecordCountThree, awayRecordPercent;

    public TextView awayWinRecordMatches, awayWinRecordAvgFor, awayWinRecordAvgAgainst, awayWinRecordAvgTotal;
    public TextView awayWinRecordCountOne, awayWinRecordCountTwo, awayWinRecordCountThree, awayWinRecordPercent;

    public TextView awayLossRecordMatches, awayLossRecordAvgFor, awayLossRecordAvgAgainst, awayLossRecordAvgTotal;
    public TextView awayLossRecordCountOne, awayLossRecordCountTwo, awayLossRecordCountThree, awayLossRecordPercent;

    public TextView awayLast6RecordMatches, awayLast6RecordAvgFor, awayLast6RecordAvgAgainst, awayLast6RecordAvgTotal;
    public TextView awayLast6RecordCountOne, awayLast6RecordCountTwo, awayLast6RecordCountThree, awayLast6RecordPercent;

    // Match count labels
    public TextView homeMatchCountLabel, awayMatchCountLabel;

    // Over/Under Statistics TextViews - Match Distribution
    public TextView goalsOver05Home, goalsOver05Away, goalsOver05Combined;
    /**
     * Row suffix 05 to 55 matches thresholds 0.5 to 5.5, as passed by the six
     * setOverThresholdRates calls at the end of bindMatchHistoryStats; each row holds home, away
     * and combined rates.
     */
    public TextView goalsOver15Home, goalsOver15Away, goalsOver15Combined;
    public TextView goalsOver25Home, goalsOver25Away, goalsOver25Combined;
    public TextView goalsOver35Home, goalsOver35Away, goalsOver35Combined;
    public TextView goalsOver45Home, goalsOver45Away, goalsOver45Combined;
    public TextView goalsOver55Home, goalsOver55Away, goalsOver55Combined;

    // Stats display for match history (Stats tab)
    public TextView homeTeamName, awayTeamName;

    /**
     * Taken from the "match_id" argument in onCreate and used as the MultiTypeHolder key; while it
     * is null or empty, refreshAllData does not load the distribution.
     */
    public String matchId;
    /**
     * Both team ids are overwritten from the observed match on each bindMatchHistoryStats run and
     * are passed to the stats computations as the team whose side is counted.
     */
    public String homeTeamId;
    public String awayTeamId;

    // View and loading state
    public boolean viewsInitialized = false;
    /**
     * viewsInitialized gates refreshAllData; the pending flag and cached history are both reset in
     * onDestroyView so a new view starts without them.
     */
    public boolean historyLoadPending = false;
    public MatchHistory cachedMatchHistory = null;
    // Limit for recent matches in the history stats
    public int recentMatchLimit = 20;
    // Leagues currently selected in the filter chips
    public final HashSet<String> selectedLeagues = new HashSet<>();
    // Time Distribution matches counter
    public int timeDistMatchLimit = 20;

    // Views
    public FrameLayout rootLayout;
    /**
     * Each loading view is detached from its parent and its field set to null once content is
     * shown, so later calls skip the removal and only toggle the content view.
     */
    public LinearLayout distributionLoadingView, distributionContentView;
    public LinearLayout timeDistributionLoadingView, timeDistributionContentView;
    public LinearLayout leagueLoadingView;
    public LinearLayout leagueContentView;


    // Section dividers for layout
    public View sectionDividerOne, sectionDividerTwo, sectionDividerThree;

    // ===================== Static chart style helpers =====================

    public static void setupGoalsChart(BarChart chart, boolean showLegend) {
        // Styles a goal histogram with zoom, scaling and the right axis turned off;
        // setGoalsHistogram later replaces the x-axis label count, range and formatter set here,
        // so this styling must run before data is bound or those overrides are lost.
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setHighlightFullBarEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(false);
        chart.setBackgroundColor(-1);
        // When shown, the legend is drawn inside the chart at the top right in one horizontal
        // line, with small square markers.
        if (showLegend) {
            chart.getLegend().setEnabled(true);
            chart.getLegend().setTextSize(9.0F);
            chart.getLegend().setTextColor(Color.parseColor("#999999"));
            chart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            chart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            chart.getLegend().setOrientation(Legend.LegendOrientation.HORIZONTAL);
            chart.getLegend().setDrawInside(true);
            chart.getLegend().setForm(Legend.LegendForm.SQUARE);
            chart.getLegend().setFormSize(7.0F);
            chart.getLegend().setXEntrySpace(0.0F);
            chart.getLegend().setYEntrySpace(3.0F);
            ComponentBase legend = chart.getLegend();
            legend.setXOffset(Utils.convertDpToPixel(0.0F));
            legend.setYOffset(Utils.convertDpToPixel(2.0F));
        } else {
            chart.getLegend().setEnabled(false);
        }
        chart.getDescription().setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 on both axes keeps labels on whole numbers, since the bars are indexed by
        // integer goal counts.
        xAxis.setGranularity(1f);
        xAxis.setTextSize(10.0F);
        xAxis.setTextColor(Color.parseColor("#666666"));
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);
        xAxis.setLabelCount(8, false);
        xAxis.setValueFormatter(new AxisLabelFormatter(10));
        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.setDrawGridLines(true);
        axisLeft.setGridColor(Color.parseColor("#E0E0E0"));
        axisLeft.setGridLineWidth(Utils.convertDpToPixel(1.0F));
        axisLeft.setTextSize(10.0F);
        axisLeft.setTextColor(Color.parseColor("#666666"));
        // The left axis starts at zero because the bars are non-negative counts from
        // setGoalsHistogram.
        axisLeft.setAxisMinimum(0.0F);
        axisLeft.setGranularity(1f);
        chart.getAxisRight().setEnabled(false);
        chart.setExtraOffsets(0.0F, 0.0F, 0.0F, 5.0F);
    }

    public static void setupTimeChart(BarChart chart) {
        // Styles a time distribution chart; unlike setupGoalsChart, the left axis has no fixed
        // minimum and draws a zero line, and the legend is always hidden.
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setHighlightFullBarEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(false);
        chart.setBackgroundColor(-1);
        chart.getLegend().setEnabled(false);
        chart.getDescription().setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setTextSize(9.0F);
        xAxis.setTextColor(Color.parseColor("#666666"));
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);
        xAxis.setCenterAxisLabels(false);
        // The labels are rotated and formatted by an IndexAxisFormatter so that each of the 18
        // slot indices gets a label.
        xAxis.setLabelRotationAngle(-45.0F);
        xAxis.setYOffset(Utils.convertDpToPixel(2.0F));
        xAxis.setValueFormatter(new IndexAxisFormatter(2));
        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.setDrawGridLines(true);
        axisLeft.setGridColor(Color.parseColor("#E0E0E0"));
        axisLeft.setGridLineWidth(Utils.convertDpToPixel(1.0F));
        axisLeft.setTextSize(9.0F);
        axisLeft.setTextColor(Color.parseColor("#666666"));
        axisLeft.setGranularity(1f);
        axisLeft.setDrawZeroLine(true);
        axisLeft.setZeroLineColor(Color.parseColor("#999999"));
        axisLeft.setZeroLineWidth(Utils.convertDpToPixel(1.5F));
        chart.getAxisRight().setEnabled(false);
        // The extra offsets here are larger than the goals chart's, with the largest at the
        // bottom, where the rotated labels sit.
        chart.setExtraOffsets(5.0F, 10.0F, 5.0F, 20.0F);
    }

    /**
     * Returns a new list holding the matches, in their original order, whose league is in the
     * given set; a null or empty match list, or a null or empty league set, yields an empty list,
     * never null.
     */
    public static ArrayList<MatchHistory.HistoricalMatch> filterByLeagues(List<MatchHistory.HistoricalMatch> matches,
            HashSet<String> leagues) {
        if (matches != null && !matches.isEmpty()) {
            // An empty selection passes nothing rather than everything, so stats bound before
            // renderLeagueChips fills selectedLeagues come out empty; for leagues {A} and matches
            // with leagues A, B, A the result holds two matches.
            if (leagues != null && !leagues.isEmpty()) {
                ArrayList<MatchHistory.HistoricalMatch> filtered = new ArrayList<>();
                for (MatchHistory.HistoricalMatch match : matches) {
                    // Matches with a null or empty league can never pass, because refreshAllData
                    // never adds such leagues to the chips or to selectedLeagues.
                    if (leagues.contains(match.getLeague())) {
                        filtered.add(match);
                    }
                }
                return filtered;
            }
            return new ArrayList<>();
        }
        return new ArrayList<>();
    }

    /**
     * Keeps at most the first limit entries: with 25 matches and limit 20 it returns the first 20,
     * and with 8 matches the same list comes back unchanged; matches must not be null, which holds
     * for every caller because filterByLeagues never returns null.
     */
    public static List<MatchHistory.HistoricalMatch> limitMatches(ArrayList<MatchHistory.HistoricalMatch> matches,
            int limit) {
        if (matches.size() <= limit) {
            return matches;
        }
        // subList returns a view backed by the input list rather than a copy, so the input list
        // must not change structurally while the result is in use.
        return matches.subList(0, limit);
    }

    /**
     * Builds one stacked bar per slot, with the real value at the bottom and the virtual value on
     * top; realValues sets the bar count, and virtual values beyond that length are ignored.
     */
    public static void setTimeDistributionData(BarChart chart, float[] realValues, float[] virtualValues) {
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < realValues.length; i++) {
            // A shorter virtual array pads with zero: with 3 real values and 2 virtual ones, bar 2
            // is {real[2], 0}.
            float virtualValue = i < virtualValues.length ? virtualValues[i] : 0.0F;
            float[] stackedValues = {realValues[i], virtualValue};
            entries.add(new BarEntry((float) i, stackedValues));
        }
        com.github.mikephil.charting.data.BarDataSet dataSet = new com.github.mikephil.charting.data.BarDataSet("", entries);
        // The two colors apply in stack order: the first to the real segment, the second to the
        // virtual segment.
        dataSet.setColors(Color.parseColor("#2196F3"), Color.parseColor("#424242"));
        dataSet.setValueTextSize(9.0F);
        dataSet.setValueTextColor(Color.parseColor("#666666"));
        dataSet.setDrawValues(true);
        dataSet.setValueFormatter(new AxisLabelFormatter(11));
        com.github.mikephil.charting.data.BarDataSet[] dataSets = {dataSet};
        BarData data = new BarData(dataSets);
        data.setBarWidth(0.7F);
        chart.setData(data);
        // 18 labels match the 18 time slots that loadTimeDistributionData and showFullscreenChart
        // pass in.
        chart.getXAxis().setLabelCount(18, false);
        chart.invalidate();
    }

    /**
     * Draws one bar per goal value from 0 up to the largest value seen, capped at 10, with each
     * bar's height taken from the counts map; a null chart or a null or empty list leaves the
     * chart untouched.
     */
    public static void setGoalsHistogram(BarChart chart, List<Integer> goals) {
        if (chart != null && goals != null && !goals.isEmpty()) {
            HashMap counts = SportsHelper.countByValue(goals);
            int maxGoals = 0;
            for (Integer goal : goals) {
                if (goal.intValue() > maxGoals) {
                    maxGoals = goal;
                }
            }
            // Values above 10 get no bar, and maxGoals starts at 0, so a list holding only zeros
            // or negatives still draws the single bar at 0.
            int maxShown = Math.min(maxGoals, 10);
            ArrayList<BarEntry> entries = new ArrayList<>();
            for (int i = 0; i <= maxShown; i++) {
                // Goal values missing from the map get a bar of height 0, so the x positions stay
                // continuous; for goals [0, 2, 2], bars are drawn at 0, 1 and 2.
                int count = (Integer) counts.getOrDefault(i, 0);
                entries.add(new BarEntry(i, count));
            }
            com.github.mikephil.charting.data.BarDataSet dataSet = new com.github.mikephil.charting.data.BarDataSet("", entries);
            dataSet.setColor(Color.parseColor("#2196F3"));
            dataSet.setDrawValues(true);
            dataSet.setValueTextSize(9.0F);
            dataSet.setValueTextColor(Color.parseColor("#666666"));
            dataSet.setValueFormatter(new AxisLabelFormatter(8));
            BarData data = new BarData(dataSet);
            data.setBarWidth(0.7F);
            chart.setData(data);
            chart.getLegend().setEnabled(false);
            // Half a unit of padding on each side keeps the outer bars whole; for goals [0, 2, 2]
            // the axis runs from -0.5 to 2.5 with 3 labels.
            chart.getXAxis().setLabelCount(maxShown + 1);
            chart.getXAxis().setAxisMinimum(-0.5F);
            chart.getXAxis().setAxisMaximum(maxShown + 0.5F);
            chart.getXAxis().setValueFormatter(new AxisLabelFormatter(9));
            chart.invalidate();
        }
    }

    /**
     * Fills one over/under row: the rate for each team over the threshold, plus their mean; any of
     * the three views may be null and is then skipped.
     */
    public static void setOverThresholdRates(List<MatchHistory.HistoricalMatch> homeMatches,
            List<MatchHistory.HistoricalMatch> awayMatches, double threshold, TextView homeView, TextView awayView,
            TextView combinedView) {
        double homeRate = MatchHistoryStats.overUnderRate(homeMatches, threshold);
        double awayRate = MatchHistoryStats.overUnderRate(awayMatches, threshold);
        // The combined value is the plain mean of the two rates, not weighted by match count; home
        // 0.6 and away 0.3 give 0.45 even if one side has far more matches.
        double combinedRate = (homeRate + awayRate) / 2.0;
        if (homeView != null) {
            homeView.setText(MatchHistoryStats.formatPercent(homeRate));
        }
        if (awayView != null) {
            awayView.setText(MatchHistoryStats.formatPercent(awayRate));
        }
        if (combinedView != null) {
            combinedView.setText(MatchHistoryStats.formatPercent(combinedRate));
            // At 0.5 or above the combined rate takes the first color, and below it the second;
            // 0.45 from the example above takes the second.
            if (combinedRate >= 0.5) {
                combinedView.setTextColor(Color.parseColor("#FF9800"));
                return;
            }
            combinedView.setTextColor(Color.parseColor("#4CAF50"));
        }
    }

    /**
     * Writes one MatchStats into eight views in the order of the parameters; none of the views or
     * stats may be null, since nothing here checks them.
     */
    public static void bindStats(MatchStats stats, TextView matchesView, TextView avgForView,
            TextView avgAgainstView, TextView avgTotalView, TextView countOneView, TextView countTwoView,
            TextView countThreeView, TextView percentView) {
        int matchCount = stats.matchCount;
        // With no matches, fixed zero texts are shown and no other field of stats is read.
        if (matchCount == 0) {
            matchesView.setText("0");
            avgForView.setText("0.0");
            avgAgainstView.setText("0.0");
            avgTotalView.setText("0.0");
            countOneView.setText("0");
            countTwoView.setText("0");
            countThreeView.setText("0");
            percentView.setText("0.0%");
            return;
        }
        matchesView.setText(String.valueOf(matchCount));
        // Locale.US fixes the decimal separator as a dot whatever the device locale, so 1.25 shows
        // as "1.3" or "1.2" (by Formatter rounding) rather than with a comma.
        Locale locale = Locale.US;
        avgForView.setText(String.format(locale, "%.1f", stats.averageHome));
        avgAgainstView.setText(String.format(locale, "%.1f", Double.valueOf(stats.averageAway)));
        avgTotalView.setText(String.format(locale, "%.1f", Double.valueOf(stats.averageTotal)));
        // The three count views take homeWinCount, drawCount and awayWinCount in that order, and
        // the percent view shows homeWinPercent with one decimal.
        countOneView.setText(String.valueOf(stats.homeWinCount));
        countTwoView.setText(String.valueOf(stats.drawCount));
        countThreeView.setText(String.valueOf(stats.awayWinCount));
        percentView.setText(String.format(locale, "%.1f%%", Double.valueOf(stats.homeWinPercent)));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, matchId stays null and refreshAllData later logs that it cannot load
        // the distribution.
        if (this.getArguments() != null) {
            matchId = this.getArguments().getString("match_id");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root FrameLayout is built in code so that both inflations below can attach into the
        // same container.
        rootLayout = new FrameLayout(requireContext());
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // The first layout is inflated synchronously and attached now; the second one is inflated
        // asynchronously into the same root and handed to StatsGoalsViewBinder, which receives
        // this fragment once inflation finishes.
        inflater.inflate(R.layout.fragment_stats_goals, (ViewGroup) rootLayout, true);

        // Inflate the content layout asynchronously into the root
        CompanyFilterPrefs adapter = new CompanyFilterPrefs(requireContext());
        adapter.inflateAsync(R.layout.layout_bet_select, (ViewGroup) rootLayout, new StatsGoalsViewBinder(this));

        return (View) rootLayout;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Resetting here keeps a recreated view from reusing load state or cached history tied to
        // the destroyed view.
        historyLoadPending = false;
        cachedMatchHistory = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }



    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // The view model is obtained through the activity, and the observer is tied to the view
        // lifecycle owner, so it stops receiving updates after onDestroyView.
        MatchLiveData matchLiveData = (MatchLiveData) new CompanyFilterPrefs(this.requireActivity()).getViewModel(MatchLiveData.class);
        matchLiveData.match.observe(this.getViewLifecycleOwner(), new GoalsStatsCallback(this, 0));

    }

    /**
     * Builds a vertical block of five grey bars on a white background with 12/8/12/0 dp padding;
     * each bar is 14 dp high with 4 dp above and below, so the content is 5 × 22 = 110 dp plus 8
     * dp top padding.
     */
    public final LinearLayout createSeparatorLayout() {
        LinearLayout separatorLayout = new LinearLayout(requireContext());
        separatorLayout.setOrientation(LinearLayout.VERTICAL);
        separatorLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        separatorLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        separatorLayout.setPadding(
                (int) (12 * getResources().getDisplayMetrics().density),
                (int) (8 * getResources().getDisplayMetrics().density),
                (int) (12 * getResources().getDisplayMetrics().density),
                (int) (0 * getResources().getDisplayMetrics().density)
        );

        // Sizes here are truncated by the int cast, while dpToPx rounds: at density 2.625, 14 dp
        // gives 36 px here but 37 px from dpToPx.
        for (int i = 0; i < 5; i++) {
            View divider = new View(requireContext());
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (14 * getResources().getDisplayMetrics().density)
            );
            dividerParams.setMargins(0, (int) (4 * getResources().getDisplayMetrics().density),
                    0, (int) (4 * getResources().getDisplayMetrics().density));
            divider.setLayoutParams(dividerParams);
            divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
            separatorLayout.addView(divider);
        }

        return separatorLayout;
    }

    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which rounds to 28.
        return Math.round(dp * density);
    }

    /**
     * Binds the Record and Goals rows for both teams from the observed match's recent matches,
     * then the match count labels and the over/under rows; the match is read once from the view
     * model's current value, so a null match or history ends the call with the views unchanged.
     */
    public final void bindMatchHistoryStats() {

        if(getActivity() == null) return;

        // Without full access the history is limited to the 10 most recent matches
        boolean fullAccess = (getActivity() instanceof MatchDetailActivity)
                && ((MatchDetailActivity) getActivity()).hasFullAccess;
        // The cap is written back to the field, so it persists for later calls and for the other
        // lists in this method; the label is updated only on the call that lowers the limit.
        if (!fullAccess && recentMatchLimit > 10) {
            recentMatchLimit = 10;
            if (matchLimitLabel != null) {
                matchLimitLabel.setText(getString(R.string.recent_n_matches, 10));
            }
        }

        // Get match history from ViewModel
        MatchLiveData matchLiveData = (MatchLiveData) new CompanyFilterPrefs(requireActivity()).getViewModel(MatchLiveData.class);
        // This reads the LiveData's current value rather than MultiTypeHolder, which
        // loadTimeDistributionData and bindMatchDistribution use, so the two sources must hold the
        // same match for the tabs to agree.
        Match match = (Match) matchLiveData.match.getValue();
        if (match == null) return;

        homeTeamId = match.getHome_id();
        awayTeamId = match.getAway_id();

        if (homeTeamName != null && match.getHome() != null) {
            homeTeamName.setText(match.getHome());
        }

        if (awayTeamName != null && match.getAway() != null){
            awayTeamName.setText(match.getAway());
        }


        // When the history is missing, the early return leaves the team names set but all stat
        // rows unchanged.
        MatchHistory history = match.getMatchHistory();
        if (history == null) return;

        /* ---------- HOME TEAM STATS ---------- */
        List<MatchHistory.HistoricalMatch> homeHistoryMatches =
                history.getHomeRecentMatches();

        // An empty or null raw list skips the whole block, leaving that team's rows with their
        // previous text; a list that becomes empty only after filtering is still bound and shows
        // the zero texts.
        if (homeHistoryMatches != null && !homeHistoryMatches.isEmpty()) {
            // League filtering runs before the limit, so the limit counts only matches in selected
            // leagues: 30 matches, 12 of them in selected leagues, with limit 10, give the first
            // 10 of those 12.
            homeHistoryMatches = limitMatches(filterByLeagues(homeHistoryMatches, selectedLeagues), recentMatchLimit);

            // All matches
            MatchStats hStats =
                    MatchHistoryStats.computeHistoryStats(homeHistoryMatches, homeTeamId, null);

            // The third argument is null for the unfiltered set and true or false for the subsets
            // bound to the Win and Loss rows.
            MatchStats winStats =
                    MatchHistoryStats.computeHistoryStats(homeHistoryMatches, homeTeamId, true);

            MatchStats lossStats =
                    MatchHistoryStats.computeHistoryStats(homeHistoryMatches, homeTeamId, false);

            // Last 6 matches
            List<MatchHistory.HistoricalMatch> homeLast6HistoryMatches =
                    homeHistoryMatches != null && !homeHistoryMatches.isEmpty()
                            ? homeHistoryMatches.subList(0, Math.min(6, homeHistoryMatches.size()))
                            : new ArrayList<>();

            // The last-six stats use the first six entries of the already filtered and limited
            // list, or all of them when fewer remain.
            MatchStats last6hStats =
                    MatchHistoryStats.computeHistoryStats(homeLast6HistoryMatches, homeTeamId, null);

            // The Goals rows use computeHalfTimeStats over the same lists and flags as the Record
            // rows above.
            MatchStats hGoalStats =
                    MatchHistoryStats.computeHalfTimeStats(homeHistoryMatches, homeTeamId, null);

            MatchStats winGoalStats =
                    MatchHistoryStats.computeHalfTimeStats(homeHistoryMatches, homeTeamId, true);

            MatchStats lossGoalStats =
                    MatchHistoryStats.computeHalfTimeStats(homeHistoryMatches, homeTeamId, false);

            MatchStats last6hGoalStats =
                    MatchHistoryStats.computeHalfTimeStats(homeLast6HistoryMatches, homeTeamId, null);

            // Bind RECORD
            bindStats(hStats,
                    homeRecordMatches,homeRecordAvgFor, homeRecordAvgAgainst, homeRecordAvgTotal,
                    homeRecordCountOne, homeRecordCountTwo, homeRecordCountThree, homeRecordPercent);

            bindStats(winStats,
                    homeWinRecordMatches, homeWinRecordAvgFor, homeWinRecordAvgAgainst, homeWinRecordAvgTotal,
                    homeWinRecordCountOne, homeWinRecordCountTwo, homeWinRecordCountThree, homeWinRecordPercent);

            bindStats(lossStats,
                    homeLossRecordMatches,homeLossRecordAvgFor, homeLossRecordAvgAgainst, homeLossRecordAvgTotal,
                    homeLossRecordCountOne, homeLossRecordCountTwo, homeLossRecordCountThree, homeLossRecordPercent);

            bindStats(last6hStats,
                    homeLast6RecordMatches,homeLast6RecordAvgFor, homeLast6RecordAvgAgainst, homeLast6RecordAvgTotal,
                    homeLast6RecordCountOne, homeLast6RecordCountTwo, homeLast6RecordCountThree, homeLast6RecordPercent);

            // Bind GOALS
            bindStats(hGoalStats,
                    homeGoalsMatches, homeGoalsAvgFor, homeGoalsAvgAgainst, homeGoalsAvgTotal,
                    homeGoalsCountOne, homeGoalsCountTwo, homeGoalsCountThree, homeGoalsPercent);

            bindStats(winGoalStats,
                    homeWinGoalsMatches, homeWinGoalsAvgFor, homeWinGoalsAvgAgainst, homeWinGoalsAvgTotal,
                    homeWinGoalsCountOne, homeWinGoalsCountTwo, homeWinGoalsCountThree, homeWinGoalsPercent);

            bindStats(lossGoalStats,
                    homeLossGoalsMatches, homeLossGoalsAvgFor, homeLossGoalsAvgAgainst, homeLossGoalsAvgTotal,
                    homeLossGoalsCountOne, homeLossGoalsCountTwo, homeLossGoalsCountThree, homeLossGoalsPercent);

            bindStats(last6hGoalStats,
                    homeLast6GoalsMatches, homeLast6GoalsAvgFor, homeLast6GoalsAvgAgainst, homeLast6GoalsAvgTotal,
                    homeLast6GoalsCountOne, homeLast6GoalsCountTwo, homeLast6GoalsCountThree, homeLast6GoalsPercent);
        }

        /* ---------- AWAY TEAM STATS ---------- */
        List<MatchHistory.HistoricalMatch> awayHistoryMatches =
                history.getAwayRecentMatches();

        if (awayHistoryMatches != null && !awayHistoryMatches.isEmpty()) {
            // Away lists go through the same filter, limit and last-six slicing as the home lists,
            // with awayTeamId as the team whose side is counted.
            awayHistoryMatches = limitMatches(filterByLeagues(awayHistoryMatches, selectedLeagues), recentMatchLimit);

            MatchStats aStats =
                    MatchHistoryStats.computeHistoryStats(awayHistoryMatches, awayTeamId, null);

            MatchStats winStats =
                    MatchHistoryStats.computeHistoryStats(awayHistoryMatches, awayTeamId, true);

            MatchStats lossStats =
                    MatchHistoryStats.computeHistoryStats(awayHistoryMatches, awayTeamId, false);

            List<MatchHistory.HistoricalMatch> awayLast6HistoryMatches =
                    awayHistoryMatches != null && !awayHistoryMatches.isEmpty()
                            ? awayHistoryMatches.subList(0, Math.min(6, awayHistoryMatches.size()))
                            : new ArrayList<>();

            MatchStats last6aStats =
                    MatchHistoryStats.computeHistoryStats(awayLast6HistoryMatches, awayTeamId, null);

            MatchStats aGoalStats =
                    MatchHistoryStats.computeHalfTimeStats(awayHistoryMatches, awayTeamId, null);

            MatchStats winGoalStats =
                    MatchHistoryStats.computeHalfTimeStats(awayHistoryMatches, awayTeamId, true);

            MatchStats lossGoalStats =
                    MatchHistoryStats.computeHalfTimeStats(awayHistoryMatches, awayTeamId, false);

            MatchStats last6aGoalStats =
                    MatchHistoryStats.computeHalfTimeStats(awayLast6HistoryMatches, awayTeamId, null);

            // Bind RECORD
            bindStats(aStats,
                    awayRecordMatches, awayRecordAvgFor, awayRecordAvgAgainst, awayRecordAvgTotal,
                    awayRecordCountOne, awayRecordCountTwo, awayRecordCountThree, awayRecordPercent);

            bindStats(winStats,
                    awayWinRecordMatches,awayWinRecordAvgFor, awayWinRecordAvgAgainst, awayWinRecordAvgTotal,
                    awayWinRecordCountOne, awayWinRecordCountTwo, awayWinRecordCountThree, awayWinRecordPercent);

            bindStats(lossStats,
                    awayLossRecordMatches, awayLossRecordAvgFor, awayLossRecordAvgAgainst, awayLossRecordAvgTotal,
                    awayLossRecordCountOne, awayLossRecordCountTwo, awayLossRecordCountThree, awayLossRecordPercent);

            bindStats(last6aStats,
                    awayLast6RecordMatches, awayLast6RecordAvgFor, awayLast6RecordAvgAgainst, awayLast6RecordAvgTotal,
                    awayLast6RecordCountOne, awayLast6RecordCountTwo, awayLast6RecordCountThree, awayLast6RecordPercent);

            // Bind GOALS
            bindStats(aGoalStats,
                    awayGoalsMatches, awayGoalsAvgFor, awayGoalsAvgAgainst, awayGoalsAvgTotal,
                    awayGoalsCountOne, awayGoalsCountTwo, awayGoalsCountThree, awayGoalsPercent);

            bindStats(winGoalStats,
                    awayWinGoalsMatches, awayWinGoalsAvgFor, awayWinGoalsAvgAgainst, awayWinGoalsAvgTotal,
                    awayWinGoalsCountOne, awayWinGoalsCountTwo, awayWinGoalsCountThree, awayWinGoalsPercent);

            bindStats(lossGoalStats,
                    awayLossGoalsMatches, awayLossGoalsAvgFor, awayLossGoalsAvgAgainst, awayLossGoalsAvgTotal,
                    awayLossGoalsCountOne, awayLossGoalsCountTwo, awayLossGoalsCountThree, awayLossGoalsPercent);

            bindStats(last6aGoalStats,
                    awayLast6GoalsMatches, awayLast6GoalsAvgFor, awayLast6GoalsAvgAgainst, awayLast6GoalsAvgTotal,
                    awayLast6GoalsCountOne, awayLast6GoalsCountTwo, awayLast6GoalsCountThree, awayLast6GoalsPercent);
        }

        /* ---------- BUILD MATCH DISTRIBUTION DATA FROM MATCH HISTORY ---------- */
        // Use history lists from both teams
        List<MatchHistory.HistoricalMatch> filteredMatches =
                history.getHomeRecentMatches();

        // The raw lists are filtered again here without the non-empty guard used above;
        // filterByLeagues turns null into an empty list, so the counts below become 0 instead of
        // failing.
        List<MatchHistory.HistoricalMatch> filteredAwayMatches =
                history.getAwayRecentMatches();

        List<MatchHistory.HistoricalMatch> finalFilteredMatches =
                limitMatches(filterByLeagues(filteredMatches, selectedLeagues), recentMatchLimit);


        List<MatchHistory.HistoricalMatch> finalFilteredAwayMatches =
                limitMatches(filterByLeagues(filteredAwayMatches, selectedLeagues), recentMatchLimit);

        // Both lists come from limitMatches over filterByLeagues and are never null, so the counts
        // are their sizes, at most recentMatchLimit.
        int homeMatches = finalFilteredMatches != null
                ? finalFilteredMatches.size()
                : 0;

        int awayMatches = finalFilteredAwayMatches != null
                ? finalFilteredAwayMatches.size()
                : 0;

        // The same format string is used for both labels, and the second argument selects the home
        // or away wording.
        if (homeMatchCountLabel != null) {
            homeMatchCountLabel.setText(
                    getString(
                            R.string.home_recent_match_count,
                            getString(R.string.recent_home_matches),
                            homeMatches
                    )
            );
        }

        if (awayMatchCountLabel != null) {
            awayMatchCountLabel.setText(
                    getString(
                            R.string.home_recent_match_count,
                            getString(R.string.recent_away_matches),
                            awayMatches
                    )
            );
        }

        // All six rows use the same two filtered lists, so changing the league selection or the
        // limit moves every threshold row together.
        setOverThresholdRates(finalFilteredMatches,finalFilteredAwayMatches,0.5, goalsOver05Home, goalsOver05Away, goalsOver05Combined);
        setOverThresholdRates(finalFilteredMatches,finalFilteredAwayMatches,1.5,goalsOver15Home, goalsOver15Away, goalsOver15Combined);
        setOverThresholdRates(finalFilteredMatches,finalFilteredAwayMatches,2.5,goalsOver25Home, goalsOver25Away, goalsOver25Combined);
        setOverThresholdRates(finalFilteredMatches,finalFilteredAwayMatches,3.5, goalsOver35Home, goalsOver35Away, goalsOver35Combined);
        setOverThresholdRates(finalFilteredMatches,finalFilteredAwayMatches,4.5, goalsOver45Home, goalsOver45Away, goalsOver45Combined);
        setOverThresholdRates(finalFilteredMatches,finalFilteredAwayMatches,5.5, goalsOver55Home, goalsOver55Away, goalsOver55Combined);
    }


    /**
     * Fills the two stacked time charts and their summaries from the MultiTypeHolder match;
     * homeTimeChart and awayTimeChart must be set beforehand, because setTimeDistributionData
     * calls them without a null check.
     */
    public final void loadTimeDistributionData() {
        boolean fullAccess = (getActivity() instanceof MatchDetailActivity)
                && ((MatchDetailActivity) getActivity()).hasFullAccess;
        // Like recentMatchLimit, this cap is stored in the field and persists for later calls.
        if (!fullAccess && timeDistMatchLimit > 10) {
            timeDistMatchLimit = 10;
        }

        // Get match from MultiTypeHolder
        Match match = MultiTypeHolder.getInstance().getMatch(matchId);

        // A missing match ends the call before any view changes, and the loading view stays in
        // place.
        if (match == null) {
            android.util.Log.w("StatsGoalsFragment", "loadTimeDistributionData: match is null");
            return;
        }

        // Set team names
        if (homeTimeTeamName != null)
            homeTimeTeamName.setText(match.getHome());

        // Team names are set before the history check, so they appear even when the history is
        // missing and the charts stay empty.
        if (awayTimeTeamName != null)
            awayTimeTeamName.setText(match.getAway());

        MatchHistory history = match.getMatchHistory();

        if (history == null) {
            android.util.Log.w("StatsGoalsFragment", "loadTimeDistributionData: match history is null");
            return;
        }

        // The same flag feeds buildStats and chooses the summary wording below, so the text always
        // matches the data shown.
        boolean filterSameVenue =
                sameVenueCheckBox != null && sameVenueCheckBox.isChecked();

        String.format("loadTimeDistributionData: matchCount=%d, filterSameVenue=%b",
                timeDistMatchLimit, filterSameVenue);

        // Raw, unfiltered lists are passed here: the league chips do not affect the time charts,
        // only timeDistMatchLimit and the venue flag do.
        List<MatchHistory.HistoricalMatch> unfilteredHome = history.getHomeRecentMatches();
        List<MatchHistory.HistoricalMatch> unfilteredAway = history.getAwayRecentMatches();

        String.format("loadTimeDistributionData: Home matches=%d, Away matches=%d",
                unfilteredHome != null ? unfilteredHome.size() : 0,
                unfilteredAway != null ? unfilteredAway.size() : 0);
        String homeTeamId1 = match.getHome_id();
        String awayTeamId1 = match.getAway_id();

        TimeDistributionResult homeResult;
        TimeDistributionResult awayResult;

        // Build distribution data from real match history
        homeResult = MatchStatsBuilder.buildStats(
                unfilteredHome,
                timeDistMatchLimit,
                filterSameVenue,
                true, // Home team
                homeTeamId1
        );

        // The boolean before the team id tells buildStats which side the team played, true for
        // home and false for away.
        awayResult = MatchStatsBuilder.buildStats(
                unfilteredAway,
                timeDistMatchLimit,
                filterSameVenue,
                false, // Away team
                awayTeamId1
        );

        String.format("loadTimeDistributionData: Processed Home=%d, Away=%d matches",
                homeResult.matchCount, awayResult.matchCount);

        // Copy the 18 time slots of each team into float arrays
        float[] homeReal = new float[18];
        float[] homeVirtual = new float[18];
        float[] awayReal = new float[18];
        float[] awayVirtual = new float[18];

        // Each result's goalsFor and goalsAgainst arrays must have at least 18 entries; goals for
        // become the lower segment of each bar and goals against the upper one.
        for (int i = 0; i < 18; i++) {
            homeReal[i] = homeResult.goalsFor[i];
            homeVirtual[i] = homeResult.goalsAgainst[i];
            awayReal[i] = awayResult.goalsFor[i];
            awayVirtual[i] = awayResult.goalsAgainst[i];
        }
        setTimeDistributionData(
                homeTimeChart,
                homeReal,
                homeVirtual
        );

        setTimeDistributionData(
                awayTimeChart,
                awayReal,
                awayVirtual
        );


        // Update summaries
        if (homeTimeSummary != null) {
            // The summary shows the number of matches buildStats actually processed, which can be
            // lower than timeDistMatchLimit when fewer matches remain.
            String summary = filterSameVenue
                    ? getString(R.string.home_summary_home_only, homeResult.matchCount)
                    : getString(R.string.home_summary, homeResult.matchCount);

            homeTimeSummary.setText(summary);
        }

        if (awayTimeSummary != null) {
            String summary = filterSameVenue
                    ? getString(R.string.away_summary_away_only, awayResult.matchCount)
                    : getString(R.string.away_summary, awayResult.matchCount);


            awayTimeSummary.setText(summary);
        }

        // Hide loading view and show content view
        if (timeDistributionLoadingView != null && timeDistributionLoadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) timeDistributionLoadingView.getParent()).removeView(timeDistributionLoadingView);
            // Nulling the field after removal keeps a second call from trying to detach the view
            // again.
            timeDistributionLoadingView = null;
        }

        if (timeDistributionContentView != null) {
            timeDistributionContentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the six goal histograms and their timing rows from the team distribution data, then
     * swaps the loading view for the content; nothing happens while the fragment has no view, and
     * a missing team block logs a warning and leaves the loading view in place.
     */
    public final void bindMatchDistribution(MatchDistribution distribution) {
        if (getView() != null) {
            MatchDistribution.TeamDistData homeTeam = distribution.getHomeTeam();
            MatchDistribution.TeamDistData awayTeam = distribution.getAwayTeam();
            if (homeTeam == null || awayTeam == null) {
                Log.w("StatsGoalsFragment", "Home or away team data is null");
                return;
            }

            // Parse the first value of the goal line, if any
            Match match = MultiTypeHolder.getInstance().getMatch(matchId);
            // goalLine stays null when there is no match, no usable text, or a parse failure;
            // fillGoalTimingRow then receives null.
            Double goalLine = null;
            if (match != null) {
                String goalLineText = match.getGoal_line();
                // The literal strings "null" and "[]" are treated as missing, like null or empty
                // text.
                if (goalLineText != null && !goalLineText.isEmpty() && !goalLineText.equals("null")
                        && !goalLineText.equals("[]")) {
                    try {
                        // Brackets and double quotes are removed and the first comma-separated
                        // value is parsed: the text ["2.5","3"] becomes 2.5,3 and gives 2.5, while
                        // 2.5 alone gives 2.5.
                        String cleaned = goalLineText.replaceAll("[\\[\\]\"]", "").trim();
                        if (cleaned.contains(",")) {
                            goalLine = Double.parseDouble(cleaned.split(",")[0].trim());
                        } else if (!cleaned.isEmpty()) {
                            goalLine = Double.parseDouble(cleaned);
                        }
                    } catch (NumberFormatException e) {
                        Log.w("StatsGoalsFragment", "Failed to parse goal line: ".concat(goalLineText));
                        goalLine = null;
                    }
                }
            }

            // Only with full access do the home charts use real data: all goals, goals filtered by
            // venue with true for the home side, and the split goal list built from them.
            if (getActivity() instanceof MatchDetailActivity && ((MatchDetailActivity) getActivity()).hasFullAccess) {
                List<Integer> homeGoals = homeTeam.getGoals();
                setGoalsHistogram(homeGoalsChart, homeGoals);
                fillGoalTimingRow(R.id.home_goals_row, homeGoals, goalLine);
                ArrayList<Integer> homeVenueGoals =
                        SportsHelper.filterByVenue(homeTeam.getGoals(), homeTeam.getIsHome(), true);
                setGoalsHistogram(homeVenueGoalsChart, homeVenueGoals);
                fillGoalTimingRow(2131364012, homeVenueGoals, goalLine);
                ArrayList<Integer> homeSplitGoals = SportsHelper.buildSplitGoals(homeTeam.getGoals());
                setGoalsHistogram(homeSplitGoalsChart, homeSplitGoals);
                fillGoalTimingRow(2131364011, homeSplitGoals, goalLine);
            } else {
                // Without full access the home charts show fixed sample data
                List<Integer> sampleGoals = Arrays.asList(0, 1, 2, 3, 1, 4, 2, 0, 5, 1, 3, 2, 1, 0, 2, 4, 1, 3, 2, 1);
                // The sample list has 20 values with a maximum of 5, so each home histogram shows
                // six bars, 0 to 5, and the same list feeds all three home rows.
                setGoalsHistogram(homeGoalsChart, sampleGoals);
                fillGoalTimingRow(R.id.home_goals_row, sampleGoals, goalLine);
                setGoalsHistogram(homeVenueGoalsChart, sampleGoals);
                fillGoalTimingRow(2131364012, sampleGoals, goalLine);
                setGoalsHistogram(homeSplitGoalsChart, sampleGoals);
                fillGoalTimingRow(2131364011, sampleGoals, goalLine);
            }

            // The away charts always use real data, whatever the access level, with false passed
            // to filterByVenue for the away side.
            List<Integer> awayGoals = awayTeam.getGoals();
            setGoalsHistogram(awayGoalsChart, awayGoals);
            fillGoalTimingRow(R.id.away_goals_row, awayGoals, goalLine);
            ArrayList<Integer> awayVenueGoals =
                    SportsHelper.filterByVenue(awayTeam.getGoals(), awayTeam.getIsHome(), false);
            setGoalsHistogram(awayVenueGoalsChart, awayVenueGoals);
            fillGoalTimingRow(2131364003, awayVenueGoals, goalLine);
            ArrayList<Integer> awaySplitGoals = SportsHelper.buildSplitGoals(awayTeam.getGoals());
            setGoalsHistogram(awaySplitGoalsChart, awaySplitGoals);
            fillGoalTimingRow(2131364002, awaySplitGoals, goalLine);

            // One view found by id is hidden and another shown; both lookups are skipped when the
            // view is absent.
            View hiddenView = getView() != null ? getView().findViewById(2131365005) : null;
            View shownView = getView() != null ? getView().findViewById(2131363400) : null;
            if (hiddenView != null) {
                hiddenView.setVisibility(View.GONE);
            }
            if (shownView != null) {
                shownView.setVisibility(View.VISIBLE);
            }

            // Hide loading view and show content view
            if (distributionLoadingView != null && distributionLoadingView.getParent() instanceof ViewGroup) {
                ((ViewGroup) distributionLoadingView.getParent()).removeView(distributionLoadingView);
                // As in loadTimeDistributionData, the loading view is removed only once and its
                // field is then null.
                distributionLoadingView = null;
            }
            if (distributionContentView != null) {
                distributionContentView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs the refresh in order: league chips, which also bind the history stats, then the time
     * charts, then the goal distribution; nothing runs before viewsInitialized is set.
     */
    public final void refreshAllData() {
        if (!viewsInitialized) {
            Log.w("StatsGoalsFragment", "refreshAllData: Views not initialized yet");
            return;
        }
        if (leagueChipContainer != null && getActivity() != null) {
            // Leagues are collected from the view model's match, while the distribution below
            // reads MultiTypeHolder.
            Match match = (Match) ((MatchLiveData) new CompanyFilterPrefs(requireActivity()).getViewModel(MatchLiveData.class)).match.getValue();
            if (match == null) {
                // An empty chip list clears the selection and the chips, and bindMatchHistoryStats
                // is not called in that case.
                renderLeagueChips(new ArrayList<>());
            } else {
                MatchHistory history = match.getMatchHistory();
                if (history == null) {
                    renderLeagueChips(new ArrayList<>());
                } else {
                    // Distinct leagues of both teams, in order of appearance
                    Set<String> leagues = new LinkedHashSet<>();
                    // Both teams' leagues go into one LinkedHashSet, so duplicates collapse and
                    // first-seen order is kept: home [A, B, A] and away [C, B] give chips A, B, C.
                    List<MatchHistory.HistoricalMatch> homeMatches = history.getHomeRecentMatches();
                    if (homeMatches != null) {
                        for (MatchHistory.HistoricalMatch historicalMatch : homeMatches) {
                            String league = historicalMatch.getLeague();
                            if (league != null && !league.isEmpty()) {
                                leagues.add(league);
                            }
                        }
                    }
                    List<MatchHistory.HistoricalMatch> awayMatches = history.getAwayRecentMatches();
                    if (awayMatches != null) {
                        for (MatchHistory.HistoricalMatch historicalMatch : awayMatches) {
                            String league = historicalMatch.getLeague();
                            if (league != null && !league.isEmpty()) {
                                leagues.add(league);
                            }
                        }
                    }
                    renderLeagueChips(new ArrayList<>(leagues));
                }
            }
        }
        // The league loading view is removed whether or not chips were rendered.
        if (leagueLoadingView != null && leagueLoadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) leagueLoadingView.getParent()).removeView(leagueLoadingView);
            leagueLoadingView = null;
        }
        if (leagueContentView != null) {
            leagueContentView.setVisibility(View.VISIBLE);
        }
        // The time charts are loaded on every refresh, before the distribution check below.
        loadTimeDistributionData();
        if (getActivity() != null) {
            if (matchId != null && !matchId.isEmpty()) {
                Match match = MultiTypeHolder.getInstance().getMatch(matchId);
                // The distribution is bound right away only when the cached history is marked
                // valid and both teams have recent matches; otherwise the work goes to a
                // background thread.
                if (match != null && match.getMatchHistory() != null && match.isHistoryCacheValid()) {
                    MatchHistory history = match.getMatchHistory();
                    if (history.getHomeRecentMatches() != null && !history.getHomeRecentMatches().isEmpty()
                            && history.getAwayRecentMatches() != null
                            && !history.getAwayRecentMatches().isEmpty()) {
                        // The last argument is null, and the return skips the fallback thread and
                        // the warning below.
                        bindMatchDistribution(MatchDistribution.fromMatchHistory(matchId, match.getHome_id(),
                                match.getAway_id(), history.getHomeRecentMatches(), history.getAwayRecentMatches(),
                                null));
                        return;
                    }
                }
                // The runnable is started on a new thread, so any view updates it makes have to
                // reach the main thread by their own route.
                new Thread(new DelayedRefresh(23, this)).start();
                return;
            }
        }
        // Reached only when there is no activity or matchId is null or empty.
        Log.w("StatsGoalsFragment", "Cannot load match distribution: activity or matchId is null");
    }

    public final void showFullscreenChart(BarChart chart, String teamLabel) {
        // Runs only when the chart already has data, since the fullscreen copy is built from that
        // data.
        if (getActivity() != null && chart.getData() != null) {
            // Show the chart full screen in landscape, restoring the orientation afterwards
            int requestedOrientation = getActivity().getRequestedOrientation();
            getActivity().setRequestedOrientation(0);
            Dialog dialog = new Dialog(requireActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            // The layout and the views inside it are found by resource id.
            View view = getLayoutInflater().inflate(2131558573, null);
            ((ImageView) view.findViewById(2131362941))
                    .setOnClickListener(new ClickAction(requestedOrientation, 8, this, dialog));
            dialog.setOnDismissListener(new OrientationRestoreListener(requestedOrientation, 2, this));
            TextView titleView = (TextView) view.findViewById(2131365896);
            if (titleView != null) {
                titleView.setText(getString(2131953036, teamLabel));
                // The title color is chosen by comparing teamLabel with the home matches string:
                // equal means home, anything else is treated as away.
                titleView.setTextColor(teamLabel.equals(getString(R.string.recent_home_matches))
                        ? Color.parseColor("#FF9800")
                        : Color.parseColor("#2196F3"));
            }
            BarChart fullscreenChart = (BarChart) view.findViewById(2131362413);
            if (fullscreenChart != null) {
                // setupTimeChart runs first because it sets 9-point text; the larger sizes set
                // after it would otherwise be overwritten.
                setupTimeChart(fullscreenChart);
                XAxis xAxis = fullscreenChart.getXAxis();
                if (xAxis != null) {
                    xAxis.setTextSize(12.0F);
                    xAxis.setLabelCount(18, false);
                    xAxis.setLabelRotationAngle(-20.0F);
                }
                ComponentBase axisLeft = fullscreenChart.getAxisLeft();
                if (axisLeft != null) {
                    axisLeft.setTextSize(11.0F);
                }
                // Copies the source chart's first data set back into plain arrays so
                // setTimeDistributionData can rebuild it on the fullscreen chart.
                com.github.mikephil.charting.data.BarDataSet source = chart.getData().getDataSetByIndex(0);
                if (source != null) {
                    float[] realValues = new float[source.getEntryCount()];
                    float[] virtualValues = new float[source.getEntryCount()];
                    for (int i = 0; i < realValues.length; i++) {
                        BarEntry entry = source.getEntryForIndex(i);
                        float[] values = entry.getYVals();
                        // Stacked entries give their two segments; a plain entry gives its y value
                        // as the real part and 0 as the virtual part: {3, 1} becomes 3 and 1, and
                        // a plain y of 2 becomes 2 and 0.
                        realValues[i] = values != null && values.length > 0 ? values[0] : entry.getY();
                        virtualValues[i] = values != null && values.length > 1 ? values[1] : 0.0F;
                    }
                    setTimeDistributionData(fullscreenChart, realValues, virtualValues);
                }
                if (fullscreenChart.getData() != null) {
                    com.github.mikephil.charting.data.ChartData data = (BarData) fullscreenChart.getData();
                    if (data.getDataSetCount() > 0) {
                        DataSet dataSet = (com.github.mikephil.charting.data.BarDataSet) data.getDataSetByIndex(0);
                        if (dataSet != null) {
                            // setTimeDistributionData set the value text to 9 points, so the
                            // 12-point size is applied after it, on both the data set and the
                            // whole data.
                            dataSet.setValueTextSize(12.0F);
                        }
                    }
                    data.setValueTextSize(12.0F);
                }
                // notifyDataSetChanged is needed because the data was changed after setData.
                fullscreenChart.notifyDataSetChanged();
                fullscreenChart.invalidate();
            }
            // The window flags are set after setContentView and before show.
            dialog.setContentView(view);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setFlags(1024, 1024);
                dialog.getWindow().getDecorView().setSystemUiVisibility(4102);
            }
            dialog.show();
        }
    }

    /**
     * Rebuilds the chips from scratch and resets selectedLeagues to exactly the given leagues, all
     * selected; a null container does nothing, and the list must not be null.
     */
    public final void renderLeagueChips(ArrayList<String> leagues) {
        if (leagueChipContainer != null) {
            leagueChipContainer.removeAllViews();
            // This alias is the shared field itself, not a copy, so clearing it also empties the
            // filter used by bindMatchHistoryStats.
            HashSet<String> selected = selectedLeagues;
            selected.clear();
            if (!leagues.isEmpty()) {
                // One chip per league, all selected initially
                for (String league : leagues) {
                    // Each chip is a TextView with 10/4 dp padding and 6 dp right and bottom
                    // margins; its text color state list and background are given by resource id.
                    TextView chip = new TextView(getContext());
                    chip.setText(league);
                    chip.setTextSize(2, 11.0F);
                    chip.setTextColor(androidx.core.content.ContextCompat.getColorStateList(getContext(), 2131099706));
                    chip.setBackgroundResource(2131231466);
                    int horizontalPadding = dpToPx(10);
                    int verticalPadding = dpToPx(4);
                    chip.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    ViewGroup.MarginLayoutParams params = new FlexboxLayout.LayoutParams(-2, -2);
                    params.setMargins(0, 0, dpToPx(6), dpToPx(6));
                    chip.setLayoutParams(params);
                    chip.setClickable(true);
                    chip.setFocusable(true);
                    // The click listener receives this fragment and the chip's league.
                    chip.setOnClickListener(new SelectionClickListener(this, 3, league));
                    leagueChipContainer.addView(chip);
                    // Chips start selected, and each league is added to the set in the same step
                    // so the view state and selectedLeagues match.
                    chip.setSelected(true);
                    selected.add(league);
                }
                // Stats are bound only after the loop has added every league, so the first bind
                // filters with the full selection.
                if (!leagues.isEmpty()) {
                    bindMatchHistoryStats();
                }
            }
        }
    }

    /**
     * Fills a row of seven TextViews from the OddsRecord for the given goals and goal line; rows
     * with fewer than seven children, or missing from the view, are left untouched.
     */
    public final void fillGoalTimingRow(int rowId, List<Integer> goals, Double goalLine) {
        View root = getView();
        if (root != null) {
            LinearLayout row = (LinearLayout) root.findViewById(rowId);
            // The first seven children must be TextViews, because each is cast without a check.
            if (row != null && row.getChildCount() >= 7) {
                OddsRecord record = SportsHelper.computeOddsRecord(goals, goalLine);
                // Children map by position to the record's fields: 0 flag, 1 oddsA, 2 oddsB, 3
                // line, 4 oddsD, 5 oddsE, 6 oddsF.
                TextView matchCountView = (TextView) row.getChildAt(0);
                TextView averageView = (TextView) row.getChildAt(1);
                TextView totalView = (TextView) row.getChildAt(2);
                TextView mostCommonView = (TextView) row.getChildAt(3);
                TextView medianView = (TextView) row.getChildAt(4);
                TextView overRateView = (TextView) row.getChildAt(5);
                TextView underRateView = (TextView) row.getChildAt(6);
                if (matchCountView != null) {
                    matchCountView.setText(String.valueOf(record.flag));
                }
                if (averageView != null) {
                    averageView.setText(SportsHelper.formatDecimal(record.oddsA));
                }
                if (totalView != null) {
                    // The cast to int truncates, so 12.9 shows as 12.
                    totalView.setText(String.valueOf((int) record.oddsB));
                }
                if (mostCommonView != null) {
                    // A null line shows "-" instead of a number.
                    Integer mostCommon = record.line;
                    mostCommonView.setText(mostCommon != null ? String.valueOf(mostCommon) : "-");
                }
                if (medianView != null) {
                    medianView.setText(SportsHelper.formatDecimal(record.oddsD));
                }
                if (overRateView != null) {
                    overRateView.setText(SportsHelper.formatPercent(record.oddsE));
                }
                if (underRateView != null) {
                    underRateView.setText(SportsHelper.formatPercent(record.oddsF));
                }
            }
        }
    }

}
