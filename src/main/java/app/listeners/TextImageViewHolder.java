package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

import com.zenlanor.sports.R;

/**
 * Holder for a row with a title text and an image.
 */
public final class TextImageViewHolder extends BaseViewHolder {

    public final TextView titleView;
    public final ImageView iconView;

    /**
     * Both views are looked up once here. Either is null if the row layout lacks that id.
     */
    public TextImageViewHolder(View parent) {
        super(parent);
        titleView = parent.findViewById(R.id.text_custom_group_title);
        iconView = parent.findViewById(R.id.img_share_card);
    }
}
