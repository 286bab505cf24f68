/*
 * Adapter for a single-choice list of TitledItem labels. Rows come from one layout, and binding
 * paints the row at selectedIndex with the selected colours and a visible indicator, and every
 * other row with the other colours and no indicator. Taps go to an ActionClickListener2 built with
 * this adapter, code 4 and the holder.
 */
package app.match.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import app.listeners.ActionClickListener2;
import app.ui.handlers.OddsDetailRefreshListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemAdapter extends RecyclerView.Adapter {
   public OddsDetailRefreshListener listener;
   public ArrayList items;
   /**
    * Position in items drawn as selected; a value outside 0 to size−1 leaves every row unselected.
    */
   public int selectedIndex;

   @Override
   public final int getItemCount() {
      return this.items.size();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
      // Both casts assume items holds only TitledItem and that holders come from
      // onCreateViewHolder below; anything else throws ClassCastException.
      SelectableViewHolder holder = (SelectableViewHolder) baseHolder;
      TitledItem item = (TitledItem) this.items.get(position);
      holder.textView.setText(item.label);
      int selected = this.selectedIndex;
      View indicator = holder.indicator;
      TextView textView = holder.textView;
      View background = holder.background;
      if (position == selected) {
         background.setBackgroundColor(-1);
         textView.setTextColor(-14575885);
         indicator.setVisibility(View.VISIBLE);
      } else {
         background.setBackgroundColor(-657931);
         textView.setTextColor(-10066330);
         indicator.setVisibility(View.GONE);
      }

      // A new listener is set on every bind, replacing the one left from the holder's previous
      // position.
      ActionClickListener2 clickListener = new ActionClickListener2(this, 4, holder);
      holder.itemView.setOnClickListener(clickListener);
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = com.huawei.secure.android.common.ssl.AppHelpers.inflateWithContextOf(parent, 2131558717, parent, false);
      SelectableViewHolder holder = new SelectableViewHolder(view);
      holder.background = view.findViewById(2131363071);
      holder.indicator = view.findViewById(2131366094);
      holder.textView = (TextView) view.findViewById(2131364697);
      return holder;
   }
}
