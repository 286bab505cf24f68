/*
 * Stand-in for uCrop's UCropActivity: Maven Central serves uCrop only as com.yalantis:ucrop 2.2.0, whose
 * activity is built on the old support library (android.support.v7) and can't run here. This one takes
 * the same intent extras and crops without a crop screen: it decodes the input image, cuts the centred
 * area of the requested aspect ratio, scales it down to the maximum size, writes it to the output URI in
 * the requested format and quality, and returns RESULT_OK with the output URI, or result 96 with the error.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    public static final int RESULT_ERROR = 96;

    private static final String PREFIX = "com.yalantis.ucrop.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(PREFIX + "InputUri");
        Uri output = intent.getParcelableExtra(PREFIX + "OutputUri");
        try {
            if (input == null || output == null) {
                throw new IllegalArgumentException("Both input and output Uri must be specified");
            }
            Bitmap source;
            try (InputStream in = getContentResolver().openInputStream(input)) {
                source = BitmapFactory.decodeStream(in);
            }
            if (source == null) {
                throw new IOException("Can't decode image: " + input);
            }
            Bitmap cropped = crop(source, intent.getFloatExtra(PREFIX + "AspectRatioX", 0f),
                    intent.getFloatExtra(PREFIX + "AspectRatioY", 0f),
                    intent.getIntExtra(PREFIX + "MaxSizeX", 0), intent.getIntExtra(PREFIX + "MaxSizeY", 0));
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            String formatName = intent.getStringExtra(PREFIX + "CompressionFormatName");
            if (formatName != null) {
                format = Bitmap.CompressFormat.valueOf(formatName);
            }
            int quality = intent.getIntExtra(PREFIX + "CompressionQuality", 90);
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                if (out == null || !cropped.compress(format, quality, out)) {
                    throw new IOException("Can't write image: " + output);
                }
            }
            setResult(RESULT_OK, new Intent().putExtra(PREFIX + "OutputUri", output)
                    .putExtra(PREFIX + "CropAspectRatio", cropped.getWidth() / (float) cropped.getHeight())
                    .putExtra(PREFIX + "ImageWidth", cropped.getWidth())
                    .putExtra(PREFIX + "ImageHeight", cropped.getHeight()));
        } catch (Exception e) {
            setResult(RESULT_ERROR, new Intent().putExtra(PREFIX + "Error", e));
        }
        finish();
    }

    /** Centred cut of the given aspect ratio (none when 0), then scaled to fit within maxX x maxY. */
    static Bitmap crop(Bitmap source, float ratioX, float ratioY, int maxX, int maxY) {
        int width = source.getWidth();
        int height = source.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            float ratio = ratioX / ratioY;
            if (width / (float) height > ratio) {
                width = Math.round(height * ratio);
            } else {
                height = Math.round(width / ratio);
            }
        }
        Bitmap result = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        if (maxX > 0 && maxY > 0 && (width > maxX || height > maxY)) {
            float scale = Math.min(maxX / (float) width, maxY / (float) height);
            result = Bitmap.createScaledBitmap(result, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
        }
        return result;
    }
}
