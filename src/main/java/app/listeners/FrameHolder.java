/*
 * View holder that carries a title view, a subtitle view and a container layout; the fields start
 * null and are filled by the code that binds the holder.
 */
package app.listeners;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

public final class FrameHolder extends BaseViewHolder {
    public TextView subtitleView;
    public TextView titleView;
    public FrameLayout container;

    public FrameHolder(View view) {
        super(view);
    }
}
