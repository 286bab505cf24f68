/*
 * Drives a profit and loss report screen with a line chart, a table area, daily, monthly and
 * yearly tabs, pull-to-refresh and an optional group selector. onCreateView binds every view and
 * attaches click listeners that carry integer codes. It then starts a DeferredTask thread and
 * calls loadData, which shows the loading layout and runs StatsLoadTask on a new thread. setMode
 * changes displayMode and pageSize and reloads, and showPeriodPicker offers group choices keyed by
 * selectedId. showContent resets the content area, and addCell adds one weighted cell to a row.
 * Every method that touches views assumes onCreateView has already run.
 */
package com.zenlanor.sports.fragment;

import android.app.AlertDialog;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlanor.sports.R;
import com.github.mikephil.charting.charts.LineChart;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;

import app.listeners.DeferredTask;
import app.listeners.MultiChoiceDialogListener;

import app.ui.handlers.MatchPageCallbacks;
import app.ui.handlers.ProfitLossClickListener;
import app.ui.handlers.StatsLoadTask;

public class ProfitLossFragment extends Fragment {

    /**
     * Stores the flag in the arguments Bundle so it survives fragment recreation; onCreateView
     * reads it back.
     */
    public static ProfitLossFragment newInstance(boolean hideGroupSelector) {
        ProfitLossFragment profitLossFragment = new ProfitLossFragment();
        Bundle args = new Bundle();
        args.putBoolean("hide_group_selector", hideGroupSelector);
        profitLossFragment.setArguments(args);
        return profitLossFragment;
    }
    public TextView tabYearly, tabDaily, tabMonthly, tvError, tvTitle;
    public LinearLayout storeSelectorLayout;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout contentLayout, loadingLayout;
    public LineChart lineChart;
    public LinearLayout tableContainer;
    // The names the recap renderer (UiTask) uses for the chart, table, error view and rows.
    public LineChart profitChart;
    public LinearLayout rowContainer;
    public TextView errorView;
    public final ArrayList pending = new ArrayList();
    public boolean hideGroupSelector = false;   // 隐藏顶部群组选择器

    /** 群组 ID（0 = 盈亏报表）*/
    public int selectedId = 0;

    public int displayMode = 3;// 1=DAILY 2=MONTHLY 3=YEARLY
    public int pageSize = 10;
    public boolean loading = false;
    public View loadMoreView;

    // 每项 int[]，[0] 为群组 ID
    public final ArrayList<int[]> chartData = new ArrayList<>();
    // 选择器选项
    public final ArrayList<String> groupNames = new ArrayList<>();
    public final ArrayList<Integer> groupIds = new ArrayList<>();

    public String title_name_header="";

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        BaseBundle bg = this.getArguments();
        // Missing arguments or a missing key leave the selector visible.
        if (bg != null) hideGroupSelector = bg.getBoolean("hide_group_selector", false);
        View v = inflater.inflate(R.layout.element_custom_profit_report, container, false);

        swipeRefresh   = v.findViewById(R.id.swipeRefresh);
        contentLayout=v.findViewById(R.id.contentLayout);
        loadingLayout=v.findViewById(R.id.loadingLayout);
        tvTitle = v.findViewById(R.id.tv_title);

        RecyclerView rvStores = v.findViewById(R.id.rvStores);

        title_name_header=getString(R.string.profit_loss_report);
        storeSelectorLayout = v.findViewById(R.id.storeSelectorLayout);
        tvTitle.setText(title_name_header);
        tabYearly      = v.findViewById(R.id.tabYearly);
        tabDaily       = v.findViewById(R.id.tabDaily);
        tabMonthly       = v.findViewById(R.id.tabMonthly);
        lineChart      = v.findViewById(R.id.lineChart);
        // An empty, transparent no-data message keeps the chart blank instead of showing
        // placeholder text before data arrives.
        lineChart.setNoDataText("");
        lineChart.setNoDataTextColor(android.graphics.Color.TRANSPARENT);
        tableContainer = v.findViewById(R.id.tableContainer);
        tvError = v.findViewById(R.id.tv_error);
        tvError.setOnClickListener(new ProfitLossClickListener(ProfitLossFragment.this, 0));
        profitChart = lineChart;
        rowContainer = tableContainer;
        errorView = tvError;

        // When the flag is set, the selector is hidden here and gets no click listener below.
        if (hideGroupSelector && storeSelectorLayout != null)
            storeSelectorLayout.setVisibility(View.GONE);

        swipeRefresh.setOnRefreshListener(new MatchPageCallbacks(24, ProfitLossFragment.this));

        // All tabs share ProfitLossClickListener and are told apart by code: 2 yearly, 3 daily and
        // 4 monthly; the error view uses 0 and the group selector 1.
        tabYearly.setOnClickListener(new ProfitLossClickListener(ProfitLossFragment.this, 2));
        tabDaily.setOnClickListener(new ProfitLossClickListener(ProfitLossFragment.this, 3));
        tabMonthly.setOnClickListener(new ProfitLossClickListener(ProfitLossFragment.this, 4));

        updateTabs();
        if (!hideGroupSelector) {
            storeSelectorLayout.setOnClickListener(new ProfitLossClickListener(ProfitLossFragment.this, 1));
        }
        // This first DeferredTask run passes false; showPeriodPicker starts the same task with
        // true when it finds no group names yet.
        new Thread(new DeferredTask(ProfitLossFragment.this, false, 2)).start();

