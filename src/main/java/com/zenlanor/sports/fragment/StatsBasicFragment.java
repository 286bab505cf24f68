/*
 * Renders the statistics page of one match: home form, away form and head-to-head lists of earlier
 * matches, each with win/draw/loss, Asian handicap and goal-line percentages, chip rows and bars,
 * plus bar rows grouped by line and each team's facts. onCreateView loads the column flags from
 * the UserConfig preferences and asks for the stats layout to be inflated asynchronously.
 * onViewCreated creates the StatsBasicHolder and starts observing MatchLiveData. onResume applies
 * the saved default match count and calls loadMatchData when a load is pending. loadMatchData
 * looks up the Match by matchId in the MultiTypeHolder singleton, fills the summary counts,
 * buckets and facts, rebuilds the head-to-head list and posts two StatsDelayedTask objects on
 * mainHandler. The home and away list renderers read the matchHistory field, while loadMatchData,
 * renderLineBuckets and renderHeadToHeadList read the history carried by the Match itself.
 */
package com.zenlanor.sports.fragment;

import app.net.UriBuilders;

import app.viewmodel.MatchLiveData;

import common.ListAdapter2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.alerts.AlertUtils;
import app.alerts.CompanyFilterPrefs;
import app.alerts.MultiTypeHolder;
import app.alerts.MatchStatsUtil;
import app.alerts.PercentBucket;

import app.prefs.UserProfileHolder;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.MatchFacts;
import com.zenlanor.sports.Model.MatchHistory;
import com.zenlanor.sports.Model.RecentStatsData;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.dialog.H2HColumnSettingsBottomSheet;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.card.MaterialCardView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.json.JSONArray;

import app.ui.handlers.ColumnWidthTask;
import app.ui.handlers.HomeOrAwayMatchFilter;
import app.ui.handlers.LeagueMatchFilter;
import app.ui.handlers.OnClickDispatcher;
import app.ui.handlers.StatsBasicCallback;
import app.ui.handlers.StatsBasicHolder;
import app.ui.handlers.StatsDelayedTask;

/**
 * Of the view fields below, only rootFrame is assigned inside this class, so the renderers
 * null-check each view before they use it and skip any view that has not been bound yet.
 */
public class StatsBasicFragment extends Fragment {

    // Away Team line stats
    public FlexboxLayout awayResultChips, awayAsianChips, awayGoalChips;
    /**
     * Each of the three blocks (away, home, head-to-head) has chips, a percentage text, a summary
     * text and a bar for the result, the Asian line and the goal line. Percent texts show whole
     * numbers such as "60%", and summaries use a format string resource that takes three counts.
     */
    public TextView awayResultPct, awayAsianPct, awayGoalPct;
    public TextView awayResultSummary, awayAsianSummary, awayGoalSummary;
    /**
     * Result bars are sized by a ColumnWidthTask posted to the bar, and the Asian and goal bars by
     * setBarWidthPercent. Either way, a bar is only resized when its layout params are
     * RelativeLayout.LayoutParams.
     */
    public View awayResultBar, awayAsianBar, awayGoalBar;

    // Home Team line stats
    public FlexboxLayout homeResultChips, homeAsianChips, homeGoalChips;
    /**
     * Same set of texts and bars as the away block; updateHomeLineStats writes them from the
     * current home team's point of view.
     */
    public TextView homeResultPct, homeAsianPct, homeGoalPct;
    public TextView homeResultSummary, homeAsianSummary, homeGoalSummary;
    public View homeResultBar, homeAsianBar, homeGoalBar;

    // Head-To-Head line stats
    public FlexboxLayout h2hResultChips, h2hAsianChips, h2hGoalChips;
    /**
     * Written by updateH2HLineStats, which judges every head-to-head game for the current home
     * team.
     */
    public TextView h2hResultPct, h2hAsianPct, h2hGoalPct;
    public TextView h2hResultSummary, h2hAsianSummary, h2hGoalSummary;
    public View h2hResultBar, h2hAsianBar, h2hGoalBar;

    // Home Team Stats References
    public TextView homeWinsText, homeDrawsText, homeLossesText;
    /**
     * Needs at least three children, the win, draw and loss segments in that order, or
     * updateOutcomeBar leaves it untouched.
     */
    public LinearLayout homeOutcomeBar;

    // Away Team Stats References
    public TextView awayWinsText, awayDrawsText, awayLossesText;
    /**
     * Same three-segment layout as homeOutcomeBar, filled from the away team's summary counts in
     * loadMatchData.
     */
    public LinearLayout awayOutcomeBar;

    // Match lists and their empty states
    public LinearLayout homeRecentList, homeListContainer;
    public LinearLayout awayRecentList, awayListContainer;
    public LinearLayout h2hList, h2hListContainer;
    /**
     * Each list shows either its container or its empty view, and the render methods switch the
     * two together, so one is visible whenever the other is gone.
     */
    public TextView homeEmptyView, awayEmptyView, h2hEmptyView;

    /**
     * Nothing here listens to these boxes; each render pass reads isChecked and narrows its list
     * by side and then by league.
     */
    public CheckBox homeSameSideCheck;
    public CheckBox homeSameLeagueCheck;
    public CheckBox awaySameSideCheck;
    public CheckBox awaySameLeagueCheck;
    public CheckBox h2hSameSideCheck;
    public CheckBox h2hSameLeagueCheck;

    /**
     * Created once in onViewCreated. loadMatchData, renderLineBuckets, setLineBucketsCollapsed and
     * addBarRow use it without a null check, so none of them may run before that.
     */
    public StatsBasicHolder statsHolder;

    // Facts section and lists
    public View factsSection;
    /**
     * loadMatchData clears both lists before each fill. When neither team has facts, only
     * homeFactsList receives the no-data text and awayFactsList stays empty.
     */
    public LinearLayout homeFactsList;
    public LinearLayout awayFactsList;

    /**
     * Read from the match_id argument in onCreate and used by every renderer as the key into the
     * MultiTypeHolder singleton.
     */
    public String matchId;

    // UI references
    public FrameLayout rootFrame;
    /**
     * Shows currentMatchCount through formatCountText, so a count of 0 would show no text.
     * onResume writes it only if the label already exists.
     */
    public TextView matchCountLabel;
    // Count labels of the head-to-head and form lists, and whether the stats content is in place
    // (set by the async inflation in MultiTypeHolder 28)
    public TextView matchCountText, headToHeadCountText, homeFormCountText, awayFormCountText;
    public boolean contentAdded = false;

    // Header labels
    public TextView headerLabelOne, headerLabelTwo, headerLabelThree;

    /**
     * The pair most recently posted by loadMatchData, kept so that the next call can remove them
     * from mainHandler before posting new ones.
     */
    public StatsDelayedTask homeDelayedTask;
    public StatsDelayedTask awayDelayedTask;

    // Flag to track if load is pending
    public boolean loadPending = false;

    // Match count for Recent Stats
    public int currentMatchCount = 20;

    // Head-to-Head match count
    public int h2hDisplayCount = 10;

    // Independent count for each team dimension
    public int homeDisplayCount = 10;
    /**
     * homeDisplayCount and awayDisplayCount cap how many filtered matches become rows and feed the
     * line stats. When the filtered list is shorter, all of it is used.
     */
    public int awayDisplayCount = 10;

    /**
     * Set on the first onResume and never reset in this class, so the saved default count is
     * applied once per fragment instance, even when the view is destroyed and built again.
     */
    public boolean defaultsLoaded = false;
    /**
     * True once loadMatchData has found both the match and its history. onDestroyView resets it so
     * that a rebuilt view loads again on resume while loadPending is set.
     */
    public boolean dataLoaded = false;

    // Data cache
    public MatchHistory matchHistory = null;

    /**
     * Bound to the main looper, so posted tasks run on the UI thread. onDestroyView removes
     * everything still queued on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Column visibility flags of the match rows
    public boolean showCards = false;
    /**
     * These initial values equal the preference defaults that onCreateView reads, and onCreateView
     * overwrites them before any row is built. showColumnSettings passes all twelve flags,
     * showCards included, to the settings sheet.
     */
    public boolean showAsianHandicap = true;
    public boolean showGoalOU = true;
    public boolean showCornerHandicap = true;
    public boolean showCorners = false;
    /**
     * The two corner-window flags control bindRangeRow rows. The attack and shot flags control
     * bindDualRangeRow rows. showTotalShots controls a row that createMatchRow derives from the
     * two shot pairs.
     */
    public boolean showCorners35_45 = false;
    public boolean showCorners80_90 = false;
    public boolean showAttacks = false;
    public boolean showDangerousAttacks = false;
    public boolean showShotsOnTarget = false;
    public boolean showShotsOffTarget = false;
    public boolean showTotalShots = false;

    /** The team name as shown in the summary lines; null when there is none. */
    @Nullable
    public static String formatTeamName(@Nullable String teamName) {
        // Blank or whitespace-only names count as missing and give null; otherwise surrounding
        // spaces are removed, so "  Lions " becomes "Lions".
        if (teamName == null || teamName.trim().isEmpty()) return null;
        return teamName.trim();
    }

