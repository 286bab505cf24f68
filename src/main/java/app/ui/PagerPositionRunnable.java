package app.ui;

import com.zenlanor.sports.activity.MatchDetailActivity;

/**
 * Posted after a pager is set up; kind 2 selects the opening tab of the match detail screen and
 * scrolls the tab strip to it.
 */
public final class PagerPositionRunnable implements Runnable {
    public final int position;
    public final int kind;
    public final Object target;

    public PagerPositionRunnable(int position, int kind, Object target) {
        this.position = position;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (this.kind == 2) {
            MatchDetailActivity activity = (MatchDetailActivity) this.target;
            if (activity.tabLayout.getTabAt(this.position) != null) {
                activity.tabLayout.getTabAt(this.position).select();
            }
            activity.scrollToTab(this.position, 0);
        }
    }
}
