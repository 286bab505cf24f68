/*
 * Holder that finds its title TextView by id once when constructed, so binders reuse it instead of
 * searching the view each time.
 */
package app.match.ui;

import android.view.View;
import android.widget.TextView;

import com.zenlanor.sports.R;

import androidx.recyclerview.widget.RecyclerView;

public final class TitleViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleText;

    public TitleViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.tv_pro_content);
    }
}
