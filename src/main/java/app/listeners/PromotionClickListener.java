/*
 * Click handler for the promotion screen: mode 0 finishes it, modes 1 and 2 both open the rules
 * screen, mode 3 opens commission details, and any other mode starts creating a referral code.
 * Creation is capped at ten codes; at the cap a toast reports the limit, and otherwise the create
 * screen is started for a result with request code 1001.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zenlanor.sports.activity.CommissionDetailActivity;
import com.zenlanor.sports.activity.CreateReferralCodeActivity;
import com.zenlanor.sports.activity.PromotionActivity;
import com.zenlanor.sports.activity.PromotionRulesActivity;

public final class PromotionClickListener implements View.OnClickListener {

    public final int mode;
    public final PromotionActivity activity;

    public PromotionClickListener(PromotionActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final int ZERO = PromotionActivity.ZERO;

        PromotionActivity activity = this.activity;

        switch(mode) {
            case 0:
                activity.finish();
                break;

            case 1:
                activity.startActivity(new Intent(activity, PromotionRulesActivity.class));
                break;

            case 2:
                activity.startActivity(new Intent(activity, PromotionRulesActivity.class));
                break;

            case 3:
                activity.startActivity(new Intent(activity, CommissionDetailActivity.class));
                break;

            default:
                int codes = activity.codes.size();
                final int MAX_CODES = 10;

                // With 9 entries in activity.codes the create screen opens; with 10 or more only
                // the toast, formatted with the cap, is shown.
                if (codes >= MAX_CODES) {
                    Toast.makeText(activity, activity.getString(2131954276, (Object)MAX_CODES), Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent intent = new Intent(activity, CreateReferralCodeActivity.class);

                    // The suggested index is one past the current count, e.g. 4 when three codes
                    // exist, and the activity's maximum commission rate goes along as an extra.
                    intent.putExtra("default_index", activity.codes.size() + 1);
                    intent.putExtra("max_commission_rate", activity.maxCommissionRate);
                    activity.startActivityForResult(intent, 1001);
                }
                break;
        }
    }
}
