package app.match.ui;

import android.view.View;
import android.widget.TextView;

import m0.g0_2;

/**
 * The creator assigns textView after construction.
 */
public final class SimpleTextHolder extends g0_2 {
   public TextView textView;

   public SimpleTextHolder(View view) {
      super(view);
   }
}
