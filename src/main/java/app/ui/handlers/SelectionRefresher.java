package app.ui.handlers;

import android.view.View;
import android.widget.PopupWindow;

import com.zenlanor.sports.fragment.FragmentMatchAll;

/**
 * A row of one of the match-list dropdowns (MatchAllClickListener): stores the choice on the
 * fragment, refreshes its label, closes the dropdown and reloads the list. Codes 0 to 3 are the
 * status rows all, upcoming, running and finished, stored as the status filter the label and the
 * request read (1 all, 3 upcoming, 2 in play, 4 finished); 4 to 11 the level rows, handed to
 * MatchAllFilterClickListener under the same code (it keeps the level in the shared FilterState and
 * opens the league picker for code 8); 12 and 13 group by league or by time.
 */
public final class SelectionRefresher implements View.OnClickListener {
    /** Status filter per row code 0 to 3. */
    private static final int[] STATUS_FILTERS = {1, 3, 2, 4};

    public final FragmentMatchAll fragment;
    public final PopupWindow popup;
    public final int code;

    public SelectionRefresher(FragmentMatchAll fragment, PopupWindow popup, int code) {
        this.fragment = fragment;
        this.popup = popup;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        FragmentMatchAll f = fragment;
        if (code <= 3) {
            f.statusFilter = STATUS_FILTERS[code];
            f.updateStatusLabel();
        } else if (code <= 11) {
            new MatchAllFilterClickListener(f, popup, code).onClick(view);
            f.adapter.sportType = f.sportType;
            return;
        } else {
            f.sortKey = code == 12 ? "league" : "time";
            f.adapter.sortKey = f.sortKey;
            f.adapter.pendingActions.add(0, "reload");
            f.updateSortLabel();
        }
        popup.dismiss();
        f.loadMatches(false);
    }
}
