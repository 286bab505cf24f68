/*
 * Click handler for the profit and loss fragment: mode 0 loads more rows and mode 1 opens the
 * period picker. Modes 2, 3 and any other mode switch the fragment to modes 3, 1 and 2.
 */
package app.ui.handlers;

import android.view.View;

import com.zenlanor.sports.fragment.ProfitLossFragment;

public final class ProfitLossClickListener implements View.OnClickListener {
    public final int mode;
    public final ProfitLossFragment fragment;

    public ProfitLossClickListener(ProfitLossFragment profitLossFragment, int mode) {
        this.mode = mode;
        this.fragment = profitLossFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ProfitLossFragment profitLossFragment = this.fragment;
                // The page grows by 10 before reloading, so a pageSize of 20 reloads with 30.
                profitLossFragment.pageSize += 10;
                profitLossFragment.loadData();
                break;
            case 1:
                this.fragment.showPeriodPicker();
                break;
            case 2:
                this.fragment.setMode(3);
                break;
            case 3:
                this.fragment.setMode(1);
                break;
            default:
                this.fragment.setMode(2);
                break;
        }
    }
}
