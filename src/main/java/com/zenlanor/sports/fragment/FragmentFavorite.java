/*
 * Loads the user's favorited matches from the server and shows them in a list with date tabs, an
 * All tab, a favorites tab, sorting, search and a compact or full row layout. onCreateView wires
 * views and listeners, builds the date tabs and calls loadFavorites. loadFavorites chooses an
 * endpoint from favoritesOnly, selectedDate and sortOrder and sends a GET whose reply returns to
 * onHttpTaskSuccess or onHttpTaskError. A successful reply refills allMatches in server order and
 * matches in sorted order, then updates the adapter, counts and empty view. onQueryChanged narrows
 * matches from allMatches, and updateLayoutMode reapplies the stored layout on creation and
 * resume.
 */
package com.zenlanor.sports.fragment;

import app.alerts.AlertUtils;
import app.alerts.MultiTypeHolder;

import app.net.UriBuilders;

import app.http.NetworkTaskManager;


import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.prefs.UserProfileHolder;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.MatchCountStat;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TimeZone;

import app.listeners.DelayedRefresh;
import app.listeners.ActionClickListener2;

import app.match.ui.MatchListAdapter;
import app.match.ui.MatchClickListener;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.handlers.MatchComparator;
import app.ui.handlers.FavoriteClickListener;
import app.ui.handlers.MatchPageCallbacks;

/**
 * 收藏界面
 * 加载已收藏的赛事
 */
public class FragmentFavorite extends BaseMatchLiveFragment implements HttpTaskDelegate, MatchClickListener {

    
    /**
     * The list the adapter is given. Responses and searches rebuild it in place, and the field is
     * final, so the adapter and this fragment keep sharing one instance.
     */
    public final ArrayList<Match> matches = new ArrayList<>();
    /**
     * Full result of the last response in server order, kept unsorted and unfiltered so a search
     * can be undone by copying it back into matches. Both lists hold the same Match objects.
     */
    public final ArrayList<Match> allMatches = new ArrayList<>(); // 保存所有比赛用于过滤
    public MatchListAdapter adapter;
    public RecyclerView recyclerView;
    
    // UI组件
    public View rootView;
    public SwipeRefreshLayout swipeRefresh;
    public View emptyView;
    public TextView emptyText;
    public LinearLayout dateContainer;
    public HorizontalScrollView dateScroll;
    public LinearLayout sortButton;
    public TextView sortLabel;
    public LinearLayout allTab;
    public LinearLayout favTab;

    public LinearLayout filterTab;
    public LinearLayout layoutToggle;
    public ImageView layoutToggleIcon;
    
    // 跟踪布局模式，只有模式改变时才替换 Adapter
    public Boolean layoutMode = null; // null表示未初始化
    
    // 数据状态
    public String sortOrder = "time_desc";
    /**
     * A yyyy-MM-dd string compared with each date tab's tag. When no date is chosen, loadFavorites
     * uses the default favorites URL.
     */
    public String selectedDate = null; // null表示显示全部
    /**
     * When true, loadFavorites calls the favtop endpoint and ignores selectedDate, and the All tab
     * cannot be shown as selected.
     */
    public boolean favoritesOnly = false; // 全部/收藏标签

    @Override
    public final View onCreateView(LayoutInflater inflater, 
                           ViewGroup container, 
                           Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_favorite, container, false);

        // 初始化缓存管理器
        MultiTypeHolder.getInstance();

        // 初始化UI组件
        allTab = rootView.findViewById(R.id.all_tab);
        favTab = rootView.findViewById(R.id.fav_tab);
        TextView allText = rootView.findViewById(R.id.all_text);
        dateScroll = rootView.findViewById(R.id.date_scroll);
        dateContainer = rootView.findViewById(R.id.date_container);
        filterTab = rootView.findViewById(R.id.filter_tab);
        layoutToggle = rootView.findViewById(R.id.layout_toggle);
        layoutToggleIcon = rootView.findViewById(R.id.layout_toggle_icon);
        sortButton = rootView.findViewById(R.id.sort_button);
        sortLabel = rootView.findViewById(R.id.sort_label);
        ImageView sortIcon = rootView.findViewById(R.id.sort_icon);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        emptyView = rootView.findViewById(R.id.empty_view);
        emptyText = rootView.findViewById(R.id.empty_text);
        
