package app.match.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import m0.g0_2;

/**
 * The constructor assigns no views; the creator must set each field after construction.
 */
public final class DetailViewHolder extends g0_2 {
   public TextView cellA;
   public TextView cellB;
   public TextView cellC;
   public LinearLayout tableRow;
   public TextView labelView;
   public TextView valueViewA;
   public TextView valueViewB;
   public TextView valueViewC;
   public TextView valueViewD;
   public TextView valueViewE;
   public TextView valueViewF;

   public DetailViewHolder(View view) {
      super(view);
   }
}
