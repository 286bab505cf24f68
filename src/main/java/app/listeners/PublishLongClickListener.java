/*
 * Long-pressing shows a dialog titled with the stored text that lists two tag-type options, and
 * passes the index, activity and title on to the item listener that handles the choice.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.PublishRecommendationActivity;

/**
 * Long-click handler that shows an {@link android.app.AlertDialog} titled with
 * the given text and offering two options, handled by
 * {@link PublishTagDialogListener}.
 */
public final class PublishLongClickListener implements View.OnLongClickListener {
    public final PublishRecommendationActivity activity;
    public final String title;
    public final int index;

    public PublishLongClickListener(int index, PublishRecommendationActivity activity, String title) {
        this.activity = activity;
        this.title = title;
        this.index = index;
    }

    @Override
    public boolean onLongClick(View v) {
        // Option 3 is listed first, so the item listener receives position 0 for it and 1 for
        // option 2.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(
                        new String[]{
                                activity.getString(R.string.select_tag_type_option3),
                                activity.getString(R.string.select_tag_type_option2)},
                        new PublishTagDialogListener(index, activity, title))
                .show();
        // Returning true marks the long click as consumed.
        return true;
    }
}
