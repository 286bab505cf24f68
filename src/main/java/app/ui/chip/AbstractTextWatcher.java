/*
 * Gives TextWatcher subclasses empty beforeTextChanged and onTextChanged, the second one final, so
 * a subclass supplies only afterTextChanged.
 */
package app.ui.chip;

import android.text.TextWatcher;

public abstract class AbstractTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
