package app.match.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The constructor assigns no views; the creator must set each field after construction.
 */
public final class DetailViewHolder extends RecyclerView.ViewHolder {
   public TextView cellA;
   public TextView cellB;
   public TextView cellC;
   public LinearLayout tableRow;
   public TextView infoText, marketText, teamTab, matchTab; public com.google.android.material.button.MaterialButton alertButton; public View scopeSwitch;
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
