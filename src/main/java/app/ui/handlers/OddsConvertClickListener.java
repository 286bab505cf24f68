/*
 * Dispatches taps on the odds convert screen by kind. Kinds 0 and 1 switch the fragment to its
 * "open" or "close" tab. Kind 2 shows a Material alert dialog with a title, a message and one
 * button. Any other kind launches the VIP payment screen with "odds_convert" as its source.
 */
package app.ui.handlers;

import android.content.Context;
import android.view.View;

import com.zenlanor.sports.activity.VipPaymentActivity;
import com.zenlanor.sports.fragment.OddsConvertFragment;

/**
 * Click handlers of {@link OddsConvertFragment}: tab switches, the info dialog
 * and the VIP upgrade.
 */
public final class OddsConvertClickListener implements View.OnClickListener {

    public final int kind;
    public final OddsConvertFragment fragment;

    public OddsConvertClickListener(OddsConvertFragment f, int kind) {
        this.kind = kind;
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                fragment.switchTab("open");
                return;
            case 1:
                fragment.switchTab("close");
                return;
            case 2:
                com.google.android.material.dialog.MaterialAlertDialogBuilder f = new com.google.android.material.dialog.MaterialAlertDialogBuilder(fragment.requireContext());
                f.setTitle(2131953850);
                f.setMessage(2131953836);
                // With a null listener the button only closes the dialog.
                f.setPositiveButton(2131953037, null);
                f.show();
                return;
            default:
                Context c = fragment.requireContext();
                // The source string tells the payment screen where the upgrade request came from.
                VipPaymentActivity.launch(c, "odds_convert");
                return;
        }
    }
}
