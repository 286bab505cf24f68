/*
 * Holder for a compact match row; the constructor assigns none of the four view fields, so they
 * stay null until set elsewhere.
 */
package app.match.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CompactMatchViewHolder extends RecyclerView.ViewHolder {

    public TextView timeText;
    public TextView homeName;
    public TextView awayName;
    public ImageView icon;

    public CompactMatchViewHolder(View itemView) {
        super(itemView);
    }
}
