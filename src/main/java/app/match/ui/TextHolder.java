package app.match.ui;

import android.view.View;
import android.widget.TextView;

import m0.g0_2;

/**
 * textView is assigned by the creator after construction.
 */
public final class TextHolder extends g0_2 {
    public TextView textView;

    public TextHolder(View view) {
        super(view);
    }
}
