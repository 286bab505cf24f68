package app.tags;

import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.feature.NoteTagListener;
import app.match.ui.MatchListAdapter;

import com.google.android.flexbox.FlexboxLayout;
import com.zenlanor.sports.activity.MatchDetailActivity;

import java.util.ArrayList;

/**
 * Result of adding a note tag from match detail's remarks dialog: on success the add-tag dialog
 * closes and the remarks dialog's tag chips are drawn again (by the match list's chip code); on
 * failure the message is shown.
 */
public final class TagAddCallback implements NoteTagListener {
    public final MatchDetailActivity activity;
    public final AlertDialog addDialog;
    public final FlexboxLayout layout;
    public final EditText input;
    public final AlertDialog dialog;
    public final ProgressBar progressBar;
    public final int kind;

    public TagAddCallback(MatchDetailActivity activity, AlertDialog addDialog, FlexboxLayout layout, EditText input,
            AlertDialog dialog, ProgressBar progressBar, int kind) {
        this.activity = activity;
        this.addDialog = addDialog;
        this.layout = layout;
        this.input = input;
        this.dialog = dialog;
        this.progressBar = progressBar;
        this.kind = kind;
    }

    @Override
    public final void onSuccess() {
        if (addDialog != null) addDialog.dismiss();
        if (layout != null) new MatchListAdapter(new ArrayList<>()).loadTagsFromCache(activity, layout, input, dialog, progressBar);
    }

    @Override
    public final void onError(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
