/*
 * Filters a match list as the user types in a search box, and shows the clear button only while
 * the box has text. The mode set at construction decides how the untyped target is cast: 0 to
 * KemusanActivity, 1 to FragmentCornerMatches, and anything else to FragmentMatchSchedule. A
 * mismatched mode and target therefore throws ClassCastException on the first text change. Only
 * onTextChanged does any work.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

import app.alerts.FilterState;
import app.match.ui.MatchFilter;
import app.match.ui.MatchListAdapter;
import app.match.ui.MatchListAdapter2;

import com.zenlanor.sports.activity.KemusanActivity;
import com.zenlanor.sports.fragment.FragmentCornerMatches;
import com.zenlanor.sports.fragment.FragmentMatchSchedule;

/**
 * TextWatcher for search inputs. Applies the filter to the bound adapter
 * and toggles the close button visibility.
 *
 * Modes:
 *   0 = KemusanActivity       -> MatchListAdapter2 filter
 *   1 = FragmentCornerMatches -> MatchListAdapter filter
 *   other = FragmentMatchSchedule -> stores the query in its filter state + MatchListAdapter filter
 */
public final class SearchTextWatcher implements TextWatcher {

    /**
     * Held as Object so one class can serve three hosts; its runtime type must match the mode.
     */
    public final Object target;
    public final ImageButton button;
    public final int mode;

    public SearchTextWatcher(Object target, ImageButton button, int mode) {
        this.target = target;
        this.button = button;
        this.mode = mode;
    }

    private void handleAfterEdit(Editable s) {}

    private void handleBeforeChange(int start, int count, int after, CharSequence text) {}

    private void handleChangeCount(int start, int count, int after, CharSequence text) {}

    private void handleChangeStep(int start, int count, int after, CharSequence text) {}

    private void handleEditChanged(Editable s) {}

    private void handleEditDone(Editable s) {}

    @Override
    public void afterTextChanged(Editable s) {
        switch (mode) {
            default:
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (mode) {
            default:
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0: {
                KemusanActivity kemusan = (KemusanActivity) target;
                if (button != null) {
                    // For example, typing one character shows the button, and deleting back to
                    // empty hides it again.
                    button.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                }
                MatchListAdapter2 adapter = kemusan.adapter;
                // A new MatchFilter is created on each change. When the host's adapter is null,
                // the typed text is not applied to any list.
                if (adapter != null) {
                    new MatchFilter(adapter).filter(s);
                }
                return;
            }
            case 1: {
                FragmentCornerMatches cornerMatches = (FragmentCornerMatches) target;
                if (button != null) {
                    button.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                }
                MatchListAdapter adapterB = cornerMatches.adapter;
                if (adapterB != null) {
                    new MatchFilter(adapterB).filter(s);
                }
                return;
            }
            default: {
                FragmentMatchSchedule schedule = (FragmentMatchSchedule) target;
                // The schedule keeps the query in the FilterState held by stateHolder, under its
                // dateFilter field, and the list is filtered after that. Here the button is
                // updated after filtering rather than before.
                FilterState filter = (FilterState) schedule.stateHolder.target;
                String query = s.toString();
                filter.dateFilter = query;
                MatchListAdapter matchAdapter = schedule.matchAdapter;
                new MatchFilter(matchAdapter).filter(s);
                if (button != null) {
                    button.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                }
                return;
            }
        }
    }
}
