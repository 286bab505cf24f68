/*
 * Saves or shares the bitmap in slot 0 of the given array, so it acts on whichever rendering is
 * currently chosen. On API 29 and later, saving inserts a MediaStore image row under
 * Pictures/Quarerio and writes PNG data into it. Older versions fall back to the activity's share
 * flow. Save failures are logged and reported with a toast.
 */
package app.listeners;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zenlanor.sports.activity.FortuneActivity;

import java.io.IOException;
import java.io.OutputStream;

// 0 = save the poster to the gallery (MediaStore on API 29+), otherwise share it.
public final class PosterActionListener implements View.OnClickListener {
    public final int action;
    public final FortuneActivity activity;
    public final Bitmap[] bitmaps;

    public PosterActionListener(FortuneActivity activity, Bitmap[] bitmaps, int flag) {
        this.action = flag;
        this.activity = activity;
        this.bitmaps = bitmaps;
    }

    @Override
    public final void onClick(View view) {
        Bitmap[] bitmaps = this.bitmaps;
        FortuneActivity activity = this.activity;
        switch (this.action) {
            case 0:
                activity.getClass();
                Bitmap bitmap = bitmaps[0];
                // The relative_path column exists only from API 29, so on older versions the save
                // button shares the image instead.
                if (Build.VERSION.SDK_INT < 29) {
                    activity.sharePoster(bitmap);
                    return;
                }
                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_display_name", activity.buildShareFileName());
                    contentValues.put("mime_type", "image/png");
                    contentValues.put("relative_path", "Pictures/Quarerio");
                    Uri insert = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    // A null row here, like a null stream below, becomes an IOException, so the
                    // one outer catch handles every failure.
                    if (insert == null) {
                        throw new IOException("insert failed");
                    }
                    OutputStream openOutputStream = activity.getContentResolver().openOutputStream(insert);
                    try {
                        if (openOutputStream == null) {
                            throw new IOException("open failed");
                        }
                        // PNG is lossless, so the quality value 100 does not change the output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, openOutputStream);
                    } catch (Throwable error) {
                        if (openOutputStream != null) {
                            try {
                                openOutputStream.close();
                            } catch (Throwable closeError) {
                                error.addSuppressed(closeError);
                            }
                        }
                        throw error;
                    }
                    // On success the stream is closed here; a failure while closing still reaches
                    // the outer catch and shows the failure toast.
                    openOutputStream.close();
                    Toast.makeText(activity, 2131952918, 0).show();
                    return;
                } catch (Exception e) {
                    Log.e("FortuneActivity", "save poster failed", e);
                    Toast.makeText(activity, 2131952913, 0).show();
                    return;
                }
            default:
                activity.getClass();
                Bitmap current = bitmaps[0];
                activity.sharePoster(current);
                return;
        }
    }
}
