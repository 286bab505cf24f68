package app.listeners;

import android.view.View;
import android.widget.TextView;

/**
 * View holder with a single text view.
 */
public final class ItemViewHolder2 extends app.recycler.BaseViewHolder {

    /**
     * Not assigned in the constructor, so it stays null until set from outside.
     */
    public TextView label;

    public ItemViewHolder2(View view) {
        super(view);
    }
}
