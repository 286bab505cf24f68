/*
 * Posted task that calls back into the match schedule fragment: action 1 hides the loading overlay
 * if it exists, and every other action, 0 included, calls loadMatches.
 */
package app.ui.handlers;

import android.view.View;

import com.zenlanor.sports.fragment.FragmentMatchSchedule;

/**
 * Runnable: Fragment 刷新委托
 */
public final class MatchScheduleRunnable implements Runnable {
    public final int action;
    public final FragmentMatchSchedule fragment;

    public MatchScheduleRunnable(FragmentMatchSchedule fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: // Runnable: 刷新
                fragment.loadMatches();
                return;
            case 1: // Runnable: 隐藏占位层
                {
                    View v = fragment.loadingOverlay;
                    // GONE takes the overlay out of the layout; nothing happens when the overlay
                    // view is null.
                    if (v != null) v.setVisibility(View.GONE);
                }
                return;
            default: // Runnable: 刷新
                fragment.loadMatches();
                return;
        }
    }
}
