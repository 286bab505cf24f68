/*
 * Binds an inflated layout into a StatsCornersFragment, and also acts as a DiscoverListener whose
 * refresh goes to a FragmentUser. bindView swaps the given view into the fragment's root layout,
 * stores every chart, label and table cell it finds in fields on the fragment, and attaches click
 * handlers told apart by integer codes. It reads two match-count limits from shared preferences
 * and caps them while stats are locked. Then it hides three content sections behind newly inserted
 * placeholder views and, if the fragment is visible, asks it to refresh, so all these fields are
 * assigned before that refresh runs.
 */
package app.ui.handlers;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.ViewTracker;
import app.refresh.DiscoverListener;
import listeners.CheckedChangeHandler;

import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.fragment.FragmentUser;
import com.zenlanor.sports.fragment.StatsCornersFragment;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.flexbox.FlexboxLayout;

public final class StatsCornersViewBinder implements DiscoverListener
{
    public StatsCornersViewBinder() {
    }
    
    /**
     * Stores the target untyped; each method casts it to the type it needs, so a wrong type fails
     * with ClassCastException when a method runs, not here.
     */
    public StatsCornersViewBinder(final Object o) {
        fragment = o;
    }
    
    /**
     * Left null by the no-argument constructor, in which case either method throws
     * NullPointerException on first use.
     */
    public Object fragment;
    
