package app.match.ui;

import android.view.View;
import android.widget.TextView;

import m0.g0_2;

public final class SectionViewHolder extends g0_2 {
    public TextView titleText;
    public TextView subtitleText;

    /**
     * Both text fields start null because the constructor looks nothing up.
     */
    public SectionViewHolder(View itemView) {
        super(itemView);
    }
}
