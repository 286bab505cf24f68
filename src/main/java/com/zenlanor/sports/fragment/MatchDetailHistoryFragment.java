/*
 * Hosts the statistics tabs of a match detail screen: a TabLayout tied to a ViewPager2 whose pages
 * come from MatchStatsPagerAdapter. onViewCreated finds the views and resets tabsLoading, and
 * onResume then calls onComplete, which posts a MatchDetailHistoryRunnable once per view.
 * setupTabs swaps in a new adapter and mediator. trackTab reports pages 0 to 3 as screen paths and
 * defers to onResume when the fragment is not resumed; screenName maps the current page the same
 * way.
 */
package com.zenlanor.sports.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.viewmodel.MatchLiveData;

import app.guide.PageChangeListener;
import app.guide.TabBubbleHelper;

import app.logging.LogClient;

import app.analytics.NavigationTracker;
import app.analytics.ScreenNameProvider;

import app.ui.handlers.Callback;
import app.ui.handlers.MatchDetailHistoryRunnable;

import app.match.ui.MatchStatsPagerAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.sports.R;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * 赛事详情 - 对战历史 Tab.
 */
public class MatchDetailHistoryFragment extends Fragment implements Callback, ScreenNameProvider {

    public String matchId;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public MatchStatsPagerAdapter pagerAdapter;
    /**
     * Taken from the activity's ViewModelProvider, so every fragment of that activity asking for
     * MatchLiveData gets the same instance.
     */
    public MatchLiveData viewModel;
    /**
     * tabsLoading makes onComplete post the tab setup only once per view. pagerReady does the
     * same, once per instance, for the runnable posted after setup.
     */
    public boolean tabsLoading = false;
    public boolean pagerReady = false;
    /**
     * Set when trackTab runs while the fragment is not resumed; onResume then reports the current
     * tab again.
     */
    public boolean trackOnResume = false;
    /**
     * Kept so that setupTabs can detach it before attaching a replacement.
     */
    public TabLayoutMediator tabMediator;

    /**
     * Rejects null, empty and the literal string "null".
     */
    public static boolean isUsable(String s) {
        return s != null && !s.equals("null") && !s.isEmpty();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            matchId = args.getString("match_id");
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.match_detail_history, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewModel = (MatchLiveData) new ViewModelProvider(requireActivity()).get(MatchLiveData.class);

        tabLayout = view.findViewById(R.id.stats_tab_layout);
        viewPager = view.findViewById(R.id.stats_view_pager);

        viewPager.registerOnPageChangeCallback(new PageChangeListener(8, this));
        // Reset for each new view, so the following onComplete posts its runnable for that view's
        // pager.
        tabsLoading = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        onComplete();
        // 之前未能上报时，在 onResume 补报当前 Tab
        if (trackOnResume && viewPager != null) {
            trackTab(viewPager.getCurrentItem());
        }
    }

    @Override
    public final void onComplete() {
        // 只加载一次 Tab 数据
        if (tabsLoading) return;
        // The flag is set even when viewPager is null; then nothing is posted until a new view
        // resets it.
        tabsLoading = true;

        if (viewPager != null) {
            viewPager.post(new MatchDetailHistoryRunnable(this, 0));
        }
    }

    public final void setupTabs(boolean keepPosition) {
        // 先断开旧的 Tab 关联
        TabLayoutMediator existingMediator = tabMediator;
        // Detaching the old mediator first removes its links to the tab layout and pager before
        // the adapter is replaced, so repeated calls do not stack mediators.
        if (existingMediator != null) {
            existingMediator.detach();
            tabMediator = null;
        }

        // Every call builds a new adapter carrying keepPosition; the pager is still moved to the
        // first page below.
        pagerAdapter = new MatchStatsPagerAdapter(this, matchId, keepPosition);
        viewPager.setAdapter(pagerAdapter);

        // 禁用左右滑动切换 Tab
        viewPager.setUserInputEnabled(false);

        // 连接 Tab 和 ViewPager2
        tabMediator = new TabLayoutMediator(tabLayout, viewPager,
                new LogClient(28, this));
        tabMediator.attach();

        // 恢复到第一个 Tab
        viewPager.setCurrentItem(0, false);

        // Nothing here resets pagerReady, so this second runnable is posted at most once per
        // fragment instance, even if setupTabs runs again.
        if (!pagerReady) {
            pagerReady = true;
            viewPager.post(new MatchDetailHistoryRunnable(this, 1));
        }

        TabBubbleHelper.attach(tabLayout);
    }

    @Override
    public final String screenName() {
        // Returns null before setup or for a page outside 0 to 3.
        if (pagerAdapter == null || viewPager == null) return null;
        int pos = viewPager.getCurrentItem();
        switch (pos) {
            case 0: return "detail/stats/basic";
            case 1: return "detail/stats/goals";
            case 2: return "detail/stats/corners";
            case 3: return "detail/stats/cards";
            default: return null;
        }
    }

    // 上报当前 Tab；未处于 resumed 状态时标记 trackOnResume，由 onResume 再次调用
    public final void trackTab(int position) {
        if (pagerAdapter == null) return;
        // The switch replaces this starting value for pages 0 to 3 and returns early for any other
        // position.
        String path = "detail/stats/basic";
        switch (position) {
            case 0: path = "detail/stats/basic"; break;
            case 1: path = "detail/stats/goals"; break;
            case 2: path = "detail/stats/corners"; break;
            case 3: path = "detail/stats/cards"; break;
            default: return;
        }
        // 已 resumed 时直接 trackScreen，否则使用 putPathMappings
        if (!isResumed()) {
            // When not resumed, the path is registered through putPathMappings, and the flag makes
            // onResume call trackTab again with the current item.
            trackOnResume = true;
            NavigationTracker.putPathMappings(path, matchId);
        } else {
            trackOnResume = false;
            NavigationTracker.trackScreen(path, matchId);
        }
    }

}
