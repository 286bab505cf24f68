/*
 * Handles taps in BigGoalDetailActivity in one of two ways, chosen by mode. In mode 0, value is a
 * date: the matching date child is marked selected and that date's matches are loaded. In any
 * other mode, VipPaymentActivity opens with tab extra 1, and value is passed as the paywall source
 * when it is non-empty.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.zenlanor.sports.activity.BigGoalDetailActivity;
import com.zenlanor.sports.activity.VipPaymentActivity;

import app.analytics.ViewTracker;

import java.util.WeakHashMap;

public final class PaywallClickListener implements View.OnClickListener {

    public final BigGoalDetailActivity activity;

    public final String value;
    
    // 0: select a date, anything else: open the VIP paywall
    public final int mode;

    public PaywallClickListener(BigGoalDetailActivity activity, String value, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        String str = this.value;
        BigGoalDetailActivity bigGoalDetailActivity = this.activity;
        switch (this.mode) {
            case 0: {

                bigGoalDetailActivity.selectedDate = str;
                // Every child whose tag equals the date is selected and all others are cleared,
                // which drops the previous selection. equals is called on str, so a null tag
                // counts as unselected.
                for (int i = 0; i < bigGoalDetailActivity.dateLayout.getChildCount(); i++) {
                    View childAt = bigGoalDetailActivity.dateLayout.getChildAt(i);
                    childAt.setSelected(str.equals(childAt.getTag()));
                }
                bigGoalDetailActivity.loadMatches(str);
                return;
            }
            default: {
                int i = BigGoalDetailActivity.INITIAL_COUNT;
                Intent intent = new Intent(bigGoalDetailActivity, VipPaymentActivity.class);
                intent.putExtra("initial_tab", 1);
                // An empty value opens the paywall without any analytics_paywall_source extra.
                if (!str.isEmpty()) {
                    intent.putExtra("analytics_paywall_source", str);
                }
                bigGoalDetailActivity.startActivity(intent);
                return;
            }
        }
    }
}
