package callbacks;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.feature.NoteTagListener;

import com.google.android.flexbox.FlexboxLayout;
import com.zenlanor.sports.activity.MatchDetailActivity;

/**
 * Result of deleting a note tag from the match detail's tag dialog (kind 8): the progress bar is
 * hidden either way; on success the tag dialog closes, on failure the message is shown.
 */
public final class RequestBuilder implements NoteTagListener {
    public final MatchDetailActivity activity;
    public final FlexboxLayout tagLayout;
    public final EditText input;
    public final AlertDialog dialog;
    public final ProgressBar progressBar;
    public final int kind;

    public RequestBuilder(MatchDetailActivity activity, FlexboxLayout tagLayout, EditText input, AlertDialog dialog,
            ProgressBar progressBar, int kind) {
        this.activity = activity;
        this.tagLayout = tagLayout;
        this.input = input;
        this.dialog = dialog;
        this.progressBar = progressBar;
        this.kind = kind;
    }

    @Override
    public final void onSuccess() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public final void onError(String message) {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
