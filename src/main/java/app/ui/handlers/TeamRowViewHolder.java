/*
 * Holder keeping a team row's logo and its home, away, score and time text views for a
 * RecyclerView adapter.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TeamRowViewHolder extends RecyclerView.ViewHolder {
    public ImageView logo;
    public TextView  homeName, awayName, homeScore, awayScore, time;
    public TeamRowViewHolder(View v) { super(v); }
}
