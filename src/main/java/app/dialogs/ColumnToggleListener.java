package app.dialogs;

import android.widget.CompoundButton;

import com.zenlanor.sports.dialog.H2HColumnSettingsBottomSheet;

/**
 * Keeps one column flag of H2HColumnSettingsBottomSheet in step with its checkbox. Codes: 0 cards,
 * 1 corners, 2 corners 35-45', 3 corners 80-90', 4 attacks, 5 dangerous attacks, 6 shots on
 * target, 7 shots off target, 8 total shots, 9 Asian handicap, 10 goal over/under, 11 corner
 * handicap.
 */
public final class ColumnToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final H2HColumnSettingsBottomSheet sheet;
    public final int code;

    public ColumnToggleListener(H2HColumnSettingsBottomSheet sheet, int code) {
        this.sheet = sheet;
        this.code = code;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        H2HColumnSettingsBottomSheet s = this.sheet;
        switch (this.code) {
            case 0: s.showCards = isChecked; break;
            case 1: s.showCorners = isChecked; break;
            case 2: s.showCorners35_45 = isChecked; break;
            case 3: s.showCorners80_90 = isChecked; break;
            case 4: s.showAttacks = isChecked; break;
            case 5: s.showDangerousAttacks = isChecked; break;
            case 6: s.showShotsOnTarget = isChecked; break;
            case 7: s.showShotsOffTarget = isChecked; break;
            case 8: s.showTotalShots = isChecked; break;
            case 9: s.showAsianHandicap = isChecked; break;
            case 10: s.showGoalOU = isChecked; break;
            default: s.showCornerHandicap = isChecked; break;
        }
    }
}
