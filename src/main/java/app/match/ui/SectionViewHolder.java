/*
 * Holder for a section row with title, range, count and subtitle texts; the constructor assigns
 * none of them.
 */
package app.match.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SectionViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView rangeText, countText;
    public TextView subtitleText;

    public SectionViewHolder(View itemView) {
        super(itemView);
    }
}
