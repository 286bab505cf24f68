/*
 * When clicked, inserts the tag text of a MatchInfo into an input field at its cursor, through
 * MatchListAdapter's static insertTextAtCursor. Both mode branches do exactly the same thing, so
 * the mode value doesn't change the result.
 */
package app.match.ui;

import android.view.View;
import android.widget.EditText;

import app.feature.MatchInfo;

public final class FillTextClickListener implements View.OnClickListener {

    public final int mode;

    public final MatchListAdapter presenter;

    public final EditText input;

    public final MatchInfo data;

    public FillTextClickListener(MatchListAdapter presenter, EditText text, MatchInfo data, int mode) {
        this.mode = mode;
        this.presenter = presenter;
        this.input = text;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.presenter.getClass();
                String tag = data.tag;
                MatchListAdapter.insertTextAtCursor(this.input, tag);
                return;

            default:
                this.presenter.getClass();
                String tag_2 = data.tag;
                MatchListAdapter.insertTextAtCursor(this.input, tag_2);
                return;
        }
    }
}
