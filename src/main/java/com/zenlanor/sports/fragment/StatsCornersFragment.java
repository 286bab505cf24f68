/*
 * Shows corner-kick statistics for one match's home and away teams. The output is per-team tables,
 * over percentages at the 7.5 to 13.5 lines, histograms of corner counts and 18-bucket stacked
 * distribution charts. Data comes from the shared MatchLiveData view model, whose match and
 * distribution values are observed from onViewCreated, and from the Match cached in
 * MultiTypeHolder. History lists are narrowed to the leagues in selectedLeagues and cut to
 * listLimit or chartLimit entries before anything is computed. refreshIfReady acts only once
 * visibleToUser and viewCreated are both true, styling the charts before loadDistribution and
 * loadHistoryIfNeeded fill them. Missing data is fetched on background threads, and loading views
 * give way to content views once data is bound.
 */
package com.zenlanor.sports.fragment;

import app.alerts.ClickAction;
import app.alerts.CompanyFilterPrefs;
import app.alerts.MatchStats;
import app.alerts.MatchStatsBuilder;
import app.alerts.MultiTypeHolder;
import app.alerts.OddsRecord;
import app.alerts.SportsHelper;
import app.alerts.TimeDistributionResult;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;

import com.github.mikephil.charting.utils.Utils;

import app.viewmodel.MatchLiveData;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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
import androidx.lifecycle.MutableLiveData;

import app.match.ui.SelectionClickListener;
import app.match.ui.UpdateTask;

import app.ui.handlers.AxisLabelFormatter;
import app.ui.handlers.IndexAxisFormatter;
import app.ui.handlers.OrientationRestoreListener;
import app.ui.handlers.StatsCornersClickListener;
import app.ui.handlers.StatsCornersLoader;
import app.ui.handlers.StatsCornersViewBinder;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.MatchDistribution;
import com.zenlanor.sports.Model.MatchHistory;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Views are public fields so that binder, loader and listener classes outside this class can
 * assign them and call back in. A view can still be null when a bind method runs, so most writes
 * to views are guarded by null checks.
 */
public class StatsCornersFragment extends Fragment {

    private static final String TAG = "StatsCornersFragment";

    /**
     * Argument key that onCreate reads into matchId.
     */
    private static final String ARG_MATCH_ID = "match_id";

    public TextView awaySummary;
    public TextView homeSummary;
    public BarChart awayDistChart;
    public BarChart homeDistChart;
    public LinearLayout distLoadingView;
    public LinearLayout distContentView;

    /**
     * refreshIfReady does nothing until both of these flags are true.
     */
    public boolean visibleToUser = false;
    public boolean viewCreated = false;
    /**
     * Number of matches per team fed to MatchStatsBuilder for the distribution charts.
     * loadHistoryIfNeeded lowers it to 10 when premium access is absent, and nothing in this class
     * raises it again.
     */
    public int chartLimit = 20;

    public TextView homeTitle;
    public TextView awayTitle;
    public String matchId;
    /**
     * While null, loadHistoryIfNeeded starts a StatsCornersLoader thread instead of binding,
     * bindDistributionViews returns at once, and refreshIfReady keeps the corner placeholder.
     */
    public MatchHistory matchHistory;
    /**
     * refreshIfReady returns early while this is null.
     */
    public Match currentMatch;
    public BarChart homeCornerChart;
    public BarChart awayCornerChart;
    public BarChart homeSplitChart;
    public BarChart awaySplitChart;
    public BarChart homeAltChart;
    public BarChart awayAltChart;
    public FlexboxLayout chipContainer;
    /**
     * Cap on the matches per team used for the stats tables and the line percentages.
     * bindCornerStats lowers it to 10 when premium access is absent.
     */
    public int listLimit = 20;

    /**
     * League names whose chips are selected. showLeagueChips resets it to every league it shows.
     * Because filterByLeague returns an empty list for an empty set, deselecting all chips empties
     * every table, line percentage and distribution chart.
     */
    public final HashSet selectedLeagues = new HashSet<>();
    public CheckBox halfTimeCheck;

    /**
     * Each corner line X.5 has a home, an away and a combined percentage view, all filled by
     * bindLineStats from bindCornerStats.
     */
    public TextView line7_5Away;
    public TextView line7_5Combined;
    public TextView line7_5Home;
    public TextView line8_5Away;
    public TextView line8_5Combined;
    public TextView line8_5Home;
    public TextView line9_5Away;
    public TextView line9_5Combined;
    public TextView line9_5Home;
    public TextView line10_5Away;
    public TextView line10_5Combined;
    public TextView line10_5Home;
    public TextView line11_5Away;
    public TextView line11_5Combined;
    public TextView line11_5Home;
    public TextView line12_5Away;
    public TextView line12_5Combined;
    public TextView line12_5Home;
    public TextView line13_5Away;
    public TextView line13_5Combined;
    public TextView line13_5Home;

    public TextView homeRecentCount;
    public TextView awayRecentCount;

    /**
     * An 8 by 8 grid per team. The row picks the match subset (see bindHistoryStats), and the
     * column follows fillStatsRow's field order.
     */
    public TextView homeRow1Col1, homeRow1Col2, homeRow1Col3, homeRow1Col4,
            homeRow1Col5, homeRow1Col6, homeRow1Col7, homeRow1Col8;

    public TextView homeRow2Col1, homeRow2Col2, homeRow2Col3, homeRow2Col4,
            homeRow2Col5, homeRow2Col6, homeRow2Col7, homeRow2Col8;

    public TextView homeRow3Col1, homeRow3Col2, homeRow3Col3, homeRow3Col4,
            homeRow3Col5, homeRow3Col6, homeRow3Col7, homeRow3Col8;

    public TextView homeRow4Col1, homeRow4Col2, homeRow4Col3, homeRow4Col4,
            homeRow4Col5, homeRow4Col6, homeRow4Col7, homeRow4Col8;

    public TextView homeRow5Col1, homeRow5Col2, homeRow5Col3, homeRow5Col4,
            homeRow5Col5, homeRow5Col6, homeRow5Col7, homeRow5Col8;

    public TextView homeRow6Col1, homeRow6Col2, homeRow6Col3, homeRow6Col4,
            homeRow6Col5, homeRow6Col6, homeRow6Col7, homeRow6Col8;

    public TextView homeRow7Col1, homeRow7Col2, homeRow7Col3, homeRow7Col4,
            homeRow7Col5, homeRow7Col6, homeRow7Col7, homeRow7Col8;

    public TextView homeRow8Col1, homeRow8Col2, homeRow8Col3, homeRow8Col4,
            homeRow8Col5, homeRow8Col6, homeRow8Col7, homeRow8Col8;

    public TextView awayRow1Col1, awayRow1Col2, awayRow1Col3, awayRow1Col4,
            awayRow1Col5, awayRow1Col6, awayRow1Col7, awayRow1Col8;

    public TextView awayRow2Col1, awayRow2Col2, awayRow2Col3, awayRow2Col4,
            awayRow2Col5, awayRow2Col6, awayRow2Col7, awayRow2Col8;

    public TextView awayRow3Col1, awayRow3Col2, awayRow3Col3, awayRow3Col4,
            awayRow3Col5, awayRow3Col6, awayRow3Col7, awayRow3Col8;

    public TextView awayRow4Col1, awayRow4Col2, awayRow4Col3, awayRow4Col4,
            awayRow4Col5, awayRow4Col6, awayRow4Col7, awayRow4Col8;

    public TextView awayRow5Col1, awayRow5Col2, awayRow5Col3, awayRow5Col4,
            awayRow5Col5, awayRow5Col6, awayRow5Col7, awayRow5Col8;

    public TextView awayRow6Col1, awayRow6Col2, awayRow6Col3, awayRow6Col4,
            awayRow6Col5, awayRow6Col6, awayRow6Col7, awayRow6Col8;

