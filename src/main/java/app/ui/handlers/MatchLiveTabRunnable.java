/*
 * Wraps a call to FragmentMatchLive.updateScrollButtons with the TabLayout and two views captured
 * at construction, so that the call can be posted and run later.
 */
package app.ui.handlers;

import android.view.View;

import com.zenlanor.sports.fragment.FragmentMatchLive;
import com.google.android.material.tabs.TabLayout;

/**
 * 更新 TabLayout 的滚动按钮状态；所有 kind 行为相同。
 */
public final class MatchLiveTabRunnable implements Runnable {

    public final int kind;
    public final FragmentMatchLive live;
    public final TabLayout layout;
    public final View firstView;
    public final View secondView;

    /**
     * All four references are held until run is called, and the views are passed through to
     * updateScrollButtons unchanged.
     */
    public MatchLiveTabRunnable(FragmentMatchLive live, TabLayout layout, View firstView, View secondView, int kind) {
        this.kind = kind;
        this.live = live;
        this.layout = layout;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                live.updateScrollButtons(layout, firstView, secondView);
                break;
            }
            case 1: {
                live.updateScrollButtons(layout, firstView, secondView);
                break;
            }
            default: {
                live.updateScrollButtons(layout, firstView, secondView);
                break;
            }
        }
    }
}
