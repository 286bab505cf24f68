package app.listeners;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

/** View holder with an image, a label and a container view. */
public final class PurchasedHolder extends BaseViewHolder {

    public ImageView icon;
    public TextView label;
    public FrameLayout container;
    /** Avatar picker cell parts; MultiTypeAdapter2 builds the cell and sets them. */
    public ImageView imageView;
    public View frameView;
    public TextView checkView;

    public PurchasedHolder(View itemView) {
        super(itemView);
    }
}