        // Runs inside onCreateView, so the loading layout is visible from the start; all view
        // fields it touches are bound above.
        loadData();
        return v;
    }

    public final void updateTabs() {
        tabYearly.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        tabYearly.setTextColor(android.graphics.Color.parseColor("#888888"));
        tabDaily.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        tabDaily.setTextColor(android.graphics.Color.parseColor("#888888"));
        tabMonthly.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        tabMonthly.setTextColor(android.graphics.Color.parseColor("#888888"));

        // Mode 3 selects yearly, 2 selects monthly, and any other value, including 1, selects the
        // daily tab.
        TextView act =displayMode == 3 ? tabYearly:displayMode == 2 ? tabMonthly: tabDaily;
        act.setBackgroundResource(R.drawable.bg_capsule_recharge_tab);
        act.setTextColor(android.graphics.Color.WHITE);
    }

    public final void setMode(int mode) {
        // Tapping the tab that is already active does nothing, so it neither restarts the load nor
        // resets pageSize.
        if (displayMode == mode) return;
        displayMode = mode;
        pageSize = 10;
        updateTabs();
        loadData();
    }

    /** 显示加载中，并在后台线程加载数据 */
    public final void loadData() {
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        // StatsLoadTask runs off the main thread; the visibility changes above happen first so the
        // loading state shows while it works.
        new Thread(new StatsLoadTask(ProfitLossFragment.this, 0)).start();
    }

    public final void showPeriodPicker() {
        // With no group names yet, no dialog is shown; a background DeferredTask is started
        // instead and this call returns.
        if (groupNames.isEmpty()) {
            new Thread(new DeferredTask(ProfitLossFragment.this, true, 2)).start();
            return;
        }
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<Integer> groups = new ArrayList<>();
        // Entry 0 is always the overall report with ID 0, matching the default selectedId. Group i
        // becomes entry i + 1 with the ID from chartData.get(i)[0], so chartData must hold at
        // least as many entries as groupNames.
        keys.add(getString(R.string.profit_loss_report));
        groups.add(0);
        for (int i = 0; i < groupNames.size(); i++) {
            keys.add(groupNames.get(i));
            groups.add((chartData.get(i)[0]));
        }
        String[] array = (String[]) keys.toArray(new String[0]);
        int defaultIndex = 0;
        // Preselects the first entry whose ID equals selectedId, and falls back to entry 0 when
        // none matches.
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i) == selectedId) {
                defaultIndex = i; break;
            }
        }
        // The cancel button only closes the dialog; picking an item goes to
        // MultiChoiceDialogListener with the parallel ID and label lists and code 4.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.search_group_or_play)
                .setSingleChoiceItems(array, defaultIndex, new MultiChoiceDialogListener(ProfitLossFragment.this, groups, array, 4))
                .setNegativeButton(R.string.dialog_common_cancel, null)
                .show();
    }

    /** 显示内容区，隐藏图表与错误提示并清空表格 */
    public final void showContent() {
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        swipeRefresh.setRefreshing(false);
        // The chart is hidden here, so whatever fills the content afterwards has to make it
        // visible again if there is data to plot.
        lineChart.setVisibility(View.GONE);
        tableContainer.removeAllViews();
        tvError.setVisibility(View.GONE);
    }

    /**
     * 根据 displayMode 返回日期展示文字：
     * 月模式返回月份简称（无简称时返回月份数字），其余模式由 MM 与 DD 拼成。
     */
    public final String formatDate(int dateInt) {
        String raw = String.valueOf(dateInt);
        // Values with fewer than eight digits are returned unchanged. Otherwise digits 5-6 are
        // read as MM and 7-8 as DD, so 12340517 gives "05/17" in daily and yearly mode.
        if (raw.length() < 8) return raw;
        String mm = raw.substring(4, 6);
        String dd = raw.substring(6, 8);
        switch (displayMode) {
            case 1: return AppHelpers.joinWith(mm, "/", dd);
            case 2:
                int month = Integer.parseInt(mm); // "05" → 5
                java.text.DateFormatSymbols symbols = new java.text.DateFormatSymbols(java.util.Locale.getDefault());
                String[] shortMonths = symbols.getShortMonths();
                // A month outside 1 to 12, or one with no short name, falls back to the number, so
                // an MM of 13 yields "13".
                if (month >= 1 && month <= 12 && shortMonths[month - 1] != null && !shortMonths[month - 1].isEmpty()) {
                    return shortMonths[month - 1];
                } else {
                    return String.valueOf(month);
                }
            case 3:
            default:
                return AppHelpers.joinWith(mm, "/", dd);
        }
    }

    public final void addCell(LinearLayout row, String text, float weight, int color, boolean bold) {
        TextView tv = new TextView(getContext());
        // Zero width plus a weight makes the cells share the row width in proportion to their
        // weights.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = weight;
        tv.setLayoutParams(lp);
        tv.setText(text);
        tv.setTextSize(11f);
        tv.setTextColor(color);
        tv.setGravity(android.view.Gravity.CENTER);
        if (bold) tv.setTypeface(null, android.graphics.Typeface.BOLD);
        row.addView(tv);
    }

    public final int dpToPx(int dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // and adding 0.5 gives 28.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
