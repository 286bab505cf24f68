package app.callbacks;

import android.content.Context;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.feature.NoteTagListener;
import app.match.ui.MatchListAdapter;

import com.google.android.flexbox.FlexboxLayout;

/**
 * Result of adding a note tag from the match list's remarks dialog: on success the add-tag dialog
 * closes and the tag chips are drawn again with the new tag; on failure the message is shown.
 */
public final class TagAddCallback implements NoteTagListener {
    public final MatchListAdapter presenter;
    public final Context context;
    public final FlexboxLayout layout;
    public final EditText input;
    public final AlertDialog dialog;
    public final ProgressBar progressBar;
    public final AlertDialog addDialog;
    public final int kind;

    public TagAddCallback(MatchListAdapter presenter, Context context, FlexboxLayout layout, EditText input, AlertDialog dialog,
            ProgressBar progressBar, AlertDialog addDialog, int kind) {
        this.presenter = presenter;
        this.context = context;
        this.layout = layout;
        this.input = input;
        this.dialog = dialog;
        this.progressBar = progressBar;
        this.addDialog = addDialog;
        this.kind = kind;
    }

    @Override
    public final void onSuccess() {
        if (addDialog != null) addDialog.dismiss();
        presenter.loadTagsFromCache(context, layout, input, dialog, progressBar);
    }

    @Override
    public final void onError(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
