/*
 * Turns the right-hand compound drawable of the match search box into a clear-and-close control.
 * When a finger lifts inside the drawable's horizontal span, it empties the text, hides the
 * keyboard, and disables and unfocuses the box. It also hides the clear button, unselects the
 * search bar and consumes the event. All other touches return false, so the EditText handles them
 * as usual.
 */
package app.ui.handlers;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenlanor.sports.fragment.FragmentMatchAll;

public final class SearchClearTouchListener implements View.OnTouchListener {
    public final FragmentMatchAll fragment;
    public final EditText searchBox;
    public final View clearButton;
    public final LinearLayout searchBar;

    public SearchClearTouchListener(FragmentMatchAll fragmentMatchAll, EditText editText, View view, LinearLayout linearLayout) {
        this.fragment = fragmentMatchAll;
        this.searchBox = editText;
        this.clearButton = view;
        this.searchBar = linearLayout;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        androidx.fragment.app.Fragment fragment = this.fragment;
        // Action 1 is MotionEvent.ACTION_UP, so the check runs once per tap, on release.
        if (motionEvent.getAction() == 1) {
            EditText editText = this.searchBox;
            // A tap on the right-hand drawable clears and closes the search box
            Drawable drawable = editText.getCompoundDrawables()[2];
            // The hit test uses x only: the drawable's span ends where the right padding begins.
            // For example, width 600, padding 20 and a 48-wide drawable accept x from 532 to 580.
            if (drawable != null && ((int) motionEvent.getX()) >= (editText.getWidth() - editText.getPaddingRight()) - drawable.getIntrinsicWidth() && ((int) motionEvent.getX()) <= editText.getWidth() - editText.getPaddingRight()) {
                editText.getText().clear();
                InputMethodManager inputMethodManager = (InputMethodManager) fragment.getContext().getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
                // The box is left disabled and takes no typing until something enables it again.
                editText.setEnabled(false);
                editText.clearFocus();
                View view2 = this.clearButton;
                if (view2 != null) {
                    view2.setVisibility(8);
                }
                LinearLayout linearLayout = this.searchBar;
                if (linearLayout != null) {
                    linearLayout.setSelected(false);
                }
                return true;
            }
        }
        return false;
    }
}
