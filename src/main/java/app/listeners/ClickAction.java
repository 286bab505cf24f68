package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zenlanor.sports.activity.VipPaymentActivity;

/**
 * Kind 1: the confirm button of the "pay with coins" dialog on the VIP page closes the dialog and
 * creates the order.
 */
public final class ClickAction implements View.OnClickListener {
    public final VipPaymentActivity activity;
    public final int kind;
    public final AlertDialog dialog;

    public ClickAction(VipPaymentActivity activity, int kind, AlertDialog dialog) {
        this.activity = activity;
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.createOrder();
    }
}
