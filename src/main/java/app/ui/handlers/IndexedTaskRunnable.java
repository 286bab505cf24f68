/*
 * One object, chosen by kind, serves two callbacks. Used as an Observer with kind 15, it receives
 * the history fragment's match and rebuilds the stats tabs when the esports flag differs from the
 * flag the pager adapter was built with. Used as a TabLayoutMediator strategy with kind 17, it
 * titles each odds tab from the type stored at that position in the odds pager adapter. Each
 * callback returns at once for any other kind.
 */
package app.ui.handlers;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import app.match.ui.OddsPagerAdapter2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.R;
import com.zenlanor.sports.fragment.MatchDetailHistoryFragment;
import com.zenlanor.sports.fragment.MatchDetailOddsFragment;

/**
 * Kind 15 observes the match of MatchDetailHistoryFragment and rebuilds its stats tabs when the
 * match turns out to be (or not to be) esports; kind 17 titles the tabs of MatchDetailOddsFragment
 * from the odds pager's tab types.
 */
public final class IndexedTaskRunnable implements Observer<Object>, TabLayoutMediator.TabConfigurationStrategy {
    public final int kind;
    public final Object target;

    public IndexedTaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onChanged(Object value) {
        if (this.kind != 15) {
            return;
        }
        MatchDetailHistoryFragment fragment = (MatchDetailHistoryFragment) this.target;
        // A value that is not a Match, null included, counts as not esports.
        boolean esports = value instanceof Match && ((Match) value).isEsportsMatch();
        // Esports matches get the short tab set; rebuild only when that changes.
        if (fragment.pagerAdapter != null && fragment.pagerAdapter.shortTabs != esports && fragment.viewPager != null) {
            // A rebuild happens only once both the pager adapter and the view pager exist, so a
            // change seen before setup leaves the tabs alone.
            fragment.setupTabs(esports);
        }
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        if (this.kind != 17) {
            return;
        }
        MatchDetailOddsFragment fragment = (MatchDetailOddsFragment) this.target;
        OddsPagerAdapter2 adapter = fragment.pagerAdapter;
        // A missing adapter or a position past the end of tabTypes gives -1; with 3 types,
        // position 3 falls through to an empty title.
        int type = adapter == null || position >= adapter.tabTypes.size() ? -1 : (Integer) adapter.tabTypes.get(position);
        switch (type) {
            case 0:
                tab.setText(R.string.odds_tab_european);
                break;
            case 1:
                tab.setText(R.string.odds_tab_asian);
                break;
            case 2:
                tab.setText(R.string.odds_tab_goals);
                break;
            case 3:
                tab.setText(R.string.odds_tab_corners);
                break;
            case 4:
                tab.setText(R.string.odds_tab_cards);
                break;
            case 5:
                tab.setText(R.string.odds_tab_convert);
                break;
            default:
                // A type outside 0 to 5 also gets an empty title.
                tab.setText("");
                break;
        }
    }
}
