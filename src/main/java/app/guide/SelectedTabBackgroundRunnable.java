/*
 * Gives the currently selected tab the bubble background when run, so it is posted until the tab
 * views exist. It does nothing when no tab is selected (position −1), or when the tab or its view
 * is null.
 */
package app.guide;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

public final class SelectedTabBackgroundRunnable implements Runnable {
    public final float density;
    public final TabLayout tabLayout;

    public SelectedTabBackgroundRunnable(TabLayout tabLayout, float density) {
        this.tabLayout = tabLayout;
        this.density = density;
    }

    @Override
    public final void run() {
        TabLayout tabLayout2 = this.tabLayout;
        int selectedTabPosition = tabLayout2.getSelectedTabPosition();
        if (selectedTabPosition >= 0) {
            TabLayout.Tab tab = tabLayout2.getTabAt(selectedTabPosition);
            if (tab != null) {
                View view = tab.view;
                if (view != null) {
                    view.setBackground(new TabBubbleDrawable(this.density));
                }
            }
        }
    }
}
