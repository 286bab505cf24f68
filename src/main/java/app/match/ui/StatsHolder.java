package app.match.ui;

import android.view.View;
import android.widget.TextView;

import m0.g0_2;

/**
 * Its fields start null and must be assigned before the holder is bound.
 */
public final class StatsHolder extends g0_2 {

    public TextView labelText;
    public TextView valueText;
    public TextView detailText;
    public TextView teamText;
    public TextView rankText;

    public StatsHolder(View view) {
        super(view);
    }
}
