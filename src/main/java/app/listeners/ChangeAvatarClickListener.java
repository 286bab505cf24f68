/*
 * Handles the avatar screen's buttons, with the mode choosing the action. Mode 0 closes the
 * activity, mode 1 opens the system image picker through galleryLauncher, and any other mode saves
 * the current choice. Saving prefers the cropped local photo when ChangeAvatarResultCallback has
 * set uploading and photoUri. Otherwise it submits the preset avatar URL held in pendingAvatarUrl.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.ChangeAvatarActivity;

import java.io.File;

import app.alerts.SportsHelper;
import app.logging.LogClient;

public final class ChangeAvatarClickListener implements View.OnClickListener {
    public final ChangeAvatarActivity activity;
    public final int mode;

    public ChangeAvatarClickListener(ChangeAvatarActivity changeAvatarActivity, int i) {
        this.mode = i;
        this.activity = changeAvatarActivity;
    }

    @Override
    public final void onClick(View view) {
        ChangeAvatarActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                int defaultTab = ChangeAvatarActivity.DEFAULT_TAB;
                activity.finish();
                break;
            }
            case 1: {
                int defaultTab = ChangeAvatarActivity.DEFAULT_TAB;
                // ACTION_PICK over external images, narrowed to image MIME types by setType.
                Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                activity.galleryLauncher.launch(intent);
                return;
            }
            default: {
                if (activity.uploading) {
                    Uri photoUri = activity.photoUri;
                    if (photoUri != null) {
                        // For a file URI getPath returns the local path. A null path or a file
                        // that no longer exists stops the save with the invalid-image toast.
                        String path = photoUri.getPath();
                        if (path == null) {
                            Toast.makeText(activity, R.string.msg_invalid_image, 0).show();
                            return;
                        }
                        File file = new File(path);
                        if (!file.exists()) {
                            Toast.makeText(activity, R.string.msg_invalid_image, 0).show();
                            return;
                        }
                        File compressAvatar = SportsHelper.compressAvatar(activity, file);
                        // The compressed copy is uploaded, not the crop output itself.
                        // updateButtons(false) runs before the upload call, and LogClient(23,
                        // activity) is the object handed the upload.
                        activity.updateButtons(false);
                        SportsHelper.uploadAvatar(compressAvatar, new LogClient(23, activity));
                        return;
                    }
                }
                // This is reached when not uploading, or when uploading with a null photoUri. If
                // there is also no preset URL, the tap does nothing.
                String str = activity.pendingAvatarUrl;
                if (str != null) {
                    activity.uploadAvatar(str);
                    return;
                }
                return;
            }
        }
    }
}
