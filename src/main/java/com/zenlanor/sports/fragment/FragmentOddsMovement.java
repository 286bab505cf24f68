/*
 * Shows a refreshable, searchable list of matches with their opening and current win/draw/lose
 * odds and the percentage change between them. onCreateView builds a seven-day date strip and the
 * list, then calls refreshData, which starts a new background thread running an
 * OddsMovementRunnable given this fragment. parseResponse turns a JSON reply into Match objects.
 * It attaches odds either from a flat stats object or from nested bo/co arrays, and it records the
 * reply's creation time in lastUpdateTime. onStatsLoaded hands a list to the adapter and builds a
 * relative-time footer from whatever lastUpdateTime holds at that moment. onQueryChanged filters
 * allMatches into displayedMatches, the same list object the adapter was given as its items.
 */
package com.zenlanor.sports.fragment;

import app.alerts.AlertUtils;
import app.alerts.MultiTypeHolder;

import app.http.MatchStatCallback;

import app.listeners.ActionClickListener;

import app.match.ui.ItemChangeAnimator;
import app.match.ui.MatchClickListener;
import app.match.ui.MultiTypeAdapter;

import app.ui.handlers.MatchPageCallbacks;
import app.ui.handlers.OddsMovementClickListener;
import app.ui.handlers.OddsMovementRunnable;

import app.refresh.DiscoverListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.MatchCountStat;
import com.zenlanor.sports.Model.OddsMovement;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the swipe listener and passes itself to the click listeners and page
 * callbacks, so user actions come back into refreshData, onQueryChanged or onMatchClick below.
 */
public class FragmentOddsMovement extends BaseMatchLiveFragment implements MatchStatCallback, DiscoverListener, MatchClickListener {
    public View rootView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public View emptyView;
    /**
     * Receives displayedMatches as its item list in onCreateView, which is why filtering can
     * change that list in place and only notify.
     */
    public MultiTypeAdapter adapter;
    
    // Multiple data sources for filtering
    public final ArrayList displayedMatches = new ArrayList();  // Currently shown (search filtered)
    /**
     * Used as the source for search: an empty query copies it back whole into displayedMatches,
     * and a non-empty one is filtered from it.
     */
    public final ArrayList allMatches = new ArrayList();        // All loaded matches
    /**
     * Set to today's yyyy-MM-dd string when the date strip is built; it stays null if the layout
     * has no llDateList.
     */
    public String selectedDate = null;  // Selected date for filtering
    /**
     * Zero means unknown: parseResponse resets it to 0 whenever the created field is absent, empty
     * or unparseable, and onStatsLoaded then clears the footer.
     */
    public long lastUpdateTime = 0;  // API response created timestamp in milliseconds
    public int selectedIndex = 0;  // Currently selected tab index

