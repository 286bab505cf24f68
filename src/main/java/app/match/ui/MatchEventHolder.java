package app.match.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A match row of a league's schedule (MatchSectionAdapter): the adapter looks the views up and
 * sets them here.
 */
public final class MatchEventHolder extends RecyclerView.ViewHolder {
    public TextView dateText;
    public TextView roundText;
    public TextView statusText;
    public TextView homeText;
    public TextView awayText;
    public TextView homeGoalsText;
    public TextView awayGoalsText;
    public TextView homeCornersText;
    public TextView awayCornersText;
    public View oddsContainer;
    public View handicapContainer;
    public View totalContainer;
    public View cornersContainer;
    public TextView oddsText;
    public TextView handicapText;
    public TextView totalText;
    public TextView cornersText;

    public MatchEventHolder(View itemView) {
        super(itemView);
    }
}
