/*
 * Callback that receives a tapped match together with its list position.
 */
package app.match.ui;

import com.zenlanor.sports.Model.Match;

public interface MatchClickListener {
    void onMatchClick(Match match, int position);
}
