/*
 * Holds one text view that the creating code assigns; the constructor only passes the row up.
 */
package app.match.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextHolder extends RecyclerView.ViewHolder {
    public TextView textView;

    public TextHolder(View view) {
        super(view);
    }
}
