/*
 * Holder with a left and a right text field, both null until the creating adapter assigns them.
 */
package app.match.ui;

import android.view.View;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

public final class TextPairHolder extends BaseViewHolder {
    public TextView leftText;
    public TextView rightText;

    public TextPairHolder(View itemView) {
        super(itemView);
    }
}
