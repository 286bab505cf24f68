package ui.listener;

import android.view.View;

import com.zenlanor.sports.activity.CoinRechargeActivity;

/**
 * Kind 2: focusing the coin recharge amount field selects the custom amount option instead of a
 * preset package.
 */
public final class FocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    public FocusListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            ((CoinRechargeActivity) target).selectCustomAmount();
        }
    }
}
