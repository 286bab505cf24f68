/*
 * Shows a refreshable list of AI-picked matches with a row of date chips, filter buttons and an
 * upgrade banner. Filter values and the match list live in the FilterState object held as the
 * target of the shared TaskCallbackHandler instance, not in the fragment. onCreateView builds the
 * views and an adapter over FilterState.topMenuItems. onViewCreated, onRefresh and reloadMatches
 * ask NetworkTaskManager to load under taskKey, and the result comes back through onStatsLoaded,
 * which refills that list and toggles the empty card. refreshAiAccessState and updateAiBanner run
 * at view creation and again on each onResume, so a change in AI access is picked up when the
 * screen returns.
 */
package com.zenlanor.sports.fragment;

import app.alerts.AlertUtils;
import app.alerts.DispatchRunnable2;
import app.alerts.FilterState;
import app.alerts.MultiTypeHolder;

import app.analytics.ViewTracker;

import app.callbacks.TaskCallbackHandler;

import androidx.core.content.ContextCompat;

import app.colors.AppConfigManager;

import app.http.MatchStatCallback;
import app.http.NetworkTaskManager;

import app.listeners.ActionClickListener;

import app.match.ui.ItemChangeAnimator;
import app.match.ui.MatchClickListener;
import app.match.ui.MatchFilter;
import app.match.ui.MatchListAdapter;

import app.prefs.UserProfileHolder;

import app.refresh.DiscoverListener;

import app.ui.handlers.AiFeaturedClickListener;
import app.ui.handlers.MatchPageCallbacks;

import android.content.Intent;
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

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.MatchCountStat;
import com.zenlanor.sports.activity.MatchDetailActivity;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * Serves as the load callback (onStatsLoaded, onLoadingStarted, reset), as the swipe-refresh and
 * search listener (onRefresh, onQueryChanged) and as the adapter's click callback (onMatchClick).
 */
public class FragmentAiFeatured extends BaseMatchLiveFragment implements MatchStatCallback, DiscoverListener, MatchClickListener {

    public final boolean showHeader = true;
    public MatchListAdapter adapter;
    public View rootView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /** AI 픽이 없을 때 표시되는 빈 상태 카드 */
    public View emptyView;
    public MatchCountStat matchCountStat;

    /**
     * Shared instance whose target is cast to FilterState throughout; anything else holding the
     * same instance sees the same list and filter values.
     */
    public TaskCallbackHandler viewState;
    /**
     * Key passed to every loadDetailAsync call made here, so all loads of this screen go through
     * the same task.
     */
    public final String taskKey = "task_key_ai_featured";

