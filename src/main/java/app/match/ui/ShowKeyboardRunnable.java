/*
 * Focuses an EditText and asks the input method manager to show the soft keyboard for it. As a
 * Runnable it can be posted so the request runs once the view can take focus. Both mode branches
 * do the same thing.
 */
package app.match.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class ShowKeyboardRunnable implements Runnable {
    public final int mode;
    public final EditText editText;
    public final Context context;

    public ShowKeyboardRunnable(EditText editText, Context context, int variant) {
        this.mode = variant;
        this.editText = editText;
        this.context = context;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                EditText view = this.editText;
                // Focus comes first because showSoftInput acts on the focused view; SHOW_IMPLICIT
                // marks the request as not made explicitly by the user.
                view.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // If the input method service is unavailable, the request is skipped instead of
                // failing.
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
                return;
            }
            default: {
                EditText view = this.editText;
                view.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
                return;
            }
        }
    }
}
