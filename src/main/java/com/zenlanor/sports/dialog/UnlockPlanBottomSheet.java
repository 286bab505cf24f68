/*
 * Shows a bottom sheet for unlocking a plan: it displays the coin price and the user's coin
 * balance, lets the user choose one of three payment methods, and submits the purchase. onCreate
 * reads the price and tip id from the arguments, onStart opens the sheet fully expanded, and
 * onViewCreated binds the views and their PaymentOptionListener click handlers.
 * selectPaymentMethod keeps paymentMethod, the radio images and the price text in step.
 * submitPayment sends the request through the activity held by planDetailHolder and then closes
 * the sheet.
 */
package com.zenlanor.sports.dialog;

import app.alerts.AlertUtils;

import ui.listener.CallbackDispatcher;

import app.http.NetworkTaskManager;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.prefs.UserProfileHolder;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.PlanDetailActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.DecimalFormat;
import java.util.Locale;

import app.listeners.PlanDetailTaskDelegate;

import sheets.PaymentOptionListener;

import org.json.JSONObject;

/**
 * PAYMENT_COIN, PAYMENT_ALIPAY and PAYMENT_THIRD are both the values of paymentMethod and the
 * indexes passed to PaymentOptionListener; the pay button uses index 3, which matches none of
 * them.
 */
public class UnlockPlanBottomSheet extends BottomSheetDialogFragment {
    private static final String ARG_PRICE = "price";
    private static final String ARG_TIP_UID = "tip_uid";

    // 支付方式常量
    private static final int PAYMENT_COIN = 0;
    private static final int PAYMENT_ALIPAY = 1;
    private static final int PAYMENT_THIRD = 2;
    /**
     * The price is formatted as a currency amount with two decimals, so a price of 5 shows as
     * "¥5.00".
     */
    public final DecimalFormat priceFormat = new DecimalFormat("¥#0.00");
    public int price;
    public String tipUid;
    public int paymentMethod = PAYMENT_COIN; // 默认选择 Coins
    public TextView tipAmountText, balanceText, selectedPriceText;
    public TextView payButton;
    /**
     * planDetailHolder is assigned from outside, and its target must be a PlanDetailActivity,
     * because submitPayment casts it to that type.
     */
    public CallbackDispatcher planDetailHolder;

    // 支付方式视图
    public LinearLayout coinOption, alipayOption, thirdOption;
    public ImageView coinRadio, alipayRadio, thirdRadio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing arguments leave the price at 0 and the tip id empty.
            price = getArguments().getInt(ARG_PRICE, 0);
            tipUid = getArguments().getString(ARG_TIP_UID, "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_unlock_plan, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The sheet opens fully expanded, and skipCollapsed makes a downward drag hide it straight
        // away instead of stopping at a collapsed height.
        if (getDialog() != null && getDialog().getWindow() != null) {
            View bottomSheet = getDialog().findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // 初始化视图
        tipAmountText = view.findViewById(R.id.tip_amount_text);
        balanceText = view.findViewById(R.id.balance_text);
        selectedPriceText = view.findViewById(R.id.selected_price_text);
        payButton = view.findViewById(R.id.pay_button);

        // 支付方式选项
        coinOption = view.findViewById(R.id.coin_option);
        alipayOption = view.findViewById(R.id.alipay_option);
        thirdOption = view.findViewById(R.id.third_option);

        coinRadio = view.findViewById(R.id.coin_radio);
        alipayRadio = view.findViewById(R.id.alipay_radio);
        thirdRadio = view.findViewById(R.id.third_radio);

        // 设置数据
        tipAmountText.setText(getString(R.string.unlock_plan_with_coins, String.valueOf(price)));

        // 获取用户余额
        float userCoins = UserProfileHolder.getProfileInstance().getUserCoins();
        // A whole balance shows without decimals, and any other balance shows one decimal with a
        // dot separator: 7.0 becomes "7" and 7.5 becomes "7.5".
        String coinsText = (userCoins == (int) userCoins) ?
              String.valueOf((int) userCoins) :
              String.format(Locale.US, "%.1f", userCoins);
        balanceText.setText(getString(R.string.unlock_balance, coinsText));

        // 设置支付方式选项点击事件
        coinOption.setOnClickListener(new PaymentOptionListener(this, PAYMENT_COIN));
        alipayOption.setOnClickListener(new PaymentOptionListener(this, PAYMENT_ALIPAY));
        thirdOption.setOnClickListener(new PaymentOptionListener(this, PAYMENT_THIRD));

        // 支付按钮
        payButton.setOnClickListener(new PaymentOptionListener(this, 3));

        // 默认选择第一个选项
        selectPaymentMethod(PAYMENT_COIN);
    }

    /**
     * If planDetailHolder is null, nothing is sent, but the sheet still closes.
     */
    public void submitPayment() {
        if (planDetailHolder != null) {
            int method = paymentMethod;
            String uid = tipUid;
            PlanDetailActivity activity = (PlanDetailActivity) planDetailHolder.target;
            // The coin and Alipay branches POST to the same buy-tip URL with JSON bodies that
            // differ only in payment_method. They pass delegate index 0 or 1, which lets the
            // activity's callback tell the two purchases apart.
            if (method == PAYMENT_COIN) {
                try {
                    JSONObject body = new JSONObject();
                    body.put("payment_method", "coin");
                    String url = AlertUtils.getBuyTipUrl(uid);
                    NetworkTaskManager.getInstance().fetch("buy_tip", url, "POST", null, body.toString(),
                            new PlanDetailTaskDelegate(activity, 0), activity, false);
                } catch (Exception e) {
                    // A failure while building the body or starting the request is only logged,
                    // and the sheet is dismissed anyway.
                    Log.e("PlanDetailActivity", "Failed to buy tip with coin", e);
                }
            } else if (method == PAYMENT_ALIPAY) {
                try {
                    JSONObject body = new JSONObject();
                    body.put("payment_method", "alipay");
                    String url = AlertUtils.getBuyTipUrl(uid);
                    NetworkTaskManager.getInstance().fetch("buy_tip", url, "POST", null, body.toString(),
                            new PlanDetailTaskDelegate(activity, 1), activity, false);
                } catch (Exception e) {
                    Log.e("PlanDetailActivity", "Failed to create order for tip", e);
                }
            } else {
                Toast.makeText(activity, 2131954159, Toast.LENGTH_SHORT).show();
            }
        }

        // The sheet closes after every submission attempt, whatever the outcome.
        dismiss();
    }

    /**
     * The chosen method is stored before the views are updated, so submitPayment later reads the
     * last choice made here.
     */
    public void selectPaymentMethod(int method) {
        paymentMethod = method;

        // 更新单选按钮状态
        coinRadio.setImageResource(method == PAYMENT_COIN ? R.drawable.radio_selected : R.drawable.radio_unselected);
        alipayRadio.setImageResource(method == PAYMENT_ALIPAY ? R.drawable.radio_selected : R.drawable.radio_unselected);
        thirdRadio.setImageResource(method == PAYMENT_THIRD ? R.drawable.radio_selected : R.drawable.radio_unselected);

        // 更新所选价格文本
        if (method == PAYMENT_COIN) {
            selectedPriceText.setText(getString(R.string.unlock_plan_with_coins, String.valueOf(price)));
        } else {
            selectedPriceText.setText(priceFormat.format(price));
        }
    }

}
