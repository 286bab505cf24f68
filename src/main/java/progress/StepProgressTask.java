package progress;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Marks one fortune loading step done (kind 5): its spinner is hidden and its checkmark, which
 * shares the same slot, is shown.
 */
public final class StepProgressTask implements Runnable {
    public final int index;
    public final int kind;
    public final ProgressBar[] spinners;
    public final TextView[] checkmarks;

    public StepProgressTask(int index, int kind, ProgressBar[] spinners, TextView[] checkmarks) {
        this.index = index;
        this.kind = kind;
        this.spinners = spinners;
        this.checkmarks = checkmarks;
    }

    @Override
    public void run() {
        if (spinners[index] != null) spinners[index].setVisibility(View.GONE);
        if (checkmarks[index] != null) checkmarks[index].setVisibility(View.VISIBLE);
    }
}
