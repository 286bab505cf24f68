/*
 * Builds the model page: an auto-advancing banner carousel, three performance cards, an
 * expert-switch entry that starts hidden, and a grid of shortcut views that open detail screens or
 * main-app tabs. Each onResume sends three GET requests tagged "performance_summary",
 * "model_banners" and "expert_switch". For each tag, onHttpTaskSuccessBackground parses the
 * response into a field (performanceData, pendingBanners, expertModelEnabled), and
 * onHttpTaskSuccess then applies that field to the views, so the parse callback for a tag has to
 * run before the UI callback for the same tag. Banner auto-scroll is a DelayedTaskRunnable posted
 * on a main-looper Handler, with a per-banner delay taken from getBannerStayMillis.
 */
package com.zenlanor.sports.fragment;

import app.alerts.ActionClickListener2;
import app.alerts.AlertUtils;

import app.net.UriBuilders;

import app.http.NetworkTaskManager;

import app.guide.PageChangeListener;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.PageBanner;
import com.zenlanor.sports.activity.AiOddsShowcaseActivity;
import com.zenlanor.sports.activity.BigGoalDetailActivity;
import com.zenlanor.sports.activity.MainActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.List;

import app.listeners.DelayedTaskRunnable;
import app.listeners.MultiTypeAdapter2;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.handlers.MatchPageCallbacks;
import app.ui.handlers.FragmentActionListener;

/**
 * Fields are public and shared between the parse callback and the UI callback, which hand results
 * to each other through them.
 */
public class FragmentModel extends Fragment implements HttpTaskDelegate {
    public TextView firstTab;
    public TextView secondTab;
    public View firstTabIndicator;
    public View secondTabIndicator;

    /**
     * Performance card views, one value/label/count triple per model, filled by bindPerformance.
     */
    public TextView goalOverValue, goalOverLabel, goalOverCount;
    public TextView cornerOverValue, cornerOverLabel, cornerOverCount;
    public TextView cornerUnderValue, cornerUnderLabel, cornerUnderCount;
    /**
     * Replaced only when a summary response has success == 1. A failed or unsuccessful refresh
     * keeps the previous object, so the cards are rebound with the last good data.
     */
    public JSONObject performanceData;
    public View expertSwitchView;
    /**
     * Starts false and is forced back to false when the switch response can't be parsed.
     */
    public boolean expertModelEnabled = false;

    // Banner related
    public View bannerContainer;
    public ViewPager2 bannerPager;
    public LinearLayout indicatorLayout;
    public MultiTypeAdapter2 bannerAdapter;
    /**
     * Replaced wholesale by the parsed list on each banner response. getBannerStayMillis reads
     * per-banner stay times from it.
     */
    public List<PageBanner> banners = new ArrayList<>();
    /**
     * Created lazily when the first banner response is applied and cleared in onDestroyView, so it
     * is null until banners have arrived.
     */
    public android.os.Handler handler;
    /**
     * Non-null only while the carousel holds two or more banners.
     */
    public DelayedTaskRunnable autoScrollTask;
    /**
     * Reset to 0 whenever new banners are applied. onResume uses it to pick the delay before the
     * next auto-scroll.
     */
    public int currentBannerIndex = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_model, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            // Passing null removes every pending post on this handler, including the auto-scroll
            // task, so nothing runs against the destroyed views. Nulling the handler makes the
            // next banner response create a fresh one.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        autoScrollTask = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (handler != null && autoScrollTask != null) {
            // Only removes the pending post and keeps the task object, so onResume can post it
            // again.
            handler.removeCallbacks(autoScrollTask);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 重新启动自动滚动
        if (handler != null && autoScrollTask != null) {
            // On the first resume both fields are still null, because they are set only after a
            // banner response. Later resumes wait for the current banner's stay time, e.g. 6000 ms
            // when staySeconds is 6.
            handler.postDelayed(autoScrollTask, getBannerStayMillis(currentBannerIndex));
        }
        // 每次进入同步模型页性能数据
        Uri.Builder builder = UriBuilders.base();
        AppHelpers.appendThreePathsAndUserId(builder, "m3", "performance", "summary", "u");
        String url = AlertUtils.signUrl(builder);

