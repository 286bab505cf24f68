/*
 * Click handler for a match row that either reports the click to the adapter's MatchClickListener
 * callback or opens the row's item menu. Mode 1 opens the menu anchored on the clicked view; modes
 * 0 and 2 and any other value pass the match and its position to the callback.
 */
package app.match.ui;

import android.view.View;

import com.zenlanor.sports.Model.Match;

public final class MatchClickListener2 implements View.OnClickListener {

    public final int mode;

    public final MatchListAdapter presenter;

    public final Match match;

    public final int position;

    public MatchClickListener2(MatchListAdapter presenter, Match match, int position, int mode) {
        this.mode = mode;
        this.presenter = presenter;
        this.match = match;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // The callback is read at click time, so one set after binding is used; a null
                // callback makes the click do nothing.
                MatchClickListener callback = presenter.callback;
                if (callback == null) {
                    return;
                }
                callback.onMatchClick(match, position);
                return;

            case 1:
                MatchListAdapter matchListAdapter = presenter;
                // The clicked view serves as the anchor for the menu.
                matchListAdapter.showItemMenu(view, match, position);
                return;

            case 2:
                MatchClickListener secondCallback = presenter.callback;
                if (secondCallback == null) {
                    return;
                }
                secondCallback.onMatchClick(match, position);
                return;

            default:
                MatchClickListener defaultCallback = presenter.callback;
                if (defaultCallback == null) {
                    return;
                }
                defaultCallback.onMatchClick(match, position);
                return;
        }
    }
}
