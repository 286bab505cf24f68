package app.ui.handlers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import m0.g0_2;

/**
 * Views for a team row. The constructor leaves every field null.
 */
public final class TeamRowViewHolder extends g0_2 {
    public ImageView logo;
    public TextView  homeName, awayName, homeScore, awayScore, time;
    public TeamRowViewHolder(View v) { super(v); }
}
