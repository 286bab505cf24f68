/*
 * Handles clicks on the membership detail screen. Action 0 finishes the activity, and any other
 * action opens the VIP payment screen with "membership_detail" as its source.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import com.zenlanor.sports.activity.MembershipDetailActivity;
import com.zenlanor.sports.activity.VipPaymentActivity;

/**
 * 会员详情页点击事件处理
 */
public final class MembershipDetailClickListener implements View.OnClickListener {

    /**
     * Branch selector for onClick, set once in the constructor.
     */
    public final int action;
    public final MembershipDetailActivity activity;

    public MembershipDetailClickListener(MembershipDetailActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The local variable is widened to Activity, since both branches need only finish() and an
        // Activity to pass to the payment launcher.
        Activity activity = this.activity;
        int action = this.action;

        switch (action) {
            case 0:
                // 关闭页面
                int defaultValue = MembershipDetailActivity.DEFAULT_VALUE;
                activity.finish();
                break;
            default:
                // 传入来源标识后跳转支付页
                defaultValue = MembershipDetailActivity.DEFAULT_VALUE;
                activity.getClass();
                // "membership_detail" is the source tag passed to the payment screen's static
                // launcher.
                VipPaymentActivity.launch(activity, "membership_detail");
                break;
        }
    }
}
