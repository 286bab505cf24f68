package app.listeners;

import android.view.View;
import android.widget.HorizontalScrollView;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.KemusanActivity;

/** Kind 0: scrolls the Kemusan filter tab row back to its start once it is laid out. */
public final class ScrollToStartRunnable implements Runnable {
    public final KemusanActivity activity;
    public final int kind;

    public ScrollToStartRunnable(KemusanActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        HorizontalScrollView row = activity.findViewById(R.id.filterTabContainer);
        if (row != null) row.fullScroll(View.FOCUS_LEFT);
    }
}
