/*
 * Holds the card, icon and title views of a card row; the constructor only passes the item view
 * up, so the creating code assigns all three fields.
 */
package app.match.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 卡片类型项目的 ViewHolder。
 */
public final class CardViewHolder extends RecyclerView.ViewHolder {
    public CardView card;
    public ImageView iconView;
    public TextView titleView;

    public CardViewHolder(View view) {
        super(view);
    }
}
