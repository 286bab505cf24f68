/*
 * Click handler for the match detail fragment: mode 0 calls sendPrivateMessage, and any other mode
 * opens the login screen through SportsHelper.
 */
package app.ui.handlers;

import android.view.View;

import app.alerts.SportsHelper;
import com.zenlanor.sports.fragment.MatchDetailXiamiFragment;

public final class MatchDetailClickListener implements View.OnClickListener {
    public final int mode;
    public final MatchDetailXiamiFragment fragment;

    public MatchDetailClickListener(MatchDetailXiamiFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                this.fragment.sendPrivateMessage();
                return;
            default:
                // requireContext throws if the fragment is no longer attached when the click
                // arrives.
                SportsHelper.openLoginScreen(this.fragment.requireContext());
                return;
        }
    }
}
