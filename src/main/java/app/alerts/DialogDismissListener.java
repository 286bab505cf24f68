/*
 * One-shot click handler for a bottom-sheet button. Dismissal runs first, so the sheet closes
 * whether or not a tab switch follows.
 */
package app.alerts;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.ui.handlers.DiscoverFilterCallback;

// Dismisses the dialog and, unless skipAction is set, hands the route to the presenter's fragment.

public final class DialogDismissListener implements View.OnClickListener {
    public final BottomSheetDialog                   dialog;
    public final boolean               skipAction;
    public final DiscoverFilterCallback presenter;
    /**
     * Tab key handed unchanged to selectTab; it is not read when skipAction is true.
     */
    public final String                route;

    public DialogDismissListener(BottomSheetDialog dialog, boolean skipAction,
                                  DiscoverFilterCallback presenter, String route) {
        this.dialog     = dialog;
        this.skipAction = skipAction;
        this.presenter  = presenter;
        this.route      = route;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // With skipAction true the click does nothing beyond closing the sheet.
        if (!skipAction) presenter.fragment.selectTab(route);
    }
}
