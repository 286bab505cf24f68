package app.listeners;

import androidx.viewpager2.widget.ViewPager2;

import com.zenlanor.sports.activity.MatchDetailActivity;

/**
 * {@link PageChangeListener} for MatchDetailActivity's main pager.
 *
 * Three things happen in onPageScrolled() to create a scroll animation:
 *   1. The current tab is scaled down from 1.1 to 1.0 proportional to scroll progress
 *   2. The next tab is scaled up from 1.0 to 1.1
 *   3. All other tabs stay at scale 1 (normal)
 *
 * onPageSelected() scrolls the tab strip to the selected tab and
 * notifies the activity.
 */
public final class TabPageChangeListener extends ViewPager2.OnPageChangeCallback {

    public final MatchDetailActivity activity;

    /**
     * Constructs a new TabPageChangeListener with the host activity.
     *
     * @param activity The MatchDetailActivity instance.
     */
    public TabPageChangeListener(MatchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        MatchDetailActivity activity = this.activity;
        com.google.android.material.tabs.TabLayout.Tab currentTab = activity.tabLayout.getTabAt(position);
        // The null checks skip tabs that are missing or have no view, for example position + 1
        // past the last tab.
        if (currentTab != null && currentTab.view != null) {
            // The current tab shrinks from 1.1 to about 1.0 as positionOffset goes from 0 to 1. At
            // an offset of 0.5, both this tab and the next are at about 1.05.
            float currentScale = 1.1F - positionOffset * 0.100000024F;
            currentTab.view.setScaleX(currentScale);
            currentTab.view.setScaleY(currentScale);
        }

        com.google.android.material.tabs.TabLayout.Tab nextTab = activity.tabLayout.getTabAt(position + 1);
        if (nextTab != null && nextTab.view != null) {
            float nextScale = positionOffset * 0.100000024F + 1.0F;
            nextTab.view.setScaleX(nextScale);
            nextTab.view.setScaleY(nextScale);
        }

        // Reset every other tab to 1, so tabs left enlarged by a fast swipe across several pages
        // return to normal.
        for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
            if (i != position && i != position + 1) {
                com.google.android.material.tabs.TabLayout.Tab tab = activity.tabLayout.getTabAt(i);
                if (tab != null && tab.view != null) {
                    tab.view.setScaleX(1.0f);
                    tab.view.setScaleY(1.0f);
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        MatchDetailActivity activity = this.activity;
        // Scroll the tab strip first, then let the activity react to the new page.
        activity.scrollToTab(position, 0);
        activity.onPageSelected(position);
    }
}
