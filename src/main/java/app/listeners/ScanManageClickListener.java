/*
 * Handles the scan manage screen's clicks: kind 0 finishes the screen, and any other kind opens
 * ScanConditionEditActivity through the screen's launcher.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.zenlanor.sports.activity.ScanConditionEditActivity;
import com.zenlanor.sports.activity.ScanConditionManageActivity;

public final class ScanManageClickListener implements View.OnClickListener {
    // 0: close, other: add a new condition
    public final int kind;
    public final ScanConditionManageActivity activity;

    public ScanManageClickListener(ScanConditionManageActivity scanConditionManageActivity, int i) {
        this.kind = i;
        this.activity = scanConditionManageActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind == 0) {
            ScanConditionManageActivity scanConditionManageActivity = this.activity;
            int i = ScanConditionManageActivity.defaultCode;
            scanConditionManageActivity.finish();
            return;
        }
        ScanConditionManageActivity scanConditionManageActivity2 = this.activity;
        int i2 = ScanConditionManageActivity.defaultCode;
        // Unlike the row edit action, this intent carries no condition_id extra.
        scanConditionManageActivity2.launcher.launch(new Intent(scanConditionManageActivity2, ScanConditionEditActivity.class));
    }
}
