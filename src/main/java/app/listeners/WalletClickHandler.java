/*
 * Handles the clickable controls on the wallet screen, with the action number given at
 * construction picking the behaviour. Actions 0 to 3 close the screen or open one of three detail
 * activities. Actions 4 and 5 open the transfer dialog for the tips_earn or promotion balance.
 * Action 6 and any other value open the withdraw dialog for those same two balances.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.CoinDetailActivity;
import com.zenlanor.sports.activity.PromotionActivity;
import com.zenlanor.sports.activity.TipsEarnDetailActivity;
import com.zenlanor.sports.activity.WalletActivity;

/**
 * Click delegate for WalletActivity: back, the detail pages, and transfer
 * and withdraw for the "tips_earn" and "promotion" balances.
 */
public final class WalletClickHandler implements View.OnClickListener {

    public final WalletActivity activity;
    public final int action;

    public WalletClickHandler(WalletActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        int selector = action;
        WalletActivity activityX = activity;
        switch (selector) {
            case 0: {
                int page = WalletActivity.DEFAULT_PAGE;
                activityX.finish();
                return;
            }
            case 1: {
                int page = WalletActivity.DEFAULT_PAGE;
                int detailPage = CoinDetailActivity.DEFAULT_PAGE;
                activityX.startActivity(new Intent(activityX, CoinDetailActivity.class));
                return;
            }
            case 2: {
                int page = WalletActivity.DEFAULT_PAGE;
                int detailPage = TipsEarnDetailActivity.DEFAULT_PAGE;
                activityX.startActivity(new Intent(activityX, TipsEarnDetailActivity.class));
                return;
            }
            case 3: {
                int page = WalletActivity.DEFAULT_PAGE;
                int detailPage = PromotionActivity.ZERO;
                activityX.startActivity(new Intent(activityX, PromotionActivity.class));
                return;
            }
            case 4: {
                int page = WalletActivity.DEFAULT_PAGE;
                // Only the promotion transfer below is gated by a balance check; the tips_earn
                // transfer opens the dialog without one.
                activityX.showTransferDialog("tips_earn");
                return;
            }
            case 5: {
                double balance = activityX.promotionWithdrawable;
                // A promotion transfer needs a withdrawable balance above 200. For example, 200.0
                // only shows the minimum hint, while 200.5 opens the dialog.
                if (balance <= 200.0) {
                    Toast.makeText(activityX, R.string.promotion_withdraw_min_hint, Toast.LENGTH_SHORT).show();
                    return;
                }
                activityX.showTransferDialog("promotion");
                return;
            }
            case 6: {
                int page = WalletActivity.DEFAULT_PAGE;
                activityX.showWithdrawDialog("tips_earn");
                return;
            }
            default: {
                int page = WalletActivity.DEFAULT_PAGE;
                activityX.showWithdrawDialog("promotion");
                return;
            }
        }
    }
}
