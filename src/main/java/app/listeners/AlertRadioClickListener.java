/*
 * Handles taps on the radio buttons of the alert editing screen, either refusing a locked option
 * or switching the selected trigger type. The constructor's argument order fixes the mode. Index
 * before button gives mode 1, and button before index gives mode 0.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.zenlanor.sports.activity.AlertEditActivity;
import com.google.android.material.radiobutton.MaterialRadioButton;

public final class AlertRadioClickListener implements View.OnClickListener {
    public final int mode;
    public final AlertEditActivity activity;
    public final int index;
    public final MaterialRadioButton radioButton;

    // Mode 0 rejects the choice with a notice; otherwise the button switches the alert type.
    @Override
    public final void onClick(View view) {
        int i = this.index;
        AlertEditActivity alertEditActivity = this.activity;
        if (this.mode == 0) {
            String[] strArr = AlertEditActivity.OPTIONS;
            alertEditActivity.getClass();
            // Unchecks the tapped button so the refused option does not stay selected.
            this.radioButton.setChecked(false);
            // Index 3 gets its own notice string, and every other index shares one.
            Toast.makeText(alertEditActivity, i == 3 ? 2131952094 : 2131952099, 0).show();
        } else if (alertEditActivity.triggerIndex == i) {
            // Tapping the current trigger again re-checks the button and skips the form rebuild.
            this.radioButton.setChecked(true);
        } else {
            // The index is set before rebuildForm runs.
            alertEditActivity.setTriggerIndex(i);
            alertEditActivity.rebuildForm();
        }
    }

    public AlertRadioClickListener(AlertEditActivity alertEditActivity, int i, MaterialRadioButton materialRadioButton) {
        this.mode = 1;
        this.activity = alertEditActivity;
        this.index = i;
        this.radioButton = materialRadioButton;
    }

    public AlertRadioClickListener(AlertEditActivity alertEditActivity, MaterialRadioButton materialRadioButton, int i) {
        this.mode = 0;
        this.activity = alertEditActivity;
        this.radioButton = materialRadioButton;
        this.index = i;
    }
}
