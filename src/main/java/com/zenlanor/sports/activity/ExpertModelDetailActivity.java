/*
 * Shows the user header, a model's name and description and up to two subscription plans loaded
 * from the server, letting the user pick a plan and subscribe. onCreate binds two parallel sets of
 * plan views and starts an "expert_plans" request; onHttpTaskSuccessBackground parses the reply
 * into pendingData, and onHttpTaskSuccess consumes it, fills the cards, preselects the plan with
 * the lowest per-day price through selectPlan and clears pendingData. The plan view arrays are
 * indexed in step with each other and with the plans JSON array. scheduleRetry posts delayed
 * order-status checks with a cap on attempts, and onDestroy cancels the plan, order-creation and
 * order-status jobs.
 */
package com.zenlanor.sports.activity;

import app.alerts.PredictionUtils;
import app.alerts.SportsHelper;
import app.alerts.ClickActionHandler;

import app.http.NetworkTaskManager;

import app.guide.ActionRunnable;

import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsControllerCompat;


import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.zenlanor.sports.R;
import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.Locale;

import app.listeners.ExpertModelClickListener;

import org.json.JSONArray;
import org.json.JSONObject;


import app.prefs.UserProfileHolder;

/**
 * 高手模型套餐页：展示模型信息与套餐选择。
 */
public class ExpertModelDetailActivity extends AppCompatActivity implements HttpTaskDelegate {
    public static final int DEFAULT_INDEX = 0;

    private static final String TAG = "ExpertModelDetail";

    public static final int DEFAULT_MODE = 0;

    // Header
    public ShapeableImageView avatarImage;
    public TextView userNameText;
    public TextView expireText;

    // Model
    public TextView modelNameText;
    public TextView modelDescText;

    // Plans
    public FrameLayout[] planCards;
    public LinearLayout[] planContainers;
    public TextView[] planLabels;
    public TextView[] planPrices;
    public TextView[] planDailyPrices;
    public TextView[] planBadges;

    // Price summary card
    public TextView currencyText;
    public TextView priceText;
    public TextView planLabelText;

    // Button
    public TextView subscribeButton;

    // State
    public JSONArray plans;
    public int selectedIndex = 0;
    public String currencySymbol = "¥";
    public String modelName = "";
    public boolean isSubscribed = false;
    public JSONObject pendingData;

