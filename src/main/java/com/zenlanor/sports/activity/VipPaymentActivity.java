/*
 * Shows a membership paywall: it loads plan tiers, a benefits table and a currency symbol from a
 * signed plans request, then fills four fixed plan cards for the chosen tier. It keeps a price
 * summary in step with the selected plan, the best coupon, a referral percentage and a premium
 * upgrade credit. Network replies are parsed in onHttpTaskSuccessBackground into shared fields
 * (memberTypes, benefits, coupon, showReferral, currencySymbol), and onHttpTaskSuccess then
 * renders them by request identifier. selectMemberType, selectPlan, applyCoupon and the static
 * referral and upgrade helpers each change state and end in updatePriceSummary, the only method
 * that writes the payable total. createOrder works out that total again and posts it with the plan
 * index, payment method and any coupon, referral code or upgrade credit; all of these dereference
 * views bound in onCreate.
 */
package com.zenlanor.sports.activity;

import app.alerts.ActivityCallbackInterface;
import app.alerts.ClickActionHandler;
import app.alerts.SportsHelper;

import app.analytics.EventTracker;
import app.analytics.NavigationTracker;

import ui.listener.CallbackDispatcher;

import app.colors.AppConfigManager;

import app.guide.ActionRunnable;

import app.http.NetworkTaskManager;

import app.listeners.VipPaymentClickListener;
import app.listeners.VipPaymentDelegate;

import app.prefs.UserProfileHolder;

import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import androidx.core.view.WindowInsetsControllerCompat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.activity.result.ActivityResultLauncher;

import com.zenlanor.sports.R;
import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * VIP 支付页面
 *
 * Tab：VIP 会员 / 超级会员
 * 4 个方案卡片
 * 平台券
 * 推荐码折抵（服务端开启才展示）
 * 支付方式：金币/支付宝/微信
 * 费用汇总（原价 -优惠 抵扣 实付）
 * 权益对照表（服务端下发）
 */
public class VipPaymentActivity extends AppCompatActivity implements HttpTaskDelegate, ActivityCallbackInterface {
    /**
     * Tab index constants: 0 is the VIP tab and 1 is the premium tab, matching the "initial_tab"
     * extra and the checks on memberType == 1.
     */
    public static final int DEFAULT_TAB = 0;

    private static final String TAG = "VipPaymentActivity";

    public static final int TAB_VIP = 0;

    // ==================== 状态 ====================
    public int memberType = TAB_VIP;
    /**
     * Zero-based index into the current tier's "plans" array. It is kept across tab switches, so
     * switching tiers reselects the same slot.
     */
    public int selectedPlan = 1; // 默认第 2 项
    /**
     * Only values 0 to 2 map to a check icon in selectPaymentMethod; createOrder sends any value
     * other than 0 or 1 as "weixin".
     */
    public int paymentMethod = 1; // 0=金币, 1=支付宝, 2=微信
    /**
     * Tier list from the plans response, indexed by memberType. Each entry is read for "title" and
     * a "plans" array of objects with price, original_price, days and tag.
     */
    public JSONArray memberTypes;
    /**
     * Benefits table data with "column_titles" and "rows"; it is rendered only when there are
     * exactly three titles.
     */
    public JSONObject benefits;
    /**
     * Last best coupon returned by the server, or null. Its type, discount_value, min_spend,
     * calc_discount and uid fields drive the discount label, the local recalculation and the order
     * body.
     */
    public JSONObject coupon;
    /**
     * Coupon amount subtracted in the summary: the server's calc_discount after applyCoupon, or a
     * local estimate after selectPlan.
     */
    public double couponDiscount = 0;
    public double creditDeduction = 0; // 推荐码抵扣金额
    public boolean referralApplied = false;
    public String referralCode = "";
    public int referralPercent = 0;
    public int upgradeCredit = 0; // 升级抵扣金额
    public int upgradeThreshold = 0;
    public boolean upgradeAvailable = false; // 是否可用升级抵扣
    public String upgradeHint = ""; // 升级提示文案
    public boolean showReferral = true;
    /**
     * Cleared in selectMemberType and checked in selectPlan before a new best-coupon request is
     * made.
     */
    public boolean couponRequested = false; // 避免重复请求
    /**
     * Replaced only when the plans response carries a non-empty currency_symbol, so the default
     * stays if the field is absent or blank.
     */
    public String currencySymbol = "¥";

    // ==================== Views ====================
    public TextView vipTab, premiumTab;
    public TextView titleText;
    /**
     * The five per-plan arrays below are parallel: index i in each refers to card slot i, and
     * there are always exactly four slots.
     */
    public FrameLayout[] planCards;
    public TextView[] planPrices;
    public TextView[] planOriginalPrices;
    public TextView[] planLabels;
    public TextView[] planDailyPrices;
    public TextView[] planTags;
    public TextView discountText;
    public TextView referralText;
    public LinearLayout referralSection;
    public LinearLayout upgradeSection;
    public TextView upgradeText;
    public View upgradeDivider;
    public TextView originalPriceText, savingsText;
    public TextView couponDiscountText, creditDiscountText, totalText;
    public LinearLayout couponRow, creditRow;
    public LinearLayout coinRow, alipayRow, weixinRow;
    public ImageView coinCheck, alipayCheck, weixinCheck;
    public TextView balanceText;
    public TextView payButton;
    public TextView payAmountText, originalTotalText, savingsHintText, currencyText;

