/*
 * Runs a coin purchase screen. onCreate blocks teen mode, wires the views and listeners, and
 * requests the plan list. onHttpTaskSuccessBackground parses the packages, the custom-amount
 * settings and any coupon into fields, and onHttpTaskSuccess then reads those fields to fill up to
 * six option cards, select index 1 and ask for the best coupon. Each selection sets selectedIndex
 * first, because getPrice and computeCoins read it. Then updateDiscount and refreshBonus recompute
 * discountAmount and giftAmount, and updateTotals subtracts both from the price. onDestroy cancels
 * the pending requests by key.
 */
package com.zenlanor.sports.activity;

import app.alerts.ActivityCallbackInterface;
import app.alerts.AlertUtils;
import app.alerts.ClickActionHandler;
import app.feature.LoaderConfig;
import app.http.NetworkTaskManager;
import app.listeners.CoinRechargeClickListener;
import app.listeners.IndexedTextWatcher;
import app.prefs.UserProfileHolder;
import ui.listener.CallbackDispatcher;
import ui.listener.FocusListener;

import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsControllerCompat;



import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.activity.result.ActivityResultLauncher;

import com.bumptech.glide.Glide;
import com.zenlanor.sports.R;
import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.google.android.material.imageview.ShapeableImageView;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.text.DecimalFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoinRechargeActivity extends AppCompatActivity
        implements HttpTaskDelegate, ActivityCallbackInterface {
    public static final int defaultFlag = 0;

    // 当前选中的方案下标, -1 表示自定义金额 (默认选中第二项)
    public int selectedIndex = 1;
    /**
     * Set by selectPayMethod: 0 checks the first icon, and any other value checks the second.
     */
    public int paymentMethod = 0;
    /**
     * Formats an amount with two decimals after the yuan sign, so 3.5 becomes "¥3.50".
     */
    public final DecimalFormat moneyFormat = new DecimalFormat("¥#0.00");
    public ImageView checkIconFirst, checkIconSecond;
    public FrameLayout[] optionLayouts;
    public FrameLayout customOptionLayout;
    public TextView[] optionCoinTexts, optionPriceTexts, optionTagTexts;
    public TextView balanceText, payableText, bonusText;
    public TextView discountText, coinsHintText;
    public LinearLayout referralLayoutView; // 折扣码 section (show_referral)
    public TextView helpLink;
    public LinearLayout referralLayout;
    public LinearLayout layoutPayOption;
    /**
     * Assigned in onCreate before setContentView returns control to the system, because activity
     * result launchers must be registered before the activity is started.
     */
    public ActivityResultLauncher resultLauncher;
    // Online coins options (index 0-5 maps to coin_plans packages)
    public JSONArray packages;

    // Amount input
    public EditText amountInput;
    /**
     * discountAmount comes from the current coupon and giftAmount from the bonus percent.
     * updateTotals subtracts both from the price.
     */
    public double discountAmount = 0, giftAmount = 0;
    /**
     * bonusApplied, bonusCode and bonusPercent are set together by applyBonus, and refreshBonus
     * reads them to recompute the gift when the price changes.
     */
    public boolean bonusApplied = false;
    public String bonusCode = "";
    public int bonusPercent = 0;

    public ShapeableImageView avatarView;
    /**
     * A null or empty coupon means no discount.
     */
    public JSONObject coupon = null;
    public TextView nameText;
    /**
     * These three are filled from the "custom" object of the plan response. If that object is
     * absent, the defaults shown here stay.
     */
    public boolean customEnabled = false;
    public int minAmount = 5;
    public double rate = 1.0;
    /**
     * While this stays false, every preset or custom selection sends another best-coupon request.
     */
    public boolean couponFetched = false;
    /**
     * Controls whether the referral section is shown after the plans load.
     */
    public boolean showReferral = true;

    /**
     * Gives the coins the current selection yields. For a custom amount, the whole-number yuan
     * input is multiplied by rate, so "30" at rate 1.5 gives 45. Empty input, a decimal such as
     * "12.5", or a number too large for int all give 0. For a preset, it returns the package's
     * "coins" value, and 0 when the index or element is missing.
     */
    public final int computeCoins() {
        if (selectedIndex == -1) {
            // custom: parse amount * rate
            String amtStr = AppHelpers.trimmedText(amountInput);
            if (amtStr.isEmpty()) return 0;
            try {
                // Integer.parseInt accepts only whole numbers, so any input with a decimal point
                // throws and falls through to 0.
                double amt = Integer.parseInt(amtStr);
                // The cast truncates, so 7 at rate 1.5 gives 10.5 and shows 10 coins.
                return (int) (amt * rate);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        if (packages != null && selectedIndex >= 0 && selectedIndex < packages.length()) {
            JSONObject p = packages.optJSONObject(selectedIndex);
            if (p != null) return p.optInt("coins", 0);
        }
        return 0;
    }

    /**
     * Applies a referral bonus as a percentage of the current price, rounded to whole yuan: a
     * price of 68 at 10 percent gives 6.8, which rounds to 7. The code and percent are kept so
     * refreshBonus can recompute the gift after a price change. updateTotals runs last so the
     * payable amount includes the gift.
     */
    public static void applyBonus(CoinRechargeActivity activity, String code, int percent) {
        activity.giftAmount = Math.round(activity.getPrice() * percent / 100.0);
        activity.bonusApplied = true;
        activity.bonusCode = code;
        activity.bonusPercent = percent;
        // The gift is shown as an int, which matches the whole-yuan rounding above.
        activity.bonusText.setText(activity.getString(R.string.referral_bonus_applied, percent, (int) activity.giftAmount));
        activity.bonusText.setTextColor(0xFFFF6B4A); // orange
        activity.updateTotals();
    }

    /**
     * Stores the coupon and shows its discount. A null or empty coupon resets the discount to 0
     * with grey text. Otherwise it takes the server-computed "calc_discount" as it is, joins the
     * label, the "  -" suffix and the formatted amount into orange text, and refreshes the totals.
     */
    public final void applyCoupon(JSONObject coupon) {
        this.coupon = coupon;
        if (coupon == null || coupon.length() == 0) {
            discountAmount = 0;
            discountText.setText(R.string.coin_recharge_no_discount);
            discountText.setTextColor(0xFF999999);
            updateTotals();
            return;
        }

        discountAmount = coupon.optDouble("calc_discount", 0);
        String label = buildCouponLabel(coupon);
        discountText.setText(AppHelpers.builderWithSuffix(label, "  -").append(moneyFormat.format(discountAmount)).toString());
        discountText.setTextColor(0xFFFF6B4A);

        updateTotals();
    }

    /**
     * Returns the price of the current selection. For a custom amount, it parses the input as
     * whole yuan with no rate applied, and empty or unparsable input gives 0. For a preset, it
     * returns the package's "price" as a double, and 0 when the index or element is missing.
     */
    public final double getPrice() {
        if (selectedIndex == -1) {
            String amtStr = AppHelpers.trimmedText(amountInput);
            if (amtStr.isEmpty()) return 0;
            try {
                return Integer.parseInt(amtStr);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        if (packages != null && selectedIndex >= 0 && selectedIndex < packages.length()) {
            JSONObject p = packages.optJSONObject(selectedIndex);
            if (p != null) return p.optDouble("price", 0);
        }
        return 0;
    }

    /**
     * Writes the payable amount and the coin hint. The payable amount is the price minus the
     * discount and the gift, clamped at 0. For example, 30 - 5 - 3 shows "22.00", and 10 - 8 - 4
     * shows "0.00".
     */
    public final void updateTotals() {
        int coins = computeCoins();
        double price = getPrice();
        // pay = price - discount - gift_amount (不乘rate!)
        double pay = price - discountAmount - giftAmount;
        if (pay < 0) pay = 0;
        // When the selection yields no coins, the payable amount shows "0.00" and the
        // custom-amount hint appears, whatever pay came to.
        if (coins > 0) {
            payableText.setText(String.format("%.2f", pay));
            coinsHintText.setText(getString(R.string.coin_recharge_hint, coins));
        } else {
            payableText.setText("0.00");
            coinsHintText.setText(R.string.coin_recharge_custom_hint);
        }
    }

    /**
     * Asks for the best coupon for the current price. It only runs for a logged-in user with a
     * price above 0. The reply, keyed "coin_best_coupon", is parsed into coupon and then passed to
     * applyCoupon.
     */
    public final void fetchBestCoupon() {
        if (!UserProfileHolder.getProfileInstance().isLoggedIn()) return;
        double price = getPrice();
        if (price <= 0) return;

        String url = AlertUtils.buildCouponBestUrl("coin", price);
        NetworkTaskManager.getInstance().executeRequestAsync("coin_best_coupon",
                url, "GET", null, null, this, this, false);
    }

    /** Recomputes the current coupon's discount against the selected price. */
    public final void updateDiscount() {
        // With no coupon there is nothing to recompute. This method changes only discountAmount
        // and the text, so callers run updateTotals afterwards.
        if (coupon == null || coupon.length() <= 0) return;
        double price = getPrice();
        int type = coupon.optInt("type", 1);
        double value = coupon.optDouble("discount_value", 0);
        if (type == 2) {
            // For type 2, value is a percentage of the price, and the discount is the remainder
            // rounded to cents. A price of 50 with value 80 gives 50 × 0.2 = 10.00.
            discountAmount = Math.round(price * (1.0 - value / 100.0) * 100.0) / 100.0;
        } else {
            // For any other type, value is a fixed amount capped at the price, so a value of 20 on
            // a price of 15 gives 15.
            discountAmount = Math.min(value, price);
        }
        // Update coupon display
        String label = buildCouponLabel(coupon);
        discountText.setText(AppHelpers.builderWithSuffix(label, "  -").append(moneyFormat.format(discountAmount)).toString());
    }

    /**
     * Builds the coupon's label from its type. Type 2 uses the percentage string. Any other type
     * uses the threshold string when min_spend is above 0, and the plain amount string otherwise.
     * All numbers are cast to int, so 9.9 shows as 9.
     */
    public final String buildCouponLabel(JSONObject coupon) {
        int type = coupon.optInt("type", 1);
        double value = coupon.optDouble("discount_value", 0);
        double minSpend = coupon.optDouble("min_spend", 0);
        String label;
            if (type == 2) {
                label = getString(R.string.coin_recharge_coupon_zhe, (int) value);
            } else {
                if (minSpend > 0) {
                    label = getString(R.string.coin_recharge_coupon_manjian, (int) minSpend, (int) value);
                } else {
                    label = getString(R.string.coin_recharge_coupon_jian, (int) value);
                }
            }
        return label;
    }

    // ---- Lifecycle ----

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 青少年模式下禁止进入
        LoaderConfig.getInstance();
        // Checks the "pref_teenager_mode_enabled" flag in the "UserConfig" preferences. If it is
        // set, the screen finishes before any layout or request is set up.
        if (getApplicationContext().getSharedPreferences("UserConfig", 0)
                .getBoolean("pref_teenager_mode_enabled", false)) {
            Toast.makeText(this, R.string.activity_blocked_by_teen_mode, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Status bar: custom color + dark icons
        Window window = getWindow();
        window.setStatusBarColor(Color.parseColor("#FDF0E4"));
        WindowInsetsControllerCompat windowInset;
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsControllerCompat insetsController =
                    new WindowInsetsControllerCompat(window, window.getDecorView());
            windowInset = insetsController;
        } else if (Build.VERSION.SDK_INT >= 26) {
            windowInset = new WindowInsetsControllerCompat(window, window.getDecorView());
        } else {
            windowInset = new WindowInsetsControllerCompat(window, window.getDecorView());
        }
        windowInset.setAppearanceLightStatusBars(true);

        setContentView(R.layout.activity_coin_recharge);

        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new CallbackDispatcher(7, this));

        // 返回按钮
        findViewById(R.id.btn_back).setOnClickListener(new CoinRechargeClickListener(this, 8));

        // 头像 & 用户名 & 金币余额
        avatarView = findViewById(R.id.iv_avatar);
        nameText = findViewById(R.id.tv_name);
        balanceText = findViewById(R.id.tv_coin_balance);

        // 在线购币 / 即时到账
        View btnOnline = findViewById(R.id.btn_online);
        // The online button is looked up with a null check, so layouts without it still load.
        if (btnOnline != null) btnOnline.setOnClickListener(new CoinRechargeClickListener(this, 0));
        findViewById(R.id.btn_instant).setOnClickListener(new CoinRechargeClickListener(this, 1));

        // 方案选项 (6个预设 + 自定义)
        int[] layoutIds = {R.id.option_fl_1, R.id.option_fl_2, R.id.option_fl_3,
                R.id.option_fl_4, R.id.option_fl_5, R.id.option_fl_6};
        int[] coinIds = {R.id.tv_coin_1, R.id.tv_coin_2, R.id.tv_coin_3,
                R.id.tv_coin_4, R.id.tv_coin_5, R.id.tv_coin_6};
        int[] priceIds = {R.id.tv_price_1, R.id.tv_price_2, R.id.tv_price_3,
                R.id.tv_price_4, R.id.tv_price_5, R.id.tv_price_6};
        int[] tagIds = {R.id.tv_tag_1, R.id.tv_tag_2, R.id.tv_tag_3,
                R.id.tv_tag_4, R.id.tv_tag_5, R.id.tv_tag_6};

        optionLayouts = new FrameLayout[6];
        optionCoinTexts = new TextView[6];
        optionPriceTexts = new TextView[6];
        optionTagTexts = new TextView[6];

        for (int i = 0; i < 6; i++) {
            optionLayouts[i] = findViewById(layoutIds[i]);
            optionCoinTexts[i] = findViewById(coinIds[i]);
            optionPriceTexts[i] = findViewById(priceIds[i]);
            optionTagTexts[i] = findViewById(tagIds[i]);
        }

        customOptionLayout = findViewById(R.id.option_custom_fl);

        // 自定义金额
        amountInput = findViewById(R.id.et_custom_amount);

        // 折扣码 + bonus
        discountText = findViewById(R.id.tv_discount);
        bonusText = findViewById(R.id.tv_bonus);
        referralLayoutView = findViewById(R.id.ll_referral_section);

        // 支付方式 + 邀请码
        layoutPayOption = findViewById(R.id.ll_pay_option);
        referralLayout = findViewById(R.id.ll_referral);

        // check icons
        checkIconFirst = findViewById(R.id.iv_check_first);
        checkIconSecond = findViewById(R.id.iv_check_second);

        // 帮助
        helpLink = findViewById(R.id.tv_help);

        // 应付金额与到账金币提示
        payableText = findViewById(R.id.tv_payable_amount);
        coinsHintText = findViewById(R.id.tv_coins_hint);

        // 从本地读取用户信息
        UserProfileHolder profSingle = UserProfileHolder.getProfileInstance();
        nameText.setText(profSingle.getDisplayName());
        String avatar = profSingle.getAvatarUrl();
        if (!TextUtils.isEmpty(avatar)) {
            ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) Glide.with(this)
                    .load(avatar)
                    .centerCrop()).circleCrop())
                    .into(avatarView);
        }

        // Shows the balance without decimals when it is whole, and otherwise with one decimal in
        // US format: 12.0 shows "12" and 7.25 shows "7.3".
        float coins = profSingle.getUserCoins();
        int rounded = (int) coins;
        String coinStr = coins == (float) rounded ? String.valueOf(rounded) : String.format(Locale.US, "%.1f", coins);
        balanceText.setText(getString(R.string.coin_recharge_balance, coinStr));
        // ---- 设置点击事件 ----

        // 方案选择
        for (int i = 0; i < optionLayouts.length; i++) {
            // Each preset card passes its own index i, so a click can select the matching package.
            optionLayouts[i].setOnClickListener(new ClickActionHandler(i, 6, this));
        }
        customOptionLayout.setOnClickListener(new CoinRechargeClickListener(this, 2));

        // 自定义金额输入
        amountInput.addTextChangedListener(new IndexedTextWatcher(2, this));
        amountInput.setOnFocusChangeListener(new FocusListener(2, this));

        // 折扣码
        findViewById(R.id.ll_discount_toggle).setOnClickListener(new CoinRechargeClickListener(this, 3));

        referralLayoutView.setOnClickListener(new CoinRechargeClickListener(this, 4));

        // 支付方式选择
        layoutPayOption.setOnClickListener(new CoinRechargeClickListener(this, 5));
        referralLayout.setOnClickListener(new CoinRechargeClickListener(this, 6));

        // 帮助
        helpLink.setOnClickListener(new CoinRechargeClickListener(this, 7));

        // ---- 网络请求 ----
        Uri.Builder plansBuilder = new Uri.Builder();
        AlertUtils.applyBaseUrl(plansBuilder);
        AppHelpers.appendThreePathsAndUserId(plansBuilder, "m3", "coin", "plans", "u");
        String plansUrl = AlertUtils.signUrl(plansBuilder);
        NetworkTaskManager.getInstance().executeRequestAsync("coin_plans",
                plansUrl, "GET", null, null, this, this, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels, by key, each request this screen may have pending.
        NetworkTaskManager.getInstance().cancelJob("coin_plans");
        NetworkTaskManager.getInstance().cancelJob("coin_best_coupon");
        NetworkTaskManager.getInstance().cancelJob("coin_create_order");
        NetworkTaskManager.getInstance().cancelJob("coin_order_status");
        NetworkTaskManager.getInstance().cancelJob("coin_verify_referral");
    }

    // ---- HttpTaskDelegate ----

    @Override
    public final void onBeginTask(String apiKey) {
    }

    @Override
    public final boolean onHttpTaskError(Exception e, String apiKey, String reason) {
        // Only a failure to load the plans shows a toast. Every key returns true.
        if ("coin_plans".equals(apiKey)) {
            Toast.makeText(this, R.string.coin_recharge_failed, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    @Override
    public final void onHttpTaskSuccess(String json, String apiKey) {
        if ("coin_plans".equals(apiKey)) {
            // Without parsed packages the screen shows an error and stops, so no option is
            // selected and no coupon is requested.
            if (packages == null || packages.length() == 0) {
                Toast.makeText(this, R.string.coin_recharge_plans_failed, Toast.LENGTH_SHORT).show();
                return;
            }

            // 显示预设选项
            for (int i = 0; i < 6; i++) {
                if (i < packages.length()) {
                    optionLayouts[i].setVisibility(View.VISIBLE);
                    JSONObject item = packages.optJSONObject(i);
                    optionCoinTexts[i].setText(getString(R.string.coin_recharge_coins, item.optInt("coins")));
                    optionPriceTexts[i].setText("¥" + item.optInt("price"));

                    String tag = item.optString("tag", "");
                    if (!tag.isEmpty()) {
                        optionTagTexts[i].setText(tag);
                        optionTagTexts[i].setVisibility(View.VISIBLE);
                    } else {
                        optionTagTexts[i].setVisibility(View.GONE);
                    }
                } else {
                    optionLayouts[i].setVisibility(View.GONE);
                }
            }

            // 显示/隐藏自定义条目
            customOptionLayout.setVisibility(customEnabled ? View.VISIBLE : View.GONE);
            referralLayoutView.setVisibility(showReferral ? View.VISIBLE : View.GONE);

            // 默认选中第二项 (index 1)
            selectPackage(1);

            // Fetch best available coupon
            fetchBestCoupon();
        } else if ("coin_best_coupon".equals(apiKey)) {
            // Uses the coupon field that onHttpTaskSuccessBackground stored for this reply. If
            // that parse bailed out, the earlier value is applied again.
            applyCoupon(coupon);
        }
    }

    @Override
    public final void onHttpTaskSuccessBackground(String json, String apiKey) {
        try {
            JSONObject res = new JSONObject(json);
            // Any reply without success equal to 1 or without a data object leaves every field
            // unchanged.
            if (res.optInt("success", 0) != 1) return;
            JSONObject data = res.optJSONObject("data");
            if (data == null) return;
            if ("coin_plans".equals(apiKey)) {
                packages = data.optJSONArray("packages");
                showReferral = data.optBoolean("show_referral", true);
                JSONObject custom = data.optJSONObject("custom");
                if (custom != null) {
                    customEnabled = custom.optBoolean("enabled", false);
                    minAmount = custom.optInt("min_amount", 5);
                    rate = custom.optDouble("rate", 1.0);
                }
            } else if ("coin_best_coupon".equals(apiKey)) {
                coupon = data.optJSONObject("coupon");
            }
        } catch (Exception e) {
            // A parse exception is logged with the key, and the fields keep whatever was assigned
            // before the failure.
            AppHelpers.logError("Failed to parse ", apiKey, "CoinRechargeActivity", e);
        }
    }

    // ---- Actions ----

    public final void selectPackage(int index) {
        // Highlights the preset card at index and un-highlights the rest and the custom card, then
        // runs the recalculation chain. The steps run in this order because totals depend on the
        // discount and gift computed just before.
        selectedIndex = index;

        for (int i = 0; i < optionLayouts.length; i++) {
            boolean selected = (i == index);
            FrameLayout layout = optionLayouts[i];
            // The highlight lives on each card's first child, so every card layout must have one.
            View child = layout.getChildAt(0);
            child.setBackgroundResource(
                    selected ? R.drawable.bg_popup_window_member : R.drawable.bg_tag_option_normal);
            int coinColor = selected ? 0xFF8B6914 : 0xFF666666;
            int priceColor = selected ? 0xFF5C3B14 : 0xFF1A1A1A;
            optionCoinTexts[i].setTextColor(coinColor);
            optionPriceTexts[i].setTextColor(priceColor);
        }
        // Reset custom option
        FrameLayout customLayout = customOptionLayout;
        View customChild = customLayout.getChildAt(0);
        customChild.setBackgroundResource(R.drawable.bg_tag_option_normal);
        // Remove focus from custom input
        amountInput.clearFocus();

        // Recalculate discount and bonus for the new price
        updateDiscount();
        refreshBonus();
        if (!couponFetched) fetchBestCoupon();
        updateTotals();
    }

    public final void selectCustomAmount() {
        // Switches to the custom amount: every preset is reset, the custom card is highlighted,
        // and the input takes focus. The same recalculation chain follows as in selectPackage.
        selectedIndex = -1;

        // Clear presets
        for (int i = 0; i < optionLayouts.length; i++) {
            FrameLayout layout = optionLayouts[i];
            View child = layout.getChildAt(0);
            child.setBackgroundResource(R.drawable.bg_tag_option_normal);
            optionCoinTexts[i].setTextColor(0xFF666666);
            optionPriceTexts[i].setTextColor(0xFF1A1A1A);
        }
        // Activate custom
        FrameLayout customLayout = customOptionLayout;
        View customChild = customLayout.getChildAt(0);
        customChild.setBackgroundResource(R.drawable.bg_popup_window_member);

        // Focus on input
        amountInput.requestFocus();
        updateDiscount();
        refreshBonus();
        if (!couponFetched) fetchBestCoupon();
        updateTotals();
    }

    /**
     * Records the payment method and swaps the two check icons so exactly one looks checked.
     */
    public final void selectPayMethod(int method) {
        paymentMethod = method;
        if (method == 0) {
            // First option selected: checked=first, unchecked=second
            checkIconFirst.setImageResource(R.drawable.ic_checkbox_checked);
            checkIconSecond.setImageResource(R.drawable.ic_checkbox_unchecked);
        } else {
            // Second option selected: checked=second, unchecked=first
            checkIconSecond.setImageResource(R.drawable.ic_checkbox_checked);
            checkIconFirst.setImageResource(R.drawable.ic_checkbox_unchecked);
        }
    }

    public final void refreshBonus() {
        // Does nothing unless a bonus with a positive percent was applied. Otherwise the gift is
        // recomputed with the same rounding as applyBonus. The text color and totals are left to
        // the caller.
        if (!bonusApplied || bonusPercent <= 0) return;
        giftAmount = Math.round(getPrice() * bonusPercent / 100.0);
        bonusText.setText(getString(R.string.referral_bonus_applied, bonusPercent, (int) giftAmount));
    }
}
