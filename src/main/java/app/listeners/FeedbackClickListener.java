package app.listeners;

import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.prefs.UserProfileHolder;

import app.alerts.DialogClickListener;

import androidx.appcompat.app.AlertDialog;

import com.zenlanor.sports.activity.FeedbackActivity;
import com.zenlanor.sports.activity.FeedbackListActivity;

/**
 * A general-purpose {@link View.OnClickListener} for various button
 * clicks in FeedbackActivity that follow a simple one-action-one-button
 * pattern.
 *
 * A single class handles four different click actions in FeedbackActivity.
 */
public final class FeedbackClickListener implements View.OnClickListener {

    public final FeedbackActivity activity;
    public final int mode;

    /**
     * Constructs a new FeedbackClickListener with both the host activity
     * and the mode.
     *
     * @param activity The FeedbackActivity instance.
     * @param mode     The mode indicating which button was clicked.
     */
    public FeedbackClickListener(FeedbackActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                activity.finish();
                break;
            case 1:
                Intent intent = new Intent(activity, FeedbackListActivity.class);
                activity.startActivity(intent);
                break;
            case 2:
                // At most 3 images. The same 3 is the format argument of the message and matches
                // the count at which ImageAttachTask hides the add button.
                if (activity.imageUris.size() >= 3) {
                    Toast.makeText(activity, activity.getString(2131952859, 3), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The picked image comes back through imagePickerLauncher.
                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickIntent.setType("image/*");
                activity.imagePickerLauncher.launch(pickIntent);
                break;
            default: {
                String content = com.huawei.secure.android.common.ssl.AppHelpers.trimmedText(activity.contentInput);
                // Null or empty content shows a toast and sends nothing.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(activity, 2131952856, Toast.LENGTH_SHORT).show();
                } else if (!UserProfileHolder.getInstance().isLoggedIn()) {
                    // Ask for confirmation before submitting
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    // Used only for logged-out users. The content captured here is what gets sent,
                    // so edits made while the dialog is open are not included.
                    builder.setTitle(2131952836);
                    builder.setMessage(2131952835);
                    builder.setPositiveButton(2131952834, new DialogClickListener(activity, 2, content));
                    // A null listener means the negative button only dismisses the dialog.
                    builder.setNegativeButton(2131952833, null);
                    builder.show();
                } else {
                    // Logged-in users submit without a prompt.
                    activity.submitFeedback(content);
                }
                break;
            }
        }
    }
}
