/*
 * On a long press over a match item, asks the user to confirm before a tag is submitted for it.
 * The listener carries every view and helper the submit step needs. It passes them unchanged to
 * TagSubmitClickListener, which runs when the positive button is pressed. The negative button has
 * a null listener.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import app.feature.MatchInfo;
import app.feature.NoteTagManager;
import app.ui.HttpResultHandler;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.google.android.flexbox.FlexboxLayout;

public final class MatchLongClickListener implements View.OnLongClickListener {
    public final FlexboxLayout tagLayout;
    public final EditText input;
    public final ProgressBar progressBar;
    public final MatchDetailActivity activity;
    public final MatchInfo item;
    public final NoteTagManager detail;
    public final AlertDialog options;

    // Shows a confirmation dialog whose positive button hands off to TagSubmitClickListener.
    @Override
    public final boolean onLongClick(View view) {
        int i = MatchDetailActivity.defaultValue;
        MatchDetailActivity matchDetailActivity = this.activity;
        matchDetailActivity.getClass();
        HttpResultHandler builder = new HttpResultHandler(matchDetailActivity);
        String title = matchDetailActivity.getString(2131953657);
        // The wrapper's params field is cast to the AppCompat AlertDialog.Builder so the title and
        // message can be set on it directly.
        AlertDialog.Builder params = (AlertDialog.Builder) builder.params;
        params.setTitle(title);
        // The item's label is formatted into the message resource.
        params.setMessage(matchDetailActivity.getString(2131953656, this.item.label));
        builder.setPositiveButton(matchDetailActivity.getString(2131952511), new TagSubmitClickListener(this.input, this.progressBar, this.activity, this.tagLayout, this.options, this.item, this.detail));
        builder.setNegativeButton(matchDetailActivity.getString(2131952327), null);
        builder.show();
        // Returning true marks the long press as consumed, so the view does not also perform a
        // click.
        return true;
    }

    public MatchLongClickListener(EditText editText, ProgressBar progressBar, MatchDetailActivity matchDetailActivity, FlexboxLayout flexboxLayout, AlertDialog alertDialog, MatchInfo matchInfo, NoteTagManager noteTagManager) {
        activity = matchDetailActivity;
        item = matchInfo;
        detail = noteTagManager;
        tagLayout = flexboxLayout;
        input = editText;
        options = alertDialog;
        this.progressBar = progressBar;
    }
}
