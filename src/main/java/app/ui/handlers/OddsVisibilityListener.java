/*
 * Keeps the same-odds divider in step with a checkbox on the European odds screen. The divider is
 * visible while the box is checked and gone otherwise, and the summary is recomputed after each
 * change. Both modes run the same steps.
 */
package app.ui.handlers;

import com.zenlanor.sports.fragment.OddsEuropeanFragment;

final public class OddsVisibilityListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    public final OddsEuropeanFragment fragment;
    public final int mode;

    public OddsVisibilityListener(OddsEuropeanFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0:
                // A null divider is skipped, but the summary is still refreshed.
                if (fragment.sameOddsDivider != null) {
                    fragment.sameOddsDivider.setVisibility(isChecked ? android.view.View.VISIBLE : android.view.View.GONE);
                }
                fragment.updateSameOddsSummary();
                return;
            default:
                if (fragment.sameOddsDivider != null) {
                    fragment.sameOddsDivider.setVisibility(isChecked ? android.view.View.VISIBLE : android.view.View.GONE);
                }
                fragment.updateSameOddsSummary();
                return;
        }
    }
}
