package app.listeners;

import android.widget.RelativeLayout;

import com.zenlanor.sports.activity.MatchListSettingsActivity;

/**
 * Runnable that redraws the stats bar of the given layout on the settings screen.
 */
public final class ListSettingsLayoutTask implements Runnable {
    public final int kind;

    public final RelativeLayout layout;

    public final MatchListSettingsActivity activity;

    public ListSettingsLayoutTask(MatchListSettingsActivity activity, RelativeLayout layout, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void run() {
        // Every kind, including unknown ones, makes the same drawStatsBar call, so kind does not
        // change behavior.
        switch (this.kind) {
            case 0:
                this.activity.drawStatsBar(this.layout);
                break;
            case 1:
                this.activity.drawStatsBar(this.layout);
                break;
            default:
                this.activity.drawStatsBar(this.layout);
                break;
        }
    }
}
