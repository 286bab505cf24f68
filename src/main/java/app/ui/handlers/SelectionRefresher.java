package app.ui.handlers;

import android.view.View;
import android.widget.PopupWindow;

import com.zenlanor.sports.fragment.FragmentMatchAll;

/**
 * A row of one of the match-list dropdowns (MatchAllClickListener): stores the choice on the
 * fragment, refreshes its label, closes the dropdown and reloads the list. Codes 0 to 3 pick the
 * status filter 1 to 4 (all, upcoming, running, finished); 4 to 11 the match type rows all, live,
 * half time, paused, abandoned, not started, finished and overtime; 12 and 13 group by league or
 * by time.
 */
public final class SelectionRefresher implements View.OnClickListener {
    /** Match type per row code 4 to 11, as the dropdown highlights them. */
    private static final int[] SPORT_TYPES = {0, 1, 5, 6, 7, 2, 3, 4};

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
            f.statusFilter = code + 1;
            f.updateStatusLabel();
        } else if (code <= 11) {
            f.sportType = SPORT_TYPES[code - 4];
            f.adapter.sportType = f.sportType;
            f.updateSportLabel();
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
