package app.http;

import androidx.fragment.app.t_2;

public final class CallbackRunnable implements Runnable {
    public final int mode;
    public final t_2 target;

    public CallbackRunnable(MatchStatCallback matchStatCallback, int mode) {
        this.mode = mode;
        // The callback must also be a t_2, or this cast throws ClassCastException at construction.
        this.target = (t_2) matchStatCallback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                ((MatchStatCallback) target).reset();
                return;
            }
            default: {
                ((MatchStatCallback) target).onStatsLoaded(null, null);
                return;
            }
        }
    }
}
