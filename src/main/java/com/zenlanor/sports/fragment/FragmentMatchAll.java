/*
 * Shows the day's match list as a fragment inside a FragmentMatchLive parent, with sort, status
 * and sport filters, a search bar, and a ticker bar that can also carry a fortune line.
 * onCreateView wires the views and listeners, and onViewCreated starts the fortune, ticker and
 * match loads. loadMatches writes the filter fields into the shared FilterState and asks
 * NetworkTaskManager for matches, passing this fragment as the MatchStatCallback that
 * onStatsLoaded implements. A main-thread Handler reposts refreshRunnable on an interval set in
 * preferences: onPause cancels it, and onResume reschedules it from lastRefreshTime. onDestroyView
 * resets per-view state so that a new view reloads its banners.
 */
package com.zenlanor.sports.fragment;

import app.alerts.FilterState;
import app.alerts.ClickHandler;
import app.alerts.DispatchRunnable;
import app.alerts.CarouselAutoScroll;
import app.alerts.TickerView;
import app.alerts.AccountSecurityHolder;
import app.alerts.MultiTypeHolder;
import app.alerts.AlertUtils;
import app.alerts.TaskResultHandler;

import app.net.UriBuilders;

import app.http.MatchStatCallback;
import app.http.NetworkTaskManager;

import app.callbacks.TaskCallbackHandler;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.MatchCountStat;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.fortune.FortuneBarSupportImpl;
import com.zenlanor.sports.wb.TodayMatchCache;
import com.huawei.secure.android.common.ssl.AppHelpers;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.listeners.ActionClickListener;
import app.listeners.DelayedTaskRunnable;
import app.listeners.ClearTextClickListener;

import app.match.ui.MatchFilter;
import app.match.ui.MatchListAdapter;
import app.match.ui.MatchClickListener;
import app.match.ui.ItemChangeAnimator;

import app.refresh.DiscoverListener;

import app.config.ConfigReader;
import app.support.NoFortuneBarSupport;

import app.ui.handlers.MatchAllResetCallback;
import app.ui.handlers.MatchAllClickListener;
import app.ui.handlers.SearchClearTouchListener;
import app.ui.handlers.SearchTextWatcher;

import app.common.BellClickListener;

import app.prefs.UserProfileHolder;

/**
 * Acts as its own swipe-refresh listener, stats callback and row click listener, so gestures,
 * network results and taps all arrive in this one instance.
 */
public class FragmentMatchAll extends Fragment implements MatchStatCallback, DiscoverListener, MatchClickListener {

    /** Read by the listeners before they use the fragment. */
    public static final int DEFAULT_MODE = 0, DEFAULT_INDEX = 0, DEFAULT_VALUE = 0, PICKER_REQUEST_CODE = 0, fetchFlag = 0;
    /**
     * Shared singleton set in onCreate; its target is cast to FilterState wherever the filter,
     * sort or search text is read or written.
     */
    public TaskCallbackHandler taskHandler;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;

    public final String taskKey = "task_key_match_all";
    public MatchListAdapter adapter;
    /**
     * Backing list handed to the adapter once in onCreateView; later loads go through adapter
     * methods rather than replacing this reference.
     */
    public final ArrayList<Match> matchList = new ArrayList<>();
    public MatchCountStat countStat;
    /**
     * When false, onStatsLoaded records every current row as collapsed in the adapter's expanded
     * states.
     */
    public boolean allVisible = true;

    public ImageView logoIcon;

    public LinearLayout sortRow;
    public TextView sortLabel;
    public ImageView sortIcon;

    public TextView statusLabel;
    public TextView sportLabel;
    public ImageView sportIcon;

