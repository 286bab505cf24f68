/*
 * Hosts a ViewPager2 of eight category pages linked to a TabLayout, restores the last chosen tab
 * from shared preferences, and turns match-stat results into count labels and a league-filtered
 * list in MatchListAdapter. State shared across the fragment lives in the TaskCallbackHandler
 * singleton, whose target is cast to FilterState: onViewCreated writes the chosen tab id into it,
 * while onStatsLoaded, loadTab and selectSavedTab read todayType, topMenuType, sortOrder and
 * selectedFilter from it. Pager position i corresponds to tabIds[i], so every tab lookup scans
 * that array. configureRecycler gives each RecyclerView handed to it one shared view pool. Match
 * taps open MatchDetailActivity, and long presses show a popup menu.
 */
package com.zenlanor.sports.fragment;

import app.alerts.DispatchRunnable2;
import app.alerts.FilterState;
import app.alerts.MultiTypeHolder;
import app.alerts.ViewActionTask;


import app.http.MatchStatCallback;

import app.callbacks.TaskCallbackHandler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.MatchCountStat;
import com.zenlanor.sports.MyApplication;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import androidx.recyclerview.widget.RecyclerView.RecycledViewPool;

import app.match.ui.MatchFilter;
import app.match.ui.MatchListAdapter;
import app.match.ui.MatchClickListener;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import app.refresh.DiscoverListener;

import app.colors.CategoryResources;

import app.ui.handlers.StatsPagerAdapter;
import app.ui.handlers.MatchPageCallbacks;
import app.ui.handlers.FragmentMatchLiveRunnable;
import app.ui.handlers.MatchLiveTabListener;
import app.ui.handlers.MatchMenuItemListener;
import app.ui.handlers.PopupDismissListener3;

import androidx.core.content.ContextCompat;

import app.analytics.NavigationTracker;

import app.prefs.UserProfileHolder;

public class FragmentMatchLive extends Fragment implements View.OnClickListener, MatchStatCallback, DiscoverListener, AdapterView.OnItemLongClickListener, MatchClickListener {
    public View rootView;
    public ViewPager2 viewPager;
    /**
     * Singleton obtained in onCreateView, so it is null until the view is created; every read
     * casts its target to FilterState.
     */
    public TaskCallbackHandler tabState;
    /**
     * Created lazily by configureRecycler and then shared by every RecyclerView passed there.
     */
    public RecycledViewPool recycledViewPool;

    public final CategoryResources tabConfig = new CategoryResources();
    /**
     * Page order: pager position i shows the category whose id is tabIds[i].
     */
    public final int[] tabIds = CategoryResources.sortOrder;
    public MatchListAdapter matchAdapter;

