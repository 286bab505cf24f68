/*
 * Holds three text views for one row; the constructor leaves them null, so they must be assigned
 * after construction.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.TextView;

/**
 * ViewHolder for text row items.
 */
public final class TextRowViewHolder extends app.recycler.BaseViewHolder {

    public TextView firstText;
    public TextView secondText;
    public TextView thirdText;

    public TextRowViewHolder(View view) {
        super(view);
    }
}
