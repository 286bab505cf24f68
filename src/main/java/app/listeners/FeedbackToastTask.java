package app.listeners;

import android.widget.Toast;

import com.zenlanor.sports.activity.FeedbackActivity;

/**
 * Runnable implementation used for displaying Toast messages.
 */
public final class FeedbackToastTask implements Runnable {

    public final FeedbackActivity activity;
    public final int mode;

    /**
     * Constructs a new FeedbackToastTask with the host activity and the mode.
     *
     * @param activity The FeedbackActivity instance.
     * @param mode     The mode indicating which toast message to show.
     */
    public FeedbackToastTask(FeedbackActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Mode 0 shows one message and every other mode shows the second. Both use the short
        // duration.
        switch (mode) {
            case 0:
                Toast.makeText(activity, 2131952857, Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(activity, 2131952864, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
