/*
 * Receives bitmaps from Glide loads and acts on them according to kind. For kind 0 the target is a
 * title string: the bitmap is written as a PNG into the shared image collection, and a toast tells
 * whether it worked. For other kinds the target is an ApiResult: a copy of the bitmap is stored in
 * it, and a UiActionRunnable with code 18 runs on the FortuneActivity's executor. Kind 1 also runs
 * that runnable when the load fails, and the result's avatar is left as it was. The activity and
 * target types must match the kind, or the casts throw.
 */
package app.listeners;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AppCompatActivity;

import app.alerts.ApiResult;
import app.alerts.UiActionRunnable;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.ContactUsActivity;
import com.zenlanor.sports.activity.FortuneActivity;

import com.bumptech.glide.request.target.CustomTarget;

/**
 * Bitmap load target.
 * Kind mapping:
 *  0     = save the loaded bitmap to the gallery through MediaStore
 *  other = store a copy of the bitmap in the result and hand it to the fortune screen's executor
 *          (kind 1 also does so when loading fails)
 */
public final class ImageSaveTarget extends CustomTarget {

    /**
     * Only these two values are tested. Any other kind acts like 1 when the load succeeds but does
     * nothing when it fails.
     */
    private static final int KIND_SHOW_IMAGE = 0;
    private static final int KIND_SHOW_IMAGE2 = 1;

    public final int kind;
    public final AppCompatActivity activity;
    public final Object target;

    public ImageSaveTarget(AppCompatActivity activity, Object target, int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
        this.target = target;
    }

    private void showError(Drawable out) {
    }

    private void showPlaceholder(Drawable out) {
    }

    @Override
    public void onLoadFailed(Drawable out) {
        // Only kind 1 reacts to a failed load. Kind 0 does nothing here, so a failed gallery load
        // shows no toast.
        switch (kind) {
            case KIND_SHOW_IMAGE2: {
                int[][] table = FortuneActivity.LEVEL_GRADIENTS;
                Object target = this.target;
                FortuneActivity activity = (FortuneActivity) this.activity;
                UiActionRunnable rendered = new UiActionRunnable(activity, 18, (ApiResult) target);
                activity.executor.execute(rendered);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public final void onResourceReady(Object bitmap, com.bumptech.glide.request.transition.Transition transition) {
        switch (kind) {
            case KIND_SHOW_IMAGE: {
                int defaultState = ContactUsActivity.DEFAULT_STATE;
                Bitmap b = (Bitmap) bitmap;
                String title = (String) this.target;
                Context ctx = this.activity;
                try {
                    // A null title becomes "image", and the millisecond timestamp keeps repeated
                    // saves of one title apart. Example: title "QR" at 12345 ms gives the fixed
                    // prefix, then "QR_12345.png".
                    String fileName = "scoreapp_" + (title != null ? title : "image") + "_" + System.currentTimeMillis() + ".png";
                    android.content.ContentValues cv = new android.content.ContentValues();
                    cv.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, fileName);
                    cv.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/png");
                    // RELATIVE_PATH exists only from API 29 (Q); on older versions the row is
                    // inserted without it.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        cv.put(android.provider.MediaStore.Images.Media.RELATIVE_PATH, "Pictures/scoreapp");
                    }
                    // insert can return null. In that case ok stays false and the fallback toast
                    // is shown.
                    android.net.Uri uri = ctx.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
                    boolean ok = false;
                    if (uri != null) {
                        // try-with-resources closes the stream even if compress throws. The
                        // quality value 100 is ignored because PNG is lossless.
                        try (java.io.OutputStream os = ctx.getContentResolver().openOutputStream(uri)) {
                            if (os != null) {
                                b.compress(Bitmap.CompressFormat.PNG, 100, os);
                                ok = true;
                            }
                        }
                    }
                    if (!ok) {
                        android.widget.Toast.makeText(ctx, R.string.contact_image_saved_fallback, android.widget.Toast.LENGTH_SHORT).show();
                    } else {
                        android.widget.Toast.makeText(ctx, R.string.contact_image_saved, android.widget.Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    android.util.Log.e("ContactUs", "saveImageToGallery failed", e);
                    android.widget.Toast.makeText(ctx, R.string.contact_image_saved_fallback, android.widget.Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default: {
                Bitmap decoded = (Bitmap) bitmap;
                ApiResult res = (ApiResult) this.target;
                // The copy is ARGB_8888 and immutable, so the result owns a bitmap independent of
                // the one Glide manages.
                decoded = decoded.copy(Bitmap.Config.ARGB_8888, false);
                res.avatarBitmap = decoded;
                int[][] table = FortuneActivity.LEVEL_GRADIENTS;
                FortuneActivity activity = (FortuneActivity) this.activity;
                UiActionRunnable rendered = new UiActionRunnable(activity, 18, res);
                activity.executor.execute(rendered);
                return;
            }
        }
    }
}
