/*
 * Supplies the statistics pages of a match detail screen as fragments. There are 4 pages, or 2
 * when shortTabs is set. Page 0 is basic stats, 1 goals, 2 corners and 3 cards, and any other
 * position falls back to basic stats. Every page gets the match id under "match_id" in its
 * argument bundle. The pages are created in the host fragment's child fragment manager and follow
 * its lifecycle.
 */
package app.match.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zenlanor.sports.fragment.MatchDetailHistoryFragment;
import com.zenlanor.sports.fragment.StatsBasicFragment;
import com.zenlanor.sports.fragment.StatsCardsFragment;
import com.zenlanor.sports.fragment.StatsCornersFragment;
import com.zenlanor.sports.fragment.StatsGoalsFragment;

public final class MatchStatsPagerAdapter extends FragmentStateAdapter {
    public final String matchId;
    /**
     * When true only positions 0 and 1 are requested, so only the basic and goals pages appear.
     */
    public final boolean shortTabs;

    @Override
    public int getItemCount() {
        return this.shortTabs ? 2 : 4;
    }

    @Override
    public Fragment createFragment(int position) {
        String str = this.matchId;
        // Positions are checked from 0 upward; each nested branch returns the fragment for one
        // position.
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    if (position != 3) {
                        // Reached for any position other than 0 to 3, which getItemCount never
                        // produces.
                        StatsBasicFragment statsBasicFragment = new StatsBasicFragment();
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("match_id", str);
                        statsBasicFragment.setArguments(bundle2);
                        return statsBasicFragment;
                    }
                    StatsCardsFragment statsCardsFragment = new StatsCardsFragment();
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("match_id", str);
                    statsCardsFragment.setArguments(bundle3);
                    return statsCardsFragment;
                }
                StatsCornersFragment statsCornersFragment = new StatsCornersFragment();
                Bundle bundle4 = new Bundle();
                bundle4.putString("match_id", str);
                statsCornersFragment.setArguments(bundle4);
                return statsCornersFragment;
            }
            StatsGoalsFragment statsGoalsFragment = new StatsGoalsFragment();
            Bundle bundle5 = new Bundle();
            bundle5.putString("match_id", str);
            statsGoalsFragment.setArguments(bundle5);
            return statsGoalsFragment;
        }
        // Position 0 gets the basic page. Passing the id through arguments lets Android recreate
        // each fragment with its match id after state restore.
        StatsBasicFragment statsBasicFragment2 = new StatsBasicFragment();
        Bundle bundle6 = new Bundle();
        bundle6.putString("match_id", str);
        statsBasicFragment2.setArguments(bundle6);
        return statsBasicFragment2;
    }

    public MatchStatsPagerAdapter(MatchDetailHistoryFragment matchDetailHistoryFragment, String matchId, boolean shortTabs) {
        // The child fragment manager and host lifecycle tie the pages to the host fragment, so
        // they are saved and destroyed with it.
        super(matchDetailHistoryFragment.getChildFragmentManager(), matchDetailHistoryFragment.getLifecycle());
        this.matchId = matchId;
        this.shortTabs = shortTabs;
    }
}
