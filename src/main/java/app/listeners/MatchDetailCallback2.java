/*
 * Match listener that ignores which match changed and its like state, and simply asks the detail
 * activity to update its match state.
 */
package app.listeners;

import app.feature.MatchListener;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.activity.MatchDetailActivity;

public final class MatchDetailCallback2 implements MatchListener {

    public final MatchDetailActivity activity;

    public MatchDetailCallback2(MatchDetailActivity matchDetailActivity) {
        this.activity = matchDetailActivity;
    }

    @Override // app.feature.MatchListener
    public final void onLikeChanged(Match livematch, boolean akin) {
        int flag = MatchDetailActivity.DEFAULT_FLAG;
        this.activity.updateMatchState();
    }
}
