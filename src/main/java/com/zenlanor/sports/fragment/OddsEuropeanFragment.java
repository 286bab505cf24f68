/*
 * Shows a match's European-odds analysis in four sections, each filled from its own request: odds
 * confidence with index statistics, the historical odds pattern, matches with the same odds, and
 * per-bookmaker opening/closing odds with charts. onViewCreated binds the views and reads the
 * activity's VIP flag and the match's ended state to choose between the analysis views and AI
 * teaser views. It then starts the requests tagged odds_confidence, odds_pattern, same_odds and
 * odds_oc. onHttpTaskSuccessBackground parses each reply into a shared field (confidenceData,
 * patternData, ocData, or sameOddsData with sameOddsExtra and sameOddsTotal), and
 * onHttpTaskSuccess or onHttpTaskError switch on the same tag to render those fields or an error
 * state. Company rows are kept in companyRows, filtered by the saved company filter and summarised
 * into max, min and average odds. Same-odds rows are tagged with their data index so the two
 * filter checkboxes and the three-row limit can hide them later.
 */
package com.zenlanor.sports.fragment;

import app.analytics.ViewTracker;

import app.alerts.ClickActionHandler;
import app.alerts.CompanyFilterPrefs;
import app.alerts.SportsHelper;

import app.colors.AppConfigManager;

import app.match.ui.ExpandClickListener;

import app.filter.AlertItem;

import app.ui.handlers.BarChartBinder;
import app.ui.handlers.HeightAnimation;
import app.ui.handlers.OddsEuropeanClickListener;
import app.ui.handlers.OddsEuropeanClickListener2;
import app.ui.handlers.OddsMatchClickListener;
import app.ui.handlers.OddsVisibilityListener;

import app.http.NetworkTaskManager;

import app.viewmodel.MatchLiveData;

import app.prefs.UserProfileHolder;



import app.net.UriBuilders;

import android.animation.ObjectAnimator;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that is also the HttpTaskDelegate for its own requests: each request passes this
 * fragment as the delegate along with a string tag, and the three callbacks below dispatch on that
 * tag.
 */
public class OddsEuropeanFragment extends Fragment implements HttpTaskDelegate {

    /**
     * Match identifier read from the "match_id" argument in onCreate. Every request builder checks
     * it for null or empty first, and the confidence and same-odds loaders show their error or
     * placeholder state instead of sending anything.
     */
    public String matchId;
    /**
     * Bound in onViewCreated. Each time company odds arrive, bindCompanyOdds cancels any running
     * animation on it and resets its rotation to 0, whether or not the data turns out to be
     * usable.
     */
    public ImageView refreshButton;

    // Index statistics (odds confidence)
    public LinearLayout statsContainer;
    /**
     * Made visible in onViewCreated and hidden again by both the success and the error confidence
     * callbacks, so it covers the statistics block until odds_confidence resolves.
     */
    public View loadingView;

    // Odds pattern section
    public View patternLoadingView;
    public LinearLayout patternContent;

    // Same odds section
    public View sameOddsLoading;
    public LinearLayout sameOddsPanel;

    // Opening/closing odds section
    public View ocOpeningRow;
    /**
     * Both opening/closing placeholder rows are hidden as soon as the odds_oc request succeeds or
     * fails, before the code decides whether to show charts or an error text.
     */
    public View ocClosingRow;
    public LinearLayout ocPanel;

    // Up / flat / down bar segments per outcome
    public View homeUpSegment;
    public View homeFlatSegment;
    public View homeDownSegment;
    public View drawUpSegment;
    public View drawFlatSegment;
    public View drawDownSegment;
    public View awayUpSegment;
    public View awayFlatSegment;
    public View awayDownSegment;
    /**
     * updateConfidenceBars resets these bars to a maximum of 100, so the confidence integer is
     * shown directly as a percentage fill.
     */
    public ProgressBar homeProgress;
    public ProgressBar drawProgress;
    public ProgressBar awayProgress;

    // Odds confidence views
    public LinearLayout confidenceLoading;
    public LinearLayout confidenceError;
    public FrameLayout confidenceContainer;
    public TextView errorText;
    public TextView detailsButton;
    public TextView conclusionText;
    public TextView keyPoint1;
    public TextView keyPoint2;
    public TextView keyPoint3;
    public TextView keyPoint4;
    public View keyPointRow1;
    public View keyPointRow2;
    public View keyPointRow3;
    public View keyPointRow4;
    public TextView detailDirectionText;
    public TextView detailDirectionVerdict;
    public LinearLayout magnitudeRow;
    public TextView magnitudeText;
    public TextView magnitudeVerdict;
    public LinearLayout companyRow;
    public TextView companyText;
    public TextView companyVerdict;
    public TextView drawVerdict;
    public TextView drawText;
    public LinearLayout trapRow;
    public ImageView trapIcon;
    public TextView trapTitle;
    public TextView trapText;
    public TextView trapFormNote;
    public LinearLayout trapExpandButton;
    public TextView trapSubtitle;
    public ImageView trapArrow;
    public LinearLayout trapList;
    public boolean trapExpanded = false;
    public TextView trapRiskOne;
    public TextView trapRiskTwo;
    public TextView trapRiskThree;
    public TextView trapRiskFour;

    /**
     * The field is null when the reply's success flag was not 1 or the reply held no data object,
     * and onHttpTaskSuccess renders an error state in that case. A body that fails to parse leaves
     * the field at its previous value.
     */
    public JSONObject confidenceData = null;  // Odds confidence summary (stored in background thread)
    public JSONObject patternData = null;     // Odds pattern (historical data)
    public JSONObject ocData = null;          // Odds opening/closing (charts data + company table)

    // Confidence distribution toggle views
    public View distributionToggle;
    public View distributionContent;
    public ImageView toggleIcon;

    public TextView matchCountText;

    // Similar odds and pattern views
    public TextView totalMatchesText;
    public TextView sampleCountText;
    public TextView patternBadge;
    /**
     * Set in onViewCreated when the user is neither VIP nor viewing an ended match. Both
     * pattern-badge paths keep the badge hidden while this is true.
     */
    public boolean vipLocked;
    public View patternPlaceholder;
    public LinearLayout patternErrorPanel;
    public LinearLayout patternChartPanel;
    public LinearLayout similarHomeRow;
    public TextView similarHomePercent;
    public TextView similarHomeCount;
    public TextView similarHomeBadge;
    public LinearLayout similarDrawRow;
    public TextView similarDrawPercent;
    public TextView similarDrawCount;
    public TextView similarDrawBadge;
    public LinearLayout similarAwayRow;
    public TextView similarAwayPercent;
    public TextView similarAwayCount;
    public TextView similarAwayBadge;
    public TextView spreadHomeText;
    public TextView spreadDrawText;
    public TextView spreadAwayText;
    public TextView changeHomeText;
    public TextView changeDrawText;
    public TextView changeAwayText;
    public TextView homePercentChange;
    public TextView drawPercentChange;
    public TextView awayPercentChange;
    public TextView spreadHomeBadge;
    public TextView spreadDrawBadge;
    public TextView spreadAwayBadge;
    public TextView changeHomeBadge;
    public TextView changeDrawBadge;
    public TextView changeAwayBadge;
    public TextView bookmakerHighCount;
    public TextView bookmakerHighHome;
    public TextView bookmakerHighDraw;
    public TextView bookmakerHighAway;
    public TextView bookmakerMediumCount;
    public TextView bookmakerMediumHome;
    public TextView bookmakerMediumDraw;
    public TextView bookmakerMediumAway;
    public TextView bookmakerLowCount;
    public TextView bookmakerLowHome;
    public TextView bookmakerLowDraw;
    public TextView bookmakerLowAway;

    // Same odds filters
    public CheckBox homeFilterBox;
    public CheckBox awayFilterBox;

    // Same odds match views
    public LinearLayout sameOddsList;
    public LinearLayout sameOddsEmpty;
    public TextView sameOddsEmptyText;
    public TextView oddsHomeOpen;
    public TextView oddsDrawOpen;
    public TextView oddsAwayOpen;
    public TextView oddsHomeClose;
    public TextView oddsDrawClose;
    public TextView oddsAwayClose;
    public View sameOddsAlphaView;
    public View sameOddsHeader;
    public View sameOddsTrendRow;
    public View sameOddsPercentRow;
    public View sameOddsDivider;
    public TextView sameOddsHomeRate;
    public TextView sameOddsDrawRate;
    public TextView sameOddsAwayRate;
    public TextView sameOddsTotalText;
    public TextView loadMoreButton;
    public View trendStatsRow;
    public TextView trendHomeRate;
    public TextView trendDrawRate;
    public TextView trendAwayRate;
    public TextView trendCount;
    public View percentStatsRow;
    public TextView percentHomeRate;
    public TextView percentDrawRate;
    public TextView percentAwayRate;
    public TextView percentCount;
    public JSONArray sameOddsData = null;         // Same odds matches list
    public JSONObject sameOddsExtra = null;       // Same odds statistics and odds data (o_odds, p_odds)
    /**
     * Reset to 0 before each fresh load and overwritten only when a reply carries the extra
     * object. showSameOddsList divides by it only when it is above 0, and updateLoadMoreButton
     * shows the button only when it exceeds 3.
     */
    public int sameOddsTotal = 0;                 // Total count of matching matches from API
    /**
     * Until a load-more reply arrives, updateSameOddsSummary shows at most three matching rows.
     */
    public boolean showAllSameOdds = false;       // Flag to track if showing all results (after first load more)
    /**
     * True from loadSameOdds(..., true) until the same_odds reply or error is handled. While it is
     * set, the background parser appends the new rows instead of replacing the list.
     */
    public boolean loadingMoreSameOdds = false;   // Flag to track if currently loading more

    // Opening/closing odds charts
    public BarChartBinder homeOddsChart;
    public BarChartBinder drawOddsChart;
    public BarChartBinder awayOddsChart;

    // Company filter
    public CompanyFilterPrefs oddsViewModel;
    public TextView companyFilterText;
    /**
     * Name of the selected company filter. Null means none is chosen: the label then shows the
     * default text, and updateCompanyStats keeps only rows whose id appears in the configured
     * bookmaker ids.
     */
    public String companyFilter = null;
    /**
     * bindCompanyOdds clears it and refills it with each row's display name (or the numeric id
     * when the name is unknown), in data order. The list object itself is never replaced because
     * the field is final.
     */
    public final ArrayList<String> selectedCompanyIds = new ArrayList<>();

    // Company statistics
    public TextView companyHomeMax;
    public TextView companyDrawMax;
    public TextView companyAwayMax;
    public TextView companyHomeChangeMax;
    public TextView companyDrawChangeMax;
    public TextView companyAwayChangeMax;
    public TextView companyHomeMin;
    public TextView companyDrawMin;
    public TextView companyAwayMin;
    public TextView companyHomeChangeMin;
    public TextView companyDrawChangeMin;
    public TextView companyAwayChangeMin;
    public TextView companyHomeAvg;
    public TextView companyDrawAvg;
    public TextView companyAwayAvg;
    public TextView companyHomeChangeAvg;
    public TextView companyDrawChangeAvg;
    public TextView companyAwayChangeAvg;

    /**
     * At most one tooltip is tracked. showTooltip dismisses the old one first; the dismiss
     * listener clears this field and the scroll listener closes the popup.
     */
    public PopupWindow tooltipWindow = null;

    // Company odds table
    public String[][] companyRows;
    public LinearLayout companyOddsTable;
    /**
     * Column index into sortHeaderTexts; -1 means no column. updateSortIndicators also ignores it
     * while sortMode is 0.
     */
    public int sortColumn = -1;
    public boolean sortAscending = true; // 默认升序
    public int sortMode = 0; // 0: 未排序, 1: 按列排序

    // 表头
    public TextView[] sortHeaderTexts;
    /**
     * Tappable header cells, paired by index with sortHeaderTexts. Each one gets a
     * ClickActionHandler built with its own index.
     */
    public View[] sortHeaderViews;