    /**
     * Time of the last accepted updateScrollButtons call, used for its 16 ms throttle.
     */
    public long lastScrollTime = 0;
    /**
     * Bound to the looper of the thread that constructs the fragment; its queue is cleared in
     * onStop.
     */
    public final Handler handler = new Handler();

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_match_list, container, false);
        tabState = TaskCallbackHandler.getInstance();
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        viewPager = rootView.findViewById(R.id.viewPager);
        matchAdapter = new MatchListAdapter(new ArrayList<>());
        matchAdapter.callback = this;

        int selectedTabId;

        if (getContext() == null) {
            selectedTabId = 1;
        } else {
            // Falls back to id 1 when nothing has been saved yet.
            selectedTabId = getContext()
                    .getSharedPreferences("match_live_prefs", Context.MODE_PRIVATE)
                    .getInt("last_selected_tab", 1);
        }

        boolean isValidTab = false;

        // A stored id that is no longer in tabIds (for example after the tab set changed) must not
        // reach the shared state, so it is checked here and replaced by 1.
        for (int id : tabIds) {
            if (id == selectedTabId) {
                isValidTab = true;
                break;
            }
        }

        if (!isValidTab) {
            selectedTabId = 1;
        }

        tabState.setState(selectedTabId);

        TabLayout tabLayout = rootView.findViewById(R.id.tabLayout);
        View arrowLeft = rootView.findViewById(R.id.arrow_left);

        String[] tabTitles = new String[8];

        for (int i = 0; i < 8; i++) {
            // Exactly eight titles are read, matching the page count given to MatchPageCallbacks
            // below; titleResIds must hold at least eight entries.
            tabTitles[i] = MyApplication.appContext.getString(CategoryResources.titleResIds[i]);
        }

        // The fragment is passed as both arguments of the pager adapter.
        viewPager.setAdapter(new StatsPagerAdapter(this, this));
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);

        // Multiplies a private field of the pager's inner RecyclerView by three
        try {
            Field viewPager2Field = ViewPager2.class.getDeclaredField("j");
            viewPager2Field.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) viewPager2Field.get(viewPager);

            if (recyclerView != null) {
                Field touchSlopField = RecyclerView.class.getDeclaredField("S");
                touchSlopField.setAccessible(true);

                int originalSlop = (int) touchSlopField.get(recyclerView);
                touchSlopField.set(recyclerView, originalSlop * 3);
            }
        } catch (Exception ignored) {
        }

        new com.google.android.material.tabs.TabLayoutMediator(
                tabLayout,
                viewPager,
                new MatchPageCallbacks(8, tabTitles)
        ).attach();

        viewPager.registerOnPageChangeCallback(new MatchLiveTabListener(this, tabLayout, arrowLeft));

        // Read again unvalidated: an id missing from tabIds simply matches no position and the
        // pager stays on page 0.
        int savedTabId = getContext() == null ? 1 : getContext()
                .getSharedPreferences("match_live_prefs", Context.MODE_PRIVATE)
                .getInt("last_selected_tab", 1);

        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == savedTabId) {
                // Jumps without animation; for example a saved id found at tabIds[2] opens page 2
                // directly.
                viewPager.setCurrentItem(i, false);
                break;
            }
        }

        // Posted so the runnable runs after the pager's first layout pass.
        viewPager.post(new FragmentMatchLiveRunnable(this, 0));

        TabLayout finalTabLayout = rootView.findViewById(R.id.tabLayout);
        View finalArrowLeft = rootView.findViewById(R.id.arrow_left);
        View arrowRight = rootView.findViewById(R.id.arrow_right);

        Objects.toString(finalTabLayout);
        Objects.toString(finalArrowLeft);
        Objects.toString(arrowRight);

        if (arrowRight != null) {
            // Deferred with post so the arrow's size and position are known when it runs.
            arrowRight.post(new ViewActionTask(arrowRight, 15));
        }

        if (finalTabLayout != null && finalArrowLeft != null) {
            finalTabLayout.post(new DispatchRunnable2(
                    this,
                    finalTabLayout,
                    finalArrowLeft,
                    14
            ));
        }

        int todayType = ((FilterState) tabState.target).todayType;

        // Date section, day bar and image are hidden on every creation and only parts are re-shown
        // by onStatsLoaded.
        hideDateViews();

        TextView tvPageTitle = rootView.findViewById(R.id.tv_page_title);

        if (tvPageTitle != null) {
            // Values 1 to 4 each pick a title string; any other value leaves the layout's text
            // unchanged.
            int flag = ((FilterState) tabState.target).todayMatchStatusFilterType;

            if (flag == 1) {
                tvPageTitle.setText(R.string.nav_football_matches);
            } else if (flag == 2) {
                tvPageTitle.setText(R.string.nav_video_tutorial);
            } else if (flag == 3) {
                tvPageTitle.setText(R.string.nav_finished_matches);
            } else if (flag == 4) {
                tvPageTitle.setText(R.string.nav_detail_parse_2);
            }
        }

        // Runs last, so a todayType already present in FilterState overrides the preference-based
        // position chosen above.
        selectSavedTab();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void reset() {
    }

    /**
     * Only reacts when the fragment becomes visible again (flag false) and its view still exists.
     */
    @Override
    public final void onHiddenChanged(boolean flag) {
        if (!flag && rootView != null) {
            rootView.post(new FragmentMatchLiveRunnable(this, 1));
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // A null token removes every pending callback and message, so nothing queued on the
        // handler runs after the fragment stops.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onMatchClick(Match match, int position) {
        // The intent carries only the position and the id.
        Intent intent = new Intent(getContext(), MatchDetailActivity.class);

        intent.putExtra("position", position);
        intent.putExtra("match_id", match.getId());

        match.getId();
        match.getHome();
        match.getAway();

        // The full Match is stored in the MultiTypeHolder under the same id before the activity
        // starts, so it is in place by the time the activity launches.
        MultiTypeHolder.getInstance().putMatch(match.getId(), match);
        Match savedMatch = MultiTypeHolder.getInstance().getMatch(match.getId());

        if (savedMatch != null) {
            savedMatch.getHome();
        }

        startActivity(intent);
    }

    @Override
    public final void onRetry() {
    }

    @Override
    public final void onStatsLoaded(ArrayList<Match> List, MatchCountStat mergedStat) {
        // A null list is treated as a failed request: a toast is shown and nothing on screen
        // changes.
        if (List == null) {
            Toast.makeText(MyApplication.appContext, "Network Error", Toast.LENGTH_SHORT).show();
            return;
        }

        String.format("match_list.size()=" + List.size());

        // Results arriving while the fragment is not resumed are dropped entirely.
        if (isResumed()) {
            if (mergedStat != null) {
                int finalType = ((FilterState) tabState.target).todayType;
            }

            if (mergedStat != null) {
                String matchday = mergedStat.matchday;

                if (matchday != null && !matchday.isEmpty()) {
                    FilterState matchInfo = (FilterState) tabState.target;

                    // Date handling only applies to todayType 2 and only when no filter has been
                    // chosen yet; selectedFilter is cleared afterwards so the next result does not
                    // repeat it.
                    if (matchInfo.todayType == 2) {
                        String currentSelection = matchInfo.selectedFilter;

                        if (currentSelection == null || currentSelection.isEmpty()) {
                            String selectedMatchday = mergedStat.matchday;

                            if (selectedMatchday != null && !selectedMatchday.isEmpty()) {
                                LinearLayout dayContainer = rootView.findViewById(R.id.day_container);

                                if (dayContainer != null) {
                                    // Clears the selection of every day chip before marking the
                                    // today chip, so exactly one stays selected.
                                    for (int i = 0; i < dayContainer.getChildCount(); i++) {
                                        dayContainer.getChildAt(i).setSelected(false);
                                    }
                                }

                                LinearLayout today = rootView.findViewById(R.id.today);

                                if (today != null) {
                                    today.setSelected(true);
                                }

                                TextView todaySection = rootView.findViewById(R.id.dateRangeTextView);

                                if (todaySection != null) {
                                    if (selectedMatchday.isEmpty()) {
                                        todaySection.setVisibility(View.GONE);
                                    } else {
                                        try {
                                            DateTime date = DateTimeFormat.forPattern("yyyy-MM-dd").parseDateTime(selectedMatchday);
                                            int startDay = date.getDayOfMonth();
                                            // The end day comes from the next calendar day, so a
                                            // matchday on the 31st of a 31-day month gives start
                                            // 31 and end 1.
                                            int endDay = date.plusDays(1).getDayOfMonth();

                                            todaySection.setText(getString(R.string.date_range_format, startDay, endDay));
                                            todaySection.setVisibility(View.VISIBLE);
                                        } catch (Exception e) {
                                            Log.e("corner_debug", "Failed to parse backend matchday: " + selectedMatchday, e);
                                            todaySection.setVisibility(View.GONE);
                                        }
                                    }
                                }

                                ((FilterState) tabState.target).selectedFilter = null;
                            } else {
                                Log.w("corner_debug", "selectDateByMatchday: matchday is null or empty");
                            }
                        }
                    }
                }
            }

            // Counts and list are only updated for results of type "today" while the top menu is
            // on type 1.
            if (mergedStat != null && "today".equals(mergedStat.type) && ((FilterState) tabState.target).topMenuType == 1) {
                TextView tvTotal = rootView.findViewById(R.id.tv_total_match);
                TextView tvUpcoming = rootView.findViewById(R.id.tv_upcoming_match);
                TextView tvInplay = rootView.findViewById(R.id.tv_inplay_match);
                TextView tvFinish = rootView.findViewById(R.id.tv_finish_match);

                if (tvTotal != null) {
                    tvTotal.setText(mergedStat.total);
                }

                if (tvUpcoming != null) {
                    tvUpcoming.setText(mergedStat.upcoming);
                }

                if (tvInplay != null) {
                    tvInplay.setText(mergedStat.inplay);
                }

                if (tvFinish != null) {
                    tvFinish.setText(mergedStat.finished);
                }

                UserProfileHolder.getIdSetInstance();

                // Removes in place through the iterator, so the caller's list itself loses every
                // match whose league id is not in the id set.
                Iterator<Match> iterator = List.iterator();

                while (iterator.hasNext()) {
                    Match item = iterator.next();

                    if (!UserProfileHolder.getIdSetInstance().containsId(item.getLeague_id())) {
                        iterator.remove();
                    }
                }

                // Each remaining match is flagged for the big-data layout only when todayType is
                // 2.
                boolean isAiPrediction = ((FilterState) tabState.target).todayType == 2;

                for (Match match : List) {
                    match.setUseBigDataLayout(isAiPrediction);
                }

                String sortKeyword = ((FilterState) tabState.target).sortOrder;

                if (sortKeyword == null || sortKeyword.isEmpty()) {
                    // Without a sort keyword the filtered list replaces the adapter data directly.
                    matchAdapter.applyNewData(List);
                } else {
                    MatchListAdapter adapter = matchAdapter;
                    String keyword = ((FilterState) tabState.target).sortOrder;

                    // With a keyword, a copy of the list becomes the adapter's source and
                    // MatchFilter narrows it by the keyword.
                    adapter.sourceItems = new ArrayList<>(List);
                    new MatchFilter(adapter).filter(keyword);
                }

                new DateTime();
            }
        }
    }

    /**
     * Maps todayType 1 to 8 onto a tracking path; any other value returns before tracking
     * anything.
     */
    public final void loadTab(int todayType) {
        String menuPath = null;

        switch (todayType) {
            case 1:
                menuPath = "today/all";
                break;
            case 2:
                menuPath = "today/ai_picks";
                break;
            case 3:
                menuPath = "today/corner_tips";
                break;
            case 4:
                menuPath = "today/odds_move";
                break;
            case 5:
                menuPath = "today/esports";
                break;
            case 6:
                menuPath = "today/corner_lines";
                break;
            case 7:
                menuPath = "today/form";
                break;
            case 8:
                menuPath = "today/trends";
                break;
            default:
                break;
        }
        if (menuPath == null) {
            return;
        }

        FilterState matchInfo = (FilterState) tabState.target;
        // A screen view is sent only while this fragment's chain is visible and both bottom and
        // top menus are on 1; otherwise the path is only registered.
        boolean isRealHomeStart = NavigationTracker.isFragmentChainVisible(this)
                && matchInfo.bottomMenu == 1 && matchInfo.topMenuType == 1;

        if (isRealHomeStart) {
            NavigationTracker.trackScreen(menuPath, null);
        } else {
            NavigationTracker.putPathMappings(menuPath, null);
        }
    }

    /**
     * Safe to call before the view exists: a null rootView or a missing child is skipped.
     */
    public final void hideDateViews() {
        if (rootView != null) {
            ViewGroup date_section = rootView.findViewById(R.id.date_section);

            if (date_section != null) {
                date_section.setVisibility(View.GONE);
            }

            LinearLayout day_bar = rootView.findViewById(R.id.day_bar);

            if (day_bar != null) {
                day_bar.setVisibility(View.GONE);
            }

            View soccerImageView = rootView.findViewById(R.id.soccerImageView);

            if (soccerImageView != null) {
                soccerImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing before onViewCreated has set viewPager, or when todayType matches no entry in
     * tabIds.
     */
    public final void selectSavedTab() {
        if (viewPager == null) {
            return;
        }

        int todayType = ((FilterState) tabState.target).todayType;

        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == todayType) {
                viewPager.setCurrentItem(i, false);
                return;
            }
        }
    }

    /**
     * The first call creates one pool capped per view type: types 0 and 7 keep 12 views, type 1
     * keeps 8, types 2 and 6 keep 6; later calls reuse it.
     */
    public final void configureRecycler(RecyclerView recyclerView) {
        if (recycledViewPool == null) {
            recycledViewPool = new RecycledViewPool();
            recycledViewPool.setMaxRecycledViews(0, 12);
            recycledViewPool.setMaxRecycledViews(7, 12);
            recycledViewPool.setMaxRecycledViews(1, 8);
            recycledViewPool.setMaxRecycledViews(2, 6);
            recycledViewPool.setMaxRecycledViews(6, 6);
        }

        recyclerView.setRecycledViewPool(recycledViewPool);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).setRecycleChildrenOnDetach(true);
        }
    }

    /** Re-checks the scroll arrows after a tab change has been laid out. */
    public final void updateTabViews(TabLayout tabLayout, View tabContent, View arrowLeft) {
        updateScrollButtons(tabLayout, tabContent, arrowLeft);
    }

    // Shows the scroll arrows while tab content extends past the right edge; runs at most once per 16 ms
    public final void updateScrollButtons(TabLayout tabLayout, View tabContent, View arrowLeft) {
        long currentTime = System.currentTimeMillis();

        // The throttle runs before the null checks, so even a call with null views uses up the 16
        // ms window.
        if (currentTime - lastScrollTime < 16) {
            return;
        }

        lastScrollTime = currentTime;

        if (tabLayout == null || tabContent == null || arrowLeft == null) {
            return;
        }

        int contentWidth = tabContent.getWidth();
        int visibleWidth = tabLayout.getWidth();
        int currentScroll = tabLayout.getScrollX();

        // With content 1200 px, visible width 1000 px and scroll 150 px, 50 px remain and the
        // arrows show; at scroll 195 px only 5 px remain, within the 10 px margin, so they hide.
        boolean canScrollMore = contentWidth - currentScroll - visibleWidth > 10;
        View arrowRight = rootView.findViewById(R.id.arrow_right);

        if (canScrollMore) {
            if (arrowLeft.getVisibility() != View.VISIBLE) {
                arrowLeft.setVisibility(View.VISIBLE);
                // Alpha is reset to fully opaque on showing the left arrow.
                arrowLeft.setAlpha(1f);
            }

            if (arrowRight != null && arrowRight.getVisibility() != View.VISIBLE) {
                arrowRight.setVisibility(View.VISIBLE);
            }
        } else {
            if (arrowLeft.getVisibility() == View.VISIBLE) {
                arrowLeft.setVisibility(View.GONE);
            }

            if (arrowRight != null && arrowRight.getVisibility() == View.VISIBLE) {
                arrowRight.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        view.getId();
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Needs an attached fragment, since getContext() supplies the colour; the three score
        // views are tinted to mark the pressed row.
        view.findViewById(R.id.view_home_score).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_text));
        view.findViewById(R.id.view_middle).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_text));
        view.findViewById(R.id.view_away_score).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_text));

        PopupMenu popupMenu = new PopupMenu(getContext(), view);
        popupMenu.getMenuInflater().inflate(R.menu.main, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new MatchMenuItemListener(0, this));
        // The dismiss listener receives the pressed row view.
        popupMenu.setOnDismissListener(new PopupDismissListener3(view, 0));
        popupMenu.show();
        // Returning true consumes the long press so no ordinary item click follows it.
        return true;
    }
}
