package app.match.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The constructor looks up no views; whoever creates this holder assigns the fields.
 */
public final class TableRowHolder extends m0.g0_2 {
    public ImageView imageView;
    public TextView dateText;
    public TextView roundText;
    public TextView statusText;
    public TextView homeText;
    public TextView awayText;
    public TextView homeGoalsText;
    public TextView awayGoalsText;
    public TableRowHolder(View view) { super(view); }

}
