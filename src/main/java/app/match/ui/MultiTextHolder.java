package app.match.ui;

import android.view.View;
import android.widget.TextView;

import m0.g0_2;

/**
 * The creator assigns all seven text views after construction.
 */
public final class MultiTextHolder extends g0_2 {
   public TextView textA;
   public TextView textB;
   public TextView textC;
   public TextView textD;
   public TextView textE;
   public TextView textF;
   public TextView textG;

   public MultiTextHolder(View view) {
      super(view);
   }
}
