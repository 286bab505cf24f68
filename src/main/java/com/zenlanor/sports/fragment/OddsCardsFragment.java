/*
 * Shows the odds panels for one match inside a detail screen: the match id comes from the fragment
 * arguments, and onViewCreated binds the views, works out whether the match is live or ended, and
 * starts the requests. The cards_ai request is sent only for an ended match, cards_oc is always
 * requested, and cards_asian_oc is requested on demand from loadAsianOc. Responses come back
 * through the HttpTaskDelegate callbacks, where JSON is parsed off the main thread and every view
 * change is handed to postToUi. renderRows draws the cached ocOddsJson or asianOddsJson according
 * to selectedTab. The public fields are shared with the helper listener and task objects that
 * receive this fragment.
 */
package com.zenlanor.sports.fragment;

import app.alerts.CompanyFilterPrefs;

import app.alerts.AlertUtils;

import app.alerts.MultiTypeHolder;

import app.net.UriBuilders;

import app.viewmodel.MatchLiveData;

import app.http.NetworkTaskManager;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.huawei.secure.android.common.ssl.AppHelpers;

import app.colors.AppConfigManager;

import app.match.ui.UpdateTask;

import app.analytics.ViewTracker;

import app.ui.handlers.OddsCardsClickListener;
import app.ui.handlers.OddsCardsMessageTask;
import app.ui.handlers.OddsCardsRefresher;
import app.ui.handlers.OddsCardsRunnable;
import app.ui.handlers.OnClickDispatcher;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * OddsCardsFragment - Cards AI / OC / Asian OC 盘口
 */
public class OddsCardsFragment extends Fragment implements HttpTaskDelegate {
    private static final String TAG = "OddsCardsFragment";
    /**
     * Argument key under which the match id is expected; onCreate reads it into matchId.
     */
    private static final String ARG_MATCH_ID = "match_id";
    
    /**
     * Stays null when no arguments were supplied; every load method returns before building a
     * request when it is null or empty.
     */
    public String matchId;
    
    public boolean isExpanded = false;
    public View rootView;
    public View loadingLayout;
    public LinearLayout ocPanel;
    public View emptyStateView;
    public LinearLayout asianPanel;      // Asian OC 盘口
    public LinearLayout oddsRowContainer; // 动态行列表
    public View aiContent;
    public View ocContent;
    public View errorView;               // 错误信息
    public LinearLayout aiRow;
    public LinearLayout ocRow;
    
    // AI UI 组件
    public TextView aiTitleText;
    public ImageView aiIcon;
    public TextView aiStatusText;
    
    // 全场盘口 UI 组件
    public TextView fullTimeHomeOdds;
    public TextView fullTimeDrawOdds;
    public TextView fullTimeAwayOdds;
    public LinearLayout fullTimeRow;
    
    // 半场盘口 UI 组件
    public TextView halfTimeHomeOdds;
    public TextView halfTimeDrawOdds;
    public TextView halfTimeAwayOdds;
    public TextView secondHalfHomeOdds;
    public TextView secondHalfDrawOdds;
    public TextView secondHalfAwayOdds;
    
    // 角球盘口 UI 组件
    public TextView cornerHomeOdds;
    public TextView cornerAwayOdds;
    
    // 卡牌盘口 UI 组件
    public TextView cardHomeOdds;
    public TextView cardDrawOdds;
    public TextView cardAwayOdds;
    public TextView cornerDrawOdds;
    
    // 让盘盘口 UI 组件
    public TextView handicapHomeOdds;
    public TextView handicapDrawOdds;
    public TextView handicapAwayOdds;
    
    // 大小盘盘口 UI 组件
    public TextView totalOverOdds;
    public TextView totalUnderOdds;
    public TextView totalLineLabel;
    public TextView oddsHeaderLabel;
    
    // 大小/盘口行 UI 组件
    public LinearLayout totalsRow;
    public TextView totalsOverLabel;
    public TextView totalsUnderLabel;
    public TextView cornerLineLabel;
    
    public TextView cardLineLabel;
    public TextView handicapLineLabel;
    
