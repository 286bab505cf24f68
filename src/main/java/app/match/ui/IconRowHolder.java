/*
 * Looks up a row's title, icon, divider, subtitle and badge once, at construction.
 */
package app.match.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.sports.R;

import app.recycler.BaseViewHolder;

public final class IconRowHolder extends BaseViewHolder {
    public final View divider;
    public final TextView badgeView;
    public final ImageView iconView;
    public final TextView subtitleView;
    public final TextView titleView;

    public IconRowHolder(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(R.id.title_view);
        this.iconView = (ImageView) view.findViewById(R.id.icon_view);
        // divider is kept as a plain View, so any view type may carry that id. The other four
        // views are cast and must match their declared types.
        this.divider = view.findViewById(R.id.divider);
        this.subtitleView = (TextView) view.findViewById(R.id.subtitle_view);
        this.badgeView = (TextView) view.findViewById(R.id.badge_view);
    }
}
