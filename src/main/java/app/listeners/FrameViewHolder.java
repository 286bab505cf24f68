/*
 * View holder exposing the avatar cell's views as public fields; the constructor binds nothing, so
 * the creating code must assign each field before binding.
 */
package app.listeners;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

public final class FrameViewHolder extends BaseViewHolder {

    public ImageView iconView; public FrameLayout badgeContainer; public TextView labelView;
    /** Avatar cell parts; MultiTypeAdapter2 builds the cell and sets them. */
    public ImageView imageView;
    public View frameView;
    public TextView checkView;

    public FrameViewHolder(View view) {
        super(view);
    }
}
