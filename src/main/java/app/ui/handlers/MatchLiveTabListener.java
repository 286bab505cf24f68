/*
 * Reacts to ViewPager2 page changes on FragmentMatchLive. It maps the page position to a tab id,
 * records that id in tabState and in shared preferences, hides the date views and loads the tab,
 * then schedules a follow-up runnable on the TabLayout.
 */
package app.ui.handlers;

import android.view.View;

import app.alerts.DispatchRunnable2;
import androidx.viewpager2.widget.ViewPager2;

import com.zenlanor.sports.fragment.FragmentMatchLive;
import com.google.android.material.tabs.TabLayout;

public final class MatchLiveTabListener extends ViewPager2.OnPageChangeCallback {

    public final FragmentMatchLive live;
    public final TabLayout tabs;
    public final View indicator;

    public MatchLiveTabListener(FragmentMatchLive live, TabLayout tabs, View indicator) {
        this.live = live;
        this.tabs = tabs;
        this.indicator = indicator;
    }

    @Override
    public void onPageSelected(int position) {
        FragmentMatchLive f = live;
        // A position at or past the end of tabIds skips the state change, the save and the load,
        // but the delayed runnable below is still posted.
        if (position < f.tabIds.length) {
            int currentTabId = f.tabIds[position];
            f.tabState.setState(currentTabId);

            // 保存tab选择状态到SharedPreferences
            if (f.getContext() != null) {
                // The stored value is the tab id, not the page position; apply writes
                // asynchronously, and the save is skipped when the fragment has no context.
                f.getContext().getSharedPreferences("match_live_prefs", android.content.Context.MODE_PRIVATE)
                        .edit()
                        .putInt("last_selected_tab", currentTabId)
                        .apply();
            }

            f.hideDateViews();
            f.loadTab(currentTabId);
        }

        // 延迟 300ms 后更新
        tabs.postDelayed(new DispatchRunnable2(this, tabs, indicator, 15), 300);
    }
}
