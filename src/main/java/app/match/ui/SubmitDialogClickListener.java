/*
 * Runs the deletion after the user confirms removing a custom tag. It asks the NoteTagManager to
 * delete the tag text held in the MatchInfo and passes a TagSaveCallback built from the adapter,
 * the Context and the tag dialog's views. The callback gets the result, so any refresh of the tag
 * layout, input field, progress bar or dialog happens there.
 */
package app.match.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.android.flexbox.FlexboxLayout;

import app.callbacks.TagSaveCallback;
import app.feature.MatchInfo;
import app.feature.NoteTagManager;

public final class SubmitDialogClickListener implements DialogInterface.OnClickListener {

    public final MatchListAdapter presenter;

    public final NoteTagManager repository;

    public final MatchInfo contact;

    public final Context context;

    public final FlexboxLayout flexLayout;

    public final EditText inputField;

    public final androidx.appcompat.app.AlertDialog dialogHolder;

    public final ProgressBar progressBar;

    /**
     * The parameters come in the same order as InputDialogLongClickListener's constructor, which
     * forwards its own values here.
     */
    public SubmitDialogClickListener(Context context, EditText inputField, ProgressBar progressBar, FlexboxLayout flexLayout, androidx.appcompat.app.AlertDialog dialogHolder, MatchListAdapter presenter, MatchInfo contact, NoteTagManager repository) {
        this.presenter = presenter;
        this.repository = repository;
        this.contact = contact;
        this.context = context;
        this.flexLayout = flexLayout;
        this.inputField = inputField;
        this.dialogHolder = dialogHolder;
        this.progressBar = progressBar;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MatchListAdapter presenter = this.presenter;
        presenter.getClass();
        MatchInfo contact = this.contact;
        String string = contact.tag;
        EditText inputField = this.inputField;
        androidx.appcompat.app.AlertDialog dialogHolder = this.dialogHolder;
        ProgressBar progressBar = this.progressBar;
        NoteTagManager repository = this.repository;
        Context context = this.context;
        FlexboxLayout flexLayout = this.flexLayout;
        // The callback takes its arguments in a different order from this constructor: flexLayout
        // comes before inputField and dialogHolder before progressBar, followed by the constant 2.
        TagSaveCallback callback = new TagSaveCallback(presenter, context, flexLayout, inputField, dialogHolder, progressBar, 2);
        // The button index i is ignored; only the tag string selects what is deleted.
        repository.deleteUserTag(string, callback);
    }
}
