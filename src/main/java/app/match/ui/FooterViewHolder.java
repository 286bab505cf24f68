/*
 * Row holder for the list footer; it looks up the footer TextView once so the adapter can set its
 * text on each bind without searching the view.
 */
package app.match.ui;

import android.view.View;
import android.widget.TextView;

import com.zenlanor.sports.R;

public final class FooterViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    public final TextView titleView;

    public FooterViewHolder(View itemView) {
        super(itemView);
        this.titleView = (TextView) itemView.findViewById(R.id.tv_home_footer);
    }
}
