/*
 * Wraps a row view without looking up any of its child views.
 */
package app.match.ui;

import android.view.View;

import app.recycler.BaseViewHolder;

public final class EmptyItemHolder extends BaseViewHolder {
    public EmptyItemHolder(View view) {
        super(view);
    }
}
