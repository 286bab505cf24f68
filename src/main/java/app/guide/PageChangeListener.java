package app.guide;

import androidx.viewpager2.widget.ViewPager2;

import com.zenlanor.sports.fragment.MatchDetailHistoryFragment;
import com.zenlanor.sports.fragment.MatchDetailOddsFragment;
import com.zenlanor.sports.widget.ElasticTabIndicator;

/**
 * Page-change callback chosen by kind; the target's type follows the kind. 0 moves the elastic
 * tab indicator of the match detail screen with the scroll, 8 reports the shown stats tab of
 * MatchDetailHistoryFragment, 9 reports the shown odds tab of MatchDetailOddsFragment. Kinds of
 * other screens (3, 4, 6, 7) are added by their owners.
 */
public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final Object target;

    public PageChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.kind == 0) {
            ((ElasticTabIndicator) this.target).updateIndicatorPosition(position, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        switch (this.kind) {
            case 8:
                ((MatchDetailHistoryFragment) this.target).trackTab(position);
                break;
            case 9:
                ((MatchDetailOddsFragment) this.target).loadTabContent(position);
                break;
            case 6: {
                // League card stats: the shown page becomes the selected tab.
                ((com.zenlanor.sports.fragment.LeagueCardStatsFragment) this.target).selectedTab = position;
                break;
            }
            case 7: {
                // League corner stats: the shown page becomes the selected tab, restyled.
                com.zenlanor.sports.fragment.LeagueCornerStatsFragment corner =
                        (com.zenlanor.sports.fragment.LeagueCornerStatsFragment) this.target;
                corner.selectedTab = position;
                corner.updateTabs();
                break;
            }
            default:
                break;
        }
    }
}
