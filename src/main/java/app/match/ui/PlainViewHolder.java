/*
 * Four text slots left unset by the constructor; the creating adapter must assign the ones its
 * layout has.
 */
package app.match.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class PlainViewHolder extends RecyclerView.ViewHolder {
    public TextView extraView;
    public TextView subtitleView;
    public TextView titleView;
    public TextView valueView;

    public PlainViewHolder(View view) {
        super(view);
    }
}
