/*
 * Posts a one-time bubble pass for the current tab and adds a listener that moves the bubble on
 * later selections.
 */
package app.guide;

import com.google.android.material.tabs.TabLayout;

public abstract class TabBubbleHelper {
    public static void attach(TabLayout tabLayout) {
        float density = tabLayout.getResources().getDisplayMetrics().density;
        tabLayout.post(new SelectedTabBackgroundRunnable(tabLayout, density));
        tabLayout.addOnTabSelectedListener(new TabBackgroundListener(density));
    }
}
