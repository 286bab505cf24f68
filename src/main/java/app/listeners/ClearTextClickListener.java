/*
 * Click handler that empties an EditText's content and moves focus to it so the user can type
 * afresh. The mode only picks a switch branch, and every branch clears and focuses the same way.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

/**
 * Clears an EditText and gives it focus.
 */
public final class ClearTextClickListener implements View.OnClickListener {

    public final int mode;
    public final EditText editText;

    public ClearTextClickListener(EditText editText, int mode) {
        this.mode = mode;
        this.editText = editText;
    }

    @Override
    public final void onClick(View v) {
        // Mode 0 uses the field directly and so requires a non-null EditText. Every other mode
        // skips the clear and focus when it is null.
        switch (mode) {
            case 0:
                editText.getText().clear();
                editText.requestFocus();
                break;
            case 1:
                if (editText != null) {
                    editText.getText().clear();
                    editText.requestFocus();
                }
                break;
            default:
                if (editText != null) {
                    editText.getText().clear();
                    editText.requestFocus();
                }
                break;
        }
    }
}
