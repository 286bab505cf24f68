/*
 * Finishes setting up an alert dialog once it is on screen. It colors the positive button red and
 * gives that button an ActionClickListener that carries the same mode, dialog, input field and
 * activity.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;

import com.zenlanor.sports.activity.PublishRecommendationActivity;

import app.alerts.ActionClickListener;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final PublishRecommendationActivity activity;

    public final AlertDialog dialog;

    public final EditText input;

    public final int mode;

    public DialogShowListener(int mode, AlertDialog dialog, EditText input, PublishRecommendationActivity activity) {
        this.activity = activity;
        this.dialog = dialog;
        this.input = input;
        this.mode = mode;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        int defaultSort = PublishRecommendationActivity.DEFAULT_SORT;
        PublishRecommendationActivity activity = this.activity;
        activity.getClass();
        // Index -1 is DialogInterface.BUTTON_POSITIVE. Dialog buttons exist only after the dialog
        // is shown, which is why this runs in onShow. A listener set directly on the button
        // replaces the dialog's default handling, so that tap no longer closes the dialog by
        // itself.
        Button button = this.dialog.getButton(-1);
        button.setTextColor(Color.parseColor("#EF4444"));

        EditText input = this.input;
        AlertDialog dialog = this.dialog;
        int mode = this.mode;
        button.setOnClickListener(new ActionClickListener(mode, dialog, input, activity));
    }
}
