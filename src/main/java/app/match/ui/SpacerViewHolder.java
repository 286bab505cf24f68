/*
 * Holder with no fields; it only passes the item view to RecyclerView.
 */
package app.match.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacerViewHolder extends RecyclerView.ViewHolder {
    public SpacerViewHolder(View itemView) {
        super(itemView);
    }
}
