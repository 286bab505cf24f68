/*
 * View holder with four public text fields that the constructor leaves unset, for the creating
 * code to fill.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

public final class TextViewHolder2 extends BaseViewHolder {

    public TextView titleView; public TextView subtitleView; public TextView timeView; public TextView valueView;

    public TextViewHolder2(View view) {
       super(view);
    }

}