    /**
     * Registered in onCreate, because an activity-result launcher has to be registered before the
     * activity reaches the started state.
     */
    public ActivityResultLauncher resultLauncher;

    // 头像
    public ShapeableImageView avatarImage;
    public TextView nameText;

    /**
     * source must not be null, since isEmpty is called on it; an empty string simply leaves the
     * analytics source extra off, and onCreate then reports "unknown".
     */
    public static void launch(Context context, String source) {
        Intent intent = new Intent(context, com.zenlanor.sports.activity.VipPaymentActivity.class);
        if (!source.isEmpty()) {
            intent.putExtra("analytics_paywall_source", source);
        }
        context.startActivity(intent);
    }

    // 升级抵扣区域：仅超级会员且可用时显示
    public static void updateUpgradeSection(VipPaymentActivity activity) {
        // Shown only while the premium tier (memberType 1) is selected and the server marked
        // upgrade credit as available; every other case hides both the section and its divider.
        if (activity.upgradeAvailable && activity.memberType == 1) {
            activity.upgradeSection.setVisibility(View.VISIBLE);
            activity.upgradeDivider.setVisibility(View.VISIBLE);
            // A positive credit shows the threshold and amount in the highlight color. Zero shows
            // the server hint, or a fixed string when the hint is empty, in grey.
            if (activity.upgradeCredit > 0) {
                activity.upgradeText.setText(activity.getString(R.string.vip_upgrade_credit,
                        activity.upgradeThreshold, activity.upgradeCredit));
                activity.upgradeText.setTextColor(0xFFFF6B4A);
            } else {
                activity.upgradeText.setText(activity.upgradeHint.isEmpty()
                        ? activity.getString(R.string.vip_upgrade_unavailable) : activity.upgradeHint);
                activity.upgradeText.setTextColor(0xFF999999);
            }
            // Only this branch recomputes the summary, because updatePriceSummary subtracts
            // upgradeCredit only under the same premium-and-available condition.
            activity.updatePriceSummary();
            return;
        }
        activity.upgradeSection.setVisibility(View.GONE);
        activity.upgradeDivider.setVisibility(View.GONE);
    }

    // 支付完成后刷新用户资料
    public static void refreshProfile(VipPaymentActivity activity) {
        // The request is tagged "refresh_profile" and its result goes to a VipPaymentDelegate, not
        // to this activity's own success handler.
        Toast.makeText(activity, R.string.vip_payment_success, Toast.LENGTH_SHORT).show();
        String url = SportsHelper.buildProfileUrl(false);
        NetworkTaskManager.getInstance().executeRequestAsync("refresh_profile", url, "GET", null, null,
                new VipPaymentDelegate(activity, 2), activity, false);
    }

    // 订单状态轮询，最多 5 次，每次间隔 2 秒
    public static void retryOrderStatus(VipPaymentActivity activity, String orderId, int attempt) {
        // Attempts 0 through 4 schedule another check 2000 ms later on the main looper. Any
        // attempt of 5 or more shows the timeout toast and stops.
        if (attempt >= 5) {
            Toast.makeText(activity, R.string.vip_order_status_timeout, Toast.LENGTH_SHORT).show();
            return;
        }
        new Handler(activity.getMainLooper()).postDelayed(new ActionRunnable(activity, orderId, attempt, 6), 2000L);
    }

    // 应用推荐码折抵（按当前套餐价格的百分比）
    public static void applyReferral(VipPaymentActivity activity, String code, int percent) {
        // Without plans loaded there is no price to take a percentage of, so the referral state is
        // left unchanged.
        JSONObject plan = activity.getPlan(activity.selectedPlan);
        if (plan == null) {
            return;
        }
        // Rounded to a whole amount: for a price of 68 and 10 percent, 68 * 10 / 100.0 = 6.8,
        // which rounds to 7.
        activity.creditDeduction = Math.round(plan.optDouble("price", 0) * percent / 100.0);
        // These fields let selectPlan recompute the deduction for another plan and let createOrder
        // include the code in the order body.
        activity.referralApplied = true;
        activity.referralCode = code;
        activity.referralPercent = percent;
        activity.referralText.setText(activity.getString(R.string.discount, percent, (int) activity.creditDeduction));
        activity.referralText.setTextColor(0xFFFF6B4A);
        activity.updatePriceSummary();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 青少年模式检查
        boolean teenagerMode = getApplicationContext().getSharedPreferences("UserConfig", MODE_PRIVATE)
                .getBoolean("pref_teenager_mode_enabled", false);
        // Returns before setContentView, so no views are bound and no request is started when this
        // preference is set.
        if (teenagerMode) {
            Toast.makeText(this, R.string.teenager_mode_hint, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // 仅页面首次创建时上报，配置变化重建不重复计数
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // Tier is "premium" only when initial_tab is 1; any other value, including a missing
            // extra, reports "vip".
            String tier = getIntent().getIntExtra("initial_tab", TAB_VIP) == 1 ? "premium" : "vip";
            String source;
            if (intent != null) {
                // Reading the extra is guarded, and any throwable counts as no source, which is
                // then reported as "unknown".
                try {
                    source = intent.getStringExtra("analytics_paywall_source");
                } catch (Throwable e) {
                    source = null;
                }
            } else {
                source = null;
            }
            String from = source == null || source.isEmpty() ? "unknown" : source;
            String screen = NavigationTracker.trackPaywall();
            String member;
            // Membership is checked from the highest level down, so a premium user who is also VIP
            // reports "premium". A failure while reading the profile reports "free".
            try {
                UserProfileHolder profile = UserProfileHolder.getProfileInstance();
                if (!profile.isLoggedIn()) {
                    member = "guest";
                } else if (profile.isPremium()) {
                    member = "premium";
                } else if (profile.isVip()) {
                    member = "vip";
                } else {
                    member = "free";
                }
            } catch (Throwable e) {
                member = "free";
            }
            EventTracker.track(
                    "paywall_view",
                    "paywall",
                    screen,
                    null,
                    EventTracker.paramsOf(
                            "source", from,
                            "tier", tier,
                            "member", member));
        }

        Window window = getWindow();
        window.setStatusBarColor(Color.parseColor("#FDF0E4"));

        View decorView = window.getDecorView();
        WindowInsetsControllerCompat windowInsetsController;
        // Every branch builds the same compat controller from the window and its decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsControllerCompat apiController = new WindowInsetsControllerCompat(window, window.getDecorView());
            windowInsetsController = apiController;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowInsetsController = new WindowInsetsControllerCompat(window, window.getDecorView());
        } else {
            windowInsetsController = new WindowInsetsControllerCompat(window, window.getDecorView());
        }
        // Light status bar appearance asks for dark status bar icons, so they stay readable over
        // the status bar color set above.
        windowInsetsController.setAppearanceLightStatusBars(true);
        setContentView(R.layout.activity_vip_payment);
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CallbackDispatcher(28, this));

