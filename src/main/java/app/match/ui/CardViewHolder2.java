/*
 * Holds references to the views of a card row in a RecyclerView. The constructor only hands the
 * item view to the base class and binds no field. Each public field therefore stays null until
 * some code assigns it, and readers must allow for null.
 */
package app.match.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CardViewHolder2 extends RecyclerView.ViewHolder {
    public View dividerOne;
    public View dividerTwo;
    public View panelOne;
    public View panelTwo;
    public View panelThree;
    public View panelFour;
    public LinearLayout footerLayout;
    public LinearLayout infoLayout;
    public TextView valueText;
    public TextView valueSub;
    public TextView valueTail;
    public TextView detailLabel;
    public ImageView iconView;
    public View dividerThree;
    public View dividerFour;
    public View detailView;
    public TextView subtitleText;
    public TextView titleText;
    public TextView detailOne;
    public TextView detailTwo;
    public TextView detailThree;
    public TextView footerText;
    public TextView footerValue;
    public View footerDivider;
    public TextView summaryText;

    public CardViewHolder2(View view) {
        super(view);
    }
}
