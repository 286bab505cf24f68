/*
 * Builds a discover screen around one vertical RecyclerView whose header holds a banner pager, a
 * five-column ranking grid with three tabs and four sort buttons, and whose footer holds loading
 * and empty views. Banner data is requested through NetworkTaskManager with a LogClient, and list
 * and ranking data through DiscoverLoader threads. Each of these is handed this fragment, and its
 * public fields are the state they share. The tips list is rebuilt from cachedTabs or cachedGroups
 * by rebuildItems, and the grid from the three rank lists by refreshRankList. Banner rotation is
 * posted in onResume, removed in onPause and cleared in onDestroyView.
 */
package com.zenlanor.sports.fragment;

import app.alerts.AlertUtils;

import app.guide.PageChangeListener;

import app.http.NetworkTaskManager;

import app.logging.LogClient;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.listeners.DelayedTaskRunnable;

import app.match.ui.BannerPagerAdapter;
import app.match.ui.RecordAdapter;

import app.ui.handlers.DiscoverClickListener;
import app.ui.handlers.DiscoverLoader;
import app.ui.handlers.DiscoverMatch;
import app.ui.handlers.DisplayItem;
import app.scroll.ScrollLoadListener;
import app.ui.handlers.MatchPageCallbacks;
import app.ui.handlers.MatchRecord;
import app.ui.handlers.MenuItem2;
import app.ui.handlers.MenuItemAdapter;
import app.ui.handlers.TipsAdapter;

import com.zenlanor.sports.Model.ImageBanner;
import com.zenlanor.sports.R;

import java.util.ArrayList;
import java.util.List;


