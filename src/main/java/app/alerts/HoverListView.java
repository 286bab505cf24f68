package app.alerts;

import android.content.Context;
import android.widget.ListView;

/**
 * Drop-down list that refreshes its drawable state once a posted hover update runs.
 */
public class HoverListView extends ListView {
    /** The posted hover refresh, or null when none is queued. */
    public Runnable pendingHoverRunnable;

    public HoverListView(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        if (pendingHoverRunnable == null) {
            super.drawableStateChanged();
        }
    }
}
