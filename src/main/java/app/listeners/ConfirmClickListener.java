/*
 * Withdraws an applied referral code from one of two payment screens, chosen by kind. It zeroes
 * that code's effect on the price, shows the removed notice in grey, recomputes the screen's
 * totals and then closes the dialog.
 */
package app.listeners;

import android.content.DialogInterface;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.CoinRechargeActivity;
import com.zenlanor.sports.activity.VipPaymentActivity;

/**
 * Positive button of the "referral code applied" dialog: removes the code. Kind 0 clears the coin
 * recharge bonus, kind 6 the VIP referral discount; the totals are recomputed.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final Object activity;
    public final int kind;

    public ConfirmClickListener(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any kind other than 0 takes the VIP branch, so the target must then be a
        // VipPaymentActivity or the cast fails.
        if (kind == 0) {
            CoinRechargeActivity act = (CoinRechargeActivity) activity;
            act.bonusApplied = false;
            act.bonusCode = "";
            act.bonusPercent = 0;
            act.giftAmount = 0;
            act.bonusText.setText(R.string.referral_code_removed);
            act.bonusText.setTextColor(0xFF999999);
            // Totals are recomputed only after the bonus fields are zeroed, so the new total
            // leaves out the gift.
            act.updateTotals();
        } else {
            VipPaymentActivity act = (VipPaymentActivity) activity;
            act.referralApplied = false;
            act.referralCode = "";
            act.referralPercent = 0;
            act.creditDeduction = 0;
            act.referralText.setText(R.string.referral_code_removed);
            act.referralText.setTextColor(0xFF999999);
            act.updatePriceSummary();
        }
        // The dialog closes in both branches, after the screen is updated.
        dialog.dismiss();
    }
}
