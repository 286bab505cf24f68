/*
 * Switches the league stats fragment between its two tabs when a tab header is tapped. Index 0
 * selects the first tab and any other value selects the second. Each branch records the choice in
 * the fragment's selectedTab, moves tabPager with animation, and then restyles both header texts
 * from selectedTab, so exactly one header shows the selected style.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.TextView;

import com.zenlanor.sports.fragment.LeagueCardStatsFragment;

public final class LeagueCardStatsClickListener implements View.OnClickListener
{
    /**
     * Target tab selector; only 0 is told apart, so 1, 2 or -5 all select the second tab.
     */
    public final int index;
    public final LeagueCardStatsFragment fragment;

    public LeagueCardStatsClickListener(final LeagueCardStatsFragment fragment, final int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        switch (index) {
            default: {
                final LeagueCardStatsFragment fragment = this.fragment;
                // selectedTab is written before the style flags are computed, so the flags read
                // the new value: after this line firstSelected is false and secondSelected is
                // true.
                fragment.selectedTab = 1;
                // tabPager is used without a null check, so the fragment's pager must be bound
                // before any click reaches this listener.
                fragment.tabPager.setCurrentItem(1, true);
                final TextView firstTab = fragment.firstTabText;
                final boolean firstSelected = fragment.selectedTab == 0;
                final TextView secondTab = fragment.secondTabText;
                final boolean secondSelected = fragment.selectedTab == 1;
                // Header views are optional: a null header is skipped, while the pager move above
                // has already taken effect.
                if (firstTab != null) {
                    if (firstSelected) {
                        // Both headers share one pair of background and text colour settings, one
                        // for selected and one for unselected, so the two stay visually in step.
                        firstTab.setBackgroundResource(2131231050);
                        fragment.firstTabText.setTextColor(-1);
                    }
                    else {
                        firstTab.setBackgroundResource(2131231048);
                        fragment.firstTabText.setTextColor(-10066330);
                    }
                }
                if (secondTab != null) {
                    if (secondSelected) {
                        secondTab.setBackgroundResource(2131231050);
                        fragment.secondTabText.setTextColor(-1);
                        // Each path ends in break because default comes first in the switch;
                        // without it control would fall through into case 0 and undo this
                        // selection.
                        break;
                    }
                    secondTab.setBackgroundResource(2131231048);
                    fragment.secondTabText.setTextColor(-10066330);
                    break;
                }
                else {
                    break;
                }
            }
            case 0: {
                final LeagueCardStatsFragment fragment = this.fragment;
                // Mirrors the default branch with the target set to 0; a styling change made in
                // one branch must be repeated in the other.
                fragment.selectedTab = 0;
                fragment.tabPager.setCurrentItem(0, true);
                final TextView firstTab = fragment.firstTabText;
                final boolean firstSelected = fragment.selectedTab == 0;
                final TextView secondTab = fragment.secondTabText;
                final boolean secondSelected = fragment.selectedTab == 1;
                if (firstTab != null) {
                    if (firstSelected) {
                        firstTab.setBackgroundResource(2131231050);
                        fragment.firstTabText.setTextColor(-1);
                    }
                    else {
                        firstTab.setBackgroundResource(2131231048);
                        fragment.firstTabText.setTextColor(-10066330);
                    }
                }
                if (secondTab != null) {
                    if (secondSelected) {
                        secondTab.setBackgroundResource(2131231050);
                        fragment.secondTabText.setTextColor(-1);
                        break;
                    }
                    secondTab.setBackgroundResource(2131231048);
                    fragment.secondTabText.setTextColor(-10066330);
                    break;
                }
                else {
                    break;
                }
            }
        }
    }
}
