/*
 * Undoes a fragment's highlight when a popup window closes and fades the anchor view to
 * transparent. The action index fixed at construction picks which reset runs and which follow-up
 * task runs once the fade ends.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.PopupWindow;

import com.zenlanor.sports.R;
import com.zenlanor.sports.fragment.FragmentCornerMatches;
import app.alerts.SportsHelper;
import app.alerts.ViewActionTask;

/**
 * Popup dismiss handler for FragmentCornerMatches; resets the fragment's
 * state and fades out the given view.
 */
public final class CornerMatchesDismissListener implements android.widget.PopupWindow.OnDismissListener {

    public final int action;
    public final FragmentCornerMatches fragment;
    public final View anchorView;

    public CornerMatchesDismissListener(FragmentCornerMatches fragment, View anchorView, int action) {
        this.action = action;
        this.fragment = fragment;
        this.anchorView = anchorView;
    }

    @Override
    public final void onDismiss() {
        switch (action) {
            // Action 0 switches both the half-time and full-time toggles off.
            case 0:
                FragmentCornerMatches f = fragment;
                SportsHelper.setToggleState(f, f.rootView, R.id.halfTimeToggle, R.id.fullTimeToggle, false);
                anchorView.animate().alpha(0f).setDuration(100).withEndAction(new ViewActionTask(anchorView, 7)).start();
                break;
            // Any other action value clears the period highlight instead, and passes 6 rather than
            // 7 to the end task.
            default:
                fragment.setPeriodHighlight(false);
                anchorView.animate().alpha(0f).setDuration(100).withEndAction(new ViewActionTask(anchorView, 6)).start();
                break;
        }
    }
}
