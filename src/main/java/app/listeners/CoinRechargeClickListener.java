/*
 * Dispatches clicks on the coin recharge screen by an action code fixed at construction; every
 * branch works through the shared recharge activity. Different codes open the help web page, the
 * coin detail page, custom-amount entry, the coupon picker, the referral-code dialogs and the two
 * payment method choices. Code 7 checks the login state and the selected amount, then posts an
 * order request built from the price, discount, gift amount, plan, payment method, coupon and
 * referral state held on the activity. Any other code finishes the activity.
 */
package app.listeners;

import android.content.Intent;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.alerts.ClickHandler;
import app.alerts.SportsHelper;
import app.analytics.EventTracker;
import androidx.appcompat.app.AlertDialog;

import app.http.NetworkTaskManager;
import app.prefs.UserProfileHolder;
import app.ui.HttpResultHandler;

import com.zenlanor.sports.activity.CoinDetailActivity;
import com.zenlanor.sports.activity.CoinRechargeActivity;
import com.zenlanor.sports.activity.CouponSelectActivity;
import com.zenlanor.sports.activity.WebViewActivity;

import org.json.JSONObject;

/**
 * 金币充值页面点击事件处理，覆盖返回、套餐选择、支付、优惠券等操作
 */
public final class CoinRechargeClickListener implements View.OnClickListener {

    /**
     * Branch selector for onClick, set once in the constructor.
     */
    public final int action;
    public final CoinRechargeActivity activity;

