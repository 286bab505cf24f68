package app.ui.handlers;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.ViewTracker;
import host.ContextHolder;
import app.refresh.DiscoverListener;
import widget.CheckedChangeListener;

import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.fragment.FragmentUser;
import com.zenlanor.sports.fragment.StatsCornersFragment;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Binds the inflated stats-corners layout into its fragment. The fragment field must hold a
 * StatsCornersFragment when bindView runs and a FragmentUser when onRefresh runs, or the cast
 * throws ClassCastException.
 */
public final class StatsCornersViewBinder implements DiscoverListener, ContextHolder
{
    public StatsCornersViewBinder() {
    }
    
    /**
     * The argument is stored untyped and cast separately in each callback, so one class can serve
     * both fragment kinds.
     */
    public StatsCornersViewBinder(final Object o) {
        fragment = o;
    }
    
    public Object fragment;
    
    @Override
    public void bindView(final View view) {
        // If D() returns false, only a warning is logged and nothing is bound, so the fragment
        // keeps whatever fields it had before.
        final StatsCornersFragment statsCornersFragment = (StatsCornersFragment)fragment;
        if (!statsCornersFragment.isAdded()) {
            Log.w("StatsCornersFragment", "StatsCornersFragment: Fragment not attached");
            return;
        }
        // Clearing the container first means a repeated bind replaces the old content instead of
        // stacking a second copy beside it.
        statsCornersFragment.contentContainer.removeAllViews();
        statsCornersFragment.contentContainer.addView(view);
        // The flag is set before any lookups, so it is already true even if a lookup below fails.
        statsCornersFragment.contentInflated = true;
        // findViewById returns null when the id is not in this layout. Every field below may
        // therefore be null, and later code checks only some of them.
        statsCornersFragment.homeFirstChart = (BarChart)view.findViewById(2131362416);
        statsCornersFragment.awayFirstChart = (BarChart)view.findViewById(2131362402);
        statsCornersFragment.homeSecondChart = (BarChart)view.findViewById(2131362419);
        statsCornersFragment.awaySecondChart = (BarChart)view.findViewById(2131362405);
        statsCornersFragment.homeThirdChart = (BarChart)view.findViewById(2131362422);
        statsCornersFragment.awayThirdChart = (BarChart)view.findViewById(2131362408);
        statsCornersFragment.firstLockView = view.findViewById(2131363633);
        statsCornersFragment.secondLockView = view.findViewById(2131363635);
        statsCornersFragment.thirdLockView = view.findViewById(2131363634);
        final LinearLayout firstSectionLayout = (LinearLayout)view.findViewById(2131362516);
        final LinearLayout secondSectionLayout = (LinearLayout)view.findViewById(2131362518);
        final LinearLayout thirdSectionLayout = (LinearLayout)view.findViewById(2131362517);
        // Locked unless the host activity is a MatchDetailActivity with statsUnlocked set. Any
        // other host, or no host, counts as locked.
        int unlocked = 0;
        if (statsCornersFragment.getActivity() instanceof MatchDetailActivity && ((MatchDetailActivity)statsCornersFragment.getActivity()).statsUnlocked) {
            unlocked = 1;
        }
        // 8 is View.GONE and 0 is View.VISIBLE. Unlocked hides the lock overlays, and locked shows
        // them.
        final int visibility = (unlocked != 0) ? 8 : 0;
        final View[] array = { statsCornersFragment.firstLockView, statsCornersFragment.secondLockView, statsCornersFragment.thirdLockView };
        // Missing lock views are skipped. The click listener is attached even when a view is
        // hidden, so it takes effect if the view is shown again later.
        for (int length = array.length, i = 0; i < length; ++i) {
            final View view2 = array[i];
            if (view2 != null) {
                view2.setVisibility(visibility);
                // Views are tracked only while locked, so overlays that were never shown produce
                // no tracking.
                if (unlocked == 0) {
                    ViewTracker.trackView(view2, "stats_corners", statsCornersFragment);
                }
                // All three lock views share action code 0. The other listeners below use codes 1
                // to 6, one per view.
                view2.setOnClickListener(new StatsCornersClickListener(statsCornersFragment, 0));
            }
        }
        statsCornersFragment.homeFourthChart = (BarChart)view.findViewById(2131362424);
        statsCornersFragment.awayFourthChart = (BarChart)view.findViewById(2131362410);
        // Only the fourth chart pair is set up here. The other charts are only stored in fields at
        // this point.
        if (statsCornersFragment.homeFourthChart != null) {
            StatsCornersFragment.setupBarChart(statsCornersFragment.homeFourthChart);
        }
        if (statsCornersFragment.awayFourthChart != null) {
            StatsCornersFragment.setupBarChart(statsCornersFragment.awayFourthChart);
        }
        statsCornersFragment.timeDistributionCountText = (TextView)view.findViewById(2131365908);
        statsCornersFragment.filterCheckBox = (CheckBox)view.findViewById(2131362376);
        statsCornersFragment.homeNameSecond = (TextView)view.findViewById(2131365292);
        statsCornersFragment.awayNameSecond = (TextView)view.findViewById(2131364539);
        statsCornersFragment.homeNameThird = (TextView)view.findViewById(2131365293);
        statsCornersFragment.awayNameThird = (TextView)view.findViewById(2131364540);
        // The four icons map to action codes 2, 3, 4 and 5 in the order they are found. Changing a
        // code changes which action that icon triggers.
        final View firstIcon = (ImageView)view.findViewById(2131362961);
        final View secondIcon = (ImageView)view.findViewById(2131362959);
        if (firstIcon != null) {
            firstIcon.setOnClickListener(new StatsCornersClickListener(statsCornersFragment, 2));
        }
        if (secondIcon != null) {
            secondIcon.setOnClickListener(new StatsCornersClickListener(statsCornersFragment, 3));
        }
        final View thirdIcon = (ImageView)view.findViewById(2131362944);
        if (thirdIcon != null) {
            thirdIcon.setOnClickListener(new StatsCornersClickListener(statsCornersFragment, 4));
        }
        final View fourthIcon = (ImageView)view.findViewById(2131362943);
        if (fourthIcon != null) {
            fourthIcon.setOnClickListener(new StatsCornersClickListener(statsCornersFragment, 5));
        }
        statsCornersFragment.secondLegacySection = (LinearLayout)view.findViewById(2131362515);
        statsCornersFragment.secondLegacySection = (LinearLayout)view.findViewById(2131362515);
        statsCornersFragment.homeNameFirst = (TextView)view.findViewById(2131365291);
        statsCornersFragment.awayNameFirst = (TextView)view.findViewById(2131364538);
        statsCornersFragment.homeTable1Cell1 = (TextView)view.findViewById(2131365177);
        statsCornersFragment.homeTable1Cell2 = (TextView)view.findViewById(2131365178);
        statsCornersFragment.homeTable1Cell3 = (TextView)view.findViewById(2131365174);
        statsCornersFragment.homeTable1Cell4 = (TextView)view.findViewById(2131365173);
        statsCornersFragment.homeTable1Cell5 = (TextView)view.findViewById(2131365180);
        statsCornersFragment.homeTable1Cell6 = (TextView)view.findViewById(2131365175);
        statsCornersFragment.homeTable1Cell7 = (TextView)view.findViewById(2131365176);
        statsCornersFragment.homeTable1Cell8 = (TextView)view.findViewById(2131365179);
        statsCornersFragment.homeTable2Cell1 = (TextView)view.findViewById(2131365159);
        statsCornersFragment.homeTable2Cell2 = (TextView)view.findViewById(2131365160);
        statsCornersFragment.homeTable2Cell3 = (TextView)view.findViewById(2131365156);
        statsCornersFragment.homeTable2Cell4 = (TextView)view.findViewById(2131365155);
        statsCornersFragment.homeTable2Cell5 = (TextView)view.findViewById(2131365162);
        statsCornersFragment.homeTable2Cell6 = (TextView)view.findViewById(2131365157);
        statsCornersFragment.homeTable2Cell7 = (TextView)view.findViewById(2131365158);
        statsCornersFragment.homeTable2Cell8 = (TextView)view.findViewById(2131365161);
        statsCornersFragment.homeTable3Cell1 = (TextView)view.findViewById(2131365119);
        statsCornersFragment.homeTable3Cell2 = (TextView)view.findViewById(2131365120);
        statsCornersFragment.homeTable3Cell3 = (TextView)view.findViewById(2131365116);
        statsCornersFragment.homeTable3Cell4 = (TextView)view.findViewById(2131365115);
        statsCornersFragment.homeTable3Cell5 = (TextView)view.findViewById(2131365122);
        statsCornersFragment.homeTable3Cell6 = (TextView)view.findViewById(2131365117);
        statsCornersFragment.homeTable3Cell7 = (TextView)view.findViewById(2131365118);
        statsCornersFragment.homeTable3Cell8 = (TextView)view.findViewById(2131365121);
        statsCornersFragment.homeTable4Cell1 = (TextView)view.findViewById(2131365169);
        statsCornersFragment.homeTable4Cell2 = (TextView)view.findViewById(2131365170);
        statsCornersFragment.homeTable4Cell3 = (TextView)view.findViewById(2131365166);
        statsCornersFragment.homeTable4Cell4 = (TextView)view.findViewById(2131365165);
        statsCornersFragment.homeTable4Cell5 = (TextView)view.findViewById(2131365172);
        statsCornersFragment.homeTable4Cell6 = (TextView)view.findViewById(2131365167);
        statsCornersFragment.homeTable4Cell7 = (TextView)view.findViewById(2131365168);
        statsCornersFragment.homeTable4Cell8 = (TextView)view.findViewById(2131365171);
        statsCornersFragment.awayTable1Cell1 = (TextView)view.findViewById(2131364424);
        statsCornersFragment.awayTable1Cell2 = (TextView)view.findViewById(2131364425);
        statsCornersFragment.awayTable1Cell3 = (TextView)view.findViewById(2131364421);
        statsCornersFragment.awayTable1Cell4 = (TextView)view.findViewById(2131364420);
        statsCornersFragment.awayTable1Cell5 = (TextView)view.findViewById(2131364427);
        statsCornersFragment.awayTable1Cell6 = (TextView)view.findViewById(2131364422);
        statsCornersFragment.awayTable1Cell7 = (TextView)view.findViewById(2131364423);
        statsCornersFragment.awayTable1Cell8 = (TextView)view.findViewById(2131364426);
        statsCornersFragment.awayTable2Cell1 = (TextView)view.findViewById(2131364406);
        statsCornersFragment.awayTable2Cell2 = (TextView)view.findViewById(2131364407);
        statsCornersFragment.awayTable2Cell3 = (TextView)view.findViewById(2131364403);
        statsCornersFragment.awayTable2Cell4 = (TextView)view.findViewById(2131364402);
        statsCornersFragment.awayTable2Cell5 = (TextView)view.findViewById(2131364409);
        statsCornersFragment.awayTable2Cell6 = (TextView)view.findViewById(2131364404);
        statsCornersFragment.awayTable2Cell7 = (TextView)view.findViewById(2131364405);
        statsCornersFragment.awayTable2Cell8 = (TextView)view.findViewById(2131364408);
        statsCornersFragment.awayTable3Cell1 = (TextView)view.findViewById(2131364366);
        statsCornersFragment.awayTable3Cell2 = (TextView)view.findViewById(2131364367);
        statsCornersFragment.awayTable3Cell3 = (TextView)view.findViewById(2131364363);
        statsCornersFragment.awayTable3Cell4 = (TextView)view.findViewById(2131364362);
        statsCornersFragment.awayTable3Cell5 = (TextView)view.findViewById(2131364369);
        statsCornersFragment.awayTable3Cell6 = (TextView)view.findViewById(2131364364);
        statsCornersFragment.awayTable3Cell7 = (TextView)view.findViewById(2131364365);
        statsCornersFragment.awayTable3Cell8 = (TextView)view.findViewById(2131364368);
        statsCornersFragment.awayTable4Cell1 = (TextView)view.findViewById(2131364416);
        statsCornersFragment.awayTable4Cell2 = (TextView)view.findViewById(2131364417);
        statsCornersFragment.awayTable4Cell3 = (TextView)view.findViewById(2131364413);
        statsCornersFragment.awayTable4Cell4 = (TextView)view.findViewById(2131364412);
        statsCornersFragment.awayTable4Cell5 = (TextView)view.findViewById(2131364419);
        statsCornersFragment.awayTable4Cell6 = (TextView)view.findViewById(2131364414);
        statsCornersFragment.awayTable4Cell7 = (TextView)view.findViewById(2131364415);
        statsCornersFragment.awayTable4Cell8 = (TextView)view.findViewById(2131364418);
        // In tables 5 to 8 the fields are filled in a different order from tables 1 to 4. Each
        // field still gets its own id, so the order has no effect.
        statsCornersFragment.homeTable5Cell1 = (TextView)view.findViewById(2131365151);
        statsCornersFragment.homeTable5Cell4 = (TextView)view.findViewById(2131365147);
        statsCornersFragment.homeTable5Cell2 = (TextView)view.findViewById(2131365152);
        statsCornersFragment.homeTable5Cell3 = (TextView)view.findViewById(2131365148);
        statsCornersFragment.homeTable5Cell5 = (TextView)view.findViewById(2131365154);
        statsCornersFragment.homeTable5Cell6 = (TextView)view.findViewById(2131365149);
        statsCornersFragment.homeTable5Cell7 = (TextView)view.findViewById(2131365150);
        statsCornersFragment.homeTable5Cell8 = (TextView)view.findViewById(2131365153);
        statsCornersFragment.homeTable6Cell1 = (TextView)view.findViewById(2131365135);
        statsCornersFragment.homeTable6Cell4 = (TextView)view.findViewById(2131365131);
        statsCornersFragment.homeTable6Cell2 = (TextView)view.findViewById(2131365136);
        statsCornersFragment.homeTable6Cell3 = (TextView)view.findViewById(2131365132);
        statsCornersFragment.homeTable6Cell5 = (TextView)view.findViewById(2131365138);
        statsCornersFragment.homeTable6Cell6 = (TextView)view.findViewById(2131365133);
        statsCornersFragment.homeTable6Cell7 = (TextView)view.findViewById(2131365134);
        statsCornersFragment.homeTable6Cell8 = (TextView)view.findViewById(2131365137);
        statsCornersFragment.homeTable7Cell1 = (TextView)view.findViewById(2131365127);
        statsCornersFragment.homeTable7Cell4 = (TextView)view.findViewById(2131365123);
        statsCornersFragment.homeTable7Cell2 = (TextView)view.findViewById(2131365128);
        statsCornersFragment.homeTable7Cell3 = (TextView)view.findViewById(2131365124);
        statsCornersFragment.homeTable7Cell5 = (TextView)view.findViewById(2131365130);
        statsCornersFragment.homeTable7Cell6 = (TextView)view.findViewById(2131365125);
        statsCornersFragment.homeTable7Cell7 = (TextView)view.findViewById(2131365126);
        statsCornersFragment.homeTable7Cell8 = (TextView)view.findViewById(2131365129);
        statsCornersFragment.homeTable8Cell1 = (TextView)view.findViewById(2131365143);
        statsCornersFragment.homeTable8Cell4 = (TextView)view.findViewById(2131365139);
        statsCornersFragment.homeTable8Cell2 = (TextView)view.findViewById(2131365144);
        statsCornersFragment.homeTable8Cell3 = (TextView)view.findViewById(2131365140);
        statsCornersFragment.homeTable8Cell5 = (TextView)view.findViewById(2131365146);
        statsCornersFragment.homeTable8Cell6 = (TextView)view.findViewById(2131365141);
        statsCornersFragment.homeTable8Cell7 = (TextView)view.findViewById(2131365142);
        statsCornersFragment.homeTable8Cell8 = (TextView)view.findViewById(2131365145);
        statsCornersFragment.awayTable5Cell1 = (TextView)view.findViewById(2131364398);
        statsCornersFragment.awayTable5Cell4 = (TextView)view.findViewById(2131364394);
        statsCornersFragment.awayTable5Cell2 = (TextView)view.findViewById(2131364399);
        statsCornersFragment.awayTable5Cell3 = (TextView)view.findViewById(2131364395);
        statsCornersFragment.awayTable5Cell5 = (TextView)view.findViewById(2131364401);
        statsCornersFragment.awayTable5Cell6 = (TextView)view.findViewById(2131364396);
        statsCornersFragment.awayTable5Cell7 = (TextView)view.findViewById(2131364397);
        statsCornersFragment.awayTable5Cell8 = (TextView)view.findViewById(2131364400);
        statsCornersFragment.awayTable6Cell1 = (TextView)view.findViewById(2131364382);
        statsCornersFragment.awayTable6Cell4 = (TextView)view.findViewById(2131364378);
        statsCornersFragment.awayTable6Cell2 = (TextView)view.findViewById(2131364383);
        statsCornersFragment.awayTable6Cell3 = (TextView)view.findViewById(2131364379);
        statsCornersFragment.awayTable6Cell5 = (TextView)view.findViewById(2131364385);
        statsCornersFragment.awayTable6Cell6 = (TextView)view.findViewById(2131364380);
        statsCornersFragment.awayTable6Cell7 = (TextView)view.findViewById(2131364381);
        statsCornersFragment.awayTable6Cell8 = (TextView)view.findViewById(2131364384);
        statsCornersFragment.awayTable7Cell1 = (TextView)view.findViewById(2131364374);
        statsCornersFragment.awayTable7Cell4 = (TextView)view.findViewById(2131364370);
        statsCornersFragment.awayTable7Cell2 = (TextView)view.findViewById(2131364375);
        statsCornersFragment.awayTable7Cell3 = (TextView)view.findViewById(2131364371);
        statsCornersFragment.awayTable7Cell5 = (TextView)view.findViewById(2131364377);
        statsCornersFragment.awayTable7Cell6 = (TextView)view.findViewById(2131364372);
        statsCornersFragment.awayTable7Cell7 = (TextView)view.findViewById(2131364373);
        statsCornersFragment.awayTable7Cell8 = (TextView)view.findViewById(2131364376);
        statsCornersFragment.awayTable8Cell1 = (TextView)view.findViewById(2131364390);
        statsCornersFragment.awayTable8Cell4 = (TextView)view.findViewById(2131364386);
        statsCornersFragment.awayTable8Cell2 = (TextView)view.findViewById(2131364391);
        statsCornersFragment.awayTable8Cell3 = (TextView)view.findViewById(2131364387);
        statsCornersFragment.awayTable8Cell5 = (TextView)view.findViewById(2131364393);
        statsCornersFragment.awayTable8Cell6 = (TextView)view.findViewById(2131364388);
        statsCornersFragment.awayTable8Cell7 = (TextView)view.findViewById(2131364389);
        statsCornersFragment.awayTable8Cell8 = (TextView)view.findViewById(2131364392);
        // Row 1 has only two columns bound, while rows 2 to 8 have three.
        statsCornersFragment.distributionRow1Column1 = (TextView)view.findViewById(2131365571);
        statsCornersFragment.distributionRow1Column2 = (TextView)view.findViewById(2131365563);
        statsCornersFragment.distributionRow2Column1 = (TextView)view.findViewById(2131365576);
        statsCornersFragment.distributionRow2Column2 = (TextView)view.findViewById(2131365568);
        statsCornersFragment.distributionRow2Column3 = (TextView)view.findViewById(2131365560);
        statsCornersFragment.distributionRow3Column1 = (TextView)view.findViewById(2131365577);
        statsCornersFragment.distributionRow3Column2 = (TextView)view.findViewById(2131365569);
        statsCornersFragment.distributionRow3Column3 = (TextView)view.findViewById(2131365561);
        statsCornersFragment.distributionRow4Column1 = (TextView)view.findViewById(2131365578);
        statsCornersFragment.distributionRow4Column2 = (TextView)view.findViewById(2131365570);
        statsCornersFragment.distributionRow4Column3 = (TextView)view.findViewById(2131365562);
        statsCornersFragment.distributionRow5Column1 = (TextView)view.findViewById(2131365572);
        statsCornersFragment.distributionRow5Column2 = (TextView)view.findViewById(2131365564);
        statsCornersFragment.distributionRow5Column3 = (TextView)view.findViewById(2131365556);
        statsCornersFragment.distributionRow6Column1 = (TextView)view.findViewById(2131365573);
        statsCornersFragment.distributionRow6Column2 = (TextView)view.findViewById(2131365565);
        statsCornersFragment.distributionRow6Column3 = (TextView)view.findViewById(2131365557);
        statsCornersFragment.distributionRow7Column1 = (TextView)view.findViewById(2131365574);
        statsCornersFragment.distributionRow7Column2 = (TextView)view.findViewById(2131365566);
        statsCornersFragment.distributionRow7Column3 = (TextView)view.findViewById(2131365558);
        statsCornersFragment.distributionRow8Column1 = (TextView)view.findViewById(2131365575);
        statsCornersFragment.distributionRow8Column2 = (TextView)view.findViewById(2131365567);
        statsCornersFragment.distributionRow8Column3 = (TextView)view.findViewById(2131365559);
        statsCornersFragment.summaryText = (TextView)view.findViewById(2131365490);
        statsCornersFragment.cornersCountText = (TextView)view.findViewById(2131364780);
        statsCornersFragment.flexContainer = (FlexboxLayout)view.findViewById(2131362755);
        // This block needs both the count text and a non-null t(). The time-distribution block
        // below checks only its own text view.
        if (statsCornersFragment.cornersCountText != null && statsCornersFragment.getContext() != null) {
            // Falls back to 20 when no value is stored. When locked, the count is then capped at
            // 10: a stored 20 shows 10, a stored 5 stays 5, and when unlocked 20 stays 20.
            statsCornersFragment.cornersMatchCount = statsCornersFragment.requireContext().getSharedPreferences("UserConfig", 0).getInt("corners_stats_default_match_count", 20);
            if ((!(statsCornersFragment.getActivity() instanceof MatchDetailActivity) || !((MatchDetailActivity)statsCornersFragment.getActivity()).statsUnlocked) && statsCornersFragment.cornersMatchCount > 10) {
                statsCornersFragment.cornersMatchCount = 10;
            }
            // Both count labels use the same format string with a single argument, the count after
            // capping.
            statsCornersFragment.cornersCountText.setText(statsCornersFragment.getString(2131954758, new Object[] { statsCornersFragment.cornersMatchCount }));
            // Action code 1 belongs to the corners count text.
            statsCornersFragment.cornersCountText.setOnClickListener(new StatsCornersClickListener(statsCornersFragment, 1));
        }
        if (statsCornersFragment.timeDistributionCountText != null) {
            // Uses its own preference key, so this count is independent of the corners count. It
            // has the same default of 20 and the same cap of 10 when locked.
            statsCornersFragment.timeDistributionMatchCount = statsCornersFragment.requireContext().getSharedPreferences("UserConfig", 0).getInt("pref_time_distribution_default_match_count", 20);
            if ((!(statsCornersFragment.getActivity() instanceof MatchDetailActivity) || !((MatchDetailActivity)statsCornersFragment.getActivity()).statsUnlocked) && statsCornersFragment.timeDistributionMatchCount > 10) {
                statsCornersFragment.timeDistributionMatchCount = 10;
            }
            statsCornersFragment.timeDistributionCountText.setText(statsCornersFragment.getString(2131954758, new Object[] { statsCornersFragment.timeDistributionMatchCount }));
            // The label is made clickable and focusable explicitly before its listener is
            // attached. Action code 6 belongs to it.
            statsCornersFragment.timeDistributionCountText.setClickable(true);
            statsCornersFragment.timeDistributionCountText.setFocusable(true);
            statsCornersFragment.timeDistributionCountText.setOnClickListener(new StatsCornersClickListener(statsCornersFragment, 6));
        }
        if (statsCornersFragment.filterCheckBox != null) {
            // The check box listener is created with code 4 and the fragment.
            statsCornersFragment.filterCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(4, statsCornersFragment));
        }
        statsCornersFragment.firstLegacySection = (LinearLayout)view.findViewById(2131362519);
        statsCornersFragment.thirdLegacySection = (LinearLayout)view.findViewById(2131362529);
        // Each legacy section is hidden and a freshly created view takes its place in the parent
        if (statsCornersFragment.firstLegacySection != null && statsCornersFragment.firstLegacySection.getParent() instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup)statsCornersFragment.firstLegacySection.getParent();
            // The index must be read before addView. Adding at that index puts the new view where
            // the legacy one was and pushes the legacy one to index plus one.
            final int indexOfChild = viewGroup.indexOfChild(statsCornersFragment.firstLegacySection);
            statsCornersFragment.firstSectionView = statsCornersFragment.createSectionView();
            viewGroup.addView(statsCornersFragment.firstSectionView, indexOfChild);
            statsCornersFragment.firstLegacySection.setVisibility(8);
        }
        // Uses the field assigned earlier, before the check box wiring. The first and third
        // sections are looked up just above.
        if (statsCornersFragment.secondLegacySection != null && statsCornersFragment.secondLegacySection.getParent() instanceof ViewGroup) {
            final ViewGroup viewGroup2 = (ViewGroup)statsCornersFragment.secondLegacySection.getParent();
            final int indexOfChild2 = viewGroup2.indexOfChild(statsCornersFragment.secondLegacySection);
            statsCornersFragment.secondSectionView = statsCornersFragment.createSectionView();
            viewGroup2.addView(statsCornersFragment.secondSectionView, indexOfChild2);
            statsCornersFragment.secondLegacySection.setVisibility(8);
        }
        if (statsCornersFragment.thirdLegacySection != null && statsCornersFragment.thirdLegacySection.getParent() instanceof ViewGroup) {
            final ViewGroup viewGroup3 = (ViewGroup)statsCornersFragment.thirdLegacySection.getParent();
            final int indexOfChild3 = viewGroup3.indexOfChild(statsCornersFragment.thirdLegacySection);
            statsCornersFragment.thirdSectionView = statsCornersFragment.createSectionView();
            viewGroup3.addView(statsCornersFragment.thirdSectionView, indexOfChild3);
            statsCornersFragment.thirdLegacySection.setVisibility(8);
        }
        // A refresh that was requested before the views existed runs only now, after every field
        // above has been assigned.
        if (statsCornersFragment.pendingRefresh) {
            statsCornersFragment.refreshData();
        }
    }
    
    /**
     * Here the same fragment field is treated as a FragmentUser.
     */
    @Override
    public void onRefresh() {
        ((FragmentUser)fragment).refreshUserProfile();
    }
}
