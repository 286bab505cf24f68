/*
 * Reverses what MatchAllClickListener set up when one of its dropdowns closes. Mode 0 turns the
 * filter toggle off through SportsHelper, mode 1 calls setSportState(false), and any other mode
 * calls setSortState(false). Every mode then fades the given view out over 100 ms and runs a
 * ViewActionTask on it with a mode-specific number.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.PopupWindow;

import app.alerts.SportsHelper;
import app.alerts.ViewActionTask;
import com.zenlanor.sports.R;
import com.zenlanor.sports.fragment.FragmentMatchAll;

public final class PopupDismissListener2 implements PopupWindow.OnDismissListener {

    public final FragmentMatchAll fragment;
    public final int mode;
    /**
     * This is the scrim view MatchAllClickListener added to the root view; it is faded from its
     * current alpha down to 0 here.
     */
    public final View anchorView;

    public PopupDismissListener2(FragmentMatchAll fragment, View anchorView, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.anchorView = anchorView;
    }

    @Override
    public final void onDismiss() {
        View anchorView = this.anchorView;
        FragmentMatchAll fragment = this.fragment;
        switch (this.mode) {
            case 0:
                SportsHelper.setToggleState(fragment, fragment.rootView, R.id.filterPanel, R.id.icon_toggle_filter, false);
                // withEndAction runs the ViewActionTask only after the fade finishes, not at the
                // moment of dismissal.
                anchorView.animate().alpha(0.0f).setDuration(100).withEndAction(new ViewActionTask(anchorView, 13)).start();
                return;
            case 1: {
                int defaultMode = FragmentMatchAll.DEFAULT_MODE;
                fragment.setSportState(false);
                anchorView.animate().alpha(0.0f).setDuration(100).withEndAction(new ViewActionTask(anchorView, 11)).start();
                return;
            }
            default: {
                int defaultMode = FragmentMatchAll.DEFAULT_MODE;
                fragment.setSortState(false);
                anchorView.animate().alpha(0.0f).setDuration(100).withEndAction(new ViewActionTask(anchorView, 12)).start();
                return;
            }
        }
    }
}