        // The tag string is what routes the response in both success callbacks, so it must match
        // the literals used there.
        NetworkTaskManager.getInstance().executeRequestAsync(
                "performance_summary",
                url,
                "GET",
                null,
                null,
                this,
                getContext(),
                false
        );

        // 加载 Banner
        loadBanners();

        // 查询专家切换功能是否开放
        String expertUrl = AlertUtils.buildPlansUrl();
        NetworkTaskManager.getInstance().executeRequestAsync(
                "expert_switch", expertUrl, "GET", null, null, this, null, false);
    }

    /**
     * Runs before onResume, so every view field is set before any response can be bound.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Banner 轮播区
        bannerContainer = view.findViewById(R.id.banner_container);
        bannerPager = view.findViewById(R.id.banner_pager);
        indicatorLayout = view.findViewById(R.id.indicator_layout);

        firstTab = view.findViewById(R.id.first_tab);
        secondTab = view.findViewById(R.id.second_tab);
        firstTabIndicator = view.findViewById(R.id.first_tab_indicator);
        secondTabIndicator = view.findViewById(R.id.second_tab_indicator);

        goalOverValue = view.findViewById(R.id.goal_over_value);
        goalOverLabel = view.findViewById(R.id.goal_over_label);
        goalOverCount = view.findViewById(R.id.goal_over_count);
        cornerOverValue = view.findViewById(R.id.corner_over_value);
        cornerOverLabel = view.findViewById(R.id.corner_over_label);
        cornerOverCount = view.findViewById(R.id.corner_over_count);
        cornerUnderValue = view.findViewById(R.id.corner_under_value);
        cornerUnderLabel = view.findViewById(R.id.corner_under_label);
        cornerUnderCount = view.findViewById(R.id.corner_under_count);
        TextView upcomingPlatform = view.findViewById(R.id.upcoming_platform);
        TextView upcomingLeague = view.findViewById(R.id.upcoming_league);
        TextView upcomingMatchup = view.findViewById(R.id.upcoming_matchup);
        TextView upcomingOdds = view.findViewById(R.id.upcoming_odds);
        TextView upcomingOddsLabel = view.findViewById(R.id.upcoming_odds_label);
        TextView upcomingOddsCount = view.findViewById(R.id.upcoming_odds_count);
        expertSwitchView = view.findViewById(R.id.expert_switch);
        // 先隐藏，等接口回来再决定是否显示
        if (expertSwitchView != null) expertSwitchView.setVisibility(View.GONE);

        // The two tab views have no null check, so the layout must contain them. What each numeric
        // code does is decided inside FragmentActionListener.
        firstTab.setOnClickListener(new FragmentActionListener(this, 5));
        secondTab.setOnClickListener(new FragmentActionListener(this, 6));

        // 初始化 Banner Adapter
        bannerAdapter = new MultiTypeAdapter2(6);
        bannerAdapter.host = new MatchPageCallbacks(10, this);
        bannerPager.setAdapter(bannerAdapter);

        // 页面切换监听
        bannerPager.registerOnPageChangeCallback(new PageChangeListener(4, this));

        // 加载数据
        loadBanners();
        // 快捷区点击事件
        View shortcutHot = view.findViewById(R.id.shortcut_hot_trends);
        View shortcutCorner = view.findViewById(R.id.shortcut_corner_recommend);
        View shortcutOdds = view.findViewById(R.id.shortcut_odds_movement);

        // The shortcut views are optional in the layout, and each listener is attached only when
        // its view exists.
        if (shortcutHot != null) {
            shortcutHot.setOnClickListener(new FragmentActionListener(this, 0));
        }
        if (shortcutCorner != null) {
            shortcutCorner.setOnClickListener(new FragmentActionListener(this, 10));
        }
        if (shortcutOdds != null) {
            shortcutOdds.setOnClickListener(new FragmentActionListener(this, 11));
        }

        View indicatorBtn = view.findViewById(R.id.shortcut_order);
        if (indicatorBtn != null) {
            indicatorBtn.setOnClickListener(new FragmentActionListener(this, 12));
        }
        View paymentBtn = view.findViewById(R.id.shortcut_page);
        if (paymentBtn != null) {
            paymentBtn.setOnClickListener(new FragmentActionListener(this, 13));
        }

        View live50Over = view.findViewById(R.id.goal_over_card);
        if (live50Over != null) {
            live50Over.setOnClickListener(new FragmentActionListener(this, 14));
        }
        View goalUnder = view.findViewById(R.id.large_body_count_under);
        if (goalUnder != null) {
            goalUnder.setOnClickListener(new FragmentActionListener(this, 1));
        }
        View shortcutTactic = view.findViewById(R.id.shortcut_weighted_principle);
        if (shortcutTactic != null) {
            shortcutTactic.setOnClickListener(new FragmentActionListener(this, 2));
        }

        View corner_under = view.findViewById(R.id.small_corner_under);
        View inplay_goal_under = view.findViewById(R.id.large_body_count_inplay_under);
        View inplay_corner_under = view.findViewById(R.id.small_corner_fixed);

        if (corner_under != null){
            corner_under.setOnClickListener(new FragmentActionListener(this, 3));
        }
        if (inplay_goal_under != null){
            inplay_goal_under.setOnClickListener(new FragmentActionListener(this, 4));
        }
        if (inplay_corner_under != null){
            inplay_corner_under.setOnClickListener(new FragmentActionListener(this, 7));
        }

        View Intelligence = view.findViewById(R.id.shortcut_intelligence);
        if (Intelligence != null){
            Intelligence.setOnClickListener(new FragmentActionListener(this, 8));
        }
        View ai_odds_showcase = view.findViewById(R.id.shortcut_ai_odds_showcase);
        if (ai_odds_showcase != null){
            ai_odds_showcase.setOnClickListener(new FragmentActionListener(this, 9));
        }
        // 幸运转盘入口
        View fortuneEntry = view.findViewById(R.id.shortcut_fortune_wheel);
        if (fortuneEntry != null) {
            fortuneEntry.setVisibility(View.VISIBLE);
            final View fortuneRedDot = view.findViewById(R.id.fortune_red_dot);
            // Mode 0 is Context.MODE_PRIVATE. The red dot stays visible until the stored flag
            // "pref_fortune_entry_badge_clicked" is true.
            final android.content.SharedPreferences prefs = fortuneEntry.getContext()
                    .getSharedPreferences("UserConfig", 0);
            if (fortuneRedDot != null) {
                fortuneRedDot.setVisibility(
                        prefs.getBoolean("pref_fortune_entry_badge_clicked", false)
                        ? View.GONE : View.VISIBLE);
            }
            // The listener receives the same prefs and dot, so the badge state read above and the
            // click handling share one preferences file.
            fortuneEntry.setOnClickListener(new ActionClickListener2(this, prefs, fortuneRedDot, 22));
        }
    }

    @Override
    public final void onHttpTaskSuccessBackground(String content, String requestTag) {
        if ("performance_summary".equals(requestTag)) {
            try {
                JSONObject root = new JSONObject(content);
                int success = root.optInt("success", 0);
                // A missing "success" reads as 0, so only an explicit 1 counts as success.
                if (success == 1) {
                    performanceData = root.optJSONObject("data");
                }
            } catch (Exception e) {
                android.util.Log.e("FragmentModel", "Failed to parse performance summary", e);
            }
            return;
        }

        if ("expert_switch".equals(requestTag)) {
            try {
                JSONObject root = new JSONObject(content);
                // Enabled only when success is 1, a "data" object is present and its "enabled" is
                // true. Every other combination gives false.
                JSONObject data = root.optInt("success", 0) == 1 ? root.optJSONObject("data") : null;
                expertModelEnabled = data != null && data.optBoolean("enabled", false);
            } catch (Exception e) {
                android.util.Log.e("FragmentModel", "Failed to parse expert model switch", e);
                expertModelEnabled = false;
            }
            return;
        }

        // When success isn't 1, pendingBanners is left as it was. A missing "data" array produces
        // an empty list, which later hides the carousel.
        if ("model_banners".equals(requestTag)) {
            try {
                JSONObject root = new JSONObject(content);
                int success = root.optInt("success", 0);
                if (success == 1) {
                    JSONArray arr = root.optJSONArray("data");
                    ArrayList<PageBanner> list = new ArrayList<>();
                    if (arr != null) {
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.optJSONObject(i);
                            PageBanner banner = PageBanner.parse(obj);
                            // Entries that PageBanner.parse rejects with null are dropped, so the
                            // list can be shorter than the array.
                            if (banner != null) {
                                list.add(banner);
                            }
                        }
                    }
                    // 保存到成员变量，等待 onHttpTaskSuccess 更新 UI
                    pendingBanners = list;
                }
            } catch (Exception e) {
                android.util.Log.e("FragmentModel", "Failed to parse model banners", e);
            }
            return;
        }
    }

    @Override
    public final void onBeginTask(String tag) {

    }

    @Override
    public final boolean onHttpTaskError(Exception e, String content, String tag) {
        // Only logs the failure. Each field keeps its earlier value, so the expert switch stays
        // hidden and the cards keep their old text.
        AppHelpers.logError("Failed to load ", content, "FragmentModel", e);
        return true;
    }

    @Override
    public final void onHttpTaskSuccess(String content, String requestTag) {
        // A fragment that is no longer attached skips all binding. That early return also leaves
        // pendingBanners uncleared until the next banner response is applied.
        if (!isAdded()) return;

        if ("performance_summary".equals(requestTag)) {
            // Still null when no summary request has succeeded since creation, in which case the
            // cards keep their layout text.
            if (performanceData != null) {
                bindPerformance(performanceData, "goal_over",
                        goalOverValue, goalOverLabel, goalOverCount);
                bindPerformance(performanceData, "corner_over",
                        cornerOverValue, cornerOverLabel, cornerOverCount);
                bindPerformance(performanceData, "corner_under",
                        cornerUnderValue, cornerUnderLabel, cornerUnderCount);
            }
            return;
        }

        if ("expert_switch".equals(requestTag)) {
            if (expertSwitchView != null) {
                expertSwitchView.setVisibility(expertModelEnabled ? View.VISIBLE : View.GONE);
            }
            return;
        }

        if ("model_banners".equals(requestTag)) {
            // Null when the parse failed or success wasn't 1. Nothing is rebound then, and only
            // the clearing at the end runs.
            if (pendingBanners != null) {
                banners = pendingBanners;
                if (bannerAdapter != null) {
                    // 更新数据
                    ArrayList data = (ArrayList) bannerAdapter.data;
                    data.clear();
                    data.addAll(pendingBanners);
                    bannerAdapter.notifyDataSetChanged();
                }

                if (bannerContainer != null) {
                    // An empty list hides the whole carousel, indicators included.
                    bannerContainer.setVisibility(pendingBanners.isEmpty() ? View.GONE : View.VISIBLE);
                }

                // 根据 size 动态创建指示条
                int size = pendingBanners.size();
                // Indicators are rebuilt from scratch each time. With zero or one banner the row
                // is hidden, because there is nothing to switch between.
                indicatorLayout.removeAllViews();
                if (size <= 1) {
                    indicatorLayout.setVisibility(View.GONE);
                } else {
                    indicatorLayout.setVisibility(View.VISIBLE);
                    // 创建一个简单的指示条
                    for (int i = 0; i < size; i++) {
                        View indicator = new View(getContext());

                        int marginHorizontal = dpToPx(3);
                        LinearLayout.LayoutParams params;

                        // The first dot is drawn selected as an 18x6 dp pill and the rest as 6x6
                        // dp dots. At density 2.0 that is 36x12 px and 12x12 px, with 6 px margins
                        // on each side.
                        if (i == 0) {
                            // 默认选中状态：宽 18dp，高 6dp
                            params = new LinearLayout.LayoutParams(dpToPx(18), dpToPx(6));
                            indicator.setBackgroundResource(R.drawable.shape_indicator_selected);
                        } else {
                            // 未选中状态：宽 6dp，高 6dp
                            params = new LinearLayout.LayoutParams(dpToPx(6), dpToPx(6));
                            indicator.setBackgroundResource(R.drawable.shape_indicator_normal);
                        }

                        params.setMargins(marginHorizontal, 0, marginHorizontal, 0);
                        indicatorLayout.addView(indicator, params);
                    }
                }

                // 重置指示器位置
                currentBannerIndex = 0;

                // 如果有数据，立即滚动到第一页
                if (bannerPager != null && !pendingBanners.isEmpty()) {
                    // false jumps straight to the page with no smooth-scroll animation.
                    bannerPager.setCurrentItem(0, false);
                }

                // 使用主线程 Looper 确保在主线程中执行
                if (handler == null) {
                    // Bound to the main looper, so posted scroll steps always run on the UI
                    // thread.
                    handler = new android.os.Handler(android.os.Looper.getMainLooper());
                }

                // 停止之前的自动滚动
                if (autoScrollTask != null) {
                    // Removing the old post first keeps two tasks from advancing the pager at the
                    // same time after a second banner response.
                    handler.removeCallbacks(autoScrollTask);
                    autoScrollTask = null;
                }

                // 启动自动滚动
                if (banners != null && banners.size() >= 2) {
                    autoScrollTask = new DelayedTaskRunnable(4, this);
                    handler.postDelayed(autoScrollTask, getBannerStayMillis(currentBannerIndex));
                }
            }

            // 清空待处理数据
            pendingBanners = null;
            return;
        }
    }

    /**
     * Raw list handed from the banner parse to the UI callback. It holds PageBanner items, as the
     * cast in getBannerStayMillis expects.
     */
    public ArrayList pendingBanners;

    /**
     * Returns 4000 ms for a null list, an out-of-range position, or a staySeconds of zero or less.
     * Otherwise it returns staySeconds times 1000, e.g. 5 gives 5000. The 1000L promotes the
     * multiply to long, so large values can't overflow an int.
     */
    public final long getBannerStayMillis(int position) {
        if (banners == null || position < 0 || position >= banners.size()) {
            return 4000;
        }
        int staySeconds = ((PageBanner) banners.get(position)).staySeconds;
        if (staySeconds <= 0) return 4000;
        return staySeconds * 1000L;
    }

    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 3 dp at density 2.625 is 7.875, which becomes 8 px.
        return Math.round(dp * density);
    }

    /**
     * Only sends the request. The result comes back through the two success callbacks under the
     * tag "model_banners".
     */
    public final void loadBanners() {
        Uri.Builder builder = UriBuilders.base();
        AppHelpers.appendThreePathsAndUserId(builder, "m3", "page", "model_banners", "u");
        String url = AlertUtils.signUrl(builder);
        NetworkTaskManager.getInstance().executeRequestAsync(
                "model_banners",
                url,
                "GET",
                null,
                null,
                this,
                null,
                false
        );
    }

    /**
     * Unknown types fall to the default case and do nothing. This method does not check
     * getContext() for null the way openMainTab checks for an activity.
     */
    public final void openModelType(String modelType) {
        switch (modelType) {
            case "ai_odds":
                AiOddsShowcaseActivity.launch(getContext());
                return;
            case "goal_over":
            case "corner_over":
            case "corner_under":
            case "inplay_goal_under":
            case "inplay_corner_under": {
                Context context = getContext();
                Intent intent = new Intent(context, BigGoalDetailActivity.class);
                // The five per-model types share one detail screen, which tells them apart by the
                // "model_type" extra.
                intent.putExtra("model_type", modelType);
                context.startActivity(intent);
                return;
            }
            case "hot_trends":
                openMainTab("tab_live_hot_trend");
                return;
            case "corner_recommend":
                openMainTab("tab_live_corner");
                return;
            case "odds_movement":
                openMainTab("tab_live_odds_movement");
                return;
            case "ai_history":
                openMainTab("tab_live_ai");
                return;
            default:
                return;
        }
    }

    /**
     * Returns quietly when the fragment has no activity. CLEAR_TOP together with SINGLE_TOP
     * finishes the activities above an existing MainActivity and hands it this intent instead of
     * creating a new instance.
     */
    public final void openMainTab(String tabId) {
        if (getActivity() == null) {
            return;
        }
        Context context = getContext();
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("switch_tab", tabId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * The selected tab gets 18 sp bold opaque text and the other gets 15 sp normal text at alpha
     * 0x99 (about 60%). Only the selected tab's indicator is shown.
     */
    public final void selectTab(boolean isFirstSelected) {
        if (isFirstSelected) {
            firstTab.setTextColor(0xFF333333);
            firstTab.setTypeface(null, Typeface.BOLD);
            firstTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            secondTab.setTextColor(0x99333333);
            secondTab.setTypeface(null, Typeface.NORMAL);
            secondTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

            firstTabIndicator.setVisibility(View.VISIBLE);
            secondTabIndicator.setVisibility(View.GONE);
        } else {
            secondTab.setTextColor(0xFF333333);
            secondTab.setTypeface(null, Typeface.BOLD);
            secondTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            firstTab.setTextColor(0x99333333);
            firstTab.setTypeface(null, Typeface.NORMAL);
            firstTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

            firstTabIndicator.setVisibility(View.GONE);
            secondTabIndicator.setVisibility(View.VISIBLE);
        }
    }

    public final void bindPerformance(JSONObject root, String key,
                                 TextView valueView, TextView labelView, TextView extraView) {
        JSONObject item = root.optJSONObject(key);
        // Skips cards whose key is missing from the data, and also skips when the value or label
        // view is absent from the layout.
        if (item == null || valueView == null || labelView == null) {
            return;
        }
        String value = item.optString("value", "--");
        String label = "";
        String window = item.optString("window", "");
        int matchCount = item.optInt("match_count", 0);
        String originLabel = item.optString("label", "");

        window = window == null ? "" : window.trim();
        boolean shortWindow = "3d".equals(window) || "5d".equals(window);
        // A 3d or 5d window without a positive match_count takes the count from the last run of
        // digits in the label. For "Last 12 games" the scan stops on '2', walks back over "12" and
        // parses 12. A label with no digits leaves 0.
        if (shortWindow && matchCount <= 0) {
            // 取 label 中最后一段数字作为场次
            matchCount = 0;
            if (originLabel != null) {
                int end = originLabel.length() - 1;
                while (end >= 0 && !Character.isDigit(originLabel.charAt(end))) {
                    end--;
                }
                if (end >= 0) {
                    int start = end;
                    while (start >= 0 && Character.isDigit(originLabel.charAt(start))) {
                        start--;
                    }
                    try {
                        matchCount = Integer.parseInt(originLabel.substring(start + 1, end + 1));
                    } catch (NumberFormatException ignored) {
                        matchCount = 0;
                    }
                }
            }
        }
        // A short window whose count is still 0 matches none of the later window checks and falls
        // through to the raw-label branch.
        if (shortWindow && matchCount > 0) {
            label = getString("3d".equals(window)
                            ? R.string.model_performance_window_3d
                            : R.string.model_performance_window_5d,
                    matchCount);
        } else if ("7d_profit".equals(window)) {
            label = getString(R.string.model_performance_window_7d_profit);
        } else if ("30d_profit".equals(window)) {
            label = getString(R.string.model_performance_window_30d_profit);
        } else if ("3m_profit".equals(window)) {
            label = getString(R.string.model_performance_window_3m_profit);
        } else if ("6m_profit".equals(window) || "6m".equals(window)) {
            label = getString(R.string.model_performance_window_6m_profit);
        } else if (originLabel != null) {
            String normalizedLabel = originLabel.trim();
            if ("近30天收益".equals(normalizedLabel)
                    || "近30日收益".equals(normalizedLabel)
                    || "Last 30 days profit".equalsIgnoreCase(normalizedLabel)
                    || "30D profit".equalsIgnoreCase(normalizedLabel)) {
                label = getString(R.string.model_performance_window_30d_profit);
            } else if ("近6月收益".equals(normalizedLabel)
                    || "近6个月收益".equals(normalizedLabel)
                    || "Last 6 months profit".equalsIgnoreCase(normalizedLabel)
                    || "6M profit".equalsIgnoreCase(normalizedLabel)) {
                label = getString(R.string.model_performance_window_6m_profit);
            } else {
                label = originLabel;
            }
        }

        valueView.setText(value);
        labelView.setText(label);

        // Placeholders ("", "-", "--") are checked before the minus sign so they stay neutral
        // grey. Otherwise "-12.5%" turns red and "8%" turns blue.
        if (value.isEmpty() || value.equals("-") || value.equals("--")) {
            valueView.setTextColor(0xFF606266);
        } else if (value.startsWith("-")) {
            valueView.setTextColor(requireContext().getColor(R.color.bet_drop_red));
        } else {
            valueView.setTextColor(requireContext().getColor(R.color.bet_open_blue));
        }

        if (extraView != null) {
            // A missing today_count shows as 0 in the formatted string.
            int todayCount = item.optInt("today_count", 0);
            extraView.setText(getString(R.string.model_performance_today_count, todayCount));
        }
    }

}
