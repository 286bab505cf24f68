/*
 * Makes an AlertDialog's positive button work through a ClickHandler once the dialog is on screen.
 * The constructor stores the activity, dialog, input field, label and title view, and onShow
 * recolours the button and hands all five to that handler.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlanor.sports.activity.AccountSecurityActivity;

import app.alerts.ClickHandler;
import androidx.appcompat.app.AlertDialog;

public final class ConfirmDialogShowListener implements DialogInterface.OnShowListener {

    public final AccountSecurityActivity activity;

    public final AlertDialog dialog;

    public final EditText input;
    
    public final String label;
    
    public final TextView titleView;

    public ConfirmDialogShowListener(AccountSecurityActivity activity, AlertDialog dialog, EditText input, String label, TextView titleView) {
        this.activity = activity;
        this.dialog = dialog;
        this.input = input;
        this.label = label;
        this.titleView = titleView;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        int defaultValue = AccountSecurityActivity.DEFAULT_VALUE;
        AccountSecurityActivity accountSecurityActivity = this.activity;
        AlertDialog alertDialog2 = this.dialog;
        // -1 is DialogInterface.BUTTON_POSITIVE. The dialog's buttons only exist after it has been
        // shown, which is why this runs in onShow.
        Button button = alertDialog2.getButton(-1);
        button.setTextColor(-1754827);
        EditText editText = this.input;
        TextView textView = this.titleView;
        String value = this.label;
        // Setting the button's own listener replaces the AlertDialog's automatic dismiss, so
        // closing the dialog depends on ClickHandler, which receives it.
        button.setOnClickListener(new ClickHandler(accountSecurityActivity, editText, value, textView, alertDialog2, 2));
    }
}