        // 设置标签点击监听器
        if (allTab != null) {
            // Each clickable control gets a FavoriteClickListener built with this fragment and its
            // own integer code. Every lookup is null-checked, so the layout may leave any of these
            // controls out.
            allTab.setOnClickListener(new FavoriteClickListener(this, 0));
        }
        
        if (favTab != null) {
            favTab.setOnClickListener(new FavoriteClickListener(this, 5));

        }

        if (filterTab != null) {
            filterTab.setOnClickListener(new FavoriteClickListener(this, 6));
        }
        
        if (sortButton != null) {
            sortButton.setOnClickListener(new FavoriteClickListener(this, 7));
        }

        if (layoutToggle != null) {
            layoutToggle.setOnClickListener(new FavoriteClickListener(this, 8));
        }

        // Runs before any data arrives, so the label shows the default time_desc order at first.
        updateSortLabel();
        
        // 构建日期标签页
        DateTime now = DateTime.now(AlertUtils.getDateTimeZone());
        // Tabs are built around the current moment in the zone from AlertUtils.getDateTimeZone.
        // buildDateTabs also applies the selection and queues the scroll.
        buildDateTabs(now);
        
        // 设置RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // recyclerView is used here without a null check, so the fragment_favorite layout must
        // contain recycler_view or this line throws.
        recyclerView.setLayoutManager(layoutManager);
        
        // The adapter receives the matches list itself. Later responses and searches change that
        // list and call setData again.
        adapter = new MatchListAdapter(matches);
        adapter.dirty = true; // 标记 dirty，确保首次加载时应用视图逻辑
        
        // 设置类型为收藏页
        adapter.scheduleType = 2;
        adapter.compactModeLoaded = false; // 强制重新加载
        
        // 收藏页面：默认显示所有列
        adapter.setAllVisibility(true);
        
        adapter.onMatchClickListener = this;
        adapter.vipManager = new UserProfileHolder(23, this);

        // updateLayoutMode runs right after this and, because layoutMode is still null, sets the
        // adapter a second time with the stored compact flag.
        recyclerView.setAdapter(adapter);
        
        // 恢复布局模式（从配置加载）
        updateLayoutMode();
        
