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
                // Kinds 0 and 1 differ only in the tab name passed.
                fragment.switchTab("open");
                return;
            case 1:
                fragment.switchTab("close");
                return;
            case 2:
                // Kind 2 builds the dialog from resources each time it is clicked.
                h2.b_2 f = new h2.b_2(fragment.b0());
                f.z(2131953850);
                f.u(2131953836);
                f.x(2131953037, null);
                f.t();
                return;
            default:
                // Any kind from 3 up opens the VIP payment screen, tagged with the source
                // "odds_convert".
                Context c = fragment.b0();
                VipPaymentActivity.launch(c, "odds_convert");
                return;
        }
    }
}
