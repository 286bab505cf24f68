/*
 * Holder for a detail row with odds, scores, an expandable area and a button; the constructor sets
 * none of the six fields, so each starts null.
 */
package app.match.ui;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import androidx.recyclerview.widget.RecyclerView;

public final class DetailViewHolder2 extends RecyclerView.ViewHolder {

    public TextView homeOdds;
    public TextView homeScore;
    public TextView awayScore;
    public TextView awayOdds;
    public View expandArea;
    public MaterialButton detailButton;

    public DetailViewHolder2(View itemView) {
        super(itemView);
    }
}
