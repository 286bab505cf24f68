/*
 * Handles taps on preset tabs of the points detail screen. Mode 0 selects a day preset and any
 * other mode an amount preset. Each tap stores the index, turns the custom flag off and refreshes
 * the tabs.
 */
package app.listeners;

import android.view.View;

import com.zenlanor.sports.activity.PointsDetailActivity;

public final class PointsInputClickListener implements View.OnClickListener {
    public final int mode;
    public final PointsDetailActivity activity;
    public final int index;

    public PointsInputClickListener(PointsDetailActivity pointsDetailActivity, int i, int i2) {
        this.mode = i2;
        this.activity = pointsDetailActivity;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        PointsDetailActivity pointsDetailActivity = this.activity;
        int i = this.index;
        if (this.mode == 0) {
            pointsDetailActivity.selectedDayIndex = i;
            pointsDetailActivity.customDaySelected = false;
            // Clearing focus does not undo the flag set above, because the focus listener does
            // nothing when focus is lost.
            pointsDetailActivity.amountInput.clearFocus();
            pointsDetailActivity.updateDayTabs();
            return;
        }
        pointsDetailActivity.selectedAmountIndex = i;
        pointsDetailActivity.customAmountSelected = false;
        pointsDetailActivity.redeemInput.clearFocus();
        pointsDetailActivity.updateAmountTabs();
    }
}