    // 订单状态轮询：最多 5 次，每次间隔 2 秒
    public static void scheduleRetry(ExpertModelDetailActivity activity, String orderNo, int attempt) {
        // An attempt number below 5 posts another check; 5 or more stops with a toast, so the
        // caller's count decides how many checks run.
        if (attempt >= 5) {
            Toast.makeText(activity, 2131955224, Toast.LENGTH_SHORT).show();
            return;
        }
        // The Handler is bound to the main looper, so the ActionRunnable runs on the UI thread
        // after 2000 ms; it receives the activity, order number, attempt and the code 4.
        new Handler(activity.getMainLooper()).postDelayed(new ActionRunnable(activity, orderNo, attempt, 4), 2000L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 暖色浅底通栏 + 深色状态栏
        Window win = getWindow();
        win.setStatusBarColor(Color.parseColor("#FDF0E4"));
        View decor = win.getDecorView();
        int sdk = Build.VERSION.SDK_INT;
        WindowInsetsControllerCompat sw;
        if (sdk >= 30) {
            WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(win, win.getDecorView());
            sw = insetsController;
        } else {
            sw = sdk >= 26 ? new WindowInsetsControllerCompat(win, win.getDecorView()) : new WindowInsetsControllerCompat(win, win.getDecorView());
        }
        // Light status bars draw dark icons, which stay readable on the light colour set above.
        sw.setAppearanceLightStatusBars(true);

        setContentView(R.layout.activity_expert_model_detail);

        findViewById(R.id.btn_back).setOnClickListener(new ExpertModelClickListener(this, 0));

        avatarImage = findViewById(R.id.iv_user_avatar);
        userNameText = findViewById(R.id.tv_user_name);
        expireText = findViewById(R.id.tv_expire);

        modelNameText = findViewById(R.id.tv_model_name);
        modelDescText = findViewById(R.id.tv_model_desc);

        // Each of the six arrays holds exactly two views; selectPlan and onHttpTaskSuccess loop
        // over planCards.length and index the others with the same i.
        planCards = new FrameLayout[]{ findViewById(R.id.plan_card_1), findViewById(R.id.plan_card_2) };
        planContainers = new LinearLayout[]{ findViewById(R.id.plan_container_1), findViewById(R.id.plan_container_2) };
        planLabels = new TextView[]{ findViewById(R.id.plan_label_1), findViewById(R.id.plan_label_2) };
        planPrices = new TextView[]{ findViewById(R.id.plan_price_1), findViewById(R.id.plan_price_2) };
        planDailyPrices = new TextView[]{ findViewById(R.id.plan_daily_1), findViewById(R.id.plan_daily_2) };
        planBadges = new TextView[]{ findViewById(R.id.plan_badge_1), findViewById(R.id.plan_badge_2) };

        // 卡片点击
        for (int i = 0; i < planCards.length; i++) {
            final int planIdx = i;
            // Each card's handler is given its own plan index, so a tap can select that plan; 7 is
            // the handler's action code.
            planCards[i].setOnClickListener(new ClickActionHandler(planIdx, 7, this));
        }

        currencyText = findViewById(R.id.tv_currency);
        priceText = findViewById(R.id.tv_price);
        planLabelText = findViewById(R.id.tv_plan_label);

        subscribeButton = findViewById(R.id.btn_subscribe);
        subscribeButton.setOnClickListener(new ExpertModelClickListener(this, 1));


        // User info
        UserProfileHolder user = UserProfileHolder.getProfileInstance();
        // Logged-out users get the name text and avatar wired to listener codes 2 and 3 instead of
        // profile data.
        if (user.isLoggedIn()) {
            userNameText.setText(user.getDisplayName());
            String avatarUrl = user.getAvatarUrl();
            if (!TextUtils.isEmpty(avatarUrl)) {
                Glide.with(this).load(avatarUrl).centerCrop().circleCrop().into(avatarImage);
            }
        } else {
            userNameText.setText(R.string.expert_login_required);
            userNameText.setOnClickListener(new ExpertModelClickListener(this, 2));
            avatarImage.setOnClickListener(new ExpertModelClickListener(this, 3));
        }

        // Load plans
        String url = SportsHelper.buildExpertPlansUrl();
        // The request starts only after every view is bound, because the success callback writes
        // into those fields.
        NetworkTaskManager.getInstance().executeRequestAsync("expert_plans", url, "GET", null, null, this, this, false);
    }

    public final void selectPlan(int index) {
        // Calls before plans arrive or with an out-of-range index do nothing and leave
        // selectedIndex unchanged.
        if (plans == null || index < 0 || index >= plans.length()) return;
        selectedIndex = index;

        for (int i = 0; i < planCards.length; i++) {
            boolean selected = i == index;
            planContainers[i].setBackgroundResource(
                    selected ? R.drawable.bg_expert_plan_card_selected : R.drawable.bg_expert_plan_card);
            // These are ARGB colours; the selected card uses darker brown text, the others grey
            // and near-black.
            planLabels[i].setTextColor(selected ? 0xFF8B6914 : 0xFF666666);
            planPrices[i].setTextColor(selected ? 0xFF5C3B14 : 0xFF1A1A1A);
        }

        JSONObject plan = plans.optJSONObject(index);
        if (plan != null) {
            currencyText.setText(currencySymbol);
            // For a plan priced 30.0 this shows "30"; for 29.9 it shows "29.9".
            priceText.setText(formatPrice(plan.optDouble("price", 0)));
            planLabelText.setText(modelName + " · " + plan.optString("label"));
        }
    }

    public final void updateSubscribeButton() {
        // The button is enabled unconditionally and labelled from isSubscribed.
        subscribeButton.setEnabled(true);
        subscribeButton.setText(isSubscribed ? R.string.expert_manage : R.string.expert_subscribe);
    }

    /**
     * Whole numbers print without decimals, so 30.0 gives "30"; other values keep one decimal, so
     * 3.3333 gives "3.3".
     */
    public static String formatPrice(double price) {
        return price == Math.floor(price)
                ? String.valueOf((long) price)
                : String.format(Locale.US, "%.1f", price);
    }

    // ==================== 响应处理 ====================

    @Override
    public final boolean onHttpTaskError(Exception ex, String jobId, String failureObject) {
        // Only plan-loading failures show a toast; false is returned for every job.
        if ("expert_plans".equals(jobId)) {
            Toast.makeText(this, R.string.expert_load_failed,
                    Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @Override
    public final void onHttpTaskSuccess(String result, String jobId) {
        if ("expert_plans".equals(jobId)) {
            // pendingData is null when parsing failed or the reply's success field was not 1.
            JSONObject data = pendingData;
            if (data == null) {
                Toast.makeText(this, R.string.expert_load_failed,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            currencySymbol = data.optString("currency_symbol", "¥");
            modelName = data.optString("model_name");
            modelNameText.setText(modelName);
            modelDescText.setText(data.optString("model_description"));

            // 已订阅信息
            JSONObject subscription = data.optJSONObject("subscription");
            // A subscription counts only when the object exists and its "active" flag is true; a
            // missing flag means not subscribed.
            isSubscribed = subscription != null && subscription.optBoolean("active", false);
            if (isSubscribed) {
                String expireTimeStr = subscription.optString("expire_time", "");
                // An empty expire_time leaves the date blank inside the "valid until" text.
                String formattedDate = (expireTimeStr != null && !expireTimeStr.isEmpty()) ? PredictionUtils.formatDateTime(expireTimeStr, "yyyy-MM-dd HH:mm") : "";
                expireText.setText(getString(R.string.expert_valid_until, formattedDate));
                subscribeButton.setText(R.string.expert_manage);
            } else {
                expireText.setText(R.string.expert_not_subscribed);
                subscribeButton.setText(R.string.expert_subscribe);
            }

            // Plans — 默认选中日均价最低的
            plans = data.optJSONArray("plans");
            // Example: plans of 30 for 30 days (1.0 a day) and 298 for 365 days (about 0.816 a
            // day) pick index 1, whose daily text reads "0.8"; the strict comparison keeps the
            // earlier plan on a tie.
            int cheapestIdx = -1;
            double cheapestDaily = Double.MAX_VALUE;
            for (int i = 0; i < planCards.length; i++) {
                // A missing plans array, or one shorter than two, hides the extra cards.
                JSONObject plan = plans != null && i < plans.length() ? plans.optJSONObject(i) : null;
                if (plan == null) {
                    planCards[i].setVisibility(View.GONE);
                    continue;
                }
                planCards[i].setVisibility(View.VISIBLE);
                double price = plan.optDouble("price", 0);
                int days = plan.optInt("days", 0);
                planLabels[i].setText(plan.optString("label"));
                planPrices[i].setText(currencySymbol + formatPrice(price));
                // A plan with zero or missing days shows no daily price and can never become the
                // cheapest.
                if (days > 0) {
                    planDailyPrices[i].setVisibility(View.VISIBLE);
                    double daily = price / days;
                    planDailyPrices[i].setText(getString(R.string.expert_daily_price, formatPrice(daily)));
                    if (daily < cheapestDaily) {
                        cheapestDaily = daily;
                        cheapestIdx = i;
                    }
                } else {
                    planDailyPrices[i].setVisibility(View.GONE);
                }
                // Every badge is hidden here, so only the cheapest plan's badge is turned back on
                // below.
                planBadges[i].setVisibility(View.GONE);
            }

            // 默认选中最低日均价
            if (cheapestIdx >= 0) {
                planBadges[cheapestIdx].setVisibility(View.VISIBLE);
            }
            // With no daily-priced plan index 0 is chosen; if plans is null or empty, selectPlan
            // returns without changing anything.
            selectPlan(cheapestIdx >= 0 ? cheapestIdx : 0);

            // Clearing it means a later success callback with no fresh parse shows the load-failed
            // toast instead of stale data.
            pendingData = null;
            return;
        }
    }

    @Override
    public final void onHttpTaskSuccessBackground(String result, String jobId) {
        if ("expert_plans".equals(jobId)) {
            try {
                JSONObject json = new JSONObject(result);
                int status = json.optInt("success", 0);
                // pendingData is assigned only when success is 1; other replies leave its current
                // value, which is null after a completed render.
                if (status == 1) {
                    pendingData = json.optJSONObject("data");
                }
            } catch (Exception e) {
                Log.e(TAG, "parse expert plans failed", e);
            }
            return;
        }
    }

    @Override
    public final void onBeginTask(String jobId) {
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // All three job ids this screen can start are cancelled so no callback reaches the
        // destroyed activity through them.
        NetworkTaskManager netManager = NetworkTaskManager.getInstance();
        netManager.cancelJob("expert_plans");
        netManager.cancelJob("expert_create_order");
        netManager.cancelJob("expert_order_status");
    }
}
