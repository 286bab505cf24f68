package common;

import android.view.View;

import com.zenlanor.sports.fragment.StatsBasicFragment;

/**
 * Sets a bar's width to a percent of its parent once the parent has been laid out (posted by
 * StatsBasicFragment.setBarWidthPercent while the parent width is still 0).
 */
public final class ListAdapter2 implements Runnable {
    public final int percent;
    public final int kind;
    public final View bar;

    public ListAdapter2(int percent, int kind, View bar) {
        this.percent = percent;
        this.kind = kind;
        this.bar = bar;
    }

    @Override
    public void run() {
        View parent = (View) this.bar.getParent();
        if (parent != null && parent.getWidth() > 0) {
            StatsBasicFragment.setBarWidthPercent(this.bar, this.percent);
        }
    }
}
