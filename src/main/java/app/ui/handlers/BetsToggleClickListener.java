/*
 * Click handler that switches the bets fragment between its two tabs: mode 0 calls
 * selectTab(true), and every other mode calls selectTab(false), so modes 1, 2 and higher all
 * behave alike.
 */
package app.ui.handlers;

import android.view.View;

import com.zenlanor.sports.fragment.MatchDetailBetsFragment;

public final class BetsToggleClickListener implements View.OnClickListener {
    public final int mode;
    public final MatchDetailBetsFragment fragment;

    public BetsToggleClickListener(MatchDetailBetsFragment matchDetailBetsFragment, int mode) {
        this.mode = mode;
        this.fragment = matchDetailBetsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                this.fragment.selectTab(true);
                break;
            default:
                this.fragment.selectTab(false);
                break;
        }
    }
}