    /**
     * Views are looked up before listeners and the adapter are attached, and refreshData runs
     * last, so the spinner and adapter already exist when loading starts.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // 1. 加载主体布局
        this.rootView = layoutInflater.inflate(R.layout.fragment_odds_movement, viewGroup, false);
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recycler_view);
        this.refreshLayout = (SwipeRefreshLayout) this.rootView.findViewById(R.id.refresh_layout);
        this.emptyView = this.rootView.findViewById(R.id.empty_view);
        
        // 2. 设置刷新
        this.refreshLayout.setOnRefreshListener(this);
        
        // 3. 处理顶部点击
        LinearLayout header = (LinearLayout) this.rootView.findViewById(R.id.llHeader);
        if (header != null) {
            header.setOnClickListener(new OddsMovementClickListener(this, 0));
        }

        // 4. 日期栏生成
        LinearLayout llDateList = (LinearLayout) this.rootView.findViewById(R.id.llDateList);
        if (llDateList != null) {
            // Removes any children the layout itself brings, so the seven tabs built below are the
            // only ones in the strip.
            llDateList.removeAllViews();
            
            // 使用 DateTime 类处理日期
            DateTime now = new DateTime();
            
            // 初始化 selectedDate 为今天
            selectedDate = now.toString("yyyy-MM-dd");
            
            // Loop e from -5 to 1 (7 items: -5 ... -1, 0(Today), 1)
            for (int e = -5; e <= 1; e++) {
                // Calculate date offset from today
                DateTime targetDate = now.plusDays(e);
                
                // Inflate item_date_tab
                View tabItem = LayoutInflater.from(getContext()).inflate(R.layout.item_date_tab, llDateList, false);
                
                TextView tvDay = (TextView) tabItem.findViewById(R.id.tvDay);
                TextView tvWeek = (TextView) tabItem.findViewById(R.id.tvWeek);
                
                // Use DateUtils to get abbreviated month and day, without year
                String monthDay = DateUtils.formatDateTime(getContext(), targetDate.getMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
                tvDay.setText(monthDay);
                
                // Relative day label
                String weekDay = AlertUtils.formatRelativeDate(getContext(), targetDate.getMillis());
                tvWeek.setText(weekDay);
                
                // Store date string in tag
                tabItem.setTag(targetDate.toString("yyyy-MM-dd"));
                
                // Set click listener - filter matches by selected date
                final String finalDateStr = targetDate.toString("yyyy-MM-dd");

                // Each tab gets its own listener instance carrying the strip, the tab and its date
                // string, the same string that is stored as the tab's tag.
                tabItem.setOnClickListener(new ActionClickListener(this, llDateList, tabItem, finalDateStr, 16));
                
                // Add to layout
                llDateList.addView(tabItem);
            }
            
            // Select the "Today" tab (index 5 of the 7 items: 0-6)
            if (llDateList.getChildCount() > 5) {
                // Offset -5 is added first at index 0, so offset 0 lands at index 5; selectedDate
                // already holds today's string, so the highlighted tab and the filter date agree
                // without a click.
                llDateList.getChildAt(5).setSelected(true);
            }
            
            final HorizontalScrollView scrollView = (HorizontalScrollView) this.rootView.findViewById(R.id.hsvDateContainer);
            // The tabs were only just added and have not been laid out yet, so scroll positions
            // are not known here; AlertUtils is given both views to do the scrolling later.
            AlertUtils.scrollViewLater(scrollView, llDateList);
        }
        
        // 5. 绑定其他点击
        LinearLayout toggleSkip = (LinearLayout) this.rootView.findViewById(R.id.llToggleSkip);
        if (toggleSkip != null) {
            toggleSkip.setOnClickListener(new OddsMovementClickListener(this, 1));
        }

        // 6. 初始化列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setItemAnimator(new ItemChangeAnimator(1));
        
        // 使用displayedMatches初始化adapter
        MultiTypeAdapter adapter = new MultiTypeAdapter(6);
        adapter.footerText = null;  // 先设置footer文本
        // displayedMatches is final and set at declaration, so the adapter receives that very
        // list, and onQueryChanged relies on this shared reference.
        adapter.items = this.displayedMatches != null ? this.displayedMatches : new ArrayList();
        this.adapter = adapter;
        adapter.secondary = new MatchPageCallbacks(11, this);
        this.recyclerView.setAdapter(this.adapter);

        // bindViews comes from the base class and runs on the finished root view before the first
        // load starts.
        bindViews(this.rootView);
        refreshData();
        return this.rootView;
    }

    @Override
    public final void onClick(View view) {
        // A click re-runs the full load, the same path as a swipe.
        refreshData();
    }

    @Override
    public final void reset() {
        // Turns the spinner on without starting a load; in the shown code, only onStatsLoaded
        // turns it off again.
        if (this.refreshLayout != null && !this.refreshLayout.isRefreshing()) {
            this.refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public final void onMatchClick(Match match, int i) {
        // getContext returns null once the fragment is detached, so a tap that arrives then is
        // ignored.
        if (getContext() != null) {
            Intent intent = new Intent(getContext(), MatchDetailActivity.class);
            intent.putExtra("position", i);
            intent.putExtra("match_id", match.getId());
            // The Match is put into the shared holder under its id before startActivity, so it is
            // there when the detail screen starts; only the id and list position travel in the
            // Intent.
            MultiTypeHolder.getInstance().putMatch(match.getId(), match);
            startActivity(intent);
        }
    }

    @Override
    public final void onQueryChanged(String query) {
        // 如果搜索为空，显示所有比赛
        if (query == null || query.trim().isEmpty()) {
            // Copying into the existing list instead of reassigning it keeps the adapter pointing
            // at displayedMatches.
            this.displayedMatches.clear();
            this.displayedMatches.addAll(this.allMatches);
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
            return;
        }
        
        // 模糊搜索比赛
        String lowerQuery = query.toLowerCase().trim();
        // Matching is a case-insensitive substring test on the trimmed query: " ars " becomes
        // "ars" and matches a home team named "Marsden".
        ArrayList filtered = new ArrayList();
        
        // Unchecked cast: an element of allMatches that is not a Match makes the loop throw
        // ClassCastException.
        for (Match match : (ArrayList<Match>) this.allMatches) {
            // 匹配主队名
            if (match.getHome() != null && match.getHome().toLowerCase().contains(lowerQuery)) {
                filtered.add(match);
                // continue stops a match whose home and away names both contain the query from
                // being added twice.
                continue;
            }
            // 匹配客队名
            if (match.getAway() != null && match.getAway().toLowerCase().contains(lowerQuery)) {
                filtered.add(match);
                continue;
            }
            // 匹配联赛名
            if (match.getLeague() != null && match.getLeague().toLowerCase().contains(lowerQuery)) {
                // League is checked last and only for matches whose team names did not match.
                filtered.add(match);
            }
        }
        
        // 更新显示列表
        this.displayedMatches.clear();
        this.displayedMatches.addAll(filtered);
        
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onRefresh() {
        refreshData();
    }

    // 相对时间文本格式化
    public final String formatTimeAgo(long time) {
        // Integer division truncates. A diff of 30 000 ms gives 0 minutes, shown as 1. A diff of 5
        // 400 000 ms (90 minutes) falls in the hour branch as 1. A diff of 172 800 000 ms gives 2
        // days. A time in the future gives a negative diff, which also lands in the first branch
        // and shows 1.
        long diff = System.currentTimeMillis() - time;
        if (diff < 3600000) { // 1 hour
            long mins = diff / 60000;
            return getString(R.string.justnow, mins < 1 ? 1 : mins);
        } else if (diff < 86400000) { // 1 day
            return getString(R.string.hourspast, diff / 3600000);
        } else {
            return getString(R.string.daypast, diff / 86400000);
        }
    }

    @Override
    public final void onStatsLoaded(ArrayList matches, MatchCountStat matchCountStat) {
        // getString throws once the fragment is detached, so nothing runs for a callback that
        // arrives after that.
        if (isAdded()) {
            // 停止刷新动画
            if (this.refreshLayout != null) {
                // The spinner is stopped before the null check, so a failed load still ends the
                // refresh animation.
                this.refreshLayout.setRefreshing(false);
            }
            // 没有数据时不更新
            if (matches == null) {
                return;
            }
            // The footer is computed when the list is delivered, so its age is measured against
            // the current clock, not against the time the reply was parsed.
            if (this.adapter != null) {
                // 更新数据
                this.adapter.setItems(matches);
                
                // Set footer text with relative time
                if (lastUpdateTime > 0) {
                    String updateTimeText = formatTimeAgo(lastUpdateTime);
                    this.adapter.setFooterText(updateTimeText);
                } else {
                    this.adapter.setFooterText(null);
                }
                
                matches.size();
            }
        }
    }

    public final void refreshData() {
        // 显示刷新动画
        if (this.refreshLayout != null) {
            // The spinner starts on the calling thread, and each call then starts one new plain
            // Thread for the loading runnable.
            this.refreshLayout.setRefreshing(true);
        }
        
        // 在后台线程加载数据
        new Thread(new OddsMovementRunnable(this, 0)).start();
    }

    // 解析 API 返回的 JSON 数据
    public final ArrayList parseResponse(String jsonString) {
        // Never null: errors return the list as built so far, which is empty if the top level
        // fails.
        ArrayList resultList = new ArrayList();
        
        try {
            JSONObject root = new JSONObject(jsonString);
            
            // 检查body结构（如果有success字段）
            if (root.has("success")) {
                // A reply without success is accepted. With it, any value other than 1, including
                // a non-numeric one that optInt reads as 0, discards the whole reply.
                int success = root.optInt("success", 0);
                if (success != 1) {
                    Log.e("corner_debug", "FragmentOddsMovement: API returned error, success != 1");
                    return resultList;
                }
            }
            
            // 解析 e 对象中的 created 字段
            JSONObject e = root.optJSONObject("e");
            if (e != null) {
                // With a null fallback, a missing created key reads as null, and an empty string
                // is handled the same way below.
                String createdStr = e.optString("created", null);
                
                if (createdStr != null && !createdStr.isEmpty()) {
                    // The text is read as wall-clock time in the Asia/Shanghai zone and converted
                    // to epoch milliseconds, so the footer age does not depend on the device's own
                    // zone. Text that does not fit the pattern throws and falls back to 0.
                    try {
                        // 按北京时间 (Asia/Shanghai) 解析
                        lastUpdateTime = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZone(DateTimeZone.forID("Asia/Shanghai")).parseDateTime(createdStr).getMillis();
                    } catch (Exception ex) {
                        Log.e("corner_debug", "FragmentOddsMovement: Failed to parse created time: " + createdStr);
                        lastUpdateTime = 0;
                    }
                } else {
                    lastUpdateTime = 0;
                }
            } else {
                lastUpdateTime = 0;
            }
            
            // 获取data数组
            JSONArray dataArray = root.optJSONArray("data");
            // Without data, no matches come back, but lastUpdateTime has already been updated
            // above.
            if (dataArray == null) {
                Log.e("corner_debug", "FragmentOddsMovement: No 'data' array in response");
                return resultList;
            }
            
            dataArray.length();
            for (int i = 0; i < dataArray.length(); i++) {
                // Each element has its own try, so a malformed entry is logged and skipped while
                // the rest are still returned.
                try {
                    JSONObject root2 = dataArray.getJSONObject(i);
                    
                    // 解析比赛基本信息 - 复用项目已有的 parseMatch 方法
                    Match match = AlertUtils.parseMatch(root2);
                    
                    if (i == 0) {
                        root2.toString();
                    }
                    
                    // 解析 MatchLiveStat/stats 中的赔率数据
                    JSONObject stats = root2.optJSONObject("MatchLiveStat");
                    // Odds sources are tried in order: MatchLiveStat first, then stats, then the
                    // nested od arrays.
                    if (stats == null) {
                        stats = root2.optJSONObject("stats");
                    }
                    
                    if (stats != null) {
                        // 使用新方法解析赔率变化
                        OddsMovement movement = parseFlatOdds(stats);
                        // Flat odds are attached even if every field defaulted to 0, whereas
                        // nested odds are attached only when isValid accepts them.
                        match.setOddsMovement(movement);
                    } else {
                        // 如果没有MatchLiveStat，尝试解析 od 结构
                        OddsMovement movement = parseNestedOdds(root2);
                        if (movement.isValid()) {
                            match.setOddsMovement(movement);
                            movement.getWinOpen();
                            movement.getWinClose();
                            movement.getMaxDrop();
                        }
                    }
                    
                    // A match is added even when no odds were attached to it.
                    resultList.add(match);
                    
                } catch (Exception ex) {
                    Log.e("corner_debug", "FragmentOddsMovement: Error parsing match at index " + i + ": " + ex.getMessage());
                }
            }
            
        } catch (Exception e) {
            // Top-level JSON that cannot be read lands here and returns whatever was collected.
            Log.e("corner_debug", "FragmentOddsMovement: Error parsing response: " + e.getMessage(), e);
        }
        
        return resultList;
    }
    
    // 从扁平结构（MatchLiveStat/stats）解析赔率
    public static OddsMovement parseFlatOdds(JSONObject stats) {
        // A missing or non-numeric key reads as 0, so an empty stats object gives all zeros; the
        // drop values are taken as sent, not computed as in parseNestedOdds.
        OddsMovement movement = new OddsMovement();
        
        // 开盘赔率（小写字母）
        movement.setWinOpen(stats.optDouble("win", 0));
        movement.setDrawOpen(stats.optDouble("draw", 0));
        movement.setLoseOpen(stats.optDouble("lose", 0));
        
        // 即时赔率（_c结尾）
        movement.setWinClose(stats.optDouble("win_c", 0));
        movement.setDrawClose(stats.optDouble("draw_c", 0));
        movement.setLoseClose(stats.optDouble("lose_c", 0));
        
        // 降水率
        movement.setWinDrop(stats.optDouble("win_drop", 0));
        movement.setDrawDrop(stats.optDouble("draw_drop", 0));
        movement.setLoseDrop(stats.optDouble("lose_drop", 0));
        
        // 最大降赔率
        movement.setMaxDrop(stats.optInt("max_drop", 0));
        
        // max_drop is read with optInt, so a fractional value is truncated toward zero: -12.7
        // becomes -12.
        return movement;
    }
    
    // 从 od 嵌套结构解析赔率
    public static OddsMovement parseNestedOdds(JSONObject matchData) {
        // Only raw opening (bo) and current (co) triples are read here; the three drops and the
        // max drop are derived from them.
        OddsMovement movement = new OddsMovement();
        try {
            // 尝试从 od 对象中解析赔率数据
            JSONObject od = matchData.optJSONObject("od");
            if (od != null) {
                // bo 是开盘赔率数组 [胜, 平, 负]
                // co 是即时赔率数组 [胜, 平, 负]
                JSONArray bo = od.optJSONArray("bo");
                JSONArray co = od.optJSONArray("co");
                
                // An array shorter than three leaves all three of its values at OddsMovement's
                // defaults rather than filling only some of them.
                if (bo != null && bo.length() >= 3) {
                    movement.setWinOpen(bo.optDouble(0, 0));
                    movement.setDrawOpen(bo.optDouble(1, 0));
                    movement.setLoseOpen(bo.optDouble(2, 0));
                }
                
                if (co != null && co.length() >= 3) {
                    movement.setWinClose(co.optDouble(0, 0));
                    movement.setDrawClose(co.optDouble(1, 0));
                    movement.setLoseClose(co.optDouble(2, 0));
                }
                
                // 计算降水率 = (即时 - 开盘) / 开盘 * 100
                if (movement.getWinOpen() > 0) {
                    // With a win open of 2.00 and a current of 1.80: (1.80 - 2.00) / 2.00 * 100 =
                    // -10.0, a ten percent fall. An opening of 0 or less is skipped, which also
                    // avoids dividing by zero.
                    movement.setWinDrop(((movement.getWinClose() - movement.getWinOpen()) / movement.getWinOpen()) * 100.0);
                }
                if (movement.getDrawOpen() > 0) {
                    movement.setDrawDrop(((movement.getDrawClose() - movement.getDrawOpen()) / movement.getDrawOpen()) * 100.0);
                }
                // Math.min then picks the most negative change: win -10.0, draw 5.0 and lose 3.3
                // give -10.0, so the max drop is -10. Math.round sends -10.5 to -10.
                if (movement.getLoseOpen() > 0) {
                    movement.setLoseDrop(((movement.getLoseClose() - movement.getLoseOpen()) / movement.getLoseOpen()) * 100.0);
                }
                
                // 计算最大降赔率（取最小的降水率）
                movement.setMaxDrop((int) Math.round(Math.min(movement.getWinDrop(), 
                       Math.min(movement.getDrawDrop(), movement.getLoseDrop()))));
                
                movement.getWinOpen();
                movement.getDrawOpen();
                movement.getLoseOpen();
                movement.getWinClose();
                movement.getDrawClose();
                movement.getLoseClose();
                movement.getMaxDrop();
            }
        } catch (Exception e) {
            // On an exception, the partly filled movement is still returned, which is why
            // parseResponse checks isValid before attaching it.
            AppHelpers.logErrorMessage(e, new StringBuilder("FragmentOddsMovement: Error parsing od object: "), "corner_debug");
        }
        return movement;
    }

}
