/*
 * Drives the avatar pick-then-crop flow. Mode 0 takes the image picker's result and starts a uCrop
 * session on it, which writes a square WebP into the cache directory. The other mode takes the
 * crop result, switches the activity into upload mode and previews the cropped image. The fields
 * it sets (photoUri, uploading, pendingAvatarUrl) are the ones ChangeAvatarClickListener reads on
 * save, so the cropped photo is used only once this result has been handled.
 */
package app.listeners;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import app.crop.CropRequest;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.ChangeAvatarActivity;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;

public final class ChangeAvatarResultCallback implements ActivityResultCallback {
    public final ChangeAvatarActivity activity;
    public final int mode;

    public ChangeAvatarResultCallback(ChangeAvatarActivity changeAvatarActivity, int i) {
        this.mode = i;
        this.activity = changeAvatarActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        Uri pendingUri;
        ChangeAvatarActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                ActivityResult actionEvent = (ActivityResult) obj;
                int i = ChangeAvatarActivity.DEFAULT_TAB;
                // -1 is Activity.RESULT_OK. A cancelled pick, or a result Intent with no data URI,
                // is ignored.
                if (actionEvent.getResultCode() == -1) {
                    Intent intent = actionEvent.getData();
                    if (intent == null || (pendingUri = intent.getData()) == null) {
                        return;
                    }
                    // The timestamped name gives each crop its own cache file, in the form
                    // avatar_crop_<millis>.webp.
                    String cropFileName = "avatar_crop_" + System.currentTimeMillis() + ".webp";
                    Uri uri = Uri.fromFile(new File(activity.getCacheDir(), cropFileName));
                    Bundle uCropBundle = new Bundle();
                    // From API 30 Bitmap.CompressFormat.WEBP is deprecated in favor of WEBP_LOSSY,
                    // so the lossy name is used there; older releases only offer WEBP.
                    if (Build.VERSION.SDK_INT >= 30) {
                        uCropBundle.putString("com.yalantis.ucrop.CompressionFormatName", Bitmap.CompressFormat.WEBP_LOSSY.name());
                    } else {
                        uCropBundle.putString("com.yalantis.ucrop.CompressionFormatName", Bitmap.CompressFormat.WEBP.name());
                    }
                    // Sets quality 80, a circular dim overlay, no grid or frame, and a toolbar
                    // title. The keys are uCrop option names that UCropActivity reads from the
                    // intent extras.
                    uCropBundle.putInt("com.yalantis.ucrop.CompressionQuality", 80);
                    uCropBundle.putBoolean("com.yalantis.ucrop.CircleDimmedLayer", true);
                    uCropBundle.putBoolean("com.yalantis.ucrop.ShowCropGrid", false);
                    uCropBundle.putBoolean("com.yalantis.ucrop.ShowCropFrame", false);
                    uCropBundle.putString("com.yalantis.ucrop.UcropToolbarTitleText", activity.getString(R.string.avatar_adjust_title));
                    // CropRequest pairs the picked source URI with the cache destination. Its
                    // options bundle gets a 1:1 aspect and a 512 by 512 output cap, then the
                    // settings above, and the bundle is copied into an intent aimed at
                    // UCropActivity.
                    CropRequest cropRequest = CropRequest.of(pendingUri, uri);
                    ((Bundle) cropRequest.options).putFloat("com.yalantis.ucrop.AspectRatioX", 1.0f);
                    ((Bundle) cropRequest.options).putFloat("com.yalantis.ucrop.AspectRatioY", 1.0f);
                    ((Bundle) cropRequest.options).putInt("com.yalantis.ucrop.MaxSizeX", 512);
                    ((Bundle) cropRequest.options).putInt("com.yalantis.ucrop.MaxSizeY", 512);
                    ((Bundle) cropRequest.options).putAll(uCropBundle);
                    ((Intent) cropRequest.intent).setClass(activity, UCropActivity.class);
                    ((Intent) cropRequest.intent).putExtras((Bundle) cropRequest.options);
                    activity.cameraLauncher.launch((Intent) cropRequest.intent);
                    return;
                }
                return;
            }
            default: {
                ActivityResult actionEvent = (ActivityResult) obj;
                int i = ChangeAvatarActivity.DEFAULT_TAB;
                int resultCode = actionEvent.getResultCode();
                Intent data = actionEvent.getData();
                // On success uCrop returns the written file in the OutputUri extra; if that extra
                // is missing, nothing changes.
                if (resultCode == -1 && data != null) {
                    Uri outputUri = (Uri) data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                    if (outputUri != null) {
                        // Entering upload mode clears any preset choice: selectedIndex becomes -1
                        // and pendingAvatarUrl becomes null. The adapter is then told to redraw
                        // with that cleared selection.
                        activity.photoUri = outputUri;
                        activity.uploading = true;
                        activity.selectedIndex = -1;
                        activity.pendingAvatarUrl = null;
                        activity.avatarAdapter.notifyDataSetChanged();
                        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(activity).load(outputUri).centerCrop()).into(activity.avatarPreview);
                        // The save button is restyled as an outline in color_primary, with a 1 dp
                        // stroke converted through dpToPx and a fixed fill color. The upload
                        // button is made visible and enabled.
                        activity.saveButton.setText(R.string.btn_changed);
                        activity.saveButton.setStrokeColorResource(R.color.color_primary);
                        activity.saveButton.setStrokeWidth(activity.dpToPx(1.0f));
                        activity.saveButton.setBackgroundTintList(ColorStateList.valueOf(-1));
                        activity.saveButton.setTextColor(activity.getResources().getColor(R.color.color_primary, activity.getTheme()));
                        activity.uploadButton.setVisibility(0);
                        activity.uploadButton.setEnabled(true);
                        activity.uploadButton.setText(R.string.btn_upload);
                        return;
                    }
                    return;
                }
                // 96 is uCrop's RESULT_ERROR. The Throwable in its Error extra is logged and a
                // toast is shown; other result codes, such as a cancelled crop, are ignored.
                if (resultCode == 96 && data != null) {
                    Log.e("ChangeAvatarActivity", "Crop error", (Throwable) data.getSerializableExtra("com.yalantis.ucrop.Error"));
                    Toast.makeText(activity, R.string.msg_crop_failed, 0).show();
                }
                return;
            }
        }
    }
}
