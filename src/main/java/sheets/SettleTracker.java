/*
 * Queues frames of a bottom sheet's settle on the view's animation timeline toward targetState.
 */
package sheets;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

import app.alerts.TaskRunnable;

/**
 * Steps a bottom sheet's settle animation frame by frame until it reaches targetState.
 */
public final class SettleTracker {
    public final Object behavior;
    public final View view;
    public final ViewDragHelper dragHelper;
    public boolean posted;
    public int targetState;

    public SettleTracker(Object behavior, View view, ViewDragHelper dragHelper) {
        this.behavior = behavior;
        this.view = view;
        this.dragHelper = dragHelper;
    }

    /**
     * Each call updates targetState; posted stops a second frame task from being queued, and with
     * a null view nothing is queued.
     */
    public void continueSettlingToState(int state) {
        this.targetState = state;
        if (!posted && view != null) {
            view.postOnAnimation(new TaskRunnable(12, this));
            posted = true;
        }
    }
}
