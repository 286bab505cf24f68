/*
 * Watches an editable text and, after every change, writes a fixed text in a fixed color into the
 * given TextView. Only afterTextChanged acts; the other callbacks read the mode and do nothing
 * with it.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public final class PlaceholderTextWatcher implements TextWatcher {
    public final int mode;
    public final TextView view;
    public final String text;

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Reads the mode and takes no action, so this callback has no effect.
        int mode = this.mode;
    }

    public PlaceholderTextWatcher(int mode, TextView textView, String str) {
        this.mode = mode;
        this.view = textView;
        this.text = str;
    }

    private final void hookA(int start, int before, int count, CharSequence s) {
    }

    private final void hookB(int start, int before, int count, CharSequence s) {
    }

    private final void hookC(int start, int before, int count, CharSequence s) {
    }

    private final void hookD(int start, int before, int count, CharSequence s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        int mode = this.mode;
    }

    // Puts the placeholder text back in grey whenever the text changes.
    @Override
    public final void afterTextChanged(Editable s) {
        // If view is the TextView being watched, setText here calls afterTextChanged again, so
        // view needs to be a different TextView.
        switch (mode) {
            case 0:
                TextView tv = this.view;
                tv.setText(this.text);
                // Every mode uses the same color int.
                tv.setTextColor(-6710887);
                return;
            default:
                TextView tv2 = this.view;
                tv2.setText(this.text);
                tv2.setTextColor(-6710887);
                return;
        }
    }
}
