package app.match.ui;

import android.view.View;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

public final class SixTextHolder extends BaseViewHolder {
    public TextView labelText;
    public TextView valueFive;
    public TextView valueFour;
    public TextView valueThree;
    public TextView valueTwo;
    public TextView valueOne;

    public SixTextHolder(View itemView) {
        super(itemView);
    }
}