    /**
     * Must run on the main thread since it adds and removes views; each call overwrites the
     * fragment's view fields with those from the new view.
     */
    public void bindView(final View view) {
        final StatsCornersFragment statsCornersFragment = (StatsCornersFragment)fragment;
        // A detached fragment has no context for the preference reads and string lookups below, so
        // the bind is skipped with a warning and the view is never added.
        if (!statsCornersFragment.isAdded()) {
            Log.w("StatsCornersFragment", "StatsCornersFragment: Fragment not attached");
            return;
        }
        // Clearing first leaves the root holding only the newest view when bindView runs more than
        // once.
        statsCornersFragment.rootLayout.removeAllViews();
        statsCornersFragment.rootLayout.addView(view);
        statsCornersFragment.viewCreated = true;
        // These six charts, a home and away pair for each of three uses, are only stored here;
        // unlike the distribution pair below, they get no styling in this method.
        statsCornersFragment.homeCornerChart = (BarChart)view.findViewById(2131362416);
        statsCornersFragment.awayCornerChart = (BarChart)view.findViewById(2131362402);
        statsCornersFragment.homeSplitChart = (BarChart)view.findViewById(2131362419);
        statsCornersFragment.awaySplitChart = (BarChart)view.findViewById(2131362405);
        statsCornersFragment.homeAltChart = (BarChart)view.findViewById(2131362422);
        statsCornersFragment.awayAltChart = (BarChart)view.findViewById(2131362408);
        statsCornersFragment.dividerOne = view.findViewById(2131363633);
        statsCornersFragment.dividerTwo = view.findViewById(2131363635);
        statsCornersFragment.dividerThree = view.findViewById(2131363634);
        final LinearLayout firstSectionLayout = (LinearLayout)view.findViewById(2131362516);
        final LinearLayout secondSectionLayout = (LinearLayout)view.findViewById(2131362518);
        final LinearLayout thirdSectionLayout = (LinearLayout)view.findViewById(2131362517);
        // Set to 1 only when the host is a MatchDetailActivity with statsUnlocked set; any other
        // host, or none, counts as locked.
        int unlocked = 0;
        if (statsCornersFragment.getActivity() instanceof MatchDetailActivity && ((MatchDetailActivity)statsCornersFragment.getActivity()).statsUnlocked) {
            unlocked = 1;
        }
        // 8 is View.GONE and 0 is View.VISIBLE: unlocked hides the three dividers and locked shows
        // them.
        final int visibility = (unlocked != 0) ? 8 : 0;
        final View[] array = { statsCornersFragment.dividerOne, statsCornersFragment.dividerTwo, statsCornersFragment.dividerThree };
        for (int length = array.length, i = 0; i < length; ++i) {
            final View view2 = array[i];
            if (view2 != null) {
                view2.setVisibility(visibility);
                // Tracking happens only while locked, which is also the only state in which the
                // dividers are visible.
                if (unlocked == 0) {
                    ViewTracker.trackView(view2, "stats_corners", statsCornersFragment);
                }
                // The code 0 handler is attached in both states, so it stays on a divider even
                // while that divider is hidden.
                view2.setOnClickListener(new StatsCornersClickListener2(statsCornersFragment, 0));
            }
        }
        statsCornersFragment.homeDistChart = (BarChart)view.findViewById(2131362424);
        statsCornersFragment.awayDistChart = (BarChart)view.findViewById(2131362410);
        // Each chart is styled only if the layout contains it; a missing id leaves the field null.
        if (statsCornersFragment.homeDistChart != null) {
            StatsCornersFragment.styleDetailChart(statsCornersFragment.homeDistChart);
        }
        if (statsCornersFragment.awayDistChart != null) {
            StatsCornersFragment.styleDetailChart(statsCornersFragment.awayDistChart);
        }
        statsCornersFragment.titleLabel = (TextView)view.findViewById(2131365908);
        // halfTimeCheck and titleLabel are stored here so the limit and listener setup further
        // down can test them for null.
        statsCornersFragment.halfTimeCheck = (CheckBox)view.findViewById(2131362376);
        statsCornersFragment.homeTitle = (TextView)view.findViewById(2131365292);
        statsCornersFragment.awayTitle = (TextView)view.findViewById(2131364539);
        statsCornersFragment.homeSummary = (TextView)view.findViewById(2131365293);
        statsCornersFragment.awaySummary = (TextView)view.findViewById(2131364540);
        // The ImageView cast throws ClassCastException if an id resolves to another view type; a
        // missing id gives null and the listener is skipped.
        final View firstIcon = (ImageView)view.findViewById(2131362961);
        final View secondIcon = (ImageView)view.findViewById(2131362959);
        if (firstIcon != null) {
            // Codes 2 to 5 go to the four icons in lookup order; codes 0, 1 and 6 belong to the
            // dividers, lineInfoView and titleLabel.
            firstIcon.setOnClickListener(new StatsCornersClickListener2(statsCornersFragment, 2));
        }
        if (secondIcon != null) {
            secondIcon.setOnClickListener(new StatsCornersClickListener2(statsCornersFragment, 3));
        }
        final View thirdIcon = (ImageView)view.findViewById(2131362944);
        if (thirdIcon != null) {
            thirdIcon.setOnClickListener(new StatsCornersClickListener2(statsCornersFragment, 4));
        }
        final View fourthIcon = (ImageView)view.findViewById(2131362943);
        if (fourthIcon != null) {
            fourthIcon.setOnClickListener(new StatsCornersClickListener2(statsCornersFragment, 5));
        }
        statsCornersFragment.leagueContentLayout = (LinearLayout)view.findViewById(2131362515);
        statsCornersFragment.leagueContentLayout = (LinearLayout)view.findViewById(2131362515);
        statsCornersFragment.homeLabel = (TextView)view.findViewById(2131365291);
        statsCornersFragment.awayLabel = (TextView)view.findViewById(2131364538);
        // The home and away tables each take rows 1 to 8 of eight cells; any id absent from the
        // layout leaves that field null, so code that fills the cells must check each one.
        statsCornersFragment.homeRow1Col1 = (TextView)view.findViewById(2131365177);
        statsCornersFragment.homeRow1Col2 = (TextView)view.findViewById(2131365178);
        statsCornersFragment.homeRow1Col3 = (TextView)view.findViewById(2131365174);
        statsCornersFragment.homeRow1Col4 = (TextView)view.findViewById(2131365173);
        statsCornersFragment.homeRow1Col5 = (TextView)view.findViewById(2131365180);
        statsCornersFragment.homeRow1Col6 = (TextView)view.findViewById(2131365175);
        statsCornersFragment.homeRow1Col7 = (TextView)view.findViewById(2131365176);
        statsCornersFragment.homeRow1Col8 = (TextView)view.findViewById(2131365179);
        statsCornersFragment.homeRow2Col1 = (TextView)view.findViewById(2131365159);
        statsCornersFragment.homeRow2Col2 = (TextView)view.findViewById(2131365160);
        statsCornersFragment.homeRow2Col3 = (TextView)view.findViewById(2131365156);
        statsCornersFragment.homeRow2Col4 = (TextView)view.findViewById(2131365155);
        statsCornersFragment.homeRow2Col5 = (TextView)view.findViewById(2131365162);
        statsCornersFragment.homeRow2Col6 = (TextView)view.findViewById(2131365157);
        statsCornersFragment.homeRow2Col7 = (TextView)view.findViewById(2131365158);
        statsCornersFragment.homeRow2Col8 = (TextView)view.findViewById(2131365161);
        statsCornersFragment.homeRow3Col1 = (TextView)view.findViewById(2131365119);
        statsCornersFragment.homeRow3Col2 = (TextView)view.findViewById(2131365120);
        statsCornersFragment.homeRow3Col3 = (TextView)view.findViewById(2131365116);
        statsCornersFragment.homeRow3Col4 = (TextView)view.findViewById(2131365115);
        statsCornersFragment.homeRow3Col5 = (TextView)view.findViewById(2131365122);
        statsCornersFragment.homeRow3Col6 = (TextView)view.findViewById(2131365117);
        statsCornersFragment.homeRow3Col7 = (TextView)view.findViewById(2131365118);
        statsCornersFragment.homeRow3Col8 = (TextView)view.findViewById(2131365121);
        statsCornersFragment.homeRow4Col1 = (TextView)view.findViewById(2131365169);
        statsCornersFragment.homeRow4Col2 = (TextView)view.findViewById(2131365170);
        statsCornersFragment.homeRow4Col3 = (TextView)view.findViewById(2131365166);
        statsCornersFragment.homeRow4Col4 = (TextView)view.findViewById(2131365165);
        statsCornersFragment.homeRow4Col5 = (TextView)view.findViewById(2131365172);
        statsCornersFragment.homeRow4Col6 = (TextView)view.findViewById(2131365167);
        statsCornersFragment.homeRow4Col7 = (TextView)view.findViewById(2131365168);
        statsCornersFragment.homeRow4Col8 = (TextView)view.findViewById(2131365171);
        statsCornersFragment.awayRow1Col1 = (TextView)view.findViewById(2131364424);
        statsCornersFragment.awayRow1Col2 = (TextView)view.findViewById(2131364425);
        statsCornersFragment.awayRow1Col3 = (TextView)view.findViewById(2131364421);
        statsCornersFragment.awayRow1Col4 = (TextView)view.findViewById(2131364420);
        statsCornersFragment.awayRow1Col5 = (TextView)view.findViewById(2131364427);
        statsCornersFragment.awayRow1Col6 = (TextView)view.findViewById(2131364422);
        statsCornersFragment.awayRow1Col7 = (TextView)view.findViewById(2131364423);
        statsCornersFragment.awayRow1Col8 = (TextView)view.findViewById(2131364426);
        statsCornersFragment.awayRow2Col1 = (TextView)view.findViewById(2131364406);
        statsCornersFragment.awayRow2Col2 = (TextView)view.findViewById(2131364407);
        statsCornersFragment.awayRow2Col3 = (TextView)view.findViewById(2131364403);
        statsCornersFragment.awayRow2Col4 = (TextView)view.findViewById(2131364402);
        statsCornersFragment.awayRow2Col5 = (TextView)view.findViewById(2131364409);
        statsCornersFragment.awayRow2Col6 = (TextView)view.findViewById(2131364404);
        statsCornersFragment.awayRow2Col7 = (TextView)view.findViewById(2131364405);
        statsCornersFragment.awayRow2Col8 = (TextView)view.findViewById(2131364408);
        statsCornersFragment.awayRow3Col1 = (TextView)view.findViewById(2131364366);
        statsCornersFragment.awayRow3Col2 = (TextView)view.findViewById(2131364367);
        statsCornersFragment.awayRow3Col3 = (TextView)view.findViewById(2131364363);
        statsCornersFragment.awayRow3Col4 = (TextView)view.findViewById(2131364362);
        statsCornersFragment.awayRow3Col5 = (TextView)view.findViewById(2131364369);
        statsCornersFragment.awayRow3Col6 = (TextView)view.findViewById(2131364364);
        statsCornersFragment.awayRow3Col7 = (TextView)view.findViewById(2131364365);
        statsCornersFragment.awayRow3Col8 = (TextView)view.findViewById(2131364368);
        statsCornersFragment.awayRow4Col1 = (TextView)view.findViewById(2131364416);
        statsCornersFragment.awayRow4Col2 = (TextView)view.findViewById(2131364417);
        statsCornersFragment.awayRow4Col3 = (TextView)view.findViewById(2131364413);
        statsCornersFragment.awayRow4Col4 = (TextView)view.findViewById(2131364412);
        statsCornersFragment.awayRow4Col5 = (TextView)view.findViewById(2131364419);
        statsCornersFragment.awayRow4Col6 = (TextView)view.findViewById(2131364414);
        statsCornersFragment.awayRow4Col7 = (TextView)view.findViewById(2131364415);
        statsCornersFragment.awayRow4Col8 = (TextView)view.findViewById(2131364418);
        // From row 5 on, column 4 is looked up right after column 1; each lookup only reads the
        // view tree, so this order has no effect on the result.
        statsCornersFragment.homeRow5Col1 = (TextView)view.findViewById(2131365151);
        statsCornersFragment.homeRow5Col4 = (TextView)view.findViewById(2131365147);
        statsCornersFragment.homeRow5Col2 = (TextView)view.findViewById(2131365152);
        statsCornersFragment.homeRow5Col3 = (TextView)view.findViewById(2131365148);
        statsCornersFragment.homeRow5Col5 = (TextView)view.findViewById(2131365154);
        statsCornersFragment.homeRow5Col6 = (TextView)view.findViewById(2131365149);
        statsCornersFragment.homeRow5Col7 = (TextView)view.findViewById(2131365150);
        statsCornersFragment.homeRow5Col8 = (TextView)view.findViewById(2131365153);
        statsCornersFragment.homeRow6Col1 = (TextView)view.findViewById(2131365135);
        statsCornersFragment.homeRow6Col4 = (TextView)view.findViewById(2131365131);
        statsCornersFragment.homeRow6Col2 = (TextView)view.findViewById(2131365136);
        statsCornersFragment.homeRow6Col3 = (TextView)view.findViewById(2131365132);
        statsCornersFragment.homeRow6Col5 = (TextView)view.findViewById(2131365138);
        statsCornersFragment.homeRow6Col6 = (TextView)view.findViewById(2131365133);
        statsCornersFragment.homeRow6Col7 = (TextView)view.findViewById(2131365134);
        statsCornersFragment.homeRow6Col8 = (TextView)view.findViewById(2131365137);
        statsCornersFragment.homeRow7Col1 = (TextView)view.findViewById(2131365127);
        statsCornersFragment.homeRow7Col4 = (TextView)view.findViewById(2131365123);
        statsCornersFragment.homeRow7Col2 = (TextView)view.findViewById(2131365128);
        statsCornersFragment.homeRow7Col3 = (TextView)view.findViewById(2131365124);
        statsCornersFragment.homeRow7Col5 = (TextView)view.findViewById(2131365130);
        statsCornersFragment.homeRow7Col6 = (TextView)view.findViewById(2131365125);
        statsCornersFragment.homeRow7Col7 = (TextView)view.findViewById(2131365126);
        statsCornersFragment.homeRow7Col8 = (TextView)view.findViewById(2131365129);
        statsCornersFragment.homeRow8Col1 = (TextView)view.findViewById(2131365143);
        statsCornersFragment.homeRow8Col4 = (TextView)view.findViewById(2131365139);
        statsCornersFragment.homeRow8Col2 = (TextView)view.findViewById(2131365144);
        statsCornersFragment.homeRow8Col3 = (TextView)view.findViewById(2131365140);
        statsCornersFragment.homeRow8Col5 = (TextView)view.findViewById(2131365146);
        statsCornersFragment.homeRow8Col6 = (TextView)view.findViewById(2131365141);
        statsCornersFragment.homeRow8Col7 = (TextView)view.findViewById(2131365142);
        statsCornersFragment.homeRow8Col8 = (TextView)view.findViewById(2131365145);
        statsCornersFragment.awayRow5Col1 = (TextView)view.findViewById(2131364398);
        statsCornersFragment.awayRow5Col4 = (TextView)view.findViewById(2131364394);
        statsCornersFragment.awayRow5Col2 = (TextView)view.findViewById(2131364399);
        statsCornersFragment.awayRow5Col3 = (TextView)view.findViewById(2131364395);
        statsCornersFragment.awayRow5Col5 = (TextView)view.findViewById(2131364401);
        statsCornersFragment.awayRow5Col6 = (TextView)view.findViewById(2131364396);
        statsCornersFragment.awayRow5Col7 = (TextView)view.findViewById(2131364397);
        statsCornersFragment.awayRow5Col8 = (TextView)view.findViewById(2131364400);
        statsCornersFragment.awayRow6Col1 = (TextView)view.findViewById(2131364382);
        statsCornersFragment.awayRow6Col4 = (TextView)view.findViewById(2131364378);
        statsCornersFragment.awayRow6Col2 = (TextView)view.findViewById(2131364383);
        statsCornersFragment.awayRow6Col3 = (TextView)view.findViewById(2131364379);
        statsCornersFragment.awayRow6Col5 = (TextView)view.findViewById(2131364385);
        statsCornersFragment.awayRow6Col6 = (TextView)view.findViewById(2131364380);
        statsCornersFragment.awayRow6Col7 = (TextView)view.findViewById(2131364381);
        statsCornersFragment.awayRow6Col8 = (TextView)view.findViewById(2131364384);
        statsCornersFragment.awayRow7Col1 = (TextView)view.findViewById(2131364374);
        statsCornersFragment.awayRow7Col4 = (TextView)view.findViewById(2131364370);
        statsCornersFragment.awayRow7Col2 = (TextView)view.findViewById(2131364375);
        statsCornersFragment.awayRow7Col3 = (TextView)view.findViewById(2131364371);
        statsCornersFragment.awayRow7Col5 = (TextView)view.findViewById(2131364377);
        statsCornersFragment.awayRow7Col6 = (TextView)view.findViewById(2131364372);
        statsCornersFragment.awayRow7Col7 = (TextView)view.findViewById(2131364373);
        statsCornersFragment.awayRow7Col8 = (TextView)view.findViewById(2131364376);
        statsCornersFragment.awayRow8Col1 = (TextView)view.findViewById(2131364390);
        statsCornersFragment.awayRow8Col4 = (TextView)view.findViewById(2131364386);
        statsCornersFragment.awayRow8Col2 = (TextView)view.findViewById(2131364391);
        statsCornersFragment.awayRow8Col3 = (TextView)view.findViewById(2131364387);
        statsCornersFragment.awayRow8Col5 = (TextView)view.findViewById(2131364393);
        statsCornersFragment.awayRow8Col6 = (TextView)view.findViewById(2131364388);
        statsCornersFragment.awayRow8Col7 = (TextView)view.findViewById(2131364389);
        statsCornersFragment.awayRow8Col8 = (TextView)view.findViewById(2131364392);
        statsCornersFragment.homeRecentCount = (TextView)view.findViewById(2131365571);
        statsCornersFragment.awayRecentCount = (TextView)view.findViewById(2131365563);
        // Each threshold from 7.5 to 13.5 gets three views, home, away and combined, 21 in all.
        statsCornersFragment.line7_5Home = (TextView)view.findViewById(2131365576);
        statsCornersFragment.line7_5Away = (TextView)view.findViewById(2131365568);
        statsCornersFragment.line7_5Combined = (TextView)view.findViewById(2131365560);
        statsCornersFragment.line8_5Home = (TextView)view.findViewById(2131365577);
        statsCornersFragment.line8_5Away = (TextView)view.findViewById(2131365569);
        statsCornersFragment.line8_5Combined = (TextView)view.findViewById(2131365561);
        statsCornersFragment.line9_5Home = (TextView)view.findViewById(2131365578);
        statsCornersFragment.line9_5Away = (TextView)view.findViewById(2131365570);
        statsCornersFragment.line9_5Combined = (TextView)view.findViewById(2131365562);
        statsCornersFragment.line10_5Home = (TextView)view.findViewById(2131365572);
        statsCornersFragment.line10_5Away = (TextView)view.findViewById(2131365564);
        statsCornersFragment.line10_5Combined = (TextView)view.findViewById(2131365556);
        statsCornersFragment.line11_5Home = (TextView)view.findViewById(2131365573);
        statsCornersFragment.line11_5Away = (TextView)view.findViewById(2131365565);
        statsCornersFragment.line11_5Combined = (TextView)view.findViewById(2131365557);
        statsCornersFragment.line12_5Home = (TextView)view.findViewById(2131365574);
        statsCornersFragment.line12_5Away = (TextView)view.findViewById(2131365566);
        statsCornersFragment.line12_5Combined = (TextView)view.findViewById(2131365558);
        statsCornersFragment.line13_5Home = (TextView)view.findViewById(2131365575);
        statsCornersFragment.line13_5Away = (TextView)view.findViewById(2131365567);
        statsCornersFragment.line13_5Combined = (TextView)view.findViewById(2131365559);
        // Of these three views only lineInfoView is configured in this method; the other two are
        // just stored.
        statsCornersFragment.cornerNoteView = (TextView)view.findViewById(2131365490);
        statsCornersFragment.lineInfoView = (TextView)view.findViewById(2131364780);
        statsCornersFragment.chipContainer = (FlexboxLayout)view.findViewById(2131362755);
        // Without the info view there is nothing to label, so the limit is neither read nor shown
        // in that case.
        if (statsCornersFragment.lineInfoView != null && statsCornersFragment.getContext() != null) {
            // Reads the stored count, defaulting to 20 when the key is absent.
            statsCornersFragment.listLimit = statsCornersFragment.requireContext().getSharedPreferences("UserConfig", 0).getInt("corners_stats_default_match_count", 20);
            // Locked stats cap the count at 10: a stored 20 becomes 10 and a stored 8 stays 8,
            // while unlocked a stored 30 stays 30.
            if ((!(statsCornersFragment.getActivity() instanceof MatchDetailActivity) || !((MatchDetailActivity)statsCornersFragment.getActivity()).statsUnlocked) && statsCornersFragment.listLimit > 10) {
                statsCornersFragment.listLimit = 10;
            }
            // Shows the limit after capping, through the same format string that titleLabel uses.
            statsCornersFragment.lineInfoView.setText(statsCornersFragment.getString(2131954758, new Object[] { statsCornersFragment.listLimit }));
            statsCornersFragment.lineInfoView.setOnClickListener(new StatsCornersClickListener2(statsCornersFragment, 1));
        }
        if (statsCornersFragment.titleLabel != null) {
            // requireContext cannot throw here, because the isAdded check at the start of bindView
            // has already passed.
            statsCornersFragment.chartLimit = statsCornersFragment.requireContext().getSharedPreferences("UserConfig", 0).getInt("pref_time_distribution_default_match_count", 20);
            // Same cap as listLimit but from its own preference key, so the two limits are
            // independent: stored 20 here and 15 for the list give 10 and 10 when locked, and 20
            // and 15 when unlocked.
            if ((!(statsCornersFragment.getActivity() instanceof MatchDetailActivity) || !((MatchDetailActivity)statsCornersFragment.getActivity()).statsUnlocked) && statsCornersFragment.chartLimit > 10) {
                statsCornersFragment.chartLimit = 10;
            }
            statsCornersFragment.titleLabel.setText(statsCornersFragment.getString(2131954758, new Object[] { statsCornersFragment.chartLimit }));
            statsCornersFragment.titleLabel.setClickable(true);
            statsCornersFragment.titleLabel.setFocusable(true);
            // Code 6 handles taps on this label.
            statsCornersFragment.titleLabel.setOnClickListener(new StatsCornersClickListener2(statsCornersFragment, 6));
        }
        if (statsCornersFragment.halfTimeCheck != null) {
            statsCornersFragment.halfTimeCheck.setOnCheckedChangeListener(new CheckedChangeHandler(4, statsCornersFragment));
        }
        // These two sections, together with leagueContentLayout found earlier, are the three
        // sections hidden below.
        statsCornersFragment.cornerStatsLayout = (LinearLayout)view.findViewById(2131362519);
        statsCornersFragment.distContentView = (LinearLayout)view.findViewById(2131362529);
        // Each legacy section is hidden and a freshly created view takes its place in the parent
        if (statsCornersFragment.cornerStatsLayout != null && statsCornersFragment.cornerStatsLayout.getParent() instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup)statsCornersFragment.cornerStatsLayout.getParent();
            // The placeholder goes in at the section's own index, which pushes the section one
            // slot later, so the placeholder appears exactly where the hidden section sat.
            final int indexOfChild = viewGroup.indexOfChild(statsCornersFragment.cornerStatsLayout);
            // Each section keeps its placeholder in its own fragment field, cornerPlaceholder,
            // leagueLoadingView or distLoadingView, so each one can be reached separately.
            statsCornersFragment.cornerPlaceholder = statsCornersFragment.createDividerLayout();
            viewGroup.addView(statsCornersFragment.cornerPlaceholder, indexOfChild);
            statsCornersFragment.cornerStatsLayout.setVisibility(8);
        }
        // A section missing from the layout, or whose parent is not a ViewGroup, keeps its
        // visibility and gets no placeholder.
        if (statsCornersFragment.leagueContentLayout != null && statsCornersFragment.leagueContentLayout.getParent() instanceof ViewGroup) {
            final ViewGroup viewGroup2 = (ViewGroup)statsCornersFragment.leagueContentLayout.getParent();
            final int indexOfChild2 = viewGroup2.indexOfChild(statsCornersFragment.leagueContentLayout);
            statsCornersFragment.leagueLoadingView = statsCornersFragment.createDividerLayout();
            viewGroup2.addView(statsCornersFragment.leagueLoadingView, indexOfChild2);
            statsCornersFragment.leagueContentLayout.setVisibility(8);
        }
        if (statsCornersFragment.distContentView != null && statsCornersFragment.distContentView.getParent() instanceof ViewGroup) {
            final ViewGroup viewGroup3 = (ViewGroup)statsCornersFragment.distContentView.getParent();
            final int indexOfChild3 = viewGroup3.indexOfChild(statsCornersFragment.distContentView);
            statsCornersFragment.distLoadingView = statsCornersFragment.createDividerLayout();
            viewGroup3.addView(statsCornersFragment.distLoadingView, indexOfChild3);
            statsCornersFragment.distContentView.setVisibility(8);
        }
        // Refresh only when the fragment is already visible; by this point every field the binder
        // assigns has been set.
        if (statsCornersFragment.visibleToUser) {
            statsCornersFragment.refreshIfReady();
        }
    }
    
    /**
     * Casts the held object to FragmentUser, while bindView casts it to StatsCornersFragment; a
     * binder built with the other type throws ClassCastException here.
     */
    @Override
    public void onRefresh() {
        ((FragmentUser)fragment).refreshUserProfile();
    }
}
