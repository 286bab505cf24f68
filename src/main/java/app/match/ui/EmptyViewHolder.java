package app.match.ui;

import android.view.View;

import m0.g0_2;

/**
 * Caches no child views, so binding leaves the inflated layout unchanged.
 */
public final class EmptyViewHolder extends g0_2 {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