        // 返回按钮
        findViewById(R.id.btn_back).setOnClickListener(new VipPaymentClickListener(this, 0));

        // 消息通知按钮
        findViewById(R.id.btn_notification).setOnClickListener(new VipPaymentClickListener(this, 1));

        // 头像加载
        avatarImage = findViewById(R.id.avatar_image);
        nameText = findViewById(R.id.name_text);
        titleText = findViewById(R.id.title_text);

        // Tab
        vipTab = findViewById(R.id.tab_vip);
        premiumTab = findViewById(R.id.tab_premium);
        // Falls back to a generated label only when the layout gives the VIP tab no text.
        if (TextUtils.isEmpty(vipTab.getText())) {
            vipTab.setText(AppConfigManager.sAiTag.concat("会员"));
        }

        // 方案卡片（FrameLayout 容器）
        planCards = new FrameLayout[]{
            findViewById(R.id.plan_card_1), findViewById(R.id.plan_card_2),
            findViewById(R.id.plan_card_3), findViewById(R.id.plan_card_4)
        };
        planPrices = new TextView[]{
            findViewById(R.id.plan_price_1), findViewById(R.id.plan_price_2),
            findViewById(R.id.plan_price_3), findViewById(R.id.plan_price_4)
        };
        planOriginalPrices = new TextView[]{
            findViewById(R.id.plan_original_price_1), findViewById(R.id.plan_original_price_2),
            findViewById(R.id.plan_original_price_3), findViewById(R.id.plan_original_price_4)
        };
        planLabels = new TextView[]{
            findViewById(R.id.plan_label_1), findViewById(R.id.plan_label_2),
            findViewById(R.id.plan_label_3), findViewById(R.id.plan_label_4)
        };
        planDailyPrices = new TextView[]{
            findViewById(R.id.plan_daily_price_1), findViewById(R.id.plan_daily_price_2),
            findViewById(R.id.plan_daily_price_3), findViewById(R.id.plan_daily_price_4)
        };
        planTags = new TextView[]{
            findViewById(R.id.plan_tag_1), findViewById(R.id.plan_tag_2),
            findViewById(R.id.plan_tag_3), findViewById(R.id.plan_tag_4)
        };

        // 折抵
        discountText = findViewById(R.id.discount_text);
        referralText = findViewById(R.id.referral_text);
        referralSection = findViewById(R.id.referral_section);
        upgradeSection = findViewById(R.id.upgrade_section);
        upgradeText = findViewById(R.id.upgrade_text);
        upgradeDivider = findViewById(R.id.upgrade_divider);

        findViewById(R.id.btn_upgrade).setOnClickListener(new VipPaymentClickListener(this, 2));

        // 费用汇总
        originalPriceText = findViewById(R.id.original_price_text);
        savingsText = findViewById(R.id.savings_text);
        couponDiscountText = findViewById(R.id.coupon_discount_text);
        creditDiscountText = findViewById(R.id.credit_discount_text);
        totalText = findViewById(R.id.total_text);
        couponRow = findViewById(R.id.coupon_row);
        creditRow = findViewById(R.id.credit_row);

        // 支付方式
        coinRow = findViewById(R.id.method_coin);
        alipayRow = findViewById(R.id.method_alipay);
        weixinRow = findViewById(R.id.method_weixin);
        coinCheck = findViewById(R.id.check_coin);
        alipayCheck = findViewById(R.id.check_alipay);
        weixinCheck = findViewById(R.id.check_weixin);
        balanceText = findViewById(R.id.balance_text);

        // 充值按钮
        View rechargeBtn = findViewById(R.id.btn_recharge);
        // The recharge button is optional in the layout, so it is null-checked before a listener
        // is attached.
        if (rechargeBtn != null) {
            rechargeBtn.setOnClickListener(new VipPaymentClickListener(this, 3));
        }

