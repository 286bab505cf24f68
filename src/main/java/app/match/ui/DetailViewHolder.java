/*
 * Holds the views of several row layouts in one holder type. The constructor stores nothing, so
 * whoever inflates a row finds and assigns only the fields its layout has, and the rest stay null.
 */
package app.match.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class DetailViewHolder extends RecyclerView.ViewHolder {
    /** Recommendation row views; MultiTypeAdapter2 looks them up and sets them. */
    public TextView headerText;
    public TextView matchText;
    public TextView statusText;
    public TextView pickText;
    public TextView oddsText;
    public TextView confidenceText;
    public TextView resultBadge;
    public TextView stateBadge;
    public TextView timeText;
    public TextView countText;
    public LinearLayout tagsLayout;

   /**
    * Table row cells, left null unless the binding code fills them.
    */
   public TextView cellA;
   public TextView cellB;
   public TextView cellC;
   public LinearLayout tableRow;
   /**
    * Several fields are declared on this one line, including an alert button and a scope switch
    * view.
    */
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