    /**
     * Writes the percentage and uses it as the layout weight, so the three segments share the row
     * in proportion. The weight floor of 5 keeps small segments readable: a value of 2 shows "2%"
     * but gets weight 5. A null view is logged and skipped; if the parent is not a LinearLayout,
     * the text is kept but the segment is not resized and a warning is logged.
     */
    public static void setConfidenceSegment(int value, TextView tv, String type) {
        if (tv == null) {
            Log.w("OddsEuropeanFragment", "Confidence bar segment TV is null for: " + type);
            return;
        }
        tv.setText(value + "%");

        ViewGroup.LayoutParams lp = tv.getLayoutParams();
        if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) lp;
            llp.weight = Math.max(value, 5); // 最小 5% 保證視覺完整
            tv.setLayoutParams(llp);
            return;
        }
        Log.w("OddsEuropeanFragment", "LayoutParams not LinearLayout.LayoutParams for: " + type);
    }

    /**
     * Uses fixed two-decimal text with Locale.US so the decimal separator stays a dot on every
     * device locale. A null target is ignored.
     */
    public static void setOddsValue(TextView textView, double value) {
        if (textView != null) {
            textView.setText(String.format(Locale.US, "%.2f", value));
        }
    }

    /**
     * Set bar segment weights based on up / flat / down counts
     */
    public static void applyWeights(View upView, View flatView, View downView, int upCount, int flatCount, int downCount) {
        // All three views must exist or nothing changes. A zero count gets weight 0.01, so its
        // segment nearly vanishes without collapsing the layout. A positive count keeps its own
        // value. A negative count, which can happen when flat counts are derived by subtraction,
        // is raised to 0.1. Example: up 0, flat 4, down 12 gives weights 0.01, 4 and 12.
        if (upView != null && flatView != null && downView != null) {
            // 使用最小值 0.1 以避免 UI 组件消失
            float weightUp = Math.max(upCount, 0.1f);
            float weightFlat = Math.max(flatCount, 0.1f);
            float weightDown = Math.max(downCount, 0.1f);
            // 但如果原始值是 0，就设置为极小值
            weightUp = (upCount == 0) ? 0.01f : weightUp;
            weightFlat = (flatCount == 0) ? 0.01f : weightFlat;
            weightDown = (downCount == 0) ? 0.01f : weightDown;
            // The casts require each segment to sit in a LinearLayout; layout params of any other
            // type would throw ClassCastException here.
            LinearLayout.LayoutParams layoutPercentParams = (LinearLayout.LayoutParams) upView.getLayoutParams();
            layoutPercentParams.weight = weightUp;
            upView.setLayoutParams(layoutPercentParams);
            LinearLayout.LayoutParams layoutPercentParams2 = (LinearLayout.LayoutParams) flatView.getLayoutParams();
            layoutPercentParams2.weight = weightFlat;
            flatView.setLayoutParams(layoutPercentParams2);
            LinearLayout.LayoutParams layoutPercentParams3 = (LinearLayout.LayoutParams) downView.getLayoutParams();
            layoutPercentParams3.weight = weightDown;
            downView.setLayoutParams(layoutPercentParams3);
        }
    }

    /**
     * Show tooltip popup
     */
    public static void showTooltip(OddsEuropeanFragment fragment, View anchorView, String message) {
        // Does nothing when the fragment has no context, such as after it is detached, or when no
        // anchor is given.
        if (fragment.getContext() == null || anchorView == null) return;

        // Dismiss existing tooltip if any
        if (fragment.tooltipWindow != null && fragment.tooltipWindow.isShowing()) {
            // Dismissal is wrapped in a try, so a failure there only logs. The field is cleared
            // either way before the new popup is built.
            try {
                fragment.tooltipWindow.dismiss();
            } catch (Exception e) {
                Log.w("OddsEuropeanFragment", "Error dismissing tooltip", e);
            }
            fragment.tooltipWindow = null;
        }

        // Create tooltip content view
        TextView tooltipText = new TextView(fragment.getContext());
        tooltipText.setText(message);
        tooltipText.setTextColor(-1);
        tooltipText.setTextSize(12f);
        tooltipText.setPadding(32, 20, 32, 20);
        // Caps the width at three quarters of the screen width so long help texts wrap instead of
        // running off screen.
        tooltipText.setMaxWidth((int) (fragment.getResources().getDisplayMetrics().widthPixels * 0.75));

        // Create PopupWindow
        PopupWindow window = new PopupWindow(tooltipText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(-298634445));
        window.setElevation(12f);
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        // Clearing the field on dismiss keeps the scroll listener and the next showTooltip call
        // from acting on a popup that is already gone.
        window.setOnDismissListener(() -> fragment.tooltipWindow = null);

        // Calculate position
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // Measure tooltip size (unspecified measure specs)
        tooltipText.measure(0, 0);
        int tooltipWidth = tooltipText.getMeasuredWidth();
        int tooltipHeight = tooltipText.getMeasuredHeight();

        // Calculate x position (center on anchor view)
        int x = anchorView.getWidth() / 2 + location[0] - tooltipWidth / 2;

        // Calculate y position (above anchor view)
        int y = location[1] - tooltipHeight - 20;

        // Adjust if tooltip goes off screen
        int screenWidth = fragment.getResources().getDisplayMetrics().widthPixels;
        // Keeps a 16 px margin on both sides. The right-edge check runs last, so a tooltip wider
        // than the screen minus the margins ends up aligned to the right margin.
        if (x < 16) x = 16;
        if (x + tooltipWidth > screenWidth - 16) {
            x = screenWidth - tooltipWidth - 16;
        }
        // If tooltip would be above screen, show below instead
        if (y < 100) {
            y = location[1] + anchorView.getHeight() + 20;
        }

        window.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
        // Stored so the next showTooltip call, the dismiss listener and scrolling can reach it.
        fragment.tooltipWindow = window;
    }

    public static void collapseView(View view) {
        // Starts from the view's current measured height, so the view must already have been laid
        // out for this to be its real height.
        int height = view.getMeasuredHeight();
        Animation animation = new HeightAnimation(view, height, 1);
        animation.setDuration(400L);
        view.startAnimation(animation);
    }

    public static void expandView(View view) {
        // Measure at the parent's width with an unbounded height to get the target height
        int widthSpec = View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = view.getMeasuredHeight();
        // The height is set to 0 before the view becomes visible, so the view does not appear at
        // full size before the animation starts.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        Animation animation = new HeightAnimation(view, height, 0);
        animation.setDuration(400L);
        view.startAnimation(animation);
    }

    /**
     * 比较两个赔率的变化方向：升为 1，降为 -1，不变为 0
     */
    public static int compareValues(double a, double b) {
        // Returns the direction from a to b, treating differences under 0.001 as no change.
        // Example: a 2.10 and b 2.05 gives -1; a 2.10 and b 2.1004 gives 0.
        double diff = b - a;
        if (Math.abs(diff) < 0.001) {
            return 0;
        }
        if (diff > 0) {
            return 1;
        }
        return -1;
    }

    /**
     * 安全地解析 double 值，处理 null、空字符串和无效值
     */
    public static double parseDoubleSafe(String value) {
        // Null, empty, the "--" placeholder and anything that is not a number all become 0.0.
        // colorForChange then treats that 0.0 as "no opening odds".
        if (value != null && !value.isEmpty() && !value.equals("--")) {
            try {
                return Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return 0.0;
            }
        }
        return 0.0;
    }

    public static void rotateIcon(ImageView iconView, float fromDegrees, float toDegrees) {
        // Animates the rotation property over 400 ms, the same duration collapseView and
        // expandView use.
        ObjectAnimator animator = ObjectAnimator.ofFloat(iconView, "rotation", new float[]{fromDegrees, toDegrees});
        animator.setDuration(400L);
        animator.start();
    }

    /**
     * 显示无同欧赔页面
     */
    public final void showSameOddsPlaceholders() {
        // Puts the same-odds section into its no-data state: the panel, the spinner and both
        // filter checkboxes are hidden, and the section header is dimmed to half opacity. Each
        // view is null-checked, so this can run before onViewCreated has bound them.
        if (sameOddsPanel != null) {
            sameOddsPanel.setVisibility(View.GONE);
        }
        if (sameOddsLoading != null) {
            sameOddsLoading.setVisibility(View.GONE);
        }
        if (homeFilterBox != null) {
            homeFilterBox.setVisibility(View.GONE);
        }
        if (awayFilterBox != null) {
            awayFilterBox.setVisibility(View.GONE);
        }
        if (sameOddsAlphaView != null) {
            sameOddsAlphaView.setAlpha(0.5f); // 设置为50%透明度
        }
        // getView() returns null once the view is destroyed, so the empty-state label is looked up
        // only while the view exists.
        if (getView() != null) {
            TextView emptyView = (TextView) getView().findViewById(2131365796);
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void bindCompanyRows() {
        // Copies companyRows into the existing table rows by position. It needs both the table and
        // the data, and stops at whichever is shorter.
        if (companyOddsTable == null || companyRows == null) return;

        for (int i = 0; i < companyOddsTable.getChildCount() && i < companyRows.length; i++) {
            View row = companyOddsTable.getChildAt(i);
            if (row != null) {
                String[] strings = companyRows[i];
                TextView company = (TextView) row.findViewById(2131364697);
                if (company != null) {
                    company.setText(strings[0]);
                }
                TextView homeOddsOpen = (TextView) row.findViewById(2131365334);
                TextView drawOddsOpen = (TextView) row.findViewById(2131365321);
                TextView awayOddsOpen = (TextView) row.findViewById(2131365326);

                if (homeOddsOpen != null) homeOddsOpen.setText(strings[1]);
                if (drawOddsOpen != null) drawOddsOpen.setText(strings[2]);
                if (awayOddsOpen != null) awayOddsOpen.setText(strings[3]);
                TextView tvOddsHomeClose = (TextView) row.findViewById(2131365403);
                TextView tvOddsDrawClose = (TextView) row.findViewById(2131365386);
                TextView tvOddsAwayClose = (TextView) row.findViewById(2131365400);

                if (tvOddsHomeClose != null) {
                    tvOddsHomeClose.setText(strings[4]);
                    try {
                        // Each closing odd is colored against the matching opening odd. An empty
                        // string (a server null) fails to parse, and the cell falls back to the
                        // neutral color instead of throwing.
                        tvOddsHomeClose.setTextColor(colorForChange(Double.parseDouble(strings[1]), Double.parseDouble(strings[4])));
                    } catch (NumberFormatException | NullPointerException e) {
                        tvOddsHomeClose.setTextColor(-13421773);
                    }
                }
                if (tvOddsDrawClose != null) {
                    tvOddsDrawClose.setText(strings[5]);
                    try {
                        tvOddsDrawClose.setTextColor(colorForChange(Double.parseDouble(strings[2]), Double.parseDouble(strings[5])));
                    } catch (NumberFormatException | NullPointerException e) {
                        tvOddsDrawClose.setTextColor(-13421773);
                    }
                }
                if (tvOddsAwayClose != null) {
                    tvOddsAwayClose.setText(strings[6]);
                    try {
                        tvOddsAwayClose.setTextColor(colorForChange(Double.parseDouble(strings[3]), Double.parseDouble(strings[6])));
                    } catch (NumberFormatException | NullPointerException e) {
                        tvOddsAwayClose.setTextColor(-13421773);
                    }
                }
                // 保存 companyId 供点击事件使用
                String companyId;
                // Rows without a ninth column, or with a null id there, use "0". The id is passed
                // to the click listener created for the row.
                if (strings.length <= 8 || (companyId = strings[8]) == null) {
                    companyId = "0";
                }
                row.setOnClickListener(new OddsMatchClickListener(this, companyId, 0));
            }
        }
        // Rebinding can change which company sits in which row, so row visibility and the
        // max/min/average summary are recomputed.
        updateCompanyStats();
    }

    /**
     * 填充公司赔率表
     */
    public final void bindCompanyOdds(JSONArray dataArray) {
        // 停止刷新按钮动画
        if (refreshButton != null) {
            // The refresh spin stops first, even when the reply turns out to be unusable, so the
            // button never keeps turning after a response.
            refreshButton.animate().cancel();
            refreshButton.setRotation(0);
        }

        // Nothing is bound without data, a table or a context; companyRows then keeps its previous
        // contents.
        if (dataArray == null || companyOddsTable == null || getContext() == null) {
            return;
        }

        int childCount = companyOddsTable.getChildCount();
        int dataCount = dataArray.length();

        AppConfigManager appConfig = AppConfigManager.getInstance();
        // The array is replaced wholesale on each reply. A list item that is not an array leaves
        // its row as nine nulls.
        companyRows = new String[dataCount][9];
        ArrayList<String> selectedCompanies = selectedCompanyIds;
        // selectedCompanyIds is cleared here and refilled with names in data order below.
        selectedCompanies.clear();

        for (int i = 0; i < dataCount; i++) {
            JSONArray item = dataArray.optJSONArray(i);
            if (item != null) {
                int companyId = item.optInt(0);
                // Looks the id up in the configured bookmaker ids and takes the name at the same
                // index, so the two arrays must stay aligned. An unknown id is shown as its
                // number. Example: if id 3 sits at index 1 of bookmakerIds, the row shows
                // bookmakerNames[1].
                String[] companyNames = appConfig.bookmakerNames;
                int[] companyIds = appConfig.bookmakerIds;
                String company = null;
                for (int j = 0; j < companyIds.length; j++) {
                    if (companyIds[j] == companyId) {
                        company = companyNames[j];
                        break;
                    }
                }
                if (company == null) {
                    company = String.valueOf(companyId);
                }
                companyRows[i][0] = company;
                // Item layout is [id, open home, open draw, open away, close home, close draw,
                // close away]. A JSON null becomes an empty string, which later parsing treats as
                // invalid.
                companyRows[i][1] = item.isNull(1) ? "" : String.format(Locale.US, "%.2f", item.optDouble(1));
                companyRows[i][2] = item.isNull(2) ? "" : String.format(Locale.US, "%.2f", item.optDouble(2));
                companyRows[i][3] = item.isNull(3) ? "" : String.format(Locale.US, "%.2f", item.optDouble(3));
                companyRows[i][4] = item.isNull(4) ? "" : String.format(Locale.US, "%.2f", item.optDouble(4));
                companyRows[i][5] = item.isNull(5) ? "" : String.format(Locale.US, "%.2f", item.optDouble(5));
                companyRows[i][6] = item.isNull(6) ? "" : String.format(Locale.US, "%.2f", item.optDouble(6));
                // 原始索引
                companyRows[i][7] = String.valueOf(i);
                // companyId 供筛选使用
                companyRows[i][8] = String.valueOf(companyId);
                selectedCompanies.add(company);
            }
        }
        // Rows already in the layout are reused; only the shortfall is inflated. Example: 4
        // existing rows and 10 items means 6 more rows are inflated.
        if (dataCount > childCount) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = childCount; i < dataCount; i++) {
                View row = inflater.inflate(2131558718, companyOddsTable, false);
                companyOddsTable.addView(row);
            }
        }
        // 根据数据数量设置可见性
        for (int i = 0; i < companyOddsTable.getChildCount(); i++) {
            // Rows beyond the data count stay in the table but are hidden, so a later, shorter
            // reply does not show stale rows.
            companyOddsTable.getChildAt(i).setVisibility(i < dataCount ? View.VISIBLE : View.GONE);
        }

        // Fills texts, colors and click targets, which also filters the rows and refreshes the
        // summary; the summary is then refreshed again.
        bindCompanyRows();
        updateCompanyStats();
    }

    public final void bindSimilarChanges(TextView tvCount, TextView tvHome, TextView tvDraw,
                                         TextView tvAway, JSONObject dataJson) {

        // Reads the count c and the home, draw and away tallies h, d and a; missing keys count as
        // 0. The count label is set whenever its view exists. The three segments are updated only
        // when c is positive, so a zero count leaves their earlier values in place.
        int c = dataJson.optInt("c", 0);
        int h = dataJson.optInt("h", 0);
        int d = dataJson.optInt("d", 0);
        int a = dataJson.optInt("a", 0);

        if (tvCount != null) {
            tvCount.setText(getString(2131953989, c));
        } else {
            Log.w("OddsEuropeanFragment", "tvCount is null");
        }

        if (c > 0) {
            // Each share is rounded separately, so the three shares can sum to 99 or 101.
            int homePercent = Math.round(h * 100.0f / c);
            int drawPercent = Math.round(d * 100.0f / c);
            int awayPercent = Math.round(a * 100.0f / c);

            // 确保三个百分比之和为 100%，差值加到最大的一项上
            int total = homePercent + drawPercent + awayPercent;
            // The rounding gap goes to the largest share, with home winning ties, then draw.
            // Example: c 7 with h 3, d 2 and a 2 rounds to 43, 29 and 29 (sum 101), so home
            // becomes 42.
            if (total != 100) {
                int diff = 100 - total;
                if (homePercent >= drawPercent && homePercent >= awayPercent) {
                    homePercent += diff;
                } else if (drawPercent >= awayPercent) {
                    drawPercent += diff;
                } else {
                    awayPercent += diff;
                }
            }

            setConfidenceSegment(homePercent, tvHome, "home");
            setConfidenceSegment(drawPercent, tvDraw, "draw");
            setConfidenceSegment(awayPercent, tvAway, "away");
        }
    }

    /**
     * Set trap level text and color based on confidence and level
     */
    public final void setTrapLevelText(int confidence, TextView textView, String level) {
        // Either the server level or the confidence number can raise the label. The checks run
        // from the highest tier down and the first match wins, so level "low" with confidence 85
        // still gets the top label. The color uses its own thresholds of 70 and 50: confidence 65
        // with an empty level gets the 60-tier label but the middle color.
        if (textView == null) return;
        String levelText;
        int textColor;
        if ("very_high".equals(level) || confidence >= 80) {
            levelText = getString(2131953960);
        } else if ("high".equals(level) || confidence >= 60) {
            levelText = getString(2131953955);
        } else if ("medium_high".equals(level) || confidence >= 50) {
            levelText = getString(2131953958);
        } else if ("medium".equals(level) || confidence >= 40) {
            levelText = getString(2131953957);
        } else {
            levelText = getString(2131953956);
        }
        textView.setText(levelText);
        if (confidence >= 70 || "very_high".equals(level) || "high".equals(level)) {
            textColor = requireContext().getColor(2131100545);
        } else if (confidence >= 50 || "medium_high".equals(level) || "medium".equals(level)) {
            textColor = -22746;
        } else {
            textColor = -6381922;
        }
        textView.setTextColor(textColor);
    }

    public final void updateConfidenceBars(int homeConf, int drawConf, String homeLevel, String drawLevel, String awayLevel,
                                           int awayConf) {
        // The labels live inside statsContainer, which must already be bound. The parameter order,
        // with away confidence last, has to match the call in updateIndexStats.
        TextView tvHomeConf = (TextView) statsContainer.findViewById(2131364713);
        TextView tvDrawConf = (TextView) statsContainer.findViewById(2131364711);
        TextView tvAwayConf = (TextView) statsContainer.findViewById(2131364708);
        TextView tvHomeLevel = (TextView) statsContainer.findViewById(2131364714);
        TextView tvDrawLevel = (TextView) statsContainer.findViewById(2131364712);
        TextView tvAwayLevel = (TextView) statsContainer.findViewById(2131364709);

        if (tvHomeConf != null) tvHomeConf.setText(getString(2131953979, homeConf));
        if (tvDrawConf != null) tvDrawConf.setText(getString(2131953979, drawConf));
        if (tvAwayConf != null) tvAwayConf.setText(getString(2131953979, awayConf));

        setTrapLevelText(homeConf, tvHomeLevel, homeLevel);
        setTrapLevelText(drawConf, tvDrawLevel, drawLevel);
        setTrapLevelText(awayConf, tvAwayLevel, awayLevel);

        if (homeProgress != null) {
            // The maximum is fixed at 100, so a confidence of 72 fills 72% of the bar.
            homeProgress.setMax(100);
            homeProgress.setProgress(homeConf);
        }
        if (drawProgress != null) {
            drawProgress.setMax(100);
            drawProgress.setProgress(drawConf);
        }
        if (awayProgress != null) {
            awayProgress.setMax(100);
            awayProgress.setProgress(awayConf);
        }
    }

    /**
     * Update odds spread row: max value green, min value red, badge on the max value
     */
    public final void updateOddsSpreadRow(TextView homeOddsChange, TextView drawOddsChange, TextView awayOddsChange,
                                          TextView homeBadge, TextView drawBadge, TextView awayBadge,
                                          double homeChange, double drawChange, double awayChange) {
        // Colors each spread against the highest and lowest of the three. When all three are
        // equal, every value gets the highest-value color because that check comes first.
        double maxChange = Math.max(homeChange, Math.max(drawChange, awayChange));
        double minChange = Math.min(homeChange, Math.min(drawChange, awayChange));
        setOddsChangeText(homeOddsChange, homeChange, maxChange, minChange);
        setOddsChangeText(drawOddsChange, drawChange, maxChange, minChange);
        setOddsChangeText(awayOddsChange, awayChange, maxChange, minChange);
        // All badges are cleared before one is placed, so a badge from an earlier reply does not
        // linger on another outcome.
        if (homeBadge != null) homeBadge.setVisibility(View.GONE);
        if (drawBadge != null) drawBadge.setVisibility(View.GONE);
        if (awayBadge != null) awayBadge.setVisibility(View.GONE);
        // Only one badge is shown, and on a tie for the maximum the order home, draw, away
        // decides. Example: spreads 1.2, 1.2 and 0.5 put the badge on home only.
        if (Math.abs(homeChange - maxChange) < 0.001 && homeBadge != null) {
            homeBadge.setText(getString(2131953954));
            homeBadge.setTextColor(requireContext().getColor(2131100541));
            homeBadge.setBackgroundResource(2131231114);
            homeBadge.setVisibility(View.VISIBLE);
            return;
        }
        if (Math.abs(drawChange - maxChange) < 0.001 && drawBadge != null) {
            drawBadge.setText(getString(2131953954));
            drawBadge.setTextColor(requireContext().getColor(2131100541));
            drawBadge.setBackgroundResource(2131231114);
            drawBadge.setVisibility(View.VISIBLE);
            return;
        }
        if (Math.abs(awayChange - maxChange) < 0.001 && awayBadge != null) {
            awayBadge.setText(getString(2131953954));
            awayBadge.setTextColor(requireContext().getColor(2131100541));
            awayBadge.setBackgroundResource(2131231114);
            awayBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Update odds change row: max value green, negative red, badge on the max value
     */
    public final void updateOddsChangeRow(TextView homeOddsChange, TextView drawOddsChange, TextView awayOddsChange,
                                          TextView homeBadge, TextView drawBadge, TextView awayBadge,
                                          double homeChange, double drawChange, double awayChange) {
        // Same shape as updateOddsSpreadRow, with two differences: setChangeText colors negative
        // values rather than the minimum, and this badge uses a fixed text color with no
        // background change.
        double maxChange = Math.max(homeChange, Math.max(drawChange, awayChange));
        setChangeText(homeOddsChange, homeChange, maxChange);
        setChangeText(drawOddsChange, drawChange, maxChange);
        setChangeText(awayOddsChange, awayChange, maxChange);
        if (homeBadge != null) homeBadge.setVisibility(View.GONE);
        if (drawBadge != null) drawBadge.setVisibility(View.GONE);
        if (awayBadge != null) awayBadge.setVisibility(View.GONE);
        if (Math.abs(homeChange - maxChange) < 0.001 && homeBadge != null) {
            homeBadge.setText(getString(2131953953));
            homeBadge.setTextColor(-9079435);
            homeBadge.setVisibility(View.VISIBLE);
            return;
        }
        if (Math.abs(drawChange - maxChange) < 0.001 && drawBadge != null) {
            drawBadge.setText(getString(2131953953));
            drawBadge.setTextColor(-9079435);
            drawBadge.setVisibility(View.VISIBLE);
            return;
        }
        if (Math.abs(awayChange - maxChange) < 0.001 && awayBadge != null) {
            awayBadge.setText(getString(2131953953));
            awayBadge.setTextColor(-9079435);
            awayBadge.setVisibility(View.VISIBLE);
        }
    }

    public final void setChangeText(TextView changeText, double change, double maxChange) {
        // Formats with one decimal and an explicit plus sign for positive values, using the
        // default locale. An exact zero shows "0.0".
        if (changeText == null) return;

        String text;
        if (change > 0) {
            text = String.format("+%.1f", change);
        } else if (change < 0) {
            text = String.format("%.1f", change);
        } else {
            text = "0.0";
        }

        // 最大值用绿色，负数用红色，其他用深灰色
        int color;
        // The maximum takes priority over the sign, so when every value is negative the largest
        // one still gets the highest-value color. Example: -0.4, -1.2 and -2.0 color -0.4 as the
        // maximum and the other two as negatives.
        if (Math.abs(change - maxChange) < 0.001) {
            color = requireContext().getColor(2131100541);
        } else if (change < 0) {
            color = requireContext().getColor(2131100540);
        } else {
            color = -10066330;
        }

        changeText.setText(text);
        changeText.setTextColor(color);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Reads the match id before onViewCreated, where every load depends on it.
        BaseBundle arguments = this.getArguments();
        if (arguments != null) {
            matchId = arguments.getString("match_id");
        }
    }

    public final void updateCompanyFilterText() {
        // Shows the selected filter's name, or the default label when none is chosen. It can be
        // called before the label view exists.
        TextView tvCompanyFilterText = companyFilterText;
        if (tvCompanyFilterText == null) return;

        String companyName = companyFilter;
        tvCompanyFilterText.setText(companyName == null ? getString(2131953928) : companyName);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // Inflates without attaching; the system adds the returned view itself.
        return inflater.inflate(2131558642, group, false);
    }

    public final void updateIndexStats(JSONObject data) {
        try {
            // Home, draw and away objects are all required. If any one is missing, the block is
            // skipped and the statistics stay as they were.
            JSONObject homeChangeObj = data.optJSONObject("home");
            JSONObject drawChangeObj = data.optJSONObject("draw");
            JSONObject awayChangeObj = data.optJSONObject("away");
            // The company count defaults to 26 when absent. It is also the base for the derived
            // flat counts.
            int totalCompanies = data.optInt("total_companies", 26);
            if (homeChangeObj != null && drawChangeObj != null && awayChangeObj != null) {
                // Parse home change
                int homeUpCount = homeChangeObj.optInt("up_count", 0);
                int homeDownCount = homeChangeObj.optInt("down_count", 0);
                // Flat is every company that is neither up nor down. Example: 26 companies with 10
                // up and 12 down gives 4 flat. Counts that exceed the total produce a negative
                // flat, which applyWeights raises to 0.1.
                int homeFlatCount = totalCompanies - homeUpCount - homeDownCount;
                int homeConfidence = homeChangeObj.optInt("confidence", 0);
                String homeTrend = homeChangeObj.optString("trend", "");
                String homeLevel = homeChangeObj.optString("level", "");

                // Parse draw change
                int drawUpCount = drawChangeObj.optInt("up_count", 0);
                int drawDownCount = drawChangeObj.optInt("down_count", 0);
                int drawFlatCount = totalCompanies - drawUpCount - drawDownCount;
                int drawConfidence = drawChangeObj.optInt("confidence", 0);
                String drawTrend = drawChangeObj.optString("trend", "");
                String drawLevel = drawChangeObj.optString("level", "");

                // Parse away change
                int awayUpCount = awayChangeObj.optInt("up_count", 0);
                int awayDownCount = awayChangeObj.optInt("down_count", 0);
                int awayConfidence = awayChangeObj.optInt("confidence", 0);
                String awayTrend = awayChangeObj.optString("trend", "");
                String awayLevel = awayChangeObj.optString("level", "");
                int awayFlatCount = totalCompanies - awayUpCount - awayDownCount;

                // The steps run in order from the same parsed values: counts, trend labels,
                // segment weights, then the confidence bars and the company count label.
                updateIndexCounts(homeUpCount, homeFlatCount, homeDownCount, drawUpCount, drawFlatCount, drawDownCount, awayUpCount, awayFlatCount, awayDownCount);

                // Update trend indicators
                TextView tvHomeTrend = (TextView) statsContainer.findViewById(2131365294);
                TextView tvDrawTrend = (TextView) statsContainer.findViewById(2131364913);
                TextView tvAwayTrend = (TextView) statsContainer.findViewById(2131364541);
                setTrendText(tvHomeTrend, homeTrend);
                setTrendText(tvDrawTrend, drawTrend);
                setTrendText(tvAwayTrend, awayTrend);

                applyWeights(homeUpSegment, homeFlatSegment, homeDownSegment, homeUpCount, homeFlatCount, homeDownCount);
                applyWeights(drawUpSegment, drawFlatSegment, drawDownSegment, drawUpCount, drawFlatCount, drawDownCount);
                applyWeights(awayUpSegment, awayFlatSegment, awayDownSegment, awayUpCount, awayFlatCount, awayDownCount);
                updateConfidenceBars(homeConfidence, drawConfidence, homeLevel, drawLevel, awayLevel, awayConfidence);
                // 更新顶部显示的公司数量
                if (matchCountText != null) {
                    matchCountText.setText(getString(2131953987, totalCompanies));
                    matchCountText.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // Any failure while filling, such as a missing statsContainer, hides the whole
            // statistics block. It then shows the same error text and dimmed tab used when the
            // request itself fails.
            Log.e("OddsEuropeanFragment", "Failed to update index statistics from API", e);
            if (statsContainer != null) {
                statsContainer.setVisibility(View.GONE);
            }
            View root = getView();
            if (root != null) {
                TextView errorTextView = (TextView) root.findViewById(2131365318);
                if (errorTextView != null) {
                    errorTextView.setVisibility(View.VISIBLE);
                }
                View tabIndicator = root.findViewById(2131362811);
                if (tabIndicator != null) {
                    tabIndicator.setAlpha(0.5f);
                }
            }
        }
    }

    /**
     * Update the opening/closing odds charts
     */
    public final void updateOddsCharts(JSONArray dataArray) {
        // Skips all work once the fragment is detached.
        if (!isAdded() || getContext() == null) {
            return;
        }
        ArrayList<Double> homeOpen = new ArrayList<>();
        ArrayList<Double> homeClose = new ArrayList<>();
        ArrayList<Double> drawOpen = new ArrayList<>();
        ArrayList<Double> drawClose = new ArrayList<>();
        ArrayList<Double> awayOpen = new ArrayList<>();
        ArrayList<Double> awayClose = new ArrayList<>();
        if (dataArray != null) {
            for (int i = 0; i < dataArray.length(); i++) {
                // Uses the same item layout as bindCompanyOdds. optDouble returns NaN for a
                // missing opening value, so NaN entries can reach the charts.
                JSONArray item = dataArray.optJSONArray(i);
                if (item != null) {
                    // Missing closing odds fall back to the opening odds
                    homeOpen.add(item.optDouble(1));
                    homeClose.add(item.isNull(4) ? item.optDouble(1) : item.optDouble(4));
                    drawOpen.add(item.optDouble(2));
                    drawClose.add(item.isNull(5) ? item.optDouble(2) : item.optDouble(5));
                    awayOpen.add(item.optDouble(3));
                    awayClose.add(item.isNull(6) ? item.optDouble(3) : item.optDouble(6));
                }
            }
        }
        // The section counts as empty when no item has a real home opening odd, so an array
        // holding only nulls is treated like no data.
        boolean hasData = false;
        for (Double value : homeOpen) {
            if (value != null && !Double.isNaN(value)) {
                hasData = true;
                break;
            }
        }
        View root = getView();
        // Empty case: shows the error text, dims the tab, hides both the charts and the loading
        // row, and returns before any chart is bound.
        if (!hasData) {
            if (root != null) {
                TextView errorTextView = (TextView) root.findViewById(2131365508);
                if (errorTextView != null) {
                    errorTextView.setVisibility(View.VISIBLE);
                }
                View tabIndicator = root.findViewById(2131362812);
                if (tabIndicator != null) {
                    tabIndicator.setAlpha(0.5f);
                }
                View chartsLayout = root.findViewById(2131362526);
                if (chartsLayout != null) {
                    chartsLayout.setVisibility(View.GONE);
                }
                View chartsLoading = root.findViewById(2131363948);
                if (chartsLoading != null) {
                    chartsLoading.setVisibility(View.GONE);
                }
            }
            return;
        }
        if (root != null) {
            View chartsLoading = root.findViewById(2131363948);
            if (chartsLoading != null) {
                chartsLoading.setVisibility(View.GONE);
            }
            View chartsLayout = root.findViewById(2131362526);
            if (chartsLayout != null) {
                chartsLayout.setVisibility(View.VISIBLE);
            }
        }
        String countText;
        if (dataArray != null) {
            // The same "N companies" text goes under all three charts. It counts every list item,
            // including items skipped because they are not arrays.
            countText = getString(2131953933, dataArray.length());
        } else {
            countText = "";
        }
        if (root != null) {
            TextView homeCountText = (TextView) root.findViewById(2131365282);
            TextView drawCountText = (TextView) root.findViewById(2131364911);
            TextView awayCountText = (TextView) root.findViewById(2131364529);
            if (homeCountText != null) {
                homeCountText.setText(countText);
            }
            if (drawCountText != null) {
                drawCountText.setText(countText);
            }
            if (awayCountText != null) {
                awayCountText.setText(countText);
            }
        }
        // Each chart receives parallel opening and closing lists of equal length, one entry per
        // company.
        if (homeOddsChart != null && !homeOpen.isEmpty()) {
            homeOddsChart.bindData(homeOpen, homeClose);
        }
        if (drawOddsChart != null && !drawOpen.isEmpty()) {
            drawOddsChart.bindData(drawOpen, drawClose);
        }
        if (awayOddsChart != null && !awayOpen.isEmpty()) {
            awayOddsChart.bindData(awayOpen, awayClose);
        }
    }

    public final void setSimilarRowValues(TextView percentView, TextView countView,
                                          TextView badgeView, LinearLayout rowLayout,
                                          double percentageValue, int countValue, boolean isBest) {
        // The percentage uses one decimal in the default locale. A row flagged as best shows its
        // badge and the highlighted background; other rows hide the badge and use the plain
        // background.
        if (percentView != null) {
            percentView.setText(String.format("%.1f%%", percentageValue));
        }
        if (countView != null) {
            countView.setText(getString(2131953970, countValue));
        }
        if (badgeView != null) {
            badgeView.setVisibility(isBest ? View.VISIBLE : View.GONE);
        }
        if (rowLayout != null) {
            rowLayout.setBackgroundResource(isBest ? 2131231246 : 2131231245);
        }
    }

    /**
     * 根据筛选条件更新同欧赔列表的可见性及底部摘要统计
     */
    public final void updateSameOddsSummary() {
        // Needs both the list view and the parsed data, so it does nothing until showSameOddsList
        // has run at least once.
        if (sameOddsList == null || sameOddsData == null) {
            return;
        }

        // 检查筛选状态
        boolean homeFilter = homeFilterBox != null && homeFilterBox.isChecked();
        // The home checkbox selects same-trend matches and the away checkbox selects
        // same-current-odds matches. Both checked requires both tests to pass; neither checked
        // shows every row.
        boolean awayFilter = awayFilterBox != null && awayFilterBox.isChecked();

        // Collapsed mode shows at most 3 matching rows. After a load-more completes, every
        // matching row is eligible.
        int total = sameOddsData.length();
        // 确定可见条目数量
        int itemsToShow = showAllSameOdds ? total : 3;

        // 第一遍：检查所有数据，标记哪些符合筛选
        boolean[] isSameOddsMatch = new boolean[total];
        // Both tests are computed once per data item, so the row loop below only indexes into
        // these arrays.
        boolean[] isBeatingOdds = new boolean[total];
        for (int i = 0; i < total; i++) {
            JSONObject item = sameOddsData.optJSONObject(i);
            if (item != null) {
                isSameOddsMatch[i] = isSameOddsTrend(item);
                isBeatingOdds[i] = isSamePercentOdds(item);
            }
        }

        int itemCount = sameOddsList.getChildCount();
        View lastVisibleSeparator = null;
        int visibleIndex = 0;

        for (int i = 0; i < itemCount; i++) {
            View row = sameOddsList.getChildAt(i);
            Object tag = row.getTag(2131365425);

            // Only data rows carry an Integer tag, holding their index in sameOddsData. Untagged
            // children, which are the separators, are handled through the row before them.
            if (tag instanceof Integer) {
                int index = (Integer) tag;
                if (index >= 0 && index < total) {
                    boolean shouldShow;
                    if (homeFilter && awayFilter) {
                        shouldShow = isSameOddsMatch[index] && isBeatingOdds[index];
                    } else if (homeFilter) {
                        shouldShow = isSameOddsMatch[index];
                    } else if (awayFilter) {
                        shouldShow = isBeatingOdds[index];
                    } else {
                        shouldShow = true;
                    }

                    // The cap counts only rows that pass the filter, so with a filter on, the
                    // first three matches are shown rather than the first three rows.
                    shouldShow = shouldShow && (visibleIndex < itemsToShow);

                    row.setVisibility(shouldShow ? View.VISIBLE : View.GONE);

                    if (shouldShow) {
                        visibleIndex++;
                    }

                    // 数据行之后的分隔线
                    if (i + 1 < itemCount) {
                        // A separator follows its row's visibility, so hidden rows leave no stray
                        // lines behind.
                        View nextView = sameOddsList.getChildAt(i + 1);
                        // 只有当下一个视图没有标签时才是分隔线
                        if (nextView.getTag(2131365425) == null) {
                            nextView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);

                            if (shouldShow) {
                                lastVisibleSeparator = nextView;
                            }
                        }
                    }
                }
            }
        }

        // 隐藏最后一个可见数据行之后的分隔线
        if (lastVisibleSeparator != null) {
            // The separator after the last shown row is hidden so the list does not end with a
            // line.
            lastVisibleSeparator.setVisibility(View.GONE);
        }

        (sameOddsData != null ? Integer.valueOf(sameOddsData.length()) : "null").toString();
        Objects.toString(sameOddsExtra);

        // The statistics below need at least one item; the visibility pass above has already run
        // either way.
        JSONArray currentData = sameOddsData;
        if (currentData == null || currentData.length() == 0) {
            return;
        }

        // Two independent tallies over all loaded items, ignoring both filters and the three-row
        // cap. One counts same-trend matches and the other same-current-odds matches, each split
        // by full-time result.
        int sameOddsCount = 0;
        int winCount = 0;
        int loseCount = 0;
        int drawCount = 0;
        int beatingOddsCount = 0;
        int beatingWinCount = 0;
        int beatingLoseCount = 0;
        int beatingDrawCount = 0;

        for (int i = 0; i < sameOddsData.length(); i++) {
            JSONObject item = sameOddsData.optJSONObject(i);
            if (item == null) continue;

            int homeGoals = item.optInt("hg", 0);
            int awayGoals = item.optInt("ag", 0);
            // The result comes from the item's own goals: 1 for a home win, 0 for a draw, -1 for
            // an away win. Missing goals count as 0, so an item with no score counts as a draw.
            int result = (homeGoals > awayGoals) ? 1 : (homeGoals < awayGoals) ? -1 : 0;

            // 统计类型1：同趋势
            if (isSameOddsTrend(item)) {
                sameOddsCount++;
                if (result == 1) winCount++;
                else if (result == 0) drawCount++;
                else loseCount++;
            }

            // 统计类型2：同实际赔率
            if (isSamePercentOdds(item)) {
                beatingOddsCount++;
                if (result == 1) beatingWinCount++;
                else if (result == 0) beatingDrawCount++;
                else beatingLoseCount++;
            }
        }

        // Only the activity's VIP flag is checked here, not whether the match has ended.
        boolean isVip = (getActivity() instanceof MatchDetailActivity) && ((MatchDetailActivity) getActivity()).isVip;

        View root = getView();
        TextView tvAiOdds = root != null ? (TextView) root.findViewById(2131365802) : null;
        TextView tvAiPattern = root != null ? (TextView) root.findViewById(2131365791) : null;
        // One listener instance is shared by both AI prompts.
        OddsEuropeanClickListener clickListener = new OddsEuropeanClickListener(this, 4);
        if (tvAiOdds != null) {
            tvAiOdds.setOnClickListener(clickListener);
        }
        if (tvAiPattern != null) {
            tvAiPattern.setOnClickListener(clickListener);
        }

        // Non-VIP users see asterisks instead of rates, with the count hidden and the AI prompt
        // shown for the trend row.
        if (!isVip) {
            // 非 VIP：隐藏统计，显示 AI 引导
            if (trendHomeRate != null) trendHomeRate.setText("*");
            if (trendDrawRate != null) trendDrawRate.setText("*");
            if (trendAwayRate != null) trendAwayRate.setText("*");
            if (trendCount != null) trendCount.setVisibility(View.GONE);
            if (tvAiOdds != null) tvAiOdds.setVisibility(View.VISIBLE);
            ViewTracker.trackView(tvAiOdds, "odds_ai", this);
        } else if (sameOddsCount > 0) {
            // Shares of the same-trend tally, rounded to whole percents. Example: 8 matches with 4
            // home wins, 1 draw and 3 away wins show 50%, 13% and 38%.
            if (trendHomeRate != null) trendHomeRate.setText(String.format("%.0f%%", winCount * 100.0 / sameOddsCount));
            if (trendDrawRate != null) trendDrawRate.setText(String.format("%.0f%%", drawCount * 100.0 / sameOddsCount));
            if (trendAwayRate != null) trendAwayRate.setText(String.format("%.0f%%", loseCount * 100.0 / sameOddsCount));
            if (trendCount != null) trendCount.setText(String.valueOf(sameOddsCount));
            if (tvAiOdds != null) tvAiOdds.setVisibility(View.GONE);
        } else {
            if (trendHomeRate != null) trendHomeRate.setText("--");
            if (trendDrawRate != null) trendDrawRate.setText("--");
            if (trendAwayRate != null) trendAwayRate.setText("--");
            if (trendCount != null) trendCount.setText("0");
            if (tvAiOdds != null) tvAiOdds.setVisibility(View.GONE);
        }

        // The current-odds row follows the same three-way choice; in the non-VIP branch the method
        // returns here.
        if (!isVip) {
            if (percentHomeRate != null) percentHomeRate.setText("*");
            if (percentDrawRate != null) percentDrawRate.setText("*");
            if (percentAwayRate != null) percentAwayRate.setText("*");
            if (percentCount != null) percentCount.setVisibility(View.GONE);
            if (tvAiPattern != null) tvAiPattern.setVisibility(View.VISIBLE);
            return;
        }
        // With a non-empty tally the rates are filled and the prompt hidden. An empty tally shows
        // "--" with a count of 0.
        if (beatingOddsCount > 0) {
            if (percentHomeRate != null) percentHomeRate.setText(String.format("%.0f%%", beatingWinCount * 100.0 / beatingOddsCount));
            if (percentDrawRate != null) percentDrawRate.setText(String.format("%.0f%%", beatingDrawCount * 100.0 / beatingOddsCount));
            if (percentAwayRate != null) percentAwayRate.setText(String.format("%.0f%%", beatingLoseCount * 100.0 / beatingOddsCount));
            if (percentCount != null) percentCount.setText(String.valueOf(beatingOddsCount));
            if (tvAiPattern != null) tvAiPattern.setVisibility(View.GONE);
            return;
        }
        if (percentHomeRate != null) percentHomeRate.setText("--");
        if (percentDrawRate != null) percentDrawRate.setText("--");
        if (percentAwayRate != null) percentAwayRate.setText("--");
        if (percentCount != null) percentCount.setText("0");
        if (tvAiPattern != null) tvAiPattern.setVisibility(View.GONE);
    }

    /**
     * 分析和更新 UI 从赔率 pattern API data
     */
    public final void updateOddsPattern(JSONObject patternData) {
        // Requires an attached fragment. onHttpTaskSuccess calls it only for pattern replies that
        // are not flagged vip_limited.
        if (!isAdded() || getContext() == null) {
            return;
        }

        try {
            if (patternData != null) {
                patternData.toString().substring(0, Math.min(200, patternData.toString().length()));
            }

            int bmc = patternData.optInt("bmc", 0);  // Bookmaker count
            int smc = patternData.optInt("smc", 0);  // Sample match count
            int confidenceLevel = patternData.optInt("cf", 1);  // 1=low, 2=medium, 3=high
            // 结果：3=主胜, 1=平, 0=客胜, -1/-2 为错误
            int result = patternData.optInt("r", -1);

            // The placeholder and error panel are hidden and the chart panel shown before r is
            // checked, so an error code still leaves the chart panel visible and shows the error
            // panel as well.
            if (patternPlaceholder != null) {
                patternPlaceholder.setVisibility(View.GONE);
            }
            if (patternErrorPanel != null) {
                patternErrorPanel.setVisibility(View.GONE);
            }
            if (patternChartPanel != null) {
                patternChartPanel.setVisibility(View.VISIBLE);
            }
            // An r of -1 or -2 shows the error panel with one of two messages; the rest of the
            // data is still bound below.
            if (result == -1 || result == -2) {
                if (patternErrorPanel != null) {
                    patternErrorPanel.setVisibility(View.VISIBLE);
                    TextView errorTextView = (TextView) patternErrorPanel.findViewById(2131364717);
                    if (errorTextView != null) {
                        if (result == -1) {
                            errorTextView.setText(getString(2131953951));
                        } else {
                            errorTextView.setText(getString(2131953950));
                        }
                    }
                }
            }

            // The totals are shown even when r reports an error.
            if (totalMatchesText != null) {
                totalMatchesText.setText(getString(2131953988, smc));
                totalMatchesText.setVisibility(View.VISIBLE);
            } else {
                Log.w("OddsEuropeanFragment", "tvTotalMatches is null!");
            }

            if (sampleCountText != null) {
                sampleCountText.setText(getString(2131953933, bmc));
                sampleCountText.setVisibility(View.VISIBLE);
            }

            // The badge tier comes from cf: 3 is high, 2 is medium, and any other value is low.
            if (patternBadge != null) {
                String badgeText;
                int badgeTextColor;
                int badgeBackground;

                switch (confidenceLevel) {
                    case 3: // high
                        badgeText = getString(2131953949);
                        badgeTextColor = -13730510;
                        badgeBackground = 2131230992;
                        break;
                    case 2: // medium
                        badgeText = getString(2131953971);
                        badgeTextColor = -689152;
                        badgeBackground = 2131230994;
                        break;
                    default: // low
                        badgeText = getString(2131953965);
                        badgeTextColor = -9079435;
                        badgeBackground = 2131230993;
                        break;
                }

                patternBadge.setText(badgeText);
                patternBadge.setTextColor(badgeTextColor);
                patternBadge.setBackgroundResource(badgeBackground);
                // Text and colors are set even when locked, but the badge stays hidden while
                // vipLocked is true.
                patternBadge.setVisibility(vipLocked ? View.GONE : View.VISIBLE);
            }

            // The "s" object holds the actual and implied percentages, counts, spreads and
            // changes. Without it, these rows keep their earlier values.
            JSONObject s = patternData.optJSONObject("s");
            if (s != null) {
                double homePct = s.optDouble("hp", 0.0);
                double drawPct = s.optDouble("dp", 0.0);
                double awayPct = s.optDouble("ap", 0.0);
                int homeCount = s.optInt("hc", 0);
                int drawCount = s.optInt("dc", 0);
                int awayCount = s.optInt("ac", 0);
                double impliedHomePct = s.optDouble("ihp", 0.0);
                double impliedDrawPct = s.optDouble("idp", 0.0);
                double impliedAwayPct = s.optDouble("iap", 0.0);
                double homeSpread = s.optDouble("ht", 0.0);
                double drawSpread = s.optDouble("dt", 0.0);
                double awaySpread = s.optDouble("at", 0.0);
                double homeDelta = s.optDouble("dh", 0.0);
                double drawDelta = s.optDouble("dd", 0.0);
                double awayDelta = s.optDouble("da", 0.0);
                // Outcome codes map to rows: 3 highlights home, 1 highlights draw and 0 highlights
                // away. An error code highlights none.
                setSimilarRowValues(similarHomePercent, similarHomeCount, similarHomeBadge, similarHomeRow, homePct, homeCount, result == 3);
                setSimilarRowValues(similarDrawPercent, similarDrawCount, similarDrawBadge, similarDrawRow, drawPct, drawCount, result == 1);
                setSimilarRowValues(similarAwayPercent, similarAwayCount, similarAwayBadge, similarAwayRow, awayPct, awayCount, result == 0);
                updateOddsSpreadRow(spreadHomeText, spreadDrawText, spreadAwayText, spreadHomeBadge, spreadDrawBadge, spreadAwayBadge,
                        homeSpread, drawSpread, awaySpread);
                updateOddsChangeRow(changeHomeText, changeDrawText, changeAwayText,
                        changeHomeBadge, changeDrawBadge, changeAwayBadge,
                        homeDelta, drawDelta, awayDelta);
                // Each difference is the actual share minus the implied share. Example: hp 48.0
                // with ihp 42.5 shows "+5.5%".
                setPercentChange(homePercentChange, homePct - impliedHomePct);
                setPercentChange(drawPercentChange, drawPct - impliedDrawPct);
                setPercentChange(awayPercentChange, awayPct - impliedAwayPct);
            }

            // bc holds per-group tallies under h, m and l. Each group that is present fills its
            // own row through bindSimilarChanges.
            JSONObject bookmakerChanges = patternData.optJSONObject("bc");
            if (bookmakerChanges != null) {
                JSONObject high = bookmakerChanges.optJSONObject("h");
                if (high != null) {
                    bindSimilarChanges(bookmakerHighCount, bookmakerHighHome, bookmakerHighDraw, bookmakerHighAway, high);
                }
                JSONObject medium = bookmakerChanges.optJSONObject("m");
                if (medium != null) {
                    bindSimilarChanges(bookmakerMediumCount, bookmakerMediumHome, bookmakerMediumDraw, bookmakerMediumAway, medium);
                }
                JSONObject low = bookmakerChanges.optJSONObject("l");
                if (low != null) {
                    bindSimilarChanges(bookmakerLowCount, bookmakerLowHome, bookmakerLowDraw, bookmakerLowAway, low);
                }
            }
        } catch (Exception e) {
            Log.e("OddsEuropeanFragment", "Failed to update similar changes from API", e);
        }
    }

    /**
     * 更新排序图标的显示
     */
    public final void updateSortIndicators() {
        // Does nothing before onViewCreated has bound the headers.
        if (sortHeaderTexts == null) return;

        for (int i = 0; i < sortHeaderTexts.length; i++) {
            TextView indicator = sortHeaderTexts[i];
            if (indicator == null) continue;

            // Only the sorted column shows a direction icon and the accent color; every other
            // column shows the neutral icon and gray text.
            if (i == sortColumn && sortMode != 0) {
                // 显示排序图标
                indicator.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, sortAscending ? 2131231890 : 2131231889, 0);
                sortHeaderTexts[i].setTextColor(-12877066);
            } else {
                // 显示默认图标（双向箭头）
                indicator.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 2131231888, 0);
                sortHeaderTexts[i].setTextColor(-10066330);
            }
        }
    }

    public final void updateIndexCounts(int homeUp, int homeFlat, int homeDown,
                                        int drawUp, int drawFlat, int drawDown,
                                        int awayUp, int awayFlat, int awayDown) {
        // The up, flat and down labels for all three outcomes share three format strings.
        // statsContainer must already be bound.
        TextView tvHomeUp = (TextView) statsContainer.findViewById(2131365295);
        TextView tvHomeFlat = (TextView) statsContainer.findViewById(2131365276);
        TextView tvHomeDown = (TextView) statsContainer.findViewById(2131365185);
        TextView tvDrawUp = (TextView) statsContainer.findViewById(2131364914);
        TextView tvDrawFlat = (TextView) statsContainer.findViewById(2131364904);
        TextView tvDrawDown = (TextView) statsContainer.findViewById(2131364902);
        TextView tvAwayUp = (TextView) statsContainer.findViewById(2131364542);
        TextView tvAwayFlat = (TextView) statsContainer.findViewById(2131364523);
        TextView tvAwayDown = (TextView) statsContainer.findViewById(2131364432);
        if (tvHomeUp != null) {
            tvHomeUp.setText(getString(2131953940, homeUp));
        }
        if (tvHomeFlat != null) {
            tvHomeFlat.setText(getString(2131953939, homeFlat));
        }
        if (tvHomeDown != null) {
            tvHomeDown.setText(getString(2131953938, homeDown));
        }
        if (tvDrawUp != null) {
            tvDrawUp.setText(getString(2131953940, drawUp));
        }
        if (tvDrawFlat != null) {
            tvDrawFlat.setText(getString(2131953939, drawFlat));
        }
        if (tvDrawDown != null) {
            tvDrawDown.setText(getString(2131953938, drawDown));
        }
        if (tvAwayUp != null) {
            tvAwayUp.setText(getString(2131953940, awayUp));
        }
        if (tvAwayFlat != null) {
            tvAwayFlat.setText(getString(2131953939, awayFlat));
        }
        if (tvAwayDown != null) {
            tvAwayDown.setText(getString(2131953938, awayDown));
        }
    }

    public final void setTrendText(TextView trendText, String trend) {
        // "up" and "down" each get their own label and color. Any other value, including an empty
        // trend, gets the neutral label.
        if (trendText == null) return;

        if ("up".equals(trend)) {
            trendText.setText(getString(2131953953));
            trendText.setTextColor(getContext().getColor(2131100545));
            return;
        }
        if ("down".equals(trend)) {
            trendText.setText(getString(2131953954));
            trendText.setTextColor(getContext().getColor(2131100544));
            return;
        }
        trendText.setText(getString(2131953942));
        trendText.setTextColor(-22746);
    }

    public final void setPercentChange(TextView pctView, double change) {
        // Shows a signed, one-decimal percentage in the default locale. Positive and negative
        // values use the rising and falling theme colors; an exact zero gets a neutral color.
        if (pctView == null) return;

        String changeText;
        int changeColor;
        if (change > 0) {
            changeText = String.format("+%.1f%%", change);
            changeColor = requireContext().getColor(2131100541);
        } else if (change < 0) {
            changeText = String.format("%.1f%%", change);
            changeColor = requireContext().getColor(2131100540);
        } else {
            changeText = "0.0%";
            changeColor = -6969946;
        }

        pctView.setText(changeText);
        pctView.setTextColor(changeColor);
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        // Binds every section's views, sets their initial loading or hidden states and wires the
        // listeners, then starts the four requests. The views each response handler uses are bound
        // before the request that feeds that handler is sent.
        View root = v;
        NestedScrollView scrollView = (NestedScrollView) v.findViewById(2131363901);
        // The statistics block starts hidden behind the loading view until odds_confidence
        // answers.
        statsContainer = (LinearLayout) v.findViewById(2131362525);
        loadingView = v.findViewById(2131363947);
        if (statsContainer != null) {
            statsContainer.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // Without VIP and before the match has ended the AI views replace the analysis
        View aiPanel = v.findViewById(2131363009);
        // The AI panel and the AI teaser are alternatives; the VIP and match-state check below
        // decides which one shows.
        View aiOdds = v.findViewById(2131363015);
        boolean isVip = getActivity() instanceof MatchDetailActivity && ((MatchDetailActivity) getActivity()).isVip;
        boolean isMatchEnded;
        // Reads the match from the activity's shared live data. Any failure, or no match yet,
        // counts as not ended.
        try {
            Match match = (Match) ((MatchLiveData) new CompanyFilterPrefs(requireActivity()).get(MatchLiveData.class)).matchData.getValue();
            if (match != null) {
                isMatchEnded = match.isEnded();
            } else {
                isMatchEnded = false;
            }
        } catch (Exception e) {
            isMatchEnded = false;
        }
        // For a non-VIP user on a match that has not ended, the analysis panel and pattern area
        // are hidden, and the AI teasers are shown, tracked and wired.
        if (!isVip && !isMatchEnded) {
            if (aiPanel != null) {
                aiPanel.setVisibility(View.GONE);
            }
            if (aiOdds != null) {
                aiOdds.setVisibility(View.VISIBLE);
                ViewTracker.trackView(aiOdds, "odds_ai", this);
                aiOdds.setOnClickListener(new OddsEuropeanClickListener(this, 0));
            }
            View videoButton = v.findViewById(2131362037);
            if (videoButton != null) {
                videoButton.setOnClickListener(new OddsEuropeanClickListener(this, 5));
            }
            View patternLayout = v.findViewById(2131362528);
            View spacer = v.findViewById(2131363950);
            View aiSimilar = v.findViewById(2131365833);
            if (patternLayout != null) patternLayout.setVisibility(View.GONE);
            if (spacer != null) spacer.setVisibility(View.GONE);
            if (aiSimilar != null) {
                aiSimilar.setVisibility(View.VISIBLE);
                ViewTracker.trackView(aiSimilar, "odds_ai", this);
                aiSimilar.setOnClickListener(new OddsEuropeanClickListener(this, 6));
            }
            // Read later to keep the pattern badge hidden.
            vipLocked = true;
        } else {
            // VIP users and ended matches skip the teaser; this branch also hides the confidence
            // layout.
            if (aiOdds != null) {
                aiOdds.setVisibility(View.GONE);
            }
            View confidenceLayout = v.findViewById(2131363265);
            if (confidenceLayout != null) {
                confidenceLayout.setVisibility(View.GONE);
            }
        }
        // Bar segments for applyWeights, in up, flat, down order for each outcome.
        homeUpSegment = v.findViewById(2131363723);
        homeFlatSegment = v.findViewById(2131363722);
        homeDownSegment = v.findViewById(2131363719);
        drawUpSegment = v.findViewById(2131363710);
        drawFlatSegment = v.findViewById(2131363709);
        drawDownSegment = v.findViewById(2131363708);
        awayUpSegment = v.findViewById(2131363698);
        awayFlatSegment = v.findViewById(2131363697);
        awayDownSegment = v.findViewById(2131363694);
        homeProgress = (ProgressBar) v.findViewById(2131363705);
        drawProgress = (ProgressBar) v.findViewById(2131363704);
        awayProgress = (ProgressBar) v.findViewById(2131363703);

        // The pattern section starts with its spinner shown and its content hidden.
        patternLoadingView = v.findViewById(2131363950);
        patternContent = (LinearLayout) v.findViewById(2131362528);
        if (patternContent != null) patternContent.setVisibility(View.GONE);
        if (patternLoadingView != null) patternLoadingView.setVisibility(View.VISIBLE);

        // The same-odds section likewise starts with its spinner shown and its panel hidden.
        sameOddsLoading = v.findViewById(2131363949);
        sameOddsPanel = (LinearLayout) v.findViewById(2131362527);
        if (sameOddsPanel != null) sameOddsPanel.setVisibility(View.GONE);
        if (sameOddsLoading != null) sameOddsLoading.setVisibility(View.VISIBLE);

        // Loading rows for the opening/closing section; both odds_oc callbacks hide them.
        ocOpeningRow = v.findViewById(2131363948);
        ocClosingRow = v.findViewById(2131363943);
        ocPanel = (LinearLayout) v.findViewById(2131362512);
        if (ocPanel != null) ocPanel.setVisibility(View.GONE); // Hidden until data loads

        matchCountText = (TextView) v.findViewById(2131365941);

        // Odds confidence views live inside the AI panel, or the root when it is missing
        View confidencePanel = v.findViewById(2131363009);
        // Looks up the confidence views inside the AI panel when that panel exists, and in the
        // whole fragment view otherwise.
        if (confidencePanel == null) {
            confidencePanel = root;
        }
        confidenceLoading = (LinearLayout) confidencePanel.findViewById(2131363014);
        confidenceError = (LinearLayout) confidencePanel.findViewById(2131363013);
        confidenceContainer = (FrameLayout) confidencePanel.findViewById(2131363010);
        errorText = (TextView) confidencePanel.findViewById(2131364275);
        detailsButton = (TextView) confidencePanel.findViewById(2131362038);
        conclusionText = (TextView) confidencePanel.findViewById(2131364702);
        keyPoint1 = (TextView) confidencePanel.findViewById(2131365670);
        keyPoint2 = (TextView) confidencePanel.findViewById(2131365671);
        keyPoint3 = (TextView) confidencePanel.findViewById(2131365672);
        keyPoint4 = (TextView) confidencePanel.findViewById(2131365673);
        keyPointRow1 = confidencePanel.findViewById(2131363210);
        keyPointRow2 = confidencePanel.findViewById(2131363211);
        keyPointRow3 = confidencePanel.findViewById(2131363212);
        keyPointRow4 = confidencePanel.findViewById(2131363213);
        detailDirectionText = (TextView) confidencePanel.findViewById(2131364846);
        detailDirectionVerdict = (TextView) confidencePanel.findViewById(2131364861);
        magnitudeRow = (LinearLayout) confidencePanel.findViewById(2131363101);
        magnitudeText = (TextView) confidencePanel.findViewById(2131364849);
        magnitudeVerdict = (TextView) confidencePanel.findViewById(2131365420);
        companyRow = (LinearLayout) confidencePanel.findViewById(2131363097);
        companyText = (TextView) confidencePanel.findViewById(2131364844);
        companyVerdict = (TextView) confidencePanel.findViewById(2131364700);
        drawVerdict = (TextView) confidencePanel.findViewById(2131364848);
        drawText = (TextView) confidencePanel.findViewById(2131364847);
        trapRow = (LinearLayout) confidencePanel.findViewById(2131363285);
        trapIcon = (ImageView) confidencePanel.findViewById(2131362988);
        trapTitle = (TextView) confidencePanel.findViewById(2131365963);
        trapText = (TextView) confidencePanel.findViewById(2131365962);
        trapFormNote = (TextView) confidencePanel.findViewById(2131365956);
        trapExpandButton = (LinearLayout) confidencePanel.findViewById(2131362266);
        trapSubtitle = (TextView) confidencePanel.findViewById(2131365932);
        trapArrow = (ImageView) confidencePanel.findViewById(2131362987);
        trapList = (LinearLayout) confidencePanel.findViewById(2131363102);

        // The trap list's expand button gets a listener built with code 3.
        if (trapExpandButton != null) {
            trapExpandButton.setOnClickListener(new OddsEuropeanClickListener(this, 3));
        }
        LinearLayout trapHeader = (LinearLayout) confidencePanel.findViewById(2131362105);
        TextView trapHeaderText = (TextView) confidencePanel.findViewById(2131364942);
        ImageView trapHeaderIcon = (ImageView) confidencePanel.findViewById(2131361885);
        LinearLayout trapBody = (LinearLayout) confidencePanel.findViewById(2131363100);
        TextView trapLabel = (TextView) confidencePanel.findViewById(2131365957);
        // 骗赔风险项（最多 4 行）
        trapRiskOne = (TextView) confidencePanel.findViewById(2131365958);
        trapRiskTwo = (TextView) confidencePanel.findViewById(2131365959);
        trapRiskThree = (TextView) confidencePanel.findViewById(2131365960);
        trapRiskFour = (TextView) confidencePanel.findViewById(2131365961);

        if (detailsButton != null) {
            detailsButton.setOnClickListener(new OddsEuropeanClickListener2(this, 1));
        }

        // Odds pattern views
        patternPlaceholder = v.findViewById(2131363190);
        // Pattern views used by updateOddsPattern, showPatternError and the vip_limited branch.
        patternErrorPanel = (LinearLayout) v.findViewById(2131363073);
        patternChartPanel = (LinearLayout) v.findViewById(2131363093);
        totalMatchesText = (TextView) v.findViewById(2131365947);
        sampleCountText = (TextView) v.findViewById(2131364696);
        patternBadge = (TextView) v.findViewById(2131364710);
        similarHomeRow = (LinearLayout) v.findViewById(2131362313);
        similarHomePercent = (TextView) v.findViewById(2131365298);
        similarHomeCount = (TextView) v.findViewById(2131365296);
        similarHomeBadge = (TextView) v.findViewById(2131361918);
        similarDrawRow = (LinearLayout) v.findViewById(2131362307);
        similarDrawPercent = (TextView) v.findViewById(2131364912);
        similarDrawCount = (TextView) v.findViewById(2131364899);
        similarDrawBadge = (TextView) v.findViewById(2131361915);
        similarAwayRow = (LinearLayout) v.findViewById(2131362289);
        similarAwayPercent = (TextView) v.findViewById(2131364545);
        similarAwayCount = (TextView) v.findViewById(2131364543);
        similarAwayBadge = (TextView) v.findViewById(2131361914);
        spreadHomeText = (TextView) v.findViewById(2131365936);
        spreadDrawText = (TextView) v.findViewById(2131365935);
        spreadAwayText = (TextView) v.findViewById(2131365934);
        changeHomeText = (TextView) v.findViewById(2131364881);
        changeDrawText = (TextView) v.findViewById(2131364880);
        changeAwayText = (TextView) v.findViewById(2131364879);
        spreadHomeBadge = (TextView) v.findViewById(2131364720);
        spreadDrawBadge = (TextView) v.findViewById(2131364719);
        spreadAwayBadge = (TextView) v.findViewById(2131364718);
        changeHomeBadge = (TextView) v.findViewById(2131364884);
        changeDrawBadge = (TextView) v.findViewById(2131364883);
        changeAwayBadge = (TextView) v.findViewById(2131364882);
        homePercentChange = (TextView) v.findViewById(2131366001);
        drawPercentChange = (TextView) v.findViewById(2131366000);
        awayPercentChange = (TextView) v.findViewById(2131365999);
        bookmakerHighCount = (TextView) v.findViewById(2131364868);
        bookmakerHighHome = (TextView) v.findViewById(2131364870);
        bookmakerHighDraw = (TextView) v.findViewById(2131364869);
        bookmakerHighAway = (TextView) v.findViewById(2131364867);
        bookmakerMediumCount = (TextView) v.findViewById(2131364876);
        bookmakerMediumHome = (TextView) v.findViewById(2131364878);
        bookmakerMediumDraw = (TextView) v.findViewById(2131364877);
        bookmakerMediumAway = (TextView) v.findViewById(2131364875);
        bookmakerLowCount = (TextView) v.findViewById(2131364872);
        bookmakerLowHome = (TextView) v.findViewById(2131364874);
        bookmakerLowDraw = (TextView) v.findViewById(2131364873);
        bookmakerLowAway = (TextView) v.findViewById(2131364871);

        bindExpandToggle(v.findViewById(2131362813), null, sameOddsPanel);

        homeFilterBox = (CheckBox) v.findViewById(2131362362);
        awayFilterBox = (CheckBox) v.findViewById(2131362361);
        // updateSameOddsSummary reads the checked state of both boxes.
        if (homeFilterBox != null) {
            homeFilterBox.setOnCheckedChangeListener(new OddsVisibilityListener(this, 0));
        }
        if (awayFilterBox != null) {
            awayFilterBox.setOnCheckedChangeListener(new OddsVisibilityListener(this, 1));
        }

        // This toggle's arrow rotation starts from the panel's current visibility, which is hidden
        // at this point.
        bindExpandToggle(v.findViewById(2131362804), (ImageView) v.findViewById(2131361884), ocPanel);

        distributionToggle = v.findViewById(2131362805);
        distributionContent = v.findViewById(2131362513);
        toggleIcon = (ImageView) v.findViewById(2131362265);

        // The distribution content starts collapsed. The toggle needs all three views; otherwise
        // it is left unwired and a warning is logged.
        if (distributionToggle != null && distributionContent != null && toggleIcon != null) {
            // 初始状态: 收起
            distributionContent.setVisibility(View.GONE);
            toggleIcon.setImageResource(2131231789);
            distributionToggle.setOnClickListener(new OddsEuropeanClickListener2(this, 0));
        } else {
            Log.w("OddsEuropeanFragment", "Confidence distribution toggle views not found");
        }

        // 问号说明
        TextView oddsAnalysisHelp = (TextView) v.findViewById(2131362137);
        // Each help icon gets its own listener code, 2 through 9; codes 0 and 1 are already used
        // by the distribution toggle and the details button.
        if (oddsAnalysisHelp != null) {
            oddsAnalysisHelp.setOnClickListener(new OddsEuropeanClickListener2(this, 2));
        }
        ImageView helpIcon1 = (ImageView) v.findViewById(2131362142);
        if (helpIcon1 != null) {
            helpIcon1.setOnClickListener(new OddsEuropeanClickListener2(this, 3));
        }
        ImageView helpIcon2 = (ImageView) v.findViewById(2131362143);
        if (helpIcon2 != null) {
            helpIcon2.setOnClickListener(new OddsEuropeanClickListener2(this, 4));
        }
        ImageView helpIcon3 = (ImageView) v.findViewById(2131362140);
        if (helpIcon3 != null) {
            helpIcon3.setOnClickListener(new OddsEuropeanClickListener2(this, 5));
        }
        ImageView helpIcon4 = (ImageView) v.findViewById(2131362138);
        if (helpIcon4 != null) {
            helpIcon4.setOnClickListener(new OddsEuropeanClickListener2(this, 6));
        }
        ImageView helpIcon5 = (ImageView) v.findViewById(2131362127);
        if (helpIcon5 != null) {
            helpIcon5.setOnClickListener(new OddsEuropeanClickListener2(this, 7));
        }
        ImageView helpIcon6 = (ImageView) v.findViewById(2131362128);
        if (helpIcon6 != null) {
            helpIcon6.setOnClickListener(new OddsEuropeanClickListener2(this, 8));
        }
        ImageView helpIcon7 = (ImageView) v.findViewById(2131362126);
        if (helpIcon7 != null) {
            helpIcon7.setOnClickListener(new OddsEuropeanClickListener2(this, 9));
        }

        // Load odds confidence data from API
        loadOddsConfidence();

        // The pattern request is sent here. Without a match id, only a warning is logged and the
        // pattern spinner stays visible.
        if (matchId != null && !matchId.isEmpty()) {
            Uri.Builder uriBuilder = UriBuilders.create();
            uriBuilder.appendQueryParameter("u", AppHelpers.appendFourPathsGetUserId(uriBuilder, "m3", "match", "odds_pattern", matchId));
            String fullUrl = SportsHelper.signUrl(uriBuilder);
            // All three callbacks route this reply by its "odds_pattern" tag.
            NetworkTaskManager.getInstance().executeRequestAsync("odds_pattern", fullUrl, "GET", null, null, this, getContext(), false);
        } else {
            Log.w("OddsEuropeanFragment", "Match ID is null or empty, skipping odds pattern load");
        }

        // Same odds views
        sameOddsList = (LinearLayout) v.findViewById(2131363454);
        // The same-odds views are bound before loadSameOdds runs, so both its loading state and
        // the later rendering find them.
        sameOddsEmpty = (LinearLayout) v.findViewById(2131363248);
        TextView sameOddsTitle = (TextView) v.findViewById(2131365793);
        sameOddsEmptyText = (TextView) v.findViewById(2131365498);
        sameOddsTrendRow = v.findViewById(2131363455);
        sameOddsPercentRow = v.findViewById(2131363456);
        sameOddsDivider = v.findViewById(2131362597);
        sameOddsHomeRate = (TextView) v.findViewById(2131365795);
        sameOddsDrawRate = (TextView) v.findViewById(2131365794);
        sameOddsAwayRate = (TextView) v.findViewById(2131365792);
        sameOddsTotalText = (TextView) v.findViewById(2131365797);
        loadMoreButton = (TextView) v.findViewById(2131362275);
        trendStatsRow = v.findViewById(2131363457);
        trendHomeRate = (TextView) v.findViewById(2131365800);
        trendDrawRate = (TextView) v.findViewById(2131365799);
        trendAwayRate = (TextView) v.findViewById(2131365798);
        trendCount = (TextView) v.findViewById(2131365801);
        percentStatsRow = v.findViewById(2131363453);
        percentHomeRate = (TextView) v.findViewById(2131365789);
        percentDrawRate = (TextView) v.findViewById(2131365788);
        percentAwayRate = (TextView) v.findViewById(2131365787);
        percentCount = (TextView) v.findViewById(2131365790);
        sameOddsAlphaView = v.findViewById(2131362813);
        sameOddsHeader = v.findViewById(2131363386);
        oddsHomeOpen = (TextView) v.findViewById(2131364819);
        oddsDrawOpen = (TextView) v.findViewById(2131364818);
        oddsAwayOpen = (TextView) v.findViewById(2131364817);
        oddsHomeClose = (TextView) v.findViewById(2131364814);
        oddsDrawClose = (TextView) v.findViewById(2131364813);
        oddsAwayClose = (TextView) v.findViewById(2131364812);

        View scrollContainer = v.findViewById(2131363901);
        if (scrollContainer != null) {
            // Scrolling moves the tooltip's anchor, so a showing tooltip is closed.
            scrollContainer.setOnScrollChangeListener((sv, x, y, oldX, oldY) -> { if (tooltipWindow != null) tooltipWindow.dismiss(); });
        }

        // Load-more uses listener code 8.
        if (loadMoreButton != null) {
            loadMoreButton.setOnClickListener(new OddsEuropeanClickListener(this, 8));
        }

        // First same-odds load, with country code 0 and not as a load-more.
        loadSameOdds(0, false);

        LinearLayout companyTable = (LinearLayout) v.findViewById(2131362497);
        // The company section is wired only when its container exists. Otherwise these fields stay
        // null and the company methods return early.
        if (companyTable != null) {
            companyOddsTable = companyTable;
            // 默认隐藏所有行，直到数据加载
            for (int i = 0; i < companyTable.getChildCount(); i++) {
                companyTable.getChildAt(i).setVisibility(View.GONE);
            }
            companyHomeMax = (TextView) v.findViewById(2131365448);
            companyDrawMax = (TextView) v.findViewById(2131365446);
            companyAwayMax = (TextView) v.findViewById(2131365447);
            companyHomeChangeMax = (TextView) v.findViewById(2131365451);
            companyDrawChangeMax = (TextView) v.findViewById(2131365449);
            companyAwayChangeMax = (TextView) v.findViewById(2131365450);
            companyHomeMin = (TextView) v.findViewById(2131365463);
            companyDrawMin = (TextView) v.findViewById(2131365461);
            companyAwayMin = (TextView) v.findViewById(2131365462);
            companyHomeChangeMin = (TextView) v.findViewById(2131365466);
            companyDrawChangeMin = (TextView) v.findViewById(2131365464);
            companyAwayChangeMin = (TextView) v.findViewById(2131365465);
            companyHomeAvg = (TextView) v.findViewById(2131364340);
            companyDrawAvg = (TextView) v.findViewById(2131364338);
            companyAwayAvg = (TextView) v.findViewById(2131364339);
            companyHomeChangeAvg = (TextView) v.findViewById(2131364343);
            companyDrawChangeAvg = (TextView) v.findViewById(2131364341);
            companyAwayChangeAvg = (TextView) v.findViewById(2131364342);

            // 初始化时清空数据
            clearCompanyStats();

            // Seven header labels in the same order as sortHeaderViews; updateSortIndicators walks
            // them by index.
            sortHeaderTexts = new TextView[]{
                    (TextView) v.findViewById(2131365843),
                    (TextView) v.findViewById(2131365846),
                    (TextView) v.findViewById(2131365844),
                    (TextView) v.findViewById(2131365845),
                    (TextView) v.findViewById(2131365849),
                    (TextView) v.findViewById(2131365847),
                    (TextView) v.findViewById(2131365848)
            };

            sortHeaderViews = new View[]{
                    v.findViewById(2131362232),
                    v.findViewById(2131362235),
                    v.findViewById(2131362233),
                    v.findViewById(2131362234),
                    v.findViewById(2131362238),
                    v.findViewById(2131362236),
                    v.findViewById(2131362237)
            };

            // 设置表头点击事件
            for (int i = 0; i < sortHeaderViews.length; i++) {
                if (sortHeaderViews[i] != null) {
                    sortHeaderViews[i].setOnClickListener(new ClickActionHandler(i, 12, this));
                }
            }

            // 初始化时更新排序图标
            updateSortIndicators();

            // Filter preferences are scoped to "european". The saved filter name is loaded before
            // the label is set.
            oddsViewModel = new CompanyFilterPrefs(requireContext(), "european");
            companyFilterText = (TextView) v.findViewById(2131362077);
            companyFilter = oddsViewModel.getSelectedFilterName();
            updateCompanyFilterText();

            if (companyFilterText != null) {
                companyFilterText.setOnClickListener(new OddsEuropeanClickListener(this, 1));
            }

            View filterButton = v.findViewById(2131362103);
            if (filterButton != null) {
                filterButton.setOnClickListener(new OddsEuropeanClickListener(this, 2));
            }
            // companyRows is still null at this point, so this returns at once; the real pass
            // happens once data arrives.
            updateCompanyStats();
        } else {
            Log.w("OddsEuropeanFragment", "Company odds container not found");
        }

        // Initialize charts
        homeOddsChart = new BarChartBinder(v, 2131362425, 2131365279, 2131365280, 2131365278, 2131365281, 2131365111, 2131365112,
                2131365110, 2131365113, 2131365184, 2131365183);
        // Each chart binder gets the root view and its own set of view ids. All three are created
        // before loadOddsOpeningClosing so that updateOddsCharts can use them.
        drawOddsChart = new BarChartBinder(v, 2131362412, 2131364908, 2131364909, 2131364907, 2131364910, 2131364896, 2131364897,
                2131364895, 2131364898, 2131364901, 2131364900);
        awayOddsChart = new BarChartBinder(v, 2131362411, 2131364526, 2131364527, 2131364525, 2131364528, 2131364358, 2131364359,
                2131364357, 2131364360, 2131364431, 2131364430);

        // Load odds opening/closing data from API
        loadOddsOpeningClosing();

        // The refresh button is bound last; bindCompanyOdds later stops its animation.
        refreshButton = (ImageView) v.findViewById(2131362206);
        if (refreshButton != null) {
            refreshButton.setOnClickListener(new OddsEuropeanClickListener(this, 7));
        }
    }

    public final void setOddsChangeText(TextView oddsText, double change, double maxValue, double minValue) {
        // Same text formatting as setChangeText, but colors by both extremes: the maximum gets the
        // rising color, the minimum the falling color, and anything in between is neutral.
        if (oddsText == null) {
            return;
        }
        String changeText;
        if (change > 0) {
            changeText = String.format("+%.1f", change);
        } else if (change < 0) {
            changeText = String.format("%.1f", change);
        } else {
            changeText = "0.0";
        }
        // 最大值用绿色，最小值用红色
        int changeColor;
        if (Math.abs(change - maxValue) < 0.001) {
            changeColor = requireContext().getColor(2131100541);
        } else if (Math.abs(change - minValue) < 0.001) {
            changeColor = requireContext().getColor(2131100540);
        } else {
            changeColor = -10066330;
        }
        oddsText.setText(changeText);
        oddsText.setTextColor(changeColor);
    }

    /**
     * 更新 "显示全部" 按钮的显示状态
     */
    public final void updateLoadMoreButton() {
        // The button text depends on two things: whether every row is loaded (loaded count at
        // least sameOddsTotal) and whether the list is expanded.
        if (loadMoreButton == null) return;

        int currentCount = sameOddsData != null ? sameOddsData.length() : 0;
        int totalCount = sameOddsTotal;

        // 检查是否已加载全部数据
        boolean hasLoadedAll = (currentCount >= totalCount);

        // Re-enabled on every refresh, which undoes the disable applied while a load-more is
        // pending.
        loadMoreButton.setEnabled(true);

        // Shown only when the server total exceeds the 3 rows of collapsed mode.
        if (totalCount > 3) {
            loadMoreButton.setVisibility(View.VISIBLE);

            // Four cases: expanded and complete; expanded with "loaded of total" counts; collapsed
            // and complete; collapsed with more to fetch.
            if (showAllSameOdds) {
                if (hasLoadedAll) {
                    loadMoreButton.setText(getString(2131953931));
                } else {
                    loadMoreButton.setText(getString(2131953963, currentCount, totalCount));
                }
            } else {
                if (hasLoadedAll) {
                    loadMoreButton.setText(getString(2131953994));
                } else {
                    loadMoreButton.setText(getString(2131953962));
                }
            }
        } else {
            loadMoreButton.setVisibility(View.GONE);
        }
    }

    /**
     * 根据筛选条件更新公司行可见性和统计
     */
    public final void updateCompanyStats() {
        // Applies the company filter to row visibility, then recomputes the max, min and average
        // of the opening and closing odds.
        if (companyOddsTable == null || companyRows == null) {
            return;
        }
        String filterName = companyFilter;
        AlertItem filterTag;
        Set<Integer> selectedIds;
        // A filter name that no longer resolves is treated as no filter.
        if (filterName != null && (filterTag = oddsViewModel.findFilter(filterName)) != null) {
            selectedIds = new HashSet<>(filterTag.companyIds);
        } else {
            selectedIds = null;
        }
        // The preference lookup below needs a context.
        if (getContext() == null) return;
        // Defaults to true, meaning the summary covers visible rows only. When false, every row
        // counts regardless of the filter.
        boolean shouldRecalculateStats = getContext().getSharedPreferences("company_filter", 0).getBoolean("pref_company_filter_recalculate_stats", true);

        // Maxima start at -1 and minima at Double.MAX_VALUE, so the first valid row sets both.
        double maxAwayOpen = -1.0;
        int validCount = 0;
        double sumAwayOpen = 0.0;
        double sumHomeClose = 0.0;
        double sumDrawClose = 0.0;
        double sumAwayClose = 0.0;
        double sumHomeOpen = 0.0;
        double sumDrawOpen = 0.0;
        double minAwayClose = Double.MAX_VALUE;
        double minDrawClose = Double.MAX_VALUE;
        double minHomeClose = Double.MAX_VALUE;
        double minAwayOpen = Double.MAX_VALUE;
        double minDrawOpen = Double.MAX_VALUE;
        double minHomeOpen = Double.MAX_VALUE;
        double maxDrawClose = -1.0;
        double maxHomeClose = -1.0;
        double maxDrawOpen = -1.0;
        double maxHomeOpen = -1.0;
        double maxAwayClose = -1.0;

        // Rows and data are matched by position, up to the shorter of the two.
        for (int i = 0; i < companyOddsTable.getChildCount() && i < companyRows.length; i++) {
            View row = companyOddsTable.getChildAt(i);
            if (row == null) continue;

            String[] strings = companyRows[i];

            // 提取 companyId（存储在 companyRows[i][8] 中）
            int companyId;
            // A missing or non-numeric id becomes 0, which passes only if 0 is a configured or
            // selected id.
            if (strings.length > 8 && strings[8] != null) {
                try {
                    companyId = Integer.parseInt(strings[8]);
                } catch (NumberFormatException e) {
                    companyId = 0;
                }
            } else {
                companyId = 0;
            }

            // 根据筛选条件显示/隐藏行；没有筛选时只显示已知公司
            boolean shouldShow;
            // With no filter, rows are shown when their company is in the configured bookmaker
            // list. With a filter, rows are shown when their id is in the filter's set.
            if (selectedIds == null) {
                int[] companyIds = AppConfigManager.getInstance().bookmakerIds;
                shouldShow = false;
                for (int id : companyIds) {
                    if (id == companyId) {
                        shouldShow = true;
                        break;
                    }
                }
            } else {
                shouldShow = selectedIds.contains(companyId);
            }
            row.setVisibility(shouldShow ? View.VISIBLE : View.GONE);

            // 不重新计算时统计所有行，否则只统计可见行
            if (!shouldRecalculateStats) {
                // Visibility has already been applied; this only widens which rows feed the
                // statistics.
                shouldShow = true;
            }
            if (shouldShow) {
                try {
                    // All six odds must parse. An empty field throws before validCount is
                    // incremented, so a row missing any odd is left out of every statistic.
                    double homeOpen = Double.parseDouble(strings[1]);
                    double drawOpen = Double.parseDouble(strings[2]);
                    double awayOpen = Double.parseDouble(strings[3]);
                    double homeClose = Double.parseDouble(strings[4]);
                    double drawClose = Double.parseDouble(strings[5]);
                    double awayClose = Double.parseDouble(strings[6]);

                    validCount++;

                    // 更新最大值
                    if (homeOpen > maxHomeOpen) maxHomeOpen = homeOpen;
                    if (drawOpen > maxDrawOpen) maxDrawOpen = drawOpen;
                    if (awayOpen > maxAwayOpen) maxAwayOpen = awayOpen;
                    if (homeClose > maxHomeClose) maxHomeClose = homeClose;
                    if (drawClose > maxDrawClose) maxDrawClose = drawClose;
                    if (awayClose > maxAwayClose) maxAwayClose = awayClose;

                    // 更新最小值
                    if (homeOpen < minHomeOpen) minHomeOpen = homeOpen;
                    if (drawOpen < minDrawOpen) minDrawOpen = drawOpen;
                    if (awayOpen < minAwayOpen) minAwayOpen = awayOpen;
                    if (homeClose < minHomeClose) minHomeClose = homeClose;
                    if (drawClose < minDrawClose) minDrawClose = drawClose;
                    if (awayClose < minAwayClose) minAwayClose = awayClose;

                    // 累加用于计算平均值
                    sumHomeOpen += homeOpen;
                    sumDrawOpen += drawOpen;
                    sumAwayOpen += awayOpen;
                    sumHomeClose += homeClose;
                    sumDrawClose += drawClose;
                    sumAwayClose += awayClose;
                } catch (NumberFormatException | NullPointerException e) {
                    Log.e("OddsEuropeanFragment", "Error parsing odds for statistics", e);
                }
            }
        }

        // With no valid row, the labels are reset only when recalculation is on; otherwise they
        // keep their previous values.
        if (validCount > 0) {
            setOddsValue(companyHomeMax, maxHomeOpen);
            setOddsValue(companyDrawMax, maxDrawOpen);
            setOddsValue(companyAwayMax, maxAwayOpen);
            setOddsValue(companyHomeChangeMax, maxHomeClose);
            setOddsValue(companyDrawChangeMax, maxDrawClose);
            setOddsValue(companyAwayChangeMax, maxAwayClose);
            setOddsValue(companyHomeMin, minHomeOpen);
            setOddsValue(companyDrawMin, minDrawOpen);
            setOddsValue(companyAwayMin, minAwayOpen);
            setOddsValue(companyHomeChangeMin, minHomeClose);
            setOddsValue(companyDrawChangeMin, minDrawClose);
            setOddsValue(companyAwayChangeMin, minAwayClose);
            // Averages divide by the number of fully parsed rows. Example: home openings of 1.80,
            // 2.00 and 2.10 give 5.90 / 3 = 1.9667, shown as 1.97.
            double count = validCount;
            setOddsValue(companyHomeAvg, sumHomeOpen / count);
            setOddsValue(companyDrawAvg, sumDrawOpen / count);
            setOddsValue(companyAwayAvg, sumAwayOpen / count);
            setOddsValue(companyHomeChangeAvg, sumHomeClose / count);
            setOddsValue(companyDrawChangeAvg, sumDrawClose / count);
            setOddsValue(companyAwayChangeAvg, sumAwayClose / count);
        } else if (shouldRecalculateStats) {
            // 如果没有有效数据且应该重新计算，清空统计
            clearCompanyStats();
        }
    }

    public final void clearCompanyStats() {
        // Puts "--" in every summary label that has been bound. Used at setup and when no row
        // qualifies.
        TextView[] statTextViews = {
                companyHomeMax, companyDrawMax, companyAwayMax,
                companyHomeChangeMax, companyDrawChangeMax, companyAwayChangeMax,
                companyHomeMin, companyDrawMin, companyAwayMin,
                companyHomeChangeMin, companyDrawChangeMin, companyAwayChangeMin,
                companyHomeAvg, companyDrawAvg, companyAwayAvg,
                companyHomeChangeAvg, companyDrawChangeAvg, companyAwayChangeAvg
        };

        for (TextView tv : statTextViews) {
            if (tv != null) {
                tv.setText("--");
            }
        }
    }

    /**
     * 赔率变化颜色：上升为绿色，下降为红色，无变化或无初始赔率为深灰色
     */
    public final int colorForChange(double initialOdds, double currentOdds) {
        // A non-positive or missing opening (0.0 from parseDoubleSafe) gives the neutral color.
        // Otherwise a rise above 0.001 gets the rising color and a fall below -0.001 the falling
        // color. Example: 2.10 to 2.30 is rising, while 2.10 to 2.1005 stays neutral.
        if (!(initialOdds <= 0.0)) {
            double change = currentOdds - initialOdds;
            if (change > 0.001) {
                return requireContext().getColor(2131100541);
            }
            if (change < -0.001) {
                return requireContext().getColor(2131100540);
            }
        }
        return -13421773;
    }

    @Override
    public final boolean onHttpTaskError(Exception error, String type, String errorMsg) {
        // Returns true for the four tags this fragment sends, and false for any other tag.
        if ("odds_confidence".equals(type)) {
            Log.e("OddsEuropeanFragment", "Failed to load odds confidence data", error);
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            View root = getView();
            if (root != null) {
                TextView errorTextView = (TextView) root.findViewById(2131365318);
                if (errorTextView != null) {
                    errorTextView.setVisibility(View.VISIBLE);
                }
                View tabIndicator = root.findViewById(2131362811);
                if (tabIndicator != null) {
                    tabIndicator.setAlpha(0.5f);
                }
            }
            // The confidence panel also switches to its error state, showing the message supplied
            // with the error.
            showConfidenceError(errorMsg);
            return true;
        }
        // A pattern failure hides the spinner and uses the same error state as an unusable pattern
        // reply.
        if ("odds_pattern".equals(type)) {
            Log.e("OddsEuropeanFragment", "Failed to load odds pattern data", error);
            if (patternLoadingView != null) {
                patternLoadingView.setVisibility(View.GONE);
            }
            showPatternError();
            return true;
        }
        // An opening/closing failure shows the error text and dims the indicators of both the
        // chart section and the company table section.
        if ("odds_oc".equals(type)) {
            Log.e("OddsEuropeanFragment", "Failed to load odds opening/closing data", error);
            if (ocOpeningRow != null) {
                ocOpeningRow.setVisibility(View.GONE);
            }
            if (ocClosingRow != null) {
                ocClosingRow.setVisibility(View.GONE);
            }
            View root = getView();
            if (root != null) {
                TextView errorTextView = (TextView) root.findViewById(2131365508);
                if (errorTextView != null) {
                    errorTextView.setVisibility(View.VISIBLE);
                }
                View tabIndicator = root.findViewById(2131362812);
                if (tabIndicator != null) {
                    tabIndicator.setAlpha(0.5f);
                }
                TextView tableErrorText = (TextView) root.findViewById(2131364698);
                if (tableErrorText != null) {
                    tableErrorText.setVisibility(View.VISIBLE);
                }
                View tableIndicator = root.findViewById(2131362804);
                if (tableIndicator != null) {
                    tableIndicator.setAlpha(0.5f);
                }
            }
            return true;
        }
        // Any tag other than these four is not handled here.
        if (!"same_odds".equals(type)) {
            return false;
        }
        Log.e("OddsEuropeanFragment", "Failed to load same odds data", error);
        if (sameOddsLoading != null) {
            sameOddsLoading.setVisibility(View.GONE);
        }
        // A failed first load shows the no-data placeholders. A failed load-more keeps the rows
        // already shown.
        if (!loadingMoreSameOdds) {
            if (sameOddsPanel != null) {
                sameOddsPanel.setVisibility(View.VISIBLE);
            }
            showSameOddsPlaceholders();
            return true;
        }
        // 加载更多失败：恢复按钮，允许重新加载
        loadingMoreSameOdds = false;
        // Clears the pending flag and re-enables the button with a retry text, so the user can try
        // again.
        if (loadMoreButton != null) {
            loadMoreButton.setText(getString(2131953961));
            loadMoreButton.setEnabled(true);
        }
        return true;
    }

    @Override
    public final void onHttpTaskSuccess(String response, String type) {
        // Dispatches on the tag and renders from the field onHttpTaskSuccessBackground filled for
        // that tag; the raw response is not read here. Nothing is done once the fragment is
        // detached.
        if (!isAdded()) {
            return;
        }

        if ("odds_confidence".equals(type)) {
            // A null field means the reply was unusable: the loading view gives way to the error
            // text, the dimmed tab and the confidence error message.
            if (confidenceData == null) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                View root = getView();
                if (root != null) {
                    TextView errorTextView = (TextView) root.findViewById(2131365318);
                    if (errorTextView != null) {
                        errorTextView.setVisibility(View.VISIBLE);
                    }
                    View tabIndicator = root.findViewById(2131362811);
                    if (tabIndicator != null) {
                        tabIndicator.setAlpha(0.5f);
                    }
                }
                showConfidenceError(getString(2131953973));
                return;
            }

            // Switches the statistics block and the confidence panel from loading to content
            // before filling them.
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (statsContainer != null) {
                statsContainer.setVisibility(View.VISIBLE);
            }
            if (confidenceLoading != null) {
                confidenceLoading.setVisibility(View.GONE);
            }
            if (confidenceError != null) {
                confidenceError.setVisibility(View.GONE);
            }
            if (confidenceContainer != null) {
                confidenceContainer.setVisibility(View.VISIBLE);
            }
            JSONObject data = confidenceData;
            // The AI analysis section is filled inside one try. A failure partway through leaves
            // the fields filled so far and skips the rest, but updateIndexStats below still runs.
            if (isAdded() && getContext() != null) {
                try {
                    // Populate key points
                    JSONArray pointsArray = data.optJSONArray("points");
                    if (pointsArray != null) {
                        TextView[] keyPointTextViews = {keyPoint1, keyPoint2, keyPoint3, keyPoint4};
                        View[] keyPointRowViews = {keyPointRow1, keyPointRow2, keyPointRow3, keyPointRow4};

                        // 动态显示或隐藏关键点
                        for (int i = 0; i < 4; i++) {
                            // Up to four key points are shown. Rows beyond the array length are
                            // hidden, so a shorter reply does not leave old points visible.
                            if (keyPointRowViews[i] != null && keyPointTextViews[i] != null) {
                                if (i < pointsArray.length()) {
                                    // Points are read as strings. A leading bullet and space are
                                    // stripped, and a point containing the warning sign gets the
                                    // warning color.
                                    String point = pointsArray.getString(i);
                                    // Remove leading bullet point if present
                                    if (point.startsWith("\u2022 ")) point = point.substring(2);
                                    keyPointTextViews[i].setText(point);
                                    keyPointRowViews[i].setVisibility(View.VISIBLE);
                                    // Highlight warning messages with orange color
                                    if (point.contains("\u26a0\ufe0f")) {
                                        keyPointTextViews[i].setTextColor(-1683200);
                                    } else {
                                        keyPointTextViews[i].setTextColor(-11840157);
                                    }
                                } else {
                                    keyPointRowViews[i].setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    // Conclusion
                    String conclusion = data.optString("conclusion", "");
                    // Empty texts leave the views as they were rather than clearing them.
                    if (conclusionText != null && !conclusion.isEmpty()) {
                        conclusionText.setText(conclusion);
                    }
                    // 赔率方向
                    String detailDirection = data.optString("detail_direction", "");
                    if (detailDirectionText != null && !detailDirection.isEmpty()) {
                        detailDirectionText.setText(detailDirection);
                    }
                    String directionVerdictValue = data.optString("detail_direction_verdict", "");
                    String directionVerdictCode = data.optString("detail_direction_verdict_code", "");
                    if (detailDirectionVerdict != null) {
                        // Without a server verdict, one is derived from the higher of the home and
                        // away confidences: 80 or more gives the first text, 60 or more the
                        // second, and anything lower the third. Example: home 65 and away 40 gives
                        // the second.
                        if (directionVerdictValue.isEmpty()) {
                            // Determine verdict based on confidence levels
                            JSONObject homeChange = data.optJSONObject("home");
                            JSONObject awayChange = data.optJSONObject("away");
                            if (homeChange != null && awayChange != null) {
                                int homeConf = homeChange.optInt("confidence", 0);
                                int awayConf = awayChange.optInt("confidence", 0);
                                if (homeConf >= 80 || awayConf >= 80) {
                                    detailDirectionVerdict.setText(getString(2131953944));
                                } else if (homeConf >= 60 || awayConf >= 60) {
                                    detailDirectionVerdict.setText(getString(2131953945));
                                } else {
                                    detailDirectionVerdict.setText(getString(2131953946));
                                }
                            }
                        } else {
                            // With a server verdict, its code picks the color and background;
                            // unknown codes get the neutral style.
                            detailDirectionVerdict.setText(directionVerdictValue);
                            switch (directionVerdictCode != null ? directionVerdictCode : "") {
                                case "watch_draw":
                                    detailDirectionVerdict.setTextColor(-348908);
                                    detailDirectionVerdict.setBackgroundResource(2131231335);
                                    break;
                                case "market_clear":
                                case "lean_away":
                                case "lean_home":
                                    detailDirectionVerdict.setTextColor(-15167233);
                                    detailDirectionVerdict.setBackgroundResource(2131231321);
                                    break;
                                default:
                                    detailDirectionVerdict.setTextColor(-7566196);
                                    detailDirectionVerdict.setBackgroundResource(2131231325);
                                    break;
                            }
                        }
                    }
                    // 赔率幅度
                    String magnitude = data.optString("detail_magnitude", "");
                    String magnitudeVerdictValue = data.optString("detail_magnitude_verdict", "");
                    String magnitudeVerdictCode = data.optString("detail_magnitude_verdict_code", "");
                    // The magnitude row is hidden when there is no magnitude text.
                    if (magnitudeRow != null && magnitudeText != null) {
                        if (magnitude.isEmpty()) {
                            magnitudeRow.setVisibility(View.GONE);
                        } else {
                            magnitudeText.setText(magnitude);
                            magnitudeRow.setVisibility(View.VISIBLE);
                            if (magnitudeVerdict != null) {
                                if (magnitudeVerdictValue.isEmpty()) {
                                    // Without verdict text, the codes extreme, severe and large
                                    // choose one fallback text, and every other code chooses the
                                    // other.
                                    if ("extreme".equals(magnitudeVerdictCode) || "severe".equals(magnitudeVerdictCode) || "large".equals(magnitudeVerdictCode)) {
                                        magnitudeVerdict.setText(getString(2131953967));
                                    } else {
                                        magnitudeVerdict.setText(getString(2131953966));
                                    }
                                } else {
                                    magnitudeVerdict.setText(magnitudeVerdictValue);
                                    switch (magnitudeVerdictCode != null ? magnitudeVerdictCode : "") {
                                        case "extreme":
                                        case "severe":
                                            magnitudeVerdict.setTextColor(-357354);
                                            magnitudeVerdict.setBackgroundResource(2131231329);
                                            break;
                                        case "moderate":
                                        case "large":
                                            magnitudeVerdict.setTextColor(-15167233);
                                            magnitudeVerdict.setBackgroundResource(2131231321);
                                            break;
                                        default:
                                            magnitudeVerdict.setTextColor(-7566196);
                                            magnitudeVerdict.setBackgroundResource(2131231325);
                                            break;
                                    }
                                }
                            }
                        }
                    }
                    // 博彩公司一致性
                    String company = data.optString("detail_company", "");
                    String companyVerdictValue = data.optString("detail_company_verdict", "");
                    String companyVerdictCode = data.optString("detail_company_verdict_code", "");
                    // The bookmaker consistency row is hidden when there is no text for it.
                    if (companyRow != null && companyText != null) {
                        if (company.isEmpty()) {
                            companyRow.setVisibility(View.GONE);
                        } else {
                            companyText.setText(company);
                            companyRow.setVisibility(View.VISIBLE);
                            if (companyVerdict != null) {
                                if (companyVerdictValue.isEmpty()) {
                                    // Calculate verdict based on consistency
                                    int totalCompanies = data.optInt("total_companies", 0);
                                    JSONObject homeChange = data.optJSONObject("home");
                                    if (homeChange != null && totalCompanies > 0) {
                                        // Consistency is the larger of the home up and down
                                        // counts, as an integer percentage of all companies.
                                        // Example: 20 up and 3 down out of 26 gives 2000 / 26 =
                                        // 76, the middle tier (70 to 89).
                                        int consistencyPercentage = Math.max(homeChange.optInt("up_count", 0),
                                                homeChange.optInt("down_count", 0)) * 100 / totalCompanies;
                                        if (consistencyPercentage >= 90) {
                                            companyVerdict.setText(getString(2131953935));
                                        } else if (consistencyPercentage >= 70) {
                                            companyVerdict.setText(getString(2131953936));
                                        } else {
                                            companyVerdict.setText(getString(2131953934));
                                        }
                                    }
                                } else {
                                    companyVerdict.setText(companyVerdictValue);
                                    switch (companyVerdictCode != null ? companyVerdictCode : "") {
                                        case "consensus_75":
                                        case "partial_consensus":
                                            companyVerdict.setTextColor(-12539393);
                                            companyVerdict.setBackgroundResource(2131231321);
                                            break;
                                        case "consensus_90":
                                        case "consensus_95":
                                            companyVerdict.setTextColor(-15167233);
                                            companyVerdict.setBackgroundResource(2131231321);
                                            break;
                                        default:
                                            companyVerdict.setTextColor(-7566196);
                                            companyVerdict.setBackgroundResource(2131231325);
                                            break;
                                    }
                                }
                            }
                        }
                    }
                    // 平局分析
                    String drawDetail = data.optString("detail_draw", "");
                    if (drawText != null && !drawDetail.isEmpty()) {
                        drawText.setText(drawDetail);
                    }
                    String drawVerdictValue = data.optString("detail_draw_verdict", "");
                    String drawVerdictCode = data.optString("detail_draw_verdict_code", "");
                    // The draw verdict is set only when its text is present; its code picks one of
                    // three styles.
                    if (drawVerdict != null && !drawVerdictValue.isEmpty()) {
                        drawVerdict.setText(drawVerdictValue);
                        switch (drawVerdictCode != null ? drawVerdictCode : "") {
                            case "draw_squeezed_in":
                            case "draw_favored_moderate":
                            case "draw_favored_strong":
                                drawVerdict.setTextColor(-348908);
                                drawVerdict.setBackgroundResource(2131231335);
                                break;
                            case "draw_squeezed_out":
                            case "draw_uncertain_but_result_clear":
                            case "draw_rejected_strong":
                            case "draw_rejected_moderate":
                                drawVerdict.setTextColor(-15167233);
                                drawVerdict.setBackgroundResource(2131231321);
                                break;
                            default:
                                drawVerdict.setTextColor(-7566196);
                                drawVerdict.setBackgroundResource(2131231325);
                                break;
                        }
                    }
                    // 是否有骗赔
                    int trapScore = data.optInt("trap_score", 0);
                    String trapLevel = data.optString("trap_level", "");
                    String trapLevelText;
                    // The trap level text comes from the server level; an empty or unknown level
                    // gets a separate default text.
                    switch (trapLevel) {
                        case "very_high":
                            trapLevelText = getString(2131953960);
                            break;
                        case "medium":
                            trapLevelText = getString(2131953957);
                            break;
                        case "low":
                            trapLevelText = getString(2131953956);
                            break;
                        case "high":
                            trapLevelText = getString(2131953955);
                            break;
                        case "medium_high":
                            trapLevelText = getString(2131953958);
                            break;
                        default:
                            trapLevelText = getString(2131953959);
                            break;
                    }
                    String trapTextValue = data.optString("trap_text", "");
                    // The trap row appears only when trap text exists.
                    if (trapRow != null) {
                        if (!trapTextValue.isEmpty()) {
                            trapRow.setVisibility(View.VISIBLE);
                            if (trapText != null) {
                                trapText.setText(trapTextValue);
                            }
                            // The red style applies when the score is nonzero and the level is not
                            // "low". A zero score or a "low" level uses the green style, whose
                            // title includes the score only when the score is nonzero.
                            if (trapScore != 0 && !"low".equals(trapLevel)) {
                                // Red background for medium/high/very_high trap score
                                trapRow.setBackgroundResource(2131231362);
                                if (trapIcon != null) {
                                    trapIcon.setImageResource(2131231882);
                                    trapIcon.setColorFilter(-1419252);
                                }
                                if (trapTitle != null) {
                                    trapTitle.setText(getString(2131953992, trapLevelText, trapScore));
                                    trapTitle.setTextColor(-1419252);
                                }
                                if (trapText != null) {
                                    trapText.setTextColor(-6671342);
                                }
                            } else {
                                // Green background for low/no trap score
                                trapRow.setBackgroundResource(2131231361);
                                if (trapIcon != null) {
                                    trapIcon.setImageResource(2131231881);
                                    trapIcon.setColorFilter(-16730760);
                                }
                                if (trapTitle != null) {
                                    if (trapScore == 0) {
                                        trapTitle.setText(getString(2131953990));
                                    } else {
                                        trapTitle.setText(getString(2131953991, trapScore));
                                    }
                                    trapTitle.setTextColor(-16730760);
                                }
                                if (trapText != null) {
                                    trapText.setTextColor(-16363973);
                                }
                            }
                        } else {
                            trapRow.setVisibility(View.GONE);
                        }
                    }
                    String trapFormNoteValue = data.optString("trap_form_note", "");
                    // The form note is shown when present and hidden otherwise.
                    if (trapFormNote != null) {
                        if (!trapFormNoteValue.isEmpty()) {
                            trapFormNote.setText(trapFormNoteValue);
                            trapFormNote.setVisibility(View.VISIBLE);
                        } else {
                            trapFormNote.setVisibility(View.GONE);
                        }
                    }
                    // 骗赔风险
                    JSONArray trapRisks = data.optJSONArray("trap_risks");
                    // Up to four trap risks are shown. Each has a leading bullet stripped and "- "
                    // prepended, and is colored by the same rule as the trap row; slots without a
                    // risk are hidden.
                    TextView[] trapRiskViews = {trapRiskOne, trapRiskTwo, trapRiskThree, trapRiskFour};
                    for (int i = 0; i < 4; i++) {
                        if (trapRiskViews[i] != null) {
                            if (trapRisks != null && i < trapRisks.length()) {
                                String riskText = trapRisks.optString(i, "");
                                // Remove leading bullet point if present
                                if (riskText.startsWith("\u2022 ")) {
                                    riskText = riskText.substring(2);
                                }
                                // 在风险项前添加 "-"
                                String prefixedText = "- " + riskText;
                                trapRiskViews[i].setText(prefixedText);
                                trapRiskViews[i].setVisibility(View.VISIBLE);
                                if (trapScore != 0 && !"low".equals(trapLevel)) {
                                    trapRiskViews[i].setTextColor(-6671342);
                                } else {
                                    trapRiskViews[i].setTextColor(-16363973);
                                }
                            } else {
                                trapRiskViews[i].setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("OddsEuropeanFragment", "Failed to update AI analysis UI", e);
                }
            }
            // Load index statistics from API
            updateIndexStats(confidenceData);
        } else if ("odds_pattern".equals(type)) {
            // A null pattern means the reply was unusable, so the spinner is hidden and the
            // pattern error state is shown.
            if (patternData == null) {
                if (patternLoadingView != null) {
                    patternLoadingView.setVisibility(View.GONE);
                }
                Log.w("OddsEuropeanFragment", "No odds pattern data available (success=0)");
                showPatternError();
                return;
            }

            // vip_limited replies show only the counts and the badge; the content area stays
            // hidden and updateOddsPattern is not called.
            boolean vipLimited = patternData.optBoolean("vip_limited", false);

            // 数据加载完成，隐藏加载视图
            if (patternLoadingView != null) {
                patternLoadingView.setVisibility(View.GONE);
            }

            if (!vipLimited) {
                if (patternContent != null) {
                    patternContent.setVisibility(View.VISIBLE);
                }
                updateOddsPattern(patternData);
                return;
            }

            // VIP 受限：只显示数量和标签
            JSONObject pattern = patternData;
            // Uses the same bmc, smc and cf keys and the same defaults as updateOddsPattern.
            int bookmakerCount = pattern.optInt("bmc", 0);
            int matchCount = pattern.optInt("smc", 0);
            int confidenceLevel = pattern.optInt("cf", 1);

            if (totalMatchesText != null) {
                totalMatchesText.setText(getString(2131953988, matchCount));
                totalMatchesText.setVisibility(View.VISIBLE);
            }

            if (sampleCountText != null) {
                sampleCountText.setText(getString(2131953933, bookmakerCount));
                sampleCountText.setVisibility(View.VISIBLE);
            }

            if (patternBadge != null) {
                String badgeText;
                int badgeTextColor;
                int badgeBackground;

                switch (confidenceLevel) {
                    case 3: // high
                        badgeText = getString(2131953949);
                        badgeTextColor = -13730510;
                        badgeBackground = 2131230992;
                        break;
                    case 2: // medium
                        badgeText = getString(2131953971);
                        badgeTextColor = -689152;
                        badgeBackground = 2131230994;
                        break;
                    default: // low
                        badgeText = getString(2131953965);
                        badgeTextColor = -9079435;
                        badgeBackground = 2131230993;
                        break;
                }

                patternBadge.setText(badgeText);
                patternBadge.setTextColor(badgeTextColor);
                patternBadge.setBackgroundResource(badgeBackground);
                // vipLocked still hides the badge here.
                patternBadge.setVisibility(vipLocked ? View.GONE : View.VISIBLE);
            }
        } else if ("odds_oc".equals(type)) {
            // Both loading rows are hidden first, whichever branch follows.
            if (ocOpeningRow != null) {
                ocOpeningRow.setVisibility(View.GONE);
            }
            if (ocClosingRow != null) {
                ocClosingRow.setVisibility(View.GONE);
            }

            // The charts and the table are filled from the same "list" array. A missing list leads
            // to the charts' empty state, and the table keeps its old rows.
            if (ocData != null) {
                JSONArray dataArray = ocData.optJSONArray("list");
                View root = getView();
                View chartsLayout = root != null ? root.findViewById(2131362526) : null;
                if (chartsLayout != null) {
                    chartsLayout.setVisibility(View.VISIBLE);
                }
                if (ocPanel != null) {
                    ocPanel.setVisibility(View.VISIBLE);
                }
                updateOddsCharts(dataArray);
                bindCompanyOdds(dataArray);
                return;
            }

            // 显示错误画面
            View root = getView();
            // An unusable reply mirrors onHttpTaskError for odds_oc, and also hides the chart
            // area, its loading row and the table panel.
            if (root != null) {
                TextView errorTextView = (TextView) root.findViewById(2131365508);
                if (errorTextView != null) {
                    errorTextView.setVisibility(View.VISIBLE);
                }
                View tabIndicator = root.findViewById(2131362812);
                if (tabIndicator != null) {
                    tabIndicator.setAlpha(0.5f);
                }
                View chartsLayout = root.findViewById(2131362526);
                if (chartsLayout != null) {
                    chartsLayout.setVisibility(View.GONE);
                }
                View chartsLoading = root.findViewById(2131363948);
                if (chartsLoading != null) {
                    chartsLoading.setVisibility(View.GONE);
                }
                TextView tableErrorText = (TextView) root.findViewById(2131364698);
                if (tableErrorText != null) {
                    tableErrorText.setVisibility(View.VISIBLE);
                }
                View tableIndicator = root.findViewById(2131362804);
                if (tableIndicator != null) {
                    tableIndicator.setAlpha(0.5f);
                }
                View tablePanel = root.findViewById(2131362512);
                if (tablePanel != null) {
                    tablePanel.setVisibility(View.GONE);
                }
            }
        } else if ("same_odds".equals(type)) {
            if (sameOddsLoading != null) {
                sameOddsLoading.setVisibility(View.GONE);
            }

            // 加载更多完成后显示全部
            if (loadingMoreSameOdds) {
                // A completed load-more switches the list to expanded mode before rendering.
                showAllSameOdds = true;
            }
            loadingMoreSameOdds = false;

            // Non-empty data goes through showSameOddsList; otherwise the panel is shown with the
            // no-data placeholders.
            if (sameOddsData != null && sameOddsData.length() > 0) {
                if (sameOddsPanel != null) {
                    sameOddsPanel.setVisibility(View.VISIBLE);
                }
                showSameOddsList();
                return;
            }
            if (sameOddsPanel != null) {
                sameOddsPanel.setVisibility(View.VISIBLE);
            }
            Log.w("OddsEuropeanFragment", "No same odds data available");
            showSameOddsPlaceholders();
        }
    }

    @Override
    public final void onHttpTaskSuccessBackground(String response, String type) {
        // Parses the body and stores the payload in the field for this tag without touching any
        // views; onHttpTaskSuccess renders from these fields. A success flag other than 1 sets the
        // field to null, while a body that fails to parse is only logged and leaves the field as
        // it was.
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("success", 0) == 1) {
                if ("odds_confidence".equals(type)) {
                    confidenceData = json.optJSONObject("data");
                    return;
                }
                if ("odds_pattern".equals(type)) {
                    patternData = json.optJSONObject("data");
                    return;
                }
                if ("odds_oc".equals(type)) {
                    ocData = json.optJSONObject("data");
                    return;
                }
                if ("same_odds".equals(type)) {
                    JSONArray dataArray = json.optJSONArray("data");
                    JSONObject extraJson = json.optJSONObject("e");

                    // 保存 extra 中的统计和总数
                    if (extraJson != null) {
                        // The extra object carries the total count "t" and the o_odds and p_odds
                        // arrays that the two same-odds tests compare against.
                        sameOddsExtra = extraJson;
                        sameOddsTotal = extraJson.optInt("t", 0);
                    }

                    // 如果是加载更多，附加到现有数据
                    if (loadingMoreSameOdds && sameOddsData != null && dataArray != null) {
                        // During a load-more, the new items are appended to the existing array, so
                        // the indices of rows already shown stay valid.
                        for (int i = 0; i < dataArray.length(); i++) {
                            sameOddsData.put(dataArray.optJSONObject(i));
                        }
                        sameOddsData.length();
                        return;
                    }
                    // 初始加载或重新加载
                    sameOddsData = dataArray;
                    if (dataArray != null) {
                        dataArray.length();
                    }
                }
            } else {
                // A non-success reply resets only the field for this tag; sameOddsExtra and
                // sameOddsTotal are left unchanged.
                if ("odds_confidence".equals(type)) {
                    confidenceData = null;
                } else if ("odds_pattern".equals(type)) {
                    patternData = null;
                } else if ("odds_oc".equals(type)) {
                    ocData = null;
                } else if ("same_odds".equals(type)) {
                    sameOddsData = null;
                }
            }
        } catch (Exception e) {
            AppHelpers.logError("Failed to parse response for: ", type, "OddsEuropeanFragment", e);
        }
    }

    /**
     * 同实际赔率：比较当前比赛和另一个 item 的 p_odds 数值是否一致（允许 0.01 的误差）
     *
     * @return true 表示赔率实际数值一致，false 表示不一致
     */
    public final boolean isSamePercentOdds(JSONObject oddsJson) {
        // Needs the p_odds array in sameOddsExtra and the item's own p_odds, each with at least
        // three entries; otherwise it returns false. Home, draw and away must each differ by less
        // than 0.01. Example: 1.85 against 1.855 matches; 1.85 against 1.87 does not.
        if (sameOddsExtra == null) return false;

        JSONArray lspOddsArray = sameOddsExtra.optJSONArray("p_odds");
        JSONArray cspOddsArray = oddsJson.optJSONArray("p_odds");

        if (lspOddsArray == null || cspOddsArray == null || lspOddsArray.length() < 3 || cspOddsArray.length() < 3) {
            Objects.toString(lspOddsArray);
            Objects.toString(cspOddsArray);
            return false;
        }

        double lspHome = parseDoubleSafe(lspOddsArray.optString(0));
        double lspDraw = parseDoubleSafe(lspOddsArray.optString(1));
        double lspAway = parseDoubleSafe(lspOddsArray.optString(2));
        double cspHome = parseDoubleSafe(cspOddsArray.optString(0));
        double cspDraw = parseDoubleSafe(cspOddsArray.optString(1));
        double cspAway = parseDoubleSafe(cspOddsArray.optString(2));

        // 直接比较两个 item 的赔率数值是否相同（允许小的浮点误差）
        return Math.abs(lspHome - cspHome) < 0.01 &&
                Math.abs(lspDraw - cspDraw) < 0.01 &&
                Math.abs(lspAway - cspAway) < 0.01;
    }

    /**
     * 同趋势：判断当前比赛和另一个 item 的欧赔走势（o_odds → p_odds）是否一致
     * - 如果 p_odds > o_odds，趋势为"升"（1）
     * - 如果 p_odds < o_odds，趋势为"降"（-1）
     * - 否则趋势为"平"（0）
     * 主胜、和局、客胜三个赔率的趋势都相同才返回 true
     */
    public final boolean isSameOddsTrend(JSONObject oddsJson) {
        // Needs o_odds and p_odds with at least three entries on both sides. Example: if the
        // current odds move from 2.00/3.20/3.50 to 1.90/3.20/3.80, that is down, flat, up, and an
        // item matches only if its own three moves are also down, flat, up.
        if (sameOddsExtra == null) return false;

        JSONArray currentO = sameOddsExtra.optJSONArray("o_odds");
        JSONArray currentP = sameOddsExtra.optJSONArray("p_odds");

        if (currentO == null || currentP == null || currentO.length() < 3 || currentP.length() < 3) {
            return false;
        }

        int lspHomeTrend = compareValues(parseDoubleSafe(currentO.optString(0)), parseDoubleSafe(currentP.optString(0)));
        int lspDrawTrend = compareValues(parseDoubleSafe(currentO.optString(1)), parseDoubleSafe(currentP.optString(1)));
        int lspAwayTrend = compareValues(parseDoubleSafe(currentO.optString(2)), parseDoubleSafe(currentP.optString(2)));

        JSONArray cspO = oddsJson.optJSONArray("o_odds");
        JSONArray cspP = oddsJson.optJSONArray("p_odds");

        // An item lacking either array never matches, even when the extra object's arrays are
        // complete.
        if (cspO == null || cspP == null || cspO.length() < 3 || cspP.length() < 3) {
            Objects.toString(cspO);
            Objects.toString(cspP);
            return false;
        }

        int cspHomeTrend = compareValues(parseDoubleSafe(cspO.optString(0)), parseDoubleSafe(cspP.optString(0)));
        int cspDrawTrend = compareValues(parseDoubleSafe(cspO.optString(1)), parseDoubleSafe(cspP.optString(1)));
        int cspAwayTrend = compareValues(parseDoubleSafe(cspO.optString(2)), parseDoubleSafe(cspP.optString(2)));

        return (lspHomeTrend == cspHomeTrend) &&
                (lspDrawTrend == cspDrawTrend) &&
                (lspAwayTrend == cspAwayTrend);
    }

    /**
     * Load odds confidence data from API
     */
    public final void loadOddsConfidence() {
        // Without a match id, the confidence panel goes straight to its error state and no request
        // is sent.
        if (matchId == null || matchId.isEmpty()) {
            Log.w("OddsEuropeanFragment", "Match ID is null or empty");
            showConfidenceError(getString(2131953952));
            return;
        }

        // 显示加载状态
        if (confidenceLoading != null) {
            // The confidence panel shows its loading state until one of the callbacks replaces it.
            confidenceLoading.setVisibility(View.VISIBLE);
        }
        if (confidenceError != null) {
            confidenceError.setVisibility(View.GONE);
        }
        if (confidenceContainer != null) {
            confidenceContainer.setVisibility(View.GONE);
        }

        Uri.Builder uriBuilder = UriBuilders.create();
        uriBuilder.appendQueryParameter("u", AppHelpers.appendFourPathsGetUserId(uriBuilder, "m3", "match", "odds_confid", matchId));
        String fullUrl = SportsHelper.signUrl(uriBuilder);

        // Tagged "odds_confidence"; the reply is parsed into confidenceData and rendered from
        // there.
        NetworkTaskManager.getInstance().executeRequestAsync("odds_confidence", fullUrl, "GET", null, null, this, getContext(), false);
    }

    /**
     * Load odds opening/closing data from API
     */
    public final void loadOddsOpeningClosing() {
        // Without a match id this returns silently, leaving the opening/closing section in its
        // loading state.
        if (matchId == null || matchId.isEmpty()) {
            return;
        }

        Uri.Builder uriBuilder = UriBuilders.create();
        uriBuilder.appendQueryParameter("u", AppHelpers.appendFourPathsGetUserId(uriBuilder, "m3", "match", "odds_opening_closing", matchId));
        String fullUrl = SportsHelper.signUrl(uriBuilder);

        NetworkTaskManager.getInstance().executeRequestAsync("odds_oc", fullUrl, "GET", null, null, this, getContext(), false);
    }

    /**
     * 加载同欧赔数据
     */
    public final void loadSameOdds(int countryCode, boolean isLoadMore) {
        // Without a match id, the section goes straight to its placeholders.
        if (matchId == null || matchId.isEmpty()) {
            Log.w("OddsEuropeanFragment", "Match ID is null or empty, skipping same odds load");
            showSameOddsPlaceholders();
            return;
        }

        // A load-more keeps the existing data and marks the request so its reply is appended. The
        // button shows a loading text and is disabled to prevent a second request.
        if (isLoadMore) {
            // 显示加载更多状态
            loadingMoreSameOdds = true;
            if (loadMoreButton != null) {
                loadMoreButton.setText(getString(2131953964));
                loadMoreButton.setEnabled(false);
            }
        } else {
            // A fresh load clears the data, the extra object and the total, and shows the empty
            // container with its text hidden while waiting.
            sameOddsData = null;
            sameOddsExtra = null;
            sameOddsTotal = 0;
            if (sameOddsEmpty != null) {
                sameOddsEmpty.setVisibility(View.VISIBLE);
            }
            if (sameOddsList != null) {
                sameOddsList.setVisibility(View.GONE);
            }
            if (sameOddsEmptyText != null) {
                sameOddsEmptyText.setVisibility(View.GONE);
            }
        }

        Uri.Builder uriBuilder = UriBuilders.create();
        // Unlike the other loaders, this one appends the path and the u user id directly, along
        // with a fixed bid value and the given country code.
        uriBuilder.appendPath("m3").appendPath("match").appendPath("same_odds").appendPath(matchId);
        uriBuilder.appendQueryParameter("bid", String.valueOf(281));
        uriBuilder.appendQueryParameter("cc", String.valueOf(countryCode));
        uriBuilder.appendQueryParameter("u", UserProfileHolder.getProfileInstance().getUserId());
        String fullUrl = SportsHelper.signUrl(uriBuilder);

        // First loads and load-mores share the "same_odds" tag and are told apart only by
        // loadingMoreSameOdds.
        NetworkTaskManager.getInstance().executeRequestAsync("same_odds", fullUrl, "GET", null, null, this, getContext(), false);
    }

    /**
     * 将同欧赔数据显示在 sameOddsList 里
     */
    public final void showSameOddsList() {
        // A missing list, context or data falls back to the placeholders.
        if (sameOddsList == null || getContext() == null || sameOddsData == null) {
            showSameOddsPlaceholders();
            return;
        }
        if (sameOddsEmpty != null) {
            sameOddsEmpty.setVisibility(View.GONE);
        }

        // 显示所有内容
        sameOddsList.setVisibility(View.VISIBLE);
        if (sameOddsEmptyText != null) {
            sameOddsEmptyText.setVisibility(View.GONE);
        }
        if (sameOddsHeader != null) {
            sameOddsHeader.setVisibility(View.VISIBLE);
        }
        if (sameOddsPercentRow != null) {
            sameOddsPercentRow.setVisibility(View.VISIBLE);
        }
        if (sameOddsDivider != null) {
            sameOddsDivider.setVisibility(View.VISIBLE);
        }
        if (sameOddsTrendRow != null) {
            sameOddsTrendRow.setVisibility(View.VISIBLE);
        }

        int total = sameOddsData.length();

        // 更新统计信息（从 extra 字段）
        if (sameOddsExtra != null && sameOddsTotal > 0) {
            // The header rates use counts from the extra object over the server total, with
            // integer division. Example: h 12 of a total of 40 shows 30%. The three rates can sum
            // to less than 100.
            int homeCount = sameOddsExtra.optInt("h", 0);
            int drawCount = sameOddsExtra.optInt("d", 0);
            int awayCount = sameOddsExtra.optInt("a", 0);

            int homePercent = (homeCount * 100) / sameOddsTotal;
            int drawPercent = (drawCount * 100) / sameOddsTotal;
            int awayPercent = (awayCount * 100) / sameOddsTotal;

            if (sameOddsHomeRate != null)
                sameOddsHomeRate.setText(homePercent + "%");
            if (sameOddsDrawRate != null)
                sameOddsDrawRate.setText(drawPercent + "%");
            if (sameOddsAwayRate != null)
                sameOddsAwayRate.setText(awayPercent + "%");
            if (sameOddsTotalText != null)
                sameOddsTotalText.setText(String.valueOf(sameOddsTotal));
            if (sameOddsExtra != null) {
                JSONArray oOddsArray = sameOddsExtra.optJSONArray("o_odds");
                JSONArray pOddsArray = sameOddsExtra.optJSONArray("p_odds");

                // 初始赔率（主胜、平局、客胜）
                if (oOddsArray != null && oOddsArray.length() >= 3) {
                    // The current match's opening odds, formatted by SportsHelper; three entries
                    // are required.
                    String openWin = SportsHelper.formatDecimalString(oOddsArray.optString(0));
                    String openDraw = SportsHelper.formatDecimalString(oOddsArray.optString(1));
                    String openLose = SportsHelper.formatDecimalString(oOddsArray.optString(2));

                    if (oddsHomeOpen != null) oddsHomeOpen.setText(openWin);
                    if (oddsDrawOpen != null) oddsDrawOpen.setText(openDraw);
                    if (oddsAwayOpen != null) oddsAwayOpen.setText(openLose);
                }

                // 即时赔率（主胜、平局、客胜），按变化方向着色
                if (pOddsArray != null && pOddsArray.length() >= 3) {
                    // The current odds are colored against the opening odds. When there are no
                    // opening odds, the 0.0 fallback gives the neutral color.
                    double openHome = oOddsArray != null ? parseDoubleSafe(oOddsArray.optString(0)) : 0.0;
                    double openDraw = oOddsArray != null ? parseDoubleSafe(oOddsArray.optString(1)) : 0.0;
                    double openAway = oOddsArray != null ? parseDoubleSafe(oOddsArray.optString(2)) : 0.0;

                    double closeHome = parseDoubleSafe(pOddsArray.optString(0));
                    double closeDraw = parseDoubleSafe(pOddsArray.optString(1));
                    double closeAway = parseDoubleSafe(pOddsArray.optString(2));

                    String closeWin = SportsHelper.formatDecimalString(pOddsArray.optString(0));
                    String closeDrawText = SportsHelper.formatDecimalString(pOddsArray.optString(1));
                    String closeLose = SportsHelper.formatDecimalString(pOddsArray.optString(2));

                    int colorHome = colorForChange(openHome, closeHome);
                    int colorDraw = colorForChange(openDraw, closeDraw);
                    int colorAway = colorForChange(openAway, closeAway);

                    if (oddsHomeClose != null) {
                        oddsHomeClose.setText(closeWin);
                        oddsHomeClose.setTextColor(colorHome);
                    }
                    if (oddsDrawClose != null) {
                        oddsDrawClose.setText(closeDrawText);
                        oddsDrawClose.setTextColor(colorDraw);
                    }
                    if (oddsAwayClose != null) {
                        oddsAwayClose.setText(closeLose);
                        oddsAwayClose.setTextColor(colorAway);
                    }
                }
            }
        }

        // 更新 "显示全部" 按钮状态
        updateLoadMoreButton();
        // Counts the data rows already in the list, so a load-more inflates only the new items.
        int existingCount = 0;
        for (int i = 0; i < sameOddsList.getChildCount(); i++) {
            if (sameOddsList.getChildAt(i).getTag(2131365425) != null) {
                existingCount++;
            }
        }

        // 没有已有条目时清空列表（移除占位视图）
        if (existingCount == 0) {
            // With no data rows yet, any leftover children, such as layout placeholders, are
            // removed first.
            sameOddsList.removeAllViews();
            existingCount = 0;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Rows are appended from the first index not yet shown up to the end of the data. Example:
        // with 3 rows shown and 10 items loaded, indices 3 to 9 are inflated.
        for (int i = existingCount; i < total; i++) {
            try {
                JSONObject item = sameOddsData.getJSONObject(i);

                View row = inflater.inflate(2131558778, sameOddsList, false);
                // updateSameOddsSummary uses this index tag both to tell data rows from separators
                // and to look up the filter flags, so the tag key must match the one read there.
                row.setTag(2131365425, i); // 存储索引用于稍后筛选

                TextView tvDate = (TextView) row.findViewById(2131365425);
                TextView tvLeague = (TextView) row.findViewById(2131365369);
                TextView tvHomeTeam = (TextView) row.findViewById(2131365289);
                TextView tvScore = (TextView) row.findViewById(2131364970);
                TextView tvHalfScore = (TextView) row.findViewById(2131365057);
                TextView tvAwayTeam = (TextView) row.findViewById(2131364536);
                TextView tvOpenHome = (TextView) row.findViewById(2131365330);
                TextView tvOpenDraw = (TextView) row.findViewById(2131365329);
                TextView tvOpenAway = (TextView) row.findViewById(2131365328);
                TextView tvCloseHome = (TextView) row.findViewById(2131364953);
                TextView tvCloseDraw = (TextView) row.findViewById(2131364952);
                TextView tvCloseAway = (TextView) row.findViewById(2131364951);
                TextView tvGoals = (TextView) row.findViewById(2131365945);
                TextView tvGoalsTrend = (TextView) row.findViewById(2131365615);

                String homeTeam = item.optString("h", "");
                String awayTeam = item.optString("a", "");
                String league = item.optString("l", "");
                long matchTime = item.optLong("stm", 0L);
                int homeGoals = item.optInt("hg", 0);
                int awayGoals = item.optInt("ag", 0);
                int halfHome = item.optInt("hf_hg", 0);
                int halfAway = item.optInt("hf_ag", 0);
                JSONArray oOddsArray = item.optJSONArray("o_odds");
                JSONArray pOddsArray = item.optJSONArray("p_odds");

                // 设置日期
                String dateStr;
                // stm is in seconds. A value of 0 shows "--"; any other value is multiplied by
                // 1000 into milliseconds and formatted as yy-MM-dd in the user's time zone.
                if (matchTime == 0L) {
                    dateStr = "--";
                } else {
                    try {
                        DateFormat dateFormat = new SimpleDateFormat("yy-MM-dd", Locale.getDefault());
                        dateFormat.setTimeZone(SportsHelper.getUserTimeZone());
                        dateStr = dateFormat.format(new Date(matchTime * 1000L));
                    } catch (Exception e) {
                        dateStr = "--";
                    }
                }
                if (tvDate != null) {
                    tvDate.setText(dateStr);
                }
                if (tvLeague != null) {
                    tvLeague.setText(league);
                }
                if (tvHomeTeam != null) {
                    tvHomeTeam.setText(homeTeam);
                }
                if (tvAwayTeam != null) {
                    tvAwayTeam.setText(awayTeam);
                }

                // 设置全场比分
                String scoreText = homeGoals + ":" + awayGoals;
                String halfScoreText = "(" + halfHome + "-" + halfAway + ")";
                int scoreColor;
                // The score color follows the full-time result: a home win, an away win and a draw
                // each have their own color.
                if (homeGoals > awayGoals) {
                    scoreColor = -1618884;
                } else if (homeGoals < awayGoals) {
                    scoreColor = -14176672;
                } else {
                    scoreColor = -22746;
                }
                if (tvScore != null) {
                    tvScore.setText(scoreText);
                    tvScore.setTextColor(scoreColor);
                }
                if (tvHalfScore != null) {
                    tvHalfScore.setText(halfScoreText);
                }

                // 初始赔率（胜、平、负）
                if (oOddsArray != null && oOddsArray.length() >= 3) {
                    // Opening odds need three entries; otherwise all three cells are set to empty
                    // text.
                    if (tvOpenHome != null) {
                        tvOpenHome.setText(SportsHelper.formatDecimalString(oOddsArray.optString(0)));
                    }
                    if (tvOpenDraw != null) {
                        tvOpenDraw.setText(SportsHelper.formatDecimalString(oOddsArray.optString(1)));
                    }
                    if (tvOpenAway != null) {
                        tvOpenAway.setText(SportsHelper.formatDecimalString(oOddsArray.optString(2)));
                    }
                } else {
                    if (tvOpenHome != null) {
                        tvOpenHome.setText("");
                    }
                    if (tvOpenDraw != null) {
                        tvOpenDraw.setText("");
                    }
                    if (tvOpenAway != null) {
                        tvOpenAway.setText("");
                    }
                }

                // 即时赔率（胜、平、负）
                if (pOddsArray == null || pOddsArray.length() < 3) {
                    // Without three current odds, the cells are blanked and given the neutral
                    // color.
                    if (tvCloseHome != null) {
                        tvCloseHome.setText("");
                        tvCloseHome.setTextColor(-13421773);
                    }
                    if (tvCloseDraw != null) {
                        tvCloseDraw.setText("");
                        tvCloseDraw.setTextColor(-13421773);
                    }
                    if (tvCloseAway != null) {
                        tvCloseAway.setText("");
                        tvCloseAway.setTextColor(-13421773);
                    }
                } else {
                    // Opening values fall back to 0.0 when missing, which makes colorForChange
                    // return the neutral color.
                    double openHome = oOddsArray != null && oOddsArray.length() >= 3 ? parseDoubleSafe(oOddsArray.optString(0)) : 0.0;
                    double openDraw = oOddsArray != null && oOddsArray.length() >= 3 ? parseDoubleSafe(oOddsArray.optString(1)) : 0.0;
                    double openAway = oOddsArray != null && oOddsArray.length() >= 3 ? parseDoubleSafe(oOddsArray.optString(2)) : 0.0;

                    double closeHome = parseDoubleSafe(pOddsArray.optString(0));
                    double closeDraw = parseDoubleSafe(pOddsArray.optString(1));
                    double closeAway = parseDoubleSafe(pOddsArray.optString(2));

                    if (tvCloseHome != null) {
                        tvCloseHome.setText(SportsHelper.formatDecimalString(pOddsArray.optString(0)));
                        tvCloseHome.setTextColor(colorForChange(openHome, closeHome));
                    }
                    if (tvCloseDraw != null) {
                        tvCloseDraw.setText(SportsHelper.formatDecimalString(pOddsArray.optString(1)));
                        tvCloseDraw.setTextColor(colorForChange(openDraw, closeDraw));
                    }
                    if (tvCloseAway != null) {
                        tvCloseAway.setText(SportsHelper.formatDecimalString(pOddsArray.optString(2)));
                        tvCloseAway.setTextColor(colorForChange(openAway, closeAway));
                    }
                }

                // pg：进球盘口，可能是单值或以逗号分隔的范围（取平均）
                JSONArray pgArray = item.optJSONArray("pg");
                // Only the first pg entry is used.
                String goalLine;
                if (pgArray != null && pgArray.length() > 0) {
                    goalLine = pgArray.optString(0, "");
                } else {
                    goalLine = "";
                }

                Double predictedGoals = null;
                if (goalLine != null && !goalLine.trim().isEmpty()) {
                    try {
                        String trimmed = goalLine.trim();
                        // A comma-separated list is averaged over the parts that parse. Example:
                        // "2.5,3" gives 2.75, and "2.5,x" gives 2.5. A single value is parsed
                        // directly, and any failure leaves the line unknown.
                        if (trimmed.contains(",")) {
                            String[] parts = trimmed.split(",");
                            double sum = 0.0;
                            int count = 0;
                            for (String part : parts) {
                                try {
                                    sum += Double.parseDouble(part.trim());
                                    count++;
                                } catch (NumberFormatException ignored) {
                                }
                            }
                            if (count > 0) {
                                predictedGoals = sum / count;
                            }
                        } else {
                            predictedGoals = Double.parseDouble(trimmed);
                        }
                    } catch (Exception ignored) {
                    }
                }

                // An unknown line displays "--".
                String predictedGoalsStr = "--";
                if (predictedGoals != null) {
                    predictedGoalsStr = SportsHelper.formatTrimmed(predictedGoals);
                }

                // 实际总进球与盘口比较（无盘口时按 2.5）
                int comparison = SportsHelper.compareToDouble(homeGoals + awayGoals, predictedGoals != null ? predictedGoals.doubleValue() : 2.5);
                // Total goals are compared with the line, or with 2.5 when no line is known; the
                // result sets both the label and the color.
                int predictionColor = SportsHelper.getTrendColor(getContext(), comparison);
                if (tvGoals != null) {
                    tvGoals.setText(predictedGoalsStr);
                    tvGoals.setTextColor(predictionColor);
                }
                if (tvGoalsTrend != null) {
                    tvGoalsTrend.setText(SportsHelper.getTrendLabel(getContext(), comparison));
                    tvGoalsTrend.setTextColor(predictionColor);
                }

                // A row is made clickable only when its item has an id.
                String itemMatchId = item.optString("id", "");
                if (!itemMatchId.isEmpty()) {
                    row.setOnClickListener(new OddsMatchClickListener(this, itemMatchId, 1));
                }

                sameOddsList.addView(row);

                // Add separator line
                View separator = new View(getContext());
                // Each row is followed by an untagged 1 px separator; updateSameOddsSummary relies
                // on that row-then-separator pairing.
                separator.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                separator.setBackgroundColor(-1118482);
                sameOddsList.addView(separator);
            } catch (Exception e) {
                Log.e("OddsEuropeanFragment", "Error parsing same odds match at index " + i, e);
            }
        }

        // 应用筛选并更新统计
        updateSameOddsSummary();
    }

    /**
     * Setup toggle for collapsible content
     */
    public final void bindExpandToggle(View toggleButton, ImageView arrowIcon, LinearLayout panel) {
        // All three views are required. If any one is missing, nothing is wired and the toggle
        // does nothing.
        if (toggleButton == null || arrowIcon == null || panel == null) return;

        // Set initial expansion state
        if (panel.getVisibility() == View.VISIBLE) {
            // The arrow's rotation mirrors the panel's current state: 180 when open, 0 when
            // closed.
            arrowIcon.setRotation(180);
        } else {
            arrowIcon.setRotation(0);
        }

        toggleButton.setOnClickListener(new ExpandClickListener(this, panel, arrowIcon, 1));
    }

    /**
     * Show confidence error
     */
    public final void showConfidenceError(String errorMessage) {
        // Switches the confidence panel to its error state and shows the given message in the
        // error text.
        if (confidenceLoading != null) {
            confidenceLoading.setVisibility(View.GONE);
        }
        if (confidenceError != null) {
            confidenceError.setVisibility(View.VISIBLE);
        }
        if (confidenceContainer != null) {
            confidenceContainer.setVisibility(View.GONE);
        }
        if (errorText != null) {
            errorText.setText(errorMessage);
        }
    }

    /**
     * Show pattern error message
     */
    public final void showPatternError() {
        // A pattern failure shows the error text and a dimmed tab, and hides the chart panel, both
        // counts and the badge.
        View root = getView();
        if (root != null) {
            TextView errorTextView = (TextView) root.findViewById(2131365831);
            if (errorTextView != null) {
                errorTextView.setVisibility(View.VISIBLE);
            }
            View tabIndicator = root.findViewById(2131362814);
            if (tabIndicator != null) {
                tabIndicator.setAlpha(0.5f);
            }
        }
        if (patternChartPanel != null) {
            patternChartPanel.setVisibility(View.GONE);
        }
        if (totalMatchesText != null) {
            totalMatchesText.setVisibility(View.GONE);
        }
        if (sampleCountText != null) {
            sampleCountText.setVisibility(View.GONE);
        }
        if (patternBadge != null) {
            patternBadge.setVisibility(View.GONE);
        }
    }

    /**
     * No action is taken when a request starts; each loader sets its own loading state before
     * sending.
     */
    @Override
    public final void onBeginTask(String type) {
    }
}
