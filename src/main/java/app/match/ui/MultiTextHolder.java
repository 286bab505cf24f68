/*
 * Holder with seven text view slots; the constructor assigns none, so the adapter that inflates
 * the row must set each one it uses.
 */
package app.match.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class MultiTextHolder extends RecyclerView.ViewHolder {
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
