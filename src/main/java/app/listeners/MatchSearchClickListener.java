/*
 * Validates the text in searchInput and, if it passes, asks NoteTagManager to add it as a user
 * tag. The dialogs, tag container, tag input and progress bar are not touched here. They are
 * handed on to the TagAddCallback that receives the outcome.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import app.feature.NoteTagManager;
import app.tags.TagAddCallback;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Click listener for the MatchDetailActivity tag-add button.
 *
 * Validates non-empty input and length, then delegates to
 * {@link NoteTagManager#addUserTag}.
 */
public final class MatchSearchClickListener implements View.OnClickListener {

    public final MatchDetailActivity activity;
    public final EditText searchInput;
    /**
     * The constructor stores its module argument as sourceCallback and userModule as
     * targetCallback; both reach TagAddCallback in that order.
     */
    public final AlertDialog sourceCallback;
    public final FlexboxLayout tagContainer;
    public final EditText tagInput;
    public final AlertDialog targetCallback;
    public final ProgressBar progressBar;

    public MatchSearchClickListener(MatchDetailActivity activity,
                                       EditText searchInput,
                                       AlertDialog module,
                                       FlexboxLayout tagContainer,
                                       EditText tagInput,
                                       AlertDialog userModule,
                                       ProgressBar task) {
        this.activity = activity;
        this.searchInput = searchInput;
        this.sourceCallback = module;
        this.tagContainer = tagContainer;
        this.tagInput = tagInput;
        this.targetCallback = userModule;
        this.progressBar = task;
    }

    @Override
    public void onClick(View view) {
        Context context = activity;
        String text;
        // The input is trimmed first, so text made only of spaces counts as empty.
        text = com.huawei.secure.android.common.ssl.AppHelpers.trimmedText(searchInput);
        if (text.isEmpty()) {
            Toast.makeText(context, context.getString(R.string.error_search_input), Toast.LENGTH_SHORT).show();
            return;
        }
        // The limit of 20 characters applies after trimming: 21 characters are rejected with a
        // toast that shows 20, while exactly 20 pass.
        int max = 20;
        if (text.length() > max) {
            Toast.makeText(context, context.getString(R.string.error_search_too_long, max), Toast.LENGTH_SHORT).show();
            return;
        }
        NoteTagManager.getInstance().addUserTag(text, new TagAddCallback(activity, sourceCallback, tagContainer, tagInput, targetCallback, progressBar, 1));
    }
}
