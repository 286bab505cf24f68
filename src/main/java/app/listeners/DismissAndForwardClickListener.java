/*
 * Click handler that closes a bottom sheet dialog and then hands the same click to an optional
 * second listener, so one sheet button can both dismiss the sheet and run its action.
 */
package app.listeners;

import android.view.View;


public final class DismissAndForwardClickListener implements View.OnClickListener {
    public final int mode;
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;
    public final View.OnClickListener listener;

    public DismissAndForwardClickListener(com.google.android.material.bottomsheet.BottomSheetDialog dialog, View.OnClickListener listener, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        View.OnClickListener listener = this.listener;
        com.google.android.material.bottomsheet.BottomSheetDialog dialog = this.dialog;
        // Both branches behave alike. Dismissal always comes first, so the forwarded listener runs
        // with the sheet already closing. A null listener means the click only dismisses.
        switch (mode) {
            case 0: {
                /* dismiss and forward */
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
                break;
            }
            default: {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
                break;
            }
        }
    }
}
