package app.util;

import android.view.View;

import app.alerts.MultiTypeHolder;

import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.fragment.MatchDetailLiveFragment;

/**
 * Click listener chosen by kind. Kind 6 is the retry button of MatchDetailLiveFragment: it shows the
 * placeholder, asks the host detail screen for a full reload, and binds the cached match again.
 */
public final class AlertUtils implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public AlertUtils(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        if (this.kind != 6) {
            return;
        }
        MatchDetailLiveFragment fragment = (MatchDetailLiveFragment) this.target;
        fragment.showPlaceholder();
        if (fragment.getActivity() instanceof MatchDetailActivity) {
            ((MatchDetailActivity) fragment.getActivity()).reload(0, 1);
        }
        fragment.match = MultiTypeHolder.getInstance().getMatch(fragment.matchId);
        fragment.bindMatchData();
    }
}
