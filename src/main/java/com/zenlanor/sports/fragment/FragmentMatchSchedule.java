/*
 * Shows a schedule of matches in a RecyclerView, with a ten-day date strip, next/last tabs, sort
 * and date-range selectors, a search box and pull-to-refresh. Every filter choice lives in a
 * shared FilterState, reached through the singleton TaskCallbackHandler's target. The views read
 * and write that state, and loadMatches hands it to NetworkTaskManager with this fragment as the
 * callback. The reply comes back through onStatsLoaded, which drops matches whose league id is not
 * in the user's id set, passes the rest to MatchListAdapter (through MatchFilter when a date
 * filter is set) and fills the four count labels. onCreateView must run before onViewCreated,
 * because onViewCreated reads stateHolder, and swipeRefresh must be assigned before the first
 * loadMatches call.
 */
package com.zenlanor.sports.fragment;

import app.alerts.FilterState;
import app.alerts.ClickHandler;
import app.alerts.DispatchRunnable2;
import app.alerts.MultiTypeHolder;
import app.alerts.SportsHelper;

import app.http.MatchStatCallback;
import app.http.NetworkTaskManager;

import app.callbacks.TaskCallbackHandler;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.prefs.UserProfileHolder;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.MatchCountStat;
import com.zenlanor.sports.MyApplication;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Objects;

import app.recycler.RecyclerScrollListener;

import app.listeners.ActionClickListener2;
import app.listeners.SearchTextWatcher;

import app.match.ui.MatchFilter;
import app.match.ui.MatchListAdapter;
import app.match.ui.MatchClickListener;
import app.match.ui.ItemChangeAnimator;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

import app.ui.handlers.MatchPageCallbacks;
import app.ui.handlers.MatchMenuItemListener;
import app.ui.handlers.PopupDismissListener3;
import app.ui.handlers.MatchScheduleClickListener;
import app.ui.handlers.MatchScheduleScrollRunnable;
import app.ui.handlers.MatchScheduleRunnable;
import app.ui.handlers.MatchScheduleDateListener;

/**
 * Acts as its own refresh listener, network-result callback, match-click listener and long-click
 * listener. The helper listener and runnable objects are each built with a reference to this
 * fragment plus an int code.
 */
