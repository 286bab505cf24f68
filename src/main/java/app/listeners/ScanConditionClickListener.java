/*
 * Handles clicks on one scan condition row, with kind fixed by the constructor that built the
 * listener. The edit action opens ScanConditionEditActivity for the condition's id through the
 * host screen's launcher. The delete action shows a confirmation dialog: its delete button passes
 * the condition to a DialogClickListener in mode 10, and its cancel button has no listener. Both
 * actions cast adapter.host to ScanConditionManageActivity, so the adapter must be hosted by that
 * activity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.alerts.DialogClickListener;
import androidx.appcompat.app.AlertDialog;
import app.ui.HttpResultHandler;

import com.zenlanor.sports.Model.ScanCondition;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.ScanConditionEditActivity;
import com.zenlanor.sports.activity.ScanConditionManageActivity;

public final class ScanConditionClickListener implements View.OnClickListener {
    // 0: edit the condition, 1: confirm and delete it
    public final int kind;
    public final MultiTypeAdapter adapter;
    public final ScanCondition condition;

    public ScanConditionClickListener(MultiTypeAdapter multiTypeAdapter, ScanCondition scanCondition) {
        this.kind = 0;
        this.adapter = multiTypeAdapter;
        this.condition = scanCondition;
    }

    // The extra argument only selects the delete action
    public ScanConditionClickListener(MultiTypeAdapter multiTypeAdapter, ScanCondition scanCondition, int i) {
        this.kind = 1;
        this.adapter = multiTypeAdapter;
        this.condition = scanCondition;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind == 0) {
            ScanConditionManageActivity scanConditionManageActivity = (ScanConditionManageActivity) this.adapter.host;
            Intent intent = new Intent(scanConditionManageActivity, ScanConditionEditActivity.class);
            intent.putExtra("condition_id", this.condition.getId());
            // The editor is started through the manage screen's own launcher, not through
            // startActivity.
            scanConditionManageActivity.launcher.launch(intent);
            return;
        }
        int i = ScanConditionManageActivity.defaultCode;
        ScanConditionManageActivity scanConditionManageActivity2 = (ScanConditionManageActivity) this.adapter.host;
        HttpResultHandler builder = new HttpResultHandler(scanConditionManageActivity2);
        String title = scanConditionManageActivity2.getString(R.string.scan_delete_confirm_title);
        // The title and message are set on the builder's AlertDialog.Builder before show3(). The message
        // includes the condition's name.
        AlertDialog.Builder params = (AlertDialog.Builder) builder.payload;
        params.setTitle(title);
        params.setMessage(scanConditionManageActivity2.getString(R.string.scan_delete_confirm_msg, this.condition.getName()));
        // Nothing is removed here; the positive button's listener receives the host screen, mode
        // 10 and this condition.
        builder.setPositiveButton(scanConditionManageActivity2.getString(R.string.delete), new DialogClickListener(scanConditionManageActivity2, 10, this.condition));
        builder.setNegativeButton(scanConditionManageActivity2.getString(R.string.common_cancel), null);
        builder.show3();
    }
}
