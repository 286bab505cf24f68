/*
 * Sets up the confirm dialog's buttons once the AlertDialog is on screen. The constructor stores
 * the activity, the dialog and a mode. onShow colors the positive and negative buttons and gives
 * the positive button an UnbindClickListener, passing on a mode that is remapped from this one.
 * AlertDialog only creates its buttons when the dialog is shown, so this listener has to be
 * registered before show() for getButton to return them.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import com.zenlanor.sports.activity.AccountSecurityActivity;

import androidx.appcompat.app.AlertDialog;

public final class AccountDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    /**
     * Values 0 to 3 each select a branch and any other value uses the default one; the mode handed
     * on is 0→4, 1→0, 2→2, 3→1 and any other→3.
     */
    public final int mode;
    public final AccountSecurityActivity activity;

    public AccountDialogShowListener(AccountSecurityActivity accountSecurityActivity, AlertDialog alertDialog, int i) {
        this.mode = i;
        this.activity = accountSecurityActivity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog alertDialog = this.dialog;
        AccountSecurityActivity activity = this.activity;
        // The branches style the buttons the same way and differ only in the mode they pass on;
        // for example mode 3 gives UnbindClickListener mode 1.
        switch (this.mode) {
            case 0: {
                int defaultValue = AccountSecurityActivity.DEFAULT_VALUE;
                // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
                Button button = alertDialog.getButton(-1);
                TextView negativeButton = alertDialog.getButton(-2);
                // The text colors are fixed ARGB ints and are the same in every branch.
                button.setTextColor(-1754827);
                negativeButton.setTextColor(-10066330);
                // Replacing the positive button's click listener after show means AlertDialog no
                // longer dismisses the dialog on that click by itself; the dialog is passed to
                // UnbindClickListener instead.
                button.setOnClickListener(new UnbindClickListener(activity, alertDialog, 4));
                return;
            }
            case 1: {
                int defaultValue = AccountSecurityActivity.DEFAULT_VALUE;
                Button button = alertDialog.getButton(-1);
                TextView negativeButton = alertDialog.getButton(-2);
                button.setTextColor(-1754827);
                negativeButton.setTextColor(-10066330);
                button.setOnClickListener(new UnbindClickListener(activity, alertDialog, 0));
                return;
            }
            case 2: {
                int defaultValue = AccountSecurityActivity.DEFAULT_VALUE;
                Button button = alertDialog.getButton(-1);
                TextView negativeButton = alertDialog.getButton(-2);
                button.setTextColor(-1754827);
                negativeButton.setTextColor(-10066330);
                button.setOnClickListener(new UnbindClickListener(activity, alertDialog, 2));
                return;
            }
            case 3: {
                int defaultValue = AccountSecurityActivity.DEFAULT_VALUE;
                Button button = alertDialog.getButton(-1);
                TextView negativeButton = alertDialog.getButton(-2);
                button.setTextColor(-1754827);
                negativeButton.setTextColor(-10066330);
                button.setOnClickListener(new UnbindClickListener(activity, alertDialog, 1));
                return;
            }
            default: {
                int defaultValue = AccountSecurityActivity.DEFAULT_VALUE;
                Button button = alertDialog.getButton(-1);
                TextView negativeButton = alertDialog.getButton(-2);
                button.setTextColor(-1754827);
                negativeButton.setTextColor(-10066330);
                button.setOnClickListener(new UnbindClickListener(activity, alertDialog, 3));
                return;
            }
        }
    }
}
