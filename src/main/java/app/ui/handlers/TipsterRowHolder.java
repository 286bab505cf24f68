/*
 * Keeps the views of one tipster bet row in public fields, so the adapter finds them once and
 * reuses them each time the row is bound again; beyond passing itemView to BaseViewHolder the
 * class does nothing.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

/** Tipster bet row of MultiTypeAdapter2 (match detail bets); the adapter finds and sets the views. */
public final class TipsterRowHolder extends BaseViewHolder {
    public ImageView avatarImage;
    public TextView nameText;
    public TextView messageText;
    public TextView timeText;
    public TextView starsText;
    public TextView historyText;
    public TextView hrText;
    public TextView srText;
    public TextView wprText;
    public TextView mprText;
    public TextView qprText;
    public TextView poText;
    public LinearLayout poContainer;
    public TextView tipTypeText;
    public TextView pickText;
    public TextView priorityText;
    public TextView resultText;

    /**
     * Sets no field, so each view reference is null until the adapter fills it.
     */
    public TipsterRowHolder(View itemView) {
        super(itemView);
    }
}
