/*
 * Runnable posted for KemusanActivity whose action chooses between scheduling a filter-bar scroll
 * task through DispatchRunnable2 and reloading the list via loadKemusanList(false).
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import app.alerts.DispatchRunnable2;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.KemusanActivity;

/** Runnable used by KemusanActivity; the action selects the task. */
public final class KemusanRunnable implements Runnable {
    /**
     * 0 defers a filter-scroll adjustment; any other value reloads the list.
     */
    public final int action;
    public final KemusanActivity activity;

    public KemusanRunnable(KemusanActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        KemusanActivity activity = this.activity;
        switch (action) {
            case 0:
                {
                    HorizontalScrollView scrollView = (HorizontalScrollView) activity.findViewById(R.id.filter_scroll);
                    View scrollChild = (ViewGroup) activity.findViewById(R.id.filter_scroll_child);
                    // If either view is missing from the current layout nothing is scheduled; post
                    // defers DispatchRunnable2 (code 9) to a later turn of the UI thread's message
                    // queue instead of running it inline.
                    if (scrollView != null && scrollChild != null) {
                        scrollChild.post(new DispatchRunnable2(activity, scrollChild, scrollView, 9));
                    }
                    break;
                }
            default:
                activity.loadKemusanList(false);
                break;
        }
    }
}
