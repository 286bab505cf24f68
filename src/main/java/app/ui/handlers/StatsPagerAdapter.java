/*
 * Supplies the pages of a ViewPager2 for three layouts, chosen by a mode fixed at construction.
 * Modes 0 and 1 build table and chart fragments over one list held in data, so data must be set
 * before any page is created. The mode-2 constructor stores a live-match fragment in data instead.
 * It hosts the pages in another fragment's child fragment manager and lifecycle. For each mode,
 * getItemCount's count must match the positions createFragment handles.
 */
package app.ui.handlers;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zenlanor.sports.fragment.CardStatsChartFragment;
import com.zenlanor.sports.fragment.CardStatsTableFragment;
import com.zenlanor.sports.fragment.CornerStatsChartFragment;
import com.zenlanor.sports.fragment.CornerStatsTableFragment;
import com.zenlanor.sports.fragment.FragmentAiFeatured;
import com.zenlanor.sports.fragment.FragmentAlertsDiscover;
import com.zenlanor.sports.fragment.FragmentCornerMatches;
import com.zenlanor.sports.fragment.FragmentCornerRecommend;
import com.zenlanor.sports.fragment.FragmentEsports;
import com.zenlanor.sports.fragment.FragmentHotTrend;
import com.zenlanor.sports.fragment.FragmentMatchAll;
import com.zenlanor.sports.fragment.FragmentMatchLive;
import com.zenlanor.sports.fragment.FragmentOddsMovement;

import java.util.ArrayList;

/**
 * Pager adapter shared by several screens: mode 0 shows card stats, mode 1 corner stats,
 * and mode 2 the live match tabs.
 */
public final class StatsPagerAdapter extends FragmentStateAdapter {
    public final int mode;
    /**
     * An untyped payload read each time a page is built. It holds an ArrayList of rows in modes 0
     * and 1 and a FragmentMatchLive in any other mode. The cast on use fails with
     * ClassCastException if the type does not match.
     */
    public Object data;

    /**
     * Hosts the pages in the activity's fragment manager. The caller picks the mode and assigns
     * data afterwards.
     */
    public StatsPagerAdapter(FragmentActivity fragmentActivity, int i) {
        super(fragmentActivity);
        this.mode = i;
    }

    @Override
    public final int getItemCount() {
        switch (mode) {
            case 0:
                return 2;
            case 1:
                return 3;
            // Any mode other than 0 or 1 has 8 tabs. Reading tabConfig first makes a null
            // live-match fragment or a null tabConfig throw here.
            default:
                ((FragmentMatchLive) this.data).tabConfig.getClass();
                return 8;
        }
    }

    @Override
    public final Fragment createFragment(int i) {
        ArrayList arrayList;
        switch (mode) {
            case 0:
                // In mode 0, position 0 is the table and 1 is the chart; any other position falls
                // back to a table. Both pages receive the same list reference.
                arrayList = (ArrayList) this.data;
                if (i == 0) {
                    CardStatsTableFragment cardStatsTableFragment = new CardStatsTableFragment();
                    cardStatsTableFragment.sourceRows = arrayList;
                    return cardStatsTableFragment;
                }
                if (i != 1) {
                    CardStatsTableFragment cardStatsTableFragment2 = new CardStatsTableFragment();
                    cardStatsTableFragment2.sourceRows = arrayList;
                    return cardStatsTableFragment2;
                }
                CardStatsChartFragment cardStatsChartFragment = new CardStatsChartFragment();
                cardStatsChartFragment.items = arrayList;
                return cardStatsChartFragment;
            case 1:
                // In mode 1, positions 0 and 1 are tables with venueMode 0 and 1, and position 2
                // is the chart. Any other position falls back to a venueMode 0 table.
                ArrayList arrayList2 = (ArrayList) this.data;
                if (i == 0) {
                    CornerStatsTableFragment cornerStatsTableFragment = new CornerStatsTableFragment();
                    cornerStatsTableFragment.venueMode = 0;
                    cornerStatsTableFragment.sourceRows = arrayList2;
                    return cornerStatsTableFragment;
                }
                if (i != 1) {
                    if (i != 2) {
                        CornerStatsTableFragment cornerStatsTableFragment2 = new CornerStatsTableFragment();
                        cornerStatsTableFragment2.venueMode = 0;
                        cornerStatsTableFragment2.sourceRows = arrayList2;
                        return cornerStatsTableFragment2;
                    }
                    CornerStatsChartFragment cornerStatsChartFragment = new CornerStatsChartFragment();
                    cornerStatsChartFragment.items = arrayList2;
                    return cornerStatsChartFragment;
                }
                CornerStatsTableFragment cornerStatsTableFragment3 = new CornerStatsTableFragment();
                cornerStatsTableFragment3.venueMode = 1;
                cornerStatsTableFragment3.sourceRows = arrayList2;
                return cornerStatsTableFragment3;
            // Tabs 0 to 7 each map to one fragment type. A position outside that range gets the
            // all-matches fragment.
            default:
                ((FragmentMatchLive) this.data).tabConfig.getClass();
                if (i == 0) {
                    return new FragmentMatchAll();
                }
                if (i == 1) {
                    return new FragmentAiFeatured();
                }
                if (i == 2) {
                    FragmentAlertsDiscover fragmentAlertsDiscover = new FragmentAlertsDiscover();
                    Bundle bundle = new Bundle();
                    // Only the discover tab receives arguments: an "embedded" flag set to true.
                    bundle.putBoolean("embedded", true);
                    fragmentAlertsDiscover.setArguments(bundle);
                    return fragmentAlertsDiscover;
                }
                if (i == 3) {
                    return new FragmentCornerRecommend();
                }
                if (i == 4) {
                    return new FragmentOddsMovement();
                }
                if (i == 5) {
                    return new FragmentHotTrend();
                }
                if (i == 6) {
                    return new FragmentEsports();
                }
                if (i != 7) {
                    return new FragmentMatchAll();
                }
                return new FragmentCornerMatches();
        }
    }

    /**
     * The first fragment becomes data. The second owns the pages, which follow its child fragment
     * manager and lifecycle.
     */
    public StatsPagerAdapter(FragmentMatchLive fragmentMatchLive, FragmentMatchLive fragmentMatchLive2) {
        super(fragmentMatchLive2.getChildFragmentManager(), fragmentMatchLive2.getLifecycle());
        this.mode = 2;
        this.data = fragmentMatchLive;
    }
}