    public TextView awayRow7Col1, awayRow7Col2, awayRow7Col3, awayRow7Col4,
            awayRow7Col5, awayRow7Col6, awayRow7Col7, awayRow7Col8;

    public TextView awayRow8Col1, awayRow8Col2, awayRow8Col3, awayRow8Col4,
            awayRow8Col5, awayRow8Col6, awayRow8Col7, awayRow8Col8;

    /**
     * hideCornerPlaceholder detaches cornerPlaceholder and sets it to null, then shows
     * cornerStatsLayout.
     */
    public LinearLayout cornerPlaceholder;
    public LinearLayout cornerStatsLayout;
    public LinearLayout leagueContentLayout;

    /**
     * When set, bindCornerStats binds it straight away instead of showing the league loading view
     * and calling loadDistribution.
     */
    public MatchDistribution distribution;
    public TextView titleLabel;

    public TextView cornerNoteView;
    public View dividerOne;
    public View dividerTwo;
    public View dividerThree;
    public FrameLayout rootLayout;

    /**
     * hideLeagueLoading removes this view from its parent and nulls it, so later calls only
     * re-show leagueContentLayout.
     */
    public LinearLayout leagueLoadingView;
    public TextView lineInfoView;

    public TextView homeLabel, awayLabel;

    /**
     * The combined value is the plain mean of the two rates, not a rate pooled over all matches,
     * so a 3-match list weighs as much as a 10-match list. Example: home 6 of 10 over 9.5 gives
     * 0.6 and away 3 of 10 gives 0.3, so the combined view shows "45.0%" in the below-half color.
     * A combined rate of exactly 0.5 already takes the other color. Null views are skipped, but
     * both rates are still computed.
     */
    public static void bindLineStats(ArrayList matches, ArrayList arrayList, double d, TextView textView, TextView textView2, TextView textView3) {
        double percentOverLine = percentOverLine(matches, d);
        double percentOverLine2 = percentOverLine(arrayList, d);
        double d2 = (percentOverLine + percentOverLine2) / 2.0d;
        if (textView != null) {
            textView.setText(formatPercent(percentOverLine));
        }
        if (textView2 != null) {
            textView2.setText(formatPercent(percentOverLine2));
        }
        if (textView3 != null) {
            textView3.setText(formatPercent(d2));
            if (d2 >= 0.5d) {
                textView3.setTextColor(Color.parseColor("#FF9800"));
            } else {
                textView3.setTextColor(Color.parseColor("#4CAF50"));
            }
        }
    }

    /**
     * Column order is match count, average total, team average, opponent average, count with more
     * corners, equal count, count with fewer corners, and percent with more corners.
     * computeCornerStats stores the team and opponent figures in the fields named home and away.
     * The "%.1f" formats here use the default locale, unlike formatPercent, which fixes Locale.US.
     */
    public static void fillStatsRow(MatchStats matchStats, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8) {
        setTextIfPresent(textView, String.valueOf(matchStats.matchCount));
        setTextIfPresent(textView2, String.format("%.1f", new Object[]{Double.valueOf(matchStats.averageTotal)}));
        setTextIfPresent(textView3, String.format("%.1f", new Object[]{Double.valueOf(matchStats.averageHome)}));
        setTextIfPresent(textView4, String.format("%.1f", new Object[]{Double.valueOf(matchStats.averageAway)}));
        setTextIfPresent(textView5, String.valueOf(matchStats.homeWinCount));
        setTextIfPresent(textView6, String.valueOf(matchStats.drawCount));
        setTextIfPresent(textView7, String.valueOf(matchStats.awayWinCount));
        setTextIfPresent(textView8, String.format("%.1f%%", new Object[]{Double.valueOf(matchStats.homeWinPercent)}));
    }

    /**
     * Rebuilds the league chips from the view model's current match, not from the matchHistory
     * field. Leagues come from the home list first, then the away list. The LinkedHashSet drops
     * repeats but keeps first-seen order. Null or empty league names are skipped.
     */
    public final void collectLeagues() {
        // With no chip container or no host activity, the chips and the selection are left as they
        // are.
        if (this.chipContainer == null || getActivity() == null) {
            return;
        }
        Match match = (Match) ((MatchLiveData) new CompanyFilterPrefs(requireActivity()).get(MatchLiveData.class)).matchData.getValue();
        // A missing match or history clears the chips and the selection through an empty list.
        // showLeagueChips then returns before bindCornerStats, so earlier tables stay on screen.
        if (match == null) {
            showLeagueChips(new ArrayList());
            return;
        }
        MatchHistory matchHistory = match.getMatchHistory();
        if (matchHistory == null) {
            showLeagueChips(new ArrayList());
            return;
        }
        Set linkedHashSet = new LinkedHashSet();
        List<MatchHistory.HistoricalMatch> homeRecentMatches = matchHistory.getHomeRecentMatches();
        if (homeRecentMatches != null) {
            for (MatchHistory.HistoricalMatch historicalMatch : homeRecentMatches) {
                String league = historicalMatch.getLeague();
                if (league != null && !league.isEmpty()) {
                    linkedHashSet.add(league);
                }
            }
        }
        List<MatchHistory.HistoricalMatch> awayRecentMatches = matchHistory.getAwayRecentMatches();
        if (awayRecentMatches != null) {
            for (MatchHistory.HistoricalMatch historicalMatch2 : awayRecentMatches) {
                String league2 = historicalMatch2.getLeague();
                if (league2 != null && !league2.isEmpty()) {
                    linkedHashSet.add(league2);
                }
            }
        }
        showLeagueChips(new ArrayList(linkedHashSet));
    }

