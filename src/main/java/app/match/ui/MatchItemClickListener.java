/*
 * Click handler for a match row: mode 0 opens the adapter's item menu on the clicked view. Any
 * other mode passes the match and position to the adapter's callback and does nothing if none is
 * set.
 */
package app.match.ui;

import android.view.View;

import com.zenlanor.sports.Model.Match;

public final class MatchItemClickListener implements View.OnClickListener {

    public final int mode;

    public final MatchListAdapter presenter;

    public final Match match;

    /**
     * The position is captured at bind time, and that value is reported even if the list changes
     * later.
     */
    public final int position;

    public MatchItemClickListener(MatchListAdapter presenter, Match match, int position, int mode) {
        this.mode = mode;
        this.presenter = presenter;
        this.match = match;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MatchListAdapter matchListAdapter = presenter;
                matchListAdapter.showItemMenu(view, match, position);
                return;

            default:
                MatchClickListener callback = presenter.callback;
                if (callback == null) {
                    return;
                }
                callback.onMatchClick(match, position);
                return;
        }
    }
}
