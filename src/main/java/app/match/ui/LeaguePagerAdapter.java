/*
 * Supplies ViewPager2 with four league pages, building each fragment on demand and passing the
 * current league id in its arguments. The caller sets leagueId before pages are created;
 * createFragment reads it each time it runs, so pages already built keep the id they were given.
 */
package app.match.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zenlanor.sports.fragment.LeagueCardStatsFragment;
import com.zenlanor.sports.fragment.LeagueCornerStatsFragment;
import com.zenlanor.sports.fragment.LeagueScheduleFragment;
import com.zenlanor.sports.fragment.LeagueTableFragment;

public final class LeaguePagerAdapter extends FragmentStateAdapter {
    /**
     * Defaults to 0 when never set, and that 0 is then passed to every page created.
     */
    public int leagueId;

    public LeaguePagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public int getItemCount() {
        return 4; // 赛程、积分榜、角球统计、红黄牌统计
    }

    @Override
    public Fragment createFragment(int position) {
        int id = this.leagueId;
        switch (position) {
            case 0:
                LeagueScheduleFragment fragment = new LeagueScheduleFragment();
                Bundle b = new Bundle();
                b.putInt("league_id", id);
                fragment.setArguments(b);
                return fragment;
            case 1:
                LeagueTableFragment fragment1 = new LeagueTableFragment();
                Bundle b1 = new Bundle();
                b1.putInt("league_id", id);
                fragment1.setArguments(b1);
                return fragment1;
            case 2:
                LeagueCornerStatsFragment cornerStatsFragment = new LeagueCornerStatsFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("league_id", id);
                cornerStatsFragment.setArguments(bundle2);
                return cornerStatsFragment;
            case 3:
                LeagueCardStatsFragment cardStatsFragment = new LeagueCardStatsFragment();
                Bundle bundle3 = new Bundle();
                // The card stats page gets the id as a String under the same key, while the other
                // three pages get an int, so its reader must use getString; getInt would return 0.
                bundle3.putString("league_id", String.valueOf(id));
                cardStatsFragment.setArguments(bundle3);
                return cardStatsFragment;
            // Any position outside 0 to 3 falls back to the table page.
            default:
                LeagueTableFragment fragment2 = new LeagueTableFragment();
                Bundle b2 = new Bundle();
                b2.putInt("league_id", id);
                fragment2.setArguments(b2);
                return fragment2;
        }
    }
}
