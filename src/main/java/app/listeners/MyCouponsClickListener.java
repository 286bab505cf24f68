/*
 * Handles clicks on the coupon list screen. Action 0 finishes the activity, and the other actions
 * set the coupon filter status on it. Codes 1 and 2 pass their own value as the status, and every
 * other code selects status 3.
 */
package app.listeners;

import android.view.View;

import com.zenlanor.sports.activity.MyCouponsActivity;

/**
 * 优惠券页面点击事件处理，包含关闭页面与状态筛选
 */
public final class MyCouponsClickListener implements View.OnClickListener {

    /**
     * Branch selector for onClick, set once in the constructor.
     */
    public final int action;
    public final MyCouponsActivity activity;

    public MyCouponsClickListener(MyCouponsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MyCouponsActivity activity = this.activity;
        int action = this.action;

        switch (action) {
            case 0:
                // 关闭页面
                int defaultValue = MyCouponsActivity.defaultValue;
                activity.finish();
                break;
            case 1:
                // 切换筛选状态
                defaultValue = MyCouponsActivity.defaultValue;
                // For codes 1 and 2 the status passed equals the action code.
                activity.setFilterStatus(1);
                break;
            case 2:
                defaultValue = MyCouponsActivity.defaultValue;
                activity.setFilterStatus(2);
                break;
            default:
                defaultValue = MyCouponsActivity.defaultValue;
                // The default covers code 3 and any unexpected code, so each of these selects
                // status 3.
                activity.setFilterStatus(3);
                break;
        }
    }
}
