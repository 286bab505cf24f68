/*
 * View holder that finds its title, subtitle and icon views once in the constructor, so binding
 * code can set them without repeated lookups.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

import com.zenlanor.sports.R;

public final class ImageViewHolder extends BaseViewHolder {

    public final TextView titleView; public final TextView subtitleView; public final ImageView iconView;

    public ImageViewHolder(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.subtitleView = (TextView) view.findViewById(R.id.subtitle);
        this.iconView = (ImageView) view.findViewById(R.id.icon);
    }
}
