package app.match.ui;

import android.view.View;
import android.widget.TextView;

import m0.g0_2;

/**
 * The views are assigned by ItemAdapter.k right after construction.
 */
public final class SelectableViewHolder extends g0_2 {
   public View background;
   public View indicator;
   public TextView textView;

   public SelectableViewHolder(View view) {
      super(view);
   }
}
