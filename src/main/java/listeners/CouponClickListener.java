package listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenlanor.sports.activity.CouponSelectActivity;

/**
 * Buttons of the coupon picker: 0 goes back and keeps the caller's coupon; 1 confirms without a
 * coupon (an empty "selected_coupon" tells the caller to clear its coupon). Picking a row returns
 * that coupon on its own (ActionClickListener2 6).
 */
public final class CouponClickListener implements View.OnClickListener {
    public final CouponSelectActivity activity;
    public final int action;

    public CouponClickListener(CouponSelectActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 1) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("selected_coupon", ""));
        }
        activity.finish();
    }
}
