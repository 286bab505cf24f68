package app.match.ui;

import android.view.View;
import android.widget.TextView;

import m0.g0_2;

/**
 * Its fields start null and must be assigned before the holder is bound.
 */
public final class ScoreHolder extends g0_2 {

    public TextView scoreText;
    public TextView homeText;
    public TextView awayText;
    public TextView statusText;

    public ScoreHolder(View view) {
        super(view);
    }
}
