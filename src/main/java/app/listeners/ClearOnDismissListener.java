/*
 * Sets the owner's popup field to null when the popup closes, so the owner no longer points at a
 * closed popup. Kind 0 casts target to the showcase activity, kind 1 casts it to the Asian
 * handicap fragment and any other value casts it to the goals fragment. If the target's type does
 * not match, a ClassCastException is thrown on dismiss.
 */
package app.listeners;

import android.widget.PopupWindow;

import com.zenlanor.sports.activity.AiOddsShowcaseActivity;
import com.zenlanor.sports.fragment.OddsAsianHandicapFragment;
import com.zenlanor.sports.fragment.OddsGoalsFragment;

/**
 * Clears the owner's popup reference once the popup is dismissed.
 * {@code kind} selects which owner type {@code target} is.
 */
public final class ClearOnDismissListener implements PopupWindow.OnDismissListener {
    public final int kind;
    public final Object target;

    public ClearOnDismissListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss() {
        switch (kind) {
            case 0:
                ((AiOddsShowcaseActivity) target).popupWindow = null;
                return;
            case 1:
                ((OddsAsianHandicapFragment) target).popupWindow = null;
                return;
            default:
                ((OddsGoalsFragment) target).tooltipPopup = null;
                return;
        }
    }
}
