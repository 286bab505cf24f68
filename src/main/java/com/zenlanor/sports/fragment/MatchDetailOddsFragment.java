/*
 * Hosts the odds pages of one match in a TabLayout and ViewPager2, and supplies the visible page's
 * route for screen tracking. onComplete waits, posting a MatchDetailOddsRunnable every 200 ms,
 * until the holder has the match with its details loaded; it then marks the tabs initialized and
 * posts the final setup. loadTabContent and screenName both read page routes from pagerAdapter.
 */
package com.zenlanor.sports.fragment;

import app.alerts.MultiTypeHolder;

import app.guide.PageChangeListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.Match;
import com.google.android.material.tabs.TabLayout;

import app.match.ui.OddsPagerAdapter2;

import app.analytics.ScreenNameProvider;
import app.analytics.NavigationTracker;

import app.ui.handlers.Callback;
import app.ui.handlers.MatchDetailOddsRunnable;

public class MatchDetailOddsFragment extends Fragment implements Callback, ScreenNameProvider {

    private static final String ARG_MATCH_ID = "match_id";

    public String matchId;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public OddsPagerAdapter2 pagerAdapter;
    
    /**
     * Reset in onViewCreated, so each new view runs the onComplete setup once.
     */
    public boolean tabsInitialized = false;
    /**
     * Counts delayed retries over the life of this instance. Once the count reaches MAX_RETRIES,
     * setup proceeds even if the match or its details are still missing.
     */
    public int retryCount = 0;
    public boolean reselectPending = false;
    /**
     * 25 retries at 200 ms each allow about 5 seconds of waiting.
     */
    private static final int MAX_RETRIES = 25;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            matchId = getArguments().getString(ARG_MATCH_ID);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_match_detail_odds, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        tabsInitialized = false;
        tabLayout = view.findViewById(R.id.odds_tabs);
        viewPager = view.findViewById(R.id.odds_view_pager);

        // Add Page callback to track tab changes within this fragment
        viewPager.registerOnPageChangeCallback(new PageChangeListener(9, this));
    }

    /**
     * Runs its setup only once per view. Later calls, including those from S(), return at the guard.
     */
    @Override
    public final void onComplete() {
        // Before onViewCreated the pager is null, and the call does nothing.
        if (tabsInitialized || viewPager == null) return;

        Match m = MultiTypeHolder.getInstance().getMatch(matchId);
        // Each unsuccessful check schedules another attempt instead of blocking the main thread.
        if ((m == null || !m.isDetailDataLoaded()) && retryCount < MAX_RETRIES) {
            retryCount++;
            viewPager.postDelayed(new MatchDetailOddsRunnable(this, 0), 200);
            return;
        }

        // The flag is set before the post, so any call made before the posted task runs still
        // stops at the guard.
        tabsInitialized = true;
        viewPager.post(new MatchDetailOddsRunnable(this, 1));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resuming retries the setup, which returns at once when tabsInitialized is already true.
        onComplete();
        
        // After tabs are initialized/re-attached, trigger screen tracking for the current tab if needed
        if (reselectPending && viewPager != null) {
            // A page change that was reported while the fragment was not resumed is replayed here
            // for whichever page is current now.
            loadTabContent(viewPager.getCurrentItem());
        }
    }

    @Override
    public final String screenName() {
        // Returns null before the adapter is attached or before the view exists.
        if (pagerAdapter == null || viewPager == null) return null;
        return pagerAdapter.getPageRoute(viewPager.getCurrentItem());
    }

    public final void loadTabContent(int index) {
        // Does nothing until pagerAdapter is set, and also when the adapter has no route for the
        // index.
        if (pagerAdapter == null) return;

        String route = pagerAdapter.getPageRoute(index);
        if (route == null) return;
        
        // Below lifecycle state 7 the route is only registered and reported again from S()
        reselectPending = !isResumed();
        if (isResumed())
            NavigationTracker.trackScreen(route, matchId);
        else
            NavigationTracker.putPathMappings(route, matchId);
    }
}
