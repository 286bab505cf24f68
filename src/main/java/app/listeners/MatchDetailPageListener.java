package app.listeners;

import android.view.View;

import com.zenlanor.sports.activity.MatchDetailActivity;

import androidx.viewpager2.widget.ViewPager2;

/** Hides the header and footer once the user starts swiping the match detail pager. */
public final class MatchDetailPageListener extends ViewPager2.OnPageChangeCallback {
    public final MatchDetailActivity activity;
    /** Single-element flag: true until the views have been hidden once. */
    public final boolean[] pendingHide;
    public final View headerView;
    public final View footerView;
    public final View indicatorView;

    /** Creates match detail page listener instance with the provided dependencies. */
    public MatchDetailPageListener(MatchDetailActivity activity, boolean[] pendingHide, View headerView, View footerView, View indicatorView) {
        this.activity = activity;
        this.pendingHide = pendingHide;
        this.headerView = headerView;
        this.footerView = footerView;
        this.indicatorView = indicatorView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 用户开始划动 (offset > 0) → 隐藏 header + footer
        if (pendingHide[0] && positionOffsetPixels > 0) {
            // 防止 NPE - headerView/footerView 可能为 null
            if (headerView != null) headerView.setVisibility(View.GONE);
            if (footerView != null) footerView.setVisibility(View.GONE);
            // indicatorView is used without a null check and must be non-null.
            indicatorView.post(new DelayedTaskRunnable(0, this));
            pendingHide[0] = false;
        }
    }
}
