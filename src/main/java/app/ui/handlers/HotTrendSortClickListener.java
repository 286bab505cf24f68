/*
 * Applies one sort choice from the hot trend menu: it stores the choice as the fragment's
 * sortMode, swaps the header text, re-sorts the matches and closes the popup.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.PopupWindow;

import com.zenlanor.sports.fragment.FragmentHotTrend;

public final class HotTrendSortClickListener implements View.OnClickListener {
    public final int mode;
    public final FragmentHotTrend trend;
    public final PopupWindow window;

    public HotTrendSortClickListener(FragmentHotTrend trend, PopupWindow window, int mode) {
        this.mode = mode;
        this.trend = trend;
        this.window = window;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0, 1 and 2 set sortMode to the same number, and every other mode falls to default
        // and sets 3, so sortMode always ends in 0 to 3, the range the menu's highlight switch
        // recognises.
        switch (mode) {
            case 0:
                FragmentHotTrend fragment = this.trend;
                fragment.sortMode = 0;
                fragment.setHeaderText(2131954701);
                fragment.sortMatches();
                // Dismissing runs the popup's dismiss listener, which was set when the menu was
                // built.
                window.dismiss();
                break;
            case 1:
                fragment = this.trend;
                fragment.sortMode = 1;
                fragment.setHeaderText(2131953452);
                fragment.sortMatches();
                window.dismiss();
                break;
            case 2:
                fragment = this.trend;
                fragment.sortMode = 2;
                fragment.setHeaderText(2131953453);
                fragment.sortMatches();
                window.dismiss();
                break;
            default:
                fragment = this.trend;
                fragment.sortMode = 3;
                fragment.setHeaderText(2131954709);
                fragment.sortMatches();
                window.dismiss();
                break;
        }
    }
}
