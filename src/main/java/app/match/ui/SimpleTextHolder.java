/*
 * Single-text row holder; the text view is assigned by the code that creates it.
 */
package app.match.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SimpleTextHolder extends RecyclerView.ViewHolder {
   public TextView textView;

   public SimpleTextHolder(View view) {
      super(view);
   }
}
