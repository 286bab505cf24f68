/*
 * Base fragment for a screen with a search box: bindViews looks up the search field, filter panel,
 * dropdown and clear button in an inflated view and attaches their listeners, and clearSearch
 * resets them. The four view fields are public and stay null until bindViews finds them, so
 * clearSearch checks each one before use. Subclasses supply onQueryChanged to handle a query
 * string.
 */
package com.zenlanor.sports.fragment;

import ui.listener.TouchListener;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.listeners.IndexedTextWatcher;

import app.ui.handlers.MatchLiveSearchClickListener;

import com.zenlanor.sports.R;

public abstract class BaseMatchLiveFragment extends Fragment {

    public EditText searchInput;
    public LinearLayout filterPanel;
    public View dropdownView;
    public ImageButton clearButton;

    public final void bindViews(View view) {
        // A null view leaves every field as it was, and an id missing from the layout stays null,
        // so listeners are attached only to views that were found.
        if (view == null) return;

        searchInput = view.findViewById(R.id.tv_search);
        filterPanel = view.findViewById(R.id.filter_panel);
        dropdownView = view.findViewById(R.id.dropdown_view);
        clearButton = view.findViewById(R.id.ib_clear);

        if (filterPanel != null) {
            // The panel and the clear button share one listener class and differ only in the int
            // passed, 0 for the panel and 1 for the button.
            filterPanel.setOnClickListener(new MatchLiveSearchClickListener(this, 0));
        }

        if (clearButton != null) {
            clearButton.setOnClickListener(new MatchLiveSearchClickListener(this, 1));
        }

        if (searchInput != null) {
            searchInput.addTextChangedListener(new IndexedTextWatcher(8, this));
            searchInput.setOnTouchListener(new TouchListener(1, this));
        }
    }

    public final void clearSearch() {
        if (searchInput != null) {
            searchInput.getText().clear();
            searchInput.setEnabled(false);
            searchInput.clearFocus();
            if (getContext() != null) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // The keyboard is hidden through the search field's window token, and only
                    // when the fragment still has a context and the service is returned.
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                }
            }
        }
        if (dropdownView != null) {
            // The dropdown is hidden and the panel unselected whatever their state before, so
            // clearSearch can be called repeatedly.
            dropdownView.setVisibility(View.GONE);
        }
        if (filterPanel != null) {
            filterPanel.setSelected(false);
        }
    }

    public abstract void onQueryChanged(String query);
}
