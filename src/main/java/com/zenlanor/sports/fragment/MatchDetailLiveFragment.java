/*
 * Shows one match's live statistics, momentum chart and event list. onCreate reads the match id
 * from the arguments and takes the match from the MultiTypeHolder singleton. onViewCreated looks
 * up every view, attaches the events adapter, and passes this fragment to the refresh listener,
 * the retry button handler and an observer on the activity-scoped MatchLiveData. bindMatchData
 * copies the current match field into the views, using setStatBar for the three ring indicators
 * and setStatWeights for the two shot bars. When no match is found at view creation,
 * showPlaceholder shows the loading layout and schedules a delayed task.
 */
package com.zenlanor.sports.fragment;

import app.alerts.CompanyFilterPrefs;
import app.alerts.MultiTypeHolder;

import app.viewmodel.MatchLiveData;

import app.util.AlertUtils;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.prefs.UserProfileHolder;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.MomentumData;
import com.zenlanor.sports.view.MomentumChartView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;

import app.listeners.MultiTypeAdapter;
import app.listeners.DelayedTaskRunnable;

import app.ui.handlers.MatchPageCallbacks;

public class MatchDetailLiveFragment extends Fragment {

    /**
     * Log tag used by both stat helpers when a value fails to parse.
     */
    private static final String TAG = "LiveFragment";
    /**
     * Argument key under which the caller stores the match id; onCreate reads the same key.
     */
    private static final String ARG_MATCH_ID = "match_id";

    /**
     * Read once in onCreate. The match stays null when the arguments are missing or the holder has
     * no entry for the id, which sends onViewCreated to the placeholder and makes bindMatchData
     * show the unavailable message.
     */
    public String matchId;
    public Match match;
    
    // Layout references
    public SwipeRefreshLayout refreshLayout;
    /**
     * The loading layout and the message layout are toggled opposite each other: showPlaceholder
     * shows the first and hides the second, and bindMatchData with no match does the reverse.
     */
    public FrameLayout placeholderLayout;
    public LinearLayout messageLayout;
    public TextView messageText;
    public MaterialButton retryButton;

    /**
     * Each ring stat pairs two count labels with one indicator whose progress is the away side's
     * percentage share, as computed in setStatBar.
     */
    public TextView homeAttackText, awayAttackText;
    public CircularProgressIndicator attackIndicator;
    
    public TextView homeDangerText, awayDangerText;
    public CircularProgressIndicator dangerIndicator;
    
    public TextView homePossessionText, awayPossessionText;
    public CircularProgressIndicator possessionIndicator;
    
    /**
     * Shot stats use two bar views instead of an indicator; setStatWeights sets their layout
     * weights from the counts.
     */
    public TextView homeShotOnText, awayShotOnText;
    public View homeShotOnBar, awayShotOnBar;
    
    public TextView homeShotOffText, awayShotOffText;
    public View homeShotOffBar, awayShotOffBar;

