/*
 * Handles both results of the avatar flow through the activity's public fields. With mode 0 it
 * takes the picked image URI, builds a square crop request that writes a WEBP file into the cache
 * directory, and launches it through cropImageLauncher. With any other mode it reads the cropped
 * output URI, makes it the avatar, clears the preset selection and loads the image as a circle.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.crop.CropRequest;

import com.zenlanor.sports.activity.ProfileSetupActivity;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;

/**
 * {@link ResultCallback} for the avatar flow of ProfileSetupActivity.
 *
 * Mode 0 receives the picked image and starts the crop activity; any other
 * mode receives the crop result and shows the cropped avatar.
 */
public final class ProfileCropResultCallback implements ActivityResultCallback {

    public final ProfileSetupActivity activity;
    public final int mode;

    public ProfileCropResultCallback(ProfileSetupActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object object) {
        int mode = this.mode;
        ProfileSetupActivity activity = this.activity;
        ActivityResult result = (ActivityResult) object;
        // Only mode 0 selects the picker branch; every other value is handled as a crop result.
        if (mode != 0) {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                Uri resultUri = (Uri) result.getData().getParcelableExtra("com.yalantis.ucrop.OutputUri");
                if (resultUri != null) {
                    // A custom avatar replaces any preset: selectedIndex -1 and a null avatarUrl
                    // mark that no grid item is chosen, and notifyDataSetChanged makes the adapter
                    // rebind with that cleared state.
                    activity.avatarUri      = resultUri;
                    activity.hasCustomAvatar = true;
                    activity.selectedIndex   = -1;
                    activity.avatarUrl       = null;
                    activity.avatarAdapter.notifyDataSetChanged();

                    ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(activity)
                            .load(resultUri)
                            .circleCrop()).into(activity.avatarImage);
                }
            } else if (result.getResultCode() == 96 && result.getData() != null) { // crop error result code
                // The error extra can be absent, in which case Log.e receives a null throwable and
                // logs only the message.
                Throwable error = (Throwable) result.getData().getSerializableExtra("com.yalantis.ucrop.Error");
                Log.e("ProfileSetupActivity", "Crop error", error);
                Toast.makeText(activity, 2131954319, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                Uri imageUri = result.getData().getData();
                // A successful result without a data URI ends here silently, as does any non-OK
                // result.
                if (imageUri == null) return;

                // The millisecond timestamp in the name means crops started at different times
                // write to different output files.
                Uri outputUri = Uri.fromFile(
                        new File(activity.getCacheDir(),
                                "avatar_crop_" + System.currentTimeMillis() + ".webp"));

                Bundle options = new Bundle();
                // WEBP_LOSSY requires API 30 (R); older devices use WEBP.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    options.putString("com.yalantis.ucrop.CompressionFormatName",
                            Bitmap.CompressFormat.WEBP_LOSSY.name());
                } else {
                    options.putString("com.yalantis.ucrop.CompressionFormatName",
                            Bitmap.CompressFormat.WEBP.name());
                }
                // Quality 80 of 100 is passed to the cropper along with the format chosen above.
                options.putInt("com.yalantis.ucrop.CompressionQuality", 80);
                options.putBoolean("com.yalantis.ucrop.CircleDimmedLayer", true);
                options.putBoolean("com.yalantis.ucrop.ShowCropGrid", false);
                options.putBoolean("com.yalantis.ucrop.ShowCropFrame", false);
                options.putString("com.yalantis.ucrop.UcropToolbarTitleText",
                        activity.getString(2131954320));

                // The 1:1 aspect ratio and the 512 caps limit the output to a square no larger
                // than 512x512 pixels.
                CropRequest uCrop = CropRequest.of(imageUri, outputUri);
                Bundle cropOptions = (Bundle) uCrop.options;
                cropOptions.putFloat("com.yalantis.ucrop.AspectRatioX", 1.0F);
                cropOptions.putFloat("com.yalantis.ucrop.AspectRatioY", 1.0F);
                cropOptions.putInt("com.yalantis.ucrop.MaxSizeX", 512);
                cropOptions.putInt("com.yalantis.ucrop.MaxSizeY", 512);
                // putAll runs last, so a key set in both bundles would keep the value from
                // options; the two sets of keys here do not overlap.
                cropOptions.putAll(options);

                // The request's own intent is pointed at UCropActivity and receives the merged
                // bundle, so the crop screen gets both the geometry and the format options.
                Intent cropIntent = (Intent) uCrop.intent;
                cropIntent.setClass(activity, UCropActivity.class);
                cropIntent.putExtras(cropOptions);
                activity.cropImageLauncher.launch(cropIntent);
            }
        }
    }
}