    public int selectedIndex = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewState = TaskCallbackHandler.getInstance();
        // Sets state 2 before any load, the same call onRefresh and reloadMatches make before each
        // of theirs.
        viewState.setState(2);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ai_featured, container, false);

        // finds the RecyclerView of the inflated layout
        recyclerView = rootView.findViewById(R.id.recyclerview01);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        
        // 빈 상태 카드 참조
        emptyView = rootView.findViewById(R.id.view_ai_empty);

        // 리프레시 시동작을 위한 리스너 설정
        swipeRefreshLayout.setOnRefreshListener(this);
        
        // AI banner title and description
        String aiTag = AppConfigManager.sAiTag;
        TextView bannerTitle = rootView.findViewById(R.id.view_ai_info_banner_title);
        if (bannerTitle != null) {
            bannerTitle.setText(getString(R.string.ai_featured_banner_title, aiTag));
        }
        
        TextView bannerDesc = rootView.findViewById(R.id.view_ai_info_banner_description);
        if (bannerDesc != null) {
            bannerDesc.setText(getString(R.string.ai_featured_banner_description, aiTag));
        }
        
        LinearLayout btTabs = rootView.findViewById(R.id.bt_tabs);
        if (btTabs != null) {
            btTabs.setOnClickListener(new AiFeaturedClickListener(this, 5));
        }

        LinearLayout tabAll = rootView.findViewById(R.id.bt_tab_all);
        if (tabAll != null) {
            tabAll.setOnClickListener(new AiFeaturedClickListener(this, 1));
        }

        // The first call only records the access flag and configures the filter bar; false keeps
        // it from reloading, since onViewCreated starts the first load anyway.
        refreshAiAccessState(false);

        LinearLayout btDivision = rootView.findViewById(R.id.bt_current_division);
        if (btDivision != null) {
            btDivision.setOnClickListener(new AiFeaturedClickListener(this, 2));
        }

        LinearLayout btTabStatus = rootView.findViewById(R.id.bt_tab_status);
        // statusText must be assigned before updateLeagueFilterText runs below, because that
        // method writes into statusText and returns without effect while it is null.
        statusText = rootView.findViewById(R.id.tv_tab_status_txt);
        statusIcon = rootView.findViewById(R.id.iv_tab_status_ic);

        if (btTabStatus != null) {
            btTabStatus.setOnClickListener(new AiFeaturedClickListener(this, 3));
        }
        
        // Runs after refreshAiAccessState, so for a user without AI access the forced filter type
        // 4 is what gets labelled here.
        updateGameTypeText();
        updateLeagueFilterText(); // Init

        // League filter button is hidden
        View btTabLeague = rootView.findViewById(R.id.bt_tab_order_game_type);
        if (btTabLeague != null) {
            btTabLeague.setVisibility(View.GONE);
        }
        
        updateAiBanner();

        // Date Selector Row Setup
        LinearLayout dateRow = rootView.findViewById(R.id.date_row);
        if (dateRow != null) {
            dateRow.removeAllViews();
            
            DateTime now = new DateTime();
            // Builds seven chips, from five days before today through tomorrow, in ascending
            // order; each chip's tag and click payload is the day as a yyyy-MM-dd string, the same
            // form selectedFilter is compared against below.
            for (int i = -5; i <= 1; i++) {
                DateTime d = now.plusDays(i);
                
                View chip = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_date_chip, dateRow, false);
                
                TextView dateMmdd = chip.findViewById(R.id.tv_date_mmdd);
                TextView dateTxt  = chip.findViewById(R.id.tv_date);
                
                dateTxt.setText(DateUtils.formatDateTime(getContext(), d.getMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH));
                dateMmdd.setText(AlertUtils.formatRelativeDate(getContext(), d.getMillis()));
                chip.setSelected(false);
                
                chip.setTag(d.toString("yyyy-MM-dd"));
                
                final String dateStr = d.toString("yyyy-MM-dd");
                chip.setOnClickListener(new ActionClickListener(this, dateRow, chip, dateStr, 10));

                dateRow.addView(chip);
            }
            
            // Restore Selected State if exists
            String currentFilter = ((FilterState)viewState.target).selectedFilter;
            // Restores an earlier date choice: the chip whose tag equals selectedFilter is
            // selected and the All tab cleared; with a null or empty filter every chip stays
            // unselected and onStatsLoaded selects All instead.
            if (currentFilter != null && !currentFilter.isEmpty()) {
                 LinearLayout dRow = rootView.findViewById(R.id.date_row);
                 if (dRow != null) {
                      LinearLayout all = rootView.findViewById(R.id.bt_tab_all);
                      if (all != null) all.setSelected(false);
                      
                      for (int k = 0; k < dRow.getChildCount(); k++) {
                           View c = dRow.getChildAt(k);
                           if (currentFilter.equals(c.getTag())) {
                                c.setSelected(true);
                                break;
                           }
                      }
                 }
            }
        }

        // LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        
        recyclerView.setItemAnimator(new ItemChangeAnimator(1));

        // Only a FragmentMatchLive parent gets to configure the list; any other parent leaves the
        // recycler with just the layout manager and animator set here.
        if (getParentFragment() instanceof FragmentMatchLive) {
            ((FragmentMatchLive) getParentFragment())
                .configureRecycler(recyclerView);
        }

        // 어댑터 생성
        adapter = new MatchListAdapter(((FilterState)viewState.target).topMenuItems);
        adapter.setShowHeader(showHeader);   // ← 헤더 표시 여부 갱신
        adapter.callback = this;
        recyclerView.setAdapter(adapter);

        int totalCount = ((FilterState)viewState.target).topMenuItems.size();

        bindViews(rootView);

        return rootView;
    }

    @Override
    public final void onResume() {
         super.onResume();
         updateAiBanner();
         // Passing true lets a switch from no access to access, seen since the previous call,
         // reset the status filter and reload the list.
         refreshAiAccessState(true);
    }

    /**
     * The first load starts only once the view exists, so onStatsLoaded can reach
     * swipeRefreshLayout, adapter and rootView; every load call in this class passes the same
     * false flag.
     */
    @Override
    public final void onViewCreated(View rootView, Bundle savedInstanceState) {
        // load matches
        NetworkTaskManager.getInstance().loadDetailAsync(taskKey, this, ((FilterState)viewState.target), false);
    }


    @Override
    public final void onStatsLoaded(ArrayList<Match> matches, MatchCountStat stat) {
        if(matches != null) {
            int count = matches.size();
        }
        // 로딩이 끝나면 애니메이션 정지
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

        matchCountStat = stat;
        // All is selected only when the stat carries a non-empty matchday and the user has not
        // picked a date.
        if (matchCountStat != null && matchCountStat.matchday != null && !matchCountStat.matchday.isEmpty()) {
             // 사용자가 명시적으로 선택한 날짜(selectedFilter)가 없을 때만 "All" 버튼 선택
             String currentFilter = ((FilterState)viewState.target).selectedFilter;
             if (currentFilter == null || currentFilter.isEmpty()) {
                 LinearLayout bt_tab_all = rootView.findViewById(R.id.bt_tab_all);
                 if (bt_tab_all != null) bt_tab_all.setSelected(true);
             }
        }

        if(matches != null) {
            int totalCount = matches.size();

            // Each match is switched to the big-data layout first; the shared list is then emptied
            // and refilled in place, so FilterState and the adapter keep referring to one list
            // object.
            for(Match match : matches) {
                match.setUseBigDataLayout(true);
            }

            ((FilterState)viewState.target).topMenuItems.clear();
            ((FilterState)viewState.target).topMenuItems.addAll(matches);
            
            int sizeLoaded = ((FilterState)viewState.target).topMenuItems.size();
            
            if (adapter != null) {
                 adapter.setItems(((FilterState)viewState.target).topMenuItems);
                 int adapterItemCount = adapter.displayItems.size();
            } else {
                 Log.e("corner_debug", "FragmentAiFeatured: mAdapter is NULL!");
            }
            
            // 데이터 유무에 따라 빈 상태 카드 표시/숨김
            showEmptyState(matches.isEmpty());

        } else {
            Log.w("corner_debug", "FragmentAiFeatured: matches is NULL!");
            // matches가 null일 때도 빈 상태 카드 표시
            showEmptyState(true);
        }
    }

    @Override
    public final void onRefresh() {
        // Pull-to-refresh reuses the same task key and FilterState as the first load, so the
        // current filters apply to the reload.
        this.viewState.setState(2);
        // load matches
        NetworkTaskManager.getInstance().loadDetailAsync(taskKey, this, ((FilterState)viewState.target), false);
    }

    @Override
    public final void reset() {
        // The list load has started: same as onLoadingStarted.
        onLoadingStarted();
    }

    @Override
    public final void onLoadingStarted() {
        // The isRefreshing check skips the call when the swipe gesture has already started the
        // animation.
        if(this.swipeRefreshLayout != null && !this.swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public final void onMatchClick(Match match, int adapterIndex) {
        if(getContext()!=null) {
            Intent intent = new Intent(getContext(), MatchDetailActivity.class);
            intent.putExtra("position", adapterIndex);
            intent.putExtra("match_id", match.getId());
            MultiTypeHolder.getInstance().putMatch(match.getId(), match);
            startActivity(intent);
        }
    }

    @Override
    public final void onQueryChanged(String searchText) {
        if (adapter != null) {
            // A new MatchFilter is made for each query and applied to the adapter's current items;
            // no reload is started.
            new MatchFilter(adapter).filter(searchText);
        }
    }

    // Clears the list and reloads it
    public final void reloadMatches() {
        // Clears the shared list and notifies the adapter before loading, so old rows disappear
        // while the spinner runs.
        this.viewState.setState(2);
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(true);

        ((FilterState)viewState.target).topMenuItems.clear();
        if(adapter!=null) adapter.notifyDataSetChanged();
        NetworkTaskManager.getInstance().loadDetailAsync(taskKey, this, ((FilterState)viewState.target), false);
    }

    public final void scrollDateRow() {
        View scrollView = rootView.findViewById(R.id.date_scroll_view);
        View group = rootView.findViewById(R.id.date_row);
        if (scrollView != null && group != null) {
            // post defers the scroll to a later turn of the UI message queue, after pending layout
            // of the chips, so their positions are known.
            group.post(new DispatchRunnable2(this, group, (HorizontalScrollView) scrollView, 12));
        }
    }

    public final void setStatusTabSelected(boolean isSelected) {
        if (statusText != null) {
            // requireContext throws when the fragment is not attached, so this may only run while
            // it is added.
            int colorRes = isSelected ? R.color.white : R.color.cw_top_tab_unselected;
            int color = ContextCompat.getColor(requireContext(), colorRes);
            statusText.setTextColor(color);
        }
        if (statusIcon != null) {
            if (isSelected) {
                 statusIcon.setImageResource(R.drawable.corner_all_matches);
            } else {
                 statusIcon.setImageResource(R.drawable.corner_all_matches_non);
            }
            
             int iconColor = isSelected ? R.color.white : R.color.cw_game_list_title_01;
             int c = ContextCompat.getColor(requireContext(), iconColor);
             statusIcon.setColorFilter(c);
        }
    }

    // 데이터가 없으면 빈 상태 카드를 보여주고 목록을 숨김
    public final void showEmptyState(boolean isEmpty) {
        // Does nothing unless both views were found; when empty, the card is shown with its texts
        // reset and the list is hidden.
        if (emptyView != null && recyclerView != null) {
            if (isEmpty) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                TextView emptyTitle = emptyView.findViewById(R.id.tv_ai_empty_title);
                TextView emptyDesc = emptyView.findViewById(R.id.tv_ai_empty_description);
                if (emptyTitle != null) {
                    emptyTitle.setText(R.string.ai_empty_title);
                }
                if (emptyDesc != null) {
                    emptyDesc.setText(R.string.ai_empty_description);
                }
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void updateGameTypeText() {
        TextView tvTabStatusTxt = rootView.findViewById(R.id.tv_tab_order_game_type_txt);
        if (tvTabStatusTxt != null) {
            // Types 2, 3 and 4 get their own labels; any other value, including the 1 set when
            // access is granted, falls back to match_all_label.
            int type = ((FilterState)viewState.target).todayMatchStatusFilterType;
            int resId = R.string.match_all_label;
            
            if (type == 2) resId = R.string.schedule_label;
            else if (type == 3) resId = R.string.playing_label;
            else if (type == 4) resId = R.string.top_gameday_1;
            
            tvTabStatusTxt.setText(resId);
        }
    }

    public final void setDivisionName(String text) {
        TextView tvCurrent = rootView.findViewById(R.id.tv_current_division_name);
        if (tvCurrent != null) {
            tvCurrent.setText(text);
        }
    }



    public final void updateAiBanner() {
        // rootView is null until onCreateView has run, and onResume calls this too.
        if (this.rootView == null) return;
        
        View aiBanner = this.rootView.findViewById(R.id.ai_picks_banner);
        if (aiBanner == null) return;
        
        // AI 사용 가능 여부에 따른 배너 표시/숨김
        final boolean isAiEnabled = UserProfileHolder.getProfileInstance().isUserTypeTwoOrAbove();
        // Users with access never see the banner; for the others it is shown and tracked, and its
        // button listener is attached only in that branch.
        if (isAiEnabled) {
            aiBanner.setVisibility(View.GONE);
        } else {
            aiBanner.setVisibility(View.VISIBLE);
            ViewTracker.trackView(aiBanner, "ai_picks_banner", this);
            
            // 배너 버튼 클릭 리스너
            View btnFeatured = this.rootView.findViewById(R.id.bt_btn_featured);
            if (btnFeatured != null) {
                btnFeatured.setOnClickListener(new AiFeaturedClickListener(this, 4));
            }
        }
    }

    // null means first load
    public Boolean previousAiEnabled = null;
    /**
     * Chooses the label in updateLeagueFilterText, with 0 and unknown values falling back to the
     * discover label.
     */
    public int statusMode = 0;

    /**
     * Registered in a field initializer, that is while the fragment is being constructed, which
     * meets the library rule that registerForActivityResult be called before the fragment is
     * created.
     */
    public final ActivityResultLauncher resultLauncher = (ActivityResultLauncher) registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MatchPageCallbacks(1, this));

    public TextView statusText;
    public ImageView statusIcon;

    // Enables or disables the game list bar depending on AI access
    public final void refreshAiAccessState(boolean shouldSyncState) {
        if (this.rootView == null) return;
        
        View gameListBar = this.rootView.findViewById(R.id.bt_filter);
        if (gameListBar != null) {
            final boolean isAiEnabled = UserProfileHolder.getProfileInstance().isUserTypeTwoOrAbove();
            // Only a stored FALSE counts as previously disabled; null on the first call does not.
            // Trace: onCreateView without access stores false, and after an upgrade the onResume
            // call sees true, so wasDisabled is true and the filter is reset to 1, relabelled and
            // reloaded.
            final boolean wasDisabled = Boolean.FALSE.equals(this.previousAiEnabled);
            previousAiEnabled = isAiEnabled;

            if (isAiEnabled) {
                // AI enabled: Standard behavior
                gameListBar.setClickable(true);
                gameListBar.setAlpha(1.0f);
                gameListBar.setOnClickListener(new AiFeaturedClickListener(this, 0));
                
                // Disabled -> enabled: reset the status filter to 1 and reload
                if (shouldSyncState && wasDisabled) { 
                    ((FilterState)viewState.target).todayMatchStatusFilterType = 1;
                    updateGameTypeText();
                    reloadMatches();
                }
            } else {
                // AI disabled: Set label and disable
                ((FilterState)viewState.target).todayMatchStatusFilterType = 4;

                gameListBar.setClickable(false);
                gameListBar.setAlpha(0.5f); // Make semi-transparent
                
                TextView tvSubText = this.rootView.findViewById(R.id.tv_tab_order_game_type_txt);
                if (tvSubText != null) {
                    tvSubText.setText(R.string.top_gameday_1);
                }
            }
        }
    }

    public final void updateLeagueFilterText() {
        TextView txtTitle = this.statusText;
        if (txtTitle == null) return;

        int resId = R.string.match_type_status_discover; // Default fallback

        switch (statusMode) {
            case 1: resId = R.string.match_type_status_league; break;
            case 2: resId = R.string.match_type_status_playing; break;
            case 3: resId = R.string.match_type_status_finished; break;
            case 4: resId = R.string.match_type_status_today; break;
            case 5: resId = R.string.match_type_status_all_picks; break;
            case 6: resId = R.string.match_type_status_past; break;
            // Case 7 sets a formatted text and returns early, because the setText(resId) at the
            // end would overwrite it; with three custom league ids the bookmark-count string is
            // formatted with 3.
            case 7: 
                // Handle locally as it needs formatting arguments
                int count = AlertUtils.getCustomLeagueIds().size();
                txtTitle.setText(getString(R.string.match_type_status_bookmark_count, Integer.valueOf(count)));
                return;
            case 0:
            default:
                resId = R.string.match_type_status_discover;
                break;
        }

        txtTitle.setText(resId);
    }
}
