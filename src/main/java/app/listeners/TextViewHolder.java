/*
 * View holder adding a titleView field that the constructor leaves null for the caller to assign.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

public final class TextViewHolder extends BaseViewHolder {
    public TextView titleView;

    public TextViewHolder(View itemView) {
        super(itemView);
    }
}
