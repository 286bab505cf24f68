package app.match.ui;

import android.view.View;
import android.widget.TextView;

/**
 * Both views stay null until the creator assigns them.
 */
public final class TitleValueHolder extends m0.g0_2 {
    public TextView titleView;
    public TextView valueView;
    public TitleValueHolder(View view) { super(view); }

}
