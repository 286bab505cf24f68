/*
 * View holder with avatar, name and detail view fields; the constructor only passes the row view
 * to BaseViewHolder and leaves all three fields null.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

public final class ItemViewHolder4 extends BaseViewHolder {
    public ImageView avatar;
    public TextView detailText;
    public TextView nameText;

    public ItemViewHolder4(View view) {
        super(view);
    }
}
