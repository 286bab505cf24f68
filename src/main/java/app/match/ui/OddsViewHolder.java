/*
 * Holds the home and away text, a divider and an icon of one row, each found by id once when the
 * holder is built.
 */
package app.match.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class OddsViewHolder extends RecyclerView.ViewHolder {
    public final View divider;
    public final TextView awayView;
    public final TextView homeView;
    public final ImageView iconView;

    public OddsViewHolder(View view) {
        super(view);
        this.homeView = (TextView) view.findViewById(2131364558);
        this.awayView = (TextView) view.findViewById(2131364556);
        this.divider = view.findViewById(2131361929);
        this.iconView = (ImageView) view.findViewById(2131361932);
    }
}
