/*
 * Handles the avatar generator's buttons: closing the screen, saving the chosen emoji avatar as
 * one WebP image, or starting a background batch export. A single save renders a bitmap from the
 * activity's selected color, export size and emoji, stores it through the activity's saveToGallery
 * and reports the outcome in the activity's errorView. The batch path disables view 2131362052 and
 * hands the work to DispatchRunnable on a new thread. ExportCompletionRunnable with kind 0
 * re-enables that same view and writes the final counts.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zenlanor.sports.activity.AvatarGeneratorActivity;

import app.alerts.DispatchRunnable;
import app.colors.EmojiData;

// 0 = close, 1 = export the selected avatar, otherwise start the batch export.
public final class AvatarActionListener implements View.OnClickListener {
    public final int action;
    public final AvatarGeneratorActivity activity;

    public AvatarActionListener(AvatarGeneratorActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AvatarGeneratorActivity activity = this.activity;
        switch (this.action) {
            case 0:
                int position = AvatarGeneratorActivity.DEFAULT_POSITION;
                activity.finish();
                return;
            case 1:
                // initialText holds the selected emoji; null means nothing has been picked yet, so
                // the save stops with a toast.
                String emoji = activity.initialText;
                if (emoji == null) {
                    Toast.makeText(activity, "\u8bf7\u5148\u9009\u62e9\u4e00\u4e2a Emoji", 0).show();
                    return;
                }
                Bitmap renderAvatar = AvatarGeneratorActivity.renderAvatar(activity.selectedColor, activity.exportSize, emoji);
                String emojiName = (String) EmojiData.nameByEmoji.get(activity.initialText);
                if (emojiName == null) {
                    emojiName = "unknown";
                }
                // For example, category 'face' and an emoji named 'smile' give
                // avatar_face_smile.webp; an emoji missing from nameByEmoji is named 'unknown'.
                String fileName = "avatar_" + activity.selectedCategory + "_" + emojiName + ".webp";
                try {
                    Uri uri = activity.saveToGallery(renderAvatar, fileName);
                    // The rendered bitmap is recycled on both the success and the exception path
                    // once saving ends, so it must not be used after this point.
                    renderAvatar.recycle();
                    if (uri != null) {
                        activity.errorView.setText("Saved: " + fileName);
                        activity.errorView.setTextColor(-13326253);
                        activity.errorView.setVisibility(0);
                        Toast.makeText(activity, "\u5df2\u4fdd\u5b58\u5230 Pictures/AvatarExport/", 0).show();
                        return;
                    }
                    // A null URI without an exception is also reported as a failed save.
                    activity.showError("\u4fdd\u5b58\u5931\u8d25");
                    return;
                } catch (Exception e) {
                    renderAvatar.recycle();
                    activity.showError(e.getMessage());
                    return;
                }
            default:
                int defaultPosition = AvatarGeneratorActivity.DEFAULT_POSITION;
                activity.findViewById(2131362052).setEnabled(false);
                activity.errorView.setText("\u6279\u91cf\u5bfc\u51fa\u4e2d...");
                activity.errorView.setTextColor(-7695194);
                activity.errorView.setVisibility(0);
                // The export runs off the main thread, and the view disabled above stays disabled
                // until the completion step re-enables it.
                new Thread(new DispatchRunnable(23, activity)).start();
                return;
        }
    }
}
