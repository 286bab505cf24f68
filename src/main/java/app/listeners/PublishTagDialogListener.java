/*
 * Reacts to the choice made in a group's option list: item 0 builds a rename dialog, and any other
 * item builds a confirmation dialog with a text field. Both dialogs are built in code, with
 * padding scaled through the activity's dp helper. The mode value is passed on unchanged, as the
 * group id to GroupRenameClickListener and as the first argument of DialogShowListener.
 * currentText holds the group's present name and is used to prefill the rename field and in the
 * confirmation title.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.sports.activity.PublishRecommendationActivity;

// Item 0 opens the rename dialog; any other item opens the confirmation dialog.
public final class PublishTagDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final PublishRecommendationActivity activity;
    public final String currentText;

    public PublishTagDialogListener(int mode, PublishRecommendationActivity activity,
                                    String currentText) {
        this.activity = activity;
        this.mode = mode;
        this.currentText = currentText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int constant = PublishRecommendationActivity.DEFAULT_SORT;
        PublishRecommendationActivity activity = this.activity;
        activity.getClass();
        String currentText = this.currentText;
        int mode = this.mode;
        if (i == 0) {
            EditText editText = new EditText(activity);
            editText.setText(currentText);
            // The cursor goes after the prefilled name, which needs currentText to be non-null.
            editText.setSelection(currentText.length());
            editText.setSingleLine(true);
            editText.setPadding(activity.dp(16), activity.dp(12), activity.dp(16), activity.dp(12));
            // Input is capped at 50 characters, the same limit that GroupRenameClickListener
            // checks and the hint text below is given.
            editText.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(50)});
            TextView textView = new TextView(activity);
            textView.setText(activity.getString(2131954943, 50));
            textView.setTextSize(2, 11.0f);
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setPadding(activity.dp(16), activity.dp(4), activity.dp(16), 0);
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setOrientation(1);
            linearLayout.setPadding(activity.dp(20), activity.dp(8), activity.dp(20), 0);
            linearLayout.addView(editText);
            linearLayout.addView(textView);
            // The positive button validates and submits through GroupRenameClickListener, which
            // also gets the old name so unchanged input is skipped; the negative button only
            // dismisses.
            new AlertDialog.Builder(activity).setTitle(activity.getString(2131954941)).setView(linearLayout).setPositiveButton(activity.getString(2131952519), new GroupRenameClickListener(activity, editText, currentText, mode)).setNegativeButton(activity.getString(2131954921), (DialogInterface.OnClickListener) null).show();
            return;
        }
        TextView noticeView = new TextView(activity);
        noticeView.setText(activity.getString(2131954936));
        noticeView.setTextSize(2, 14.0f);
        noticeView.setTextColor(Color.parseColor("#333333"));
        noticeView.setPadding(activity.dp(4), 0, activity.dp(4), activity.dp(12));
        noticeView.setLineSpacing(activity.dp(4), 1.0f);
        TextView labelView = new TextView(activity);
        labelView.setText(activity.getString(2131954929));
        labelView.setTextSize(2, 13.0f);
        labelView.setTextColor(Color.parseColor("#666666"));
        labelView.setPadding(activity.dp(4), 0, activity.dp(4), activity.dp(6));
        EditText confirmInput = new EditText(activity);
        confirmInput.setHint(activity.getString(2131954932));
        confirmInput.setSingleLine(true);
        confirmInput.setPadding(activity.dp(12), activity.dp(10), activity.dp(12), activity.dp(10));
        confirmInput.setBackgroundResource(2131231078);
        LinearLayout confirmLayout = new LinearLayout(activity);
        confirmLayout.setOrientation(1);
        confirmLayout.setPadding(activity.dp(20), activity.dp(16), activity.dp(20), 0);
        confirmLayout.addView(noticeView);
        confirmLayout.addView(labelView);
        confirmLayout.addView(confirmInput);
        // The positive button gets no listener here; its behavior is attached after the dialog
        // exists, through DialogShowListener, which receives the mode value, the dialog, the input
        // field and the activity.
        AlertDialog create = new AlertDialog.Builder(activity).setTitle(activity.getString(2131954935, currentText)).setView(confirmLayout).setPositiveButton(activity.getString(2131954922), (DialogInterface.OnClickListener) null).setNegativeButton(activity.getString(2131954921), (DialogInterface.OnClickListener) null).create();
        // The show listener must be set before show() so that it runs for this first display.
        create.setOnShowListener(new DialogShowListener(mode, create, confirmInput, activity));
        create.show();
    }
}
