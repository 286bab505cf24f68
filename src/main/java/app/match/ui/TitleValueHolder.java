/*
 * View holder pairing a title and a value text view, both assigned after construction.
 */
package app.match.ui;

import android.view.View;
import android.widget.TextView;

public final class TitleValueHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView valueView;
    public TitleValueHolder(View view) { super(view); }

}
