package app.alerts;

import app.listeners.AppBarOffsetListener;

/**
 * Posted view work chosen by kind. Kind 27: once the match detail header starts to collapse, the
 * publish panel slides to the screen edge, 28 dp of it left in view, like the page-swipe case.
 */
public final class DelayedActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (this.kind == 27) {
            AppBarOffsetListener listener = (AppBarOffsetListener) this.target;
            int moveDistance = listener.targetView.getWidth() - (int) (listener.activity.getResources().getDisplayMetrics().density * 28.0f);
            listener.targetView.animate().translationX((float) moveDistance).alpha(0.65f).setDuration(250L).start();
        }
    }
}
