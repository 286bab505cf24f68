/*
 * Delivers loaded odds to the odds cards fragment when run, typically after the runnable is
 * posted. Kind 0 hides the empty state, then either shows the asian panel, stores the array and
 * renders it, or shows the empty state when the array is null or empty. Any other kind only stores
 * the asian odds.
 */
package app.ui.handlers;

import android.view.View;

import com.zenlanor.sports.fragment.OddsCardsFragment;

import org.json.JSONArray;

/**
 * Applies loaded odds data to {@link OddsCardsFragment}: kind 0 sets the card
 * odds, any other kind the asian odds.
 */
public final class OddsCardsRunnable implements Runnable {

    public final int kind;
    public final OddsCardsFragment fragment;
    public final JSONArray array;

    public OddsCardsRunnable(OddsCardsFragment f, JSONArray a, int kind) {
        this.kind = kind;
        this.fragment = f;
        this.array = a;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                OddsCardsFragment f = fragment;
                if (f.emptyStateView != null) f.emptyStateView.setVisibility(View.GONE);
                JSONArray a = array;
                // A null array and a zero-length array are both treated as no data.
                if (a != null && a.length() != 0) {
                    if (f.asianPanel != null) f.asianPanel.setVisibility(View.VISIBLE);
                    f.ocOddsJson = a;
                    f.renderRows();
                } else {
                    f.showEmpty();
                }
                return;
            default:
                fragment.asianOddsJson = array;
                // Stored every time, but rendered only while tab 1 is selected.
                if (fragment.selectedTab == 1) fragment.renderRows();
                return;
        }
    }
}
