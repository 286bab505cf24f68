/*
 * Changes the local like state only after the server confirms, so the match follows the server's
 * answer rather than the tap. Success updates the match first and then notifies the listener. A
 * refusal, an unparseable body and a transport error are all only logged.
 */
package app.feature;

import android.content.Context;
import android.util.Log;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import org.json.JSONObject;

/**
 * Reply of a match favorite request (MiscActionDelegate.toggleFavorite). On success the match
 * takes the new like state and the listener is told; a failed request leaves the match as it was.
 */
public final class FavoriteRequestCallback implements HttpTaskDelegate {
    public final Match match;
    public final MatchListener listener;
    public final Context context;
    public final boolean like;

    public FavoriteRequestCallback(Match match, MatchListener listener, Context context, boolean like) {
        this.match = match;
        this.listener = listener;
        this.context = context;
        this.like = like;
    }

    @Override
    public void onBeginTask(String taskName) {
    }

    @Override
    public void onHttpTaskSuccess(String response, String taskName) {
        try {
            // With the default of 0, a reply that lacks "success" counts as a refusal.
            if (new JSONObject(response).optInt("success", 0) != 1) {
                Log.w("MatchFavoriteManager", "Favorite request refused: " + response);
                return;
            }
        } catch (Exception e) {
            Log.e("MatchFavoriteManager", "Bad favorite reply", e);
            return;
        }
        // The match is updated before the listener is notified, so the listener already reads the
        // new state from the match.
        match.setIs_like(like);
        // The listener is optional; without one, only the match changes.
        if (listener != null) {
            listener.onLikeChanged(match, like);
        }
    }

    @Override
    public boolean onHttpTaskError(Exception e, String errorMsg, String taskName) {
        Log.e("MatchFavoriteManager", "Favorite request failed: " + errorMsg, e);
        // The match is left untouched, so its like flag keeps the value it had before the request;
        // false is the answer here.
        return false;
    }
}
