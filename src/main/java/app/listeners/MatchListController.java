package app.listeners;

import android.app.Dialog;
import android.view.View;

/** Kind 5: the cancel button of the publish confirmation dialog closes the dialog. */
public final class MatchListController implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public MatchListController(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