        // 显示用户金币余额
        UserProfileHolder profile = UserProfileHolder.getProfileInstance();
        float coins = profile.getUserCoins();
        // Whole balances show with no decimals and others with one: 12.0 shows "12", and 12.34
        // shows "12.3".
        String coinStr = (coins == (int) coins) ? String.valueOf((int) coins) : String.format(Locale.US, "%.1f", coins);
        balanceText.setText(getString(R.string.vip_coin_balance, coinStr));

        // 底部栏
        payButton = findViewById(R.id.pay_button);
        payAmountText = findViewById(R.id.pay_amount_text);
        originalTotalText = findViewById(R.id.original_total_text);
        savingsHintText = findViewById(R.id.savings_hint_text);
        currencyText = findViewById(R.id.currency_text);

        // 标记删除线
        for (TextView tv : planOriginalPrices) {
            tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        originalPriceText.setPaintFlags(
                originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // 加载用户信息
        if (profile.isLoggedIn()) {
            nameText.setText(profile.getDisplayName());
            String avatarUrl = profile.getAvatarUrl();
            if (!TextUtils.isEmpty(avatarUrl)) {
                com.bumptech.glide.Glide.with(this).load(avatarUrl).centerCrop().circleCrop().into(avatarImage);
            }
        } else {
            nameText.setText(R.string.login_register);
            nameText.setOnClickListener(new VipPaymentClickListener(this, 4));
            avatarImage.setOnClickListener(new VipPaymentClickListener(this, 5));
        }

        // Tab 切换
        int initTab = getIntent().getIntExtra("initial_tab", TAB_VIP);
        // Styles the premium tab before plans arrive so the right tab looks active at once;
        // selectMemberType applies the same styling again once data is loaded.
        if (initTab == 1) {
            premiumTab.setBackgroundResource(R.drawable.bg_tab_active);
            premiumTab.setTextColor(0xFF2E1C07);
            premiumTab.setTypeface(null, android.graphics.Typeface.BOLD);
            vipTab.setBackgroundResource(android.R.color.transparent);
            vipTab.setTextColor(0xFF847A6F);
            vipTab.setTypeface(null, android.graphics.Typeface.NORMAL);
        }
        vipTab.setOnClickListener(new VipPaymentClickListener(this, 6));
        premiumTab.setOnClickListener(new VipPaymentClickListener(this, 7));

        // 方案卡片点击
        for (int i = 0; i < planCards.length; i++) {
            final int idx = i;
            planCards[i].setOnClickListener(new ClickActionHandler(idx, 9, this));
        }

        // 券入口
        findViewById(R.id.coupon_section).setOnClickListener(new VipPaymentClickListener(this, 8));

        // 推荐码
        referralSection.setOnClickListener(new VipPaymentClickListener(this, 9));

        // 支付方式
        coinRow.setOnClickListener(new VipPaymentClickListener(this, 10));
        alipayRow.setOnClickListener(new VipPaymentClickListener(this, 11));
        weixinRow.setOnClickListener(new VipPaymentClickListener(this, 12));

        // 支付按钮
        payButton.setOnClickListener(new VipPaymentClickListener(this, 13));

        // 获取套餐数据
        Uri.Builder plansUrl = new Uri.Builder();
        SportsHelper.applyBaseUrl(plansUrl);
        plansUrl.appendPath("m3").appendPath("vip").appendPath("plans").appendQueryParameter("u", UserProfileHolder.getProfileInstance().getUserId());
        String url = SportsHelper.signUrl(plansUrl);
        NetworkTaskManager.getInstance().executeRequestAsync("vip_plans", url, "GET", null, null, this, this, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests are cancelled by the same identifiers used when they were started, so a reply
        // cannot reach views after the activity is destroyed.
        NetworkTaskManager.getInstance().cancelJob("vip_plans");
        NetworkTaskManager.getInstance().cancelJob("best_coupon");
        NetworkTaskManager.getInstance().cancelJob("verify_referral");
        NetworkTaskManager.getInstance().cancelJob("create_order");
        NetworkTaskManager.getInstance().cancelJob("upgrade_credit");
        NetworkTaskManager.getInstance().cancelJob("order_status");
    }

    @Override
    public boolean onHttpTaskError(Exception exception, String identifier, String data) {
        // Only a failed plans load disables the pay button, because without plans there is nothing
        // to buy. Failures of other requests change nothing here.
        if ("vip_plans".equals(identifier)) {
            android.widget.Toast.makeText(this, R.string.vip_load_error, android.widget.Toast.LENGTH_SHORT).show();
            payButton.setEnabled(false);
            payButton.setAlpha(0.5f);
        }
        return true;
    }

    @Override public void onBeginTask(String identifier) {}

    // ==================== HTTP 回调 ====================

    @Override
    public void onHttpTaskSuccess(String data, String identifier) {
        if ("vip_plans".equals(identifier)) {
            // memberTypes is still null if the response failed to parse or lacked success == 1, so
            // that case is treated the same as an empty plan list.
            if (memberTypes == null || memberTypes.length() <= 0) {
                android.widget.Toast.makeText(this, R.string.vip_plans_empty, android.widget.Toast.LENGTH_SHORT).show();
                payButton.setEnabled(false);
                payButton.setAlpha(0.5f);
                return;
            }
            // Order matters here: the tier must be chosen before selectPlan and fetchBestCoupon,
            // because both look up the plan through memberType.
            int initTab = getIntent().getIntExtra("initial_tab", TAB_VIP);
            selectMemberType(initTab);
            selectPlan(1);
            updatePriceSummary();
            fetchBestCoupon();

            // 推荐码区域显示控制
            referralSection.setVisibility(showReferral ? View.VISIBLE : View.GONE);

            // 权益对照表
            LinearLayout benefitsTable = findViewById(R.id.benefits_table);
            if (benefitsTable != null && benefits != null) {
                JSONArray columnTitles = benefits.optJSONArray("column_titles");
                JSONArray benefitRows = benefits.optJSONArray("rows");
                // The table needs exactly three column titles and at least one row; otherwise it
                // keeps its layout content and visibility.
                if (columnTitles != null && columnTitles.length() == 3
                        && benefitRows != null && benefitRows.length() != 0) {
                    // Cleared first so a second plans reply does not append a duplicate table.
                    benefitsTable.removeAllViews();
                    LayoutInflater inflater = LayoutInflater.from(this);

                    // 构建表头行
                    View headerView = inflater.inflate(R.layout.item_benefit_header, benefitsTable, false);
                    TextView headerLabel = headerView.findViewById(R.id.benefit_header_label);
                    headerLabel.setText(R.string.vip_benefit_label);
                    TextView headerCol1 = headerView.findViewById(R.id.benefit_header_col1);
                    headerCol1.setText(columnTitles.optString(0, ""));
                    TextView headerCol2 = headerView.findViewById(R.id.benefit_header_col2);
                    headerCol2.setText(columnTitles.optString(1, ""));
                    TextView headerCol3 = headerView.findViewById(R.id.benefit_header_col3);
                    headerCol3.setText(columnTitles.optString(2, ""));
                    benefitsTable.addView(headerView);

                    // 表头分隔线
                    View headerLine = new View(this);
                    headerLine.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(1)));
                    headerLine.setBackgroundColor(0xFFF0F0F0);
                    benefitsTable.addView(headerLine);

                    int[] colIds = {R.id.benefit_col1, R.id.benefit_col2, R.id.benefit_col3};
                    for (int i = 0; i < benefitRows.length(); i++) {
                        JSONObject row = benefitRows.optJSONObject(i);
                        // A row that is not an object, or that has anything other than three
                        // cells, is skipped without adding a view.
                        if (row == null) continue;
                        JSONArray cells = row.optJSONArray("cells");
                        if (cells == null || cells.length() != 3) continue;

                        View itemView = inflater.inflate(R.layout.item_benefit_row, benefitsTable, false);
                        TextView labelView = itemView.findViewById(R.id.benefit_label);
                        labelView.setText(row.optString("label", ""));
                        String size = row.optString("size");
                        // Labels marked "small" use 12sp; any other or missing size uses 13sp.
                        labelView.setTextSize("small".equals(size) ? 12 : 13);

                        for (int c = 0; c < 3; c++) {
                            FrameLayout col = itemView.findViewById(colIds[c]);
                            JSONObject cell = cells.optJSONObject(c);
                            // A missing cell leaves its column empty, and the other two columns of
                            // the row are still filled.
                            if (cell == null) continue;
                            String type = cell.optString("type");

                            // "check" and "cross" draw an 18dp centered icon. Any other type,
                            // including none, is shown as centered text.
                            if ("check".equals(type)) {
                                ImageView iv = new ImageView(this);
                                FrameLayout.LayoutParams ivParams = new FrameLayout.LayoutParams(
                                        dpToPx(18), dpToPx(18));
                                ivParams.gravity = Gravity.CENTER;
                                iv.setLayoutParams(ivParams);
                                iv.setImageResource(R.drawable.ic_benefit_check);
                                col.addView(iv);
                            } else if ("cross".equals(type)) {
                                ImageView iv = new ImageView(this);
                                FrameLayout.LayoutParams ivParams = new FrameLayout.LayoutParams(
                                        dpToPx(18), dpToPx(18));
                                ivParams.gravity = Gravity.CENTER;
                                iv.setLayoutParams(ivParams);
                                iv.setImageResource(R.drawable.ic_benefit_cross);
                                col.addView(iv);
                            } else {
                                TextView tv = new TextView(this);
                                FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                tv.setLayoutParams(tvParams);
                                tv.setGravity(Gravity.CENTER);
                                tv.setText(cell.optString("text", ""));
                                tv.setTextSize(12);
                                String style = cell.optString("style");
                                // Text style "highlight" is bold in the accent color, "info" is
                                // mid grey, and anything else is light grey.
                                if ("highlight".equals(style)) {
                                    tv.setTextColor(0xFFB39B7D);
                                    tv.setTypeface(tv.getTypeface(), android.graphics.Typeface.BOLD);
                                } else if ("info".equals(style)) {
                                    tv.setTextColor(0xFF666666);
                                } else {
                                    tv.setTextColor(0xFF999999);
                                }
                                col.addView(tv);
                            }
                        }

                        benefitsTable.addView(itemView);

                        // 行分隔线（最后一行不加）
                        if (i < benefitRows.length() - 1) {
                            View line = new View(this);
                            line.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(1)));
                            line.setBackgroundColor(0xFFF8F8F8);
                            benefitsTable.addView(line);
                        }
                    }

                    benefitsTable.setVisibility(View.VISIBLE);
                }
            }
        } else if ("best_coupon".equals(identifier)) {
            applyCoupon(coupon);
        }
    }

    @Override
    public void onHttpTaskSuccessBackground(String data, String identifier) {
        try {
            JSONObject json = new JSONObject(data);
            // Fields are written only when the body has success == 1 and a "data" object.
            // Otherwise they keep their previous values, which onHttpTaskSuccess then reads.
            if (json.optInt("success", 0) == 1) {
                JSONObject resp = json.optJSONObject("data");
                if (resp != null) {
                    if ("vip_plans".equals(identifier)) {
                        memberTypes = resp.optJSONArray("member_types");
                        // The referral section defaults to shown when the server omits the flag.
                        showReferral = resp.optBoolean("show_referral", true);
                        benefits = resp.optJSONObject("benefits");
                        String sym = resp.optString("currency_symbol", "");
                        if (!sym.isEmpty()) currencySymbol = sym;
                    } else if ("best_coupon".equals(identifier)) {
                        // A reply without a "coupon" object sets the field to null, and
                        // applyCoupon then shows the no-coupon state.
                        coupon = resp.optJSONObject("coupon");
                    }
                }
            }
        } catch (Exception e) {
            // A malformed body is logged and ignored, leaving the shared fields unchanged.
            Log.e(TAG, "Failed to parse " + identifier, e);
        }
    }

    // ==================== UI 更新 ====================

    public void selectMemberType(int type) {
        // memberType is updated before the data check, so a tier missing from memberTypes still
        // changes the selection while the views keep their old content.
        memberType = type;
        JSONObject typeData = memberTypes == null ? null : memberTypes.optJSONObject(type);
        if (typeData == null) return;

        // Tab 样式
        if (type == TAB_VIP) {
            vipTab.setBackgroundResource(R.drawable.bg_tab_active);
            vipTab.setTextColor(0xFF2E1C07);
            vipTab.setTypeface(null, android.graphics.Typeface.BOLD);
            premiumTab.setBackgroundResource(android.R.color.transparent);
            premiumTab.setTextColor(0xFF847A6F);
            premiumTab.setTypeface(null, android.graphics.Typeface.NORMAL);
        } else {
            premiumTab.setBackgroundResource(R.drawable.bg_tab_active);
            premiumTab.setTextColor(0xFF2E1C07);
            premiumTab.setTypeface(null, android.graphics.Typeface.BOLD);
            vipTab.setBackgroundResource(android.R.color.transparent);
            vipTab.setTextColor(0xFF847A6F);
            vipTab.setTypeface(null, android.graphics.Typeface.NORMAL);
        }

        // 更新标题
        titleText.setText(typeData.optString("title"));

        // 更新方案卡片
        JSONArray plans = memberTypes == null ? null : memberTypes.optJSONObject(memberType).optJSONArray("plans");
        if (plans != null) {
            // The daily-price template's "¥" is swapped for the server currency symbol before
            // formatting.
            String tplPrice = getString(R.string.daily_price).replace("¥", currencySymbol);
            // At most four plans are shown, because there are four card slots. Slots beyond
            // plans.length keep whatever text they had before.
            for (int i = 0; i < 4 && i < plans.length(); i++) {
                JSONObject plan = plans.optJSONObject(i);
                if (plan == null) continue;
                double price = plan.optDouble("price", 0);
                double orig = plan.optDouble("original_price", 0);
                int days = plan.optInt("days", 1);

                // Prices are cut to whole units on the cards, so 68.9 shows as 68.
                planPrices[i].setText(currencySymbol + (int) price);
                // The struck-through original appears only when it is above the price. Otherwise
                // it is made invisible but still takes its space, so the card layout stays the
                // same.
                if (orig > price) {
                    planOriginalPrices[i].setText(currencySymbol + (int) orig);
                    planOriginalPrices[i].setVisibility(View.VISIBLE);
                } else {
                    planOriginalPrices[i].setVisibility(View.INVISIBLE);
                }
                // Daily price is price divided by days, with days defaulting to 1: a plan of 90
                // over 30 days formats 3.0 into the template.
                planDailyPrices[i].setText(String.format(Locale.getDefault(),
                        tplPrice, (double) price / days));
            }
            // 标签
            for (int i = 0; i < 4 && i < plans.length(); i++) {
                JSONObject plan = plans.optJSONObject(i);
                String tag = plan == null ? "" : plan.optString("tag", "");
                if (!tag.isEmpty()) {
                    planTags[i].setText(tag);
                    planTags[i].setVisibility(View.VISIBLE);
                } else {
                    planTags[i].setVisibility(View.GONE);
                }
            }
        }

        // 重新选中对应卡片
        selectPlan(selectedPlan);

        // 重新获取券
        couponRequested = false;
        fetchBestCoupon();

        // 仅 Premium 显示升级凭证（有余额才显示）
        if (type == 1) {
            UserProfileHolder profile = UserProfileHolder.getProfileInstance();
            if (profile.isLoggedIn()) {
                Uri.Builder b = new Uri.Builder();
                SportsHelper.applyBaseUrl(b);
                b.appendPath("m3").appendPath("vip").appendPath("upgrade_credit").appendQueryParameter("u", UserProfileHolder.getProfileInstance().getUserId());
                String url = SportsHelper.signUrl(b);
                NetworkTaskManager.getInstance()
                        .executeRequestAsync("upgrade_credit", url, "GET", null, null, new VipPaymentDelegate(this, 0), this, false);
            }
        } else {
            upgradeCredit = 0;
            upgradeAvailable = false;
            upgradeSection.setVisibility(View.GONE);
            upgradeDivider.setVisibility(View.GONE);
        }
    }

    public void selectPlan(int planIndex) {
        selectedPlan = planIndex;
        for (int i = 0; i < planCards.length; i++) {
            boolean selected = (i == planIndex);
            // Each card container is expected to hold its styled card as child 0; the selected
            // slot gets the active background and darker label and price colors.
            View innerCard = planCards[i].getChildAt(0);
            innerCard.setBackgroundResource(selected ? R.drawable.bg_plan_active : R.drawable.bg_plan_blue);
            int labelColor = selected ? 0xFF8B6914 : 0xFF666666;
            int priceColor = selected ? 0xFF5C3B14 : 0xFF1A1A1A;
            planLabels[i].setTextColor(labelColor);
            planPrices[i].setTextColor(priceColor);
        }

        // 更新推荐码抵扣（按新套餐价格重算）
        JSONObject plan = getPlan(selectedPlan);
        if (plan != null) {
            double newPrice = plan.optDouble("price", 0);
            // The referral deduction follows the selected plan's price. For 10 percent and a new
            // price of 128, Math.round(12.8) gives 13.
            if (referralApplied && referralPercent > 0) {
                creditDeduction = Math.round(newPrice * referralPercent / 100);
                referralText.setText(getString(R.string.discount, referralPercent, (int) creditDeduction));
            }
            // This local coupon estimate stands until a best-coupon reply arrives, and applyCoupon
            // then replaces it with the server's calc_discount.
            if (coupon != null && coupon.length() > 0) {
                int type = coupon.optInt("type", 1);
                double val = coupon.optDouble("discount_value", 0);
                if (type == 2) {
                    // Type 2 treats discount_value as a percentage and rounds to cents: a price of
                    // 30 with value 80 gives 30 * (1 - 0.8) = 6.00.
                    couponDiscount = Math.round(newPrice * (1 - val / 100.0) * 100) / 100.0;
                } else {
                    // Other types are a fixed amount capped at the price: a value of 20 on a 15
                    // plan gives 15, so the discount never exceeds the plan price.
                    couponDiscount = Math.min(val, newPrice);
                }
                String discountStr = formatDiscountLabel(coupon);
                discountText.setText(discountStr + "  -" + formatMoney(couponDiscount));
            }
        }

        // 切换套餐后重新获取最优券
        if (!couponRequested) {
            fetchBestCoupon();
        }
        updatePriceSummary();
    }

    /**
     * Does nothing until a plan exists for the current tier and slot. Otherwise it rewrites the
     * cost breakdown and the bottom bar from the shared discount fields.
     */
    public void updatePriceSummary() {
        JSONObject plan = getPlan(selectedPlan);
        if (plan == null) return;
        double original = plan.optDouble("original_price", 0);
        double price = plan.optDouble("price", 0);
        // List-price savings shown on the summary's savings line, for example original 98 minus
        // price 68 gives 30.
        double discount = original - price;
        double credit = (memberType == 1 && upgradeAvailable) ? upgradeCredit : 0;
        // Coupon and upgrade credit come off first, and the result is floored at zero before the
        // referral deduction is subtracted and floored again. Price 68, coupon 10, referral 7
        // gives 51.
        double total = price - couponDiscount - credit;
        if (total < 0) total = 0;
        // 推荐码抵扣
        total = total - creditDeduction;
        if (total < 0) total = 0;

        // 底部明细
        originalPriceText.setText(formatMoney(original));
        savingsText.setText("-" + formatMoney(discount));

        // Coupon and referral rows are shown only while their amount is positive.
        if (couponDiscount > 0) {
            couponRow.setVisibility(View.VISIBLE);
            couponDiscountText.setText("-" + formatMoney(couponDiscount));
        } else {
            couponRow.setVisibility(View.GONE);
        }
        if (creditDeduction > 0) {
            creditRow.setVisibility(View.VISIBLE);
            creditDiscountText.setText("-" + formatMoney(creditDeduction));
        } else {
            creditRow.setVisibility(View.GONE);
        }
        totalText.setText(formatMoney(total));

        // 底部栏
        double savings = price - total;
        currencyText.setText(currencySymbol);
        payAmountText.setText(String.format("%.2f", total));
        if (savings > 0) {
            originalTotalText.setText(formatMoney(price));
            originalTotalText.setPaintFlags(
                    originalTotalText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            originalTotalText.setVisibility(View.VISIBLE);
            savingsHintText.setText(getString(R.string.savings_hint, formatMoney(savings)));
            savingsHintText.setVisibility(View.VISIBLE);
        } else {
            originalTotalText.setVisibility(View.GONE);
            savingsHintText.setVisibility(View.GONE);
        }
    }

    /**
     * Exactly one check icon is set for 0, 1 or 2; any other value leaves all three unchecked.
     */
    public void selectPaymentMethod(int method) {
        paymentMethod = method;
        coinCheck.setImageResource(method == 0 ? R.drawable.ic_check_blue : R.drawable.ic_uncheck);
        alipayCheck.setImageResource(method == 1 ? R.drawable.ic_check_blue : R.drawable.ic_uncheck);
        weixinCheck.setImageResource(method == 2 ? R.drawable.ic_check_blue : R.drawable.ic_uncheck);
    }

    // ==================== 券 ====================

    public void fetchBestCoupon() {
        // Guests get no coupon lookup, and neither does a tier whose plan list has no entry at the
        // selected index.
        if (!UserProfileHolder.getProfileInstance().isLoggedIn()) return;

        JSONObject plan = getPlan(selectedPlan);
        if (plan == null) return;
        // The server picks the best coupon for this tier and this plan's price; the reply comes
        // back tagged "best_coupon".
        double amount = plan.optDouble("price", 0);

        String orderType = (memberType == TAB_VIP) ? "vip" : "premium";
        String url = SportsHelper.buildCouponBestUrl(orderType, amount);
        NetworkTaskManager.getInstance().executeRequestAsync("best_coupon", url, "GET", null, null, this, this, false);
    }

    public void applyCoupon(JSONObject couponData) {
        this.coupon = couponData;
        // A null or empty object resets the discount to zero and shows the no-coupon text in grey.
        if (couponData != null && couponData.length() > 0) {
            couponDiscount = couponData.optDouble("calc_discount", 0);
            String discountLabel = formatDiscountLabel(couponData);
            discountText.setText(discountLabel + "  -" + formatMoney(couponDiscount));
            discountText.setTextColor(0xFFFF6B4A);
        } else {
            couponDiscount = 0;
            discountText.setText(R.string.no_coupon);
            discountText.setTextColor(0xFF999999);
        }
        // The summary must be redrawn here because couponDiscount feeds the total.
        updatePriceSummary();
    }

    public void createOrder() {
        JSONObject typeData = memberTypes == null ? null : memberTypes.optJSONObject(memberType);
        JSONObject plan = getPlan(selectedPlan);
        if (typeData == null || plan == null) return;

        // Repeats updatePriceSummary's deductions with one floor at zero, so client_amount matches
        // the total on screen.
        double credit = (memberType == 1 && upgradeAvailable) ? upgradeCredit : 0;
        double total = plan.optDouble("price", 0) - couponDiscount - credit - creditDeduction;
        if (total < 0) total = 0;

        // The pay button is disabled and relabeled while the request runs; only a failure to build
        // the body turns it back on here.
        payButton.setEnabled(false);
        payButton.setText(R.string.processing);

        String orderType = (memberType == TAB_VIP) ? "vip" : "premium";
        // Payment method index 0 is sent as "coin" and 1 as "alipay"; every other value is sent as
        // "weixin".
        String method = paymentMethod == 0 ? "coin" : (paymentMethod == 1 ? "alipay" : "weixin");
        String couponUid = coupon != null ? coupon.optString("uid", "") : "";

        try {
            JSONObject body = new JSONObject();
            body.put("order_type", orderType);
            // Sends the zero-based plan slot index, not a plan id.
            body.put("plan", selectedPlan);
            body.put("payment_method", method);
            body.put("client_amount", total);
            // Coupon, referral code and upgrade credit are added only when present, so the order
            // body never carries empty values.
            if (!couponUid.isEmpty()) {
                body.put("coupon_uid", couponUid);
            }
            if (referralApplied && !referralCode.isEmpty()) {
                body.put("referral_code", referralCode);
            }
            if (credit > 0) {
                body.put("upgrade_credit", (int) credit);
            }
            String url = SportsHelper.buildOrderCreateUrl();
            // The reply is handled by a VipPaymentDelegate under the "create_order" tag.
            NetworkTaskManager.getInstance().executeRequestAsync("create_order", url, "POST", null, body.toString(), new VipPaymentDelegate(this, 1), this, false);
        } catch (Exception e) {
            payButton.setEnabled(true);
            payButton.setText(R.string.vip_pay);
            Log.e(TAG, "Failed to build order request", e);
        }
    }

    // ==================== 工具 ====================

    public JSONObject getPlan(int planIndex) {
        // Returns null when plans have not loaded, when the tier has no "plans" array, or when the
        // index is past its end; optJSONObject also returns null for a negative index or a
        // non-object entry.
        JSONObject typeData = memberTypes == null ? null : memberTypes.optJSONObject(memberType);
        JSONArray plans = typeData == null ? null : typeData.optJSONArray("plans");
        if (plans == null || planIndex >= plans.length()) return null;
        return plans.optJSONObject(planIndex);
    }

    public String formatDiscountLabel(JSONObject couponData) {
        int type = couponData.optInt("type", 1);
        double discountValue = couponData.optDouble("discount_value", 0);
        double minSpend = couponData.optDouble("min_spend", 0);
        // Type 2 shows a percentage-off label. Other types show an amount-off label, with the
        // minimum spend included only when min_spend is above zero; values are cut to whole
        // numbers.
        if (type == 2) {
            return getString(R.string.discount_off, (int) discountValue);
        } else if (minSpend > 0) {
            return getString(R.string.discount_minus_spend, (int) minSpend, (int) discountValue);
        } else {
            return getString(R.string.discount_minus, (int) discountValue);
        }
    }

    public String formatMoney(double amount) {
        // The symbol is put in front of a two-decimal number using the device locale: "¥" and 6.8
        // give "¥6.80".
        return String.format(Locale.getDefault(), currencySymbol + "%.2f", amount);
    }

    public int dpToPx(int dp) {
        // Rounds dp times screen density: 18dp at density 2.75 is 49.5, which rounds to 50 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

}
