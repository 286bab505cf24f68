/*
 * Handles clicks on a scan-record list item. Variants 0 to 2 open the host ScanRecordsActivity's
 * edit dialog for this record, and any other variant opens ScanTaskDetailActivity for it. The
 * adapter's host must be a ScanRecordsActivity, since every branch casts it.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenlanor.sports.activity.ScanRecordsActivity;
import com.zenlanor.sports.activity.ScanTaskDetailActivity;

public final class ScanRecordsClickListener implements View.OnClickListener {
    public final int variant;
    public final MultiTypeAdapter holder;
    public final ScanRecord task;

    public ScanRecordsClickListener(MultiTypeAdapter holder, ScanRecord record, int variant) {
        this.variant = variant;
        this.holder = holder;
        this.task = record;
    }

    @Override
    public final void onClick(View view) {
        MultiTypeAdapter adapter = this.holder;
        switch (this.variant) {
            // Cases 0, 1 and 2 make the same call, so only the default branch behaves differently.
            case 0:
                ScanRecordsActivity.showEditDialog((ScanRecordsActivity) adapter.host, this.task);
                break;

            case 1:
                ScanRecordsActivity.showEditDialog((ScanRecordsActivity) adapter.host, this.task);
                break;

            case 2:
                ScanRecordsActivity.showEditDialog((ScanRecordsActivity) adapter.host, this.task);
                break;

            default:
                adapter.getClass();
                ScanRecord item = this.task;
                // A record with a null taskUid makes the click do nothing.
                if (item.taskUid != null) {
                    Context context = (ScanRecordsActivity) adapter.host;
                    Intent detailIntent = new Intent(context, ScanTaskDetailActivity.class);
                    detailIntent.putExtra("task_uid", item.taskUid);
                    // The detail screen is started from the host activity, with the record's uid
                    // stored under the task_uid extra.
                    context.startActivity(detailIntent);
                }
                break;
        }
    }
}
