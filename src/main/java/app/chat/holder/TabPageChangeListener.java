/*
 * Keeps tabs in step with ViewPager page changes through the library listener, plus a weak
 * TabLayout reference that does not keep the layout alive.
 */
package app.chat.holder;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;

public final class TabPageChangeListener extends TabLayout.TabLayoutOnPageChangeListener {
    public int previousScrollState;
    public final WeakReference<TabLayout> tabLayoutRef;

    public TabPageChangeListener(TabLayout tabLayout) {
        super(tabLayout);
        this.tabLayoutRef = new WeakReference<>(tabLayout);
    }
}
