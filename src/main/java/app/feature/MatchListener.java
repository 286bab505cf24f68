/*
 * Callback that reports a match's like state; onLike forwards the match with liked set to false.
 */
package app.feature;

import com.zenlanor.sports.Model.Match;

public interface MatchListener {
    void onLikeChanged(Match match, boolean liked);

    default void onLike(Match match) {
        onLikeChanged(match, false);
    }
}
