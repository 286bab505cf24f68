package sheets;

import android.view.View;

import com.zenlanor.sports.dialog.UnlockPlanBottomSheet;

/**
 * Clicks in the unlock sheet: 0 coins, 1 Alipay and 2 the third method select that payment method;
 * 3 (the pay button) pays with the selected one.
 */
public final class PaymentOptionListener implements View.OnClickListener {
    public final UnlockPlanBottomSheet sheet;
    public final int kind;

    public PaymentOptionListener(UnlockPlanBottomSheet sheet, int kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 3) {
            sheet.submitPayment();
        } else {
            sheet.selectPaymentMethod(kind);
        }
    }
}
