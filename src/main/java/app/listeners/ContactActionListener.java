/*
 * Handles taps on one contact entry. Kind 0 starts a Glide bitmap load that treats the entry's
 * content as a URL and hands the result to ImageSaveTarget kind 0, which writes it to the gallery.
 * Other kinds put the content on the clipboard under the entry's label and confirm with a toast.
 * LongClickTestListener kind 0 calls onClick directly, so a long press runs the same action.
 */
package app.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.ContactUsActivity;

/**
 * Click actions for a contact entry.
 * Kind mapping:
 *  0     = load the entry's image as a bitmap and save it to the gallery
 *  other = copy the entry's content to the clipboard
 */
public final class ContactActionListener implements View.OnClickListener {

    private static final int KIND_SAVE_IMAGE = 0;

    public final int kind;
    public final ContactUsActivity activity;
    public final ContactItem item;

    public ContactActionListener(ContactUsActivity activity, ContactItem item, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        ContactItem item = this.item;
        ContactUsActivity activity = this.activity;
        switch (kind) {
            case KIND_SAVE_IMAGE:
                // Save image
                String url = item.content;
                String title = item.label;
                // Glide.with ties the load to the activity's lifecycle. The entry's label becomes
                // the target's title, which ends up in the saved file name.
                RequestManager requestManager = Glide.with(activity);
                RequestBuilder request = requestManager.asBitmap().load(url);
                request.into(new ImageSaveTarget(activity, title, 0));
                return;
            default:
                // Copy to clipboard
                String value = item.content;
                String label = item.label;
                // If the clipboard service is unavailable, nothing is copied and no toast appears.
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    cm.setPrimaryClip(ClipData.newPlainText(label, value));
                    Toast.makeText(activity, activity.getString(R.string.contact_copied, label), Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }
}
