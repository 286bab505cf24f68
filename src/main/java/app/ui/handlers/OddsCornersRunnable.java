/*
 * Posted task that updates the corner odds fragment's UI, chosen by action. Action 0 hides the
 * odds list, shows a hint text and half-dims another view. Actions 6 and 7 show an error, each
 * with its own string resource, and 8 and 9 pass null to handleOcData. Every other value,
 * including 1 to 5, 10 and 11, shows the empty AI state.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.TextView;

import com.zenlanor.sports.fragment.OddsCornersFragment;

/**
 * Runnable: Fragment 方法委托
 */
public final class OddsCornersRunnable implements Runnable {
    public final int action;
    public final OddsCornersFragment fragment;

    public OddsCornersRunnable(OddsCornersFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: // Runnable: hide the content, show the text view and dim the other view
                {
                    OddsCornersFragment f = fragment;
                    if (f.ocListLayout != null) f.ocListLayout.setVisibility(View.GONE);
                    // getView is null when the fragment has no view, so the lookups are skipped;
                    // each view found is also null-checked.
                    View cv = f.getView();
                    if (cv != null) {
                        TextView hintText = cv.findViewById(2131364698);
                        if (hintText != null) hintText.setVisibility(View.VISIBLE);
                        View dimmedView = cv.findViewById(2131362804);
                        // Alpha 0.5 keeps the view visible at half opacity.
                        if (dimmedView != null) dimmedView.setAlpha(0.5f);
                    }
                }
                return;
            case 1: case 2: case 3: case 4: case 5: // Runnable: 刷新
                fragment.showEmptyAiState();
                return;
            case 6:
                fragment.showError(fragment.getString(2131953878));
                return;
            case 7:
                fragment.showError(fragment.getString(2131953882));
                return;
            case 8:
                // handleOcData gets null here instead of an array.
                fragment.handleOcData(null);
                return;
            case 9:
                fragment.handleOcData(null);
                return;
            case 10: case 11: default: // Runnable: 刷新
                fragment.showEmptyAiState();
                return;
        }
    }
}
