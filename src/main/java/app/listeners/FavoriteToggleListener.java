/*
 * Switches a poster image between its default bitmap and an alternative rendering when a checkbox
 * changes. The two-slot bitmap array is shared state: slot 0 is kept equal to what the ImageView
 * shows, and PosterActionListener saves or shares slot 0 of the array it receives. When slot 1 is
 * still empty, turning the box on queues UiUpdateRunnable on the activity's executor to render a
 * copy of the poster data. Once slot 1 is filled, later toggles reuse it without rendering again.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.zenlanor.sports.activity.FortuneActivity;

import app.alerts.ApiResult;
import app.http.UiUpdateRunnable;

// Slot 0 holds the shown poster, slot 1 caches the alternative rendering.
public final class FavoriteToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final CheckBox checkBox;
    public final Bitmap[] bitmapCache;
    public final ApiResult posterState;
    public final Bitmap defaultBitmap;
    public final FortuneActivity activity;
    public final ImageView imageView;

    public FavoriteToggleListener(FortuneActivity activity, Bitmap[] bitmapCache, Bitmap defaultBitmap, ImageView imageView, CheckBox checkBox, ApiResult posterState) {
        this.activity = activity;
        this.bitmapCache = bitmapCache;
        this.defaultBitmap = defaultBitmap;
        this.imageView = imageView;
        this.checkBox = checkBox;
        this.posterState = posterState;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        FortuneActivity activity = this.activity;
        activity.getClass();
        Bitmap[] bitmaps = this.bitmapCache;
        ImageView imageView = this.imageView;
        if (!z) {
            Bitmap bitmap = this.defaultBitmap;
            imageView.setImageBitmap(bitmap);
            // Slot 0 is updated together with the view, so a later save or share uses what is on
            // screen.
            bitmaps[0] = bitmap;
            return;
        }
        Bitmap cached = bitmaps[1];
        if (cached != null) {
            bitmaps[0] = cached;
            imageView.setImageBitmap(cached);
            return;
        }
        CheckBox checkBox = this.checkBox;
        // The box is disabled before the render is queued, so further toggles cannot queue more
        // renders while this one is pending; the task receives the checkbox.
        checkBox.setEnabled(false);
        // The rendered copy gets list contents added to its own lists instead of sharing the
        // source lists, and its nickname is set to empty and its avatar to null.
        ApiResult copy = new ApiResult();
        ApiResult source = this.posterState;
        copy.title = source.title;
        copy.subtitle = source.subtitle;
        copy.dateText = source.dateText;
        copy.scoreText = source.scoreText;
        copy.levelText = source.levelText;
        copy.summary = source.summary;
        copy.theme = source.theme;
        copy.tags.addAll(source.tags);
        copy.highlights.addAll(source.highlights);
        copy.luckyTeam = source.luckyTeam;
        copy.luckyNumber = source.luckyNumber;
        copy.luckyColor = source.luckyColor;
        copy.luckyTime = source.luckyTime;
        copy.advice = source.advice;
        copy.warning = source.warning;
        copy.quote = source.quote;
        copy.goodItems.addAll(source.goodItems);
        copy.badItems.addAll(source.badItems);
        copy.footer = source.footer;
        copy.lines.addAll(source.lines);
        copy.nickname = "";
        copy.avatar = null;
        copy.style = source.style;
        copy.accentColor = source.accentColor;
        copy.backgroundColor = source.backgroundColor;
        copy.showQrCode = source.showQrCode;
        copy.qrContent = source.qrContent;
        copy.brand = source.brand;
        copy.watermark = source.watermark;
        UiUpdateRunnable updateTask = new UiUpdateRunnable(activity, copy, checkBox, bitmaps, imageView, 1);
        // Running the render on activity.executor keeps it off the thread that delivered the check
        // change.
        activity.executor.execute(updateTask);
    }
}
