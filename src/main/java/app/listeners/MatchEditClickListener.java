/*
 * Inserts a match item's label into a text field on click, using the match detail screen's static
 * insertText helper.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.feature.MatchInfo;
import com.zenlanor.sports.activity.MatchDetailActivity;

public final class MatchEditClickListener implements View.OnClickListener {
    public final int mode;
    public final MatchDetailActivity activity;
    public final EditText input;
    public final MatchInfo item;

    public MatchEditClickListener(MatchDetailActivity matchDetailActivity, EditText editText, MatchInfo matchInfo, int i) {
        this.mode = i;
        this.activity = matchDetailActivity;
        this.input = editText;
        this.item = matchInfo;
    }

    @Override
    public final void onClick(View v) {
        EditText editText = this.input;
        MatchInfo matchInfo = this.item;
        MatchDetailActivity matchDetailActivity = this.activity;
        int i = this.mode;
        int i2 = MatchDetailActivity.defaultValue;
        // Both branches call the same helper with the same arguments, so the mode does not change
        // the outcome.
        if (i != 0) {
            matchDetailActivity.getClass();
            MatchDetailActivity.insertText(editText, matchInfo.label);
            return;
        }
        matchDetailActivity.getClass();
        MatchDetailActivity.insertText(editText, matchInfo.label);
    }
}
