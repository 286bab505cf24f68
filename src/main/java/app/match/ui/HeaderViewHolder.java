package app.match.ui;

import android.view.View;

import m0.g0_2;

public final class HeaderViewHolder extends g0_2 {
    /**
     * Caches no child views, so binding leaves the inflated layout unchanged.
     */
    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
