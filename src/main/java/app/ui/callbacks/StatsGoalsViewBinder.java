/*
 * Binds an inflated stats layout into its host fragment. It swaps the view into the fragment's
 * root container, looks up every text field, chart, divider and container by resource id, and
 * stores them on the fragment. It then wires click and checked-change listeners and prepares the
 * charts through the fragment's static setup methods. Live mode, read from the host activity when
 * it is a MatchDetailActivity, decides whether the two saved match-count limits are capped at 10
 * and whether the section dividers show. Three content containers are hidden behind placeholders,
 * and a pending data refresh runs last, once all views are bound. A second method advances a
 * ViewPager2 by one page, and the two methods cast the shared host field to different types.
 */
package app.ui.callbacks;


import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.http.NetworkTaskManager;
import app.analytics.ViewTracker;
import app.ui.handlers.StatsGoalsClickListener;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.fragment.StatsGoalsFragment;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.flexbox.FlexboxLayout;

import listeners.CheckedChangeHandler;

/**
 * The host is untyped: bindViews casts it to StatsGoalsFragment and goToNextPage casts it to
 * NetworkTaskManager, so each method throws ClassCastException when the host is not the type it
 * expects.
 */
public final class StatsGoalsViewBinder {
    public final Object host;

    public StatsGoalsViewBinder(Object owner) {
        this.host = owner;
    }

