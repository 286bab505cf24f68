package app.match.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A locked run of discover rows: the title with the hidden count and the unlock action.
 */
public final class GateViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView actionText;

    public GateViewHolder(View itemView) {
        super(itemView);
    }
}
