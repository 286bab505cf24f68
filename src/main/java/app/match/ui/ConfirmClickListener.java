/*
 * When the dialog button is clicked, asks the match list adapter to update the match's remarks
 * with an empty string, then dismisses the dialog stored at construction.
 */
package app.match.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.zenlanor.sports.Model.Match;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final MatchListAdapter presenter;

    public final Context context;

    public final Match match;

    public final androidx.appcompat.app.AlertDialog dialog;

    public ConfirmClickListener(MatchListAdapter presenter, Context context, Match match, androidx.appcompat.app.AlertDialog dialog) {
        this.presenter = presenter;
        this.context = context;
        this.match = match;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        presenter.updateRemarks(context, match, "");
        // The stored dialog is dismissed rather than the dialogInterface passed in, and the button
        // index i is ignored, so any button using this listener triggers the same update.
        dialog.dismiss();
    }
}
