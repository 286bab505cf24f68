/*
 * Holder for a match statistics row with ten view references, from container to card counts; the
 * constructor sets none, so each stays null until assigned elsewhere.
 */
package app.match.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class StatsViewHolder2 extends RecyclerView.ViewHolder {
    public View container;
    public TextView timeText;
    public TextView dateText;
    public TextView statusText;
    public TextView leagueText;
    public TextView homeText;
    public TextView awayText;
    public TextView oddsText;
    public TextView cornersText;
    public TextView cardsText;

    public StatsViewHolder2(View itemView) {
        super(itemView);
    }
}
