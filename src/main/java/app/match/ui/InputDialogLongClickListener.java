/*
 * On a long press of a custom tag, asks the user with an AlertDialog to confirm deleting it,
 * naming the tag in the message. Confirming passes every captured reference, including the tag
 * manager and the enclosing dialog's views, to a SubmitDialogClickListener, which runs the
 * deletion. Cancelling closes the prompt and does nothing else.
 */
package app.match.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.zenlanor.sports.R;
import com.google.android.flexbox.FlexboxLayout;

import app.feature.MatchInfo;
import app.feature.NoteTagManager;

public final class InputDialogLongClickListener implements View.OnLongClickListener {

    public final MatchListAdapter presenter;

    public final Context context;

    public final MatchInfo contact;

    public final NoteTagManager repository;

    public final FlexboxLayout flexLayout;

    public final EditText inputField;

    public final androidx.appcompat.app.AlertDialog dialogHolder;

    public final ProgressBar progressBar;

    /**
     * The parameters come in the same order as SubmitDialogClickListener's constructor and are
     * forwarded to it unchanged.
     */
    public InputDialogLongClickListener(Context context, EditText inputField, ProgressBar progressBar, FlexboxLayout flexLayout, androidx.appcompat.app.AlertDialog dialogHolder, MatchListAdapter presenter, MatchInfo contact, NoteTagManager repository) {
        this.presenter = presenter;
        this.context = context;
        this.contact = contact;
        this.repository = repository;
        this.flexLayout = flexLayout;
        this.inputField = inputField;
        this.dialogHolder = dialogHolder;
        this.progressBar = progressBar;
    }

    @Override
    public final boolean onLongClick(View view) {
        MatchListAdapter presenter = this.presenter;
        presenter.getClass();
        Context context = this.context;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle(R.string.delete_custom);
        Object[] objArray = new Object[1];
        MatchInfo contact = this.contact;
        objArray[0] = contact.tag;
        // The tag text fills the single placeholder of delete_custom_this.
        String string = context.getString(R.string.delete_custom_this, objArray);
        builder.setMessage(string);
        EditText inputField = this.inputField;
        androidx.appcompat.app.AlertDialog dialogHolder = this.dialogHolder;
        ProgressBar progressBar = this.progressBar;
        NoteTagManager repository = this.repository;
        FlexboxLayout flexLayout = this.flexLayout;
        builder.setPositiveButton(R.string.submit, new SubmitDialogClickListener(context, inputField, progressBar, flexLayout, dialogHolder, presenter, contact, repository));
        // With a null listener the Cancel button still closes the dialog, since AlertDialog
        // dismisses itself after a button press.
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
        // Returning true consumes the long press, so no ordinary click is also delivered for the
        // same touch.
        return true;
    }
}