    /**
     * Computed once in onViewCreated and not recomputed; renderRows uses it to choose columns 7 to
     * 9 instead of 4 to 6, and it picks the toggle button text.
     */
    public boolean isMatchLive = false;  // 当前比赛是否进行中
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread the
     * network callback used.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Tab 切换 UI 组件
    public TextView tabOc;         // OC 标签
    public TextView tabAsian;      // AS（Asian OC）标签
    public TextView toggleButton;  // 赛前/赛中切换按钮
    public ImageView refreshIcon;  // 右侧刷新图标

    // Tab 状态：0 = OC，1 = Asian
    public int selectedTab = 0;
    /**
     * Both arrays stay null until a response list is stored; renderRows draws nothing while the
     * selected one is null, and a non-null asianOddsJson lets loadAsianOc skip the request.
     */
    public JSONArray ocOddsJson;    // OC 响应的 list
    public JSONArray asianOddsJson; // Asian OC 响应的 list，有值时切 Tab 不再请求
    
    /** 赔率保留两位小数，NaN 显示 "-" */
    public static String formatOdds(double v) {
        if (Double.isNaN(v)) return "-";
        return String.format(Locale.US, "%.2f", v);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            matchId = getArguments().getString(ARG_MATCH_ID);
        }
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_odds_cards, container, false);
    }
    
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are looked up before any loader runs, because loadCardsAi and the posted UI tasks
        // act on these fields.
        rootView = view;
        loadingLayout = view.findViewById(R.id.loading_layout);
        ocPanel = view.findViewById(R.id.oc_panel);
        emptyStateView = view.findViewById(R.id.empty_state_view);
        asianPanel = view.findViewById(R.id.asian_panel);
        
        // 赛中：比赛状态非空且不为 "null"/"full"
        {
            // The status comes from the shared MultiTypeHolder cache. An empty status, the literal
            // strings "null" or "full", or a missing match all give not live; any other non-empty
            // status counts as live.
            Match homeMatch = matchId != null ? MultiTypeHolder.getInstance().getMatch(matchId) : null;
            String statusStr = homeMatch != null ? homeMatch.getStatus() : null;
            isMatchLive = statusStr != null && !statusStr.isEmpty()
                    && !"null".equals(statusStr) && !"full".equals(statusStr);
        }
        // 赛事结束：由 MatchDetailActivity 传入，或由 MatchLiveData 中的比赛判定
        boolean endedByActivity = getActivity() instanceof MatchDetailActivity && ((MatchDetailActivity) getActivity()).matchEnded;
        boolean isMatchEnded;
        // The second source is the match held in MatchLiveData. Any exception from the lookup or
        // the casts counts as not ended rather than failing view creation.
        try {
            Match liveMatch = (Match) ((MatchLiveData) new CompanyFilterPrefs(requireActivity()).get(MatchLiveData.class)).matchData.getValue();
            isMatchEnded = liveMatch != null && liveMatch.isEnded();
        } catch (Exception e) {
            isMatchEnded = false;
        }
        // 未结束：隐藏 Tab 与加载区，显示入口按钮
        View tabContainer = view.findViewById(R.id.tab_container);
        View startAppBtn = view.findViewById(R.id.btn_start_app_analysis);
        View openOhpBtn = view.findViewById(R.id.btn_open_ohp_official);
        // Only when neither source reports the match as ended are the tabs, loading area and
        // ocPanel hidden and the two entry buttons shown.
        if (!endedByActivity && !isMatchEnded) {
            if (tabContainer != null) tabContainer.setVisibility(View.GONE);
            if (loadingLayout != null) loadingLayout.setVisibility(View.GONE);
            if (ocPanel != null) ocPanel.setVisibility(View.GONE);
            if (startAppBtn != null) {
                startAppBtn.setVisibility(View.VISIBLE);
                startAppBtn.setOnClickListener(new OddsCardsClickListener(this, 0));
            }
            if (openOhpBtn != null) {
                openOhpBtn.setVisibility(View.VISIBLE);
                // The button is registered with ViewTracker under the key "odds_ai" before its
                // click listener is set.
                ViewTracker.trackView(openOhpBtn, "odds_ai", this);
                openOhpBtn.setOnClickListener(new OddsCardsClickListener(this, 1));
            }
        }
        aiContent = view.findViewById(R.id.ai_content);
        ocContent = view.findViewById(R.id.oc_content);
        errorView = view.findViewById(R.id.error_view);
        aiRow = view.findViewById(R.id.ai_row);
        ocRow = view.findViewById(R.id.oc_row);
        
        // 获取 AI UI 组件
        aiTitleText = view.findViewById(R.id.ai_title_text);
        aiIcon = view.findViewById(R.id.ai_icon);
        aiStatusText = view.findViewById(R.id.ai_status_text);
        
        // 获取全场盘口 UI 组件
        fullTimeHomeOdds = view.findViewById(R.id.full_time_home_odds);
        fullTimeDrawOdds = view.findViewById(R.id.full_time_draw_odds);
        fullTimeAwayOdds = view.findViewById(R.id.full_time_away_odds);
        fullTimeRow = view.findViewById(R.id.full_time_row);
        
        // 获取半场/角球盘口 UI 组件
        ImageView aiIconHalfFull = view.findViewById(R.id.ai_icon_half_full);
        halfTimeHomeOdds = view.findViewById(R.id.half_time_home_odds);
        halfTimeDrawOdds = view.findViewById(R.id.half_time_draw_odds);
        halfTimeAwayOdds = view.findViewById(R.id.half_time_away_odds);
        secondHalfHomeOdds = view.findViewById(R.id.second_half_home_odds);
        secondHalfDrawOdds = view.findViewById(R.id.second_half_draw_odds);
        secondHalfAwayOdds = view.findViewById(R.id.second_half_away_odds);
        cornerHomeOdds = view.findViewById(R.id.corner_home_odds);
        cornerDrawOdds = view.findViewById(R.id.corner_draw_odds);
        cornerAwayOdds = view.findViewById(R.id.corner_away_odds);
        // 卡牌盘口 UI 组件初始化
        cardHomeOdds = view.findViewById(R.id.card_home_odds);
        cardDrawOdds = view.findViewById(R.id.card_draw_odds);
        cardAwayOdds = view.findViewById(R.id.card_away_odds);
        
        // 获取让盘盘口 UI 组件
        handicapHomeOdds = view.findViewById(R.id.handicap_home_odds);
        handicapDrawOdds = view.findViewById(R.id.handicap_draw_odds);
        handicapAwayOdds = view.findViewById(R.id.handicap_away_odds);
        
        // 获取大小盘盘口 UI 组件
        totalOverOdds = view.findViewById(R.id.total_over_odds);
        totalUnderOdds = view.findViewById(R.id.total_under_odds);
        totalLineLabel = view.findViewById(R.id.total_line_label);
        oddsHeaderLabel = view.findViewById(R.id.odds_header_label);
        
        // 获取大小/盘口行 UI 组件
        totalsRow = view.findViewById(R.id.totals_row);
        totalsOverLabel = view.findViewById(R.id.totals_over_label);
        totalsUnderLabel = view.findViewById(R.id.totals_under_label);
        cornerLineLabel = view.findViewById(R.id.corner_line_label);
        cardLineLabel = view.findViewById(R.id.card_line_label);
        handicapLineLabel = view.findViewById(R.id.handicap_line_label);
        
        // Each clickable view gets an OddsCardsClickListener carrying this fragment and a distinct
        // integer code, which the listener uses to tell the views apart.
        if (ocRow != null) {
            ocRow.setOnClickListener(new OddsCardsClickListener(this, 6));
        }
        TextView detailLayout = view.findViewById(R.id.detail_layout);
        if (detailLayout != null) detailLayout.setOnClickListener(new OddsCardsClickListener(this, 7));
        // 比赛已结束（Activity 标记或 MatchLiveData 判定）时加载 Cards AI
        boolean ended = getActivity() instanceof MatchDetailActivity && ((MatchDetailActivity) getActivity()).matchEnded;
        if (!ended) {
            try {
                Match liveMatch = (Match) ((MatchLiveData) new CompanyFilterPrefs(requireActivity()).get(MatchLiveData.class)).matchData.getValue();
                ended = liveMatch != null && liveMatch.isEnded();
            } catch (Exception ignored) { }
        }
        if (ended) loadCardsAi();
        
        // 加载 Cards OC 数据
        loadCardsOc(view);
        
        // Tab 切换初始化
        tabOc = view.findViewById(R.id.tab_oc);
        tabAsian = view.findViewById(R.id.tab_asian);
        toggleButton = view.findViewById(R.id.toggle_button);
        if (tabOc != null) tabOc.setOnClickListener(new OddsCardsClickListener(this, 3));
        if (tabAsian != null) tabAsian.setOnClickListener(new OddsCardsClickListener(this, 4));
        if (toggleButton != null) {
            // The label reflects isMatchLive as computed above, so it shows the live text only for
            // a live status.
            toggleButton.setText(getString(isMatchLive ? R.string.odds_toggle_live : R.string.odds_toggle_pre));
            toggleButton.setOnClickListener(new OddsCardsClickListener(this, 5));
        }
        refreshIcon = view.findViewById(R.id.refresh_icon);
        if (refreshIcon != null) {
            refreshIcon.setOnClickListener(new OddsCardsClickListener(this, 2));
        }
    }
    
    /**
     * 加载 Cards AI 数据
     */
    public final void loadCardsAi() {
        // An empty id is logged and nothing is shown or requested. Otherwise ocContent is shown
        // and aiContent and errorView are hidden before the request goes out.
        if (matchId == null || matchId.isEmpty()) {
            Log.w(TAG, "Cannot load Cards AI: matchId is null or empty");
            return;
        }
        if (ocContent != null) ocContent.setVisibility(View.VISIBLE);
        if (aiContent != null) aiContent.setVisibility(View.GONE);
        if (errorView != null) errorView.setVisibility(View.GONE);

        Uri.Builder b = UriBuilders.newBuilder();
        // The return value of appendFourPathsGetUserId becomes the "u" query parameter. Signing
        // has to come after every path segment and parameter is on the builder, because signUrl
        // builds the final URL from it.
        b.appendQueryParameter("u", AppHelpers.appendFourPathsGetUserId(b, "m3", "match", "cards_ai", matchId));
        String url = AlertUtils.signUrl(b);

        NetworkTaskManager networkClient = NetworkTaskManager.getInstance();
        // The task name "cards_ai" must match the strings tested in onHttpTaskError and
        // onHttpTaskSuccessBackground, because that is how responses are routed; this fragment is
        // passed as the delegate.
        networkClient.executeRequestAsync("cards_ai", url, "GET", null, null, this, getContext(), false);
    }
    
    /**
     * 加载 Cards OC 数据
     */
    public final void loadCardsOc(View view) {
        // oddsRowContainer is bound here rather than with the other views, so loadAsianOc,
        // renderRows and showEmpty find it null until this method has run. A missing container or
        // id returns before any request.
        oddsRowContainer = view.findViewById(R.id.odds_row_container);
        if (oddsRowContainer == null || matchId == null || matchId.isEmpty()) return;

        Uri.Builder b = UriBuilders.newBuilder();
        b.appendQueryParameter("u", AppHelpers.appendFourPathsGetUserId(b, "m3", "match", "cards_oc", matchId));
        String url = AlertUtils.signUrl(b);

        NetworkTaskManager.getInstance().executeRequestAsync("cards_oc", url, "GET", null, null, this, getContext(), false);
    }

    /** 加载 Asian OC 数据。有缓存则直接渲染，否则展示 loading 并请求接口 */
    public final void loadAsianOc() {
        // A cached list is redrawn at once with no network call. The cache is only skipped while
        // asianOddsJson is null.
        if (asianOddsJson != null) {
            renderRows();
            return;
        }
        if (matchId == null || matchId.isEmpty()) return;
        if (asianPanel != null) asianPanel.setVisibility(View.VISIBLE);
        // Old rows are removed first so that the loading text is the only child until the response
        // arrives.
        if (oddsRowContainer != null) oddsRowContainer.removeAllViews();
        // 请求前显示 loading 占位
        if (oddsRowContainer != null && getContext() != null) {
            TextView loadingTv = new TextView(getContext());
            loadingTv.setText(getString(R.string.player_profile_history_loading));
            loadingTv.setTextSize(12);
            loadingTv.setTextColor(0xFF999999);
            loadingTv.setGravity(android.view.Gravity.CENTER);
            // setTextSize(12) uses scaled sp units, while setPadding takes raw pixels.
            loadingTv.setPadding(0, 40, 0, 40);
            oddsRowContainer.addView(loadingTv);
        }
        Uri.Builder b = UriBuilders.newBuilder();
        b.appendQueryParameter("u", AppHelpers.appendFourPathsGetUserId(b, "m3", "match", "cards_asian_oc", matchId));
        String url = AlertUtils.signUrl(b);
        NetworkTaskManager.getInstance().executeRequestAsync("cards_asian_oc", url, "GET", null, null, this, getContext(), false);
    }

    public final void postToUi(Runnable r) {
        // Every UI change from the network callbacks goes through here, wrapped in an UpdateTask
        // with code 14 and posted to mainHandler.
        mainHandler.post(new UpdateTask(this, 14, r));
    }

    @Override
    public final boolean onHttpTaskError(Exception e, String taskName, String errMsg) {
        Log.e(TAG, "Task error: " + taskName + ", message: " + errMsg, e);
        if ("cards_ai".equals(taskName)) {
            // 更新UI必须在主线程执行
            postToUi(new OddsCardsMessageTask(this, errMsg, 1));
            return true;
        } else if ("cards_oc".equals(taskName)) {
            Log.e(TAG, "Failed to load Cards OC data", e);
            postToUi(new OddsCardsRefresher(this, 0));
            return true;
        } else if ("cards_asian_oc".equals(taskName)) {
            Log.e(TAG, "Failed to load Cards Asian OC data", e);
            postToUi(new OddsCardsRefresher(this, 1));
            return true;
        }
        return false;
    }

    /**
     * HTTP 成功回调（后台线程）。仅做 JSON 解析/业务判断；UI 操作经 postToUi 切到主线程。
     */
    @Override
    public final void onHttpTaskSuccessBackground(String result, String taskName) {
        if ("cards_ai".equals(taskName)) {
            try {
                JSONObject jsonResult = new JSONObject(result);
                int success = jsonResult.optInt("success", 0);
                if (success == 1) {
                    JSONObject data = jsonResult.optJSONObject("data");
                    if (data != null) {
                        // 更新UI必须在主线程执行
                        postToUi(new UpdateTask(this, 13, data));
                    }
                } else {
                    String message = jsonResult.optString("message", "");
                    // 更新UI必须在主线程执行
                    postToUi(new OddsCardsMessageTask(this, message, 0));
                }
            } catch (Exception e) {
                Log.e(TAG, "Failed to parse Cards AI response", e);
                postToUi(new OddsCardsRefresher(this, 3));
            }
        } else if ("cards_oc".equals(taskName)) {
            // 解析 Cards OC 数据
            try {
                JSONObject jsonResult = new JSONObject(result);
                int success = jsonResult.optInt("success", 0);
                if (success == 1) {
                    JSONObject data = jsonResult.optJSONObject("data");
                    if (data != null) {
                        // optJSONArray gives null when "list" is missing or not an array, and that
                        // null is passed on unchanged.
                        JSONArray list = data.optJSONArray("list");
                        postToUi(new OddsCardsRunnable(this, list, 0));
                    } else {
                        postToUi(new OddsCardsRefresher(this, 4));
                    }
                } else {
                    postToUi(new OddsCardsRefresher(this, 5));
                }
            } catch (Exception e) {
                Log.e(TAG, "Failed to parse Cards OC response", e);
                postToUi(new OddsCardsRefresher(this, 6));
            }
        } else if ("cards_asian_oc".equals(taskName)) {
            try {
                JSONObject jsonResult = new JSONObject(result);
                int success = jsonResult.optInt("success", 0);
                if (success == 1) {
                    JSONObject data = jsonResult.optJSONObject("data");
                    if (data != null) {
                        // The Asian branch mirrors the OC branch, but passes code 1 and uses its
                        // own refresher codes.
                        JSONArray list = data.optJSONArray("list");
                        postToUi(new OddsCardsRunnable(this, list, 1));
                    } else {
                        postToUi(new OddsCardsRefresher(this, 7));
                    }
                } else {
                    postToUi(new OddsCardsRefresher(this, 8));
                }
            } catch (Exception e) {
                Log.e(TAG, "Failed to parse Cards Asian OC response", e);
                postToUi(new OddsCardsRefresher(this, 2));
            }
        }
    }

    /**
     * Both callbacks are intentionally empty; all parsing happens in onHttpTaskSuccessBackground.
     */
    @Override public final void onBeginTask(String taskName) { }
    @Override public final void onHttpTaskSuccess(String taskName, String result) { }

    /** 按选中的 Tab 绘制对应数据源 */
    public final void renderRows() {
        // The refresh icon's animation is stopped and its rotation reset before the null check, so
        // it settles even when there is nothing to draw.
        if (refreshIcon != null) {
            refreshIcon.animate().cancel();
            refreshIcon.setRotation(0f);
        }
        JSONArray odds = (selectedTab == 0) ? ocOddsJson : asianOddsJson;
        if (odds == null || getContext() == null) return;
        AppConfigManager cfg = AppConfigManager.getInstance();
        int count = odds.length();
        java.util.List<String[]> parsed = new java.util.ArrayList<>();
        // Each item is an array: index 0 is the company id, 1 to 3 are the first group, 4 to 6 the
        // pre-match group and 7 to 9 the live group. Pre-match example: [12, 0.95, 2.5, 0.85, 0.9,
        // 2.25, 0.92] gives the row [brand, "2.50", "0.95", "0.85", "2.25", "0.90", "0.92", "12"].
        for (int i = 0; i < count; i++) {
            JSONArray item = odds.optJSONArray(i);
            // Entries that are not arrays are skipped, so the drawn row count can be smaller than
            // odds.length().
            if (item == null) continue;
            // optInt returns 0 when index 0 is missing or not numeric, and that 0 is then used for
            // the name lookup.
            int companyId = item.optInt(0);
            double hcV = item.optDouble(1);
            double handV = item.optDouble(2);
            double awayV = item.optDouble(3);
            String ha = formatOdds(hcV);
            String hand = formatOdds(handV);
            String aa = formatOdds(awayV);
            String hb, hbl, ab;
            if (isMatchLive) {
                // 赛中取 7/8/9；索引 7 为 null 时显示 "-"
                if (item.isNull(7)) {
                    hb = "-"; hbl = "-"; ab = "-";
                } else {
                    hb = formatOdds(item.optDouble(7));
                    hbl = formatOdds(item.optDouble(8));
                    ab = formatOdds(item.optDouble(9));
                }
            } else {
                hb = formatOdds(item.optDouble(4));
                hbl = formatOdds(item.optDouble(5));
                ab = formatOdds(item.optDouble(6));

            }
            String brand = cfg.asianBookmakerNameById(companyId);
            // When no bookmaker name is configured, the id itself is shown, e.g. "12".
            if (brand == null) brand = String.valueOf(companyId);
            // [0]=庄家名，[1..3] 与 [4..6] 逐列对比着色，[7]=庄家 ID
            parsed.add(new String[]{brand, hand, ha, aa, hbl, hb, ab, String.valueOf(companyId)});
        }
        String[][] odds1x2 = parsed.toArray(new String[0][]);
        if (oddsRowContainer != null && getContext() != null) {
            // Clearing here also removes any loading or empty placeholder added by loadAsianOc or
            // showEmpty.
            oddsRowContainer.removeAllViews();
            android.view.LayoutInflater inflater = android.view.LayoutInflater.from(getContext());
            for (String[] row : odds1x2) {
                // Inflating against the container gives the row correct layout params; attach is
                // false because addView follows.
                View rowView = inflater.inflate(R.layout.item_odds_1x2, oddsRowContainer, false);
                TextView tvBrand = rowView.findViewById(R.id.tv_brand);
                if (tvBrand != null) tvBrand.setText(row[0]);
                TextView tvWin = rowView.findViewById(R.id.tv_win);
                TextView tvDraw = rowView.findViewById(R.id.tv_draw);
                TextView tvLose = rowView.findViewById(R.id.tv_lose);
                if (tvWin != null) tvWin.setText(row[1]);
                if (tvDraw != null) tvDraw.setText(row[2]);
                if (tvLose != null) tvLose.setText(row[3]);
                TextView tvWinHalf = rowView.findViewById(R.id.tv_win_half);
                TextView tvDrawHalf = rowView.findViewById(R.id.tv_draw_half);
                TextView tvLoseHalf = rowView.findViewById(R.id.tv_lose_half);
                if (tvWinHalf != null) {
                    tvWinHalf.setText(row[4]);
                    // 高于对比值为红，低于为绿，相等为深灰；无法解析为浅灰
                    try {
                        float line1 = Float.parseFloat(row[1]);
                        float line5 = Float.parseFloat(row[4]);
                        tvWinHalf.setTextColor(line5 > line1 ? 0xFFFF5252 : (line5 < line1 ? 0xFF4CAF50 : 0xFF333333));
                    } catch (NumberFormatException ignored) {
                        tvWinHalf.setTextColor(0xFF999999);
                    }
                }
                if (tvDrawHalf != null) {
                    tvDrawHalf.setText(row[5]);
                    try {
                        float line2 = Float.parseFloat(row[2]);
                        float line6 = Float.parseFloat(row[5]);
                        tvDrawHalf.setTextColor(line6 > line2 ? 0xFFFF5252 : (line6 < line2 ? 0xFF4CAF50 : 0xFF333333));
                    } catch (NumberFormatException ignored) {
                        tvDrawHalf.setTextColor(0xFF999999);
                    }
                }
                if (tvLoseHalf != null) {
                    tvLoseHalf.setText(row[6]);
                    try {
                        // The third column compares row[6] with row[3] in the same way as the two
                        // columns above.
                        float l8 = Float.parseFloat(row[3]);
                        float l9 = Float.parseFloat(row[6]);
                        tvLoseHalf.setTextColor(l9 > l8 ? 0xFFFF5252 : (l9 < l8 ? 0xFF4CAF50 : 0xFF333333));
                    } catch (NumberFormatException ignored) {
                        tvLoseHalf.setTextColor(0xFF999999);
                    }
                }
                // Rows built above always have eight entries and a non-null id string, so the "0"
                // fallback is not reached on this path.
                String companyId = (row.length > 7 && row[7] != null) ? row[7] : "0";
                rowView.setOnClickListener(new OnClickDispatcher(this, 4, companyId));
                oddsRowContainer.addView(rowView);
            }
        }
    }

    /**
     * 显示错误信息
     */
    public final void showError(String message) {
        // Hides loading, shows the error text view and dims content_view to half opacity. It then
        // hides both content panels and puts the message into errorView's error_text.
        if (loadingLayout != null) loadingLayout.setVisibility(View.GONE);
        if (getView() != null) {
            TextView errorMessageTextView = getView().findViewById(R.id.error_message_text_view);
            if (errorMessageTextView != null) errorMessageTextView.setVisibility(View.VISIBLE);
            View cv = getView().findViewById(R.id.content_view);
            if (cv != null) cv.setAlpha(0.5f);
        }
        if (ocContent != null) ocContent.setVisibility(View.GONE);
        if (aiContent != null) aiContent.setVisibility(View.GONE);
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
            TextView errorText = errorView.findViewById(R.id.error_text);
            if (errorText != null) errorText.setText(message);
        }
    }

    /** 列表模式：显示无数据占位 */
    public final void showEmpty() {
        // Stops the refresh animation, then replaces any rows with a single no-data text. The
        // cached odds arrays and selectedTab are left unchanged.
        if (refreshIcon != null) {
            refreshIcon.animate().cancel();
            refreshIcon.setRotation(0f);
        }
        if (asianPanel != null) asianPanel.setVisibility(View.VISIBLE);
        if (oddsRowContainer != null) {
            oddsRowContainer.removeAllViews();
        }
        if (oddsRowContainer != null && getContext() != null) {
            TextView emptyTv = new TextView(getContext());
            emptyTv.setText(R.string.odds_no_data);
            emptyTv.setTextSize(12);
            emptyTv.setTextColor(0xFF999999);
            emptyTv.setGravity(android.view.Gravity.CENTER);
            emptyTv.setPadding(0, 40, 0, 40);
            oddsRowContainer.addView(emptyTv);
        }
    }

    /** 更新 Tab 的文字颜色、粗体与选中背景 */
    public final void updateTabStyles() {
        // The selected tab gets darker bold text and the selected background; passing 0 to
        // setBackgroundResource removes the other tab's background.
        if (tabOc != null) {
            boolean ocSelected = (selectedTab == 0);
            tabOc.setTextColor(ocSelected ? 0xFF666666 : 0xFF999999);
            tabOc.setTypeface(null, ocSelected ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
            tabOc.setBackgroundResource(ocSelected ? R.drawable.tab_selected_bg : 0);
        }
        if (tabAsian != null) {
            boolean asianSelected = (selectedTab == 1);
            tabAsian.setTextColor(asianSelected ? 0xFF666666 : 0xFF999999);
            tabAsian.setTypeface(null, asianSelected ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
            tabAsian.setBackgroundResource(asianSelected ? R.drawable.tab_selected_bg : 0);
        }
    }
}
