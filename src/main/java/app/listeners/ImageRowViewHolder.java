/*
 * Row view holder exposing a badge image, an icon image and a label; the constructor assigns none
 * of them.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

public final class ImageRowViewHolder extends BaseViewHolder {
    public ImageView badge;
    public ImageView icon;
    public TextView label;

    public ImageRowViewHolder(View view) {
        super(view);
    }
}
