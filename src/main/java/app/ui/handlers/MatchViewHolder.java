package app.ui.handlers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one match row. The constructor sets none of these fields, so each stays null
 * until it is assigned.
 */
public final class MatchViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
   public ImageView logoView;
   public TextView leagueView;
   public TextView timeView;
   public TextView teamView;
   public TextView valueC;
   public TextView valueG;
   public TextView valueI;

   public TextView valueD;
   public TextView valueE;
   public TextView valueF;
   public View stripView;
   public TextView valueJ;
   public TextView valueK;

   public View dividerView;
   public TextView valueL;
   public View oddsRowA;
   public View badgeView;
   public View rowView;
   public View oddsRowB;
   public TextView titleView;

   public MatchViewHolder(View itemView) {
      super(itemView);
   }
}
