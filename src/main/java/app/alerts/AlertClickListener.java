/*
 * Click handler for an alert sheet row. Action 0 opens the subscription's edit screen, and any
 * other action asks for confirmation before deleting the subscription. The confirmation's positive
 * button passes the sheet and the subscription to DialogClickListener type 0.
 */
package app.alerts;

import android.view.View;

import com.zenlanor.sports.Model.AlertSubscription;
import com.zenlanor.sports.activity.AlertEditActivity;

import androidx.appcompat.app.AlertDialog;

public final class AlertClickListener implements View.OnClickListener {
    public final int action;
    public final AlertSheetState state;
    public final AlertSubscription subscription;

    public AlertClickListener(AlertSheetState alertSheetState, AlertSubscription alertSubscription, int i) {
        this.action = i;
        this.state = alertSheetState;
        this.subscription = alertSubscription;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                AlertSheetState alertSheetState = this.state;
                // Set before the editor launches; RefreshTask action 4 sets this same closed flag.
                alertSheetState.closed = true;
                AlertEditActivity.launch(alertSheetState.activity, this.subscription.raw);
                return;
            default:
                AlertSheetState sheetState = this.state;
                AlertDialog.Builder builder = new AlertDialog.Builder(sheetState.activity);
                builder.setTitle(2131952049);
                builder.setNegativeButton(2131953700, null);
                // Type 0 posts the deleted status for this subscription's id. The null negative
                // listener only lets the dialog close.
                builder.setPositiveButton(2131952051, new DialogClickListener(sheetState, 0, this.subscription));
                builder.show();
                return;
        }
    }
}