    public View rootView;
    public View emptyView;
    /**
     * Status filter code; updateStatusLabel maps 1 to 4 to labels and loadMatches copies it into
     * the request state.
     */
    public int statusFilter = 1;
    /**
     * Only "time" and "league" get distinct labels; any other value is shown as time order.
     */
    public String sortKey = "time";
    public int sportType = 0;

    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the fragment is started.
     */
    public final ActivityResultLauncher resultLauncher =
            (ActivityResultLauncher) registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MatchAllResetCallback(this));

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True only while a loadMatches(true) call is outstanding; onStatsLoaded reads it to tell a
     * quiet reload from a full one.
     */
    public boolean refreshing = false;
    /**
     * Zero means no load has run yet; onResume then treats the full interval as already elapsed.
     */
    public long lastRefreshTime = 0L;
    public final DelayedTaskRunnable refreshRunnable = new DelayedTaskRunnable(3, this);

    /**
     * Null means no layout has been applied to the current view, which forces the full rebind path
     * in applyLayoutMode.
     */
    public Boolean lastLayout = null;

    /**
     * Static, so the language version seen is shared by every instance; a mismatch in onResume
     * empties the today cache and reloads.
     */
    public static int cachedLanguageVersion = AlertUtils.dataLanguageVersion;

    /**
     * Sync key of the fortune summary last requested; refreshBanners compares it with a freshly
     * built key to detect a change.
     */
    public String fortuneSummaryKey = null;
    public boolean fortuneRequested = false;
    public final ConfigReader fortuneSupport;

    public TickerView tickerView;
    public String tickerSignature;
    /**
     * Time of the last ticker request, used with tickerSignature to skip repeat requests for ten
     * minutes.
     */
    public long tickerTime;

    public FragmentMatchAll() {
        // Shared fortune bar support; editions without an implementation fall back to a no-op one
        ConfigReader support;
        // The check and the creation run under the class lock, so fragments built on different
        // threads end up sharing one instance.
        synchronized (ConfigReader.class) {
            if (ConfigReader.instance == null) {
                try {
                    ConfigReader.instance = (ConfigReader) FortuneBarSupportImpl.class.newInstance();
                } catch (Exception e) {
                    Log.w("FortuneBarSupport", "no FortuneBarSupportImpl for this edition", e);
                    // Any reflection failure lands here, and the no-op support is stored so later
                    // fragments skip the reflection attempt.
                    ConfigReader.instance = new NoFortuneBarSupport();
                }
            }
            support = ConfigReader.instance;
        }
        this.fortuneSupport = support;
        this.tickerView = null;
        this.tickerSignature = null;
        this.tickerTime = 0L;
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_match_all, container, false);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);

        // Swipe gestures call back into this fragment, which is also the listener for the refresh
        // actions below.
        swipeRefresh.setOnRefreshListener(this);

        emptyView = rootView.findViewById(R.id.empty_state);

        LinearLayout filterContainer = rootView.findViewById(R.id.homepage_filter_container);
        logoIcon = rootView.findViewById(R.id.drawer_icon);
        // Each header container is optional in the layout; a missing one simply gets no click
        // listener.
        if (filterContainer != null) {
            filterContainer.setOnClickListener(new MatchAllClickListener(this, 1));
        }

        sortRow = rootView.findViewById(R.id.sort_container);
        sortLabel = rootView.findViewById(R.id.text_sort_label);
        sortIcon = rootView.findViewById(R.id.icon_sort_arrow);
        if (sortRow != null) {
            sortRow.setOnClickListener(new MatchAllClickListener(this, 2));
        }

        LinearLayout statusContainer = rootView.findViewById(R.id.status_container);
        statusLabel = rootView.findViewById(R.id.text_status_label);
        ImageView statusIcon = rootView.findViewById(R.id.icon_status_arrow);
        if (statusContainer != null) {
            statusContainer.setOnClickListener(new MatchAllClickListener(this, 3));
        }

        LinearLayout sportContainer = rootView.findViewById(R.id.sport_container);
        sportLabel = rootView.findViewById(R.id.text_sport_label);
        sportIcon = rootView.findViewById(R.id.icon_sport_arrow);
        if (sportContainer != null) {
            sportContainer.setOnClickListener(new MatchAllClickListener(this, 0));
        }

        // Labels are set from the current field values, so a recreated view shows the filters
        // chosen before.
        updateSortLabel();
        updateSportLabel();
        updateStatusLabel();

        AppHelpers.setLinearLayout(recyclerView, 1);
        recyclerView.setItemAnimator(new ItemChangeAnimator(1));

        // Lets a FragmentMatchLive parent configure the recycler before the adapter is attached.
        Fragment parentForConfig = this.getParentFragment();
        if (parentForConfig instanceof FragmentMatchLive) {
            ((FragmentMatchLive) parentForConfig).configureRecycler(recyclerView);
        }

        adapter = new MatchListAdapter(matchList);
        adapter.setAllExpanded(allVisible);
        adapter.clickListener = this;
        adapter.clickEnabled = true;
        // The adapter gets its own copy of the sort key; updateSportLabel and onStatsLoaded keep
        // it in step with the field.
        adapter.sortKey = this.sortKey;

        // On a fresh view lastLayout is null, so this loads the adapter settings, sets the layout
        // flag and attaches the adapter once already.
        applyLayoutMode();

        recyclerView.setAdapter(adapter);

        EditText etSearch = rootView.findViewById(R.id.search_edit_text);
        LinearLayout mainContents = rootView.findViewById(R.id.main_contents);
        View bannerContainer = rootView.findViewById(R.id.banners_container);
        ImageButton btnClear = rootView.findViewById(R.id.clear_search_button);
        ImageButton btnClose = rootView.findViewById(R.id.search_bar_close_button);
        ImageView searchIcon = rootView.findViewById(R.id.search_icon);

        if (mainContents != null) {
            // The search widgets are passed in together so the listeners can toggle the banner
            // area, the list area and the clear button as a group.
            mainContents.setOnClickListener(new ClickHandler(this, bannerContainer, etSearch, mainContents, btnClear, 11));
        }
        if (btnClear != null) {
            btnClear.setOnClickListener(new ClearTextClickListener(etSearch, 2));
        }
        if (btnClose != null) {
            btnClose.setOnClickListener(new ActionClickListener(this, bannerContainer, etSearch, mainContents, 14));
        }

        if (etSearch != null) {
            etSearch.addTextChangedListener(new SearchTextWatcher(this, btnClear, searchIcon));
            etSearch.setOnTouchListener(new SearchClearTouchListener(this, etSearch, bannerContainer, mainContents));
        }

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The fortune summary is requested before the ticker, and both run before the first match
        // load; each returns early when the view lacks a ticker container.
        loadFortuneSummary(view);

        loadTicker(view);

        loadMatches(false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taskHandler = TaskCallbackHandler.getInstance();
    }

    @Override
    public final void onDestroyView() {
        TickerView ticker = tickerView;
        if (ticker != null) {
            // Turning impressions off and removing the rotation task stops the ticker from posting
            // into a view that is being torn down.
            ticker.impressionsEnabled = false;
            ticker.mainHandler.removeCallbacks(ticker.rotateTask);
            tickerView = null;
        }
        // Clearing the signature and the request flag lets the next view fetch the ticker and the
        // fortune summary again right away.
        tickerSignature = null;
        fortuneRequested = false;
        // Forces the next applyLayoutMode to take the full rebind path for the new RecyclerView.
        lastLayout = null;
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops the periodic refresh while hidden; onResume works out how much of the interval
        // remains.
        handler.removeCallbacks(refreshRunnable);
        TickerView ticker = tickerView;
        if (ticker != null) {
            ticker.impressionsEnabled = false;
            ticker.mainHandler.removeCallbacks(ticker.rotateTask);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Picks up layout settings that may have changed while another screen was shown.
        applyLayoutMode();

        refreshBanners();

        TickerView ticker = tickerView;
        // Restarts rotation only if onPause had stopped it: the first swap comes after 8000 ms,
        // and a dispatch is posted on the ticker root.
        if (ticker != null && !ticker.impressionsEnabled) {
            ticker.impressionsEnabled = true;
            Handler tickerHandler = ticker.mainHandler;
            CarouselAutoScroll autoScroll = ticker.rotateTask;
            tickerHandler.removeCallbacks(autoScroll);
            tickerHandler.postDelayed(autoScroll, 8000L);
            ticker.root.post(new DispatchRunnable(0, ticker));
        }

        int languageVersion = AlertUtils.dataLanguageVersion;
        // A new data language makes cached matches stale, so the cache is emptied under its lock
        // and a full load with spinner runs now.
        if (cachedLanguageVersion != languageVersion) {
            cachedLanguageVersion = languageVersion;

            TodayMatchCache cacheManager = TodayMatchCache.getInstance();
            synchronized (cacheManager) {
                cacheManager.matches.clear();
                cacheManager.rawMatches.clear();
                cacheManager.lruStates.clear();
                cacheManager.changed = false;
            }

            handler.removeCallbacks(refreshRunnable);
            loadMatches(false);
        } else {
            handler.removeCallbacks(refreshRunnable);
            // Interval in ms from the saved seconds, default 20 giving 20000 ms.
            long delayMs = ((SharedPreferences) UserProfileHolder.getProfileInstance().preferences)
                    .getInt("match_today_list_refresh_seconds", 20) * 1000L;
            // Example with 20000 ms: a load 12000 ms ago posts the runnable after 8000 ms; a load
            // 25000 ms ago, or none yet (lastRefreshTime 0), posts it at once.
            long elapsed = lastRefreshTime > 0L ? System.currentTimeMillis() - lastRefreshTime : delayMs;
            if (elapsed >= delayMs) {
                handler.post(refreshRunnable);
            } else {
                handler.postDelayed(refreshRunnable, delayMs - elapsed);
            }
        }
    }


    @Override
    public final void onStatsLoaded(ArrayList<Match> matches, MatchCountStat count) {
        // The flag is read before clearing, so this response is handled as the kind of load that
        // started it.
        boolean wasRefreshing = refreshing;
        refreshing = false;
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }

        // Results that arrive after the fragment leaves the resumed state are dropped; the spinner
        // has already been stopped above.
        if (!isResumed() || matches == null) {
            return;
        }

        // Removes, in place from the list passed in, every match whose league id is not in the
        // user's id set.
        Iterator<Match> iterator = matches.iterator();
        while (iterator.hasNext()) {
            Match item = iterator.next();

            boolean allowed = UserProfileHolder.getIdSetInstance()
                .containsId(item.getLeague_id());

            if (!allowed) {
                iterator.remove();
            }
        }

        TodayMatchCache cache = TodayMatchCache.getInstance();
        boolean hasChanges;
        synchronized (cache) {
            hasChanges = cache.changed;
        }

        // A full load always redraws and queues a "reload" action; a quiet reload redraws only
        // when the today cache reports changes.
        if (!wasRefreshing || hasChanges) {
            if (!wasRefreshing) {
                adapter.pendingActions.add("reload");
            }
            adapter.sortKey = sortKey;
            adapter.sportType = sportType;
            boolean expandAll = allVisible;
            HashMap states = adapter.expandedStates;
            states.clear();
            // With all rows expanded the cleared map is left empty; otherwise each row currently
            // in the adapter is stored as collapsed.
            if (!expandAll) {
                for (Match match : (List<Match>) adapter.items) {
                    states.put(match.getId(), expandAll);
                }
            }
            String filterText = ((FilterState) taskHandler.target).sortOrder;
            // With search text present, the new list becomes the filter's source and only matching
            // rows are shown; otherwise the whole list replaces the data.
            if (filterText != null && !filterText.isEmpty()) {
                adapter.sourceItems = new ArrayList<>(matches);
                new MatchFilter(adapter).filter(filterText);
            } else {
                adapter.applyNewData(matches);
            }
        }

        // Empty after the league filter above, so a response whose matches all fall outside the id
        // set shows the empty state.
        boolean isEmpty = matches.isEmpty();
        if (emptyView != null) {
            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            if (isEmpty) {
                TextView tvEmptyTitle = emptyView.findViewById(R.id.empty_title);
                TextView tvEmptyText = emptyView.findViewById(R.id.empty_text);

                if (tvEmptyTitle != null) {
                    tvEmptyTitle.setText(R.string.no_matches_title);
                }
                if (tvEmptyText != null) {
                    tvEmptyText.setText(R.string.no_matches_text);
                }
            }
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }

        // A null count keeps the previous countStat and leaves the parent's counters untouched.
        if (count != null) {
            this.countStat = count;
            Fragment f = this.getParentFragment();
            if (f instanceof FragmentMatchLive) {
                FragmentMatchLive live = (FragmentMatchLive) f;
                // Counters are written only while the parent's root view exists and its top menu
                // type is 1.
                if (live.rootView != null && ((FilterState) live.tabState.target).topMenuType == 1) {
                    TextView tvTotal = live.rootView.findViewById(R.id.total_matches);
                    TextView tvUpcoming = live.rootView.findViewById(R.id.upcoming_matches);
                    TextView tvLive = live.rootView.findViewById(R.id.live_matches);
                    TextView tvFinished = live.rootView.findViewById(R.id.finished_matches);

                    if (tvTotal != null) tvTotal.setText(count.total);
                    if (tvUpcoming != null) tvUpcoming.setText(count.upcoming);
                    if (tvLive != null) tvLive.setText(count.inplay);
                    if (tvFinished != null) tvFinished.setText(count.finished);
                }
            }
        }
    }

    @Override
    public final void onMatchClick(Match match, int position) {
        if (getContext() != null) {
            Intent intent = new Intent(getContext(), MatchDetailActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("match_id", match.getId());
            // The full match object is kept in the shared holder under its id, while the intent
            // carries only the id and the list position.
            MultiTypeHolder.getInstance().putMatch(match.getId(), match);
            startActivity(intent);
        }
    }

    @Override
    public final void reset() {
        // Shows the spinner only for a non-quiet load that is not already showing it.
        if (!refreshing && swipeRefresh != null && !swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(true);
        }
    }

    public final void loadMatches(boolean isLoadMore) {
        // Stamped at request time, not on response, so onResume measures the refresh interval from
        // when the load began.
        lastRefreshTime = System.currentTimeMillis();
        // True marks a quiet reload: no spinner and no rescheduling here, and onStatsLoaded
        // redraws only on cache changes.
        refreshing = isLoadMore;

        if (!isLoadMore) {
            int refreshSec = ((SharedPreferences) UserProfileHolder.getProfileInstance().preferences)
                    .getInt("match_today_list_refresh_seconds", 20);
            // Any pending refresh is removed before reposting, so at most one is queued.
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, refreshSec * 1000L);

            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(true);
            }
        }

        int shownType = ((FilterState) taskHandler.target).todayType;
        taskHandler.setState(1);
        FilterState filterState = (FilterState) taskHandler.target;

        // The status and sort choices travel to the request through the shared state rather than
        // as arguments.
        filterState.todayMatchStatusFilterType = this.statusFilter;
        filterState.sortField = this.sortKey;

        NetworkTaskManager.getInstance().fetchMatches(taskKey, this, filterState, isLoadMore);
        // The request took its own copy: the shared state keeps naming the sub-list on show (a
        // switch_tab's or the pager's), which this list may load beside.
        filterState.todayType = shownType;
    }


    public final void updateStatusLabel() {
        if (statusLabel == null) return;

        // Only values 1 to 4 are mapped; any other value leaves the label text unchanged.
        // The labels follow the types NetworkTaskManager requests: 2 inplay, 3 upcoming, 4 ended.
        if (statusFilter == 1) {
            statusLabel.setText(R.string.label_all_statuses);
        } else if (statusFilter == 2) {
            statusLabel.setText(R.string.filter_in_play);
        } else if (statusFilter == 3) {
            statusLabel.setText(R.string.label_upcoming);
        } else if (statusFilter == 4) {
            statusLabel.setText(R.string.filter_finished);
        }
    }

    public final void updateSortLabel() {
        if (sortLabel == null) return;

        // Any key other than "league" falls through to the time label.
        if ("league".equals(sortKey)) {
            sortLabel.setText(R.string.sort_by_league);
        } else {
            sortLabel.setText(R.string.sort_by_time);
        }
    }

    public final void updateSportLabel() {
        TextView label = this.sportLabel;
        if (label == null) return;

        // Types outside 1 to 7, including the initial 0, get the default label; type 7 formats its
        // label with the number of custom filter ids.
        switch (this.sportType) {
            case 1:
                label.setText(2131953376);
                break;
            case 2:
                label.setText(2131953377);
                break;
            case 3:
                label.setText(2131953371);
                break;
            case 4:
                label.setText(2131953373);
                break;
            case 5:
                label.setText(2131953380);
                break;
            case 6:
                label.setText(2131953381);
                break;
            case 7:
                label.setText(getString(2131953375, Integer.valueOf(AlertUtils.getCustomFilterIds().size())));
                break;
            default:
                label.setText(2131953379);
                break;
        }

        // These filter types only support time ordering
        int type = this.sportType;
        boolean timeOnly = type == 2 || type == 3 || type == 4;
        if (sortRow != null) {
            sortRow.setEnabled(!timeOnly);
            // Disabled sorting is dimmed to 0.4 alpha so it reads as unavailable.
            sortRow.setAlpha(timeOnly ? 0.4F : 1.0F);
        }
        // The key is forced to "time" in the field, in the shared request state and in the
        // adapter, so the next fetch and the current rows agree.
        if (timeOnly && !"time".equals(sortKey)) {
            sortKey = "time";
            ((FilterState) taskHandler.target).sortField = "time";
            adapter.sortKey = "time";
            updateSortLabel();
        }
    }

    /**
     * Active draws the label and arrow in white with the filled arrow; inactive uses the secondary
     * and dark colors with the down arrow. requireContext throws if the fragment is detached.
     */
    public final void setSportState(boolean active) {
        if (sportLabel != null) {
            sportLabel.setTextColor(ContextCompat.getColor(requireContext(), active ? R.color.white : R.color.text_secondary));
        }
        if (sportIcon != null) {
            sportIcon.setImageResource(active ? R.drawable.ic_filter_arrow : R.drawable.ic_filter_arrow_down);
            sportIcon.setColorFilter(ContextCompat.getColor(requireContext(), active ? R.color.white : R.color.icon_dark));
        }
    }

    public final void setSortState(boolean active) {
        if (sortLabel != null) {
            sortLabel.setTextColor(ContextCompat.getColor(requireContext(), active ? R.color.white : R.color.text_secondary));
        }
        if (sortIcon != null) {
            sortIcon.setImageResource(active ? R.drawable.ic_filter_arrow : R.drawable.ic_filter_arrow_down);
            sortIcon.setColorFilter(ContextCompat.getColor(requireContext(), active ? R.color.white : R.color.icon_dark));
        }
    }

    @Override
    public final void onRetry() {
        // A retry is a full load, with spinner and a fresh refresh schedule.
        loadMatches(false);
    }

    public final void applyLayoutMode() {
        // Safe to call before the adapter exists or after detach; it then does nothing.
        if (adapter == null) return;
        if (getContext() == null) return;

        // The adapter reads every list setting again, as the settings screen may have changed them.
        adapter.prefsLoaded = false;
        adapter.loadSettings(getContext());

        // Default mode is 2; only a stored 1 selects the wide layout, so 2 or any other value
        // means the normal one.
        int pref = getContext().getSharedPreferences("UserConfig", 0)
                .getInt("pref_match_layout_mode", 2);

        boolean isWide = pref == 1;

        // Same layout as last time: rebind the rows for the reloaded settings, without animation,
        // and keep the current adapter attachment.
        if (lastLayout != null && isWide == lastLayout) {
            adapter.animateChanges = false;
            adapter.notifyDataSetChanged();
            return;
        }

        lastLayout = isWide;
        adapter.wideLayout = isWide;
        adapter.animateChanges = false;
        adapter.notifyDataSetChanged();

        // Reattaching makes the RecyclerView build new rows for the changed layout instead of
        // reusing old ones.
        recyclerView.setAdapter(adapter);
        // Cleared after setAdapter, which puts the rows shown into the pool (shared by the pages).
        recyclerView.getRecycledViewPool().clear();
    }

    public final TickerView getTickerView(View root) {
        // One TickerView per view: it is created once and returned until onDestroyView clears it.
        if (tickerView != null) return tickerView;
        // Null when there is no root, no context, or no ticker container; every caller returns
        // early in that case.
        if (root == null || getContext() == null) return null;

        View v = root.findViewById(R.id.ticker_bar_container);
        if (v == null) return null;

        tickerView = new TickerView(new MultiTypeHolder(27, this), v);
        return tickerView;
    }

    public final void refreshBanners() {
        View root = getView();
        TickerView tickerView = getTickerView(root);
        if (tickerView == null) {
            return;
        }

        // With fortune sync off, the fortune line is left as it is and only the ticker is
        // reloaded.
        if (fortuneSupport.isSyncEnabled()) {
            Context appContext = requireContext();
            SharedPreferences prefs = appContext.getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
            String today = fortuneSupport.getShanghaiDate();
            // Hidden either permanently or for the current day, using the date from the fortune
            // support.
            boolean hiddenByUser = prefs.getBoolean("pref_fortune_bar_hidden_forever", false)
                || today.equals(prefs.getString("pref_fortune_bar_dismiss_date", ""));
            boolean llKeyChanged = fortuneSummaryKey != null
                && !fortuneSummaryKey.equals(fortuneSupport.buildSyncKey(prefs, today));

            // A hide wins over a key change; otherwise the summary reloads when no text is shown
            // yet or the sync key differs from the one last requested.
            if (hiddenByUser) {
                tickerView.setFortune(null);
            } else if (tickerView.fortuneText == null || llKeyChanged) {
                loadFortuneSummary(root);
            }
        }

        loadTicker(root);

        // Renders even when the loads above returned early, so a cleared fortune or ticker list
        // shows at once.
        tickerView.render();
    }

    public final void loadTicker(View root) {
        TickerView tickerView = getTickerView(root);
        if (tickerView == null) return;

        // The date uses the device's default time zone, unlike the fortune check, which uses the
        // support's own date.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        SharedPreferences prefs = requireContext().getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
        // A ticker dismissed today is emptied and its index reset instead of fetched.
        if (today.equals(prefs.getString("pref_ticker_bar_dismiss_date", ""))) {
            tickerView.items.clear();
            tickerView.index = 0;
            tickerView.normalizeIndex();
            return;
        }

        UserProfileHolder userSession = UserProfileHolder.getProfileInstance();
        // Signature of login state and account id, so a login, logout or account switch triggers a
        // new request.
        String uid = userSession.isLoggedIn() + "|" + userSession.getAccountId();
        // Same signature within 600000 ms (ten minutes) skips the request.
        if (uid.equals(tickerSignature)
            && System.currentTimeMillis() - tickerTime < 600000L) {
            return;
        }

        // Stamped before the request is sent, so calls in the next ten minutes are skipped
        // whatever the response.
        tickerSignature = uid;
        tickerTime = System.currentTimeMillis();

        NetworkTaskManager manager = NetworkTaskManager.getInstance();
        Uri.Builder builder = UriBuilders.newBuilder();
        builder.appendPath("m3").appendPath("alert").appendPath("ticker");
        AlertUtils.appendDeviceKey(builder);
        // The response handler gets this fragment and the ticker view it should fill.
        manager.request("today_ticker",
            AlertUtils.signUrl(builder),
            "GET",
            null,
            null,
            new AccountSecurityHolder(13, this, tickerView, false),
            getContext(),
            true);
    }

    /** Reports a tap inside the ticker card dialog the same way as a ticker tap. */
    public static void trackCardAction(FragmentMatchAll fragment, String action) {
        reportTickerClick(fragment, action);
    }

    public static void reportTickerClick(FragmentMatchAll fragment, String label) {
        // Null or empty labels send nothing.
        if (label == null || label.isEmpty()) return;

        // Lowercased with the root locale so the path segment does not change with the device
        // language.
        String safeLabel = label.toLowerCase(Locale.ROOT);

        NetworkTaskManager manager = NetworkTaskManager.getInstance();
        Uri.Builder builder = UriBuilders.newBuilder();
        builder.appendPath("m3").appendPath("alert").appendPath("ticker_click").appendPath(safeLabel);
        AlertUtils.appendDeviceKey(builder);
        manager.request("today_ticker_click",
                AlertUtils.signUrl(builder),
                "GET",
                null,
                null,
                new BellClickListener(17),
                fragment.getContext(),
                false);
    }

    /**
     * Also called from refreshBanners when the sync key changes, which is why it stores
     * fortuneSummaryKey.
     */
    public final void loadFortuneSummary(View root) {
        TickerView tickerView = getTickerView(root);
        if (tickerView == null) return;
        // With sync disabled, no key is stored and the ticker keeps whatever fortune it has.
        if (!fortuneSupport.isSyncEnabled()) return;

        Context appContext = requireContext();

        SharedPreferences prefs = appContext.getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
        String today = fortuneSupport.getShanghaiDate();

        // Matches the hide check in refreshBanners, so both paths clear the fortune the same way.
        if (prefs.getBoolean("pref_fortune_bar_hidden_forever", false) ||
                today.equals(prefs.getString("pref_fortune_bar_dismiss_date", ""))) {
            tickerView.setFortune(null);
            return;
        }

        // Stored before the login check, so logged-out users also have a key to compare against.
        fortuneSummaryKey = fortuneSupport.buildSyncKey(prefs, today);

        UserProfileHolder ph = UserProfileHolder.getProfileInstance();

        // Logged-out users get the trial text, or a fixed string when the support builds none; no
        // request is made.
        if (!ph.isLoggedIn()) {
            String p = fortuneSupport.buildTrialNotification(getContext(), prefs, today);
            tickerView.setFortune(p != null ? p : getString(R.string.err_no_matches_desc));
            return;
        }

        // The flag is cleared only when the view is destroyed, so each view sends at most one
        // summary request.
        if (fortuneRequested) return;

        fortuneRequested = true;
        // The handler receives the preferences and the ticker view so it can place the returned
        // summary.
        NetworkTaskManager.getInstance().request("fortune_summary", fortuneSupport.buildSummaryUrl(), "GET", null, null,
                new TaskResultHandler(this, prefs, tickerView, 6, false), getContext(), false);
    }

}
