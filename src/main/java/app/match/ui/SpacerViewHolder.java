package app.match.ui;

import android.view.View;

import m0.g0_2;

public final class SpacerViewHolder extends g0_2 {
    /**
     * Caches no child views, so binding leaves the inflated layout unchanged.
     */
    public SpacerViewHolder(View itemView) {
        super(itemView);
    }
}
