/*
 * Holds the view references for one list row. The constructor only passes the row view to
 * BaseViewHolder, so every field stays null until the adapter assigns it. The first block and the
 * tip-row block are separate groups of fields.
 */
package app.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

public final class ItemViewHolder3 extends BaseViewHolder {

    public TextView titleView;
    public TextView subtitleView;
    public LinearLayout container;
    public TextView statusView;
    public TextView timeView;
    public TextView scoreView;
    public TextView dateView;
    public TextView countView;
    /** Tip row parts; MultiTypeAdapter2 looks them up and sets them. */
    public TextView leagueText;
    public TextView matchText;
    public TextView infoText;
    public TextView pickText;
    public TextView oddsText;
    public TextView resultText;
    public TextView metaText;
    public LinearLayout tagsLayout;

    public ItemViewHolder3(View view) {
        super(view);
    }
}
