package app.alerts;

import android.view.View;

import app.listeners.MatchDetailClickListener3;

/**
 * Posted view work chosen by kind. Kinds 28 and 29 slide the publish panel of the match detail
 * screen (MatchDetailClickListener3) back to its resting place at the edge, 28 dp of it in view.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (this.kind == 28 || this.kind == 29) {
            MatchDetailClickListener3 listener = (MatchDetailClickListener3) this.target;
            View panel = listener.slidePanel;
            int moveDistance = panel.getWidth() - (int) (listener.activity.getResources().getDisplayMetrics().density * 28.0f);
            panel.animate().translationX((float) moveDistance).alpha(0.65f).setDuration(250L).start();
        }
    }
}