public class FragmentMatchSchedule extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, MatchStatCallback, MatchClickListener,
        AdapterView.OnItemLongClickListener {
    /**
     * onStop removes every pending callback and message from this handler.
     */
    public final Handler uiHandler = new Handler();
    /**
     * onStop removes hideOverlayTask from this handler.
     */
    public final Handler refreshHandler = new Handler();
    /**
     * Key under which NetworkTaskManager receives this fragment's load requests.
     */
    public final String taskKey = "task_key_fragment_schedule_upding";
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public MatchListAdapter matchAdapter;
    /**
     * Passed to setAllVisibility after each successful load.
     */
    public boolean scrollToTop = true;
    public int loadCount = 0;
    public FloatingActionButton fabPrevious, fabNext;
    public View loadingOverlay;
    /**
     * Created in bindFabViews only when both FABs are found, so it can stay null; onStop checks
     * for that.
     */
    public MatchScheduleRunnable hideOverlayTask;
    public TaskCallbackHandler stateHolder;
    public TextView dateText;
    public ImageView dateIcon;
    public PopupWindow popupWindow;
    public DatePickerDialog datePicker;
    public DateTime pickedDate;
    public LinearLayout filterLayout;
    public TextView sortText;
    public ImageView sortIcon;

    public View rootView;
    /**
     * Copied from FilterState.sortMode and into the adapter's rangeMode; updateSortLabel maps it
     * to a label, and 0 or any unknown value shows all matches.
     */
    public int dateRangeMode = 0;
    /**
     * Sort order to restore when the page leaves the "last" direction, which forces time_desc.
     */
    public String savedSort = "time_asc";
    /**
     * True while the time_desc forced by the "last" direction is in effect, so savedSort is
     * captured once and restored once.
     */
    public boolean sortOverridden = false;
    /**
     * Null until refreshDisplayMode first runs with an adapter; after that it holds the last
     * applied compact flag, and an unchanged flag skips the pool reset.
     */
    public Boolean lastListMode = null;
    /**
     * Registered as a field initializer, so registration happens while the fragment is
     * constructed, before any lifecycle callback; results go to MatchPageCallbacks with code 9.
     */
    public final ActivityResultLauncher
            activityLauncher = (ActivityResultLauncher) registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new MatchPageCallbacks(9,this));

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 绑定布局文件
        rootView = inflater.inflate(R.layout.match_schedule_layout, container, false);
        // 初始化状态持有者
        stateHolder = TaskCallbackHandler.getInstance();
        return rootView;
    }

    /**
     * The FAB and overlay views sit in the parent fragment's view, so binding is retried here when
     * an earlier attempt found nothing; layout preferences are read again on every resume.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (loadingOverlay == null || fabPrevious == null || fabNext == null)
            bindFabViews();
        refreshDisplayMode();
    }

    @Override
    public final void onStart() { super.onStart(); }

    /**
     * Pending UI work is dropped and the overlay is faded out; fadeOutOverlay does nothing when
     * the overlay was never bound.
     */
    @Override
    public final void onStop() {
        super.onStop();
        uiHandler.removeCallbacksAndMessages(null);
        if (refreshHandler != null && hideOverlayTask != null) {
            refreshHandler.removeCallbacks(hideOverlayTask);
        }
        fadeOutOverlay();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // 1. Date navigation
        View btnNext = rootView.findViewById(R.id.tab_next);
        if (btnNext != null) {
            btnNext.setOnClickListener(new MatchScheduleClickListener(this,0));
        }

        View btnLast = rootView.findViewById(R.id.tab_last);
        if (btnLast != null) {
            btnLast.setOnClickListener(new MatchScheduleClickListener(this,1));
        }

        // Sync date selection
        FilterState state = (FilterState) stateHolder.target;
        // An empty pageDirection defaults to "next" and is written back, so later readers of the
        // shared state see the same value.
        String direction = state.pageDirection;
        if (direction.isEmpty()) {
            ((FilterState) stateHolder.target).pageDirection ="next";
            direction = "next";
        }

        DateTimeZone zone = SportsHelper.getDateTimeZone();
        String currentDate = state.label;
        // A missing label becomes today's date in the helper's time zone, in yyyy-MM-dd form, and
        // is stored back into the shared state.
        if (currentDate == null || currentDate.isEmpty()) {
            currentDate = DateTime.now(zone)
                    .toString("yyyy-MM-dd");
            ((FilterState) stateHolder.target).label = currentDate;
        }

        DateTime selectedDate;
        // Only the "date" direction centres the strip on the stored label; other directions, and a
        // label that fails to parse, centre it on now.
        if ("date".equals(direction)) {
            try {
                selectedDate = DateTimeFormat.forPattern("yyyy-MM-dd").withZone(zone).parseDateTime(currentDate);
            } catch (Exception e) {
                selectedDate = DateTime.now(zone);
            }
        } else {
            selectedDate = DateTime.now(zone);
        }

        // The strip is built first, then its tabs are marked from the shared state, and only then
        // is the scroll posted, because the scroll needs the new children.
        buildDateStrip(selectedDate);
        updateDateSelection();
        scrollDateStripToSelection();

        LinearLayout showTabLayout = rootView.findViewById(R.id.show_tab_layout);
        if (showTabLayout != null) {
            showTabLayout.setVisibility(View.VISIBLE);
        }

        // 2. Initialize data structures and RecyclerView Adapter
        recyclerView = rootView.findViewById(R.id.listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts empty; onStatsLoaded fills it once data arrives.
        matchAdapter = new MatchListAdapter(new ArrayList<>());
        matchAdapter.listType = 1;
        matchAdapter.animateItems = false;
        matchAdapter.showDate = true;
        recyclerView.setAdapter(matchAdapter);
        recyclerView.setItemAnimator(new ItemChangeAnimator(1));
        matchAdapter.callback = this;
        // Runs here because the adapter now exists; the call from onResume returns early while
        // matchAdapter is still null.
        refreshDisplayMode();

        bindFabViews();

        recyclerView.addOnScrollListener(new RecyclerScrollListener(5, this));

        // 5. Setup Pull-to-refresh listeners
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(this);

        // 6. Setup Filter settings button
        rootView.findViewById(R.id.btnFilter).setOnClickListener(new MatchScheduleClickListener(this,3));

        // 7. Setup Filter and Sort selectors
        filterLayout = rootView.findViewById(R.id.filter_layout);
        sortText = rootView.findViewById(R.id.filter_text);
        sortIcon = rootView.findViewById(R.id.filter_icon);

        // Restore sorting order from global state
        FilterState s = (FilterState) stateHolder.target;
        // An empty timeSort keeps the default time_asc in savedSort.
        if (s != null && !s.timeSort.isEmpty()) savedSort = s.timeSort;

        if (filterLayout != null) {
            filterLayout.setOnClickListener(new MatchScheduleClickListener(this,4));
        }

        updateFilterLabel();

        LinearLayout dateLayout = rootView.findViewById(R.id.date_layout);
        dateText = rootView.findViewById(R.id.date_text);
        dateIcon = rootView.findViewById(R.id.date_icon);

        // 根据 stateHolder 定格日期排序并赋值
        if (s != null) {
            // The shared sortMode sets the date-range label and the adapter's range mode.
            dateRangeMode = s.sortMode;
        }
        matchAdapter.rangeMode = dateRangeMode;

        if (dateLayout != null) {
            dateLayout.setOnClickListener(new MatchScheduleClickListener(this,5));
        }

        // 更新日期范围标签
        updateSortLabel();

        // 8. Handle search visibility toggle
        EditText searchEdit = rootView.findViewById(R.id.edit_search);
        ImageButton searchClear = rootView.findViewById(R.id.btn_search_clear);
        View searchLayout = rootView.findViewById(R.id.search_layout);
        View btnSearch = rootView.findViewById(R.id.btn_search);
        ImageView iconSearch = rootView.findViewById(R.id.icon_search);

        if (btnSearch != null) {
            btnSearch.setOnClickListener(new ClickHandler(this, searchLayout, searchEdit, searchClear, iconSearch,12));
        }

        if (searchClear != null) {
            searchClear.setOnClickListener(new ActionClickListener2(this,27,searchEdit));
        }

        searchEdit.addTextChangedListener(new SearchTextWatcher(this,  searchClear,2));

        // 9. Initialize DatePicker Dialog
        Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance uses the device's default time zone; Calendar.MONTH is zero-based,
        // which is what DatePickerDialog expects.
        datePicker = new DatePickerDialog(getContext(),
                new MatchScheduleDateListener(this),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );

        View pickDate = rootView.findViewById(R.id.pickDate);
        if (pickDate != null) {
            pickDate.setOnClickListener(new MatchScheduleClickListener(this,2));
        }

        // First load; swipeRefresh is already assigned above, and loadMatches needs it.
        loadMatches();
    }

    @Override
    public final void reset() {
        // Only shows the pull-to-refresh indicator; it is cleared in onStatsLoaded.
        swipeRefresh.setRefreshing(true);
    }

    @Override
    public final void onMatchClick(Match item, int pos) {
        // 在列表项被点击时触发
        Intent intent = new Intent(getContext(), MatchDetailActivity.class);
        intent.putExtra("position", pos);
        intent.putExtra("match_id", item.getId());
        item.getId();
        String home = item.getHome();
        String away = item.getAway();
        // 将点击的比赛存入全局缓存
        MultiTypeHolder.getInstance().putMatch(item.getId(),

                item);

        Match fetchedMatch = MultiTypeHolder.getInstance()
                .getMatch(item.getId());
        if (fetchedMatch != null) {
            String home1 = fetchedMatch.getHome();
        }

        startActivity(intent);
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Paints the title, score and footer areas of the pressed row with cardPaper; the row view
        // is also handed to the dismiss listener.
        view.findViewById(R.id.match_node_title)
                .setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cardPaper));
        view.findViewById(R.id.live_score_matchs)
                .setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cardPaper));
        view.findViewById(R.id.match_footer)
                .setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cardPaper));

        PopupMenu popup = new PopupMenu(getContext(), view);
        popup.getMenuInflater().inflate(R.menu.modebar_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new MatchMenuItemListener(1,this));
        popup.setOnDismissListener(new PopupDismissListener3(view,1));
        popup.show();
        // Returning true marks the long click as consumed, so no ordinary click follows it.
        return true;

    }

    @Override
    public final void onRefresh() {
        // Pull-to-refresh simply repeats the full load with the current shared filter state.
        loadMatches();
    }

    public final void reloadList() {
        onRefresh();
    }

    @Override
    public final void onStatsLoaded(ArrayList items, MatchCountStat stat) {
        // A null list is treated as a failed request: the indicator is cleared, a toast is shown
        // and nothing else in this method runs.
        if (items == null) {
            swipeRefresh.setRefreshing(false);
            Toast.makeText(MyApplication.a,
                    "Network Error",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // A reply with a list clears the indicator first, so that it stops even when one of the
        // checks below discards the data.
        String tt = "match_list.size()=" + items.size();
        String.format(tt);

        swipeRefresh.setRefreshing(false);

        // The data is dropped while the fragment is not resumed, when stat is missing, when
        // stat.type is not "schedule", or when topMenuType is not 2; the list then keeps its
        // previous contents.
        if (!isResumed()) {
            return;
        }

        if (stat == null) {
            return;
        }

        if (!"schedule".equals(stat.type)) {
            return;
        }

        if (((
                FilterState) stateHolder.target)
                .topMenuType != 2) {
            return;
        }

        // 移除联赛不在集合中的比赛
        Iterator<Match> it = items.iterator();
        while (it.hasNext()) {
            Match match = it.next();
            if (!UserProfileHolder.getIdSetInstance()
                    .containsId(match.getLeague_id())) {
                it.remove();
            }
        }

        String dateFilter = ((
                FilterState) stateHolder.target).dateFilter;
        // Both branches queue "reload" before the data changes; with a date filter set, a copy of
        // the items becomes sourceItems and MatchFilter narrows them, otherwise applyNewData takes
        // the list directly.
        if (dateFilter != null && !dateFilter.isEmpty()) {
            matchAdapter.pendingActions.add("reload");
            matchAdapter.sourceItems = new ArrayList<>(items);
            new MatchFilter(matchAdapter).filter(((
                    FilterState) stateHolder.target).dateFilter
            );
            matchAdapter.setAllVisibility(scrollToTop);
        } else {
            matchAdapter.pendingActions.add("reload");
            matchAdapter.applyNewData(items);
            matchAdapter.setAllVisibility(scrollToTop);
        }

        if (rootView != null) {
            TextView matchCountView = rootView.findViewById(R.id.match_count);
            TextView schCountView = rootView.findViewById(R.id.stat_count);
            TextView resCountView = rootView.findViewById(R.id.res_count);
            TextView recCountView = rootView.findViewById(R.id.rec_count);

            // Each count is written only when its stat field is non-null, so a missing field
            // leaves the previous text in place.
            if (matchCountView != null && stat.total != null) {
                matchCountView.setText(stat.total);
            }
            if (schCountView != null && stat.upcoming != null) {
                schCountView.setText(stat.upcoming);
            }
            if (resCountView != null && stat.inplay != null) {
                resCountView.setText(stat.inplay);
            }
            if (recCountView != null && stat.finished != null) {
                recCountView.setText(stat.finished);
            }
        }
    }

    /**
     * Posting to the container delays the scroll to a later pass of the UI thread, once the
     * freshly added tabs have been laid out and have positions.
     */
    public final void scrollDateStripToSelection() {
        HorizontalScrollView scroll = rootView.findViewById(R.id.date_scroll);
        LinearLayout container = rootView.findViewById(R.id.tab_icon);

        if (scroll == null || container == null) {
            return;
        }

        container.post(new DispatchRunnable2(this,container, scroll,16));
    }

    /**
     * Switches the date-range selector between primary and hint colours and icons; requireContext
     * throws if the fragment is detached.
     */
    public final void updateDateTabStyle(boolean isSelected) {
        if (dateText != null) {
            dateText.setTextColor(ContextCompat.getColor(requireContext(),
                    isSelected ? R.color.colorPrimary : R.color.textHint));
        }
        if (dateIcon != null) {
            dateIcon.setImageResource(isSelected ? R.drawable.ic_event_next : R.drawable.ic_event_note);
            dateIcon.setColorFilter(ContextCompat.getColor(requireContext(),
                    isSelected ? R.color.colorPrimary : R.color.iconHint));
        }

    }

    /**
     * Rebuilds the strip from scratch with ten tabs, from four days before the selected date to
     * five days after it. A selected day D gives D-4 through D+5, with D at index 4. Each tab's
     * tag holds its yyyy-MM-dd string, which updateDateSelection compares with the shared label.
     */
    public final void buildDateStrip(DateTime selectedDate) {
        LinearLayout container = rootView.findViewById(R.id.tab_icon);
        if (container == null) {
            return;
        }

        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // 以所选日期为中心，生成前 4 天到后 5 天的日期标签
        for (int offset = -4; offset <= 5; offset++) {
            DateTime itemDate = selectedDate.plusDays(offset);
            View item = inflater.inflate(R.layout.match_schedule_nav, container, false);

            TextView week = item.findViewById(R.id.schedule_tab_header);
            TextView day = item.findViewById(R.id.schedule_tab_item);

            String dayNum = DateUtils.formatDateTime(getContext(), itemDate.getMillis(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH);

            day.setText(dayNum);
            week.setText(SportsHelper.formatRelativeDate(getContext(), itemDate.getMillis()));

            String value = itemDate.toString("yyyy-MM-dd");
            item.setTag(value);
            item.setOnClickListener(new ActionClickListener2(this,container,item,value));

            container.addView(item);
        }
    }

    /**
     * Returns early until the adapter exists and the fragment has a context.
     */
    public final void refreshDisplayMode() {
        if (matchAdapter == null ||
            getContext() == null) return;
        // The adapter reads every list setting again, as the settings screen may have changed them.
        matchAdapter.prefsLoaded = false;
        matchAdapter.loadSettings(getContext());

        final String prefsName = "UserConfig";

        final String keySch = "pref_schedule_layout_mode";
        final String keySync = "pref_schedule_sync_today";
        final String keyMatch = "pref_match_layout_mode";

        SharedPreferences prefs = getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // When the sync flag is on, the match screen's layout key is read instead of the schedule
        // key. A missing value gives 2, and only 1 means compact, so by default the list is not
        // compact.
        boolean isSyncToday = prefs.getBoolean(keySync, false);
        String targetKey = isSyncToday ? keyMatch : keySch;
        int targetMode = prefs.getInt(targetKey, 2);
        final boolean compact = targetMode == 1;

        // With an unchanged mode, only a redraw is needed. The first call always takes the full
        // path, because lastListMode starts as null.
        if (lastListMode != null && compact == lastListMode) {
            matchAdapter.animateItems = false;
            matchAdapter.notifyDataSetChanged();
            return;
        }

        lastListMode = compact;

        matchAdapter.compactMode = compact;
        matchAdapter.animateItems = false;
        matchAdapter.notifyDataSetChanged();

        // 切换布局模式后清空缓存的 ViewHolder
        recyclerView.getRecycledViewPool().clear();
        // Setting the adapter again makes the RecyclerView create fresh holders for the new
        // layout.
        recyclerView.setAdapter(matchAdapter);
    }

    /**
     * Syncs the sort selector and the tab highlights with the shared direction and label. The
     * "last" direction disables the sort selector and forces time_desc. Leaving "last" restores
     * savedSort. Example: with sort "league", switching to last stores "league", sets time_desc
     * and marks the sort overridden; switching back to next writes "league" again and clears the
     * flag.
     */
    public final void updateDateSelection() {
        FilterState state = (FilterState) stateHolder.target;
        String direction = state.pageDirection;
        if (direction.isEmpty()) direction = "next";

        String currentDate = state.label;
        boolean isDate = "last".equals(direction);
        boolean enabled = !isDate;
        if (filterLayout != null) {
            filterLayout.setEnabled(enabled);
            filterLayout.setClickable(enabled);
            filterLayout.setAlpha(enabled ? 1.0f : 0.5f);
        }

        String currentSort = ((FilterState) stateHolder.target).timeSort;
        if (isDate) {
            if (!sortOverridden) {
                // Guarded by sortOverridden, so repeated calls while on "last" do not overwrite
                // the saved sort with the forced time_desc.
                savedSort = !currentSort.isEmpty() ? currentSort : "time_asc";
            }
            dismissPopup();
            if (!"time_desc".equals(currentSort)) {
                ((FilterState) stateHolder.target).timeSort = "time_desc";
                updateFilterLabel();
            }
            sortOverridden = true;
        } else if (sortOverridden) {
            // Falls back to time_asc when nothing was saved.
            String target = (savedSort != null && !savedSort.isEmpty()) ? savedSort : "time_asc";
            if (!target.equals(currentSort)) {
                ((FilterState) stateHolder.target).timeSort = target;
                updateFilterLabel();
            }
            sortOverridden = false;
        } else if (!currentSort.isEmpty()) {
            savedSort = currentSort;
        }

        boolean next = "next".equals(direction);
        boolean last = "last".equals(direction);

        View tabNext = rootView.findViewById(R.id.tab_next);
        if (tabNext != null) tabNext.setSelected(next);

        View tabLast = rootView.findViewById(R.id.tab_last);
        if (tabLast != null) tabLast.setSelected(last);

        LinearLayout scrollTab = rootView.findViewById(R.id.tab_icon);
        if (scrollTab != null) {
            // A strip tab is highlighted only under the "date" direction and only when its tag
            // equals the stored label; under next or last every tab is cleared.
            for (int i = 0; i < scrollTab.getChildCount(); i++) {
                View item = scrollTab.getChildAt(i);
                String tag = (String) item.getTag();
                item.setSelected(
                        "date".equals(direction) &&
                                tag != null && currentDate != null &&
                                tag.equals(currentDate)
                );
            }
        }
    }

    /**
     * Writes the chosen sort to the shared state and the adapter, puts "reload" at the front of
     * the pending actions, and reloads. The choice is remembered in savedSort except under "last",
     * whose forced order must not replace it.
     */
    public final void setSortOrder(String sortMode) {
        ((FilterState) stateHolder.target).timeSort =
                sortMode;
        updateFilterLabel();
        matchAdapter.sortMode = sortMode;
        matchAdapter.pendingActions.add(0, "reload");
        if (!"last".equals(((FilterState) stateHolder.target).pageDirection)) {
            savedSort = sortMode;
        }
        loadMatches();
    }

    public final void dismissPopup() {
        // Dismisses only a popup that is currently showing.
        if (popupWindow != null &&
                popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }

    public final void loadMatches() {
        Objects.toString((FilterState) stateHolder.target);
        // Shows the refresh indicator, then starts the async request under taskKey with this
        // fragment as the callback and the live shared FilterState; onStatsLoaded handles the
        // reply.
        swipeRefresh.setRefreshing(true);
        NetworkTaskManager.getInstance().loadDetailAsync(
                taskKey,
                this,
                ((FilterState) stateHolder.target),
                false
        );
    }

    /**
     * Looks up the overlay and the two FABs in the parent fragment's view. Only when both FABs are
     * found are the overlay hidden (GONE, alpha 0), the click listeners attached and
     * hideOverlayTask created. Without a parent view nothing is bound, and onResume tries again.
     */
    public final void bindFabViews() {
        Fragment parent = getParentFragment();
        if (parent != null && parent.getView() != null) {
            View parentRoot = parent.getView();

            loadingOverlay = parentRoot.findViewById(R.id.loading_overlay);
            fabPrevious = parentRoot.findViewById(R.id.fab_previous);
            fabNext = parentRoot.findViewById(R.id.fab_next);

            if (fabPrevious != null && fabNext != null) {
                loadingOverlay.setVisibility(View.GONE);
                loadingOverlay.setAlpha(0f);

                fabPrevious.setOnClickListener(new MatchScheduleClickListener(this,6));
                fabNext.setOnClickListener(new MatchScheduleClickListener(this,7));

                hideOverlayTask = new MatchScheduleRunnable(this,2);
            }
        }
    }

    public final void fadeOutOverlay() {
        if (loadingOverlay == null) return;
        // Fades the overlay to transparent over 300 ms, then runs MatchScheduleRunnable with code
        // 1.
        loadingOverlay.animate()
                .alpha(0f)
                .setDuration(300)
                .withEndAction(new MatchScheduleRunnable(this,1))
                .start();
    }

    /**
     * Modes 1 to 6 map to fixed labels, and mode 7 shows the number of custom league ids; 0 and
     * any other value show the all-matches label.
     */
    public final void updateSortLabel() {
        if (dateText == null) return;
        switch (dateRangeMode) {
            case 1 -> dateText.setText(R.string.last_week);
            case 2 -> dateText.setText(R.string.recent_week);
            case 3 -> dateText.setText(R.string.this_week);
            case 4 -> dateText.setText(R.string.this_month);
            case 5 -> dateText.setText(R.string.next_week);
            case 6 -> dateText.setText(R.string.this_season);
            case 7 -> dateText.setText(getString(R.string.custom_league, SportsHelper.getCustomLeagueIds().size()));
            default -> dateText.setText(R.string.all_matches);
        }
    }

    /**
     * "league" and "time_desc" have their own labels; every other value, including empty, falls
     * back to the ascending-time label.
     */
    public final void updateFilterLabel() {
        if (sortText == null) return;
        String currentSort = ((FilterState) stateHolder.target).timeSort;
        if ("league".equals(currentSort)) {
            sortText.setText(R.string.sort_league);
            return;
        }
        if ("time_desc".equals(currentSort)) {
            sortText.setText(R.string.sort_time_desc);
            return;
        }
        sortText.setText(R.string.sort_time_asc);
    }

    /**
     * Scrolls from the centre of the visible range. For example, visible items 20 to 26 give a
     * centre of 23. A target of 60 is 37 away, which is over 10, so the list first scrolls to 26
     * and after 150 ms a runnable takes over with target 60 and centre 23. A target of 30 is 7
     * away, so it gets one direct smooth scroll.
     */
    public final void smoothScrollTo(RecyclerView rv, final int targetPos) {
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        if (lm == null) return;

        int firstVisiblePos = lm.findFirstVisibleItemPosition();
        int lastVisiblePos = lm.findLastVisibleItemPosition();
        int visibleCount = lastVisiblePos - firstVisiblePos;
        int currentCenter = firstVisiblePos + (visibleCount / 2);
        int distance = Math.abs(targetPos - currentCenter);

        if (distance > 10) {
            int midPos;
            if (targetPos > currentCenter) {
                midPos = currentCenter + 3;
            } else {
                midPos = currentCenter - 3;
            }

            // 距离较远：先跳到目标附近
            androidx.recyclerview.widget.LinearSmoothScroller jumpScroller = new androidx.recyclerview.widget.LinearSmoothScroller(getContext());
            jumpScroller.setTargetPosition(midPos);
            lm.startSmoothScroll(jumpScroller);

            // 稍后再平滑滚动到目标位置
            rv.postDelayed(new MatchScheduleScrollRunnable(this,targetPos, currentCenter, rv, lm), 150);
        } else {
            // 距离较近：直接平滑滚动到目标
            androidx.recyclerview.widget.LinearSmoothScroller
                    gentleScroller = new androidx.recyclerview.widget.LinearSmoothScroller(getContext());
            gentleScroller.setTargetPosition(targetPos);
            lm.startSmoothScroll(gentleScroller);
        }
    }

}
