package app.chat.holder;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;

import pager.PageChangeListener;

public final class TabPageChangeListener implements PageChangeListener {
    public int previousScrollState;
    /**
     * Weak reference, so this listener does not keep the TabLayout alive.
     */
    public final WeakReference<TabLayout> tabLayoutRef;

    public TabPageChangeListener(TabLayout tabLayout) {
        this.tabLayoutRef = new WeakReference<>(tabLayout);
    }
}
