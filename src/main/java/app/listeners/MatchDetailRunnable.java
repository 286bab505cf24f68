/*
 * Runs one of four match-detail jobs on the activity's handler, chosen by the mode given at
 * construction. Mode 0 requests match data and reschedules the activity's refreshRunnable; mode 1
 * loads periodic data and reschedules periodicRunnable every 30 seconds; mode 2 updates a
 * once-a-second countdown to kick-off. Any other mode performs one-time screen setup: bar heights,
 * the app bar listener, the pager and its tabs, the initial tab, the tab indicator, and hiding
 * views for esports matches. The recurring modes depend on the activity's handler, runnables and
 * flags, which they read and update.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.alerts.SportsHelper;
import app.alerts.UiActionRunnable;
import app.chat.holder.TabCallbackDispatcher;
import com.google.android.material.tabs.TabLayoutMediator;
import app.guide.PageChangeListener;
import app.guide.TabScrollListener;
import app.http.NetworkTaskManager;
import app.match.ui.MatchDetailPagerAdapter;
import app.prefs.UserProfileHolder;
import app.ui.PagerPositionRunnable;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.widget.ElasticTabIndicator;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

import org.joda.time.DateTime;

public final class MatchDetailRunnable implements Runnable {

    /**
     * 0 is the data refresh, 1 the periodic load, 2 the countdown tick, and any other value the
     * one-time setup.
     */
    public final int mode; public final MatchDetailActivity activity;

    public MatchDetailRunnable(MatchDetailActivity matchDetailActivity, int mode) {
        this.mode = mode;
        this.activity = matchDetailActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean fullRefresh;
        switch (this.mode) {
            case 0:
                MatchDetailActivity matchDetailActivity = this.activity;
                Match liveMatch = matchDetailActivity.match;
                // A missing match or match id skips the request, but the else branch still
                // reschedules, so polling continues until a match becomes available.
                if (liveMatch != null && liveMatch.getId() != null) {
                    // The poll interval comes from the user profile preferences and defaults to 20
                    // seconds.
                    int refreshSeconds = ((SharedPreferences) UserProfileHolder.getProfileInstance().payload).getInt("match_detail_refresh_seconds", 20);
                    DateTime now = new DateTime();
                    Match currentMatch = matchDetailActivity.match;
                    // True when there is no match, no history, or the cached history is still
                    // valid; a full refresh is needed only when history exists but its cache is no
                    // longer valid.
                    boolean noStaleHistory = currentMatch == null || currentMatch.getMatchHistory() == null || matchDetailActivity.match.isHistoryCacheValid();
                    // The forced flag is cleared once used, so a forced full refresh applies to a
                    // single request only.
                    if (!matchDetailActivity.forceFullRefresh && noStaleHistory) {
                        fullRefresh = false;
                    } else {
                        if (matchDetailActivity.forceFullRefresh) {
                            matchDetailActivity.forceFullRefresh = false;
                        }
                        fullRefresh = true;
                    }
                    // The URL carries the full-refresh choice and the last odds change timestamp,
                    // which lets the server send just the changes since that time.
                    String matchViewUrl = SportsHelper.buildMatchViewUrl(matchDetailActivity.match.getId(), fullRefresh, matchDetailActivity.match.odds_change_timestamp);
                    // The activity is passed as both of the two callback arguments, so the
                    // response comes back to it.
                    NetworkTaskManager.getInstance().executeRequestAsync("http_match_detail", matchViewUrl, "GET", null, null, matchDetailActivity, matchDetailActivity, true);
                    // Seconds are turned into milliseconds; the default 20 gives a 20000 ms delay.
                    matchDetailActivity.handler.postDelayed(matchDetailActivity.refreshRunnable, refreshSeconds * 1000);
                } else {
                    Log.w("corner_debug", "MatchDetailActivity runnable() skipped: match missing");
                    matchDetailActivity.handler.postDelayed(matchDetailActivity.refreshRunnable, ((SharedPreferences) UserProfileHolder.getProfileInstance().payload).getInt("match_detail_refresh_seconds", 20) * 1000);
                }
                break;
            case 1:
                int initFlag = MatchDetailActivity.DEFAULT_FLAG;
                MatchDetailActivity matchDetailActivity2 = this.activity;
                // Data is loaded first and the next run is scheduled after it, giving a fixed
                // 30000 ms gap between runs.
                matchDetailActivity2.loadPeriodicData();
                matchDetailActivity2.handler.postDelayed(matchDetailActivity2.periodicRunnable, 30000L);
                break;
            case 2:
                Match liveMatch2 = this.activity.match;
                // If any of these is missing, nothing is re-posted, so the countdown stops until
                // something posts this runnable again.
                if (liveMatch2 != null && liveMatch2.getStart_time() != null && this.activity.countdownView != null) {
                    long jCurrentTimeMillis = System.currentTimeMillis();
                    // Milliseconds still to go until the match's start time.
                    long remaining = this.activity.match.getStart_time().getMillis() - jCurrentTimeMillis;
                    if (remaining > 0) {
                        // Splits the time into hours, minutes and seconds; for example 3725000 ms
                        // gives 1 hour, 125000 % ... that is 2 minutes, and 5 seconds, shown as
                        // "01:02:05".
                        String str = String.format("%02d:%02d:%02d", Long.valueOf(remaining / 3600000), Long.valueOf((remaining % 3600000) / 60000), Long.valueOf((remaining % 60000) / 1000));
                        this.activity.countdownView.setText(str);
                        // Re-posts itself every second while the start time is still ahead.
                        this.activity.handler.postDelayed(this, 1000L);
                    } else {
                        // At or after kick-off the display is pinned to zero, the ticking stops,
                        // and a match refresh is posted at once to load live data.
                        this.activity.countdownView.setText("00:00:00");
                        MatchDetailActivity matchDetailActivity3 = this.activity;
                        matchDetailActivity3.handler.post(matchDetailActivity3.refreshRunnable);
                    }
                }
                break;
            default:
                MatchDetailActivity matchDetailActivity4 = this.activity;
                // Setup is skipped if the activity is closing, since it touches views and
                // resources that may already be gone.
                if (!matchDetailActivity4.isFinishing() && !matchDetailActivity4.isDestroyed()) {
                    int flag = MatchDetailActivity.DEFAULT_FLAG;
                    // The system status bar height is read from the platform dimension resource,
                    // and is 0 when that resource is not found.
                    int identifier = matchDetailActivity4.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    matchDetailActivity4.statusBarHeight = identifier > 0 ? matchDetailActivity4.getResources().getDimensionPixelSize(identifier) : 0;
                    TypedValue typedValue = new TypedValue();
                    // The action bar height comes from the theme's actionBarSize attribute
                    // converted to pixels, or 0 if the theme does not define it.
                    matchDetailActivity4.actionBarHeight = matchDetailActivity4.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true) ? TypedValue.complexToDimensionPixelSize(typedValue.data, matchDetailActivity4.getResources().getDisplayMetrics()) : 0;
                    matchDetailActivity4.appBarLayout.addOnOffsetChangedListener(new MatchAppBarOffsetListener(matchDetailActivity4));
                    // The same adapter object is stored in both pagerAdapter and tabAdapter, so
                    // both fields always point to one instance.
                    MatchDetailPagerAdapter matchDetailPagerAdapter = new MatchDetailPagerAdapter(matchDetailActivity4, matchDetailActivity4.match.getId());
                    matchDetailActivity4.pagerAdapter = matchDetailPagerAdapter;
                    matchDetailActivity4.tabAdapter = matchDetailPagerAdapter;
                    matchDetailActivity4.viewPager.setAdapter(matchDetailPagerAdapter);
                    // Triples the inner RecyclerView's fling threshold field via reflection
                    try {
                        // Any exception from the field lookup or cast is swallowed, so pager setup
                        // goes on with the default fling behaviour.
                        Field declaredField = ViewPager2.class.getDeclaredField("j");
                        declaredField.setAccessible(true);
                        RecyclerView recyclerView = (RecyclerView) declaredField.get(matchDetailActivity4.viewPager);
                        if (recyclerView != null) {
                            Field declaredField2 = RecyclerView.class.getDeclaredField("S");
                            declaredField2.setAccessible(true);
                            declaredField2.set(recyclerView, Integer.valueOf(((Integer) declaredField2.get(recyclerView)).intValue() * 3));
                        }
                    } catch (Exception e) {
                    }
                    // Keeps one page on each side of the current page alive.
                    matchDetailActivity4.viewPager.setOffscreenPageLimit(1);
                    // Attaching the mediator creates the tabs from the adapter's pages; it must
                    // run before getTabAt below, because no tabs exist until then.
                    new TabLayoutMediator(matchDetailActivity4.tabLayout, matchDetailActivity4.viewPager, new UserProfileHolder(20, matchDetailActivity4)).attach();
                    MatchDetailPagerAdapter matchDetailPagerAdapter2 = matchDetailActivity4.pagerAdapter;
                    // Tab type 5 gets a custom title view holding a count; -1 means there is no
                    // such tab and the block is skipped.
                    int giftTabIndex = matchDetailPagerAdapter2 == null ? -1 : matchDetailPagerAdapter2.tabTypes.indexOf(5);
                    if (matchDetailActivity4.pagerAdapter != null && matchDetailActivity4.tabLayout != null && giftTabIndex >= 0) {
                        TabLayout.Tab giftTab = matchDetailActivity4.tabLayout.getTabAt(giftTabIndex);
                        if (giftTab != null) {
                            // The custom view replaces the default tab label, so its text1 is
                            // filled with the adapter's title for that tab and the count view is
                            // kept on the activity for later updates.
                            View viewInflate = matchDetailActivity4.getLayoutInflater().inflate(R.layout.item_gift_tab_title, matchDetailActivity4.tabLayout, false);
                            TextView textView = (TextView) viewInflate.findViewById(android.R.id.text1);
                            if (textView != null) {
                                textView.setText(matchDetailActivity4.pagerAdapter.tabTitle(giftTabIndex));
                            }
                            matchDetailActivity4.giftCountView = (TextView) viewInflate.findViewById(R.id.gift_pack_count);
                            giftTab.setCustomView(viewInflate);
                        }
                    }
                    matchDetailActivity4.tabLayout.addOnTabSelectedListener(new TabCallbackDispatcher(3, matchDetailActivity4));
                    Match liveMatch3 = matchDetailActivity4.match;
                    // The default tab type is 1 for a match that has not started and 0 otherwise;
                    // an open_tab extra of "odds" overrides it to 2, so a not-started match opened
                    // with "odds" still lands on type 2.
                    int item = (liveMatch3 == null || !liveMatch3.isMatchNotStarted()) ? 0 : 1;
                    int tabType = "odds".equals(matchDetailActivity4.getIntent().getStringExtra("open_tab")) ? 2 : item;
                    // indexOf gives -1 when that tab type is absent, which is clamped to the first
                    // page.
                    int position = Math.max(0, matchDetailActivity4.pagerAdapter.tabTypes.indexOf(Integer.valueOf(tabType)));
                    // Jumps without animation, then posts the same position again so it is applied
                    // after the pager's pending layout.
                    matchDetailActivity4.viewPager.setCurrentItem(position, false);
                    matchDetailActivity4.viewPager.post(new PagerPositionRunnable(position, 2, matchDetailActivity4));
                    matchDetailActivity4.viewPager.post(new MatchDetailTabRunnable(matchDetailActivity4, 1));
                    // The indicator is optional in the layout; when present it is linked to the
                    // tab layout and follows both page changes and tab-strip scrolling.
                    ElasticTabIndicator elasticTabIndicator = (ElasticTabIndicator) matchDetailActivity4.findViewById(R.id.elasticTab);
                    if (elasticTabIndicator != null) {
                        TabLayout tabLayout = matchDetailActivity4.tabLayout;
                        ViewPager2 viewPager2 = matchDetailActivity4.viewPager;
                        elasticTabIndicator.tabLayout = tabLayout;
                        tabLayout.post(new UiActionRunnable(elasticTabIndicator, 6, tabLayout));
                        viewPager2.registerOnPageChangeCallback(new PageChangeListener(0, elasticTabIndicator));
                        tabLayout.setOnScrollChangeListener(new TabScrollListener(elasticTabIndicator, tabLayout, 0));
                    }
                    matchDetailActivity4.tabLayout.post(new MatchDetailTabRunnable(matchDetailActivity4, 0));
                    // This page listener is registered after the initial setCurrentItem, so that
                    // first jump does not reach it.
                    matchDetailActivity4.viewPager.registerOnPageChangeCallback(new TabPageChangeListener(matchDetailActivity4));
                    Match esportsCandidate = matchDetailActivity4.match;
                    // For esports matches the tab of type 4 and three other views are set to GONE
                    // (8), while the tab stays in the adapter.
                    if (esportsCandidate != null && esportsCandidate.isEsportsMatch()) {
                        MatchDetailPagerAdapter matchDetailPagerAdapter3 = matchDetailActivity4.pagerAdapter;
                        int hiddenTabIndex = matchDetailPagerAdapter3 == null ? -1 : matchDetailPagerAdapter3.tabTypes.indexOf(4);
                        if (hiddenTabIndex >= 0) {
                            TabLayout.Tab hiddenTab = matchDetailActivity4.tabLayout.getTabAt(hiddenTabIndex);
                            if (hiddenTab != null) {
                                View view = hiddenTab.view;
                                if (view != null) {
                                    view.setVisibility(8);
                                }
                            }
                        }
                        View viewFindViewById = matchDetailActivity4.findViewById(R.id.user_info);
                        if (viewFindViewById != null) {
                            viewFindViewById.setVisibility(8);
                        }
                        View viewFindViewById2 = matchDetailActivity4.findViewById(R.id.distri_c6_tips);
                        if (viewFindViewById2 != null) {
                            viewFindViewById2.setVisibility(8);
                        }
                        View viewFindViewById3 = matchDetailActivity4.findViewById(R.id.rl_hometown);
                        if (viewFindViewById3 != null) {
                            viewFindViewById3.setVisibility(8);
                        }
                    }
                    // The first periodic load runs here at the end of setup.
                    matchDetailActivity4.loadPeriodicData();
                }
                break;
        }
    }
}
