/*
 * Tracks focus on the custom input fields of the points detail screen. Mode 0 watches the custom
 * day field, and any other mode the custom amount field. Gaining focus marks the custom entry as
 * selected, sets the preset index to -1 and redraws the matching tabs. Losing focus changes
 * nothing.
 */
package app.listeners;

import android.view.View;

import com.zenlanor.sports.activity.PointsDetailActivity;

public final class PointsFocusListener implements View.OnFocusChangeListener {
    public final PointsDetailActivity activity;
    public final int mode;

    public PointsFocusListener(PointsDetailActivity pointsDetailActivity, int i) {
        this.mode = i;
        this.activity = pointsDetailActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int i = this.mode;
        PointsDetailActivity pointsDetailActivity = this.activity;
        if (i != 0) {
            if (hasFocus) {
                pointsDetailActivity.customAmountSelected = true;
                // -1 is not a valid preset index, so the custom entry stands as the choice.
                pointsDetailActivity.selectedAmountIndex = -1;
                pointsDetailActivity.updateAmountTabs();
                return;
            }
            int[] iArr = PointsDetailActivity.dayOptions;
            pointsDetailActivity.getClass();
            return;
        }
        if (hasFocus) {
            pointsDetailActivity.customDaySelected = true;
            pointsDetailActivity.selectedDayIndex = -1;
            pointsDetailActivity.updateDayTabs();
            return;
        }
        int[] iArr2 = PointsDetailActivity.dayOptions;
        pointsDetailActivity.getClass();
    }
}
