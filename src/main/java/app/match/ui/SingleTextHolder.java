/*
 * Holder with one text field, left null by the constructor for the creating adapter to assign.
 */
package app.match.ui;

import android.view.View;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

public final class SingleTextHolder extends BaseViewHolder {
    public TextView text;

    public SingleTextHolder(View itemView) {
        super(itemView);
    }
}
