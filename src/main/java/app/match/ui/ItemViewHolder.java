package app.match.ui;

import android.view.View;
import android.widget.TextView;

import m0.g0_2;

public final class ItemViewHolder extends g0_2 {
    public TextView label;

    /**
     * label starts null because the constructor looks nothing up.
     */
    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
