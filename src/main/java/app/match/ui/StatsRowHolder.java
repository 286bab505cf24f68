/*
 * View holder whose five text fields are left null by the constructor; the code that creates it
 * must assign them before binding.
 */
package app.match.ui;

import android.view.View;
import android.widget.TextView;

public final class StatsRowHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public TextView nameView;
    public TextView dateView;
    public TextView scoreView;
    public TextView statusView;
    public TextView detailView;

    public StatsRowHolder(View view) { super(view); }

}
