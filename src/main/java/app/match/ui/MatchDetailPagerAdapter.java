/*
 * Supplies the pages of a match detail screen to a ViewPager2. The ordered tab-type list filled in
 * the constructor sets both the page count and which page sits at each position. createFragment
 * and tabTitle read the same list with the same position, so a page's fragment and its title
 * always match. Every page fragment gets the same match id under the argument key match_id, and
 * the stored activity is used to resolve title strings.
 */
package app.match.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zenlanor.sports.R;
import com.zenlanor.sports.fragment.MatchDetailBetsFragment;
import com.zenlanor.sports.fragment.MatchDetailChatFragment;
import com.zenlanor.sports.fragment.MatchDetailHistoryFragment;
import com.zenlanor.sports.fragment.MatchDetailLiveFragment;
import com.zenlanor.sports.fragment.MatchDetailOddsFragment;
import com.zenlanor.sports.fragment.MatchDetailTipsFragment;
import com.zenlanor.sports.fragment.MatchDetailXiamiFragment;

import java.util.ArrayList;

public final class MatchDetailPagerAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {
    public final String matchId;
    public final FragmentActivity activity;
    /**
     * Tab types in display order, held as a raw list of boxed Integer values that createFragment
     * and tabTitle unbox with a cast. Reordering or removing entries here changes the pager
     * without touching either switch.
     */
    public final ArrayList tabTypes = new ArrayList<>();

    /**
     * Tab type codes stored in tabTypes and matched in both switches; they only need to be
     * distinct from one another.
     */
    private static final int TAB_LIVE = 0;
    private static final int TAB_HISTORY = 1;
    private static final int TAB_ODDS = 2;
    private static final int TAB_TIPS = 3;
    private static final int TAB_BETS = 4;
    private static final int TAB_CHAT = 5;
    private static final int TAB_XIAMI = 6;

    /**
     * Registers all seven tab types in order, so position 0 is the live page and position 6 is the
     * xiami page; matchId is later passed to every page.
     */
    public MatchDetailPagerAdapter(FragmentActivity activity, String matchId) {
        super(activity);
        this.matchId = matchId;
        this.activity = activity;
        tabTypes.add(TAB_LIVE);
        tabTypes.add(TAB_HISTORY);
        tabTypes.add(TAB_ODDS);
        tabTypes.add(TAB_TIPS);
        tabTypes.add(TAB_BETS);
        tabTypes.add(TAB_CHAT);
        tabTypes.add(TAB_XIAMI);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from tabTypes, so it is seven unless that public list is
        // changed after construction.
        return tabTypes.size();
    }

    @Override
    public androidx.fragment.app.Fragment createFragment(int position) {
        // Maps the pager position to a tab type; a position outside the list makes ArrayList.get
        // throw IndexOutOfBoundsException.
        int tabType = (int) tabTypes.get(position);
        switch (tabType) {
            case TAB_LIVE: {
                String id = matchId;
                Bundle bundle = new Bundle();
                androidx.fragment.app.Fragment fragment = new MatchDetailLiveFragment();
                // match_id is the only argument each page receives, and every case uses the same
                // key.
                bundle.putString("match_id", id);
                fragment.setArguments(bundle);
                return fragment;
            }
            case TAB_HISTORY: {
                String id = matchId;
                Bundle bundle = new Bundle();
                androidx.fragment.app.Fragment fragment = new MatchDetailHistoryFragment();
                bundle.putString("match_id", id);
                fragment.setArguments(bundle);
                return fragment;
            }
            case TAB_ODDS: {
                String id = matchId;
                Bundle bundle = new Bundle();
                androidx.fragment.app.Fragment fragment = new MatchDetailOddsFragment();
                bundle.putString("match_id", id);
                fragment.setArguments(bundle);
                return fragment;
            }
            case TAB_TIPS: {
                String id = matchId;
                Bundle bundle = new Bundle();
                androidx.fragment.app.Fragment fragment = new MatchDetailTipsFragment();
                bundle.putString("match_id", id);
                fragment.setArguments(bundle);
                return fragment;
            }
            case TAB_BETS: {
                String id = matchId;
                Bundle bundle = new Bundle();
                androidx.fragment.app.Fragment fragment = new MatchDetailBetsFragment();
                bundle.putString("match_id", id);
                fragment.setArguments(bundle);
                return fragment;
            }
            case TAB_CHAT: {
                String id = matchId;
                Bundle bundle = new Bundle();
                androidx.fragment.app.Fragment fragment = new MatchDetailChatFragment();
                bundle.putString("match_id", id);
                fragment.setArguments(bundle);
                return fragment;
            }
            case TAB_XIAMI: {
                String id = matchId;
                Bundle bundle = new Bundle();
                androidx.fragment.app.Fragment fragment = new MatchDetailXiamiFragment();
                bundle.putString("match_id", id);
                fragment.setArguments(bundle);
                return fragment;
            }
            // An unknown tab type falls back to the live page instead of failing, so a code added
            // to tabTypes without its own case here shows the live fragment.
            default: {
                String id = matchId;
                Bundle bundle = new Bundle();
                androidx.fragment.app.Fragment fragment = new MatchDetailLiveFragment();
                bundle.putString("match_id", id);
                fragment.setArguments(bundle);
                return fragment;
            }
        }
    }

    /**
     * Resolves the title for the tab at a position from string resources through the stored
     * activity; an unknown tab type gives an empty title instead of an exception.
     */
    public String tabTitle(int position) {
        int tabType = (int) tabTypes.get(position);
        Context c = activity;
        switch (tabType) {
            case TAB_LIVE:
                return c.getString(R.string.match_detail_tab_live);
            case TAB_HISTORY:
                return c.getString(R.string.match_detail_tab_history);
            case TAB_ODDS:
                return c.getString(R.string.match_detail_tab_odds);
            case TAB_TIPS:
                return c.getString(R.string.match_detail_tab_tips);
            case TAB_BETS:
                return c.getString(R.string.match_detail_tab_bets);
            case TAB_CHAT:
                return c.getString(R.string.match_detail_tab_chat);
            case TAB_XIAMI:
                return c.getString(R.string.match_detail_tab_xiami);
            default:
                return "";
        }
    }
}
