package app.match.ui;

import android.view.View;
import android.widget.TextView;

import com.zenlanor.sports.R;

import m0.g0_2;

public final class TitleViewHolder extends g0_2 {
    public final TextView titleText;

    /**
     * Looks up tv_pro_content once so binding needs no repeated search.
     */
    public TitleViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.tv_pro_content);
    }
}