    /**
     * Installs root as the fragment's only content and fills the fragment's view fields from it.
     * Any findViewById may return null when the layout lacks that id, so the fields used below are
     * null-checked before they are touched.
     */
    public final void bindViews(View root) {
        StatsGoalsFragment fragment = (StatsGoalsFragment) this.host;
        // Detached fragments are skipped with a warning, leaving the old views and the
        // viewsInitialized flag untouched; passing this check is also what lets the later
        // requireContext call on the time title find a context.
        if (!fragment.isAdded()) {
            Log.w("StatsGoalsFragment", "StatsGoalsFragment: Fragment not attached");
            return;
        }
        // Whatever rootLayout held before is dropped, so repeated binding never stacks layouts.
        fragment.rootLayout.removeAllViews();
        // addView throws IllegalStateException if root already has a parent, so the caller must
        // pass a detached view.
        fragment.rootLayout.addView(root);
        // The flag is set before any lookup, so it stays true even if some of the ids below are
        // missing from root.
        fragment.viewsInitialized = true;
        // The header team names are kept on the fragment because the time-distribution section
        // copies their text further down.
        fragment.homeTeamName = (TextView) root.findViewById(2131365290);
        fragment.awayTeamName = (TextView) root.findViewById(2131364537);
        fragment.homeMatchCountLabel = (TextView) root.findViewById(2131365579);
        fragment.awayMatchCountLabel = (TextView) root.findViewById(2131365523);
        // Six rows of threshold fields follow, each with a home, away and combined view, bound in
        // ascending order.
        fragment.goalsOver05Home = (TextView) root.findViewById(2131365580);
        fragment.goalsOver05Away = (TextView) root.findViewById(2131365524);
        fragment.goalsOver05Combined = (TextView) root.findViewById(2131365517);
        fragment.goalsOver15Home = (TextView) root.findViewById(2131365581);
        fragment.goalsOver15Away = (TextView) root.findViewById(2131365525);
        fragment.goalsOver15Combined = (TextView) root.findViewById(2131365518);
        fragment.goalsOver25Home = (TextView) root.findViewById(2131365582);
        fragment.goalsOver25Away = (TextView) root.findViewById(2131365526);
        fragment.goalsOver25Combined = (TextView) root.findViewById(2131365519);
        fragment.goalsOver35Home = (TextView) root.findViewById(2131365583);
        fragment.goalsOver35Away = (TextView) root.findViewById(2131365527);
        fragment.goalsOver35Combined = (TextView) root.findViewById(2131365520);
        fragment.goalsOver45Home = (TextView) root.findViewById(2131365584);
        fragment.goalsOver45Away = (TextView) root.findViewById(2131365528);
        fragment.goalsOver45Combined = (TextView) root.findViewById(2131365521);
        fragment.goalsOver55Home = (TextView) root.findViewById(2131365585);
        fragment.goalsOver55Away = (TextView) root.findViewById(2131365529);
        fragment.goalsOver55Combined = (TextView) root.findViewById(2131365522);
        fragment.matchLimitLabel = (TextView) root.findViewById(2131365022);
        // Both the label and a context are required; otherwise recentMatchLimit keeps whatever
        // value it already had.
        if (fragment.matchLimitLabel != null && fragment.getContext() != null) {
            // The saved preference wins, with 20 used when none is stored; mode 0 is
            // Context.MODE_PRIVATE.
            fragment.recentMatchLimit = fragment.requireContext().getSharedPreferences("UserConfig", 0).getInt("goals_stats_default_match_count", 20);
            // Capping applies unless the activity is a MatchDetailActivity in live mode, so any
            // other activity, or none at all, is capped.
            boolean capMatchCount = fragment.getActivity() instanceof MatchDetailActivity ? !((MatchDetailActivity) fragment.getActivity()).isLiveMode : true;
            // Example: a stored 20 outside live mode becomes 10, the same 20 in live mode stays
            // 20, and a stored 7 is kept either way.
            if (capMatchCount && fragment.recentMatchLimit > 10) {
                fragment.recentMatchLimit = 10;
            }
            // The label shows the effective limit through a formatted string resource, and tapping
            // it goes to StatsGoalsClickListener with code 5.
            fragment.matchLimitLabel.setText(fragment.getString(2131954758, fragment.recentMatchLimit));
            fragment.matchLimitLabel.setOnClickListener(new StatsGoalsClickListener(fragment, 5));
        }
        // Sixteen blocks of eight text fields follow, eight blocks for the home side and then
        // eight for the away side. Each block binds the same roles in the same order: Matches,
        // AvgFor, AvgAgainst, AvgTotal, CountOne, CountTwo, CountThree and Percent.
        fragment.homeRecordMatches = (TextView) root.findViewById(2131365221);
        fragment.homeRecordAvgFor = (TextView) root.findViewById(2131365217);
        fragment.homeRecordAvgAgainst = (TextView) root.findViewById(2131365222);
        fragment.homeRecordAvgTotal = (TextView) root.findViewById(2131365218);
        fragment.homeRecordCountOne = (TextView) root.findViewById(2131365224);
        fragment.homeRecordCountTwo = (TextView) root.findViewById(2131365219);
        fragment.homeRecordCountThree = (TextView) root.findViewById(2131365220);
        fragment.homeRecordPercent = (TextView) root.findViewById(2131365223);
        fragment.homeWinRecordMatches = (TextView) root.findViewById(2131365205);
        fragment.homeWinRecordAvgFor = (TextView) root.findViewById(2131365201);
        fragment.homeWinRecordAvgAgainst = (TextView) root.findViewById(2131365206);
        fragment.homeWinRecordAvgTotal = (TextView) root.findViewById(2131365202);
        fragment.homeWinRecordCountOne = (TextView) root.findViewById(2131365208);
        fragment.homeWinRecordCountTwo = (TextView) root.findViewById(2131365203);
        fragment.homeWinRecordCountThree = (TextView) root.findViewById(2131365204);
        fragment.homeWinRecordPercent = (TextView) root.findViewById(2131365207);
        fragment.homeLossRecordMatches = (TextView) root.findViewById(2131365197);
        fragment.homeLossRecordAvgFor = (TextView) root.findViewById(2131365193);
        fragment.homeLossRecordAvgAgainst = (TextView) root.findViewById(2131365198);
        fragment.homeLossRecordAvgTotal = (TextView) root.findViewById(2131365194);
        fragment.homeLossRecordCountOne = (TextView) root.findViewById(2131365200);
        fragment.homeLossRecordCountTwo = (TextView) root.findViewById(2131365195);
        fragment.homeLossRecordCountThree = (TextView) root.findViewById(2131365196);
        fragment.homeLossRecordPercent = (TextView) root.findViewById(2131365199);
        fragment.homeLast6RecordMatches = (TextView) root.findViewById(2131365213);
        fragment.homeLast6RecordAvgFor = (TextView) root.findViewById(2131365209);
        fragment.homeLast6RecordAvgAgainst = (TextView) root.findViewById(2131365214);
        fragment.homeLast6RecordAvgTotal = (TextView) root.findViewById(2131365210);
        fragment.homeLast6RecordCountOne = (TextView) root.findViewById(2131365216);
        fragment.homeLast6RecordCountTwo = (TextView) root.findViewById(2131365211);
        fragment.homeLast6RecordCountThree = (TextView) root.findViewById(2131365212);
        fragment.homeLast6RecordPercent = (TextView) root.findViewById(2131365215);
        fragment.homeGoalsMatches = (TextView) root.findViewById(2131365258);
        fragment.homeGoalsAvgFor = (TextView) root.findViewById(2131365254);
        fragment.homeGoalsAvgAgainst = (TextView) root.findViewById(2131365259);
        fragment.homeGoalsAvgTotal = (TextView) root.findViewById(2131365255);
        fragment.homeGoalsCountOne = (TextView) root.findViewById(2131365261);
        fragment.homeGoalsCountTwo = (TextView) root.findViewById(2131365256);
        fragment.homeGoalsCountThree = (TextView) root.findViewById(2131365257);
        fragment.homeGoalsPercent = (TextView) root.findViewById(2131365260);
        fragment.homeWinGoalsMatches = (TextView) root.findViewById(2131365242);
        fragment.homeWinGoalsAvgFor = (TextView) root.findViewById(2131365238);
        fragment.homeWinGoalsAvgAgainst = (TextView) root.findViewById(2131365243);
        fragment.homeWinGoalsAvgTotal = (TextView) root.findViewById(2131365239);
        fragment.homeWinGoalsCountOne = (TextView) root.findViewById(2131365245);
        fragment.homeWinGoalsCountTwo = (TextView) root.findViewById(2131365240);
        fragment.homeWinGoalsCountThree = (TextView) root.findViewById(2131365241);
        fragment.homeWinGoalsPercent = (TextView) root.findViewById(2131365244);
        fragment.homeLossGoalsMatches = (TextView) root.findViewById(2131365234);
        fragment.homeLossGoalsAvgFor = (TextView) root.findViewById(2131365230);
        fragment.homeLossGoalsAvgAgainst = (TextView) root.findViewById(2131365235);
        fragment.homeLossGoalsAvgTotal = (TextView) root.findViewById(2131365231);
        fragment.homeLossGoalsCountOne = (TextView) root.findViewById(2131365237);
        fragment.homeLossGoalsCountTwo = (TextView) root.findViewById(2131365232);
        fragment.homeLossGoalsCountThree = (TextView) root.findViewById(2131365233);
        fragment.homeLossGoalsPercent = (TextView) root.findViewById(2131365236);
        fragment.homeLast6GoalsMatches = (TextView) root.findViewById(2131365250);
        fragment.homeLast6GoalsAvgFor = (TextView) root.findViewById(2131365246);
        fragment.homeLast6GoalsAvgAgainst = (TextView) root.findViewById(2131365251);
        fragment.homeLast6GoalsAvgTotal = (TextView) root.findViewById(2131365247);
        fragment.homeLast6GoalsCountOne = (TextView) root.findViewById(2131365253);
        fragment.homeLast6GoalsCountTwo = (TextView) root.findViewById(2131365248);
        fragment.homeLast6GoalsCountThree = (TextView) root.findViewById(2131365249);
        fragment.homeLast6GoalsPercent = (TextView) root.findViewById(2131365252);
        // The away blocks repeat the home order one for one, so a change to one side's layout ids
        // needs the matching change here.
        fragment.awayRecordMatches = (TextView) root.findViewById(2131364468);
        fragment.awayRecordAvgFor = (TextView) root.findViewById(2131364464);
        fragment.awayRecordAvgAgainst = (TextView) root.findViewById(2131364469);
        fragment.awayRecordAvgTotal = (TextView) root.findViewById(2131364465);
        fragment.awayRecordCountOne = (TextView) root.findViewById(2131364471);
        fragment.awayRecordCountTwo = (TextView) root.findViewById(2131364466);
        fragment.awayRecordCountThree = (TextView) root.findViewById(2131364467);
        fragment.awayRecordPercent = (TextView) root.findViewById(2131364470);
        fragment.awayWinRecordMatches = (TextView) root.findViewById(2131364452);
        fragment.awayWinRecordAvgFor = (TextView) root.findViewById(2131364448);
        fragment.awayWinRecordAvgAgainst = (TextView) root.findViewById(2131364453);
        fragment.awayWinRecordAvgTotal = (TextView) root.findViewById(2131364449);
        fragment.awayWinRecordCountOne = (TextView) root.findViewById(2131364455);
        fragment.awayWinRecordCountTwo = (TextView) root.findViewById(2131364450);
        fragment.awayWinRecordCountThree = (TextView) root.findViewById(2131364451);
        fragment.awayWinRecordPercent = (TextView) root.findViewById(2131364454);
        fragment.awayLossRecordMatches = (TextView) root.findViewById(2131364444);
        fragment.awayLossRecordAvgFor = (TextView) root.findViewById(2131364440);
        fragment.awayLossRecordAvgAgainst = (TextView) root.findViewById(2131364445);
        fragment.awayLossRecordAvgTotal = (TextView) root.findViewById(2131364441);
        fragment.awayLossRecordCountOne = (TextView) root.findViewById(2131364447);
        fragment.awayLossRecordCountTwo = (TextView) root.findViewById(2131364442);
        fragment.awayLossRecordCountThree = (TextView) root.findViewById(2131364443);
        fragment.awayLossRecordPercent = (TextView) root.findViewById(2131364446);
        fragment.awayLast6RecordMatches = (TextView) root.findViewById(2131364460);
        fragment.awayLast6RecordAvgFor = (TextView) root.findViewById(2131364456);
        fragment.awayLast6RecordAvgAgainst = (TextView) root.findViewById(2131364461);
        fragment.awayLast6RecordAvgTotal = (TextView) root.findViewById(2131364457);
        fragment.awayLast6RecordCountOne = (TextView) root.findViewById(2131364463);
        fragment.awayLast6RecordCountTwo = (TextView) root.findViewById(2131364458);
        fragment.awayLast6RecordCountThree = (TextView) root.findViewById(2131364459);
        fragment.awayLast6RecordPercent = (TextView) root.findViewById(2131364462);
        fragment.awayGoalsMatches = (TextView) root.findViewById(2131364505);
        fragment.awayGoalsAvgFor = (TextView) root.findViewById(2131364501);
        fragment.awayGoalsAvgAgainst = (TextView) root.findViewById(2131364506);
        fragment.awayGoalsAvgTotal = (TextView) root.findViewById(2131364502);
        fragment.awayGoalsCountOne = (TextView) root.findViewById(2131364508);
        fragment.awayGoalsCountTwo = (TextView) root.findViewById(2131364503);
        fragment.awayGoalsCountThree = (TextView) root.findViewById(2131364504);
        fragment.awayGoalsPercent = (TextView) root.findViewById(2131364507);
        fragment.awayWinGoalsMatches = (TextView) root.findViewById(2131364489);
        fragment.awayWinGoalsAvgFor = (TextView) root.findViewById(2131364485);
        fragment.awayWinGoalsAvgAgainst = (TextView) root.findViewById(2131364490);
        fragment.awayWinGoalsAvgTotal = (TextView) root.findViewById(2131364486);
        fragment.awayWinGoalsCountOne = (TextView) root.findViewById(2131364492);
        fragment.awayWinGoalsCountTwo = (TextView) root.findViewById(2131364487);
        fragment.awayWinGoalsCountThree = (TextView) root.findViewById(2131364488);
        fragment.awayWinGoalsPercent = (TextView) root.findViewById(2131364491);
        fragment.awayLossGoalsMatches = (TextView) root.findViewById(2131364481);
        fragment.awayLossGoalsAvgFor = (TextView) root.findViewById(2131364477);
        fragment.awayLossGoalsAvgAgainst = (TextView) root.findViewById(2131364482);
        fragment.awayLossGoalsAvgTotal = (TextView) root.findViewById(2131364478);
        fragment.awayLossGoalsCountOne = (TextView) root.findViewById(2131364484);
        fragment.awayLossGoalsCountTwo = (TextView) root.findViewById(2131364479);
        fragment.awayLossGoalsCountThree = (TextView) root.findViewById(2131364480);
        fragment.awayLossGoalsPercent = (TextView) root.findViewById(2131364483);
        fragment.awayLast6GoalsMatches = (TextView) root.findViewById(2131364497);
        fragment.awayLast6GoalsAvgFor = (TextView) root.findViewById(2131364493);
        fragment.awayLast6GoalsAvgAgainst = (TextView) root.findViewById(2131364498);
        fragment.awayLast6GoalsAvgTotal = (TextView) root.findViewById(2131364494);
        fragment.awayLast6GoalsCountOne = (TextView) root.findViewById(2131364500);
        fragment.awayLast6GoalsCountTwo = (TextView) root.findViewById(2131364495);
        fragment.awayLast6GoalsCountThree = (TextView) root.findViewById(2131364496);
        fragment.awayLast6GoalsPercent = (TextView) root.findViewById(2131364499);
        // The compare button is looked up only to wire it; no reference to it is kept on the
        // fragment.
        View compareButton = (ImageView) root.findViewById(2131362963);
        if (compareButton != null) {
            compareButton.setOnClickListener(new StatsGoalsClickListener(fragment, 1));
        }
        // Six goal charts, home then away, are stored here and configured further down once every
        // lookup is done.
        fragment.leagueChipContainer = (FlexboxLayout) root.findViewById(2131362763);
        fragment.homeGoalsChart = (BarChart) root.findViewById(2131362417);
        fragment.homeVenueGoalsChart = (BarChart) root.findViewById(2131362420);
        fragment.homeSplitGoalsChart = (BarChart) root.findViewById(2131362423);
        fragment.awayGoalsChart = (BarChart) root.findViewById(2131362403);
        fragment.awayVenueGoalsChart = (BarChart) root.findViewById(2131362406);
        fragment.awaySplitGoalsChart = (BarChart) root.findViewById(2131362409);
        fragment.sectionDividerOne = root.findViewById(2131363636);
        fragment.sectionDividerTwo = root.findViewById(2131363638);
        fragment.sectionDividerThree = root.findViewById(2131363637);
        LinearLayout homeRecentHostingContainer = (LinearLayout) root.findViewById(2131362522);
        LinearLayout awayRecentHostingContainer = (LinearLayout) root.findViewById(2131362524);
        LinearLayout goalsTitleContainer = (LinearLayout) root.findViewById(2131362523);
        // Live mode stays false for any activity that is not a MatchDetailActivity, including when
        // getActivity returns null.
        boolean isLiveMode = false;
        if (fragment.getActivity() instanceof MatchDetailActivity) {
            isLiveMode = ((MatchDetailActivity) fragment.getActivity()).isLiveMode;
        }
        // 8 and 0 are View.GONE and View.VISIBLE, so the dividers vanish in live mode and show
        // otherwise.
        int visibility = isLiveMode ? 8 : 0;
        View[] dividers = new View[]{fragment.sectionDividerOne, fragment.sectionDividerTwo, fragment.sectionDividerThree};
        int index = 0;
        // Missing dividers are skipped. Each divider that exists gets the visibility and a click
        // listener with code 0 in both modes, and a view-tracking registration under stats_goals
        // only outside live mode.
        while (index < 3) {
            View divider = dividers[index];
            if (divider != null) {
                dividers[index].setVisibility(visibility);
                if (!isLiveMode) {
                    ViewTracker.trackView(dividers[index], "stats_goals", fragment);
                }
                dividers[index].setOnClickListener(new StatsGoalsClickListener(fragment, 0));
            }
            index++;
        }
        fragment.homeTimeChart = (BarChart) root.findViewById(2131362424);
        fragment.awayTimeChart = (BarChart) root.findViewById(2131362410);
        // These are the time-distribution controls; a missing title or checkbox is logged as an
        // error below instead of failing.
        fragment.timeDistTitle = (TextView) root.findViewById(2131365908);
        fragment.sameVenueCheckBox = (CheckBox) root.findViewById(2131362376);
        fragment.homeTimeTeamName = (TextView) root.findViewById(2131365292);
        fragment.awayTimeTeamName = (TextView) root.findViewById(2131364539);
        fragment.homeTimeSummary = (TextView) root.findViewById(2131365293);
        fragment.awayTimeSummary = (TextView) root.findViewById(2131364540);
        // Each time-section name takes the header name's text as it stands at bind time, and only
        // when both views exist.
        if (fragment.homeTeamName != null && fragment.homeTimeTeamName != null) {
            fragment.homeTimeTeamName.setText(fragment.homeTeamName.getText());
        }
        if (fragment.awayTeamName != null && fragment.awayTimeTeamName != null) {
            fragment.awayTimeTeamName.setText(fragment.awayTeamName.getText());
        }
        if (fragment.homeGoalsChart != null) {
            // The home goals chart is the one chart passed true; the other five are passed false.
            StatsGoalsFragment.setupGoalsChart(fragment.homeGoalsChart, true);
        }
        // The order in this array does not affect the result, since all five charts get the same
        // false setup.
        BarChart[] standardCharts = new BarChart[]{fragment.homeVenueGoalsChart, fragment.homeSplitGoalsChart, fragment.awayGoalsChart, fragment.awayVenueGoalsChart, fragment.awaySplitGoalsChart};
        // The loop bound 5 matches the array length; a chart added to the array needs the bound
        // raised with it.
        for (int i = 0; i < 5; i++) {
            BarChart chart = standardCharts[i];
            if (chart != null) {
                StatsGoalsFragment.setupGoalsChart(standardCharts[i], false);
            }
        }
        // The two time charts are configured through setupTimeChart rather than the goals setup,
        // each only when it was found.
        if (fragment.homeTimeChart != null) {
            StatsGoalsFragment.setupTimeChart(fragment.homeTimeChart);
        }
        if (fragment.awayTimeChart != null) {
            StatsGoalsFragment.setupTimeChart(fragment.awayTimeChart);
        }
        // Mirrors the match-limit handling above with its own preference key and field: default
        // 20, capped at 10 outside live mode, shown through the same string resource, and opened
        // by code 4.
        if (fragment.timeDistTitle != null) {
            fragment.timeDistMatchLimit = fragment.requireContext().getSharedPreferences("UserConfig", 0).getInt("pref_time_distribution_default_match_count", 20);
            // This is the same rule as the earlier cap, written the other way round: not a
            // MatchDetailActivity means capped, otherwise capped only when not live.
            boolean capMatchCount = !(fragment.getActivity() instanceof MatchDetailActivity) ? true : !((MatchDetailActivity) fragment.getActivity()).isLiveMode;
            if (capMatchCount && fragment.timeDistMatchLimit > 10) {
                fragment.timeDistMatchLimit = 10;
            }
            fragment.timeDistTitle.setText(fragment.getString(2131954758, fragment.timeDistMatchLimit));
            // The title is made clickable and focusable explicitly so the TextView takes taps and
            // keyboard focus.
            fragment.timeDistTitle.setClickable(true);
            fragment.timeDistTitle.setFocusable(true);
            fragment.timeDistTitle.setOnClickListener(new StatsGoalsClickListener(fragment, 4));
        } else {
            Log.e("StatsGoalsFragment", "setupTimeDistributionControls: Selector is NULL!");
        }
        if (fragment.sameVenueCheckBox != null) {
            // The checkbox handler is built with code 5 and the fragment; a missing checkbox only
            // produces the log line.
            fragment.sameVenueCheckBox.setOnCheckedChangeListener(new CheckedChangeHandler(5, fragment));
        } else {
            Log.e("StatsGoalsFragment", "setupTimeDistributionControls: Checkbox is NULL!");
        }
        // The two chart arrows are wired, with codes 2 and 3, only when both the arrow and the
        // chart it belongs to were found.
        View homeTimeScrollRight = (ImageView) root.findViewById(2131362961);
        View awayTimeScrollLeft = (ImageView) root.findViewById(2131362959);
        if (homeTimeScrollRight != null) {
            if (fragment.homeTimeChart != null) {
                homeTimeScrollRight.setOnClickListener(new StatsGoalsClickListener(fragment, 2));
            }
        }
        if (awayTimeScrollLeft != null) {
            if (fragment.awayTimeChart != null) {
                awayTimeScrollLeft.setOnClickListener(new StatsGoalsClickListener(fragment, 3));
            }
        }
        // These are the three content sections that get the placeholder treatment below.
        fragment.leagueContentView = (LinearLayout) root.findViewById(2131362521);
        fragment.distributionContentView = (LinearLayout) root.findViewById(2131362520);
        fragment.timeDistributionContentView = (LinearLayout) root.findViewById(2131362529);
        // Each content container gets a placeholder inserted at its position and is hidden.
        if (fragment.leagueContentView != null && fragment.leagueContentView.getParent() instanceof ViewGroup) {
            // Reached only when the container exists and its parent is a ViewGroup; otherwise the
            // section is left as laid out and no placeholder is created.
            ViewGroup parent1 = (ViewGroup) fragment.leagueContentView.getParent();
            // Adding the placeholder at the container's own index shifts the container one slot
            // later, so the placeholder sits where the container was while the container is set to
            // GONE.
            int goalsLeagueIndex = parent1.indexOfChild(fragment.leagueContentView);
            // A new placeholder is created on each bind, and its reference replaces any earlier
            // one.
            fragment.leagueLoadingView = fragment.createSeparatorLayout();
            parent1.addView(fragment.leagueLoadingView, goalsLeagueIndex);
            fragment.leagueContentView.setVisibility(android.view.View.GONE);
        }
        // The distribution section gets the same swap; its index is read before the insert, so the
        // placeholder lands directly above it.
        if (fragment.distributionContentView != null && fragment.distributionContentView.getParent() instanceof ViewGroup) {
            ViewGroup parent2 = (ViewGroup) fragment.distributionContentView.getParent();
            int goalsTeamIndex = parent2.indexOfChild(fragment.distributionContentView);
            fragment.distributionLoadingView = fragment.createSeparatorLayout();
            parent2.addView(fragment.distributionLoadingView, goalsTeamIndex);
            fragment.distributionContentView.setVisibility(android.view.View.GONE);
        }
        // The same swap is applied to the time-distribution section, which keeps its own
        // placeholder field.
        if (fragment.timeDistributionContentView != null && fragment.timeDistributionContentView.getParent() instanceof ViewGroup) {
            ViewGroup parent3 = (ViewGroup) fragment.timeDistributionContentView.getParent();
            int goalsHistoryIndex = parent3.indexOfChild(fragment.timeDistributionContentView);
            fragment.timeDistributionLoadingView = fragment.createSeparatorLayout();
            parent3.addView(fragment.timeDistributionLoadingView, goalsHistoryIndex);
            fragment.timeDistributionContentView.setVisibility(android.view.View.GONE);
        }
        // When historyLoadPending is set, refreshAllData runs last, after every field and
        // placeholder is in place.
        if (fragment.historyLoadPending) {
            fragment.refreshAllData();
        }
    }

    /**
     * Moves the pager held by the host to one past the current item of the view argument,
     * animating the move.
     */
    public final boolean goToNextPage(View view) {
        // The index comes from the passed view, which must be a ViewPager2, not from the host's
        // pager; for example, current item 2 gives a target of 3.
        int nextItem = ((ViewPager2) view).getCurrentItem() + 1;
        // The host must be a NetworkTaskManager whose delegate is a ViewPager2; a different
        // delegate type throws ClassCastException.
        ViewPager2 viewPager = (ViewPager2) ((NetworkTaskManager) this.host).delegate;
        // The move happens only while user input is enabled on the host's pager; the method
        // returns true either way.
        if (viewPager.isUserInputEnabled()) {
            viewPager.setCurrentItem(nextItem, true);
            return true;
        }
        return true;
    }
}
