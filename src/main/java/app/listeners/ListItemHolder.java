/*
 * Holds the views of a RecyclerView row and looks each one up by id once, when the holder is
 * created, so binding needs no further searches. It covers two layouts: a generic row and the
 * league picker row. findViewById returns null for ids missing from the inflated layout, so the
 * fields of the other layout stay null and callers must check them.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.sports.R;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder that looks up all of its views in the constructor.
 */
public final class ListItemHolder extends RecyclerView.ViewHolder {

    public final View divider;
    public final TextView titleView;
    public final ImageView iconView;
    public final ImageView badgeView;
    public final TextView subtitleView;
    public final TextView timeView;
    /** League picker row parts (continent, country or league row of MultiTypeAdapter2). */
    public final View rowView;
    public final TextView nameText;
    public final TextView countText;
    public final TextView expandText;
    public final ImageView flagIcon;
    public final ImageView selectIcon;

    public ListItemHolder(View view) {
        super(view);
        // Each lookup searches the row's view tree; a missing id gives null rather than an error.
        divider = view.findViewById(R.id.divider);
        titleView = view.findViewById(R.id.title_view);
        iconView = view.findViewById(R.id.icon_view);
        badgeView = view.findViewById(R.id.badge_view);
        subtitleView = view.findViewById(R.id.subtitle_view);
        timeView = view.findViewById(R.id.time_view);
        rowView = view.findViewById(R.id.league_row);
        nameText = view.findViewById(R.id.league_row_name);
        countText = view.findViewById(R.id.league_row_count);
        expandText = view.findViewById(R.id.league_row_expand);
        flagIcon = view.findViewById(R.id.league_row_flag);
        selectIcon = view.findViewById(R.id.league_row_select);
    }
}