    public CoinRechargeClickListener(CoinRechargeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CoinRechargeActivity activity = this.activity;
        int action = this.action;

        switch (action) {
            case 0:
                // 打开网页
                int defaultFlag = CoinRechargeActivity.defaultFlag;
                String domain = SportsHelper.getSettings().getProperty("url", "www.sports.example");
                String url = "https://" + domain + activity.getString(2131954875);
                WebViewActivity.start(activity, activity.getString(2131955256), url);
                break;
            case 1:
                // 打开金币详情页面
                defaultFlag = CoinRechargeActivity.defaultFlag;
                int coinDetailFlag = CoinDetailActivity.DEFAULT_PAGE;
                activity.startActivity(new Intent(activity, CoinDetailActivity.class));
                break;
            case 2:
                defaultFlag = CoinRechargeActivity.defaultFlag;
                activity.selectCustomAmount();
                break;
            case 3:
                // 打开优惠券选择页面
                defaultFlag = CoinRechargeActivity.defaultFlag;
                double price = activity.getPrice();
                // A zero or negative price leaves the coupon picker closed, so coupons are only
                // chosen against a positive amount.
                if (price <= 0) {
                    break;
                }

                // When no coupon is chosen, an empty uid is passed, so the picker receives the
                // selected_uid extra in both cases.
                String selectedUid = "";
                if (activity.coupon != null) {
                    selectedUid = activity.coupon.optString("uid", "");
                }

                int couponFlag = CouponSelectActivity.DEFAULT_INT;
                Intent intent = new Intent(activity, CouponSelectActivity.class);
                intent.putExtra("amount", price);
                intent.putExtra("type", "coin");
                intent.putExtra("selected_uid", selectedUid);
                // The picker is started through the activity's result launcher, so the chosen
                // coupon returns to the activity's registered callback and not to this listener.
                activity.resultLauncher.launch(intent);
                break;
            case 4:
                // 推荐码：已应用则展示信息，否则弹出输入框
                if (activity.bonusApplied) {
                    // 展示已应用的推荐码信息
                    HttpResultHandler infoBuilder = new HttpResultHandler(activity);
                    String infoMsg = activity.getString(2131955234, activity.bonusCode, activity.bonusPercent);
                    ((AlertDialog.Builder) infoBuilder.payload).setMessage(infoMsg);
                    // The positive button is handled by a ConfirmClickListener with code 0; the
                    // negative button is given no listener.
                    infoBuilder.setPositiveButton(2131955239, new ConfirmClickListener(activity, 0));
                    infoBuilder.setNegativeButton(2131955245, null);
                    infoBuilder.showDialog();
                } else {
                    // 展示输入推荐码的对话框
                    View dialogView = activity.getLayoutInflater().inflate(2131558583, null);
                    EditText inputView = dialogView.findViewById(2131362701);
                    TextView errorView = dialogView.findViewById(2131365766);
                    TextView cancelBtn = dialogView.findViewById(2131362060);
                    TextView confirmBtn = dialogView.findViewById(2131362078);

                    // The filters upper-case the input and cap it at 20 characters before the
                    // confirm handler reads it.
                    inputView.setFilters(new InputFilter[]{
                        new InputFilter.AllCaps(), new InputFilter.LengthFilter(20)
                    });

                    HttpResultHandler retry = new HttpResultHandler(activity);
                    ((AlertDialog.Builder) retry.payload).setView(dialogView);
                    AlertDialog dialog = retry.buildDialog();
                    // getWindow() can return null, hence the check; the transparent background
                    // lets the inflated layout's own background show instead of the default dialog
                    // frame.
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    }
                    cancelBtn.setOnClickListener(new DismissClickListener(dialog, 0));
                    // Confirm hands the input field, error text, button and dialog to a
                    // ClickHandler with code 3, which takes over from there.
                    confirmBtn.setOnClickListener(new ClickHandler(
                        activity, inputView, errorView,
                        confirmBtn, dialog, 3));
                    dialog.show();
                }
                break;
            case 5:
                defaultFlag = CoinRechargeActivity.defaultFlag;
                // Payment method index 0 here and 1 below; the order branch sends 0 as "alipay"
                // and any other value as "weixin".
                activity.selectPayMethod(0);
                break;
            case 6:
                defaultFlag = CoinRechargeActivity.defaultFlag;
                activity.selectPayMethod(1);
                break;
            case 7:
                // 校验条件后创建订单
                defaultFlag = CoinRechargeActivity.defaultFlag;
                CoinRechargeActivity cr = this.activity;
                // A user who is not logged in is stopped before any price is computed, and the
                // prompt is tracked with the source "coins".
                if (!UserProfileHolder.getProfileInstance().isLoggedIn()) {
                    EventTracker.trackLoginPrompt("coins");
                    Toast.makeText(cr, 2131955172, Toast.LENGTH_SHORT).show();
                    break;
                }

                int totalCoins = cr.computeCoins();
                double displayPrice = cr.getPrice();
                // Discount and gift both come off the displayed price and the result is clamped at
                // zero. For example, 30 − 5 − 30 = −5, so 0.0 is sent as client_amount.
                double actualPrice = displayPrice - cr.discountAmount - cr.giftAmount;
                if (actualPrice < 0.0) {
                    actualPrice = 0.0;
                }

                // A selectedIndex of -1 is the custom-amount case, and only that case is checked
                // against minAmount; preset plans skip this check.
                if (cr.selectedIndex == -1 && totalCoins < cr.minAmount) {
                    Toast.makeText(cr, cr.getString(2131954384, cr.minAmount), Toast.LENGTH_SHORT).show();
                    break;
                }
                // Any selection worth zero or fewer coins is rejected, whether it is a preset plan
                // or a custom amount.
                if (totalCoins <= 0) {
                    Toast.makeText(cr, 2131954388, Toast.LENGTH_SHORT).show();
                    break;
                }

                // The button is disabled and relabelled before the request so a second tap cannot
                // start a second order; the catch block undoes this if building the request
                // throws.
                cr.helpLink.setEnabled(false);
                cr.helpLink.setText(2131955208);
                String paymentMethod = cr.paymentMethod == 0 ? "alipay" : "weixin";

                String couponUid = "";
                if (cr.coupon != null) {
                    couponUid = cr.coupon.optString("uid", "");
                }

                try {
                    JSONObject orderParams = new JSONObject();
                    orderParams.put("order_type", "coin");
                    orderParams.put("plan", cr.selectedIndex);
                    orderParams.put("payment_method", paymentMethod);
                    orderParams.put("client_amount", actualPrice);

                    // 自定义金额场景需要附带具体金额
                    if (cr.selectedIndex == -1) {
                        // custom_amount is the displayed price truncated to an int (12.9 sends
                        // 12), while client_amount keeps the discounted double.
                        orderParams.put("custom_amount", (int) displayPrice);
                    }
                    // The optional coupon and referral keys are left out instead of being sent
                    // empty.
                    if (!couponUid.isEmpty()) {
                        orderParams.put("coupon_uid", couponUid);
                    }
                    if (cr.bonusApplied && !cr.bonusCode.isEmpty()) {
                        orderParams.put("referral_code", cr.bonusCode);
                    }

                    String orderUrl = SportsHelper.buildOrderCreateUrl();
                    // The request runs asynchronously and its result goes to a CreateOrderCallback
                    // with code 0; this branch leaves the button disabled when it returns.
                    NetworkTaskManager.getInstance().executeRequestAsync(
                        "coin_create_order", orderUrl, "POST", null,
                        orderParams.toString(), new CreateOrderCallback(cr, 0),
                        cr, false);
                    break;
                } catch (Exception e) {
                    cr.helpLink.setEnabled(true);
                    cr.helpLink.setText(2131954381);
                    Log.e("CoinRechargeActivity", "Failed to build order request", e);
                    break;
                }
            default:
                // 关闭页面
                defaultFlag = CoinRechargeActivity.defaultFlag;
                // Code 0 and codes 1 to 7 have their own cases; every other code closes the
                // screen.
                activity.finish();
                break;
        }
    }
}