        // 设置下拉刷新
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(new MatchPageCallbacks(5, this));
        }
        
        // 绑定无数据视图
        bindViews(rootView);

        // Init empty state
        if (emptyView != null)
            emptyView.setVisibility(View.GONE);
        // Both stay hidden until a response reaches updateEmptyState, which shows exactly one of
        // them. onHttpTaskError does not call it, so a failed first load leaves both hidden.
        if (recyclerView != null)
            recyclerView.setVisibility(View.GONE);
        
        // 加载收藏数据
        loadFavorites();
        // The request starts before the view is returned, so the refresh spinner shows from the
        // start.
        return rootView;
    }

    @Override
    public final void onResume() {
        // Picks up a layout preference changed while the fragment was paused. Even when the mode
        // is unchanged, it resets compactModeLoaded and redraws.
        super.onResume();
        // 重新加载布局配置
        updateLayoutMode();
    }
    


    /**
     * 加载收藏数据
     * 支持两种模式：
     * 1. 收藏标签：调用 favtop 接口
     * 2. 其他情况：调用 fav 接口（可指定日期）
     */
    public final void loadFavorites() {
        // 显示加载状态
        if (swipeRefresh != null) {
            // Both HTTP callbacks turn the spinner off again.
            swipeRefresh.setRefreshing(true);
        }
        
        String url;
        
        if (favoritesOnly) {
            // 收藏标签：调用 favtop 接口
            String timeOrder = this.sortOrder;
            
            Uri.Builder builder = UriBuilders.create();
            Uri.Builder blendedBuilder = AppHelpers.chainThreePaths(builder, "m3", "match", "favtop");
            blendedBuilder.appendQueryParameter("u", UserProfileHolder.getProfileInstance().getUserId());
            
            // 添加排序参数
            if (timeOrder != null && !timeOrder.isEmpty()) {
                builder.appendQueryParameter("sortby", timeOrder);
            }
            
            // u is appended to the builder returned by chainThreePaths and sortby to builder, and
            // signUrl receives builder. The fav branch below repeats this pattern.
            url = AlertUtils.signUrl(builder);
        
        } else {
            // 日期模式：调用 fav 接口
            String dateStr = this.selectedDate;
            
            // With no date chosen, the whole URL, including the sort order, comes from
            // buildTodayFavUrl.
            if (dateStr == null) {
                // 没有选中日期时使用默认的收藏地址
                url = AlertUtils.buildTodayFavUrl(sortOrder);
            } else {
                // 指定日期模式
                String timeOrder = this.sortOrder;
                
                Uri.Builder builder = UriBuilders.create();
                Uri.Builder blendedBuilder = AppHelpers.chainThreePaths(builder, "m3", "match", "fav");
                blendedBuilder.appendQueryParameter("u", UserProfileHolder.getProfileInstance().getUserId());
                
                // 添加时间戳参数（使用指定日期，格式：yyyy-MM-dd）
                if (!dateStr.isEmpty()) {
                    // An empty selectedDate sends no time parameter at all.
                    try {
                        // The string is read as a calendar day and turned into its midnight in
                        // Asia/Shanghai (UTC+8), sent in seconds. That instant is 28800 seconds
                        // before UTC midnight of the same day.
                        DateTime dt = DateTimeFormat.forPattern("yyyy-MM-dd")
                            .parseDateTime(dateStr)
                            .toLocalDate()
                            .toDateTimeAtStartOfDay(DateTimeZone.forTimeZone(TimeZone.getTimeZone("Asia/Shanghai"))); // 使用北京时区
                        long timestamp = dt.getMillis() / 1000L;
                        builder.appendQueryParameter("time", String.valueOf(timestamp));
                    } catch (Exception e) {
                        // 如果解析失败，使用当前时间
                        long timestamp = (new DateTime()).toLocalDate().toDateTimeAtStartOfDay(DateTimeZone.UTC).getMillis() / 1000L;
                        // A string that does not match yyyy-MM-dd falls back to today's date in
                        // the default zone, placed at UTC midnight rather than Shanghai midnight.
                        // For the same day the two paths therefore differ by 28800 seconds.
                        builder.appendQueryParameter("time", String.valueOf(timestamp));
                    }
                }
                
                // 添加排序参数
                if (timeOrder != null && !timeOrder.isEmpty()) {
                    builder.appendQueryParameter("sortby", timeOrder);
                }
                
                url = AlertUtils.signUrl(builder);
               
            }
        }
        
        // The request is tagged FAVORITE_MATCHES with this fragment as delegate, so the reply
        // returns to onHttpTaskSuccess or onHttpTaskError. Neither callback checks the tag.
        NetworkTaskManager.getInstance().fetchWithDefaults("FAVORITE_MATCHES", url, "GET", null, null, this);
    }
    
    /**
     * 构建日期标签页
     */
    public final void buildDateTabs(DateTime startDate) {
        // Without the container nothing is built, and selection and scrolling are skipped too.
        if (dateContainer == null) return;
        
        // Clearing first lets the method run again without duplicating tabs.
        dateContainer.removeAllViews();
        
        // 生成前后10天
        DateTime now = DateTime.now(AlertUtils.getDateTimeZone());
        // Ten tabs at offsets -4 to 5 from startDate. With startDate on day D, the first tab is
        // D-4, the sixth is D itself and the last is D+5.
        for (int i = -4; i <= 5; i++) { // 前4天、当天和后5天
            DateTime date = startDate.plusDays(i);
            date.toLocalDate();
            now.toLocalDate();
            
            // 创建日期标签
            View dateTab = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_date_tab, dateContainer, false);
            
            TextView dayOfWeek = dateTab.findViewById(R.id.date_day_of_week);
            TextView dayOfMonth = dateTab.findViewById(R.id.text_date);
            
            // 设置日期信息
            String dayStr = DateUtils.formatDateTime(
                getContext(),
                date.getMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
            // The short date without a year goes in text_date, and the relative wording from
            // formatRelativeDate goes in date_day_of_week.
            dayOfMonth.setText(dayStr);
            
            // 显示相对日期（今天、明天等）
            String relativeDate = AlertUtils.formatRelativeDate(getContext(), date.getMillis());
            dayOfWeek.setText(relativeDate);
            
            // 设置标签属性
            dateTab.setTag(date.toString("yyyy-MM-dd"));
            
            // 设置点击监听器
            final String tabDate = date.toString("yyyy-MM-dd");
            // The yyyy-MM-dd tag set above is what updateDateTabSelection compares with
            // selectedDate. The click listener receives the same string.
            dateTab.setOnClickListener(new ActionClickListener2(this, 25, tabDate));
            
            dateContainer.addView(dateTab);
        }
        
        // 更新选中状态和滚动
        updateDateTabSelection();
        
        if (dateScroll != null && dateContainer != null) {
            // post defers this to a later UI-thread message, so it runs after every tab has been
            // added.
            dateScroll.post(new DelayedRefresh(17, this));
        }
    }
    
    /**
     * 更新日期标签选中状态
     */
    public final void updateDateTabSelection() {
        // 更新全部按钮状态
        if (allTab != null) {
            // All is highlighted only when neither a date nor the favorites tab is active.
            allTab.setSelected(selectedDate == null && !favoritesOnly);
        }
        
        // 更新收藏按钮状态
        if (favTab != null) {
            favTab.setSelected(favoritesOnly);
        }

        
        // 更新日期标签状态
        if (dateContainer != null) {
            for (int i = 0; i < dateContainer.getChildCount(); i++) {
                View child = dateContainer.getChildAt(i);
                String tag = (String) child.getTag();
                // When selectedDate is null, no tag equals it, so every date tab is cleared.
                // Children without a tag are never selected.
                boolean isSelected = tag != null && tag.equals(selectedDate);
                child.setSelected(isSelected);
            }
        }
    }
    
    /**
     * 设置排序顺序并重新加载
     */
    public final void setSortOrder(String order) {
        // order must not be null, because equals is called on it. Passing the current order does
        // nothing and sends no request.
        if (!order.equals(sortOrder)) {
            sortOrder = order;
            updateSortLabel();
            loadFavorites();
        }
    }
    
    /**
     * 更新排序标签
     */
    public final void updateSortLabel() {
        if (sortLabel == null) return;
        
        int labelResId;
        // Switching on a null String throws, so sortOrder must be non-null here. It starts as
        // time_desc, and setSortOrder cannot store null.
        switch (sortOrder) {
            case "time_asc":
                labelResId = R.string.sort_time_asc;
                break;
            case "time_desc":
                labelResId = R.string.sort_time_desc;
                break;
            case "league":
                labelResId = R.string.sort_league;
                break;
            case "fav_time_desc":
                labelResId = R.string.sort_fav_time_desc;
                break;
            default:
                labelResId = R.string.sort_time_desc;
                break;
        }
        sortLabel.setText(labelResId);
    }

    
    /**
     * HTTP 请求成功回调
     */
    @Override
    public final void onHttpTaskSuccess(String result, String tag) {
        // The tag is ignored, so any reply delivered to this delegate is treated as the favorites
        // list.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        
        // An empty body clears both lists and shows the empty view, but leaves the count labels as
        // they were.
        if (result == null || result.isEmpty()) {
            Log.w("corner_debug", "FragmentFavorite: Empty or null response");
            matches.clear();
            allMatches.clear();
            if (adapter != null) {
                adapter.setData(matches);
            }
            updateEmptyState();
            return;
        }
        
        try {
            JSONObject root = new JSONObject(result);
            
            // 从 extra 节点中提取 matchday 并更新日期标签页
            MatchCountStat stats = null;
            if (root.has("extra")) {
                JSONObject extraObject = root.optJSONObject("extra");
                if (extraObject != null) {
                    String matchday = extraObject.optString("matchday", null);
                    // Only checked when no date is chosen. The matchday content does not pick a
                    // tab: any non-empty value just re-selects "All" unless the favorites tab is on.
                    if (matchday != null && !matchday.isEmpty() && selectedDate == null) {
                        selectDateByMatchday(matchday);
                    }
                }
            }

            // 优先解析 "e" 字段，否则使用 "extra" 字段
            if (root.has("e")) {
                // Counts come from e when present, otherwise from extra. With neither, stats stays
                // null and updateStats resets every count to 0.
                JSONObject eObj = root.getJSONObject("e");
                eObj.toString();
                stats = new MatchCountStat(eObj);
            } else if (root.has("extra"))
            {
                JSONObject extraObj = root.getJSONObject("extra");
                extraObj.toString();
                stats = new MatchCountStat(extraObj);
            }

            // 解析比赛数据
            JSONArray dataArray = root.optJSONArray("data");
            // Both lists are cleared only once the data array is known to exist.
            if (dataArray != null) {
                matches.clear();
                allMatches.clear();
                
                // 为本次获取的所有比赛设置相同的更新时间
                DateTime updateTime = new DateTime();
                
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject obj = dataArray.getJSONObject(i);
                    // A non-object element makes getJSONObject throw. That lands in the catch
                    // below, which discards the partly filled lists.
                    Match match = AlertUtils.parseMatch(obj);
                    match.setUpdatedTime(updateTime);
                    matches.add(match);
                    // Only matches is sorted. allMatches keeps the server order, and clearing a
                    // search refills matches from it and sorts it again.
                    allMatches.add(match);
                }
                
                    if (matches != null && !matches.isEmpty()) {
                        // MatchComparator code 1 is also used when a search is cleared, so both
                        // paths give the same order.
                        Collections.sort(matches, new MatchComparator(this, 1));
                    }
                
                if (adapter != null) {
                    adapter.setData(matches);
                }

            // 更新统计数据显示
                updateStats(stats);
                
            // 显示/隐藏空状态
                updateEmptyState();
                
            } else {
                // Without a data array, updateStats is not called, so the previous counts stay on
                // screen.
                Log.w("corner_debug", "FragmentFavorite: No 'data' array in response");
                matches.clear();
                allMatches.clear();
                if (adapter != null) {
                    adapter.setData(matches);
                }
                updateEmptyState();
            }
                
        } catch (JSONException e) {
            // Any JSONException, including one thrown partway through the loop, clears both lists
            // so no partial result is shown. The count labels are left unchanged.
            Log.e("corner_debug", "FragmentFavorite: Error parsing JSON", e);
            matches.clear();
            allMatches.clear();
            if (adapter != null) {
                adapter.setData(matches);
            }
            updateEmptyState();
        }
    }
    
    /**
     * HTTP 请求失败回调
     */
    @Override
    public final boolean onHttpTaskError(Exception exception, String tag, String errorMsg) {
        // Neither list is touched, so a failed refresh leaves the last successful rows on screen.
        AppHelpers.logError("FragmentFavorite: HTTP task failed - ", tag, "corner_debug", exception);
        
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        
        // isAdded skips the toast when the reply arrives after the fragment has been detached and
        // has no context.
        if (isAdded()) {
            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
        
        // Returns true in every case.
        return true;
    }

    
    @Override
    public final void onBeginTask(String tag) {
    }
    
    /**
     * 更新空状态显示
     */
    public final void updateEmptyState() {
        boolean empty = (matches == null || matches.isEmpty());
        
        // Unless both views exist, nothing changes.
        if (emptyView == null || recyclerView == null) {
            Log.w("corner_debug", "FragmentFavorite: Empty state views are null");
            return;
        }
        
        if (empty) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if (emptyText != null) {
                // 检查是否登录，根据登录状态显示不同提示
                boolean isLoggedIn = UserProfileHolder.getProfileInstance().isLoggedIn();
                emptyText.setText(isLoggedIn ? R.string.empty_favorite_logged_in : R.string.empty_favorite_not_logged_in);
            }
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 更新统计数据显示 (赛事总数/未开赛/进行中/已完赛)
     */
    public final void updateStats(MatchCountStat stats) {
        // Views are looked up on every call, so rootView must already be inflated.
        TextView allTv = rootView.findViewById(R.id.stats_all);
        TextView beforeTv = rootView.findViewById(R.id.stats_before);
        TextView liveTv = rootView.findViewById(R.id.stats_live);
        TextView finishedTv = rootView.findViewById(R.id.stats_finished);
        
        // A null stats resets all four counts to 0.
        if (stats == null) {
            // 清空统计显示
            if (allTv != null)
                allTv.setText("0");
            if (beforeTv != null)
                beforeTv.setText("0");
            if (liveTv != null)
                liveTv.setText("0");
            if (finishedTv != null)
                finishedTv.setText("0");
            return;
        }
        
        // 更新显示，确保字段不为null时才设置
        if (allTv != null && stats.total != null) {
            allTv.setText(stats.total);
        }
        if (beforeTv != null && stats.upcoming != null) {
            beforeTv.setText(stats.upcoming);
        }
        if (liveTv != null && stats.inplay != null) {
            liveTv.setText(stats.inplay);
        }
        if (finishedTv != null && stats.finished != null) {
            finishedTv.setText(stats.finished);
        } else {
            // This branch also logs when only the view is missing, not just when the finished
            // field is null.
            Log.w("corner_debug", "FragmentFavorite: finished field is null or TextView not found - finishedTv=" + finishedTv + ", stats.finished=" + stats.finished);
        }
    }
    
    /**
     * 根据 matchday 重置日期标签，选中"全部"标签
     */
    private void selectDateByMatchday(String matchdayStr) {
        // Repeats the caller's emptiness check so the method also holds on its own.
        if (matchdayStr == null || matchdayStr.isEmpty()) {
            Log.w("corner_debug", "selectDateByMatchday: matchday is null or empty");
            return;
        }
        
        // 清除之前的选中状态
        if (dateContainer != null) {
            for (int i = 0; i < dateContainer.getChildCount(); i++) {
                View child = dateContainer.getChildAt(i);
                child.setSelected(false);
            }
        }
        
        // 选中"全部"标签
        if (allTab != null) {
            // Same rule for All as in updateDateTabSelection: it stays unselected while the
            // favorites tab is on.
            allTab.setSelected(!favoritesOnly);
        }
        // With no date chosen, the next loadFavorites uses the default favorites URL.
        selectedDate = null;
    }
    
    /**
     * 比赛点击事件
     */
    @Override
    public final void onMatchClick(Match match, int position) {
        // A detached fragment has no context, so the click is dropped.
        if (getContext() == null) return;
        
        // 导航到MatchDetailActivity
        Intent intent = new Intent(getContext(), MatchDetailActivity.class);
        intent.putExtra("match_id", match.getId());
        intent.putExtra("position", position);
        
        // 通过FragmentWrapper缓存Match对象
        MultiTypeHolder.getInstance().putMatch(match.getId(), match);
        // The Match is stored in MultiTypeHolder under its id before the activity starts. The
        // intent carries only the id and the list position.
        startActivity(intent);
    }
    
    /**
     * 搜索查询变化回调
     * 根据搜索关键词过滤比赛列表
     */
    @Override
    public final void onQueryChanged(String query) {
        if (adapter == null) {
            Log.w("corner_debug", "FragmentFavorite.performFilter: adapter is null");
            return;
        }
        
        // 使用allMatches作为数据源进行过滤
        ArrayList<Match> source = allMatches;
        int sourceSize = source.size();
        
        // filtered is the matches list itself, not a copy. Filtering overwrites the displayed
        // list, while allMatches stays intact as the source.
        ArrayList<Match> filtered = matches;
        
        // This path refills the list, sorts it and calls updateEmptyState.
        if (query == null || query.trim().isEmpty()) {
            // 1. 如果查询为空 -> 显示所有
            filtered.clear();
            filtered.addAll(source);
            Collections.sort(filtered, new MatchComparator(this, 1));
            
            // 更新适配器
            if (adapter != null) {
                adapter.setData(filtered);
            }
            
            updateEmptyState();
            
            int filteredSize = filtered.size();
            return;
        }
        
        // 2. 过滤
        String normalizedQuery = query.toLowerCase();
        
        filtered.clear();
        
        // The query is lowercased but not trimmed, so any spaces around it must appear in the text
        // to match. Each match is tested by case-insensitive substring on home, away, league and
        // remarks, and the test stops at the first hit.
        for (Match match : source) {
            // Null entries are skipped instead of failing the search.
            if (match == null) {
                continue;
            }
            
            boolean match_result = false;
            
            // 搜索范围：主队
            if (match.getHome() != null && match.getHome().toLowerCase().contains(normalizedQuery)) {
                match_result = true;
            }
            
            // 搜索范围：客队
            if (!match_result && match.getAway() != null && match.getAway().toLowerCase().contains(normalizedQuery)) {
                match_result = true;
            }
            
            // 搜索范围：联赛名
            if (!match_result && match.getLeague() != null && match.getLeague().toLowerCase().contains(normalizedQuery)) {
                match_result = true;
            }
            
            // 搜索范围：备注
            if (!match_result && match.getRemarks() != null && !match.getRemarks().isEmpty() && 
                match.getRemarks().toLowerCase().contains(normalizedQuery)) {
                match_result = true;
            }
            
            if (match_result) {
                filtered.add(match);
            }
        }
        
        // 更新适配器
        if (adapter != null) {
            // Unlike the empty-query path, results are not re-sorted, so they keep the server
            // order of allMatches.
            adapter.setData(filtered);
        }
        
        updateEmptyState();
        
        int resultSize = filtered.size();
    }
    
    /**
     * 切换布局模式
     */
    public final void updateLayoutMode() {
        // Returns early before the adapter exists or while the fragment is detached.
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }

        // 检查同步开关
        android.content.SharedPreferences prefs = context.getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
        boolean isSynced = prefs.getBoolean("pref_favorite_sync_today", false);
        // With the sync flag on, the favorites page follows the main match list's layout key
        // instead of its own.
        String key = isSynced ? "pref_match_layout_mode" : "pref_favorite_layout_mode";

        // 加载布局模式，值为1时使用紧凑模式
        int layoutModeValue = prefs.getInt(key, 2);
        // A missing preference gives 2, so the full layout is the default. Only the value 1
        // selects compact.
        boolean newMode = (layoutModeValue == 1);
        
        // 只有布局模式改变时才替换 Adapter
        boolean needReplaceAdapter = (layoutMode == null || !newMode == layoutMode);
        
        if (needReplaceAdapter) {
            layoutMode = newMode;
            adapter.compactMode = newMode;
            adapter.compactModeLoaded = false;
            adapter.notifyDataSetChanged();
            // Clearing the pool and setting the adapter again makes RecyclerView create fresh
            // ViewHolders, instead of reusing holders inflated for the other layout.
            recyclerView.getRecycledViewPool().clear(); // 清理池，防止复用旧布局的 ViewHolder
            recyclerView.setAdapter(adapter);
        } else {
            // When the mode is unchanged, only a rebind happens, but compactModeLoaded is still
            // reset.
            adapter.compactModeLoaded = false;
            MatchListAdapter adapterToUse = adapter;
            adapterToUse.notifyDataSetChanged();
        }
    }

}
