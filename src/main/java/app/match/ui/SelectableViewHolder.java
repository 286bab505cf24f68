/*
 * Row slots for ItemAdapter, which assigns the background, indicator and text after inflating.
 */
package app.match.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SelectableViewHolder extends RecyclerView.ViewHolder {
   public View background;
   public View indicator;
   public TextView textView;

   public SelectableViewHolder(View view) {
      super(view);
   }
}
