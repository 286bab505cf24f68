/*
 * A row holder made only of public TextView slots. Its constructor looks up no views, so whoever
 * creates it has to assign the fields before they are read.
 */
package app.match.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ScoreHolder extends RecyclerView.ViewHolder {
    // Bound by RecordAdapter when it creates the row
    public TextView titleView, amountView, detailView, timeView;

    public TextView scoreText;
    public TextView homeText;
    public TextView awayText;
    public TextView statusText;

    public ScoreHolder(View view) {
        super(view);
    }
}
