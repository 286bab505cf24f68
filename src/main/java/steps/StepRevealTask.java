package steps;

import android.view.View;

/**
 * Reveals one row of the fortune loading steps (kind 1): the row, which starts transparent and
 * 10dp low, fades and slides into place.
 */
public final class StepRevealTask implements Runnable {
    public final int index;
    public final int kind;
    public final View[] rows;

    public StepRevealTask(int index, int kind, View[] rows) {
        this.index = index;
        this.kind = kind;
        this.rows = rows;
    }

    @Override
    public void run() {
        View row = rows[index];
        if (row == null) return;
        row.animate().alpha(1f).translationY(0f).setDuration(240L).start();
    }
}