    public MaterialCardView momentumCard;
    public MomentumChartView momentumChart;
    public RecyclerView eventsList;
    public TextView emptyEventsText;
    /**
     * Created in onViewCreated with an empty host list, so the RecyclerView has a valid adapter
     * before any match data is bound.
     */
    public MultiTypeAdapter eventsAdapter;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments, both matchId and match remain null.
        if (getArguments() != null) {
            matchId = getArguments().getString(ARG_MATCH_ID);
            // Look up the match by id
            match = MultiTypeHolder.getInstance().getMatch(matchId);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_match_detail_live, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Initialize views
        refreshLayout = view.findViewById(R.id.live_refresh_layout);
        placeholderLayout = view.findViewById(R.id.match_detail_placeholder_layout);
        messageLayout = view.findViewById(R.id.match_detail_message_layout);
        messageText = view.findViewById(R.id.match_detail_message_text);
        retryButton = view.findViewById(R.id.match_detail_retry_button);

        homeAttackText = view.findViewById(R.id.home_attack_text);
        awayAttackText = view.findViewById(R.id.away_attack_text);
        attackIndicator = view.findViewById(R.id.attack_indicator);
        
        homeDangerText = view.findViewById(R.id.home_danger_text);
        awayDangerText = view.findViewById(R.id.away_danger_text);
        dangerIndicator = view.findViewById(R.id.danger_indicator);
        
        homePossessionText = view.findViewById(R.id.home_possession_text);
        awayPossessionText = view.findViewById(R.id.away_possession_text);
        possessionIndicator = view.findViewById(R.id.possession_indicator);
        
        homeShotOnText = view.findViewById(R.id.home_shot_on_text);
        awayShotOnText = view.findViewById(R.id.away_shot_on_text);
        homeShotOnBar = view.findViewById(R.id.home_shot_on_bar);
        awayShotOnBar = view.findViewById(R.id.away_shot_on_bar);
        
        homeShotOffText = view.findViewById(R.id.home_shot_off_text);
        awayShotOffText = view.findViewById(R.id.away_shot_off_text);
        homeShotOffBar = view.findViewById(R.id.home_shot_off_bar);
        awayShotOffBar = view.findViewById(R.id.away_shot_off_bar);

        momentumCard = view.findViewById(R.id.momentum_card);
        momentumChart = view.findViewById(R.id.momentum_chart);
        eventsList = view.findViewById(R.id.events_list);
        emptyEventsText = view.findViewById(R.id.empty_events_text);

        // Setup Events RecyclerView
        eventsList.setLayoutManager(new LinearLayoutManager(requireContext()));
        eventsAdapter = new MultiTypeAdapter();
        eventsAdapter.host = new ArrayList<>();
        eventsList.setAdapter(eventsAdapter);

        // Both handlers receive this fragment, and each constructor also receives an integer.
        refreshLayout.setOnRefreshListener(new UserProfileHolder(24, this));
        retryButton.setOnClickListener(new AlertUtils(6, this));

        // Observe match updates shared through the activity
        FragmentActivity activity = requireActivity();
        // The provider is built from the activity rather than from this fragment, and the observer
        // is tied to the view lifecycle owner, so every recreated view registers its own observer.
        MatchLiveData vm = (MatchLiveData) new CompanyFilterPrefs(activity).get(MatchLiveData.class);
        vm.matchData.observe(getViewLifecycleOwner(), new MatchPageCallbacks(16, this));

        // Only the missing-match case is handled here; with a match present, this method binds
        // nothing.
        if (match == null) {
            showPlaceholder();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Shows the loading layout and posts a DelayedTaskRunnable holding this fragment to run 500 ms
     * later on the view's message queue.
     */
    public final void showPlaceholder() {
        if (placeholderLayout != null) placeholderLayout.setVisibility(View.VISIBLE);
        if (messageLayout != null) messageLayout.setVisibility(View.GONE);

        // getView() is null before onCreateView returns or after the view is destroyed, and in
        // that case no task is scheduled.
        View view = getView();
        if (view != null) {
            view.postDelayed(new DelayedTaskRunnable(6, this), 500);
        }
    }

    /**
     * Fills every stat view, the momentum card and the events list from the match field. The views
     * set in onViewCreated must already exist, because the shot and event views are used without
     * null checks.
     */
    public final void bindMatchData() {
        // Ends any pull-to-refresh spinner first, so it also stops when the match is missing and
        // the method returns early.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        // A missing match replaces the placeholder with the message layout and leaves every stat
        // view unchanged.
        if (match == null) {
            if (placeholderLayout != null) placeholderLayout.setVisibility(View.GONE);
            if (messageLayout != null) messageLayout.setVisibility(View.VISIBLE);
            if (messageText != null) messageText.setText("Match data not available");
            return;
        }

        // Update live statistics
        String hAttack = match.get_home_attack();
        String aAttack = match.get_away_attack();
        setStatBar(homeAttackText, awayAttackText, attackIndicator, hAttack, aAttack);

        String hDanger = match.get_home_dangerous_attack();
        String aDanger = match.get_away_dangerous_attack();
        setStatBar(homeDangerText, awayDangerText, dangerIndicator, hDanger, aDanger);

        // Possession goes through the same helper as the attack counts, so its ring also shows the
        // away share of the two summed values.
        String hPoss = match.get_home_possession();
        String aPoss = match.get_away_possession();
        setStatBar(homePossessionText, awayPossessionText, possessionIndicator, hPoss, aPoss);

        String hShotOn = match.get_home_shot_on_target();
        String aShotOn = match.get_away_shot_on_target();
        setStatWeights(homeShotOnText, awayShotOnText, homeShotOnBar, awayShotOnBar, hShotOn, aShotOn);

        String hShotOff = match.get_home_shot_off_target();
        String aShotOff = match.get_away_shot_off_target();
        setStatWeights(homeShotOffText, awayShotOffText, homeShotOffBar, awayShotOffBar, hShotOff, aShotOff);

        // Update momentum chart
        if (match != null && momentumCard != null && momentumChart != null) {
            MomentumData data = match.getMomentumData();
            // An absent or empty momentum set hides the whole card rather than drawing an empty
            // chart.
            if (data != null && !data.isEmpty()) {
                momentumCard.setVisibility(View.VISIBLE);
                momentumChart.setData(data);
            } else {
                momentumCard.setVisibility(View.GONE);
            }
        }

        // Update Events RecyclerView
        if (match != null && match.live_events_list != null && !match.live_events_list.isEmpty()) {
            emptyEventsText.setVisibility(View.GONE);
            eventsList.setVisibility(View.VISIBLE);
            // The adapter is given a reference to the match's own list. notifyDataSetChanged is
            // needed because the whole list was swapped.
            eventsAdapter.host = match.live_events_list != null ? match.live_events_list : new ArrayList<>();
            eventsAdapter.notifyDataSetChanged();
        } else {
            // With no events, the adapter keeps its previous list, but the RecyclerView is hidden
            // behind the empty text.
            emptyEventsText.setVisibility(View.VISIBLE);
            eventsList.setVisibility(View.GONE);
        }
    }

    /**
     * Writes both counts and sets the ring to the away side's integer share of the total. For
     * example, home 3 and away 1 give a total of 4 and a progress of (int)(100 / 4) = 25.
     */
    public static void setStatBar(TextView homeText, TextView awayText, CircularProgressIndicator indicator, String homeVal, String awayVal) {
        try {
            int h = Integer.parseInt(homeVal);
            int a = Integer.parseInt(awayVal);
            int total = h + a;
            
            homeText.setText(String.valueOf(h));
            awayText.setText(String.valueOf(a));
            
            // A total of zero or below, such as 0 and 0, centres the ring at 50.
            if (total > 0) {
                int percentage = (int) ((a * 100.0) / total);
                indicator.setProgress(percentage);
            } else {
                indicator.setProgress(50);
            }
        } catch (NumberFormatException e) {
            Log.e(TAG, "Error parsing stat values", e);
            homeText.setText(homeVal);
            awayText.setText(awayVal);
            indicator.setProgress(50);
        }
    }

    /**
     * Shows the raw strings, then sizes the two bars by LinearLayout weight. For example, home 6
     * and away 2 give the home bar a weight of 6 against the away bar's 2.
     */
    public static void setStatWeights(TextView homeText, TextView awayText, View homeBar, View awayBar,
                                     String homeVal, String awayVal) {
        // The labels are written before parsing, so they update even when parsing fails.
        homeText.setText(homeVal);
        awayText.setText(awayVal);

        try {
            int h = Integer.parseInt(homeVal);
            int a = Integer.parseInt(awayVal);
            int total = h + a;

            // Zero shots on both sides become weights of 1 and 1, which split the row evenly
            // instead of leaving both bars at weight zero.
            if (total == 0) {
                h = 1;
                a = 1;
            }

            // The cast requires both bars to sit directly in a LinearLayout. setLayoutParams is
            // called again so the changed weight is applied.
            android.widget.LinearLayout.LayoutParams homeParams = (android.widget.LinearLayout.LayoutParams) homeBar.getLayoutParams();
            homeParams.weight = (float) h;
            homeBar.setLayoutParams(homeParams);

            android.widget.LinearLayout.LayoutParams awayParams = (android.widget.LinearLayout.LayoutParams) awayBar.getLayoutParams();
            awayParams.weight = (float) a;
            awayBar.setLayoutParams(awayParams);
        } catch (NumberFormatException e) {
            Log.e(TAG, "Error parsing stat values", e);
        }
    }
}
