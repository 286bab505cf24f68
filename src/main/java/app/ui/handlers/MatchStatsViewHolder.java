/*
 * Holds a LinearLayout and thirteen numbered TextView slots for one list item. The constructor
 * only passes the item view to BaseViewHolder and assigns none of these fields.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

public final class MatchStatsViewHolder extends BaseViewHolder {
    public LinearLayout statLayout;
    public TextView statText1;
    public TextView statText10;
    public TextView statText11;
    public TextView statText12;
    public TextView statText13;
    public TextView statText2;
    public TextView statText3;
    public TextView statText4;
    public TextView statText5;
    public TextView statText6;
    public TextView statText7;
    public TextView statText8;
    public TextView statText9;

    public MatchStatsViewHolder(View view) {
        super(view);
    }
}
