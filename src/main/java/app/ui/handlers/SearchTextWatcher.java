/*
 * Watches a search field in FragmentMatchAll, and on every text change updates the clear button
 * and search icon. It also stores the query in the task handler's FilterState and runs a new
 * MatchFilter over the adapter. Only onTextChanged does any work; the other two callbacks are
 * empty.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.alerts.FilterState;
import app.match.ui.MatchFilter;
import app.match.ui.MatchListAdapter;

import com.zenlanor.sports.fragment.FragmentMatchAll;

/**
 * Updates the search controls of FragmentMatchAll and filters the match list as the query changes.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final FragmentMatchAll fragment;
    public final ImageButton clearButton;
    public final ImageView searchIcon;

    public SearchTextWatcher(FragmentMatchAll fragment, ImageButton clearButton, ImageView searchIcon) {
        this.fragment = fragment;
        this.clearButton = clearButton;
        this.searchIcon = searchIcon;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        ImageButton imageButton = this.clearButton;
        if (imageButton != null) {
            // The clear button is shown (0) for non-empty text and hidden as GONE (8) otherwise.
            imageButton.setVisibility(charSequence.length() > 0 ? 0 : 8);
        }
        ImageView imageView = this.searchIcon;
        if (imageView != null) {
            if (charSequence.length() > 0) {
                // Non-empty text puts a background behind the icon and tints it white (-1); empty
                // text removes the background and applies the other tint.
                imageView.setBackgroundResource(2131232133);
                imageView.setColorFilter(-1);
            } else {
                imageView.setBackground(null);
                imageView.setColorFilter(-10066330);
            }
        }
        ((FilterState) fragment.taskHandler.target).sortOrder = charSequence.toString();
        MatchListAdapter matchListAdapter = fragment.adapter;
        if (matchListAdapter != null) {
            // A new filter is built on each keystroke; if there is no adapter, only the state is
            // updated.
            new MatchFilter(matchListAdapter).filter(charSequence);
        }
    }
}
