package app.listeners;

import android.view.View;

import com.zenlanor.sports.activity.ScanRecordsActivity;

/**
 * Scan records toolbar and date bar: kind 0 closes, kind 3 (the "All" item) clears the date
 * filter, any other kind opens the date picker.
 */
public final class NavClickListener implements View.OnClickListener {
    public final ScanRecordsActivity activity;
    public final int kind;

    public NavClickListener(ScanRecordsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        ScanRecordsActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 3:
                activity.selectedDate = null;
                activity.updateSelection();
                activity.refreshList();
                return;
            default:
                activity.datePicker.show();
                return;
        }
    }
}
