package app.match.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import m0.g0_2;

public final class CompactMatchViewHolder extends g0_2 {

    public TextView timeText;
    public TextView homeName;
    public TextView awayName;
    public ImageView icon;

    /**
     * Fields start null because the constructor looks nothing up. They must be assigned before
     * use.
     */
    public CompactMatchViewHolder(View itemView) {
        super(itemView);
    }
}
