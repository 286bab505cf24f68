package app.listeners;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.alerts.ActionClickListener2;
import app.alerts.RoundedOutlineProvider;

import com.zenlanor.sports.activity.FeedbackActivity;

/**
 * Runnable implementation used for various image feedback tasks
 * including creating thumbnail views and showing toast messages.
 */
public final class ImageAttachTask implements Runnable {

    public final int mode;
    public final FeedbackActivity activity;
    public final String info;

    /**
     * Constructs a new ImageAttachTask with the host activity,
     * image info (URI/URL), and the mode indicating which task to execute.
     *
     * @param activity The FeedbackActivity instance.
     * @param info     The image URI/URL string used for display or toast.
     * @param mode     The mode indicating which task to execute.
     */
    public ImageAttachTask(FeedbackActivity activity, String info, int mode) {
        this.activity = activity;
        this.info = info;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Mode 0 adds a thumbnail tile. Any other mode shows info as a short toast.
        switch (mode) {
            case 0: { // Add a thumbnail with a remove button
                FrameLayout wrapper = new FrameLayout(activity);
                // Each tile is an 80dp square with an 8dp end margin. dpToPx converts these sizes
                // to pixels for the screen density.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        activity.dpToPx(80), activity.dpToPx(80));
                lp.setMarginEnd(activity.dpToPx(8));
                wrapper.setLayoutParams(lp);

                ImageView thumb = new ImageView(activity);
                FrameLayout.LayoutParams ivLp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                thumb.setLayoutParams(ivLp);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // clipToOutline is needed for the rounded outline to actually clip the image's
                // corners.
                thumb.setClipToOutline(true);
                thumb.setOutlineProvider(new RoundedOutlineProvider(2, activity));
                com.bumptech.glide.Glide.with(activity)
                        .load(info).into(thumb);
                wrapper.addView(thumb);

                ImageView removeBtn = new ImageView(activity);
                FrameLayout.LayoutParams rbLp = new FrameLayout.LayoutParams(
                        activity.dpToPx(20), activity.dpToPx(20));
                // The delete icon is 20dp and pinned to the top-end corner. It draws over the
                // thumbnail because it is added after it.
                rbLp.gravity = Gravity.END | Gravity.TOP;
                removeBtn.setLayoutParams(rbLp);
                removeBtn.setImageResource(android.R.drawable.ic_delete);
                removeBtn.setColorFilter(0xFFFF0000);
                removeBtn.setOnClickListener(
                        new ActionClickListener2(activity, info, wrapper, 5));
                wrapper.addView(removeBtn);

                // Inserting at the add button's index places the tile just before it, so the
                // button stays last. An index of -1 appends at the end.
                int index = activity.imagesContainer.indexOfChild(activity.addImageButton);
                activity.imagesContainer.addView(wrapper, index);
                // The button hides once imageUris holds 3. The size is read now, so this image
                // must already be in the list for the third tile to hide it.
                activity.addImageButton.setVisibility(
                        activity.imageUris.size() < 3 ? View.VISIBLE : View.GONE);
                Toast.makeText(activity,
                        2131952865,
                        Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
