/*
 * Handles two taps on a BaseMatchLiveFragment's search UI, chosen by mode. Mode 0 toggles the
 * search dropdown open or closed; any other mode empties the search text and keeps focus in the
 * field.
 */
package app.ui.handlers;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zenlanor.sports.fragment.BaseMatchLiveFragment;

public final class MatchLiveSearchClickListener implements View.OnClickListener {

    public final BaseMatchLiveFragment fragment;
    public final int mode;

    public MatchLiveSearchClickListener(BaseMatchLiveFragment baseMatchLiveFragment, int mode) {
        this.mode = mode;
        this.fragment = baseMatchLiveFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                BaseMatchLiveFragment baseMatchLiveFragment = this.fragment;
                // Nothing happens unless both dropdownView and searchInput exist. Visibility 0 is
                // View.VISIBLE, so an open dropdown is closed through clearSearch and a hidden one
                // is opened.
                if (baseMatchLiveFragment.dropdownView != null && baseMatchLiveFragment.searchInput != null) {
                    if (baseMatchLiveFragment.dropdownView.getVisibility() == 0) {
                        baseMatchLiveFragment.clearSearch();
                        return;
                    } else if (baseMatchLiveFragment.dropdownView != null && baseMatchLiveFragment.searchInput != null) {
                        // Opening order: show the dropdown, enable and focus the input, mark
                        // filterPanel selected, then request the keyboard for the now-focused
                        // field.
                        baseMatchLiveFragment.dropdownView.setVisibility(0);
                        baseMatchLiveFragment.searchInput.setEnabled(true);
                        baseMatchLiveFragment.searchInput.requestFocus();
                        View panel = baseMatchLiveFragment.filterPanel;
                        if (panel != null) {
                            panel.setSelected(true);
                        }
                        if (baseMatchLiveFragment.getActivity() != null) {
                            // "input_method" is the input method service name, and flag 1 passed
                            // to showSoftInput is SHOW_IMPLICIT; with no activity or no manager
                            // the keyboard request is skipped.
                            InputMethodManager inputMethodManager = (InputMethodManager) baseMatchLiveFragment.getActivity().getSystemService("input_method");
                            if (inputMethodManager != null) {
                                inputMethodManager.showSoftInput(baseMatchLiveFragment.searchInput, 1);
                                return;
                            }
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
            default: {
                BaseMatchLiveFragment baseMatchLiveFragment = this.fragment;
                EditText editText = baseMatchLiveFragment.searchInput;
                if (editText != null) {
                    // Clears the field's existing Editable in place and refocuses it; a null
                    // searchInput makes the tap a no-op.
                    editText.getText().clear();
                    baseMatchLiveFragment.searchInput.requestFocus();
                    return;
                }
                return;
            }
        }
    }
}
