/*
 * Runnable for MatchDetailOddsFragment. Code 0 calls onComplete, code 1 builds the odds pager and
 * its tabs, and any other code loads content for the current page. Code 1 posts a code 2 instance,
 * so the first page loads on a later pass after the adapter and tabs are attached.
 */
package app.ui.handlers;

import app.alerts.MultiTypeHolder;
import com.google.android.material.tabs.TabLayoutMediator;
import app.guide.TabBubbleHelper;
import app.match.ui.OddsPagerAdapter2;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.fragment.MatchDetailOddsFragment;

public final class MatchDetailOddsRunnable implements Runnable {
    public final int action;
    public final MatchDetailOddsFragment fragment;

    public MatchDetailOddsRunnable(MatchDetailOddsFragment oddsFragment, int actionCode) {
        this.action = actionCode;
        this.fragment = oddsFragment;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.fragment.onComplete();
                return;
            case 1:
                MatchDetailOddsFragment oddsFragment = this.fragment;
                Match match = MultiTypeHolder.getInstance().getMatch(oddsFragment.matchId);
                // When the match is not found in MultiTypeHolder, both the corner and card tabs
                // are shown; otherwise each follows the match's own flag.
                boolean showCorners = match == null || match.hasCornerOdds();
                boolean showCards = match == null || match.hasCardOdds();
                oddsFragment.pagerAdapter = new OddsPagerAdapter2(oddsFragment, oddsFragment.matchId, showCorners, showCards);
                oddsFragment.viewPager.setAdapter(oddsFragment.pagerAdapter);
                // With swiping disabled, pages change only through the tabs.
                oddsFragment.viewPager.setUserInputEnabled(false);
                // TabLayoutMediator takes an IndexedTaskRunnable with code 17 as its tab
                // configuration strategy; attach() links the tabs to the pager.
                new TabLayoutMediator(oddsFragment.tabLayout, oddsFragment.viewPager, new IndexedTaskRunnable(17, oddsFragment)).attach();
                // Page 0 is selected without animation.
                oddsFragment.viewPager.setCurrentItem(0, false);
                // Posted rather than called, so loadTabContent runs after this setup pass and
                // reads the page selected above.
                oddsFragment.viewPager.post(new MatchDetailOddsRunnable(oddsFragment, 2));
                TabBubbleHelper.attach(oddsFragment.tabLayout);
                return;
            default:
                MatchDetailOddsFragment oddsFragment2 = this.fragment;
                oddsFragment2.loadTabContent(oddsFragment2.viewPager.getCurrentItem());
                return;
        }
    }
}
