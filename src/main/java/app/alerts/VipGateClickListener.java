/*
 * Click listener that opens the VIP payment screen from the given activity, passing the
 * "discover_gate" source.
 */
package app.alerts;

import android.app.Activity;
import android.view.View;

import com.zenlanor.sports.activity.VipPaymentActivity;

public final class VipGateClickListener implements View.OnClickListener {
    public final int position;
    public final Activity activity;

    public VipGateClickListener(Activity activity, int i) {
        this.position = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // All three branches launch the same screen with the same source, so the position value
        // does not change the result.
        switch (this.position) {
            case 0:
                VipPaymentActivity.launch(activity, "discover_gate");
                return;
            case 1:
                VipPaymentActivity.launch(activity, "discover_gate");
                return;
            default:
                VipPaymentActivity.launch(activity, "discover_gate");
                return;
        }
    }
}
