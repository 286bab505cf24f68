/*
 * Shows corner-kick odds and an optional AI analysis for one match, identified by the "match_id"
 * argument. onViewCreated binds the views, works out whether the match is live and whether the AI
 * section is unlocked or the match has ended, and sends signed GET requests tagged "corners_oc"
 * and, when allowed, "corners_ai". Half-time and Asian odds are requested later through loadHalfOc
 * and loadAsianOc. Replies are parsed in onHttpTaskSuccessBackground, and every result reaches the
 * main thread through postToUi. renderOddsRows picks one of the three cached arrays by selectedTab
 * and rebuilds the bookmaker list, so the views must be bound before any render.
 */
package com.zenlanor.sports.fragment;

import app.alerts.AlertUtils;
import app.alerts.CompanyFilterPrefs;
import app.alerts.MultiTypeHolder;
import app.analytics.ViewTracker;
import app.colors.AppConfigManager;
import app.http.NetworkTaskManager;
import app.viewmodel.MatchLiveData;
import app.match.ui.UpdateTask;
import app.net.UriBuilders;
import app.ui.handlers.OddsCornersClickListener;
import app.ui.handlers.OddsCornersDataRunnable;
import app.ui.handlers.OddsCornersRunnable;
import app.ui.handlers.OnClickDispatcher;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 角球页：AI 分析与全场/半场/亚盘赔率
 */
public class OddsCornersFragment extends Fragment implements HttpTaskDelegate {

    /**
     * Root view passed to onViewCreated; the other view fields are looked up from the same
     * hierarchy.
     */
    public View rootView;
    public View aiProgressView;
    public View aiResultView;
    public View aiErrorView;     // 错误视图

    public LinearLayout aiContentLayout;

    public TextView aiTitleText, aiHeaderText, halfHeaderText;
    public TextView aiHomeText, aiAwayText;
    public View aiSummaryView;

    public TextView aiTotalText;

    public TextView aiHomeLineText, aiAwayLineText, aiTotalLineText;
    public TextView aiAsianText;

    public LinearLayout aiTableLayout;
    public LinearLayout oddsToggleLayout;
    public TextView fullTimeTab, halfTimeTab, asianTab;
    public ImageView aiIcon, refreshIcon;
    public TextView ocHeaderText;
    public TextView ocTitleText;
    public TextView ocLeftOddsText;
    public TextView ocMidOddsText;
    public TextView ocRightOddsText;
    public TextView ocOverText;
    public TextView ocUnderText;
    public TextView ocAsianOverText;
    public TextView ocAsianUnderText;
    public TextView ocDrawText;
    public TextView ocBtnText;
    public LinearLayout ocListLayout;

    public TextView halfTitleText;
    public TextView halfLeftText;
    public TextView halfMidText;
    public TextView halfRightText;
    public TextView halfOverText;
    public TextView halfUnderText;
    public TextView halfAsianText;
    public TextView halfAsianOverText;

    public TextView asianHeaderText;
    public TextView asianTitleText;
    public TextView asianLeftText;
    public TextView asianRightText;
    public TextView asianMidText;

    public TextView asianOverText;
    public TextView asianUnderText;
    public TextView asianDrawText;
    public TextView asianBtnText;
    public TextView asianExtraText;
    public TextView asianInfoText;

    /**
     * Handler bound to the main looper. postToUi posts here, so work queued from the network
     * callbacks runs on the main thread in the order it was posted.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read from the arguments in onCreate. Every load method returns early without a request when
     * it is null or empty.
     */
    public String matchId;  // 比赛ID
    /**
     * Cleared and refilled on every renderOddsRows pass with one display name per parsed row, in
     * the same order as the inflated list rows.
     */
    public final ArrayList<String> rowLabels = new ArrayList<>();

    /**
     * The three arrays cache the odds lists. fullTimeData is set by handleOcData only for a
     * non-empty list. When halfTimeData or asianData is non-null, loadHalfOc or loadAsianOc
     * renders it instead of sending a request.
     */
    public JSONArray fullTimeData;
    public JSONArray halfTimeData;
    public JSONArray asianData;  // 亚盘数据
    public View loadingView;
    public LinearLayout oddsOcLayout;
    public View aiLoadingView;

