/*
 * Click handler for the league corner stats tab row, where each instance selects one page: mode 0
 * page 0, mode 1 page 1, and any other mode page 2.
 */
package app.ui.handlers;

import android.view.View;

import com.zenlanor.sports.fragment.LeagueCornerStatsFragment;

public final class LeagueCornerTabListener implements View.OnClickListener {
    public final int mode;
    public final LeagueCornerStatsFragment fragment;

    public LeagueCornerTabListener(LeagueCornerStatsFragment leagueCornerStatsFragment, int mode) {
        this.mode = mode;
        this.fragment = leagueCornerStatsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                LeagueCornerStatsFragment leagueCornerStatsFragment = this.fragment;
                // selectedTab, the pager page and the updateTabs refresh are applied in this order
                // with the same index, so field and pager agree on the current tab. The pager
                // animates because smoothScroll is true.
                leagueCornerStatsFragment.selectedTab = 0;
                leagueCornerStatsFragment.viewPager.setCurrentItem(0, true);
                leagueCornerStatsFragment.updateTabs();
                break;
            case 1:
                LeagueCornerStatsFragment leagueCornerStatsFragment2 = this.fragment;
                leagueCornerStatsFragment2.selectedTab = 1;
                leagueCornerStatsFragment2.viewPager.setCurrentItem(1, true);
                leagueCornerStatsFragment2.updateTabs();
                break;
            default:
                LeagueCornerStatsFragment leagueCornerStatsFragment3 = this.fragment;
                leagueCornerStatsFragment3.selectedTab = 2;
                leagueCornerStatsFragment3.viewPager.setCurrentItem(2, true);
                leagueCornerStatsFragment3.updateTabs();
                break;
        }
    }
}
