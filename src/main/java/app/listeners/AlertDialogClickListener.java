package app.listeners;

import android.app.Dialog;
import android.view.View;

/**
 * A dialog button that closes its dialog (kind 5: the cancel button of the notice editor).
 */
public final class AlertDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public AlertDialogClickListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
