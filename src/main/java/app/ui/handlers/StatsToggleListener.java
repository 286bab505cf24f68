/*
 * Checked-change handler that re-renders one list on the basic stats fragment. Modes 0 and 1
 * render the home recent list, 2 and 3 the away recent list, and 4 and any higher mode the
 * head-to-head list.
 */
package app.ui.handlers;

import android.widget.CompoundButton;

import com.zenlanor.sports.fragment.StatsBasicFragment;

public final class StatsToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final StatsBasicFragment fragment;

    public StatsToggleListener(StatsBasicFragment statsBasicFragment, int mode) {
        this.mode = mode;
        this.fragment = statsBasicFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // isChecked is not read; the same render runs whether the button was checked or unchecked.
        switch (mode) {
            case 0:
                this.fragment.renderHomeRecentList();
                break;
            case 1:
                this.fragment.renderHomeRecentList();
                break;
            case 2:
                this.fragment.renderAwayRecentList();
                break;
            case 3:
                this.fragment.renderAwayRecentList();
                break;
            case 4:
                this.fragment.renderHeadToHeadList();
                break;
            default:
                this.fragment.renderHeadToHeadList();
                break;
        }
    }
}
