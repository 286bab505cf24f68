/*
 * View holder with many image and text fields, none assigned by the constructor, so the code
 * creating it must fill each one before use.
 */
package app.match.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class TableRowHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView numberText, teamsText, noteText, infoText, rankText, valueText, oddsText; public ImageView alertIcon;
    public TextView dateText;
    public TextView roundText;
    public TextView statusText;
    public TextView homeText;
    public TextView awayText;
    public TextView homeGoalsText;
    public TextView awayGoalsText;
    public TableRowHolder(View view) { super(view); }

}
