/*
 * Dismisses the dialog it was built with when the attached view is clicked. Every variant value,
 * listed or not, reaches the same dismiss call, so the variant does not change what a click does.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.zenlanor.sports.activity.EditProfileActivity;
import com.zenlanor.sports.activity.LoginActivity;
import com.zenlanor.sports.activity.MatchScanActivity;
import com.zenlanor.sports.activity.PublishRecommendationActivity;

public final class DialogDismissListener implements View.OnClickListener {
    /**
     * Fixed at construction, so this listener dismisses this dialog even if it is attached to a
     * view in some other window.
     */
    public final Dialog dialog;
    public final int variant;

    public DialogDismissListener(Dialog dialog, int variant) {
        this.variant = variant;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Dialog target = this.dialog;
        // Cases 0 to 6 and the default branch differ only in the static field they read first;
        // each then dismisses the dialog and returns.
        switch (this.variant) {
            case 0:
                int profileValue = EditProfileActivity.DEFAULT_INT;
                target.dismiss();
                return;

            case 1:
                int profileValue2 = EditProfileActivity.DEFAULT_INT;
                target.dismiss();
                return;

            case 2:
                int loginValue = LoginActivity.DEFAULT_FLAG;
                target.dismiss();
                return;

            case 3:
                int loginValue2 = LoginActivity.DEFAULT_FLAG;
                target.dismiss();
                return;

            case 4:
                int scanValue = MatchScanActivity.zero;
                target.dismiss();
                return;

            case 5:
                int publishValue = PublishRecommendationActivity.DEFAULT_SORT;
                target.dismiss();
                return;

            case 6:
                target.dismiss();
                return;

            default:
                target.dismiss();
                return;
        }
    }
}
