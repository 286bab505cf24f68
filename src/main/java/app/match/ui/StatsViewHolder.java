/*
 * Text slots for stats rows; the constructor sets none, so the creating adapter assigns the ones
 * its layout holds.
 */
package app.match.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class StatsViewHolder extends RecyclerView.ViewHolder {
    // Bound by RecordAdapter when it creates the row
    public TextView labelView, firstValueView, secondValueView, thirdValueView, timeView, highlightView;
   /**
    * A second set of six value slots, also null until assigned.
    */
   public TextView valueA;
   public TextView valueB;
   public TextView valueC;
   public TextView valueD;
   public TextView valueE;
   public TextView valueF;

   public StatsViewHolder(View view) {
      super(view);
   }
}
