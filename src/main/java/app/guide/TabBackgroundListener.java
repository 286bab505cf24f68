/*
 * Moves the bubble background as the selection changes. The newly selected tab's view gets a fresh
 * TabBubbleDrawable built with the stored density, and the unselected tab's view has its
 * background cleared. Tabs without a view are skipped.
 */
package app.guide;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

public final class TabBackgroundListener implements TabLayout.OnTabSelectedListener {
    public final float density;

    public TabBackgroundListener(float density) {
        this.density = density;
    }

    @Override
    public final void onTabUnselected(com.google.android.material.tabs.TabLayout.Tab tab) {
        View view = tab.view;
        if (view != null) {
            view.setBackground(null);
        }
    }

    @Override
    public final void onTabSelected(com.google.android.material.tabs.TabLayout.Tab tab) {
        View view = tab.view;
        if (view != null) {
            view.setBackground(new TabBubbleDrawable(this.density));
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting the current tab does nothing.
    }
}
