/*
 * Handles the closing of popups on a FragmentAiFeatured screen. When a popup closes, it clears the
 * matching selected or toggled state on the fragment and fades the anchor view to fully
 * transparent. The mode given to the constructor picks which state is cleared, how long the fade
 * lasts and which ViewActionTask variant runs once the fade ends.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.PopupWindow;

import app.alerts.AlertUtils;
import app.alerts.ViewActionTask;

import com.zenlanor.sports.R;
import com.zenlanor.sports.fragment.FragmentAiFeatured;

public final class FeaturedDismissListener implements PopupWindow.OnDismissListener {
    /**
     * Picks the branch in onDismiss: 0 for the status tab, 1 for the toggle pair whose ids end in
     * _1, and any other value for the unsuffixed toggle pair.
     */
    public final int mode;
    public final FragmentAiFeatured fragment;
    public final View anchor;

    public FeaturedDismissListener(FragmentAiFeatured fragment, View anchor, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.anchor = anchor;
    }

    // Each mode resets its popup's state, then fades the anchor out.
    @Override
    public final void onDismiss() {
        switch (this.mode) {
            case 0: {
                this.fragment.setStatusTabSelected(false);
                View view = this.anchor;
                // The fade lasts 100 ms here and in the default branch but 150 ms in mode 1; the
                // end action runs only after the animation finishes, so anything it does to the
                // anchor comes after the view is already invisible.
                view.animate().alpha(0.0f).setDuration(100L).withEndAction(new ViewActionTask(view, 5)).start();
                return;
            }
            case 1: {
                FragmentAiFeatured fragment = this.fragment;
                AlertUtils.setToggleState(fragment, fragment.rootView, R.id.ic_toggle_gof_1, R.id.ic_toggle_side_1, false);
                View view = this.anchor;
                view.animate().alpha(0.0f).setDuration(150L).withEndAction(new ViewActionTask(view, 4)).start();
                return;
            }
            default: {
                FragmentAiFeatured fragment = this.fragment;
                AlertUtils.setToggleState(fragment, fragment.rootView, R.id.ic_toggle_gof, R.id.ic_toggle_side, false);
                View view = this.anchor;
                view.animate().alpha(0.0f).setDuration(100L).withEndAction(new ViewActionTask(view, 3)).start();
                return;
            }
        }
    }
}
