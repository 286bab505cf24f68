package app.listeners;

import android.view.View;

import com.zenlanor.sports.activity.MatchListSettingsActivity;

/**
 * Click listener for {@code MatchListSettingsActivity}: closes the screen or
 * stores and applies a layout mode, depending on {@code kind}.
 */
public final class SettingsClickListener implements View.OnClickListener {
    /**
     * 0 closes the screen, 1 stores layout mode 2, and any other kind stores mode 1.
     */
    public final int kind;
    public final MatchListSettingsActivity activity;

    public SettingsClickListener(MatchListSettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: // close the screen
                activity.finish();
                return;
            case 1: // persist layout mode 2 and refresh
                // apply() updates the in-memory preference at once and writes to disk in the
                // background. The stored mode is set before the UI refreshes.
                activity.prefs.edit().putInt(activity.getLayoutModePrefKey(), 2).apply();
                activity.selectMode(2);
                activity.inflateMatchItem();
                return;
            default: // persist layout mode 1 and refresh
                activity.prefs.edit().putInt(activity.getLayoutModePrefKey(), 1).apply();
                activity.selectMode(1);
                activity.inflateMatchItem();
                return;
        }
    }
}