    /**
     * Only a placeholder that still has a ViewGroup parent is removed. Nulling the field makes
     * repeat calls skip the removal, while cornerStatsLayout is made visible on every call.
     */
    public final void hideCornerPlaceholder() {
        View view = this.cornerPlaceholder;
        if (view != null && (view.getParent() instanceof ViewGroup)) {
            ((ViewGroup) this.cornerPlaceholder.getParent()).removeView(this.cornerPlaceholder);
            this.cornerPlaceholder = null;
        }
        LinearLayout linearLayout = this.cornerStatsLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(0);
        }
    }

    /**
     * A loading view that is attached is removed for good. One that is not attached is only set to
     * GONE, so it can be shown again later. Either way the content layout becomes visible.
     */
    public final void hideLeagueLoading() {
        View view = this.leagueLoadingView;
        if (view != null && (view.getParent() instanceof ViewGroup)) {
            ((ViewGroup) this.leagueLoadingView.getParent()).removeView(this.leagueLoadingView);
            this.leagueLoadingView = null;
        } else if (this.leagueLoadingView != null) {
            this.leagueLoadingView.setVisibility(8);
        }
        LinearLayout linearLayout = this.leagueContentLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(0);
        }
    }

    /**
     * Returns the fraction, from 0 to 1, of matches whose total corners exceed the line d. A side
     * that is null, empty, "-" or not a number counts as 0 corners, but the match still counts in
     * the denominator, which can only pull the rate down. The test is strict, so with half-point
     * lines a total of 9 (5 + 4) counts over 8.5 but not over 9.5. An empty list gives 0.
     */
    public static double percentOverLine(ArrayList matches, double d) {
        if (matches.isEmpty()) {
            return 0.0d;
        }
        int i = 0;
        int i2 = 0;
        for (MatchHistory.HistoricalMatch historicalMatch : (ArrayList<MatchHistory.HistoricalMatch>) matches) {
            int i3 = 0;
            String homeCorners = historicalMatch.getHomeCorners();
            if (homeCorners == null || homeCorners.isEmpty() || homeCorners.equals("-")) {
                i3 = 0;
            } else {
                try {
                    i3 = Integer.parseInt(homeCorners);
                } catch (NumberFormatException e) {
                }
            }
            int i4 = 0;
            String awayCorners = historicalMatch.getAwayCorners();
            if (awayCorners != null && !awayCorners.isEmpty() && !awayCorners.equals("-")) {
                try {
                    i4 = Integer.parseInt(awayCorners);
                } catch (NumberFormatException e2) {
                }
            }
            i++;
            if (i4 + i3 > d) {
                i2++;
            }
        }
        if (i == 0) {
            return 0.0d;
        }
        return (double) i2 / i;
    }

    /**
     * Builds one stacked bar per index i, with first[i] at the bottom and second[i] on top. A
     * shorter second array is padded with 0, and extra values in second are ignored, so the bar
     * count always equals first.length. The two colors apply to the two stack positions in that
     * order. The label count of 18 matches the 18-slot arrays built in bindDistributionViews.
     */
    public static void setBarData(BarChart barChart, float[] first, float[] second) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < first.length; i++) {
            float f2 = i < second.length ? second[i] : 0.0f;
            arrayList.add(new BarEntry((float) i, new float[]{first[i], f2}));
        }
        BarDataSet barDataSet = new BarDataSet("", arrayList);
        barDataSet.setColors(Color.parseColor("#2196F3"), Color.parseColor("#424242"));
        barDataSet.setValueTextSize(9.0f);
        barDataSet.setValueTextColor(Color.parseColor("#666666"));
        barDataSet.setDrawValues(true);
        barDataSet.setValueFormatter(new AxisLabelFormatter(7));
        BarData barChartData = new BarData(barDataSet);
        barChartData.setBarWidth(0.7f);
        barChart.setData(barChartData);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setLabelCount(18, false);
        barChart.invalidate();
    }

    /**
     * Builds a full-width, wrap-height white column of five light 14dp bars, each with 4dp margins
     * above and below, inside 12dp side and 8dp top padding. Sizes are dp values times display
     * density, cut to int by the cast, whereas dp() rounds.
     */
    public final LinearLayout createDividerLayout() {
        LinearLayout linearLayout = new LinearLayout(requireContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        linearLayout.setPadding((int) (12.0f * getResources().getDisplayMetrics().density), (int) (8.0f * getResources().getDisplayMetrics().density), (int) (12.0f * getResources().getDisplayMetrics().density), 0);
        for (int i = 0; i < 5; i++) {
            View view = new View(requireContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, (int) (14.0f * getResources().getDisplayMetrics().density));
            layoutParams.setMargins(0, (int) (4.0f * getResources().getDisplayMetrics().density), 0, (int) (4.0f * getResources().getDisplayMetrics().density));
            view.setLayoutParams(layoutParams);
            view.setBackgroundColor(Color.parseColor("#EEEEEE"));
            linearLayout.addView(view);
        }
        return linearLayout;
    }

    /**
     * Style for the distribution charts and the fullscreen copy. Zoom and scaling are off, x
     * labels are rotated -45 degrees and formatted by IndexAxisFormatter, and the left axis draws
     * a zero line. No axis minimum is set here. The extra bottom offset of 20 sits under the
     * rotated labels.
     */
    public static void styleDetailChart(BarChart barChart) {
        barChart.getDescription().setEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        barChart.setHighlightFullBarEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setScaleEnabled(false);
        barChart.setDrawValueAboveBar(true);
        barChart.getLegend().setEnabled(false);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.parseColor("#666666"));
        xAxis.setTextSize(9.0f);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);
        xAxis.setCenterAxisLabels(false);
        xAxis.setLabelRotationAngle(-45.0f);
        xAxis.setYOffset(Utils.convertDpToPixel(2.0f));
        xAxis.setValueFormatter(new IndexAxisFormatter(1));
        YAxis axisLeft = barChart.getAxisLeft();
        axisLeft.setDrawGridLines(true);
        axisLeft.setGridColor(Color.parseColor("#EEEEEE"));
        axisLeft.setTextColor(Color.parseColor("#666666"));
        axisLeft.setTextSize(10.0f);
        axisLeft.setDrawZeroLine(true);
        axisLeft.setZeroLineColor(Color.parseColor("#999999"));
        axisLeft.setZeroLineWidth(Utils.convertDpToPixel(1.0f));
        axisLeft.setGranularity(1f);
        barChart.getAxisRight().setEnabled(false);
        barChart.getLegend().setEnabled(false);
        barChart.setExtraOffsets(5.0f, 10.0f, 5.0f, 20.0f);
    }

    /**
     * Style for the corner histograms. The left axis starts at 0, and a granularity of 1 on both
     * axes keeps ticks at whole numbers, which suits match counts.
     */
    public static void styleSimpleChart(BarChart barChart) {
        barChart.getDescription().setEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        barChart.setHighlightFullBarEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setScaleEnabled(false);
        barChart.setDrawValueAboveBar(true);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.parseColor("#666666"));
        xAxis.setTextSize(9.0f);
        YAxis axisLeft = barChart.getAxisLeft();
        axisLeft.setDrawGridLines(true);
        axisLeft.setGridColor(Color.parseColor("#EEEEEE"));
        axisLeft.setTextColor(Color.parseColor("#666666"));
        axisLeft.setTextSize(10.0f);
        axisLeft.setAxisMinimum(0.0f);
        axisLeft.setGranularity(1f);
        axisLeft.setValueFormatter(new AxisLabelFormatter(4));
        barChart.getAxisRight().setEnabled(false);
        barChart.getLegend().setEnabled(false);
    }

    /**
     * Turns a fraction into a one-decimal percent string with Locale.US, so the decimal separator
     * is always a point. Example: 0.456 becomes "45.6%".
     */
    public static String formatPercent(double d) {
        return String.format(Locale.US, "%.1f%%", new Object[]{Double.valueOf(d * 100.0d)});
    }

    /**
     * Returns a new list holding the first i elements in iteration order, leaving the input
     * untouched. If i is 0 or negative the result is empty. If i exceeds the size, every element
     * is copied.
     */
    public static ArrayList takeFirst(ArrayList matches, int i) {
        List matches2 = matches;
        if (matches2.isEmpty()) {
            return new ArrayList();
        }
        ArrayList arrayList = new ArrayList();
        int i2 = 0;
        for (Object o : matches2) {
            int i3 = i2;
            if (i3 >= i) {
                break;
            }
            arrayList.add(o);
            i2 = i3 + 1;
        }
        return arrayList;
    }

    /**
     * Tallies corners for the team teamId against its opponents over the given matches. The team
     * is taken as the home side when its id equals the match's home id, and as the away side
     * otherwise. In the result, averageHome is the team's average, averageAway the opponent's, and
     * homeWinCount/drawCount/awayWinCount count matches where the team had more, equal or fewer
     * corners. An empty list returns all zeros.
     */
    public static MatchStats computeCornerStats(boolean isFirstHalf, String teamId, ArrayList matches) {
        MatchStats stats = new MatchStats(0);
        stats.matchCount = 0;
        stats.averageTotal = 0.0d;
        stats.averageHome = 0.0d;
        stats.averageAway = 0.0d;
        stats.homeWinCount = 0;
        stats.drawCount = 0;
        stats.awayWinCount = 0;
        stats.homeWinPercent = 0.0d;
        ArrayList matches2 = matches;
        if (matches2.isEmpty()) {
            return stats;
        }
        int matchesCount = 0;
        int summaryTeamCorners = 0;
        int summaryOpponentCorners = 0;
        int summaryWinCount = 0;
        int summaryDrawCount = 0;
        int summaryLossCount = 0;
        String teamId2 = teamId;
        for (Object o : matches2) {
            try {
                boolean isHomeTeam = teamId2.equals(((MatchHistory.HistoricalMatch) o).getHomeId());
                int teamCornersValue;
                int opponentCornersValue;
                // In first-half mode, a match missing either half value is skipped entirely. A
                // value such as "-" throws NumberFormatException and is skipped by the catch, so
                // it never counts as zero.
                if (isFirstHalf) {
                    String homeHalfCorners = ((MatchHistory.HistoricalMatch) o).getHomeHalfCorners();
                    String awayHalfCorners = ((MatchHistory.HistoricalMatch) o).getAwayHalfCorners();
                    if (homeHalfCorners == null || homeHalfCorners.isEmpty() || awayHalfCorners == null || awayHalfCorners.isEmpty()) {
                        continue;
                    }
                    int homeHalfCornersInt = Integer.parseInt(homeHalfCorners);
                    int awayHalfCornersInt = Integer.parseInt(awayHalfCorners);
                    teamCornersValue = isHomeTeam ? homeHalfCornersInt : awayHalfCornersInt;
                    opponentCornersValue = isHomeTeam ? awayHalfCornersInt : homeHalfCornersInt;
                } else {
                    // In full-time mode, a null, "-" or non-numeric count throws
                    // NumberFormatException, and the catch drops the whole match. percentOverLine
                    // instead counts such a side as 0.
                    int homeCornerInt = Integer.parseInt(((MatchHistory.HistoricalMatch) o).getHomeCorners());
                    int awayCornerInt = Integer.parseInt(((MatchHistory.HistoricalMatch) o).getAwayCorners());
                    teamCornersValue = isHomeTeam ? homeCornerInt : awayCornerInt;
                    opponentCornersValue = isHomeTeam ? awayCornerInt : homeCornerInt;
                }
                matchesCount++;
                summaryTeamCorners += teamCornersValue;
                summaryOpponentCorners += opponentCornersValue;
                // Example: the team is at home in a 6-3 match and away in a 5-2 match, so it has 6
                // and 2 against 3 and 5. That gives 2 matches, 1 more-corners result and 1
                // fewer-corners result.
                if (teamCornersValue > opponentCornersValue) {
                    summaryWinCount++;
                } else if (teamCornersValue == opponentCornersValue) {
                    summaryDrawCount++;
                } else {
                    summaryLossCount++;
                }
                teamId2 = teamId;
            } catch (NumberFormatException e) {
            }
        }
        MatchStats stats2 = stats;
        stats2.matchCount = matchesCount;
        // Continuing the example, the team average is 8/2 = 4.0, the opponent average is 8/2 = 4.0
        // and the total average is 16/2 = 8.0. The zero guards cover lists where every match was
        // skipped.
        stats2.averageHome = matchesCount > 0 ? ((double) summaryTeamCorners) / ((double) matchesCount) : 0.0d;
        stats2.averageAway = matchesCount > 0 ? ((double) summaryOpponentCorners) / ((double) matchesCount) : 0.0d;
        stats2.averageTotal = matchesCount > 0 ? ((double) (summaryTeamCorners + summaryOpponentCorners)) / ((double) matchesCount) : 0.0d;
        stats2.homeWinCount = summaryWinCount;
        stats2.drawCount = summaryDrawCount;
        stats2.awayWinCount = summaryLossCount;
        // Percent of counted matches where the team had more corners, on a 0 to 100 scale. In the
        // example, 1 * 100 / 2 = 50.0.
        stats2.homeWinPercent = matchesCount > 0 ? summaryWinCount * 100.0d / matchesCount : 0.0d;
        return stats2;
    }

    /**
     * Keeps, in their original order, the matches whose league is in the set. A null or empty set
     * yields an empty list rather than every match, so an empty chip selection filters everything
     * out.
     */
    public static ArrayList filterByLeague(List matches, HashSet leagues) {
        if (matches == null || matches.isEmpty()) {
            return new ArrayList();
        }
        if (leagues == null || leagues.isEmpty()) {
            return new ArrayList();
        }
        List matches2 = matches;
        ArrayList summaryMatches = new ArrayList();
        for (Object o : matches2) {
            if (leagues.contains(((MatchHistory.HistoricalMatch) o).getLeague())) {
                summaryMatches.add(o);
            }
        }
        return summaryMatches;
    }

    /**
     * Compares "teamId is the home id" with the flag. With false, it therefore keeps every match
     * in which teamId is not the home side.
     */
    public static ArrayList splitByTeam(boolean isHomeTeam, String teamId, ArrayList matches) {
        ArrayList arrayList = new ArrayList();
        for (Object o : matches) {
            if (teamId.equals(((MatchHistory.HistoricalMatch) o).getHomeId()) == isHomeTeam) {
                arrayList.add(o);
            }
        }
        return arrayList;
    }

    public static void setTextIfPresent(TextView textView, String text) {
        TextView textView2 = textView;
        if (textView2 != null) {
            textView2.setText(text);
        }
    }

    /**
     * Opens a fullscreen dialog showing a copy of sourceChart's data. It does nothing when
     * detached or when the chart has no data yet.
     */
    public final void showFullscreenChart(BarChart sourceChart, String title) {
        if (getActivity() == null || sourceChart.getData() == null) {
            return;
        }
        // The orientation in force before the switch to landscape (requested orientation 0) is
        // passed to both the close-button action and the dismiss listener.
        final int previousOrientation = getActivity().getRequestedOrientation();
        getActivity().setRequestedOrientation(0);
        final Dialog dialog = new Dialog(requireActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View inflate = getLayoutInflater().inflate(R.layout.dialog_chart_fullscreen, (ViewGroup) null);
        ((ImageView) inflate.findViewById(R.id.btnClose)).setOnClickListener(new ClickAction(previousOrientation, 7, this, dialog));
        dialog.setOnDismissListener(new OrientationRestoreListener(previousOrientation, 1, this));
        TextView textView = (TextView) inflate.findViewById(R.id.tvTitle);
        if (textView != null) {
            textView.setText(getString(R.string.chart_fullscreen_title, title));
            // The title color depends on whether the passed title equals the localized home title
            // string.
            boolean equals = title.equals(getString(R.string.title_home));
            if (equals) {
                textView.setTextColor(Color.parseColor("#2196F3"));
            } else {
                textView.setTextColor(Color.parseColor("#666666"));
            }
        }
        BarChart fullscreenChart = (BarChart) inflate.findViewById(R.id.detailCornerChart);
        if (fullscreenChart != null) {
            styleDetailChart(fullscreenChart);
            XAxis xAxis = fullscreenChart.getXAxis();
            if (xAxis != null) {
                xAxis.setTextSize(12.0f);
                xAxis.setLabelCount(18, false);
                xAxis.setLabelRotationAngle(-20.0f);
            }
            com.github.mikephil.charting.components.ComponentBase axisLeft = fullscreenChart.getAxisLeft();
            if (axisLeft != null) {
                axisLeft.setTextSize(11.0f);
            }
            // Each data set is copied and the bar width carried over. This way the larger value
            // text set below changes only the fullscreen chart, not the data sets the on-screen
            // chart still draws.
            BarData sourceData = sourceChart.getData();
            ArrayList copiedSets = new ArrayList();
            for (int i = 0; i < sourceData.getDataSetCount(); i++) {
                copiedSets.add(sourceData.getDataSetByIndex(i).copy());
            }
            BarData fullscreenData = new BarData(copiedSets);
            fullscreenData.setBarWidth(sourceData.getBarWidth());
            fullscreenChart.setData(fullscreenData);
            if (fullscreenChart.getData() != null) {
                com.github.mikephil.charting.data.ChartData dataSets = (BarData) fullscreenChart.getData();
                if (dataSets.getDataSetCount() > 0) {
                    DataSet barDataSet = (BarDataSet) dataSets.getDataSetByIndex(0);
                    if (barDataSet != null) {
                        barDataSet.setValueTextSize(12.0f);
                    }
                }
                // Sets the size on the first data set and then on every set of the data, so a
                // chart with several copied sets gets the size throughout.
                dataSets.setValueTextSize(12.0f);
            }
            fullscreenChart.notifyDataSetChanged();
            fullscreenChart.invalidate();
        }
        dialog.setContentView(inflate);
        if (dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setFlags(1024, 1024);
            window.getDecorView().setSystemUiVisibility(4102);
        }
        dialog.show();
    }

    /**
     * Rebuilds all chips from scratch. Clearing selectedLeagues first means earlier selections are
     * lost, and every chip starts selected with its name added back to the set. After the loop,
     * bindCornerStats runs once for the whole list. An empty list clears the chips and the
     * selection but binds nothing.
     */
    public final void showLeagueChips(ArrayList activeLeagues) {
        if (this.chipContainer == null) {
            return;
        }
        this.chipContainer.removeAllViews();
        this.selectedLeagues.clear();
        if (activeLeagues.isEmpty()) {
            return;
        }
        List<String> list = activeLeagues;
        for (final String leagueName : list) {
            TextView textView = new TextView(getContext());
            textView.setText(leagueName);
            textView.setTextSize(2, 11.0f);
            textView.setTextColor(androidx.core.content.ContextCompat.getColorStateList(getContext(), R.color.colorText));
            textView.setBackgroundResource(R.drawable.pill_chip_selector);
            // Padding is 10dp horizontal and 4dp vertical. The right and bottom 6dp margins space
            // the chips as the flexbox wraps them into rows.
            int hPad = dp(10);
            int vPad = dp(4);
            textView.setPadding(hPad, vPad, hPad, vPad);
            ViewGroup.MarginLayoutParams mParams = new FlexboxLayout.LayoutParams(-2, -2);
            mParams.setMargins(0, 0, dp(6), dp(6));
            textView.setLayoutParams(mParams);
            textView.setClickable(true);
            textView.setFocusable(true);
            // The click listener is given this fragment and the chip's league name.
            textView.setOnClickListener(new SelectionClickListener(this, 2, leagueName));
            this.chipContainer.addView(textView);
            // Every league starts out selected
            textView.setSelected(true);
            this.selectedLeagues.add(leagueName);
        }
        if (!activeLeagues.isEmpty()) {
            bindCornerStats();
        }
    }

    /**
     * A corner line counts as present when it is non-null, non-empty and not the literal string
     * "null". The in-play line is checked only when the pre-match line fails.
     */
    public final void updateCornerNote(Match match) {
        if (this.cornerNoteView == null || match == null) {
            return;
        }
        String cornerLine = match.getCorner_line();
        boolean cornerLineAvailable = cornerLine != null && !cornerLine.equals("null") && !cornerLine.isEmpty();
        if (!cornerLineAvailable) {
            String inPlayCornerLine = match.getInplay_corner_line();
            cornerLineAvailable = inPlayCornerLine != null && !inPlayCornerLine.equals("null") && !inPlayCornerLine.isEmpty();
        }
        // The note is only shown when neither a pre-match nor an in-play corner line exists
        this.cornerNoteView.setVisibility(cornerLineAvailable ? 8 : 0);
        match.isDetailDataLoaded();
    }

    /**
     * Converts dp to pixels with rounding. Example: at density 2.75, dp(10) = 27.5, which rounds
     * to 28.
     */
    public final int dp(int px) {
        return Math.round(((float) px) * getResources().getDisplayMetrics().density);
    }

    /**
     * A host that is not MatchDetailActivity is treated as lacking premium access. The cap only
     * ever lowers chartLimit, so a value already at or below 10 is kept.
     */
    public final void loadHistoryIfNeeded() {
        // Without premium access only the last 10 matches are used
        if ((!(getActivity() instanceof MatchDetailActivity) || !((MatchDetailActivity) getActivity()).isPremium) && this.chartLimit > 10) {
            this.chartLimit = 10;
        }
        // With no history yet, a StatsCornersLoader thread is started and the charts are not bound
        // in this call. Otherwise the distribution charts are bound at once with the current
        // selection.
        if (this.matchHistory == null) {
            new Thread(new StatsCornersLoader(this, 2)).start();
            return;
        }
        bindDistributionViews();
    }

    /**
     * Makes sure the view model's distribution gets a value, by one of three routes: it already
     * has one, one is built from cached history, or a background UpdateTask is started.
     */
    public final void loadDistribution() {
        if (getActivity() == null || this.matchId == null || this.matchId.isEmpty()) {
            Log.w(TAG, "Cannot load match distribution: activity or matchId is null");
            hideLeagueLoading();
            return;
        }
        MatchLiveData vm = (MatchLiveData) new CompanyFilterPrefs(requireActivity()).get(MatchLiveData.class);
        MutableLiveData distributionLiveData = vm.distributionData;
        // A value is already in place, so only the league loading view is removed. The observer
        // registered in onViewCreated has received that value.
        if (distributionLiveData.getValue() != null) {
            hideLeagueLoading();
            return;
        }
        Match match = MultiTypeHolder.getInstance().getMatch(this.matchId);
        // The cached route needs a valid history cache with non-empty home and away lists.
        // postValue can be called from any thread and hands the value to the main-thread
        // observers.
        if (match != null && match.getMatchHistory() != null && match.isHistoryCacheValid()) {
            MatchHistory cachedHistory = match.getMatchHistory();
            if (cachedHistory.getHomeRecentMatches() != null && !cachedHistory.getHomeRecentMatches().isEmpty() && cachedHistory.getAwayRecentMatches() != null && !cachedHistory.getAwayRecentMatches().isEmpty()) {
                MatchDistribution distributionData = MatchDistribution.fromMatchHistory(this.matchId, match.getHome_id(), match.getAway_id(), cachedHistory.getHomeRecentMatches(), cachedHistory.getAwayRecentMatches(), null);
                distributionLiveData.postValue(distributionData);
                return;
            }
        }
        // Otherwise the distribution is fetched on a new thread, with the view model passed in.
        new Thread(new UpdateTask(this, 21, vm)).start();
    }

    /**
     * Order matters: the note and chips come first (chips may already bind corner stats), then
     * histogram styling, the distribution load, distribution chart styling and finally the
     * history-based charts.
     */
    public final void refreshIfReady() {
        if (this.visibleToUser && this.viewCreated) {
            Match match = this.currentMatch;
            if (match == null) {
                return;
            }
            updateCornerNote(match);
            collectLeagues();
            if (this.matchHistory != null) {
                hideCornerPlaceholder();
            }
            // Styling runs only while the home chart in each group has no data, so refreshes after
            // the first bind keep the existing setup. The home chart stands in for its whole
            // group.
            Chart chart = this.homeCornerChart;
            if (chart == null || chart.getData() == null) {
                styleSimpleChart(this.homeCornerChart);
                styleSimpleChart(this.awayCornerChart);
                styleSimpleChart(this.homeSplitChart);
                styleSimpleChart(this.awaySplitChart);
                styleSimpleChart(this.homeAltChart);
                styleSimpleChart(this.awayAltChart);
            }
            loadDistribution();
            chart = this.homeDistChart;
            if (chart == null || chart.getData() == null) {
                styleDetailChart(this.homeDistChart);
                styleDetailChart(this.awayDistChart);
            }
            loadHistoryIfNeeded();
        }
    }

    /**
     * Fills the two 18-bucket distribution charts from matchHistory filtered by the selected
     * leagues. The team ids come from the Match cached in MultiTypeHolder and fall back to empty
     * strings when no match is cached. The half-time checkbox selects session or full-match data
     * and the matching summary text.
     */
    public final void bindDistributionViews() {
        String homeTeamId;
        String awayTeamId;
        if (this.matchHistory == null || getContext() == null) {
            return;
        }
        Match match = MultiTypeHolder.getInstance().getMatch(this.matchId);
        boolean halfTime = false;
        if (match != null) {
            homeTeamId = match.getHome_id();
        } else {
            homeTeamId = "";
        }
        if (match != null) {
            awayTeamId = match.getAway_id();
        } else {
            awayTeamId = "";
        }
        String homeId = homeTeamId;
        String awayId = awayTeamId;
        if (match != null) {
            TextView textView = this.homeTitle;
            if (textView != null) {
                textView.setText(match.getHome());
            }
            TextView textView2 = this.awayTitle;
            if (textView2 != null) {
                textView2.setText(match.getAway());
            }
        }
        CheckBox checkBox = this.halfTimeCheck;
        if (checkBox != null && checkBox.isChecked()) {
            halfTime = true;
        }
        boolean isHalfTime = halfTime;
        int limit = this.chartLimit;
        List allHomeMatches = this.matchHistory.getHomeRecentMatches();
        List allAwayMatches = this.matchHistory.getAwayRecentMatches();
        HashSet selectedLeagues = this.selectedLeagues;
        ArrayList filteredHomeMatches = filterByLeague(allHomeMatches, selectedLeagues);
        ArrayList filteredAwayMatches = filterByLeague(allAwayMatches, selectedLeagues);
        // chartLimit bounds how many filtered matches MatchStatsBuilder uses. The boolean before
        // the id tells it which side is being built.
        TimeDistributionResult homeDist = MatchStatsBuilder.buildStats(filteredHomeMatches, limit, isHalfTime, true, homeId);
        TimeDistributionResult awayDist = MatchStatsBuilder.buildStats(filteredAwayMatches, limit, isHalfTime, false, awayId);
        TextView textView3 = this.homeSummary;
        if (textView3 != null) {
            String str = isHalfTime ? getString(R.string.chart_home_summary_session, Integer.valueOf(homeDist.matchCount)) : getString(R.string.chart_home_summary_match, Integer.valueOf(homeDist.matchCount));
            textView3.setText(str);
        }
        TextView textView4 = this.awaySummary;
        if (textView4 != null) {
            String str2 = isHalfTime ? getString(R.string.chart_away_summary_session, Integer.valueOf(awayDist.matchCount)) : getString(R.string.chart_away_summary_match, Integer.valueOf(awayDist.matchCount));
            textView4.setText(str2);
        }
        float[] homePrimary = new float[18];
        float[] homeSecondary = new float[18];
        float[] awayPrimary = new float[18];
        float[] awaySecondary = new float[18];
        // Reads exactly 18 slots, so cornersFor and cornersAgainst must each hold at least 18
        // values.
        for (int i2 = 0; i2 < 18; i2++) {
            homePrimary[i2] = (float) homeDist.cornersFor[i2];
            homeSecondary[i2] = (float) homeDist.cornersAgainst[i2];
            awayPrimary[i2] = (float) awayDist.cornersFor[i2];
            awaySecondary[i2] = (float) awayDist.cornersAgainst[i2];
        }
        setBarData(this.homeDistChart, homePrimary, homeSecondary);
        setBarData(this.awayDistChart, awayPrimary, awaySecondary);
        // The loading view is removed once and nulled, and the content view is shown on every
        // call.
        if (this.distLoadingView != null && this.distLoadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.distLoadingView.getParent()).removeView(this.distLoadingView);
            this.distLoadingView = null;
        }
        LinearLayout linearLayout = this.distContentView;
        if (linearLayout != null) {
            linearLayout.setVisibility(0);
        }
    }

    /**
     * Needs the fragment view because bindOddsGroup looks up its groups through getView. With
     * premium access the home side uses real corner lists. Without it, the home side uses the
     * sample list below, while the away side always uses real data. Each histogram is paired with
     * the odds group for the same list.
     */
    public final void bindDistribution(MatchDistribution md) {
        if (md == null || this.getView() == null) {
            return;
        }
        MatchDistribution.TeamDistData home = md.getHomeTeam();
        MatchDistribution.TeamDistData away = md.getAwayTeam();
        if (home == null || away == null) {
            Log.w(TAG, "Home or away team data is null");
            return;
        }
        if (getActivity() instanceof MatchDetailActivity && ((MatchDetailActivity) getActivity()).isPremium) {
            List<Integer> listAllCorners = home.getCorners();
            plotCornerHistogram(this.homeCornerChart, listAllCorners);
            bindOddsGroup(R.id.layout_stats_total_corners, listAllCorners);
            // The second home chart uses SportsHelper.filterByFlag with the team's isHome list and
            // true. The third uses SportsHelper.firstTen. The away side calls filterByFlag with
            // false.
            ArrayList homeSplitCorners = SportsHelper.filterByFlag(home.getCorners(), home.getIsHome(), true);
            plotCornerHistogram(this.homeSplitChart, homeSplitCorners);
            bindOddsGroup(R.id.layout_stats_home_home_corners, homeSplitCorners);
            ArrayList homeFirstTen = SportsHelper.firstTen(home.getCorners());
            plotCornerHistogram(this.homeAltChart, homeFirstTen);
            bindOddsGroup(R.id.layout_stats_first_10_corners, homeFirstTen);
        } else {
            // Without premium access the home charts show a fixed sample distribution
            List sampleCorners = Arrays.asList(new Integer[]{2, 4, 5, 5, 5, 6, 6, 6, 6, 7, 7, 7, 8, 8, 8, 8, 8, 8, 9, 9, 9,
                    9, 9, 10, 10, 10, 10, 10, 10, 11, 11, 12, 12, 12, 14, 14, 14, 14, 16});
            plotCornerHistogram(this.homeCornerChart, sampleCorners);
            bindOddsGroup(R.id.layout_stats_total_corners, sampleCorners);
            plotCornerHistogram(this.homeSplitChart, sampleCorners);
            bindOddsGroup(R.id.layout_stats_home_home_corners, sampleCorners);
            plotCornerHistogram(this.homeAltChart, sampleCorners);
            bindOddsGroup(R.id.layout_stats_first_10_corners, sampleCorners);
        }
        List<Integer> listAllCorners2 = away.getCorners();
        plotCornerHistogram(this.awayCornerChart, listAllCorners2);
        bindOddsGroup(R.id.layout_stats_total_corners_away, listAllCorners2);
        ArrayList awaySplitCorners = SportsHelper.filterByFlag(away.getCorners(), away.getIsHome(), false);
        plotCornerHistogram(this.awaySplitChart, awaySplitCorners);
        bindOddsGroup(R.id.layout_stats_away_away_corners, awaySplitCorners);
        ArrayList awayFirstTen = SportsHelper.firstTen(away.getCorners());
        plotCornerHistogram(this.awayAltChart, awayFirstTen);
        bindOddsGroup(R.id.layout_stats_first_10_corners_away, awayFirstTen);
        // The league loading view is hidden only after every chart and group is bound.
        hideLeagueLoading();
    }

    /**
     * Counts how many matches had each corner total, in buckets 0 to 16. Example: [3, 3, 7, 18]
     * gives bucket 3 = 2, bucket 7 = 1 and bucket 16 = 1. A null chart or an empty list leaves the
     * chart's earlier data in place.
     */
    public final void plotCornerHistogram(BarChart chart, List cornerList) {
        List list = cornerList;
        if (chart != null && list != null && !list.isEmpty()) {
            // Bucket 16 collects every count of 16 or more
            float[] distributionBuckets = new float[17];
            for (Object o : list) {
                distributionBuckets[Math.min(((Integer) o).intValue(), 16)] = distributionBuckets[Math.min(((Integer) o).intValue(), 16)] + 1.0f;
            }
            ArrayList chartEntries = new ArrayList();
            for (int i = 0; i < 17; i++) {
                chartEntries.add(new BarEntry((float) i, distributionBuckets[i]));
            }
            BarDataSet distributionDataSet = new BarDataSet(getString(R.string.title_corner_distribution), chartEntries);
            distributionDataSet.setColor(Color.parseColor("#2196F3"));
            distributionDataSet.setValueTextColor(Color.parseColor("#333333"));
            distributionDataSet.setValueTextSize(9.0f);
            distributionDataSet.setValueFormatter(new AxisLabelFormatter(5));
            BarData chartData = new BarData(distributionDataSet);
            chartData.setBarWidth(0.9f);
            chart.setData(chartData);
            chart.getXAxis().setValueFormatter(new AxisLabelFormatter(6));
            chart.getXAxis().setLabelCount(17, false);
            // Setting the x range to -0.5 to 16.5 keeps half a unit of space beside the outer bars
            // at 0 and 16, so the 0.9-wide bars are not clipped.
            chart.getXAxis().setAxisMinimum(-0.5f);
            chart.getXAxis().setAxisMaximum(16.5f);
            chart.invalidate();
        }
    }

    /**
     * Binds the distribution if one is held, otherwise shows the league loading view and loads it.
     * It then triggers the history charts and, for the view model's current match, fills both
     * teams' tables and the line percentages.
     */
    public final void bindCornerStats() {
        if (this.distribution != null) {
            hideLeagueLoading();
            bindDistribution(this.distribution);
        } else {
            if (this.leagueLoadingView != null) {
                this.leagueLoadingView.setVisibility(0);
            }
            if (this.leagueContentLayout != null) {
                this.leagueContentLayout.setVisibility(8);
            }
            loadDistribution();
        }
        loadHistoryIfNeeded();
        if (getActivity() == null) {
            return;
        }
        CompanyFilterPrefs prefs = new CompanyFilterPrefs(requireActivity());
        MatchLiveData matchUtil = (MatchLiveData) prefs.get(MatchLiveData.class);
        Match match = (Match) matchUtil.matchData.getValue();
        // A view model match with a different id from matchId is ignored, so one match's data
        // never fills another match's tables.
        if (match == null || !match.getId().equals(this.matchId)) {
            return;
        }
        // Without premium access only the last 10 matches are used
        if ((!(getActivity() instanceof MatchDetailActivity) || !((MatchDetailActivity) getActivity()).isPremium) && listLimit > 10) {
            listLimit = 10;
            if (lineInfoView != null) {
                lineInfoView.setText(getString(R.string.label_recent_matches_info, Integer.valueOf(10)));
            }
        }
        MatchHistory matchHistory = match.getMatchHistory();
        if (matchHistory == null) {
            Log.w(TAG, "loadCornerStatsData: matchHistory is null");
            return;
        }
        String homeTeamId = match.getHome_id();
        String awayTeamId2 = match.getAway_id();
        if (homeLabel != null && match.getHome() != null) {
            homeLabel.setText(match.getHome());
        }
        if (awayLabel != null && match.getAway() != null) {
            awayLabel.setText(match.getAway());
        }
        List<MatchHistory.HistoricalMatch> homeMatches = matchHistory.getHomeRecentMatches();
        List<MatchHistory.HistoricalMatch> awayMatches = matchHistory.getAwayRecentMatches();
        if (homeMatches != null && !homeMatches.isEmpty()) {
            bindHistoryStats(homeMatches, homeTeamId, true);
        } else {
            Log.w(TAG, "No home matches available");
        }
        if (awayMatches == null || awayMatches.isEmpty()) {
            Log.w(TAG, "No away matches available");
        } else {
            bindHistoryStats(awayMatches, awayTeamId2, false);
        }

        // Uses the same filter-then-truncate order as bindHistoryStats. Each team's line
        // percentages therefore come from the first listLimit matches that survive the league
        // filter, not from the first listLimit matches overall.
        List<MatchHistory.HistoricalMatch> homeMatches2 = matchHistory.getHomeRecentMatches();
        List<MatchHistory.HistoricalMatch> awayMatches2 = matchHistory.getAwayRecentMatches();
        HashSet selectedLeagues = this.selectedLeagues;
        ArrayList homeMatchesFiltered = takeFirst(StatsCornersFragment.filterByLeague(homeMatches2, selectedLeagues), listLimit);
        ArrayList awayMatchesFiltered = takeFirst(StatsCornersFragment.filterByLeague(awayMatches2, selectedLeagues), listLimit);
        int homeCount = homeMatchesFiltered.size();
        int awayCount = awayMatchesFiltered.size();
        if (homeRecentCount != null) {
            homeRecentCount.setText(getString(R.string.label_recent_matches, getString(R.string.title_home), Integer.valueOf(homeCount)));
        }
        if (awayRecentCount != null) {
            awayRecentCount.setText(getString(R.string.label_recent_matches, getString(R.string.title_away), Integer.valueOf(awayCount)));
        }
        StatsCornersFragment.bindLineStats(homeMatchesFiltered, awayMatchesFiltered, 7.5d, line7_5Home, line7_5Away, line7_5Combined);
        StatsCornersFragment.bindLineStats(homeMatchesFiltered, awayMatchesFiltered, 8.5d, line8_5Home, line8_5Away, line8_5Combined);
        StatsCornersFragment.bindLineStats(homeMatchesFiltered, awayMatchesFiltered, 9.5d, line9_5Home, line9_5Away, line9_5Combined);
        StatsCornersFragment.bindLineStats(homeMatchesFiltered, awayMatchesFiltered, 10.5d, line10_5Home, line10_5Away, line10_5Combined);
        StatsCornersFragment.bindLineStats(homeMatchesFiltered, awayMatchesFiltered, 11.5d, line11_5Home, line11_5Away, line11_5Combined);
        StatsCornersFragment.bindLineStats(homeMatchesFiltered, awayMatchesFiltered, 12.5d, line12_5Home, line12_5Away, line12_5Combined);
        StatsCornersFragment.bindLineStats(homeMatchesFiltered, awayMatchesFiltered, 13.5d, line13_5Home, line13_5Away, line13_5Combined);
    }

    /**
     * Fills a seven-view group from SportsHelper.computeStats. The group must have at least seven
     * children, the first seven must be TextViews, and their order fixes what each one shows.
     */
    public final void bindOddsGroup(int layoutId, List cornerList) {
        View view = this.getView();
        if (view == null) {
            return;
        }
        LinearLayout group = (LinearLayout) view.findViewById(layoutId);
        if (group == null || group.getChildCount() < 7) {
            return;
        }
        Match match = MultiTypeHolder.getInstance().getMatch(this.matchId);
        Double lineValue = null;
        if (match != null) {
            String cornerLine = match.getCorner_line();
            // The values "null" and "[]" count as no line. lineValue then stays null and
            // computeStats runs without a line.
            if (cornerLine != null && !cornerLine.isEmpty() && !cornerLine.equals("null") && !cornerLine.equals("[]")) {
                String lineStr = cornerLine;
                try {
                    // Strip brackets and quotes; with several lines the first one is used
                    String cleaned = lineStr.replaceAll("[\\[\\]\"]", "").trim();
                    if (cleaned.contains(",")) {
                        // Example: "[\"9.5\",\"10.5\"]" is cleaned to "9.5,10.5", and 9.5 is used.
                        // A value that does not parse is logged and lineValue stays null.
                        lineValue = Double.parseDouble(cleaned.split(",")[0].trim());
                    } else if (!cleaned.isEmpty()) {
                        lineValue = Double.parseDouble(cleaned);
                    }
                } catch (NumberFormatException e) {
                    Log.w(TAG, "Failed to parse corner line: ".concat(lineStr));
                }
            }
        }
        OddsRecord stats = SportsHelper.computeStats(cornerList, lineValue);
        TextView r0 = (TextView) group.getChildAt(0);
        TextView r1 = (TextView) group.getChildAt(1);
        TextView r2 = (TextView) group.getChildAt(2);
        TextView r3 = (TextView) group.getChildAt(3);
        TextView r4 = (TextView) group.getChildAt(4);
        TextView r5 = (TextView) group.getChildAt(5);
        TextView r6 = (TextView) group.getChildAt(6);
        if (r0 != null) {
            r0.setText(String.valueOf(stats.flag));
        }
        if (r1 != null) {
            r1.setText(SportsHelper.formatNumber(stats.oddsA));
        }
        if (r2 != null) {
            // The int cast drops the fraction toward zero, so 7.9 shows as "7".
            r2.setText(String.valueOf((int) stats.oddsB));
        }
        if (r3 != null) {
            Integer num = stats.line;
            // A null line shows "-".
            String str2 = num != null ? String.valueOf(num) : "-";
            r3.setText(str2);
        }
        if (r4 != null) {
            r4.setText(SportsHelper.formatNumber(stats.oddsD));
        }
        if (r5 != null) {
            r5.setText(SportsHelper.formatPercent(stats.oddsE));
        }
        if (r6 != null) {
            r6.setText(SportsHelper.formatPercent(stats.oddsF));
        }
    }

    /**
     * Builds eight stat blocks for one team from the first listLimit matches that pass the league
     * filter: all matches, those where the team was home, those where it was away, and the first
     * six entries. Each block is computed at full time and again for the first half.
     */
    public final void bindHistoryStats(List historyMatchList, String teamId, boolean isHomeTeam) {
        if (historyMatchList.isEmpty()) {
            return;
        }
        ArrayList filteredAllMatches = filterByLeague(historyMatchList, this.selectedLeagues);
        ArrayList recentAllMatches = new ArrayList();
        int count = 0;
        List list = filteredAllMatches;
        for (Object o : list) {
            if (count >= this.listLimit) {
                break;
            }
            recentAllMatches.add(o);
            count++;
        }
        MatchStats stats = computeCornerStats(false, teamId, recentAllMatches);
        String str = teamId;
        ArrayList homeMatches = splitByTeam(true, str, recentAllMatches);
        MatchStats homeOnly = computeCornerStats(false, str, homeMatches);
        ArrayList awayMatches = splitByTeam(false, str, recentAllMatches);
        MatchStats awayOnly = computeCornerStats(false, str, awayMatches);
        ArrayList recentSixMatches = new ArrayList();
        // The six-match subset is the first six entries of the truncated list, or fewer if it is
        // shorter.
        for (int i = 0; i < Math.min(6, recentAllMatches.size()); i++) {
            recentSixMatches.add(recentAllMatches.get(i));
        }
        MatchStats last6 = computeCornerStats(false, str, recentSixMatches);
        // First-half blocks skip matches without half values. Their match counts can therefore be
        // smaller than the full-time counts for the same subset.
        MatchStats halfStats = computeCornerStats(true, str, recentAllMatches);
        MatchStats halfHomeOnly = computeCornerStats(true, str, homeMatches);
        MatchStats halfAwayOnly = computeCornerStats(true, str, awayMatches);
        MatchStats halfLast6 = computeCornerStats(true, str, recentSixMatches);
        // Rows 1 to 4 take the full-time blocks and rows 5 to 8 the first-half blocks, each in the
        // order all, home, away, first six. The flag picks whether the home or the away grid is
        // filled.
        if (isHomeTeam) {
            fillStatsRow(stats, this.homeRow1Col1, this.homeRow1Col2, this.homeRow1Col3, this.homeRow1Col4, this.homeRow1Col5, this.homeRow1Col6, this.homeRow1Col7, this.homeRow1Col8);
            fillStatsRow(homeOnly, this.homeRow2Col1, this.homeRow2Col2, this.homeRow2Col3, this.homeRow2Col4, this.homeRow2Col5, this.homeRow2Col6, this.homeRow2Col7, this.homeRow2Col8);
            fillStatsRow(awayOnly, this.homeRow3Col1, this.homeRow3Col2, this.homeRow3Col3, this.homeRow3Col4, this.homeRow3Col5, this.homeRow3Col6, this.homeRow3Col7, this.homeRow3Col8);
            fillStatsRow(last6, this.homeRow4Col1, this.homeRow4Col2, this.homeRow4Col3, this.homeRow4Col4, this.homeRow4Col5, this.homeRow4Col6, this.homeRow4Col7, this.homeRow4Col8);
            fillStatsRow(halfStats, this.homeRow5Col1, this.homeRow5Col2, this.homeRow5Col3, this.homeRow5Col4, this.homeRow5Col5, this.homeRow5Col6, this.homeRow5Col7, this.homeRow5Col8);
            fillStatsRow(halfHomeOnly, this.homeRow6Col1, this.homeRow6Col2, this.homeRow6Col3, this.homeRow6Col4, this.homeRow6Col5, this.homeRow6Col6, this.homeRow6Col7, this.homeRow6Col8);
            fillStatsRow(halfAwayOnly, this.homeRow7Col1, this.homeRow7Col2, this.homeRow7Col3, this.homeRow7Col4, this.homeRow7Col5, this.homeRow7Col6, this.homeRow7Col7, this.homeRow7Col8);
            fillStatsRow(halfLast6, this.homeRow8Col1, this.homeRow8Col2, this.homeRow8Col3, this.homeRow8Col4, this.homeRow8Col5, this.homeRow8Col6, this.homeRow8Col7, this.homeRow8Col8);
            return;
        }
        fillStatsRow(stats, this.awayRow1Col1, this.awayRow1Col2, this.awayRow1Col3, this.awayRow1Col4, this.awayRow1Col5, this.awayRow1Col6, this.awayRow1Col7, this.awayRow1Col8);
        fillStatsRow(homeOnly, this.awayRow2Col1, this.awayRow2Col2, this.awayRow2Col3, this.awayRow2Col4, this.awayRow2Col5, this.awayRow2Col6, this.awayRow2Col7, this.awayRow2Col8);
        fillStatsRow(awayOnly, this.awayRow3Col1, this.awayRow3Col2, this.awayRow3Col3, this.awayRow3Col4, this.awayRow3Col5, this.awayRow3Col6, this.awayRow3Col7, this.awayRow3Col8);
        fillStatsRow(last6, this.awayRow4Col1, this.awayRow4Col2, this.awayRow4Col3, this.awayRow4Col4, this.awayRow4Col5, this.awayRow4Col6, this.awayRow4Col7, this.awayRow4Col8);
        fillStatsRow(halfStats, this.awayRow5Col1, this.awayRow5Col2, this.awayRow5Col3, this.awayRow5Col4, this.awayRow5Col5, this.awayRow5Col6, this.awayRow5Col7, this.awayRow5Col8);
        fillStatsRow(halfHomeOnly, this.awayRow6Col1, this.awayRow6Col2, this.awayRow6Col3, this.awayRow6Col4, this.awayRow6Col5, this.awayRow6Col6, this.awayRow6Col7, this.awayRow6Col8);
        fillStatsRow(halfAwayOnly, this.awayRow7Col1, this.awayRow7Col2, this.awayRow7Col3, this.awayRow7Col4, this.awayRow7Col5, this.awayRow7Col6, this.awayRow7Col7, this.awayRow7Col8);
        fillStatsRow(halfLast6, this.awayRow8Col1, this.awayRow8Col2, this.awayRow8Col3, this.awayRow8Col4, this.awayRow8Col5, this.awayRow8Col6, this.awayRow8Col7, this.awayRow8Col8);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments matchId stays null, and loadDistribution then logs a warning and only
        // hides the league loading view.
        if (this.getArguments() != null) {
            this.matchId = this.getArguments().getString(ARG_MATCH_ID);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A FrameLayout filling its parent becomes the root. fragment_stats_corners is inflated
        // into it at once, and layout_stats_corners is passed to CompanyFilterPrefs.inflateAsync
        // together with a StatsCornersViewBinder for this fragment.
        this.rootLayout = new FrameLayout(requireContext());
        this.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        inflater.inflate(R.layout.fragment_stats_corners, this.rootLayout, true);
        new CompanyFilterPrefs(requireContext()).inflateAsync(R.layout.layout_stats_corners, this.rootLayout, new StatsCornersViewBinder(this));
        return this.rootLayout;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Both observers are tied to the view's lifecycle owner. LiveData therefore stops
        // delivering to them once the view is destroyed, and a recreated view registers fresh
        // ones.
        MatchLiveData vm = (MatchLiveData) new CompanyFilterPrefs(requireActivity()).get(MatchLiveData.class);
        vm.matchData.observe(getViewLifecycleOwner(), new StatsCornersClickListener(this, 0));
        vm.distributionData.observe(getViewLifecycleOwner(), new StatsCornersClickListener(this, 3));
    }
}
