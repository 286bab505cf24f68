/*
 * Row holder for an empty-list item; it looks up the title TextView once so the adapter can set
 * its text.
 */
package app.match.ui;

import android.view.View;
import android.widget.TextView;

import com.zenlanor.sports.R;

public final class EmptyViewHolder2 extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    public final TextView titleView;

    public EmptyViewHolder2(View itemView) {
        super(itemView);
        this.titleView = (TextView) itemView.findViewById(R.id.tv_empty_title);
    }
}
