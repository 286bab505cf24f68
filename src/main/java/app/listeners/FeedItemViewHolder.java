/*
 * Holds one list row's icon and two text views, looked up once by resource id when the holder is
 * built so that binding code can set them directly.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

public final class FeedItemViewHolder extends BaseViewHolder {
    public final ImageView icon;
    public final TextView title;
    public final TextView subtitle;

    public FeedItemViewHolder(View view) {
        super(view);
        icon = (ImageView) view.findViewById(2131362957);
        title = (TextView) view.findViewById(2131365480);
        subtitle = (TextView) view.findViewById(2131364797);
    }
}
