/*
 * Restores an activity's requested screen orientation when a dialog closes, using the orientation
 * value captured at construction.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import com.zenlanor.sports.fragment.StatsCardsFragment;
import com.zenlanor.sports.fragment.StatsCornersFragment;
import com.zenlanor.sports.fragment.StatsGoalsFragment;

public final class OrientationRestoreListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final androidx.fragment.app.Fragment host;
    /**
     * Passed as-is to setRequestedOrientation, so it holds one of the ActivityInfo screen
     * orientation constants.
     */
    public final int orientation;

    public OrientationRestoreListener(int orientation, int mode, androidx.fragment.app.Fragment host) {
        this.mode = mode;
        this.host = host;
        this.orientation = orientation;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // mode picks the cast for host: 0 expects StatsCardsFragment, 1 StatsCornersFragment, and
        // any other value StatsGoalsFragment; a host of another type throws ClassCastException.
        // Each branch skips the change when the fragment has no activity, as after it has been
        // detached.
        switch (mode) {
            case 0:
                StatsCardsFragment fragment = (StatsCardsFragment) this.host;
                if (fragment.getActivity() != null) {
                    fragment.getActivity().setRequestedOrientation(this.orientation);
                    return;
                }
                return;
            case 1:
                StatsCornersFragment fragment2 = (StatsCornersFragment) this.host;
                if (fragment2.getActivity() != null) {
                    fragment2.getActivity().setRequestedOrientation(this.orientation);
                    return;
                }
                return;
            default:
                StatsGoalsFragment fragment3 = (StatsGoalsFragment) this.host;
                if (fragment3.getActivity() != null) {
                    fragment3.getActivity().setRequestedOrientation(this.orientation);
                    return;
                }
                return;
        }
    }
}