    /**
     * Hides the view for null text, empty text or exactly "0", so a zero card count leaves no
     * badge. Any other text, such as "00" or " 0", is shown. A null view is ignored.
     */
    public static void setTextOrHide(@Nullable TextView textView, @Nullable String text) {
        if (textView == null) return;
        if (text == null || text.equals("0") || text.isEmpty()) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden column frees its space. Null views, as returned
     * by findViewById for an id missing from the layout, are skipped.
     */
    public static void setViewVisible(@Nullable View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Width is parentWidth * percent / 100 in integer arithmetic, so a 300 px parent at 40 gives
     * 120 px and a 250 px parent at 33 gives 82 px. Bars whose params are not
     * RelativeLayout.LayoutParams keep their size.
     */
    public static void setBarWidthPercent(@Nullable View bar, int percent) {
        if (bar == null) return;
        ViewGroup.LayoutParams params = bar.getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            int parentWidth = ((View) bar.getParent()).getWidth();
            if (parentWidth > 0) {
                params.width = (parentWidth * percent) / 100;
                bar.setLayoutParams(params);
            } else {
                // The parent reports width 0 until it has been laid out, and applying the formula
                // then would give a zero-width bar. In that case a ListAdapter2 built from the
                // percent, 5 and the bar is posted to the bar instead.
                bar.post(new ListAdapter2(percent, 5, bar));
            }
        }
    }

    /**
     * Turns a goal-line string into display text. A comma list is averaged over the parts that
     * parse, and a single value is parsed directly. "2,2.5" gives "2.25", and "1.5,2.5" averages
     * to 2.0, which prints as "2". Returns null for null or blank input, a list with no parsable
     * part, or any other parse failure.
     */
    @Nullable
    public static String parseAverage(@Nullable String avgStr) {
        if (avgStr == null || avgStr.trim().isEmpty()) {
            return null;
        }
        try {
            String cleaned = avgStr.replaceAll("", "").trim();
            if (cleaned.isEmpty()) return null;
            double average = 0;
            // Bad parts are skipped rather than failing the whole string, so "2,x,3" averages 2
            // and 3 and returns "2.5".
            if (cleaned.contains(",")) {
                String[] parts = cleaned.split(",");
                double sum = 0;
                int count = 0;
                for (String part : parts) {
                    try {
                        sum += Double.parseDouble(part.trim());
                        count++;
                    } catch (NumberFormatException e) {
                        // Ignore
                    }
                }
                if (count == 0) return null;
                average = sum / count;
            } else {
                average = Double.parseDouble(cleaned);
            }
            
            // A whole double equals its long cast, so 3.0 prints as "3" rather than "3.0", while
            // 2.25 keeps its decimals.
            if (average == (long) average) {
                return String.valueOf((long) average);
            } else {
                return String.valueOf(average);
            }
        } catch (Exception e) {
            // A single value that does not parse, such as "abc", throws NumberFormatException and
            // ends up here as null.
            return null;
        }
    }

    /**
     * Shows the first two entries of data as "a-b" in the TextView tvId under root. The row is
     * hidden when its column is off, the row is absent, or data has fewer than two entries. tvId
     * must exist in root, because its TextView is used without a null check.
     */
    public static void bindRangeRow(View root, @Nullable LinearLayout row, int tvId, @Nullable JSONArray data, boolean visible) {
        if (!visible || row == null || data == null || data.length() < 2) {
            if (row != null) row.setVisibility(View.GONE);
            return;
        }
        TextView tv = root.findViewById(tvId);
        String d0 = data.optString(0, "0");
        String d1 = data.optString(1, "0");
        tv.setText(d0 + "-" + d1);
        row.setVisibility(View.VISIBLE);
    }

    /**
     * Works like bindRangeRow for a full-time pair and a half-time pair. Only the left array
     * decides whether the row shows; a missing or short right array prints "0-0". For example,
     * left [12,9] with right null shows "12-9" and "0-0".
     */
    public static void bindDualRangeRow(View root, @Nullable LinearLayout row, int leftId, int rightId, 
                                         @Nullable JSONArray left, @Nullable JSONArray right, boolean visible) {
        if (!visible || row == null || left == null || left.length() < 2) {
            if (row != null) row.setVisibility(View.GONE);
            return;
        }
        TextView tvLeft = root.findViewById(leftId);
        TextView tvRight = root.findViewById(rightId);
        
        String l0 = left.optString(0, "0");
        String l1 = left.optString(1, "0");
        tvLeft.setText(l0 + "-" + l1);
        
        if (right != null && right.length() >= 2) {
            String r0 = right.optString(0, "0");
            String r1 = right.optString(1, "0");
            tvRight.setText(r0 + "-" + r1);
        } else {
            tvRight.setText("0-0");
        }
        row.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the home team's recent-match rows from the matchHistory field and the Match found
     * by matchId, narrowed by the two home check boxes, and then refreshes the home line stats for
     * the rows shown. Does nothing while the list view or the context is missing. With no match,
     * no history or no recent matches, it clears the rows and shows the empty view.
     */
    public final void renderHomeRecentList() {
        if (homeRecentList != null && getContext() != null) {
            Match match = MultiTypeHolder.getInstance().getMatch(matchId);
            MatchHistory history = this.matchHistory;
            if (match != null && history != null) {
                List<MatchHistory.HistoricalMatch> homeRecentMatches = history.getHomeRecentMatches();
                if (homeRecentMatches != null && !homeRecentMatches.isEmpty()) {
                    // Works on a copy, so the stream filters and the later subList view never
                    // touch the list held by the history.
                    List<MatchHistory.HistoricalMatch> list = new ArrayList<>(homeRecentMatches);
                    if (homeSameSideCheck != null && homeSameSideCheck.isChecked()) {
                        // The side filter runs before the league filter. Both are built with 0 in
                        // this home renderer; the away and head-to-head renderers pass 1 and 2.
                        list = list.stream().filter(new HomeOrAwayMatchFilter(match, 0)).collect(Collectors.toList());
                    }
                    if (homeSameLeagueCheck != null && homeSameLeagueCheck.isChecked()) {
                        int leagueId = match.getLeague_id();
                        list = list.stream().filter(new LeagueMatchFilter(leagueId, 0)).collect(Collectors.toList());
                    }
                    if (list.isEmpty()) {
                        homeRecentList.removeAllViews();
                        if (homeListContainer != null) {
                            homeListContainer.setVisibility(View.GONE);
                        }
                        if (homeEmptyView != null) {
                            homeEmptyView.setVisibility(View.VISIBLE);
                        }
                        // With a count of 0, updateHomeLineStats returns at once, so the
                        // percentages, summaries and chips from the previous pass stay as they
                        // were.
                        updateHomeLineStats(list, 0, match);
                        return;
                    }
                    // Example: 14 matches left after filtering with homeDisplayCount 10 give 10
                    // rows, and the line stats cover exactly those 10. If 6 matches are left, all
                    // 6 are used.
                    int shown = Math.min(list.size(), homeDisplayCount);
                    List<MatchHistory.HistoricalMatch> shownMatches = list.subList(0, shown);
                    homeRecentList.removeAllViews();
                    if (homeListContainer != null) {
                        homeListContainer.setVisibility(View.VISIBLE);
                    }
                    if (homeEmptyView != null) {
                        homeEmptyView.setVisibility(View.GONE);
                    }
                    for (MatchHistory.HistoricalMatch historical : shownMatches) {
                        // false selects the home point of view in createMatchRow, so name colours
                        // and handicap results follow the current match's home team.
                        View row = createMatchRow(historical, match, false);
                        homeRecentList.addView(row);
                    }
                    updateHomeLineStats(shownMatches, shown, match);
                    return;
                }
                // Reached when the history has no home recent matches at all. Unlike the case
                // where filtering empties the list, the line stats are not called here.
                homeRecentList.removeAllViews();
                if (homeListContainer != null) {
                    homeListContainer.setVisibility(View.GONE);
                }
                if (homeEmptyView != null) {
                    homeEmptyView.setVisibility(View.VISIBLE);
                }
            } else {
                // No match or no cached history ends in the same cleared state as an empty list.
                homeRecentList.removeAllViews();
                if (homeListContainer != null) {
                    homeListContainer.setVisibility(View.GONE);
                }
                if (homeEmptyView != null) {
                    homeEmptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // ==================== Color by comparison ====================
    public final void colorByComparison(@NonNull TextView textView, int value, int compareTo) {
        // Colours a team name by its goals against the opponent's: more goals get the success
        // colour, fewer the danger colour, and equal goals the fixed colour literal also used for
        // draws and pushes in loadMatchData. All three cases are bold. getContext() is not
        // checked, so the fragment must be attached.
        if (value > compareTo) {
            textView.setTextColor(getContext().getColor(R.color.success));
            textView.setTypeface(null, Typeface.BOLD);
        } else if (value < compareTo) {
            textView.setTextColor(getContext().getColor(R.color.danger));
            textView.setTypeface(null, Typeface.BOLD);
        } else {
            textView.setTextColor(0xFFF59E0B);
            textView.setTypeface(null, Typeface.BOLD);
        }
    }

    /**
     * Computes the away team's result, Asian handicap and goal-line records over the first count
     * entries of list, then writes percentages, summaries, bars and chips. A game counts for the
     * current away team as an away game when the away ids match; otherwise the team is taken as
     * the home side. count must not exceed list.size(), and goal strings must be integer text,
     * because parseInt failures are not caught. An empty list or a count of 0 writes nothing.
     */
    public final void updateAwayLineStats(List<MatchHistory.HistoricalMatch> list, int count, Match match) {
        if (!list.isEmpty() && count != 0) {
            int wins = 0;
            int draws = 0;
            int losses = 0;
            for (int i = 0; i < count; i++) {
                MatchHistory.HistoricalMatch historical = list.get(i);
                int homeGoals = Integer.parseInt(historical.getHomeGoals());
                int awayGoals = Integer.parseInt(historical.getAwayGoals());
                // Example: the tracked team played away and the score was 2-1 (home goals first),
                // so it is a loss. Had it been the home side in that game, 2-1 would be a win.
                // Level scores on either branch fall through to the draw count.
                if (match.getAway_id().equals(historical.getAwayId())) {
                    if (awayGoals > homeGoals) {
                        wins++;
                        continue;
                    }
                    if (awayGoals < homeGoals) {
                        losses++;
                        continue;
                    }
                } else {
                    if (homeGoals > awayGoals) {
                        wins++;
                        continue;
                    }
                    if (homeGoals < awayGoals) {
                        losses++;
                        continue;
                    }
                }
                draws++;
            }
            // The share of wins among all count matches, rounded: 2 wins from 3 is 66.67, shown as
            // 67%, and 0 wins shows 0%.
            int resultPct = (int) Math.round(wins * 100.0 / count);
            if (awayResultPct != null) {
                Locale locale = Locale.US;
                awayResultPct.setText(resultPct + "%");
            }
            if (awayResultSummary != null) {
                // The summary resource receives wins, draws and losses in that order, so the three
                // counts always add up to count.
                awayResultSummary.setText(getString(2131954768, wins, draws, losses));
            }
            if (awayResultBar != null) {
                // The result bar is sized through a ColumnWidthTask posted to it with this
                // fragment, the percent and 2. The Asian and goal bars below go through
                // setBarWidthPercent instead.
                awayResultBar.post(new ColumnWidthTask(this, resultPct, 2));
            }
            if (awayResultChips != null && getContext() != null) {
                awayResultChips.removeAllViews();
                // The leading label is added first, then one chip per match in list order, each
                // labelled and coloured by that match's result for the away team.
                addChipLabel(awayResultChips);
                for (int i = 0; i < count; i++) {
                    MatchHistory.HistoricalMatch historical = list.get(i);
                    int homeGoals = Integer.parseInt(historical.getHomeGoals());
                    int awayGoals = Integer.parseInt(historical.getAwayGoals());
                    String label;
                    int color;
                    if (match.getAway_id().equals(historical.getAwayId())) {
                        if (awayGoals > homeGoals) {
                            label = getString(2131954771);
                            color = getContext().getColor(R.color.success);
                        } else if (awayGoals < homeGoals) {
                            label = getString(2131954770);
                            color = getContext().getColor(R.color.danger);
                        } else {
                            label = getString(2131954769);
                            color = getContext().getColor(2131100553);
                        }
                    } else if (homeGoals > awayGoals) {
                        label = getString(2131954771);
                        color = getContext().getColor(R.color.success);
                    } else if (homeGoals < awayGoals) {
                        label = getString(2131954770);
                        color = getContext().getColor(R.color.danger);
                    } else {
                        label = getString(2131954769);
                        color = getContext().getColor(2131100553);
                    }
                    addChip(awayResultChips, label, color);
                }
            }
            if (!list.isEmpty() && count != 0) {
                int counted = 0;
                int asianWins = 0;
                int asianPushes = 0;
                int asianLosses = 0;
                for (int i = 0; i < count; i++) {
                    MatchHistory.HistoricalMatch historical = list.get(i);
                    // Matches without an Asian line are left out of the tally, so counted can be
                    // smaller than count, and the percentage is wins divided by counted.
                    Double asianLine = historical.getAsianLine();
                    if (asianLine != null) {
                        counted++;
                        int homeGoals = Integer.parseInt(historical.getHomeGoals());
                        int awayGoals = Integer.parseInt(historical.getAwayGoals());
                        boolean isAwaySide = match.getAway_id().equals(historical.getAwayId());
                        // The line is applied from the home side: result = line + (home goals -
                        // away goals). For example, line -0.5 with a 2-1 score gives 0.5, a cover
                        // for the home side and therefore a loss for the team that played away.
                        // Line -1 with 2-1 gives exactly 0, a push for both sides.
                        double result = asianLine + (homeGoals - awayGoals);
                        if (isAwaySide) {
                            if (result < 0.0) {
                                asianWins++;
                                continue;
                            }
                            if (result > 0.0) {
                                asianLosses++;
                                continue;
                            }
                        } else {
                            if (result > 0.0) {
                                asianWins++;
                                continue;
                            }
                            if (result < 0.0) {
                                asianLosses++;
                                continue;
                            }
                        }
                        asianPushes++;
                    }
                }
                // When no match carries a line, counted stays 0 and the percentage is set to 0
                // instead of dividing by zero.
                int asianPct;
                if (counted > 0) {
                    asianPct = (int) Math.round(asianWins * 100.0 / counted);
                } else {
                    asianPct = 0;
                }
                if (awayAsianPct != null) {
                    Locale locale = Locale.US;
                    awayAsianPct.setText(asianPct + "%");
                }
                if (awayAsianSummary != null) {
                    awayAsianSummary.setText(getString(2131954766, asianWins, asianPushes, asianLosses));
                }
                setBarWidthPercent(awayAsianBar, asianPct);
                if (awayAsianChips != null && getContext() != null) {
                    awayAsianChips.removeAllViews();
                    addChipLabel(awayAsianChips);
                    // The chips repeat the tally's per-match decision and also skip matches
                    // without a line, so there can be fewer chips than matches.
                    for (int i = 0; i < count; i++) {
                        MatchHistory.HistoricalMatch historical = list.get(i);
                        Double asianLine = historical.getAsianLine();
                        if (asianLine != null) {
                            int homeGoals = Integer.parseInt(historical.getHomeGoals());
                            int awayGoals = Integer.parseInt(historical.getAwayGoals());
                            boolean isAwaySide = match.getAway_id().equals(historical.getAwayId());
                            double result = asianLine + (homeGoals - awayGoals);
                            boolean isWin;
                            boolean isLoss;
                            if (isAwaySide) {
                                isWin = result < 0.0;
                                isLoss = result > 0.0;
                            } else {
                                isWin = result > 0.0;
                                isLoss = result < 0.0;
                            }
                            String label;
                            int color;
                            if (isWin) {
                                label = getString(2131954715);
                                color = getContext().getColor(R.color.success);
                            } else if (isLoss) {
                                label = getString(2131954713);
                                color = getContext().getColor(R.color.danger);
                            } else {
                                label = getString(2131954714);
                                color = getContext().getColor(2131100553);
                            }
                            addChip(awayAsianChips, label, color);
                        }
                    }
                }
            }
            if (!list.isEmpty() && count != 0) {
                int counted = 0;
                int overs = 0;
                int pushes = 0;
                int unders = 0;
                for (int i = 0; i < count; i++) {
                    MatchHistory.HistoricalMatch historical = list.get(i);
                    // The goal outcome does not depend on side: total goals above the line is an
                    // over for either team, such as 3 goals on 2.5, while 2 goals on a 2.0 line is
                    // a push.
                    Double goalLine = historical.getGoalLine();
                    if (goalLine != null) {
                        counted++;
                        double totalGoals = historical.getTotalGoals();
                        if (totalGoals > goalLine) {
                            overs++;
                        } else if (totalGoals < goalLine) {
                            unders++;
                        } else {
                            pushes++;
                        }
                    }
                }
                int goalPct;
                if (counted > 0) {
                    // Overs as a share of the matches that have a goal line: 4 overs among 8 such
                    // matches is 50%, even when count is 10.
                    goalPct = (int) Math.round(overs * 100.0 / counted);
                } else {
                    goalPct = 0;
                }
                if (awayGoalPct != null) {
                    Locale locale = Locale.US;
                    awayGoalPct.setText(goalPct + "%");
                }
                if (awayGoalSummary != null) {
                    awayGoalSummary.setText(getString(2131954767, overs, pushes, unders));
                }
                setBarWidthPercent(awayGoalBar, goalPct);
                if (awayGoalChips != null && getContext() != null) {
                    awayGoalChips.removeAllViews();
                    addChipLabel(awayGoalChips);
                    for (int i = 0; i < count; i++) {
                        MatchHistory.HistoricalMatch historical = list.get(i);
                        Double goalLine = historical.getGoalLine();
                        if (goalLine != null) {
                            double totalGoals = historical.getTotalGoals();
                            int color;
                            String label;
                            if (totalGoals > goalLine) {
                                label = getString(2131954747);
                                color = getContext().getColor(R.color.success);
                            } else if (totalGoals < goalLine) {
                                label = getString(2131954749);
                                color = getContext().getColor(R.color.danger);
                            } else {
                                // A goal-line push uses the same label and colour resources as an
                                // Asian push.
                                label = getString(2131954714);
                                color = getContext().getColor(2131100553);
                            }
                            addChip(awayGoalChips, label, color);
                        }
                    }
                }
            }
        }
    }

    /**
     * Head-to-head version of the team line stats, judged for the current home team. A game counts
     * as that team's home game when the home ids match; otherwise the team is taken as the away
     * side. The Asian and goal chips come from fillLineChips, which judges sides the same way. An
     * empty list or a count of 0 writes nothing, and count must not exceed the list size.
     */
    public final void updateH2HLineStats(List<MatchHistory.HistoricalMatch> list, int count, Match match) {
        if (!list.isEmpty() && count != 0) {
            int wins = 0;
            int draws = 0;
            int losses = 0;
            for (int i = 0; i < count; i++) {
                MatchHistory.HistoricalMatch historical = list.get(i);
                int homeGoals = Integer.parseInt(historical.getHomeGoals());
                int awayGoals = Integer.parseInt(historical.getAwayGoals());
                if (match.getHome_id().equals(historical.getHomeId())) {
                    if (homeGoals > awayGoals) {
                        wins++;
                        continue;
                    }
                    if (homeGoals < awayGoals) {
                        losses++;
                        continue;
                    }
                } else {
                    if (awayGoals > homeGoals) {
                        wins++;
                        continue;
                    }
                    if (awayGoals < homeGoals) {
                        losses++;
                        continue;
                    }
                }
                draws++;
            }
            int resultPct = (int) Math.round(wins * 100.0 / count);
            if (h2hResultPct != null) {
                Locale locale = Locale.US;
                h2hResultPct.setText(resultPct + "%");
            }
            if (h2hResultSummary != null) {
                h2hResultSummary.setText(getString(2131954768, wins, draws, losses));
            }
            if (h2hResultBar != null) {
                // Sets the bar width here with the same arithmetic as setBarWidthPercent. Only
                // when the parent has not been measured does it post a ColumnWidthTask with 0.
                ViewGroup.LayoutParams params = h2hResultBar.getLayoutParams();
                if (params instanceof RelativeLayout.LayoutParams) {
                    int parentWidth = ((View) h2hResultBar.getParent()).getWidth();
                    if (parentWidth > 0) {
                        params.width = parentWidth * resultPct / 100;
                        h2hResultBar.setLayoutParams(params);
                    } else {
                        h2hResultBar.post(new ColumnWidthTask(this, resultPct, 0));
                    }
                }
            }
            // Result chips use the same home-id test as the tally above, so every chip matches one
            // of the counted wins, draws or losses.
            if (h2hResultChips != null && getContext() != null) {
                h2hResultChips.removeAllViews();
                addChipLabel(h2hResultChips);
                for (int i = 0; i < count; i++) {
                    MatchHistory.HistoricalMatch historical = list.get(i);
                    int homeGoals = Integer.parseInt(historical.getHomeGoals());
                    int awayGoals = Integer.parseInt(historical.getAwayGoals());
                    String label;
                    int color;
                    if (match.getHome_id().equals(historical.getHomeId())) {
                        if (homeGoals > awayGoals) {
                            label = getString(2131954771);
                            color = getContext().getColor(R.color.success);
                        } else if (homeGoals < awayGoals) {
                            label = getString(2131954770);
                            color = getContext().getColor(R.color.danger);
                        } else {
                            label = getString(2131954769);
                            color = getContext().getColor(2131100553);
                        }
                    } else if (awayGoals > homeGoals) {
                        label = getString(2131954771);
                        color = getContext().getColor(R.color.success);
                    } else if (awayGoals < homeGoals) {
                        label = getString(2131954770);
                        color = getContext().getColor(R.color.danger);
                    } else {
                        label = getString(2131954769);
                        color = getContext().getColor(2131100553);
                    }
                    addChip(h2hResultChips, label, color);
                }
            }
            if (!list.isEmpty() && count != 0) {
                int counted = 0;
                int asianWins = 0;
                int asianPushes = 0;
                int asianLosses = 0;
                for (int i = 0; i < count; i++) {
                    MatchHistory.HistoricalMatch historical = list.get(i);
                    Double asianLine = historical.getAsianLine();
                    if (asianLine != null) {
                        counted++;
                        // The tally is written with win and loss flags chosen by side instead of
                        // separate branches. Each match gets the same outcome as it would in
                        // updateHomeLineStats; for example, line +0.25 with 0-1 gives -0.75, a
                        // loss for the home side.
                        double goalDiff = Integer.parseInt(historical.getHomeGoals()) - Integer.parseInt(historical.getAwayGoals());
                        double result = asianLine + goalDiff;
                        boolean isOver = result > 0.0;
                        boolean isUnder = result < 0.0;
                        boolean isHomeSide = match.getHome_id().equals(historical.getHomeId());
                        boolean isWin = isHomeSide ? isOver : isUnder;
                        boolean isLoss = isHomeSide ? isUnder : isOver;
                        if (isWin) {
                            asianWins++;
                        } else if (isLoss) {
                            asianLosses++;
                        } else {
                            asianPushes++;
                        }
                    }
                }
                // When counted is 0, the divisor falls back to count. asianWins is then 0 as well,
                // so the result is still 0%.
                int asianPct = (int) Math.round(asianWins * 100.0 / (counted == 0 ? count : counted));
                if (h2hAsianPct != null) {
                    Locale locale = Locale.US;
                    h2hAsianPct.setText(asianPct + "%");
                }
                if (h2hAsianSummary != null) {
                    h2hAsianSummary.setText(getString(2131954766, asianWins, asianPushes, asianLosses));
                }
                setBarWidthPercent(h2hAsianBar, asianPct);
                // true selects Asian chips; the goal-line call below passes false, and both rows
                // cover the same count matches as the tallies.
                fillLineChips(h2hAsianChips, list, count, match, true);
            }
            if (!list.isEmpty() && count != 0) {
                int overs = 0;
                int pushes = 0;
                int unders = 0;
                int counted = 0;
                for (int i = 0; i < count; i++) {
                    MatchHistory.HistoricalMatch historical = list.get(i);
                    Double goalLine = historical.getGoalLine();
                    if (goalLine != null) {
                        counted++;
                        double totalGoals = historical.getTotalGoals();
                        if (totalGoals > goalLine) {
                            overs++;
                        } else if (totalGoals < goalLine) {
                            unders++;
                        } else {
                            pushes++;
                        }
                    }
                }
                // Uses the same fallback divisor as the Asian percentage; with no goal lines,
                // overs is 0 and the result is 0%.
                int goalPct = (int) Math.round(overs * 100.0 / (counted == 0 ? count : counted));
                if (h2hGoalPct != null) {
                    Locale locale = Locale.US;
                    h2hGoalPct.setText(goalPct + "%");
                }
                if (h2hGoalSummary != null) {
                    h2hGoalSummary.setText(getString(2131954767, overs, pushes, unders));
                }
                setBarWidthPercent(h2hGoalBar, goalPct);
                fillLineChips(h2hGoalChips, list, count, match, false);
            }
        }
    }

    /**
     * Shows or hides one set of eleven column views under the fragment's root, in the order of the
     * show* flags from showAsianHandicap to showTotalShots; showCards has no slot. Ids missing
     * from the view give null, which setViewVisible skips. Nothing happens before the view exists.
     */
    public final void applyColumnVisibility(int asianId, int goalId, int cornerHandicapId, int cornersId, int corners35Id,
                                            int corners80Id, int attacksId, int dangerousId, int shotsOnId, int shotsOffId,
                                            int totalShotsId) {
        View root = getView();
        if (root == null) {
            return;
        }
        setViewVisible(root.findViewById(asianId), showAsianHandicap);
        setViewVisible(root.findViewById(goalId), showGoalOU);
        setViewVisible(root.findViewById(cornerHandicapId), showCornerHandicap);
        setViewVisible(root.findViewById(cornersId), showCorners);
        setViewVisible(root.findViewById(corners35Id), showCorners35_45);
        setViewVisible(root.findViewById(corners80Id), showCorners80_90);
        setViewVisible(root.findViewById(attacksId), showAttacks);
        setViewVisible(root.findViewById(dangerousId), showDangerousAttacks);
        setViewVisible(root.findViewById(shotsOnId), showShotsOnTarget);
        setViewVisible(root.findViewById(shotsOffId), showShotsOffTarget);
        setViewVisible(root.findViewById(totalShotsId), showTotalShots);
    }

    /**
     * Home team version of the line stats. A game counts as a home game for the current home team
     * when the home ids match; otherwise the team is taken as the away side, and its own goals
     * decide the result. The preconditions are the same as for the away version: count no larger
     * than the list, integer goal strings, and nothing written for an empty list or a zero count.
     */
    public final void updateHomeLineStats(List<MatchHistory.HistoricalMatch> list, int count, Match match) {
        if (!list.isEmpty() && count != 0) {
            int wins = 0;
            int draws = 0;
            int losses = 0;
            for (int i = 0; i < count; i++) {
                MatchHistory.HistoricalMatch historical = list.get(i);
                int homeGoals = Integer.parseInt(historical.getHomeGoals());
                int awayGoals = Integer.parseInt(historical.getAwayGoals());
                if (match.getHome_id().equals(historical.getHomeId())) {
                    if (homeGoals > awayGoals) {
                        wins++;
                        continue;
                    }
                    if (homeGoals < awayGoals) {
                        losses++;
                        continue;
                    }
                } else {
                    if (awayGoals > homeGoals) {
                        wins++;
                        continue;
                    }
                    if (awayGoals < homeGoals) {
                        losses++;
                        continue;
                    }
                }
                draws++;
            }
            // Example: 7 wins, 2 draws and 1 loss over 10 matches show 70%, and the summary
            // receives 7, 2 and 1.
            int resultPct = (int) Math.round(wins * 100.0 / count);
            if (homeResultPct != null) {
                Locale locale = Locale.US;
                homeResultPct.setText(resultPct + "%");
            }
            if (homeResultSummary != null) {
                homeResultSummary.setText(getString(2131954768, wins, draws, losses));
            }
            if (homeResultBar != null) {
                // Posts a ColumnWidthTask with 1 in this home block; the away block uses 2 and the
                // head-to-head block 0.
                homeResultBar.post(new ColumnWidthTask(this, resultPct, 1));
            }
            if (homeResultChips != null && getContext() != null) {
                homeResultChips.removeAllViews();
                addChipLabel(homeResultChips);
                for (int i = 0; i < count; i++) {
                    MatchHistory.HistoricalMatch historical = list.get(i);
                    int homeGoals = Integer.parseInt(historical.getHomeGoals());
                    int awayGoals = Integer.parseInt(historical.getAwayGoals());
                    String label;
                    int color;
                    if (match.getHome_id().equals(historical.getHomeId())) {
                        if (homeGoals > awayGoals) {
                            label = getString(2131954771);
                            color = getContext().getColor(R.color.success);
                        } else if (homeGoals < awayGoals) {
                            label = getString(2131954770);
                            color = getContext().getColor(R.color.danger);
                        } else {
                            label = getString(2131954769);
                            color = getContext().getColor(2131100553);
                        }
                    } else if (awayGoals > homeGoals) {
                        label = getString(2131954771);
                        color = getContext().getColor(R.color.success);
                    } else if (awayGoals < homeGoals) {
                        label = getString(2131954770);
                        color = getContext().getColor(R.color.danger);
                    } else {
                        label = getString(2131954769);
                        color = getContext().getColor(2131100553);
                    }
                    addChip(homeResultChips, label, color);
                }
            }
            if (!list.isEmpty() && count != 0) {
                int counted = 0;
                int asianWins = 0;
                int asianPushes = 0;
                int asianLosses = 0;
                for (int i = 0; i < count; i++) {
                    MatchHistory.HistoricalMatch historical = list.get(i);
                    Double asianLine = historical.getAsianLine();
                    if (asianLine != null) {
                        counted++;
                        int homeGoals = Integer.parseInt(historical.getHomeGoals());
                        int awayGoals = Integer.parseInt(historical.getAwayGoals());
                        boolean isHomeSide = match.getHome_id().equals(historical.getHomeId());
                        // A positive result is a cover for the home side. Line +0.5 with a 1-1
                        // draw gives 0.5: a win for the team at home, and a loss if the tracked
                        // team was the away side.
                        double result = asianLine + (homeGoals - awayGoals);
                        if (isHomeSide) {
                            if (result > 0.0) {
                                asianWins++;
                                continue;
                            }
                            if (result < 0.0) {
                                asianLosses++;
                                continue;
                            }
                        } else {
                            if (result < 0.0) {
                                asianWins++;
                                continue;
                            }
                            if (result > 0.0) {
                                asianLosses++;
                                continue;
                            }
                        }
                        asianPushes++;
                    }
                }
                int asianPct;
                if (counted > 0) {
                    asianPct = (int) Math.round(asianWins * 100.0 / counted);
                } else {
                    asianPct = 0;
                }
                if (homeAsianPct != null) {
                    Locale locale = Locale.US;
                    homeAsianPct.setText(asianPct + "%");
                }
                if (homeAsianSummary != null) {
                    homeAsianSummary.setText(getString(2131954766, asianWins, asianPushes, asianLosses));
                }
                setBarWidthPercent(homeAsianBar, asianPct);
                if (homeAsianChips != null && getContext() != null) {
                    homeAsianChips.removeAllViews();
                    addChipLabel(homeAsianChips);
                    for (int i = 0; i < count; i++) {
                        MatchHistory.HistoricalMatch historical = list.get(i);
                        Double asianLine = historical.getAsianLine();
                        if (asianLine != null) {
                            int homeGoals = Integer.parseInt(historical.getHomeGoals());
                            int awayGoals = Integer.parseInt(historical.getAwayGoals());
                            boolean isHomeSide = match.getHome_id().equals(historical.getHomeId());
                            double result = asianLine + (homeGoals - awayGoals);
                            boolean isWin;
                            boolean isLoss;
                            if (isHomeSide) {
                                isWin = result > 0.0;
                                isLoss = result < 0.0;
                            } else {
                                isWin = result < 0.0;
                                isLoss = result > 0.0;
                            }
                            String label;
                            int color;
                            if (isWin) {
                                label = getString(2131954715);
                                color = getContext().getColor(R.color.success);
                            } else if (isLoss) {
                                label = getString(2131954713);
                                color = getContext().getColor(R.color.danger);
                            } else {
                                label = getString(2131954714);
                                color = getContext().getColor(2131100553);
                            }
                            addChip(homeAsianChips, label, color);
                        }
                    }
                }
            }
            if (!list.isEmpty() && count != 0) {
                int counted = 0;
                int overs = 0;
                int pushes = 0;
                int unders = 0;
                for (int i = 0; i < count; i++) {
                    MatchHistory.HistoricalMatch historical = list.get(i);
                    Double goalLine = historical.getGoalLine();
                    if (goalLine != null) {
                        counted++;
                        double totalGoals = historical.getTotalGoals();
                        if (totalGoals > goalLine) {
                            overs++;
                        } else if (totalGoals < goalLine) {
                            unders++;
                        } else {
                            pushes++;
                        }
                    }
                }
                int goalPct;
                if (counted > 0) {
                    goalPct = (int) Math.round(overs * 100.0 / counted);
                } else {
                    goalPct = 0;
                }
                if (homeGoalPct != null) {
                    Locale locale = Locale.US;
                    homeGoalPct.setText(goalPct + "%");
                }
                if (homeGoalSummary != null) {
                    homeGoalSummary.setText(getString(2131954767, overs, pushes, unders));
                }
                setBarWidthPercent(homeGoalBar, goalPct);
                if (homeGoalChips != null && getContext() != null) {
                    homeGoalChips.removeAllViews();
                    addChipLabel(homeGoalChips);
                    for (int i = 0; i < count; i++) {
                        MatchHistory.HistoricalMatch historical = list.get(i);
                        Double goalLine = historical.getGoalLine();
                        if (goalLine != null) {
                            double totalGoals = historical.getTotalGoals();
                            int color;
                            String label;
                            if (totalGoals > goalLine) {
                                label = getString(2131954747);
                                color = getContext().getColor(R.color.success);
                            } else if (totalGoals < goalLine) {
                                label = getString(2131954749);
                                color = getContext().getColor(R.color.danger);
                            } else {
                                label = getString(2131954714);
                                color = getContext().getColor(2131100553);
                            }
                            addChip(homeGoalChips, label, color);
                        }
                    }
                }
            }
        }
    }

    // Splits the three bar segments by weight; an empty record shows three equal grey segments
    public final void updateOutcomeBar(LinearLayout bar, int wins, int draws, int losses, int winColor, int drawColor, int lossColor) {
        // The first three children must use LinearLayout.LayoutParams, or the casts below fail.
        // With fewer than three children, nothing happens.
        if (bar != null && bar.getChildCount() >= 3) {
            View winSegment = bar.getChildAt(0);
            View drawSegment = bar.getChildAt(1);
            View lossSegment = bar.getChildAt(2);
            // Equal weights of 1 give three even grey segments; the first two keep a 1 dp gap
            // after them and the last has none.
            if (wins + draws + losses == 0) {
                winSegment.setBackgroundColor(0xFFF5F5F5);
                drawSegment.setBackgroundColor(0xFFF5F5F5);
                lossSegment.setBackgroundColor(0xFFF5F5F5);
                LinearLayout.LayoutParams winParams = (LinearLayout.LayoutParams) winSegment.getLayoutParams();
                winParams.weight = 1.0f;
                winParams.setMarginEnd(dp(1));
                winSegment.setLayoutParams(winParams);
                LinearLayout.LayoutParams drawParams = (LinearLayout.LayoutParams) drawSegment.getLayoutParams();
                drawParams.weight = 1.0f;
                drawParams.setMarginEnd(dp(1));
                drawSegment.setLayoutParams(drawParams);
                LinearLayout.LayoutParams lossParams = (LinearLayout.LayoutParams) lossSegment.getLayoutParams();
                lossParams.weight = 1.0f;
                lossParams.setMarginEnd(0);
                lossSegment.setLayoutParams(lossParams);
                return;
            }
            winSegment.setBackgroundColor(winColor);
            drawSegment.setBackgroundColor(drawColor);
            lossSegment.setBackgroundColor(lossColor);
            LinearLayout.LayoutParams winParams = (LinearLayout.LayoutParams) winSegment.getLayoutParams();
            // Weights are the raw counts, so 3 wins, 0 draws and 2 losses split the bar 3:0:2. The
            // win segment gets a 1 dp gap only when a later segment is non-empty, and the draw
            // segment only when losses are non-zero, so an empty segment adds no extra gap.
            winParams.weight = wins;
            winParams.setMarginEnd(wins > 0 && (draws > 0 || losses > 0) ? dp(1) : 0);
            winSegment.setLayoutParams(winParams);
            LinearLayout.LayoutParams drawParams = (LinearLayout.LayoutParams) drawSegment.getLayoutParams();
            drawParams.weight = draws;
            drawParams.setMarginEnd(draws > 0 && losses > 0 ? dp(1) : 0);
            drawSegment.setLayoutParams(drawParams);
            LinearLayout.LayoutParams lossParams = (LinearLayout.LayoutParams) lossSegment.getLayoutParams();
            lossParams.weight = losses;
            lossParams.setMarginEnd(0);
            lossSegment.setLayoutParams(lossParams);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // matchId is read once here; without arguments it stays null.
        if (getArguments() != null) {
            matchId = getArguments().getString("match_id");
        }
    }

    // Fills a chip row with the Asian handicap (isAsian) or goal line outcome of every match
    public final void fillLineChips(FlexboxLayout layout, List<MatchHistory.HistoricalMatch> list, int count, Match match, boolean isAsian) {
        // Clears the row, adds the leading label, then adds one chip for each of the first count
        // matches that carries the chosen line; matches without it are skipped. Asian outcomes are
        // judged for the current home team, as in updateH2HLineStats. Without a layout or a
        // context, nothing happens.
        if (layout != null && getContext() != null) {
            layout.removeAllViews();
            addChipLabel(layout);
            for (int i = 0; i < count; i++) {
                MatchHistory.HistoricalMatch historical = list.get(i);
                String label;
                int color;
                if (isAsian) {
                    Double asianLine = historical.getAsianLine();
                    if (asianLine == null) {
                        continue;
                    }
                    // The integer goal difference plus the line, seen from the home side: line
                    // -0.5 with 1-0 gives 0.5, a home win.
                    int goalDiff = Integer.parseInt(historical.getHomeGoals()) - Integer.parseInt(historical.getAwayGoals());
                    double result = asianLine + goalDiff;
                    boolean isOver = result > 0.0;
                    boolean isUnder = result < 0.0;
                    boolean isHomeSide = match.getHome_id().equals(historical.getHomeId());
                    boolean isWin = isHomeSide ? isOver : isUnder;
                    boolean isLoss = isHomeSide ? isUnder : isOver;
                    if (isWin) {
                        label = getString(2131954715);
                        color = getContext().getColor(R.color.success);
                    } else if (isLoss) {
                        label = getString(2131954713);
                        color = getContext().getColor(R.color.danger);
                    } else {
                        label = getString(2131954714);
                        color = getContext().getColor(2131100553);
                    }
                } else {
                    Double goalLine = historical.getGoalLine();
                    if (goalLine == null) {
                        continue;
                    }
                    double totalGoals = historical.getTotalGoals();
                    if (totalGoals > goalLine) {
                        label = getString(2131954747);
                        color = getContext().getColor(R.color.success);
                    } else if (totalGoals < goalLine) {
                        label = getString(2131954749);
                        color = getContext().getColor(R.color.danger);
                    } else {
                        label = getString(2131954714);
                        color = getContext().getColor(2131100553);
                    }
                }
                addChip(layout, label, color);
            }
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, 
                            @Nullable Bundle savedInstanceState) {
        // Read visibility settings from UserConfig
        final SharedPreferences prefs = requireContext().getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
        // Every flag is read from UserConfig each time the view is created, so the rows built
        // afterwards use the values stored at that point.
        showCards = prefs.getBoolean("pref_h2h_show_cards", false);
        showAsianHandicap = prefs.getBoolean("pref_h2h_show_asian_handicap", true);
        showGoalOU = prefs.getBoolean("pref_h2h_show_goal_ou", true);
        showCornerHandicap = prefs.getBoolean("pref_h2h_show_corner_handicap", true);
        showCorners = prefs.getBoolean("pref_h2h_show_corners", false);
        showCorners35_45 = prefs.getBoolean("pref_h2h_show_corners_35_45", false);
        showCorners80_90 = prefs.getBoolean("pref_h2h_show_corners_80_90", false);
        showAttacks = prefs.getBoolean("pref_h2h_show_attacks", false);
        showDangerousAttacks = prefs.getBoolean("pref_h2h_show_dangerous_attacks", false);
        showShotsOnTarget = prefs.getBoolean("pref_h2h_show_shots_on_target", false);
        showShotsOffTarget = prefs.getBoolean("pref_h2h_show_shots_off_target", false);
        showTotalShots = prefs.getBoolean("pref_h2h_show_total_shots", false);

        // Create root FrameLayout
        rootFrame = new FrameLayout(requireContext());
        // Match-parent in both directions, so the placeholder and the content inflated later both
        // fill the page.
        rootFrame.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ));

        // Inflate the placeholder content, then the stats content asynchronously
        inflater.inflate(R.layout.view_alert_stats, rootFrame, true);
        // inflateAsync receives the stats layout id, the root frame and a MultiTypeHolder made
        // with 28 and this fragment. Until the view fields are bound, the renderers skip any view
        // that is still null.
        new CompanyFilterPrefs(requireContext()).inflateAsync(2131558647, rootFrame, new MultiTypeHolder(28, this));

        // Returned straight away, holding only the placeholder layout inflated just above.
        return rootFrame;
    }

    @Override
    public final void onDestroyView() {
        // Removing callbacks with a null token drops both StatsDelayedTask objects and any other
        // runnable still queued on mainHandler, so none of them runs after the view is gone. Tasks
        // posted directly to views are not on this handler.
        super.onDestroyView();
        // Stop async tasks
        mainHandler.removeCallbacksAndMessages(null);
        // Clear task references
        homeDelayedTask = null;
        awayDelayedTask = null;
        // Reset flag
        dataLoaded = false;
        // With the cached history cleared, the home and away renderers show their empty views
        // until the field is set again.
        matchHistory = null;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Read the default count from SharedPreferences on the first resume
        if (!defaultsLoaded) {
            // Set before reading, so this block runs only on the first resume of this fragment
            // instance.
            defaultsLoaded = true;
            SharedPreferences statsPrefs = 
                requireContext().getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
            // A missing key gives 20. Both branches below end with the saved value: 30 gives 30,
            // and 20 gives 20.
            int savedDefault = statsPrefs.getInt("pref_recent_stats_default_match_count", 20);
            String.format("onResume: Read savedDefault from SharedPreferences: %d", savedDefault);
            String.format("onResume: Current currentMatchCount before update: %d", currentMatchCount);
            
            // Use the Settings default, or 20
            if (savedDefault != 20) {
                currentMatchCount = savedDefault;
            } else {
                currentMatchCount = 20;
            }

            // Without full access the count is capped at 20
            if (!UserProfileHolder.getProfileInstance().hasFullAccess() && currentMatchCount > 20) {
                currentMatchCount = 20;
            }
            
            // Reflect in UI if views are initialized
            if (matchCountLabel != null) {
                // The label is updated only if it exists; currentMatchCount is used by the load
                // below either way.
                matchCountLabel.setText(formatCountText(currentMatchCount));
            }
            String.format("onResume: Final currentMatchCount = %d", currentMatchCount);
        }

        // Load data if pending and not yet loaded
        if (!dataLoaded && loadPending) {
            loadMatchData(currentMatchCount);
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        
        // Initialize Models Holder
        if (statsHolder == null) {
            // onDestroyView does not clear the holder, so the same instance is kept when the view
            // is rebuilt.
            statsHolder = new StatsBasicHolder(this);
        }
        
        // Observe match data loaded event via ViewModel
        MatchLiveData viewModel = new CompanyFilterPrefs(requireActivity()).get(MatchLiveData.class);
        // Observing with the view's lifecycle owner stops the callbacks when the view is
        // destroyed. The observer is a StatsBasicCallback made with this fragment and 4.
        viewModel.matchLoaded.observe(getViewLifecycleOwner(), new StatsBasicCallback(this, 4));
    }

    /**
     * Adds one grey 12 sp line to a fact list. The text is compared by value with the no-data
     * string resource; when they match, the line spans the full width and is centred. The per-team
     * empty messages wrap their text and keep start alignment. Needs both a container and a
     * context.
     */
    public final void addEmptyFactText(@Nullable LinearLayout container, String text) {
        if (container != null && getContext() != null) {
            TextView textView = new TextView(getContext());
            textView.setText(text);
            textView.setTextColor(0xFF999999);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setPadding(dp(4), dp(4), 0, dp(4));
            boolean isNoData = getString(2131954786).equals(text);
            if (isNoData) {
                textView.setGravity(Gravity.CENTER);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                isNoData ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(0, 0, 0, dp(8));
            textView.setLayoutParams(params);
            container.addView(textView);
        }
    }
        
    /**
     * Appends one bar row: a 45 dp bold label, a 72 dp group of three 24 dp count texts, and a 6
     * dp bar that fills the rest. Zero counts leave their text empty and add no segment. The count
     * suffixes are read through statsHolder.fragment, so statsHolder must already be set. Example:
     * 3, 1 and 1 give segment weights 60, 20 and 20.
     */
    public final void addBarRow(@Nullable LinearLayout container, String label, int wins, int draws, int losses) {
        if (container == null || getContext() == null) return;
        
        // Calculate percentages
        int total = wins + draws + losses;
        
        // Create horizontal bar container
        LinearLayout barContainer = new LinearLayout(getContext());
        barContainer.setOrientation(LinearLayout.HORIZONTAL);
        barContainer.setGravity(Gravity.CENTER_VERTICAL);
        barContainer.setBackgroundColor(0xFFFAFAFA);
        barContainer.setPadding(dp(12), dp(6), dp(8), dp(6));
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        containerParams.setMargins(0, 0, 0, dp(4));
        barContainer.setLayoutParams(containerParams);
        GradientDrawable barBg = new GradientDrawable();
        barBg.setColor(0xFFF5F5F5);
        barBg.setCornerRadius(dp(4));
        barContainer.setBackground(barBg);
        
        // Create outcome label
        TextView labelText = new TextView(getContext());
        labelText.setText(label);
        labelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        labelText.setTypeface(null, Typeface.BOLD);
        labelText.setTextColor(0xFF333333); // Dark Gray for readability
        labelText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
            dp(45),
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        labelText.setLayoutParams(labelParams);
        barContainer.addView(labelText);
        
        // Create Parent Container for Text
        LinearLayout textContainer = new LinearLayout(getContext());
        textContainer.setOrientation(LinearLayout.HORIZONTAL);
        textContainer.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams textContainerParams = new LinearLayout.LayoutParams(
                dp(72),
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        textContainer.setLayoutParams(textContainerParams);

        // Create Win text (Left)
        TextView winText = new TextView(getContext());
        winText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        winText.setTextColor(getContext().getColor(R.color.success));
        winText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams winParams = new LinearLayout.LayoutParams(
                dp(24),
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        winText.setLayoutParams(winParams);
        if (wins > 0) {
            // The count is joined directly to the suffix string resource, so 3 followed by that
            // label has no separator added here.
            winText.setText(wins + statsHolder.fragment.getString(R.string.label_wins));
        } else {
            winText.setText("");
        }
        textContainer.addView(winText);

        // Create Draw text (Middle)
        TextView drawText = new TextView(getContext());
        drawText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        drawText.setTextColor(0xFFF59E0B);
        drawText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams drawParams = new LinearLayout.LayoutParams(
                dp(24),
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        drawText.setLayoutParams(drawParams);
        if (draws > 0) {
            drawText.setText(draws + statsHolder.fragment.getString(R.string.label_draws));
        } else {
            drawText.setText("");
        }
        textContainer.addView(drawText);

        // Create Loss text (Right)
        TextView lossText = new TextView(getContext());
        lossText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        lossText.setTextColor(getContext().getColor(R.color.danger));
        lossText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lossParams = new LinearLayout.LayoutParams(
                dp(24),
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lossText.setLayoutParams(lossParams);
        if (losses > 0) {
            lossText.setText(losses + statsHolder.fragment.getString(R.string.label_losses));
        } else {
            lossText.setText("");
        }
        textContainer.addView(lossText);
        barContainer.addView(textContainer);
        
        // Create bar using MaterialCardView for rounded corners and background
        MaterialCardView barCard = new MaterialCardView(getContext(), null);
        barCard.setRadius(dp(4));
        barCard.setCardElevation(0f);
        barCard.setStrokeWidth(0);
        // Reset content padding to fill exactly
        barCard.setContentPadding(0, 0, 0, 0);

        // Zero width with weight 1 lets the bar take whatever width the label and the count group
        // leave over.
        LinearLayout.LayoutParams barCardParams = new LinearLayout.LayoutParams(
            0,
            dp(6),        // Visible bar height
            1.0f
        );
        barCardParams.leftMargin = dp(8);
        barCardParams.gravity = Gravity.CENTER_VERTICAL;
        barCard.setLayoutParams(barCardParams);
        
        // Internal LinearLayout to handle segments
        LinearLayout barInner = new LinearLayout(getContext());
        barInner.setOrientation(LinearLayout.HORIZONTAL);
        barInner.setLayoutParams(new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ));
        barCard.addView(barInner);
        
        // Add bar segments if we have valid data
        if (total == 0) {
            // No data - add light grey background
            View grayBar = new View(getContext());
            grayBar.setBackgroundColor(0xFFE0E0E0); // Gray
            LinearLayout.LayoutParams grayParams = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1.0f
            );
            grayBar.setLayoutParams(grayParams);
            barInner.addView(grayBar);
        } else {
            // Multiplying by 100 only changes scale. LinearLayout weighs segments against each
            // other, so 3:1:1 and 60:20:20 draw the same bar.
            float winRatio = (float) wins / total;
            float drawRatio = (float) draws / total;
            float lossRatio = (float) losses / total;
            
            // Win segment
            if (wins > 0) {
                View winBar = new View(getContext());
                winBar.setBackgroundColor(getContext().getColor(R.color.success));
                LinearLayout.LayoutParams winBarParams = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    100 * winRatio
                );
                winBar.setLayoutParams(winBarParams);
                barInner.addView(winBar);
            }
            
            // Draw segment
            if (draws > 0) {
                View drawBar = new View(getContext());
                drawBar.setBackgroundColor(getContext().getColor(2131100553));
                LinearLayout.LayoutParams drawBarParams = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    100 * drawRatio
                );
                drawBar.setLayoutParams(drawBarParams);
                barInner.addView(drawBar);
            }
            
            // Loss segment
            if (losses > 0) {
                View lossBar = new View(getContext());
                lossBar.setBackgroundColor(getContext().getColor(R.color.danger));
                LinearLayout.LayoutParams lossBarParams = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    100 * lossRatio
                );
                lossBar.setLayoutParams(lossBarParams);
                barInner.addView(lossBar);
            }
        }
        
        // Add bar to container
        barContainer.addView(barCard);
        // Replaces the row's layout params with margin params that have the same width, height and
        // 4 dp bottom margin.
        ViewGroup.MarginLayoutParams p = new ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        p.setMargins(0, 0, 0, dp(4));
        barContainer.setLayoutParams(p);
        
        // Add bar container to parent
        container.addView(barContainer);
    }

    // Leading label of a chip row
    public final void addChipLabel(FlexboxLayout layout) {
        // Uses getContext() directly; every caller checks the context first. The label uses the
        // same 10 sp size and 4 dp end margin as the chips, in grey.
        TextView labelText = new TextView(getContext());
        labelText.setText(2131954765);
        labelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        labelText.setTextColor(0xFF999999);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.setMarginEnd(dp(4));
        labelText.setLayoutParams(params);
        layout.addView(labelText);
    }

    /**
     * Chips are plain coloured TextViews with a 4 dp end margin, added in the order they are
     * given. Needs an attached context.
     */
    public final void addChip(FlexboxLayout layout, String text, int color) {
        TextView chipText = new TextView(getContext());
        chipText.setText(text);
        chipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        chipText.setTextColor(color);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.setMarginEnd(dp(4));
        chipText.setLayoutParams(params);
        layout.addView(chipText);
    }

    /**
     * Skips null or empty facts. Home and away facts each get their own background and marker
     * colour literals. The text takes the remaining width through weight 1, with 3 dp of extra
     * line spacing.
     */
    public final void addFactItem(@Nullable LinearLayout container, @Nullable String text, boolean isHome) {
        if (container != null && getContext() != null && text != null && !text.isEmpty()) {
            LinearLayout factRow = new LinearLayout(getContext());
            factRow.setOrientation(LinearLayout.HORIZONTAL);
            factRow.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            );
            rowParams.setMargins(0, 0, 0, dp(8));
            factRow.setLayoutParams(rowParams);
            factRow.setPadding(dp(10), dp(10), dp(10), dp(10));
            GradientDrawable rowBg = new GradientDrawable();
            rowBg.setCornerRadius(dp(6));
            int accentColor;
            if (isHome) {
                rowBg.setColor(0xFFFFF8F5);
                accentColor = 0xFFFF7043;
            } else {
                rowBg.setColor(0xFFF5FAFF);
                accentColor = 0xFF42A5F5;
            }
            factRow.setBackground(rowBg);

            // Accent marker
            View marker = new View(getContext());
            // A 3 by 12 dp rounded marker in the accent colour comes before the text, with 8 dp
            // between them.
            LinearLayout.LayoutParams markerParams = new LinearLayout.LayoutParams(dp(3), dp(12));
            markerParams.setMarginEnd(dp(8));
            GradientDrawable markerBg = new GradientDrawable();
            markerBg.setCornerRadius(dp(2));
            markerBg.setColor(accentColor);
            marker.setBackground(markerBg);
            marker.setLayoutParams(markerParams);
            factRow.addView(marker);

            TextView factText = new TextView(getContext());
            factText.setText(text);
            factText.setTextColor(0xFF333333);
            factText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            factText.setLineSpacing(dp(3), 1.0f);
            factText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            factRow.addView(factText);
            container.addView(factRow);
        }
    }

    /**
     * Shows or hides all four bucket containers together. Expanding also rebuilds their rows with
     * currentMatchCount, while collapsing leaves the rows in place. statsHolder must exist.
     */
    public final void setLineBucketsCollapsed(boolean collapsed) {
        int visibility = collapsed ? View.GONE : View.VISIBLE;
        if (statsHolder.homeLineBuckets != null) {
            statsHolder.homeLineBuckets.setVisibility(visibility);
        }
        if (statsHolder.awayLineBuckets != null) {
            statsHolder.awayLineBuckets.setVisibility(visibility);
        }
        if (statsHolder.homeOtherLineBuckets != null) {
            statsHolder.homeOtherLineBuckets.setVisibility(visibility);
        }
        if (statsHolder.awayOtherLineBuckets != null) {
            statsHolder.awayOtherLineBuckets.setVisibility(visibility);
        }
        if (!collapsed) {
            renderLineBuckets(currentMatchCount);
        }
    }

    /**
     * Builds one row for a past match. isCurrentMatchAway decides whose view the row takes: false
     * follows the current home team (home list and head-to-head), true the current away team (away
     * list). That team's name is coloured by result, and the Asian outcome is judged for it; goal
     * and corner lines are judged on totals alone. Each line column is GONE when its flag is off
     * and INVISIBLE when the flag is on but the match has no line.
     */
    public final View createMatchRow(@NonNull MatchHistory.HistoricalMatch match, @NonNull Match currentMatch, boolean isCurrentMatchAway) {
        // h2hList only supplies layout params, because attachToRoot is false, so the row can be
        // added to any of the three lists.
        View rowView = LayoutInflater.from(getContext()).inflate(R.layout.item_stats_match_row, h2hList, false);
        
        // Date
        TextView dateText = rowView.findViewById(R.id.dateText);
        
        // League
        TextView leagueText = rowView.findViewById(R.id.leagueText);
        
        // Home Team
        TextView homeText = rowView.findViewById(R.id.homeText);
        
        // Score
        TextView scoreText = rowView.findViewById(R.id.scoreText);
        
        // half goals
        TextView halfGoalsText = rowView.findViewById(R.id.halfGoalsText);
        
        // Away Team
        TextView awayText = rowView.findViewById(R.id.awayText);
        
        // Home Red Cards
        TextView homeRedCardsText = rowView.findViewById(R.id.homeRedCardsText);
        
        // Home Yellow Cards
        TextView homeYellowCardsText = rowView.findViewById(R.id.homeYellowCardsText);
        
        // Away Red Cards
        TextView awayRedCardsText = rowView.findViewById(R.id.awayRedCardsText);
        
        // Away Yellow Cards
        TextView awayYellowCardsText = rowView.findViewById(R.id.awayYellowCardsText);
        
        // Asian handicap row views
        LinearLayout asianRow = rowView.findViewById(R.id.asianRow);
        TextView asianLineText = rowView.findViewById(R.id.asianLineText);
        TextView asianResultText = rowView.findViewById(R.id.asianResultText);
        
        // Goal OU row views
        LinearLayout goalRow = rowView.findViewById(R.id.goalRow);
        TextView goalLineText = rowView.findViewById(R.id.goalLineText);
        TextView goalResultText = rowView.findViewById(R.id.goalResultText);
        
        // Corner handicap row views
        LinearLayout cornerRow = rowView.findViewById(R.id.cornerRow);
        TextView cornerLineText = rowView.findViewById(R.id.cornerLineText);
        TextView cornerResultText = rowView.findViewById(R.id.cornerResultText);
        
        // Set date
        long startTime = match.getStartTime();
        String dateString = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.getDefault());
            dateFormat.setTimeZone(AlertUtils.getUserTimeZone());
            // Start time is in seconds and is multiplied by 1000 for Date, then formatted in the
            // user's time zone. Any failure leaves the date empty.
            dateString = dateFormat.format(new Date(startTime * 1000L));
        } catch (Exception e) {
            // Keep empty string
        }
        dateText.setText(dateString);
        
        // Set league name
        leagueText.setText(match.getLeague() != null ? match.getLeague() : "");
        
        // Set home team name
        String homeTeamName = match.getHome() != null ? match.getHome() : "";
        homeText.setText(homeTeamName);
        
        // Set away team name
        String awayTeamName = match.getAway() != null ? match.getAway() : "";
        awayText.setText(awayTeamName);
        
        // Set score
        String fullScore = match.getFullTimeScore();
        scoreText.setText(fullScore);
        
        // Set half goals text
        String halfScore = match.getHalfTimeScore() != null ? match.getHalfTimeScore() : "0-0";
        // Shows the home corners, the half-time score in parentheses ("0-0" when absent), then the
        // away corners.
        String halfGoalsStr = match.getHomeCorners() + " (" + halfScore + ") " + match.getAwayCorners();
        halfGoalsText.setText(halfGoalsStr);
        
        // Set card counts
        if (showCards) {
            // Each card count is hidden on its own when it is "0", empty or null, through
            // setTextOrHide.
            setTextOrHide(homeRedCardsText, match.getHomeRedCards());
            setTextOrHide(homeYellowCardsText, match.getHomeYellowCards());
            setTextOrHide(awayRedCardsText, match.getAwayRedCards());
            setTextOrHide(awayYellowCardsText, match.getAwayYellowCards());
        } else {
            // Hide all card TextViews when disabled
            homeRedCardsText.setVisibility(View.GONE);
            homeYellowCardsText.setVisibility(View.GONE);
            awayRedCardsText.setVisibility(View.GONE);
            awayYellowCardsText.setVisibility(View.GONE);
        }
        
        // Goals must be integer text; a parse failure here is not caught and stops the row from
        // being built.
        int homeGoals = Integer.parseInt(match.getHomeGoals());
        int awayGoals = Integer.parseInt(match.getAwayGoals());
        
        // Color the name of the current match's team based on match outcome
        if (isCurrentMatchAway) {
            // Away list: if the current away team played away in that game, the away name is
            // coloured; otherwise it was the home side and the home name is coloured.
            if (currentMatch.getAway_id().equals(match.getAwayId())) {
                colorByComparison(awayText, awayGoals, homeGoals);
            } else {
                colorByComparison(homeText, homeGoals, awayGoals);
            }
        } else if (currentMatch.getHome_id().equals(match.getHomeId())) {
            colorByComparison(homeText, homeGoals, awayGoals);
        } else {
            colorByComparison(awayText, awayGoals, homeGoals);
        }

        // Perspective for the handicap outcome
        final boolean isCurrentMatchHomeTeam;
        if (isCurrentMatchAway) {
            // True when the tracked team was the home side of that game. For the away list, that
            // is when the away ids differ; for example, if the tracked away team hosted that game,
            // its result is judged as the home side's.
            isCurrentMatchHomeTeam = !currentMatch.getAway_id().equals(match.getAwayId());
        } else {
            isCurrentMatchHomeTeam = currentMatch.getHome_id().equals(match.getHomeId());
        }

        // Asian handicap values
        if (showAsianHandicap) {
            Double asianHandicap = match.getAsianLine();
            if (asianHandicap != null) {
                int goalDiff = homeGoals - awayGoals;
                // Same home-side formula as the line stats: line -1.5 with a 3-1 win gives 0.5, a
                // cover for the home side and a loss for the away side. A result of 0 is a push
                // and gives outcome 0.
                double finalResult = asianHandicap + goalDiff;
                
                boolean isWin;
                boolean isLoss;
                
                isWin = isCurrentMatchHomeTeam ? finalResult > 0 : finalResult < 0;
                isLoss = isCurrentMatchHomeTeam ? finalResult < 0 : finalResult > 0;
                
                int outcome = 0;
                if (isWin) {
                    outcome = 1;
                } else if (isLoss) {
                    outcome = -1;
                }
                
                String handicapText;
                String outcomeText;
                
                // A zero line shows no number, only the outcome text.
                if (asianHandicap == 0.0) {
                    handicapText = "";
                } else {
                    if (asianHandicap > 0) {
                        // Positive handicap display
                        handicapText = String.format(Locale.US, "", asianHandicap);
                    } else {
                        // Negative handicap display
                        handicapText = String.format(Locale.US, "", asianHandicap);
                    }
                    if (handicapText.endsWith("0")) {
                        handicapText = UriBuilders.trimEnd(1, 0, handicapText);
                    }
                }
                
                // Calculate outcome text
                Context context = getContext();
                if (outcome == -1) {
                    outcomeText = context.getString(2131954713);
                } else if (outcome == 1) {
                    outcomeText = context.getString(2131954715);
                } else {
                    outcomeText = context.getString(2131954714);
                }
                
                asianLineText.setText(handicapText);
                asianResultText.setText(outcomeText);
                
                // Set color based on outcome
                int trendColor = AlertUtils.getTrendColor(getContext(), outcome);
                // The line text and the outcome text share one colour, taken from
                // AlertUtils.getTrendColor for 1, -1 or 0.
                asianLineText.setTextColor(trendColor);
                asianResultText.setTextColor(trendColor);
                asianRow.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the column's width, so this row still lines up with rows that do
                // have a line.
                asianRow.setVisibility(View.INVISIBLE);
            }
        } else {
            asianRow.setVisibility(View.GONE);
        }
        
        // Goal OU values
        if (showGoalOU) {
            Double goalLine = match.getGoalLine();
            if (goalLine != null) {
                // The same compareToDouble result picks both the label and the colour, so they
                // always agree.
                int outcome = AlertUtils.compareToDouble(match.getTotalGoals(), goalLine);
                
                // Set goal line and result
                goalLineText.setText(AlertUtils.formatTrimmed(goalLine.doubleValue()));
                goalResultText.setText(AlertUtils.getTrendLabel(getContext(), outcome));
                
                // Set color based on ou direction
                int trendColor = AlertUtils.getTrendColor(getContext(), outcome);
                goalLineText.setTextColor(trendColor);
                goalResultText.setTextColor(trendColor);
                goalRow.setVisibility(View.VISIBLE);
            } else {
                goalRow.setVisibility(View.INVISIBLE);
            }
        } else {
            goalRow.setVisibility(View.GONE);
        }
        
        // Corner handicap values
        if (showCornerHandicap) {
            Double cornerLine = match.getCornerLine();
            if (cornerLine != null) {
                // The corner line is judged the same way, on total corners, whatever side the
                // tracked team played.
                int outcome = AlertUtils.compareToDouble(match.getTotalCorners(), cornerLine);
                
                // Set corner line and result
                cornerLineText.setText(AlertUtils.formatTrimmed(cornerLine.doubleValue()));
                cornerResultText.setText(AlertUtils.getTrendLabel(getContext(), outcome));
                
                // Set color based on ou direction
                int trendColor = AlertUtils.getTrendColor(getContext(), outcome);
                cornerLineText.setTextColor(trendColor);
                cornerResultText.setTextColor(trendColor);
                cornerRow.setVisibility(View.VISIBLE);
            } else {
                cornerRow.setVisibility(View.INVISIBLE);
            }
        } else {
            cornerRow.setVisibility(View.GONE);
        }
        
        // Bind expanded stats (corners, attacks, shots)
        View cornerDetailsRow = rowView.findViewById(R.id.cornerDetailsRow);
        LinearLayout corners35_45_row = rowView.findViewById(R.id.corners35_45_row);
        LinearLayout corners80_90_row = rowView.findViewById(R.id.corners80_90_row);
        LinearLayout attacksDangerousRow = rowView.findViewById(R.id.attacksDangerousRow);
        LinearLayout dangerousAttacksRow = rowView.findViewById(R.id.dangerousAttacksRow);
        LinearLayout shotsOnTargetRow = rowView.findViewById(R.id.shotsOnTargetRow);
        LinearLayout shotsOffTargetRow = rowView.findViewById(R.id.shotsOffTargetRow);
        LinearLayout totalShotsRow = rowView.findViewById(R.id.totalShotsRow);
        
        // Corners (full time and half time)
        if (showCorners && cornerDetailsRow != null) {
            TextView cornerScoreTotal = rowView.findViewById(R.id.cornerScoreTotal);
            TextView cornerScoreHalf = rowView.findViewById(R.id.cornerScoreHalf);
            
            String cornerScore = match.getHomeCorners() + "-" + match.getAwayCorners();
            cornerScoreTotal.setText(cornerScore);
            
            // Set half game corner data
            String firstHalfHome = match.getHomeHalfCorners() != null ? match.getHomeHalfCorners() : "0";
            String firstHalfAway = match.getAwayHalfCorners() != null ? match.getAwayHalfCorners() : "0";
            String firstHalfScore = firstHalfHome + "-" + firstHalfAway;
            cornerScoreHalf.setText(firstHalfScore);
            
            cornerDetailsRow.setVisibility(View.VISIBLE);
        } else if (cornerDetailsRow != null) {
            cornerDetailsRow.setVisibility(View.GONE);
        }
        
        // Corner distribution stats (35-45, 80-90)
        bindRangeRow(rowView, corners35_45_row, R.id.corners35_45_total, match.getCorners35_45(), showCorners35_45);
        bindRangeRow(rowView, corners80_90_row, R.id.corners80_90_total, match.getCorners80_90(), showCorners80_90);
        
        // Attacks and shots (full time and half time)
        bindDualRangeRow(rowView, attacksDangerousRow, R.id.attacksTotal, R.id.attacksHalf, match.getAttacks(), match.getAttacksHalf(), showAttacks);
        bindDualRangeRow(rowView, dangerousAttacksRow, R.id.dangerousAttacksTotal, R.id.dangerousAttacksHalf, match.getDangerousAttacks(), match.getDangerousAttacksHalf(), showDangerousAttacks);
        bindDualRangeRow(rowView, shotsOnTargetRow, R.id.shotsOnTargetTotal, R.id.shotsOnTargetHalf, match.getShotsOnTarget(), match.getShotsOnTargetHalf(), showShotsOnTarget);
        bindDualRangeRow(rowView, shotsOffTargetRow, R.id.shotsOffTargetTotal, R.id.shotsOffTargetHalf, match.getShotsOffTarget(), match.getShotsOffTargetHalf(), showShotsOffTarget);
        
        // Derived stats (Total Shots = OffTarget + OnTarget)
        if (showTotalShots && totalShotsRow != null) {
            TextView tvTotalShots = rowView.findViewById(R.id.totalShotsTotal);
            TextView tvTotalShotsHalf = rowView.findViewById(R.id.totalShotsHalf);
            
            JSONArray onTarget = match.getShotsOnTarget();
            JSONArray offTarget = match.getShotsOffTarget();
            JSONArray onTargetHalf = match.getShotsOnTargetHalf();
            JSONArray offTargetHalf = match.getShotsOffTargetHalf();
            
            if (onTarget != null && offTarget != null && onTarget.length() >= 2 && offTarget.length() >= 2) {
                try {
                    // Total shots add on-target and off-target shots per side: on [4,2] and off
                    // [6,3] give "10-5". Non-numeric entries throw, and the catch below hides the
                    // row.
                    int home = Integer.parseInt(onTarget.optString(0, "0")) + Integer.parseInt(offTarget.optString(0, "0"));
                    int away = Integer.parseInt(onTarget.optString(1, "0")) + Integer.parseInt(offTarget.optString(1, "0"));
                    tvTotalShots.setText(home + "-" + away);
                    
                    if (onTargetHalf != null && offTargetHalf != null && onTargetHalf.length() >= 2 && offTargetHalf.length() >= 2) {
                        int homeHalf = Integer.parseInt(onTargetHalf.optString(0, "0")) + Integer.parseInt(offTargetHalf.optString(0, "0"));
                        int awayHalf = Integer.parseInt(onTargetHalf.optString(1, "0")) + Integer.parseInt(offTargetHalf.optString(1, "0"));
                        tvTotalShotsHalf.setText(homeHalf + "-" + awayHalf);
                    } else {
                        // With no usable half-time pairs, the full-time total is still shown, next
                        // to "0-0".
                        tvTotalShotsHalf.setText("0-0");
                    }
                    totalShotsRow.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    totalShotsRow.setVisibility(View.GONE);
                }
            } else {
                totalShotsRow.setVisibility(View.GONE);
            }
        } else if (totalShotsRow != null) {
            totalShotsRow.setVisibility(View.GONE);
        }
        
        // Set click effect using ripple
        RippleDrawable rippleDrawable = new RippleDrawable(
            ColorStateList.valueOf(0x1A000000), // Black with 10% opacity
            new ColorDrawable(0xFFFFFFFF),      // White background for ripple shape
            null
        );
        // Touch feedback is drawn over a plain white background.
        rowView.setBackground(rippleDrawable);
        
        // A tap on the row goes to an OnClickDispatcher that holds this fragment, 8 and the past
        // match.
        rowView.setOnClickListener(new OnClickDispatcher(this, 8, match));
        
        return rowView;
    }

    /**
     * Rounds value times the screen density, so 4 dp at density 2.75 gives 11 px. Without a
     * context, the value is returned unchanged as pixels.
     */
    public final int dp(int value) {
        if (getContext() == null) {
            return value;
        }
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }
    
    /**
     * Count text (integer only)
     * @param count Count to display
     */
    @NonNull
    public final String formatCountText(int count) {
        // Zero gives an empty string, so a zero count in the summaries and labels shows no text at
        // all.
        if (count == 0) return "";
        return getString(R.string.format_count_items, count);
    }
    
    /**
     * False under any other host and when not attached, since instanceof is false for null.
     */
    public final boolean isDetailVisible() {
        return (getActivity() instanceof MatchDetailActivity) 
               && ((MatchDetailActivity) getActivity()).detailShown;
    }

    /**
     * Fills the summary section from the first count recent matches of each team, then rebuilds
     * the head-to-head list and schedules the two delayed tasks. A missing match or history hides
     * the corner section, leaves dataLoaded false and returns before any other view is touched.
     * statsHolder must be set.
     */
    public final void loadMatchData(int count) {
        Match match = MultiTypeHolder.getInstance().getMatch(matchId);
        if (match == null) {
            Log.w("corner_debug", "loadMatchData: match is null - hiding all containers");
            if (statsHolder.cornerSection != null) {
                statsHolder.cornerSection.setVisibility(View.GONE);
            }
            dataLoaded = false;
            return;
        }
        match.getId();
        match.getHome();
        match.getHome_id();
        match.getAway();
        match.getAway_id();
        // This history comes from the Match, not from the matchHistory field that the home and
        // away renderers read.
        MatchHistory history = match.getMatchHistory();
        if (history == null) {
            Log.w("corner_debug", "loadMatchData: match history is null - hiding all containers");
            if (statsHolder.cornerSection != null) {
                statsHolder.cornerSection.setVisibility(View.GONE);
            }
            dataLoaded = false;
            return;
        }
        // Marked as loaded before any view work, so onResume will not load again even if the
        // summary views below are still unbound.
        dataLoaded = true;
        String.format("loadMatchData: Requested=%d\u573a, Available: Home=%d\u573a, Away=%d\u573a, Mode=%s",
                count, history.getHomeRecentMatches().size(),
                history.getAwayRecentMatches().size(), statsHolder.leftSelected ? "Current Odds" : "Historical Odds");
        String goalLine = match.getGoal_line();
        String cornerLine = match.getCorner_line();
        // A goal or corner line counts as present unless it is null, blank or the literal "[]".
        boolean hasGoalLine = goalLine != null && !goalLine.trim().isEmpty() && !goalLine.equals("[]")
                && !goalLine.equals("");
        boolean hasCornerLine = cornerLine != null && !cornerLine.trim().isEmpty() && !cornerLine.equals("[]")
                && !cornerLine.equals("");
        if (!hasGoalLine) {
            Log.w("corner_debug", "loadMatchData: Current match has no goal line - hiding goal stats");
        }
        if (!hasCornerLine) {
            Log.w("corner_debug", "loadMatchData: Current match has no corner line - hiding corner stats");
        }
        // The stats container is shown as soon as a history exists, whether or not the lines are
        // present.
        if (statsHolder.statsContainer != null) {
            statsHolder.statsContainer.setVisibility(View.VISIBLE);
        }
        boolean expanded = statsHolder.expanded;
        if (statsHolder.cornerHeader != null) {
            // The corner header depends only on the line; the corner section and its bucket
            // section also need statsHolder.expanded.
            statsHolder.cornerHeader.setVisibility(hasCornerLine ? View.VISIBLE : View.GONE);
        }
        if (statsHolder.cornerSection != null) {
            statsHolder.cornerSection.setVisibility(hasCornerLine && expanded ? View.VISIBLE : View.GONE);
        }
        if (statsHolder.cornerBucketSection != null) {
            statsHolder.cornerBucketSection.setVisibility(hasCornerLine && expanded ? View.VISIBLE : View.GONE);
        }
        // leftSelected selects current odds. The goal line string is then averaged for display
        // through parseAverage, so "2,2.5" shows "2.25". With historical odds, no primary text is
        // passed.
        if (statsHolder.leftSelected) {
            String averageGoalLine = parseAverage(goalLine);
            statsHolder.updatePrimaryTexts(averageGoalLine, true);
            statsHolder.updateCornerTexts(cornerLine, true);
        } else {
            statsHolder.updatePrimaryTexts(null, false);
            statsHolder.updateCornerTexts(cornerLine, false);
        }
        boolean useCurrentOdds = statsHolder.leftSelected;
        RecentStatsData data = new RecentStatsData();
        String homeId = match.getHome_id();
        String awayId = match.getAway_id();
        match.getHome();
        match.getAway();
        Double currentCornerLine;
        Double currentGoalLine;
        // With current odds, both current lines are parsed and passed to calculateTeamStats, where
        // null means the current match gave no usable line. With historical odds, both are null
        // from the start.
        if (useCurrentOdds) {
            currentGoalLine = MatchStatsUtil.parseHandicap(match.getGoal_line());
            currentCornerLine = MatchStatsUtil.parseHandicap(match.getCorner_line());
            if (currentGoalLine == null) {
                Log.w("corner_debug",
                        "calculateRecentStats: WARNING - Current goal line is NULL, will fall back to historical odds for goals");
            }
            if (currentCornerLine == null) {
                Log.w("corner_debug",
                        "calculateRecentStats: WARNING - Current corner line is NULL, will fall back to historical odds for corners");
            }
        } else {
            currentGoalLine = null;
            currentCornerLine = null;
        }
        match.getHome();
        match.getAway();
        // Each team's stats are built from its own recent list, id and name, the requested count,
        // the odds mode and the two current lines.
        data.setHomeStats(MatchStatsUtil.calculateTeamStats(history.getHomeRecentMatches(), homeId, match.getHome(), count, useCurrentOdds, currentGoalLine, currentCornerLine));
        data.setAwayStats(MatchStatsUtil.calculateTeamStats(history.getAwayRecentMatches(), awayId, match.getAway(), count, useCurrentOdds, currentGoalLine, currentCornerLine));
        RecentStatsData.TeamStats homeStats = data.getHomeStats();
        RecentStatsData.TeamStats awayStats = data.getAwayStats();
        String.format("",
                homeStats.getTotalMatches(), homeStats.getWins(), homeStats.getDraws(), homeStats.getLosses(),
                awayStats.getTotalMatches(), awayStats.getWins(), awayStats.getDraws(), awayStats.getLosses());
        // The two win texts gate every summary update below. If either is missing, all of them are
        // skipped and only a warning is logged.
        if (homeWinsText != null && awayWinsText != null) {
            RecentStatsData.TeamStats homeTeamStats = data.getHomeStats();
            RecentStatsData.TeamStats awayTeamStats = data.getAwayStats();
            String.format("updateRecentStatsUI: Home Stats - W=%d D=%d L=%d, GoalO=%d GoalP=%d GoalU=%d, CornerO=%d CornerP=%d CornerU=%d",
                    homeTeamStats.getWins(), homeTeamStats.getDraws(), homeTeamStats.getLosses(),
                    homeTeamStats.getGoalOvers(), homeTeamStats.getGoalPushes(), homeTeamStats.getGoalUnders(),
                    homeTeamStats.getCornerOvers(), homeTeamStats.getCornerPushes(), homeTeamStats.getCornerUnders());
            String.format("updateRecentStatsUI: Away Stats - W=%d D=%d L=%d, GoalO=%d GoalP=%d GoalU=%d, CornerO=%d CornerP=%d CornerU=%d",
                    awayTeamStats.getWins(), awayTeamStats.getDraws(), awayTeamStats.getLosses(),
                    awayTeamStats.getGoalOvers(), awayTeamStats.getGoalPushes(), awayTeamStats.getGoalUnders(),
                    awayTeamStats.getCornerOvers(), awayTeamStats.getCornerPushes(), awayTeamStats.getCornerUnders());
            String.format("updateWinDrawLossUI: Home(W=%d D=%d L=%d) Away(W=%d D=%d L=%d)",
                    homeTeamStats.getWins(), homeTeamStats.getDraws(), homeTeamStats.getLosses(),
                    awayTeamStats.getWins(), awayTeamStats.getDraws(), awayTeamStats.getLosses());

            // Win / draw / loss
            if (homeWinsText != null) {
                // A count above zero gets its outcome colour; zero gets grey and, through
                // formatCountText, no text.
                homeWinsText.setText(formatCountText(homeTeamStats.getWins()));
                homeWinsText.setTextColor(homeTeamStats.getWins() > 0 ? getContext().getColor(R.color.success) : 0xFF999999);
            }
            if (homeDrawsText != null) {
                homeDrawsText.setText(formatCountText(homeTeamStats.getDraws()));
                homeDrawsText.setTextColor(homeTeamStats.getDraws() > 0 ? 0xFFF59E0B : 0xFF999999);
            }
            if (homeLossesText != null) {
                homeLossesText.setText(formatCountText(homeTeamStats.getLosses()));
                homeLossesText.setTextColor(homeTeamStats.getLosses() > 0 ? getContext().getColor(R.color.danger) : 0xFF999999);
            }
            if (homeOutcomeBar != null) {
                // The outcome bar uses the same three counts, with the success colour, the neutral
                // colour resource and the danger colour.
                updateOutcomeBar(homeOutcomeBar, homeTeamStats.getWins(), homeTeamStats.getDraws(), homeTeamStats.getLosses(),
                        getContext().getColor(R.color.success), getContext().getColor(2131100553), getContext().getColor(R.color.danger));
            }
            if (awayWinsText != null) {
                awayWinsText.setText(formatCountText(awayTeamStats.getWins()));
                awayWinsText.setTextColor(awayTeamStats.getWins() > 0 ? getContext().getColor(R.color.success) : 0xFF999999);
            }
            if (awayDrawsText != null) {
                awayDrawsText.setText(formatCountText(awayTeamStats.getDraws()));
                awayDrawsText.setTextColor(awayTeamStats.getDraws() > 0 ? 0xFFF59E0B : 0xFF999999);
            }
            if (awayLossesText != null) {
                awayLossesText.setText(formatCountText(awayTeamStats.getLosses()));
                awayLossesText.setTextColor(awayTeamStats.getLosses() > 0 ? getContext().getColor(R.color.danger) : 0xFF999999);
            }
            if (awayOutcomeBar != null) {
                updateOutcomeBar(awayOutcomeBar, awayTeamStats.getWins(), awayTeamStats.getDraws(), awayTeamStats.getLosses(),
                        getContext().getColor(R.color.success), getContext().getColor(2131100553), getContext().getColor(R.color.danger));
            }

            // Goal over / push / under
            StatsBasicHolder goalHolder = statsHolder;
            // The goal and corner blocks are stored on the holder and resolve colours through its
            // fragment with requireContext, which throws when the fragment is detached.
            StatsBasicFragment goalFragment = goalHolder.fragment;
            if (goalHolder.homeGoalOvers != null) {
                goalHolder.homeGoalOvers.setText(goalFragment.formatCountText(homeTeamStats.getGoalOvers()));
                goalHolder.homeGoalOvers.setTextColor(homeTeamStats.getGoalOvers() > 0 ? goalFragment.requireContext().getColor(R.color.success) : 0xFF999999);
            }
            if (goalHolder.homeGoalPushes != null) {
                goalHolder.homeGoalPushes.setText(goalFragment.formatCountText(homeTeamStats.getGoalPushes()));
                goalHolder.homeGoalPushes.setTextColor(homeTeamStats.getGoalPushes() > 0 ? 0xFFF59E0B : 0xFF999999);
            }
            if (goalHolder.homeGoalUnders != null) {
                goalHolder.homeGoalUnders.setText(goalFragment.formatCountText(homeTeamStats.getGoalUnders()));
                goalHolder.homeGoalUnders.setTextColor(homeTeamStats.getGoalUnders() > 0 ? goalFragment.requireContext().getColor(R.color.danger) : 0xFF999999);
            }
            if (goalHolder.homeGoalTrendBar != null) {
                goalFragment.updateOutcomeBar(goalHolder.homeGoalTrendBar, homeTeamStats.getGoalOvers(), homeTeamStats.getGoalPushes(), homeTeamStats.getGoalUnders(),
                        goalFragment.requireContext().getColor(R.color.success), goalFragment.requireContext().getColor(2131100553), goalFragment.requireContext().getColor(R.color.danger));
            }
            if (goalHolder.awayGoalOvers != null) {
                goalHolder.awayGoalOvers.setText(goalFragment.formatCountText(awayTeamStats.getGoalOvers()));
                goalHolder.awayGoalOvers.setTextColor(awayTeamStats.getGoalOvers() > 0 ? goalFragment.requireContext().getColor(R.color.success) : 0xFF999999);
            }
            if (goalHolder.awayGoalPushes != null) {
                goalHolder.awayGoalPushes.setText(goalFragment.formatCountText(awayTeamStats.getGoalPushes()));
                goalHolder.awayGoalPushes.setTextColor(awayTeamStats.getGoalPushes() > 0 ? 0xFFF59E0B : 0xFF999999);
            }
            if (goalHolder.awayGoalUnders != null) {
                goalHolder.awayGoalUnders.setText(goalFragment.formatCountText(awayTeamStats.getGoalUnders()));
                goalHolder.awayGoalUnders.setTextColor(awayTeamStats.getGoalUnders() > 0 ? goalFragment.requireContext().getColor(R.color.danger) : 0xFF999999);
            }
            if (goalHolder.awayGoalTrendBar != null) {
                goalFragment.updateOutcomeBar(goalHolder.awayGoalTrendBar, awayTeamStats.getGoalOvers(), awayTeamStats.getGoalPushes(), awayTeamStats.getGoalUnders(),
                        goalFragment.requireContext().getColor(R.color.success), goalFragment.requireContext().getColor(2131100553), goalFragment.requireContext().getColor(R.color.danger));
            }

            // Corner over / push / under
            StatsBasicHolder cornerHolder = statsHolder;
            StatsBasicFragment cornerFragment = cornerHolder.fragment;
            if (cornerHolder.homeCornerOvers != null) {
                cornerHolder.homeCornerOvers.setText(cornerFragment.formatCountText(homeTeamStats.getCornerOvers()));
                cornerHolder.homeCornerOvers.setTextColor(homeTeamStats.getCornerOvers() > 0 ? cornerFragment.requireContext().getColor(R.color.success) : 0xFF999999);
            }
            if (cornerHolder.homeCornerPushes != null) {
                cornerHolder.homeCornerPushes.setText(cornerFragment.formatCountText(homeTeamStats.getCornerPushes()));
                cornerHolder.homeCornerPushes.setTextColor(homeTeamStats.getCornerPushes() > 0 ? 0xFFF59E0B : 0xFF999999);
            }
            if (cornerHolder.homeCornerUnders != null) {
                cornerHolder.homeCornerUnders.setText(cornerFragment.formatCountText(homeTeamStats.getCornerUnders()));
                cornerHolder.homeCornerUnders.setTextColor(homeTeamStats.getCornerUnders() > 0 ? cornerFragment.requireContext().getColor(R.color.danger) : 0xFF999999);
            }
            if (cornerHolder.homeCornerTrendBar != null) {
                cornerFragment.updateOutcomeBar(cornerHolder.homeCornerTrendBar, homeTeamStats.getCornerOvers(), homeTeamStats.getCornerPushes(), homeTeamStats.getCornerUnders(),
                        cornerFragment.requireContext().getColor(R.color.success), cornerFragment.requireContext().getColor(2131100553), cornerFragment.requireContext().getColor(R.color.danger));
            }
            if (cornerHolder.awayCornerOvers != null) {
                cornerHolder.awayCornerOvers.setText(cornerFragment.formatCountText(awayTeamStats.getCornerOvers()));
                cornerHolder.awayCornerOvers.setTextColor(awayTeamStats.getCornerOvers() > 0 ? cornerFragment.requireContext().getColor(R.color.success) : 0xFF999999);
            }
            if (cornerHolder.awayCornerPushes != null) {
                cornerHolder.awayCornerPushes.setText(cornerFragment.formatCountText(awayTeamStats.getCornerPushes()));
                cornerHolder.awayCornerPushes.setTextColor(awayTeamStats.getCornerPushes() > 0 ? 0xFFF59E0B : 0xFF999999);
            }
            if (cornerHolder.awayCornerUnders != null) {
                cornerHolder.awayCornerUnders.setText(cornerFragment.formatCountText(awayTeamStats.getCornerUnders()));
                cornerHolder.awayCornerUnders.setTextColor(awayTeamStats.getCornerUnders() > 0 ? cornerFragment.requireContext().getColor(R.color.danger) : 0xFF999999);
            }
            if (cornerHolder.awayCornerTrendBar != null) {
                cornerFragment.updateOutcomeBar(cornerHolder.awayCornerTrendBar, awayTeamStats.getCornerOvers(), awayTeamStats.getCornerPushes(), awayTeamStats.getCornerUnders(),
                        cornerFragment.requireContext().getColor(R.color.success), cornerFragment.requireContext().getColor(2131100553), cornerFragment.requireContext().getColor(R.color.danger));
            }
        } else {
            Log.w("corner_debug", "updateRecentStatsUI: Views not initialized yet (async inflation pending)");
        }
        // Line buckets are rebuilt by this call only in historical-odds mode; with current odds
        // they are left as they are.
        if (!useCurrentOdds) {
            renderLineBuckets(count);
        }
        if (factsSection != null) {
            MatchFacts facts = match.getMatchFacts();
            // The facts section is shown even when there are no facts, with an empty-state text in
            // their place.
            factsSection.setVisibility(View.VISIBLE);
            if (homeFactsList != null) {
                homeFactsList.removeAllViews();
            }
            if (awayFactsList != null) {
                awayFactsList.removeAllViews();
            }
            boolean hasHomeFacts = facts != null && facts.hasHomeFacts();
            boolean hasAwayFacts = facts != null && facts.hasAwayFacts();
            // With no facts on either side, one no-data text goes into the home list only.
            // Otherwise each side gets its facts in the order values() returns them, or its own
            // empty message.
            if (!hasHomeFacts && !hasAwayFacts) {
                addEmptyFactText(homeFactsList, getString(2131954786));
            } else {
                if (hasHomeFacts) {
                    for (String fact : facts.getHomeFacts().values()) {
                        addFactItem(homeFactsList, fact, true);
                    }
                } else {
                    addEmptyFactText(homeFactsList, getString(2131954788));
                }
                if (hasAwayFacts) {
                    for (String fact : facts.getAwayFacts().values()) {
                        addFactItem(awayFactsList, fact, false);
                    }
                } else {
                    addEmptyFactText(awayFactsList, getString(2131954787));
                }
            }
        }
        // The head-to-head list is rebuilt on every successful load, using the check boxes as they
        // are now.
        renderHeadToHeadList();
        // Tasks still queued from an earlier call are removed first, so two calls in a row leave
        // only the newest pair. The new pair, made with 0 and 1, runs after the current
        // main-thread work has finished.
        if (homeDelayedTask != null) {
            mainHandler.removeCallbacks(homeDelayedTask);
        }
        if (awayDelayedTask != null) {
            mainHandler.removeCallbacks(awayDelayedTask);
        }
        homeDelayedTask = new StatsDelayedTask(this, 0);
        awayDelayedTask = new StatsDelayedTask(this, 1);
        mainHandler.post(homeDelayedTask);
        mainHandler.post(awayDelayedTask);
    }

    /**
     * Passes the twelve current flags as arguments, keyed by their field names, and gives the
     * sheet a StatsBasicCallback made with this fragment and 0. The sheet is shown with the child
     * fragment manager under the tag "ColumnSettings".
     */
    public final void showColumnSettings() {
        H2HColumnSettingsBottomSheet sheet = new H2HColumnSettingsBottomSheet();
        Bundle args = new Bundle();
        args.putBoolean("showCards", showCards);
        args.putBoolean("showAsianHandicap", showAsianHandicap);
        args.putBoolean("showGoalOU", showGoalOU);
        args.putBoolean("showCornerHandicap", showCornerHandicap);
        args.putBoolean("showCorners", showCorners);
        args.putBoolean("showCorners35_45", showCorners35_45);
        args.putBoolean("showCorners80_90", showCorners80_90);
        args.putBoolean("showAttacks", showAttacks);
        args.putBoolean("showDangerousAttacks", showDangerousAttacks);
        args.putBoolean("showShotsOnTarget", showShotsOnTarget);
        args.putBoolean("showShotsOffTarget", showShotsOffTarget);
        args.putBoolean("showTotalShots", showTotalShots);
        sheet.setArguments(args);
        sheet.settings = new StatsBasicCallback(this, 0);
        sheet.show(getChildFragmentManager(), "ColumnSettings");
    }

    /**
     * Away version of renderHomeRecentList: same copy, filters built with 1, awayDisplayCount as
     * the cap, and the same handling of empty and missing data. Rows are built from the away
     * team's point of view, so name colours and handicap results follow the current away team.
     */
    public final void renderAwayRecentList() {
        if (awayRecentList != null && getContext() != null) {
            Match match = MultiTypeHolder.getInstance().getMatch(matchId);
            MatchHistory history = this.matchHistory;
            if (match != null && history != null) {
                List<MatchHistory.HistoricalMatch> awayRecentMatches = history.getAwayRecentMatches();
                if (awayRecentMatches != null && !awayRecentMatches.isEmpty()) {
                    List<MatchHistory.HistoricalMatch> list = new ArrayList<>(awayRecentMatches);
                    if (awaySameSideCheck != null && awaySameSideCheck.isChecked()) {
                        // The side filter is built from the match and 1, and runs before the
                        // league filter, exactly as in the home renderer.
                        list = list.stream().filter(new HomeOrAwayMatchFilter(match, 1)).collect(Collectors.toList());
                    }
                    if (awaySameLeagueCheck != null && awaySameLeagueCheck.isChecked()) {
                        int leagueId = match.getLeague_id();
                        list = list.stream().filter(new LeagueMatchFilter(leagueId, 1)).collect(Collectors.toList());
                    }
                    if (list.isEmpty()) {
                        awayRecentList.removeAllViews();
                        if (awayListContainer != null) {
                            awayListContainer.setVisibility(View.GONE);
                        }
                        if (awayEmptyView != null) {
                            awayEmptyView.setVisibility(View.VISIBLE);
                        }
                        // A count of 0 makes updateAwayLineStats return at once, leaving the
                        // earlier away figures in place.
                        updateAwayLineStats(list, 0, match);
                        return;
                    }
                    int shown = Math.min(list.size(), awayDisplayCount);
                    List<MatchHistory.HistoricalMatch> shownMatches = list.subList(0, shown);
                    awayRecentList.removeAllViews();
                    if (awayListContainer != null) {
                        awayListContainer.setVisibility(View.VISIBLE);
                    }
                    if (awayEmptyView != null) {
                        awayEmptyView.setVisibility(View.GONE);
                    }
                    for (MatchHistory.HistoricalMatch historical : shownMatches) {
                        // true makes createMatchRow judge colours and Asian outcomes for the
                        // current away team.
                        View row = createMatchRow(historical, match, true);
                        awayRecentList.addView(row);
                    }
                    updateAwayLineStats(shownMatches, shown, match);
                    return;
                }
                awayRecentList.removeAllViews();
                if (awayListContainer != null) {
                    awayListContainer.setVisibility(View.GONE);
                }
                if (awayEmptyView != null) {
                    awayEmptyView.setVisibility(View.VISIBLE);
                }
            } else {
                awayRecentList.removeAllViews();
                if (awayListContainer != null) {
                    awayListContainer.setVisibility(View.GONE);
                }
                if (awayEmptyView != null) {
                    awayEmptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // Fills the over/push/under bar rows grouped by line for both teams
    public final void renderLineBuckets(int count) {
        // Uses the history on the Match and clears all four containers. It then builds goal-line
        // buckets into the line containers and corner-line buckets into the other-line containers
        // for each team. Each bucket map is a TreeMap, so rows appear in ascending key order.
        // Needs a context, a match, a history and statsHolder.
        if (getContext() != null) {
            Match match = MultiTypeHolder.getInstance().getMatch(matchId);
            if (match != null) {
                MatchHistory history = match.getMatchHistory();
                if (history != null) {
                    if (statsHolder.homeLineBuckets != null) {
                        statsHolder.homeLineBuckets.removeAllViews();
                    }
                    if (statsHolder.awayLineBuckets != null) {
                        statsHolder.awayLineBuckets.removeAllViews();
                    }
                    if (statsHolder.homeOtherLineBuckets != null) {
                        statsHolder.homeOtherLineBuckets.removeAllViews();
                    }
                    if (statsHolder.awayOtherLineBuckets != null) {
                        statsHolder.awayOtherLineBuckets.removeAllViews();
                    }

                    StatsBasicHolder lineHolder = statsHolder;
                    // Each map is built from count and that team's own recent matches.
                    TreeMap homeBuckets = MatchStatsUtil.buildGoalLineMap(count, history.getHomeRecentMatches());
                    TreeMap awayBuckets = MatchStatsUtil.buildGoalLineMap(count, history.getAwayRecentMatches());
                    StatsBasicFragment lineFragment = lineHolder.fragment;
                    if (lineHolder.homeLineBuckets != null) {
                        lineHolder.homeLineBuckets.setVisibility(View.VISIBLE);
                        for (PercentBucket bucket : (Collection<PercentBucket>) homeBuckets.values()) {
                            // Each bucket becomes one bar row, labelled with its base odds as
                            // formatted by AlertUtils.formatTrimmed. Its hits, misses and total
                            // fields fill the row's three counts in that order.
                            lineFragment.addBarRow(lineHolder.homeLineBuckets, AlertUtils.formatTrimmed(bucket.baseOdds), bucket.hits, bucket.misses, bucket.total);
                        }
                    }
                    if (lineHolder.awayLineBuckets != null) {
                        lineHolder.awayLineBuckets.setVisibility(View.VISIBLE);
                        for (PercentBucket bucket : (Collection<PercentBucket>) awayBuckets.values()) {
                            lineFragment.addBarRow(lineHolder.awayLineBuckets, AlertUtils.formatTrimmed(bucket.baseOdds), bucket.hits, bucket.misses, bucket.total);
                        }
                    }
                    homeBuckets.size();
                    awayBuckets.size();

                    StatsBasicHolder otherHolder = statsHolder;
                    // Corner-line buckets go to the other-line containers through the same row
                    // builder and labelling.
                    TreeMap homeOtherBuckets = MatchStatsUtil.buildCornerLineMap(count, history.getHomeRecentMatches());
                    TreeMap awayOtherBuckets = MatchStatsUtil.buildCornerLineMap(count, history.getAwayRecentMatches());
                    StatsBasicFragment otherFragment = otherHolder.fragment;
                    if (otherHolder.homeOtherLineBuckets != null) {
                        otherHolder.homeOtherLineBuckets.setVisibility(View.VISIBLE);
                        for (PercentBucket bucket : (Collection<PercentBucket>) homeOtherBuckets.values()) {
                            otherFragment.addBarRow(otherHolder.homeOtherLineBuckets, AlertUtils.formatTrimmed(bucket.baseOdds), bucket.hits, bucket.misses, bucket.total);
                        }
                    }
                    if (otherHolder.awayOtherLineBuckets != null) {
                        otherHolder.awayOtherLineBuckets.setVisibility(View.VISIBLE);
                        for (PercentBucket bucket : (Collection<PercentBucket>) awayOtherBuckets.values()) {
                            otherFragment.addBarRow(otherHolder.awayOtherLineBuckets, AlertUtils.formatTrimmed(bucket.baseOdds), bucket.hits, bucket.misses, bucket.total);
                        }
                    }
                    homeOtherBuckets.size();
                    awayOtherBuckets.size();
                }
            }
        }
    }

    /**
     * Rebuilds the head-to-head rows. It clears the list, applies the column flags to three sets
     * of column views, shows up to h2hDisplayCount matches after the side and league filters built
     * with 2, puts dividers between them, and refreshes the head-to-head line stats. Unlike the
     * team lists, it hides h2hList itself when there is nothing to show.
     */
    public final void renderHeadToHeadList() {
        if (h2hList != null && getContext() != null) {
            h2hList.removeAllViews();
            if (getView() != null) {
                // The three fixed id sets are updated whenever the fragment's view exists, before
                // any match data is checked, so they change even when the match or history is
                // missing.
                applyColumnVisibility(2131365070, 2131365080, 2131365075, 2131365078, 2131365076, 2131365077, 2131365071, 2131365079,
                        2131365087, 2131365086, 2131365089);
                applyColumnVisibility(2131365262, 2131365269, 2131365264, 2131365267, 2131365265, 2131365266, 2131365263, 2131365268,
                        2131365271, 2131365270, 2131365272);
                applyColumnVisibility(2131364509, 2131364516, 2131364511, 2131364514, 2131364512, 2131364513, 2131364510, 2131364515,
                        2131364518, 2131364517, 2131364519);
            }
            Match match = MultiTypeHolder.getInstance().getMatch(matchId);
            if (match == null) {
                Log.w("corner_debug", "populateHeadToHeadMatches: match is null");
                return;
            }
            MatchHistory history = match.getMatchHistory();
            if (history == null) {
                Log.w("corner_debug", "populateHeadToHeadMatches: history is null");
                return;
            }
            List<MatchHistory.HistoricalMatch> headToHeadMatches = history.getHeadToHeadMatches();
            if (headToHeadMatches != null && !headToHeadMatches.isEmpty()) {
                // Works on a copy, so filtering never changes the history's own head-to-head list.
                List<MatchHistory.HistoricalMatch> list = new ArrayList<>(headToHeadMatches);
                if (h2hSameSideCheck != null && h2hSameSideCheck.isChecked()) {
                    list = list.stream().filter(new HomeOrAwayMatchFilter(match, 2)).collect(Collectors.toList());
                    String.format("Filter: Same home/away - %d matches remaining", list.size());
                }
                if (h2hSameLeagueCheck != null && h2hSameLeagueCheck.isChecked()) {
                    int leagueId = match.getLeague_id();
                    list = list.stream().filter(new LeagueMatchFilter(leagueId, 2)).collect(Collectors.toList());
                    String.format("Filter: Same league - %d matches remaining", list.size());
                }
                // When filtering leaves nothing, the rows were already cleared above, and the
                // list, its container and the empty view are switched accordingly.
                if (list.isEmpty()) {
                    h2hList.setVisibility(View.GONE);
                    if (h2hListContainer != null) {
                        h2hListContainer.setVisibility(View.GONE);
                    }
                    if (h2hEmptyView != null) {
                        h2hEmptyView.setVisibility(View.VISIBLE);
                    }
                    // A count of 0 makes updateH2HLineStats return at once, so the earlier
                    // head-to-head figures stay.
                    updateH2HLineStats(list, 0, match);
                    return;
                }
                // Example: 4 head-to-head games with h2hDisplayCount 10 give 4 rows; 15 games give
                // 10.
                int shown = Math.min(list.size(), h2hDisplayCount);
                String.format("populateHeadToHeadMatches: Displaying %d matches (requested=%d, available=%d)",
                        shown, h2hDisplayCount, list.size());
                h2hList.setVisibility(View.VISIBLE);
                if (h2hListContainer != null) {
                    h2hListContainer.setVisibility(View.VISIBLE);
                }
                if (h2hEmptyView != null) {
                    h2hEmptyView.setVisibility(View.GONE);
                }
                for (int i = 0; i < shown; i++) {
                    View row = createMatchRow(list.get(i), match, false);
                    h2hList.addView(row);
                    // Divider between rows
                    if (i < shown - 1) {
                        View divider = new View(getContext());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            dp(1)
                        );
                        params.leftMargin = dp(6);
                        params.rightMargin = dp(6);
                        divider.setLayoutParams(params);
                        divider.setBackgroundColor(0xFFF0F0F0);
                        h2hList.addView(divider);
                    }
                }
                // The stats use shown as the count, so they cover exactly the matches drawn as
                // rows.
                updateH2HLineStats(list, shown, match);
                return;
            }
            // No head-to-head games at all hides the list and shows the empty view without calling
            // the line stats.
            h2hList.setVisibility(View.GONE);
            if (h2hListContainer != null) {
                h2hListContainer.setVisibility(View.GONE);
            }
            if (h2hEmptyView != null) {
                h2hEmptyView.setVisibility(View.VISIBLE);
            }
            return;
        }
        // Reached only when the list view or the context is missing.
        Log.w("corner_debug", "populateHeadToHeadMatches: container or context is null");
    }
}