import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDiscover extends Fragment {

    private static final String BANNER_COLUMN = "discover_top";

    private static final String SORT_MATCH_START_TIME = "match_start_time";
    private static final String SORT_DISPLAY_RATE     = "display_rate";
    private static final String SORT_TOTAL_ROI        = "total_roi";
    private static final String SORT_MY_FOLLOWING     = "my_following";

    private static final String CID            = "corner_debug";

    // ---- Banner Views ----
    public View bannerIndicator;
    public ViewPager2 bannerPager;
    public LinearLayout bannerDots;
    public BannerPagerAdapter bannerAdapter;
    public List<ImageBanner> bannerList = new ArrayList<>();
    /** Banners parsed off the main thread by LogClient 27, applied on the main thread. */
    public List<ImageBanner> pendingBanners;
    public Handler bannerHandler;
    public DelayedTaskRunnable bannerRotator;
    public ArrayList dotViews;
    public int bannerPosition = 0;
    /**
     * Returns the current banner's stay time in milliseconds, falling back to 4000 when the list
     * is null, the position is out of range or staySeconds is not positive. For example,
     * staySeconds 6 gives 6000, and bannerPosition 5 with three banners gives 4000.
     */
    public final long getStayDuration() {
        return (bannerList != null && bannerPosition >= 0 && bannerPosition < bannerList.size()
                && bannerList.get(bannerPosition).staySeconds > 0)
                ? bannerList.get(bannerPosition).staySeconds * 1000L : 4000L;
    }

    // ---- Main tips list ----
    public final ArrayList<DisplayItem> displayItems = new ArrayList<>();
    public TipsAdapter mainAdapter;

    // ---- Main list views ----
    public RecyclerView mainRecycler;
    public View headerView, footerView;
    public SwipeRefreshLayout refreshLayout;
    public View retryView, loadingView, emptyView;

    // ---- Tips filter (sort) buttons ----
    public TextView sortStartTime, sortRate, sortRoi, sortFollowing;

    // ---- Ranking grid RecyclerView ----
    public RecyclerView topRecycler;
    public MenuItemAdapter rankAdapter;

    // ---- Ranking tabs ----
    public TextView tabRank, tabHit, tabStreak;

    // State
    public String sortKey         = SORT_DISPLAY_RATE;

    /**
     * Page counter for the ranking loads; loadRankings(true) puts it back to 1.
     */
    public int pageIndex = 1;
    public boolean hasMorePages = true;
    /**
     * While true, every call to loadRankings returns at once; loadRankings sets it and never
     * clears it.
     */
    public boolean isLoading = false;

    // Ranking data lists
    public final ArrayList<MenuItem2> rateRanks   = new ArrayList<>();
    public final ArrayList<MenuItem2> hitRanks    = new ArrayList<>();
    public final ArrayList<MenuItem2> streakRanks = new ArrayList<>();

    // Ranking tab index: 0=tip rank, 1=hit rank, 2=streaks
    public int rankType = 0;

    // Loaded data cache
    public final ArrayList<DiscoverMatch> cachedTabs = new ArrayList<>();

    // Group data — match_start_time sort 用
    public final ArrayList<MatchRecord> cachedGroups = new ArrayList<>();


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        // Inflates without attaching; container is passed only so the root's layout params are
        // resolved.
        return inflater.inflate(2131558601, container, false);
    }

    @Override
    public final void onViewCreated(View root, Bundle savedInstanceState) {
        mainRecycler = root.findViewById(R.id.discover_main_recycler);
        mainRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        // Inflate header & footer views
        LayoutInflater layoutInflater = LayoutInflater.from(root.getContext());
        headerView = layoutInflater.inflate(2131558808, mainRecycler, false);
        footerView = layoutInflater.inflate(2131558807, mainRecycler, false);

        // Adapter: binds to displayItems（初始 header + footer のみ）
        mainAdapter = new TipsAdapter(
                headerView, footerView,
                new RecordAdapter(cachedTabs, 7),
                displayItems
        );
        mainRecycler.setAdapter(mainAdapter);
        // Must follow setAdapter, because rebuildItems calls notifyDataSetChanged on mainAdapter.
        // At this point the list holds only the header and footer items.
        rebuildItems();

        // Ranking grid RecyclerView (inside header)
        topRecycler = headerView.findViewById(R.id.discover_top_recycler);
        topRecycler.setLayoutManager(new GridLayoutManager(getContext(), 5));
        ArrayList<MenuItem2> emptyRanks = new ArrayList<>();
        rankAdapter = new MenuItemAdapter();
        rankAdapter.selectedPosition = 0;
        // The grid starts empty with the first tab selected, until refreshRankList fills it.
        rankAdapter.items = new ArrayList<>(emptyRanks);
        topRecycler.setAdapter(rankAdapter);

        // Status views in header and footer
        retryView      = headerView.findViewById(R.id.discover_retry_btn);
        // applySortType toggles these status views, so they must be looked up before any sort
        // button can be clicked.
        loadingView     = footerView.findViewById(R.id.discover_loading_view);
        emptyView      = footerView.findViewById(R.id.discover_empty_view);

        // Ranking tabs
        tabRank   = headerView.findViewById(R.id.discover_tab_rank);
        tabHit    = headerView.findViewById(R.id.discover_tab_hit);
        tabStreak = headerView.findViewById(R.id.discover_tab_streak);
        // Each tab and sort button gets a DiscoverClickListener built from this fragment and its
        // own integer code.
        tabRank.setOnClickListener(new DiscoverClickListener(this, 1));
        tabHit.setOnClickListener(new DiscoverClickListener(this, 2));
        tabStreak.setOnClickListener(new DiscoverClickListener(this, 3));

        // Sort tabs
        sortRate        = headerView.findViewById(R.id.discover_sort_rate);
        sortRoi         = headerView.findViewById(R.id.discover_sort_roi);
        sortFollowing   = headerView.findViewById(R.id.discover_sort_following);
        sortStartTime   = headerView.findViewById(R.id.discover_sort_match_start_time);
        sortRate.setOnClickListener(new DiscoverClickListener(this, 0));
        sortRoi.setOnClickListener(new DiscoverClickListener(this, 4));
        sortFollowing.setOnClickListener(new DiscoverClickListener(this, 5));
        sortStartTime.setOnClickListener(new DiscoverClickListener(this, 6));

        mainRecycler.addOnScrollListener(new ScrollLoadListener(4, this));

        root.findViewById(2131362224).setOnClickListener(new DiscoverClickListener(this, 7));

        // Pull-to-refresh
        refreshLayout = root.findViewById(R.id.swipeRefreshDiscover);
        refreshLayout.setColorSchemeColors(
                Color.parseColor("#FF3B30"),
                Color.parseColor("#FF9F43"),
                Color.parseColor("#27AE60")
        );
        refreshLayout.setOnRefreshListener(new MatchPageCallbacks(4, this));

        root.findViewById(2131362220).setOnClickListener(new DiscoverClickListener(this, 8));

        // ---- Banner setup ----
        bannerIndicator = headerView.findViewById(R.id.indicator_banner);
        bannerPager     = headerView.findViewById(R.id.banner_pager);
        bannerDots      = headerView.findViewById(R.id.banner_dots);

        bannerAdapter = new BannerPagerAdapter();
        bannerAdapter.cornerRadius = 12;
        bannerAdapter.notifyDataSetChanged();
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.registerOnPageChangeCallback(new PageChangeListener(3, this));

        // バナー画像取得
        String bannerUrl = AlertUtils.buildBannersUrl(BANNER_COLUMN);
        // Banner results come back to LogClient(27, this). The same request is sent again in
        // onResume, so the first display issues it twice.
        NetworkTaskManager.getInstance().executeRequestAsync("discover_image_banners", bannerUrl, "GET", null, null, new LogClient(27, this), null, false);

        // Background loader
        new Thread(new DiscoverLoader(this, 2)).start();

        // 推奨数据加载
        loadRankings(true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // バナー画像取得
        String bannerUrl = AlertUtils.buildBannersUrl(BANNER_COLUMN);
        // Refreshes the banners on every resume.
        NetworkTaskManager.getInstance().executeRequestAsync("discover_image_banners", bannerUrl, "GET", null, null, new LogClient(27, this), null, false);

        Handler handler = bannerHandler;
        if (handler != null) {
            DelayedTaskRunnable rotator = bannerRotator;
            if (rotator != null) {
                // Rotation restarts only when both the handler and the rotator are set, and the
                // first tick waits for the current banner's stay time.
                handler.postDelayed(rotator, getStayDuration());
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        Handler handler = bannerHandler;
        if (handler != null) {
            DelayedTaskRunnable rotator = bannerRotator;
            if (rotator != null) {
                // Removes the pending tick so the banners do not advance while the fragment is
                // paused.
                handler.removeCallbacks(rotator);
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        Handler handler = bannerHandler;
        if (handler != null) {
            // Passing null removes every callback and message on this handler, not only the
            // rotator.
            handler.removeCallbacksAndMessages(null);
            // Dropping both references keeps onResume from posting again until they are set anew.
            bannerHandler = null;
        }
        bannerRotator = null;
    }


    // ========================================================================
    // Ranking data loading
    // ========================================================================

    /** refresh=true 时重置 pageIndex，否则只加载下一页 */
    public final void loadRankings(boolean refresh) {
        // Drops the call while a load is running, and drops a next-page call once no pages are
        // left. For example, with pageIndex 3 and hasMorePages false, loadRankings(false) does
        // nothing, while loadRankings(true) resets pageIndex to 1 and loads.
        if (isLoading) return;
        if (!refresh && !hasMorePages) return;
        isLoading = true;

        if (refresh) {
            pageIndex    = 1;
            hasMorePages = true;
        }

        new Thread(new DiscoverLoader(this, 3)).start();
    }

    /**
     * Turns each object into a MenuItem2 titled by nm, with a signed percentage from pr, the nt
     * count, uid in extra and ava in imageUrl. pr 12 gives "+12%", 0 gives "+0%" and -5 gives
     * "-5%". A null array gives an empty list, and an element that fails to parse is logged and
     * skipped, so the result can be shorter than the array. The values rk and qc are read but not
     * used.
     */
    public static ArrayList<MenuItem2> parseReturnRanks(JSONArray arr) {
        ArrayList<MenuItem2> list = new ArrayList<>();
        if (arr == null) return list;
        for (int i = 0; i < arr.length(); i++) {
            try {
                JSONObject obj = arr.getJSONObject(i);
                obj.optInt("rk", 0);
                String uid = obj.optString("uid", "");
                String nm  = obj.optString("nm", "");
                String ava = obj.optString("ava", "");
                int pr = obj.optInt("pr", 0);
                obj.optInt("qc", 0);
                int nt = obj.optInt("nt", 0);
                String tipRate = (pr >= 0 ? "+" : "") + pr + "%";
                MenuItem2 item = new MenuItem2(nm, tipRate, nt);
                item.extra = uid;
                item.imageUrl = ava;
                list.add(item);
            } catch (Exception e) {
                Log.e(CID, "FragmentDiscover: Error parsing return rank item", e);
            }
        }
        return list;
    }

    /**
     * Non-static because the hit text comes from a string resource through getString. If the
     * fragment is detached, getString throws and each item is logged and skipped.
     */
    public final ArrayList<MenuItem2> parseHitRanks(JSONArray arr) {
        ArrayList<MenuItem2> list = new ArrayList<>();
        if (arr == null) return list;
        for (int i = 0; i < arr.length(); i++) {
            try {
                JSONObject obj = arr.getJSONObject(i);
                obj.optInt("rk", 0);
                String uid = obj.optString("uid", "");
                String nm  = obj.optString("nm", "");
                String ava = obj.optString("ava", "");
                int nt = obj.optInt("nt", 0);
                JSONArray hArr = obj.optJSONArray("h");
                int total = 10, hits = 0;
                // The h array supplies total and hits only when it has at least two entries;
                // otherwise the text uses 10 and 0. For example, h=[10,7] formats the resource
                // with 10 and 7.
                if (hArr != null && hArr.length() >= 2) {
                    total = hArr.optInt(0, 10);
                    hits = hArr.optInt(1, 0);
                }
                String hitRate = getString(2131955031, total, hits);
                MenuItem2 item = new MenuItem2(nm, hitRate, nt);
                item.extra = uid;
                item.imageUrl = ava;
                list.add(item);
            } catch (Exception e) {
                Log.e(CID, "FragmentDiscover: Error parsing hit rank item", e);
            }
        }
        return list;
    }

    public final ArrayList<MenuItem2> parseStreakRanks(JSONArray arr) {
        ArrayList<MenuItem2> list = new ArrayList<>();
        if (arr == null) return list;
        for (int i = 0; i < arr.length(); i++) {
            try {
                JSONObject obj = arr.getJSONObject(i);
                obj.optInt("rk", 0);
                String uid    = obj.optString("uid", "");
                String nm     = obj.optString("nm", "");
                String ava    = obj.optString("ava", "");
                int s  = obj.optInt("s", 0);
                int nt = obj.optInt("nt", 0);
                // The streak count s is the single argument to the formatted resource string, and
                // a missing s becomes 0.
                MenuItem2 item = new MenuItem2(nm, getString(2131955039, s), nt);
                item.extra = uid;
                item.imageUrl = ava;
                list.add(item);
            } catch (Exception e) {
                Log.e(CID, "FragmentDiscover: Error parsing streak item", e);
            }
        }
        return list;
    }

    // ========================================================================
    // RecyclerView adapter rebuild
    // ========================================================================

    /** 全データを元に displayItems を再構築してアダプタに通知 */
    public final void refreshList() { rebuildItems(); }

    /**
     * Lays out item types: 0 is the header and is always first, and 1 is the footer and is always
     * last. Start-time sort emits, for each group, a 3, then one 4 per entry, then a 5; the other
     * sorts emit one 2 per cached tab with its index. For example, groups of 3 and 1 entries give
     * 1+5+3+1=10 items, and four flat tabs give 6.
     */
    public final void rebuildItems() {
        displayItems.clear();
        displayItems.add(new DisplayItem(0, null, null, -1));

        if (SORT_MATCH_START_TIME.equals(sortKey)) {
            // グループ化表示: groupHeader → child items → groupFooter
            for (MatchRecord g : cachedGroups) {
                displayItems.add(new DisplayItem(3, null, g, -1));
                for (DiscoverMatch child : g.entries) {
                    displayItems.add(new DisplayItem(4, child, g, -1));
                }
                displayItems.add(new DisplayItem(5, null, g, -1));
            }
        } else {
            // フラット表示
            for (int i = 0; i < cachedTabs.size(); i++) {
                displayItems.add(new DisplayItem(2, cachedTabs.get(i), null, i));
            }
        }

        displayItems.add(new DisplayItem(1, null, null, -1));
        // A full refresh, because the whole list was replaced.
        mainAdapter.notifyDataSetChanged();
    }


    // ========================================================================
    // Sort keys (match_start_time / display_rate / total_roi / my_following)
    // ========================================================================

    public final void applySortType(String key) {
        // Reselecting the current key does nothing, so no reload happens.
        if (key.equals(sortKey)) return;
        sortKey = key;

        for (TextView btn : new TextView[]{sortRate, sortRoi, sortFollowing, sortStartTime}) {
            // When key is one of the four constants, exactly one button matches; the others lose
            // their background.
            boolean selected = btn == sortRate && SORT_DISPLAY_RATE.equals(key)
                               || btn == sortRoi && SORT_TOTAL_ROI.equals(key)
                               || btn == sortFollowing && SORT_MY_FOLLOWING.equals(key)
                               || btn == sortStartTime && SORT_MATCH_START_TIME.equals(key);
            Context ctx = btn.getContext();
            btn.setTextColor(selected ? ctx.getColor(2131099815) : ctx.getColor(2131100558));
            if (selected) {
                btn.setBackgroundResource(2131230910);
                btn.getBackground().setTint(ctx.getColor(2131099814));
            } else {
                btn.setBackgroundResource(0);
            }
        }

        // Both caches are cleared and the list shrinks to header and footer before the reload, so
        // no rows from the old sort stay visible.
        cachedGroups.clear();
        cachedTabs.clear();
        rebuildItems();
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
        // If a load is already running, this returns early and no load starts for the new key.
        loadRankings(true);
    }

    public final void selectTab(int type) {
        rankType = type;

        // All three tabs are reset first so only the chosen one keeps the selected style.
        resetTabStyle(tabRank);
        resetTabStyle(tabHit);
        resetTabStyle(tabStreak);

        TextView selected = rankType == 1 ? tabHit : (rankType == 2 ? tabStreak : tabRank);
        selected.setBackgroundResource(2131230910);
        selected.getBackground().setTint(selected.getContext().getColor(2131100556));
        selected.setTextColor(selected.getContext().getColor(2131100557));
        selected.setTypeface(null, Typeface.BOLD);

        refreshRankList();
    }

    public static void resetTabStyle(TextView tab) {
        tab.setBackground(null);
        tab.setTextColor(tab.getContext().getColor(2131100558));
        tab.setTypeface(null, Typeface.NORMAL);
    }

    public final void refreshRankList() {
        ArrayList<MenuItem2> source;
        if (rankType == 1) {
            source = hitRanks;
        } else if (rankType == 2) {
            source = streakRanks;
        } else {
            source = rateRanks;
        }

        // Copies at most the first nine entries into a new list, so the adapter's list does not
        // depend on the source list later.
        ArrayList<MenuItem2> displayItems = new ArrayList<>(
                source.subList(0, Math.min(source.size(), 9)));

        // Pads with placeholder items up to nine. For example, four hit ranks give four real items
        // and five placeholders.
        while (displayItems.size() < 9) {
            MenuItem2 filler = new MenuItem2(getString(2131955027), "", 0);
            filler.isPlaceholder = true;
            displayItems.add(filler);
        }

        String moreText = getString(2131955034);
        MenuItem2 moreItem = new MenuItem2();
        moreItem.title = moreText;
        moreItem.subtitle = "";
        moreItem.badgeCount = 0;
        moreItem.highlighted = true;
        // The highlighted tenth cell always comes last, so the five-column grid always shows
        // exactly two rows.
        displayItems.add(moreItem);

        MenuItemAdapter ra = rankAdapter;
        ra.items = new ArrayList<>(displayItems);
        // The adapter's selected position mirrors rankType, not a grid index.
        ra.selectedPosition = rankType;
        ra.notifyDataSetChanged();
    }


    // ========================================================================
    // Helpers
    // ========================================================================

    public final int dpToPx(int dp) {
        // Scales by screen density and rounds to the nearest pixel; 12 dp at density 2.75 gives 33
        // px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
