package app.listeners;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.recycler.ViewHolderBase;

/** View holder with an image, a label and a container view. */
public final class PurchasedHolder extends ViewHolderBase {

    public ImageView icon;
    public TextView label;
    public FrameLayout container;

    public PurchasedHolder(View itemView) {
        super(itemView);
    }
}
