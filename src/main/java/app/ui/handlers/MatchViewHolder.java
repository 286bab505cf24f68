/*
 * Holds view references for one RecyclerView row and has no logic of its own; the constructor only
 * passes the item view to RecyclerView.ViewHolder.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class MatchViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    /** Leaderboard row views; MultiTypeAdapter2 looks them up and sets them. */
    public TextView rankText;
    public TextView valueLabelText;
    public TextView percentSign;
    public TextView valueText;
    public View standardContainer;
    public View altContainer;
    public TextView altLabelText;
    public TextView altValueText;
    public View secondaryStart;
    public View secondaryEnd;
    public View secondaryDivider;
    public TextView secondaryLabelText;
    public TextView secondaryPercentText;
    public TextView secondaryValueText;
    public TextView nameText;
    public TextView achievementText;
    public TextView topBadgeText;
    public ImageView avatarImage;
    public TextView countBadge;
    public View divider;

   /**
    * None of these fields is set here, so each stays null until an adapter assigns it. Code that
    * reads one must either check for null or be sure the adapter filled it for this row.
    */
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
