/*
 * Click listener that calls its wrapped runnable on each click; mode 0 and every other mode both
 * end in run.
 */
package app.alerts;

import android.view.View;

import com.zenlanor.sports.activity.AlertEditActivity;

public final class RunnableClickListener implements View.OnClickListener {
    public final int mode;
    public final Runnable runnable;

    /**
     * runnable must not be null, since onClick calls it without a check.
     */
    public RunnableClickListener(Runnable runnable, int i) {
        this.mode = i;
        this.runnable = runnable;
    }

    @Override
    public final void onClick(View view) {
        Runnable runnable = this.runnable;
        switch (this.mode) {
            case 0:
                runnable.run();
                return;
            default:
                // Reading this static field loads and initialises AlertEditActivity's class state,
                // if not done yet, before the runnable runs.
                String[] strArr = AlertEditActivity.OPTIONS;
                runnable.run();
                return;
        }
    }
}
