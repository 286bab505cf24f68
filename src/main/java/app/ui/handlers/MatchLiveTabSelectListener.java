/*
 * Schedules a TaskRunnable on the TabLayout 300 ms after each tab selection, passing this
 * listener, the tabs, the two views and the value 10; unselecting or reselecting a tab does
 * nothing.
 */
package app.ui.handlers;

import android.view.View;

import app.http.TaskRunnable;

import com.zenlanor.sports.fragment.FragmentMatchLive;
import com.google.android.material.tabs.TabLayout;

public final class MatchLiveTabSelectListener implements TabLayout.OnTabSelectedListener {

    public final FragmentMatchLive live;
    public final TabLayout tabs;
    public final View firstView;
    public final View secondView;

    public MatchLiveTabSelectListener(FragmentMatchLive live, TabLayout tabs, View firstView, View secondView) {
        this.live = live;
        this.tabs = tabs;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Each selection posts a new runnable without removing earlier ones, so quick repeated
        // selections queue several runs.
        tabs.postDelayed(new TaskRunnable(this, tabs, firstView, secondView, 10), 300);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting the current tab does nothing.
    }
}
