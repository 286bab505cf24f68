/*
 * Handles taps on rows inside the esports sort and filter popups. Each code writes one setting to
 * FragmentEsports, applies it and then dismisses the popup passed at construction. Codes 1 and 2
 * re-sort the matches already held through sortMatches without reloading, while codes 0, 3, 4 and
 * any other value change filterMode and reload through loadMatches.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.PopupWindow;

import com.zenlanor.sports.R;
import com.zenlanor.sports.fragment.FragmentEsports;

public final class EsportsPopupClickListener implements View.OnClickListener {
    public final int action;
    public final FragmentEsports esports;
    /**
     * Dismissed by every branch, always after the fragment has been updated.
     */
    public final PopupWindow popup;

    public EsportsPopupClickListener(FragmentEsports esportsFragment, PopupWindow esportsPopupWindow, int actionCode) {
        this.action = actionCode;
        this.esports = esportsFragment;
        this.popup = esportsPopupWindow;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            // Filter branches set filterMode (1 all, 2 live, 3 upcoming, 4 finished) and refresh
            // the label before loadMatches, so the label matches the request.
            case 0:
                FragmentEsports esportsFragment = this.esports;
                esportsFragment.filterMode = 4;
                esportsFragment.updateFilterLabel();
                esportsFragment.loadMatches();
                this.popup.dismiss();
                return;
            case 1:
                FragmentEsports esportsFragment2 = this.esports;
                // Sort branches change only the ordering: sortMode, the allCountView label and the
                // adapter's sortType string are updated before sortMatches runs.
                esportsFragment2.sortMode = 0;
                esportsFragment2.allCountView.setText(R.string.sort_time);
                esportsFragment2.matchAdapter.sortType = "time";
                esportsFragment2.sortMatches();
                this.popup.dismiss();
                return;
            case 2:
                FragmentEsports esportsFragment3 = this.esports;
                esportsFragment3.sortMode = 1;
                esportsFragment3.allCountView.setText(R.string.sort_league);
                esportsFragment3.matchAdapter.sortType = "league";
                esportsFragment3.sortMatches();
                this.popup.dismiss();
                return;
            case 3:
                FragmentEsports esportsFragment4 = this.esports;
                esportsFragment4.filterMode = 1;
                esportsFragment4.updateFilterLabel();
                esportsFragment4.loadMatches();
                this.popup.dismiss();
                return;
            case 4:
                FragmentEsports esportsFragment5 = this.esports;
                esportsFragment5.filterMode = 2;
                esportsFragment5.updateFilterLabel();
                esportsFragment5.loadMatches();
                this.popup.dismiss();
                return;
            // Any code other than 0–4 lands here and selects upcoming (filterMode 3).
            default:
                FragmentEsports esportsFragment6 = this.esports;
                esportsFragment6.filterMode = 3;
                esportsFragment6.updateFilterLabel();
                esportsFragment6.loadMatches();
                this.popup.dismiss();
                return;
        }
    }
}
