package app.ui.handlers;

import android.widget.CompoundButton;

import com.zenlanor.sports.fragment.StatsBasicFragment;

/**
 * Modes come in pairs: 0–1 refresh home form, 2–3 away form, and 4 or above head-to-head. The
 * checked state is ignored, so any change triggers the refresh.
 */
public final class StatsToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final StatsBasicFragment fragment;

    public StatsToggleListener(StatsBasicFragment statsBasicFragment, int mode) {
        this.mode = mode;
        this.fragment = statsBasicFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (mode) {
            case 0:
                this.fragment.refreshHomeForm();
                break;
            case 1:
                this.fragment.refreshHomeForm();
                break;
            case 2:
                this.fragment.refreshAwayForm();
                break;
            case 3:
                this.fragment.refreshAwayForm();
                break;
            case 4:
                this.fragment.refreshHeadToHead();
                break;
            default:
                this.fragment.refreshHeadToHead();
                break;
        }
    }
}
