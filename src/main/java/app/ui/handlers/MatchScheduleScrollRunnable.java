/*
 * Scrolls the match list in two steps. It first jumps to a row three away from the target, on the
 * side the list is coming from, and then posts an ActionRunnable that finishes the scroll to the
 * target.
 */
package app.ui.handlers;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.guide.ActionRunnable;

import com.zenlanor.sports.fragment.FragmentMatchSchedule;

/**
 * Runnable — 先跳到目标位置 3 行外，再投递到目标位置的滚动。
 */
public final class MatchScheduleScrollRunnable implements Runnable {
    public final FragmentMatchSchedule fragment;
    public final int targetPosition;
    public final int currentPosition;
    public final RecyclerView recyclerView;
    public final LinearLayoutManager layoutManager;

    public MatchScheduleScrollRunnable(FragmentMatchSchedule fragment, int target,
                                        int current, RecyclerView rv, LinearLayoutManager lm) {
        this.fragment = fragment;
        this.targetPosition = target;
        this.currentPosition = current;
        this.recyclerView = rv;
        this.layoutManager = lm;
    }

    @Override
    public final void run() {
        this.fragment.getClass();
        int target = targetPosition;
        int current = currentPosition;
        // For example, target 20 from current 5 jumps to 17, and target 5 from current 20 jumps to
        // 8; equal positions take the second branch, giving target + 3.
        int jumpPos = target > current ? target - 3 : target + 3;
        recyclerView.scrollToPosition(jumpPos);
        // Posting puts the final step on the view's message queue, so it runs after this jump.
        recyclerView.post(new ActionRunnable(target, 7, fragment, layoutManager));
    }
}
