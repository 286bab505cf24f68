/*
 * View holder for a row with title, subtitle, time and two side panels; the constructor leaves
 * every field null for its creator to assign.
 */
package app.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

public final class LinearViewHolder extends BaseViewHolder {

    public TextView titleView; public TextView subtitleView; public TextView timeView; public LinearLayout leftPanel; public LinearLayout rightPanel;

    public LinearViewHolder(View view) {
        super(view);
    }
}
