package app.listeners;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ProgressBar;

import app.feature.MatchInfo;
import app.feature.NoteTagManager;

import com.zenlanor.sports.activity.MatchDetailActivity;
import com.google.android.flexbox.FlexboxLayout;

import androidx.appcompat.app.AlertDialog;

import callbacks.RequestBuilder;

/**
 * {@link DialogInterface.OnClickListener} for the tag submit dialog in
 * MatchDetailActivity.
 *
 * When the user taps the button, the text is handed to the requester
 * together with a callback that holds the affected views.
 */
public final class TagSubmitClickListener implements DialogInterface.OnClickListener {

    public final MatchDetailActivity activity;
    public final EditText input;
    public final FlexboxLayout tagLayout;
    public final AlertDialog tagStore;
    public final MatchInfo sessionStore;
    public final ProgressBar progressBar;
    public final NoteTagManager requester;

    /**
     * Constructs a new TagSubmitClickListener with all required views
     * and dependencies.
     *
     * @param input        The input EditText where the user types the tag.
     * @param progressBar  The ProgressBar shown during submission.
     * @param activity     The MatchDetailActivity instance.
     * @param tagLayout    The FlexboxLayout where tag views are displayed.
     * @param tagStore     The dialog used for submitting tags.
     * @param sessionStore The MatchInfo instance whose id is submitted.
     * @param requester    The NoteTagManager that performs the submission.
     */
    public TagSubmitClickListener(EditText input,
                                  ProgressBar progressBar,
                                  MatchDetailActivity activity,
                                  FlexboxLayout tagLayout,
                                  AlertDialog tagStore,
                                  MatchInfo sessionStore,
                                  NoteTagManager requester) {
        this.activity   = activity;
        this.requester = requester;
        this.sessionStore = sessionStore;
        this.tagLayout  = tagLayout;
        this.input      = input;
        this.tagStore  = tagStore;
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The id is read when the button is tapped, so a change to sessionStore.id after the
        // dialog was built is still used.
        String id = sessionStore.id;
        // Only the tag text goes to the requester (it deletes by text). The views go to the callback, and the
        // trailing 8 is passed through to RequestBuilder unchanged.
        RequestBuilder callback = new RequestBuilder(activity, tagLayout, input, tagStore, progressBar, 8);
        requester.deleteUserTag(sessionStore.text, callback);
    }
}
