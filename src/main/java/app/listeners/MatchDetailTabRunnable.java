/*
 * Deferred task for the match detail page: action 0 scales the selected tab's view to 110 percent
 * and resets the others to 100 percent, and any other action reports the pager's current page to
 * the activity. As a Runnable it can be posted to run after a selection has changed.
 */
package app.listeners;

import com.zenlanor.sports.activity.MatchDetailActivity;

/**
 * 比赛详情页 Tab 延后刷新 {@link Runnable}。
 */
public final class MatchDetailTabRunnable implements Runnable {

    public final int action;
    public final MatchDetailActivity activity;

    public MatchDetailTabRunnable(MatchDetailActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                // Enlarge the selected tab's view, reset the others
                for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
                    com.google.android.material.tabs.TabLayout.Tab tab = activity.tabLayout.getTabAt(i);
                    if (tab != null && tab.view != null) {
                        // The selected position is read on each pass and tabs without a view are
                        // skipped.
                        float scale = (i == activity.tabLayout.getSelectedTabPosition()) ? 1.1f : 1.0f;
                        tab.view.setScaleX(scale);
                        tab.view.setScaleY(scale);
                    }
                }
                return;
            }
            default: {
                activity.onPageChanged(activity.viewPager.getCurrentItem());
            }
        }
    }
}
