/*
 * Runnable that sizes one result bar on the basic stats fragment to a percentage of its parent's
 * width. Mode 0 sizes the head-to-head bar, mode 1 the home bar, and any other mode the away bar.
 */
package app.ui.handlers;

import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.sports.fragment.StatsBasicFragment;

public final class ColumnWidthTask implements Runnable {
    public final int mode;
    public final StatsBasicFragment fragment;
    public final int percent;

    public ColumnWidthTask(StatsBasicFragment statsBasicFragment, int percent, int mode) {
        this.mode = mode;
        this.fragment = statsBasicFragment;
        this.percent = percent;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                StatsBasicFragment statsBasicFragment = this.fragment;
                int width = ((View) statsBasicFragment.h2hResultBar.getParent()).getWidth();
                ViewGroup.LayoutParams layoutParams = statsBasicFragment.h2hResultBar.getLayoutParams();
                // Integer arithmetic truncates: a parent 333 px wide at 40 percent gives 13320 /
                // 100 = 133 px. A parent that has not been laid out yet reports width 0, so the
                // bar would get width 0; the task must run after the parent's layout.
                layoutParams.width = (width * this.percent) / 100;
                // The changed params are set back on the view so it requests a new layout; editing
                // the object alone does not.
                statsBasicFragment.h2hResultBar.setLayoutParams(layoutParams);
                break;
            case 1:
                StatsBasicFragment statsBasicFragment2 = this.fragment;
                int width2 = ((View) statsBasicFragment2.homeResultBar.getParent()).getWidth();
                ViewGroup.LayoutParams layoutParams2 = statsBasicFragment2.homeResultBar.getLayoutParams();
                layoutParams2.width = (width2 * this.percent) / 100;
                statsBasicFragment2.homeResultBar.setLayoutParams(layoutParams2);
                break;
            default:
                StatsBasicFragment statsBasicFragment3 = this.fragment;
                int width3 = ((View) statsBasicFragment3.awayResultBar.getParent()).getWidth();
                ViewGroup.LayoutParams layoutParams3 = statsBasicFragment3.awayResultBar.getLayoutParams();
                layoutParams3.width = (width3 * this.percent) / 100;
                statsBasicFragment3.awayResultBar.setLayoutParams(layoutParams3);
                break;
        }
    }
}
