/*
 * Holder exposing one label TextView, which the constructor never looks up, so callers must assign
 * it.
 */
package app.match.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public TextView label;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
