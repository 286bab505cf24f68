/*
 * Keeps the views of one tip row in public fields so that binding can set text and images without
 * searching the row layout again; the holder does no work itself, and every field stays null until
 * code outside it assigns the view.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

/** Views of one discover tip row, looked up by RecordAdapter.createTipViewHolder. */
public final class TipViewHolder extends RecyclerView.ViewHolder {
    public MaterialCardView avatarCard;
    public ImageView avatarView;
    public TextView nameView;
    public TextView authorTagView;
    public TextView subtitleView;
    public TextView contentView;
    public View contentLayout;
    public TextView summaryView;
    public LinearLayout tagContainer;
    public TextView timeView;
    public TextView teamsView;
    public TextView resultView;
    public TextView oddsView;
    public TextView sportNameView;
    public TextView pendingView;
    public TextView recommendView;
    public TextView updatedView;

    /**
     * Only hands itemView to RecyclerView.ViewHolder, so binding must not read a field before it
     * has been assigned.
     */
    public TipViewHolder(View itemView) {
        super(itemView);
    }
}
