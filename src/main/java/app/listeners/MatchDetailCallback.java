/*
 * Relays events to the match detail screen. As a lifecycle observer it stores each new non-null
 * match and rebinds the screen. As an index callback it forwards selections while the screen is
 * still alive. openModelScreen launches one of two model pages.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.alerts.IndexCallback;
import app.alerts.MultiTypeHolder;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.activity.ExpertModelDetailActivity;
import com.zenlanor.sports.activity.KemusanGongfangActivity;
import com.zenlanor.sports.activity.MatchDetailActivity;

public final class MatchDetailCallback implements Observer<Object>, IndexCallback {
    public final MatchDetailActivity activity;

    public MatchDetailCallback(MatchDetailActivity matchDetailActivity) {
        this.activity = matchDetailActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        // The cast assumes the observed value is a Match, and anything else throws.
        Match match = (Match) obj;
        MatchDetailActivity matchDetailActivity = this.activity;
        // A null value leaves the stored match and the bound views as they were.
        if (match != null) {
            matchDetailActivity.match = match;
            matchDetailActivity.bindMatch();
        } else {
            int i = MatchDetailActivity.defaultValue;
            matchDetailActivity.getClass();
        }
    }

    @Override
    public final void onIndexSelected(int index) {
        int i = MatchDetailActivity.defaultValue;
        MatchDetailActivity matchDetailActivity = this.activity;
        // Drops any selection that arrives after the screen has started finishing or has been
        // destroyed.
        if (!matchDetailActivity.isFinishing() && !matchDetailActivity.isDestroyed()) {
            matchDetailActivity.handleSelection(index);
        }
    }

    // Opens the model page for this match, or shows a notice and opens the expert model page.
    public void openModelScreen(boolean predictOnly) {
        Intent intent;
        int i = MatchDetailActivity.defaultValue;
        MatchDetailActivity activity = this.activity;
        activity.getClass();
        try {
            if (predictOnly) {
                // The match is cached in the singleton holder under its id before launch. With no
                // match, neither the cache entry nor the match_id extra is set.
                if (activity.match != null) {
                    MultiTypeHolder.getInstance().putMatch(activity.match.getId(), activity.match);
                }
                intent = new Intent(activity, KemusanGongfangActivity.class);
                Match match = activity.match;
                if (match != null) {
                    intent.putExtra("match_id", match.getId());
                }
            } else {
                Toast.makeText(activity, activity.getString(2131952814), 0).show();
                intent = new Intent(activity, ExpertModelDetailActivity.class);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("corner_debug", "open expert model failed", e);
        }
    }
}
