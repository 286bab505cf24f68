/*
 * Holder for one menu card's views, filled in by MenuItemAdapter after inflation so binding need
 * not search the layout again.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import androidx.recyclerview.widget.RecyclerView;

public final class MenuItemViewHolder extends RecyclerView.ViewHolder {
    public MaterialCardView card;
    public ImageView        icon;
    public TextView         badge, title, subtitle;
    public MenuItemViewHolder(View v) { super(v); }
}
