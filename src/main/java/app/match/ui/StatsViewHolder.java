package app.match.ui;

import android.view.View;
import android.widget.TextView;

import m0.g0_2;

/**
 * Views are not looked up here; the creator assigns all six.
 */
public final class StatsViewHolder extends g0_2 {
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