    /**
     * Worked out in onViewCreated from the match status. renderOddsRows uses it to choose columns
     * 7–9 (live) or 4–6 of each row, and it also picks the bottom tab text.
     */
    public boolean isLive = false;
    /**
     * 0 is full time, 1 is half time and 2 is Asian. Any other value renders fullTimeData in
     * renderOddsRows and highlights no tab in updateTabs.
     */
    public int selectedTab = 0;
    public boolean hasLoaded = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, matchId stays null and every later load is skipped.
        if (getArguments() != null) {
            matchId = getArguments().getString("match_id");
        }

    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_odds_corners, container, false);
    }


    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        this.rootView = view;
        this.loadingView = rootView.findViewById(R.id.loading_view);
        this.oddsOcLayout = rootView.findViewById(R.id.odds_oc_layout);
        this.aiLoadingView = rootView.findViewById(R.id.ai_loading_view);
        this.aiContentLayout = rootView.findViewById(R.id.ai_content_layout);

        // 状态非空且不为 "null"/"full" 时视为进行中
        this.isLive = false;
        // isLive is true only for a non-empty status that is neither the text "null" nor "full".
        // For example, status null, "", "null" or "full" gives false, and any other string gives
        // true. A null matchId or an unknown match keeps false.
        if (matchId != null) {
            Match match = MultiTypeHolder.getInstance().getMatch(matchId);
            String status = (match != null) ? match.getStatus() : null;
            this.isLive = status != null && !status.isEmpty()
                    && !"null".equals(status) && !"full".equals(status);
        }

        // hasCorner is true only when the host is a MatchDetailActivity whose aiUnlocked flag is
        // set.
        boolean hasCorner = (getActivity() instanceof MatchDetailActivity)
                && ((MatchDetailActivity) getActivity()).aiUnlocked;
        boolean isEndedMatch = false;
        // Reads the current match from the MatchLiveData obtained from the host activity. Any
        // exception, or no current match, leaves isEndedMatch false, which sends a locked,
        // unfinished match into the branch below.
        try {
            CompanyFilterPrefs viewModel = new CompanyFilterPrefs(requireActivity());
            MatchLiveData liveMatch = viewModel.get(MatchLiveData.class);
            Match currentMatchData = liveMatch.currentMatch.getValue();
            if (currentMatchData != null) {
                isEndedMatch = currentMatchData.isEnded();
            }
        } catch (Exception ignored) { }

        View tvToOdds = view.findViewById(R.id.tv_to_odds);
        View btnAi = view.findViewById(R.id.btn_ai);
        View btnToOc = view.findViewById(R.id.btn_to_oc);
        // The AI section is still locked and the match is not over. The odds entry, the loading
        // view and the OC layout are hidden, and the two unlock buttons are shown with action
        // codes 0 and 1. The rest of this method still runs, so the odds list is requested anyway.
        if (!hasCorner && !isEndedMatch) {
            if (tvToOdds != null) {
                tvToOdds.setVisibility(View.GONE);
            }
            View tvOud = loadingView;
            if (tvOud != null) {
                tvOud.setVisibility(View.GONE);
            }

            if (oddsOcLayout != null) oddsOcLayout.setVisibility(View.GONE);

            if (btnAi != null) {
                btnAi.setVisibility(View.VISIBLE);
                btnAi.setOnClickListener(new OddsCornersClickListener(this, 0));
            }
            if (btnToOc != null) {
                btnToOc.setVisibility(View.VISIBLE);
                ViewTracker.trackView(btnToOc, "odds_ai", this);
                btnToOc.setOnClickListener(new OddsCornersClickListener(this, 1));
            }
        }

        // These lookups must come before loadCornersAi further down, because that method toggles
        // aiResultView, aiProgressView and aiErrorView.
        aiProgressView = view.findViewById(R.id.ai_progress);
        aiResultView = view.findViewById(R.id.ai_result);
        aiErrorView = view.findViewById(R.id.ai_error);
        aiTableLayout = view.findViewById(R.id.ai_table_layout);
        oddsToggleLayout = view.findViewById(R.id.odds_toggle_layout);
        aiTitleText = view.findViewById(R.id.ai_title_text);
        aiIcon = view.findViewById(R.id.ai_icon);
        halfHeaderText = view.findViewById(R.id.half_header_text);
        aiHeaderText = view.findViewById(R.id.ai_header_text);
        aiHomeText = view.findViewById(R.id.ai_home_text);
        aiAwayText = view.findViewById(R.id.ai_away_text);
        aiSummaryView = view.findViewById(R.id.ai_content);

        aiTotalText = view.findViewById(R.id.ai_total_text);
        aiHomeLineText = view.findViewById(R.id.ai_home_line_text);
        aiAwayLineText = view.findViewById(R.id.ai_away_line_text);
        aiTotalLineText = view.findViewById(R.id.ai_total_line_text);
        aiAsianText = view.findViewById(R.id.ai_asian_text);

        ocHeaderText = view.findViewById(R.id.oc_header_text);

        ocTitleText = view.findViewById(R.id.oc_title_text);
        ocLeftOddsText = view.findViewById(R.id.oc_left_odds_text);
        ocMidOddsText = view.findViewById(R.id.oc_mid_odds_text);
        ocRightOddsText = view.findViewById(R.id.oc_right_odds_text);
        ocOverText = view.findViewById(R.id.oc_over_text);
        ocUnderText = view.findViewById(R.id.oc_under_text);
        ocAsianOverText = view.findViewById(R.id.oc_asian_over_text);
        ocAsianUnderText = view.findViewById(R.id.oc_asian_under_text);
        ocDrawText = view.findViewById(R.id.oc_draw_text);
        ocBtnText = view.findViewById(R.id.oc_more);

        halfTitleText = view.findViewById(R.id.half_title_text);
        halfLeftText = view.findViewById(R.id.half_left_text);
        halfMidText = view.findViewById(R.id.half_mid_text);
        halfRightText = view.findViewById(R.id.half_right_text);
        halfOverText = view.findViewById(R.id.half_over_text);
        halfUnderText = view.findViewById(R.id.half_under_text);
        halfAsianText = view.findViewById(R.id.half_asian_header_text);
        halfAsianOverText = view.findViewById(R.id.half_asia_adv_text);

        asianHeaderText = view.findViewById(R.id.asian_header_text);
        asianTitleText = view.findViewById(R.id.asian_title_text);
        asianLeftText = view.findViewById(R.id.asian_left_odds_text);
        asianRightText = view.findViewById(R.id.asian_right_odds_text);
        asianMidText = view.findViewById(R.id.asian_mid_odds_text);
        asianOverText = view.findViewById(R.id.asian_asian_over_text);
        asianUnderText = view.findViewById(R.id.asian_asian_under_text);
        asianDrawText = view.findViewById(R.id.asian_draw_text);
        asianBtnText = view.findViewById(R.id.asian_more);
        asianExtraText = view.findViewById(R.id.asian_extra_text);
        asianInfoText = view.findViewById(R.id.asian_info_text);

        // The integer passed to OddsCornersClickListener selects the action. This class uses codes
        // 0 to 7 across its views.
        if (oddsToggleLayout != null) {
            oddsToggleLayout.setOnClickListener(new OddsCornersClickListener(this, 6));
        }

        TextView tvMore = view.findViewById(R.id.tv_more);
        if (tvMore != null) {
            tvMore.setOnClickListener(new OddsCornersClickListener(this, 7));
        }


        // Evaluates the same unlock-or-ended condition a second time, with its own exception
        // guard. A failure here only means the AI request is not sent.
        boolean shouldLoadAi = getActivity() instanceof MatchDetailActivity &&
            ((MatchDetailActivity) getActivity()).aiUnlocked;
        if (!shouldLoadAi) {
            try {
                CompanyFilterPrefs liveDataViewModel = new CompanyFilterPrefs(requireActivity());
                MatchLiveData liveData = liveDataViewModel.get(MatchLiveData.class);
                Match match = liveData.currentMatch.getValue();
                if (match != null && match.isEnded()) {
                    shouldLoadAi = true;
                }
            } catch (Exception ignored) { }
        }

        // The AI request goes out before the odds list request. Their replies can arrive in either
        // order because each is matched by its tag.
        if (shouldLoadAi) {
            loadCornersAi();
        }

        // Always called, whatever the lock state. It binds ocListLayout, which renderOddsRows and
        // both empty-state methods need.
        loadOcCorners(view);

        // The tabs are bound after the requests are sent. updateTabs is not called here, so the
        // first tab styling comes from the layout.
        fullTimeTab = view.findViewById(R.id.odds_label_fulltime);
        halfTimeTab = view.findViewById(R.id.odds_label_halftime);
        asianTab = view.findViewById(R.id.odds_label_asian);

        if (fullTimeTab != null)
            fullTimeTab.setOnClickListener(new OddsCornersClickListener(this, 2));
        if (halfTimeTab != null)
            halfTimeTab.setOnClickListener(new OddsCornersClickListener(this, 3));
        if (asianTab != null)
            asianTab.setOnClickListener(new OddsCornersClickListener(this, 4));

        // renderOddsRows and showEmptyAiState cancel any animation on this icon and reset its
        // rotation to 0.
        refreshIcon = view.findViewById(R.id.ai_refresh_btn);
        if (refreshIcon != null)
            refreshIcon.setOnClickListener(new OddsCornersClickListener(this, 5));

        TextView bottomTabAi = view.findViewById(R.id.bottom_tab_ai);
        if (bottomTabAi != null) {
            // The bottom tab label depends on isLive. Its click goes to OnClickDispatcher with
            // code 6, together with the tab view itself.
            String tag = isLive
                ? getString(R.string.tab_ai_recent)
                : getString(R.string.tab_ai_history);
            bottomTabAi.setText(tag);
            bottomTabAi.setOnClickListener(new OnClickDispatcher(this, 6, bottomTabAi));
        }
    }

    /**
     * Binds the list container first and returns without a request if it is missing or there is no
     * match id. The reply comes back to this fragment under the tag "corners_oc".
     */
    public final void loadOcCorners(@NonNull View view) {
        ocListLayout = view.findViewById(R.id.oc_list_layout);
        if (ocListLayout == null || matchId == null || matchId.isEmpty()) {
            return;
        }
        String callbackTag = "corners_oc";

        Uri.Builder builder = UriBuilders.newBuilder();
        // The helper call runs as an argument, so the four path segments ("m3", "match", the
        // endpoint name, matchId) are added before the "u" query parameter, which takes the
        // helper's return value.
        builder.appendQueryParameter("u", AppHelpers.appendFourPathsGetUserId(builder,
                        "m3",
                        "match",
                        "corners_oc",
                        matchId));
        // The URL is signed only after every path and query part is on the builder.
        String signedUrl = AlertUtils.signUrl(builder);
        NetworkTaskManager.getInstance().executeRequestAsync(callbackTag, signedUrl, "GET", null, null, this, getContext(), false);
    }

    /**
     * Sends the AI request. The result view is made visible and the progress and error views are
     * hidden before the reply arrives, and showError reverses this on failure. A missing id only
     * logs a warning.
     */
    public final void loadCornersAi() {
        if (matchId == null || matchId.isEmpty()) {
            Log.w("OddsCornersFragment", "Cannot load Corners AI: matchId is null or empty");
            return;
        }
        String callbackTag = "corners_ai";
        if (aiResultView != null) {
            aiResultView.setVisibility(View.VISIBLE);
        }
        if (aiProgressView != null) {
            aiProgressView.setVisibility(View.GONE);
        }
        if (aiErrorView != null) {
            aiErrorView.setVisibility(View.GONE);
        }

        Uri.Builder builder = UriBuilders.newBuilder();
        builder.appendQueryParameter("u", AppHelpers.appendFourPathsGetUserId(builder, "m3", "match", "corners_ai", matchId));
        String signedUrl = AlertUtils.signUrl(builder);
        NetworkTaskManager.getInstance().executeRequestAsync(callbackTag, signedUrl, "GET", null, null, this, getContext(), false);

    }

    /**
     * Styles the selected tab dark grey (0xFF666666), bold and with the selected background. The
     * other two tabs get lighter grey (0xFF999999), normal weight and background resource 0, which
     * removes the background.
     */
    public final void updateTabs() {
        if (fullTimeTab != null) {
            boolean isFullTimeSelected = (selectedTab == 0);
            fullTimeTab.setTextColor(isFullTimeSelected ? 0xFF666666 : 0xFF999999);
            fullTimeTab.setTypeface(null, isFullTimeSelected ? Typeface.BOLD : Typeface.NORMAL);
            fullTimeTab.setBackgroundResource(isFullTimeSelected ? R.drawable.bg_odds_tab_selected : 0);
        }

        if (halfTimeTab != null) {
            boolean isHalfTimeSelected = (selectedTab == 1);
            halfTimeTab.setTextColor(isHalfTimeSelected ? 0xFF666666 : 0xFF999999);
            halfTimeTab.setTypeface(null, isHalfTimeSelected ? Typeface.BOLD : Typeface.NORMAL);
            halfTimeTab.setBackgroundResource(isHalfTimeSelected ? R.drawable.bg_odds_tab_selected : 0);
        }

        if (asianTab != null) {
            boolean isAsianSelected = (selectedTab == 2);
            asianTab.setTextColor(isAsianSelected ? 0xFF666666 : 0xFF999999);
            asianTab.setTypeface(null, isAsianSelected ? Typeface.BOLD : Typeface.NORMAL);
            asianTab.setBackgroundResource(isAsianSelected ? R.drawable.bg_odds_tab_selected : 0);
        }
    }

    /**
     * Uses the cached half-time array when it exists. Otherwise it shows the loading placeholder
     * and requests "corners_half_oc". renderOddsRows chooses its array by selectedTab, so the
     * caller has to set selectedTab to 1 first to see this data.
     */
    public final void loadHalfOc() {
        if (halfTimeData != null) {
            renderOddsRows();
            return;
        }
        if (matchId == null || matchId.isEmpty()) {
            return;
        }
        showEmptyState();
        String callbackTag = "corners_half_oc";
        Uri.Builder builder = UriBuilders.newBuilder();
        builder.appendQueryParameter("u", AppHelpers.appendFourPathsGetUserId(builder, "m3", "match", "corners_half_oc", matchId));
        String signedUrl = AlertUtils.signUrl(builder);
        NetworkTaskManager.getInstance().executeRequestAsync(callbackTag, signedUrl, "GET", null, null, this, getContext(), false);
    }

    /**
     * Same flow as loadHalfOc for the Asian list, with tag "corners_asian_oc" and selectedTab 2.
     */
    public final void loadAsianOc() {
        if (asianData != null) {
            renderOddsRows();
            return;
        }
        if (matchId == null || matchId.isEmpty()) {
            return;
        }
        showEmptyState();
        String callbackTag = "corners_asian_oc";
        Uri.Builder builder = UriBuilders.newBuilder();
        builder.appendQueryParameter("u", AppHelpers.appendFourPathsGetUserId(builder, "m3", "match", "corners_asian_oc", matchId));
        String signedUrl = AlertUtils.signUrl(builder);
        NetworkTaskManager.getInstance().executeRequestAsync(callbackTag, signedUrl, "GET", null, null, this, getContext(), false);
    }

    @Override
    public final void onBeginTask(String taskTag) {}

    @Override
    public final void onHttpTaskSuccess(String s, String jsonData) {
        // success handled in background
    }

    @Override
    public final boolean onHttpTaskError(Exception e, String taskTag, String errorMessage) {
        Log.e("OddsCornersFragment", UriBuilders.concat("Task error: ",
                taskTag,
                ", message: ",
                errorMessage), e);

        // AI failures pass the error message to UpdateTask code 15. The three odds lists post
        // OddsCornersRunnable codes 0, 1 and 2. Code 0 is also what a "corners_oc" parse failure
        // posts.
        if ("corners_ai".equals(taskTag)) {
            postToUi(new UpdateTask(this, 15, errorMessage));
            return true;
        } else if ("corners_oc".equals(taskTag)) {
                Log.e("OddsCornersFragment", "Failed to load Corners OC data", e);
                postToUi(new OddsCornersRunnable(this, 0));
                return true;
        } else if ("corners_half_oc".equals(taskTag)) {
                Log.e("OddsCornersFragment", "Failed to load Corners Half OC data", e);
                postToUi(new OddsCornersRunnable(this, 1));
                return true;
        } else if ("corners_asian_oc".equals(taskTag)) {
            Log.e("OddsCornersFragment", "Failed to load Corners Asian OC data", e);
            postToUi(new OddsCornersRunnable(this, 2));
                return true;
            }

        return false;
    }

    @Override
    public final void onHttpTaskSuccessBackground(String jsonData, String taskTag) {
        if ("corners_ai".equals(taskTag)) {
            try {
                JSONObject response = new JSONObject(jsonData);
                int success = response.optInt("success", 0);

                // A successful AI reply without a "data" object posts nothing, so the views stay
                // as loadCornersAi left them.
                if (success == 1) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        postToUi(new UpdateTask(this, 16, data));
                    }
                } else {
                    postToUi(new OddsCornersRunnable(this, 6));
                }
            } catch (Exception e) {
                Log.e("OddsCornersFragment", "Failed to parse Corners AI response", e);
                // Any parse failure, for example a non-JSON body, posts code 7 for AI.
                postToUi(new OddsCornersRunnable(this, 7));
            }
        } else if ("corners_oc".equals(taskTag)) {
            try {
                JSONObject response = new JSONObject(jsonData);
                int success = response.optInt("success", 0);

                if (success == 1) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        JSONArray list = data.optJSONArray("list");

                        // Each list tag posts its own data code: 1 for full time, 2 for half time
                        // and 0 for Asian.
                        postToUi(new OddsCornersDataRunnable(this, list, 1));
                    } else {
                        // For the odds lists, a missing "data", a "success" other than 1 and a
                        // parse failure each post a different OddsCornersRunnable code. For
                        // "corners_oc" these are 8, 9 and 0.
                        postToUi(new OddsCornersRunnable(this, 8));
                    }
                } else {
                    postToUi(new OddsCornersRunnable(this, 9));
                }
            } catch (Exception e) {
                Log.e("OddsCornersFragment", "Failed to parse Corners OC response", e);
                postToUi(new OddsCornersRunnable(this, 0));
            }
        } else if ("corners_half_oc".equals(taskTag)) {
            try {
                JSONObject response = new JSONObject(jsonData);
                int success = response.optInt("success", 0);

                if (success == 1) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        JSONArray list = data.optJSONArray("list");

                        // Half-time codes are 10, 11 and 12. Asian codes are 3, 4 and 5.
                        postToUi(new OddsCornersDataRunnable(this, list, 2));
                    } else {
                        postToUi(new OddsCornersRunnable(this, 10));
                    }
                } else {
                    postToUi(new OddsCornersRunnable(this, 11));
                }
            } catch (Exception e) {
                Log.e("OddsCornersFragment", "Failed to parse Corners Half OC response", e);
                postToUi(new OddsCornersRunnable(this, 12));
            }
        } else if ("corners_asian_oc".equals(taskTag)) {
            try {
                JSONObject response = new JSONObject(jsonData);
                int success = response.optInt("success", 0);

                if (success == 1) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        JSONArray list = data.optJSONArray("list");

                        postToUi(new OddsCornersDataRunnable(this, list, 0));
                    } else {
                        postToUi(new OddsCornersRunnable(this, 3));
                    }
                } else {
                    postToUi(new OddsCornersRunnable(this, 4));
                }
            } catch (Exception e) {
                Log.e("OddsCornersFragment", "Failed to parse Corners Asian OC response", e);
                postToUi(new OddsCornersRunnable(this, 5));
            }
        }
    }

    /**
     * NaN, which org.json's optDouble returns for a missing or non-numeric entry, becomes "-". Any
     * other value gets two decimals under Locale.US, so 2 gives "2.00" and 0.9 gives "0.90". The
     * '.' separator matters because renderOddsRows parses these strings back with
     * Float.parseFloat.
     */
    public static String formatOdd(double value) {
        if (Double.isNaN(value)) {
            return "-";
        }
        return String.format(java.util.Locale.US, "%.2f", value);
    }

    /**
     * Can be called from any thread. The runnable is wrapped in UpdateTask code 17 before it is
     * posted to the main handler.
     */
    public final void postToUi(final Runnable runnable) {
        Handler handler = mainHandler;
        handler.post(new UpdateTask(this, 17, runnable));
    }

    /**
     * Parses the selected array into rows of eight strings, then replaces the list content with
     * one inflated row view per entry.
     */
    public final void renderOddsRows() {
        // Stop refresh animation if running
        if (refreshIcon != null) {
            refreshIcon.animate().cancel();
            refreshIcon.setRotation(0);
        }

        JSONArray sourceData;
        switch (selectedTab) {
            case 1:
                sourceData = halfTimeData;
                break;
            case 2:
                sourceData = asianData;
                break;
            default:
                sourceData = fullTimeData;
                break;
        }

        // Nothing is drawn while the chosen array is not loaded yet or the fragment is detached
        // from its context.
        if (sourceData == null || getContext() == null) {
            return;
        }

        AppConfigManager config = AppConfigManager.getInstance();
        int rows = sourceData.length();
        java.util.ArrayList<String[]> tempList = new java.util.ArrayList<>();
        rowLabels.clear();
        for (int i = 0; i < rows; i++) {
            // Entries that are not arrays are skipped. In each row, column 0 is the bookmaker id,
            // columns 1–3 are the first odds and columns 4–6 or 7–9 are the current odds.
            JSONArray row = sourceData.optJSONArray(i);
            if (row != null) {
                int bookmakerId = row.optInt(0);
                String handiceppOdds = formatOdd(row.optDouble(1));
                String homeOdds = formatOdd(row.optDouble(2));
                String awayOdds = formatOdd(row.optDouble(3));
                String newHandiceppOdds;
                String newHomeOdds;
                String newAwayOdds;
                if (isLive) {
                    // For a live match, a null or missing column 7 shows "-" in all three current
                    // cells.
                    if (row.isNull(7)) {
                        newHandiceppOdds = "-";
                        newHomeOdds = "-";
                        newAwayOdds = "-";
                    } else {
                        newHandiceppOdds = formatOdd(row.optDouble(7));
                        newHomeOdds = formatOdd(row.optDouble(8));
                        newAwayOdds = formatOdd(row.optDouble(9));
                    }
                } else {
                    newHandiceppOdds = formatOdd(row.optDouble(4));
                    newHomeOdds = formatOdd(row.optDouble(5));
                    newAwayOdds = formatOdd(row.optDouble(6));
                }

                // Falls back to the numeric id as text, so an unnamed bookmaker 3 is listed as
                // "3".
                String name = config.asianBookmakerNameById(bookmakerId);
                if (name == null) {
                    name = String.valueOf(bookmakerId);
                }
                rowLabels.add(name);
                // Column order on screen differs from the source: index 1 comes from column 2,
                // index 2 from column 1 and index 3 from column 3. The current values follow the
                // same swap.
                tempList.add(
                        new String[] {
                            name,
                            homeOdds,
                            handiceppOdds,
                            awayOdds,
                            newHomeOdds,
                            newHandiceppOdds,
                            newAwayOdds,
                            String.valueOf(bookmakerId)
                        });
            }
        }
        final String[][] oddsRows = tempList.toArray(new String[0][]);

        // ocListLayout is null until loadOcCorners has run and found the container.
        if (ocListLayout == null || getContext() == null) {
            return;
        }
        // Clears the placeholder or any earlier rows before adding the new ones.
        ocListLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (String[] row : oddsRows) {
            View rowView = inflater.inflate(R.layout.odds_corners_list_row, ocListLayout, false);

            TextView bookmakerName = rowView.findViewById(R.id.bookmaker_name);
            if (bookmakerName != null) bookmakerName.setText(row[0]);

            TextView leftOdds = rowView.findViewById(R.id.cell_home);
            TextView midOdds = rowView.findViewById(R.id.cell_draw);
            TextView rightOdds = rowView.findViewById(R.id.cell_away);
            if (leftOdds != null) leftOdds.setText(row[1]);
            if (midOdds != null) midOdds.setText(row[2]);
            if (rightOdds != null) rightOdds.setText(row[3]);

            TextView cellFirst = rowView.findViewById(R.id.cell_first);
            TextView cellSecond = rowView.findViewById(R.id.cell_second);
            TextView cellThird = rowView.findViewById(R.id.cell_third);

            // Each current cell is compared with the matching first cell. Higher shows in
            // match_up_red, lower in match_down_green and equal in dark grey. For example, "1.90"
            // followed by "2.05" shows red.
            if (cellFirst != null) {
                cellFirst.setText(row[4]);
                try {
                    float baseValue = Float.parseFloat(row[1]);
                    float handicapValue = Float.parseFloat(row[4]);
                    int color = handicapValue > baseValue ? getContext().getColor(R.color.match_up_red)
                                : (handicapValue < baseValue
                                        ? getContext().getColor(R.color.match_down_green)
                                        : 0xFF333333);
                    cellFirst.setTextColor(color);
                } catch (NumberFormatException e) {
                    cellFirst.setTextColor(0xFF999999);
                }
            }

            if (cellSecond != null) {
                cellSecond.setText(row[5]);
                try {
                    float baseHome = Float.parseFloat(row[2]);
                    float handicapHome = Float.parseFloat(row[5]);
                    int color = handicapHome > baseHome
                            ? getContext().getColor(R.color.match_up_red)
                            : (handicapHome < baseHome
                                    ? getContext().getColor(R.color.match_down_green)
                                    : 0xFF333333);
                    cellSecond.setTextColor(color);
                } catch (NumberFormatException e) {
                    cellSecond.setTextColor(0xFF999999);
                }
            }

            if (cellThird != null) {
                cellThird.setText(row[6]);
                try {
                    float baseAway = Float.parseFloat(row[3]);
                    float handicapAway = Float.parseFloat(row[6]);
                    int color = handicapAway > baseAway
                            ? getContext().getColor(R.color.match_up_red)
                            : (handicapAway < baseAway
                                    ? getContext().getColor(R.color.match_down_green)
                                    : 0xFF333333);
                    cellThird.setTextColor(color);
                } catch (NumberFormatException e) {
                    cellThird.setTextColor(0xFF999999);
                }
            }

            // The id string stored at index 7 is passed to OnClickDispatcher code 5 as the row's
            // click action.
            String bookmakerId = (row.length > 7 && row[7] != null) ? row[7] : "0";
            rowView.setOnClickListener(new OnClickDispatcher(this, 5, bookmakerId));

            ocListLayout.addView(rowView);
        }
    }

    /**
     * Shows the loading text in the list while a half-time or Asian request is in flight. After
     * the list is cleared, it stops there if the fragment has no context.
     */
    public final void showEmptyState() {
        if (aiContentLayout != null) {
            aiContentLayout.setVisibility(View.VISIBLE);
        }
        if (ocListLayout != null) {
            ocListLayout.removeAllViews();
            if (getContext() == null) {
                return;
            }

            TextView emptyView = new TextView(getContext());
            emptyView.setText(getString(R.string.loading_corner_data));
            // Size 12 is in sp, the setTextSize default. The padding values are pixels.
            emptyView.setTextSize(12);
            emptyView.setTextColor(0xFF999999);
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setPadding(0, 40, 0, 40);
            ocListLayout.addView(emptyView);
        }
    }

    /**
     * Hides the AI loading view. A null or empty list shows the empty message. Otherwise the list
     * is stored as fullTimeData and rendered, and renderOddsRows still chooses its array by
     * selectedTab.
     */
    public final void handleOcData(@Nullable JSONArray corners) {
        if (aiLoadingView != null) {
            aiLoadingView.setVisibility(View.GONE);
        }
        if (corners == null || corners.length() == 0) {
            showEmptyAiState();
        } else {
            if (aiContentLayout != null) {
                aiContentLayout.setVisibility(View.VISIBLE);
            }
            fullTimeData = corners;
            renderOddsRows();
        }
    }

    /**
     * Stops the refresh animation and replaces the list content with the empty-data message. Like
     * showEmptyState, it returns after clearing when there is no context.
     */
    public final void showEmptyAiState() {
        // Stop refresh animation if running
        if (refreshIcon != null) {
            refreshIcon.animate().cancel();
            refreshIcon.setRotation(0);
        }

        if (aiContentLayout != null) {
            aiContentLayout.setVisibility(View.VISIBLE);
        }
        if (ocListLayout != null) {
            ocListLayout.removeAllViews();
            if (getContext() == null) {
                return;
            }

            TextView emptyView = new TextView(getContext());
            emptyView.setText(R.string.empty_corner_data);
            emptyView.setTextSize(12);
            emptyView.setTextColor(0xFF999999);
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setPadding(0, 40, 0, 40);
            ocListLayout.addView(emptyView);
        }
    }

    /**
     * Hides the loading view, shows tips_title and dims alarm_btn to half opacity. It then hides
     * the AI result and progress views and shows the error view with the message. Views found
     * through getView() are skipped once the fragment's view is gone.
     */
    public final void showError(String message) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        View fragmentView = getView();
        if (fragmentView != null) {
            // Show tips_title
            TextView tipsTitle = fragmentView.findViewById(R.id.tips_title);
            if (tipsTitle != null) {
                tipsTitle.setVisibility(View.VISIBLE);
            }
            // Dim alarm_btn
            View tipsContainer = fragmentView.findViewById(R.id.alarm_btn);
            if (tipsContainer != null) {
                tipsContainer.setAlpha(0.5f);
            }
        }

        if (aiResultView != null) {
            aiResultView.setVisibility(View.GONE);
        }
        if (aiProgressView != null) {
            aiProgressView.setVisibility(View.GONE);
        }
        if (aiErrorView != null) {
            aiErrorView.setVisibility(View.VISIBLE);
            TextView errorText = aiErrorView.findViewById(R.id.ai_error_text);
            if (errorText != null) {
                errorText.setText(message);
            }
        }
    }

}
