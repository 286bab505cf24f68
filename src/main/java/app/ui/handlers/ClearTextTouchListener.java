/*
 * Watches touches on a search EditText and acts only on a release that lands on the field's right
 * compound drawable. It then empties the text, hides the soft keyboard, disables and unfocuses the
 * field, and hides the separate clear button. Any other touch returns false, so the EditText still
 * handles it.
 */
package app.ui.handlers;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.zenlanor.sports.fragment.FragmentCornerMatches;

public final class ClearTextTouchListener implements View.OnTouchListener {
    public final FragmentCornerMatches fragment;
    public final View clearButton;
    public final EditText editText;

    public ClearTextTouchListener(FragmentCornerMatches fragment, EditText editText, View clearButton) {
        this.fragment = fragment;
        this.editText = editText;
        this.clearButton = clearButton;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        Fragment fragment = this.fragment;
        if (event.getAction() == 1) {
            EditText editText = this.editText;
            // Index 2 of getCompoundDrawables is the right drawable; when none is set, the touch
            // is passed on.
            Drawable drawable = editText.getCompoundDrawables()[2];
            if (drawable != null) {
                int x = (int) event.getX();
                int width = editText.getWidth();
                int paddingRight = editText.getPaddingRight();
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int right = width - paddingRight;
                // Touch released on the trailing drawable: clear and close the search field
                if (x >= right - intrinsicWidth && x <= right) {
                    editText.getText().clear();
                    InputMethodManager inputMethodManager = (InputMethodManager) fragment.getContext().getSystemService("input_method");
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                    // Once disabled here, the field stays disabled until something re-enables it.
                    editText.setEnabled(false);
                    editText.clearFocus();
                    View button = this.clearButton;
                    if (button != null) {
                        button.setVisibility(View.GONE);
                    }
                    // Returning true consumes the release, so it does not also reach the EditText.
                    return true;
                }
            }
        }
        return false;
    }
}
