/*
 * Holds one callback object that implements several listener interfaces. Most of its methods
 * switch on the kind given at construction and cast target to the type that kind stands for. Odds
 * screens use it for selection changes and coupon taps, and list screens use it for
 * pull-to-refresh and filter results. Match-detail screens use it for Match updates, tab titles
 * and keyboard insets. The target must match the type the chosen branch casts to, or the cast
 * throws ClassCastException. The object keeps no state beyond the two final fields.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.activity.EuroAsianToolActivity;
import com.zenlanor.sports.fragment.FragmentAiFeatured;
import com.zenlanor.sports.fragment.FragmentAlertsHistory;
import com.zenlanor.sports.fragment.FragmentAlertsMine;
import com.zenlanor.sports.fragment.FragmentDiscover;
import com.zenlanor.sports.fragment.FragmentFavorite;
import com.zenlanor.sports.fragment.FragmentMatchSchedule;
import com.zenlanor.sports.fragment.LeaderboardFragment;
import com.zenlanor.sports.fragment.MatchDetailChatFragment;
import com.zenlanor.sports.fragment.MatchDetailHistoryFragment;
import com.zenlanor.sports.fragment.MatchDetailLiveFragment;
import com.zenlanor.sports.fragment.MatchDetailOddsFragment;
import com.zenlanor.sports.fragment.MatchDetailXiamiFragment;
import com.zenlanor.sports.fragment.OddsAsianHandicapFragment;
import com.zenlanor.sports.fragment.OddsConvertFragment;
import com.zenlanor.sports.fragment.OddsEuropeanFragment;
import com.zenlanor.sports.fragment.OddsGoalsFragment;
import com.zenlanor.sports.fragment.ProfitLossFragment;

import java.util.ArrayList;

import app.match.ui.Listener;
import app.match.ui.MatchStatsPagerAdapter;
import app.match.ui.OddsPagerAdapter2;
import app.alerts.FilterState;
import androidx.core.view.WindowInsetsCompat;
import app.items.CouponItem;
import app.refresh.DiscoverListener;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import app.listeners.DeferredTask;
import app.listeners.DelayedRefresh;

// Shared callback object; kind selects which screen it acts for.
public final class MatchPageCallbacks implements ActivityResultCallback, DiscoverListener, com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy, androidx.core.view.OnApplyWindowInsetsListener, Observer, Listener {
    /**
     * Picks the branch inside each switch. The values named here are 1, 2, 3, 4, 5, 8, 12, 14, 15,
     * 20 and 22, and any other value takes that method's default branch.
     */
    public final int kind;
    /**
     * The object acted on, cast per branch. It is usually a fragment, but for kind 8 in
     * onConfigureTab it is a String[] of tab titles.
     */
    public final Object target;

    public MatchPageCallbacks(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(CouponItem couponItem) {
        // Ignores kind and always treats target as an OddsConvertFragment. It opens the Euro-Asian
        // tool with the coupon's three odds as extras.
        OddsConvertFragment fragment = (OddsConvertFragment) this.target;
        Intent intent = new Intent(fragment.getContext(), EuroAsianToolActivity.class);
        intent.putExtra("euro_win", couponItem.win);
        intent.putExtra("euro_draw", couponItem.draw);
        intent.putExtra("euro_lose", couponItem.lose);
        fragment.startActivity(intent);
    }

    /**
     * Each branch copies its view model's current selection into the fragment, redraws the title
     * text, and only then rebuilds the rows.
     */
    public void onSelectionChanged() {
        switch (this.kind) {
            case 20:
                OddsAsianHandicapFragment fragment = (OddsAsianHandicapFragment) this.target;
                fragment.pickTitle = fragment.oddsViewModel.getSelection();
                fragment.updateTitle();
                fragment.populateOddsRows();
                return;
            // Any kind other than 20 and 22 is handled as the goals odds screen.
            default:
                OddsGoalsFragment fragment2 = (OddsGoalsFragment) this.target;
                fragment2.selectedLabel = fragment2.goalsViewModel.getSelection();
                fragment2.updateSelectedLabel();
                fragment2.refreshRows();
                return;
            case 22:
                OddsEuropeanFragment fragment3 = (OddsEuropeanFragment) this.target;
                fragment3.companyFilter = fragment3.oddsViewModel.getSelection();
                fragment3.updateCompanyFilterText();
                fragment3.updateCompanyStats();
                return;
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        int i = this.kind;
        ActivityResult actionEvent = (ActivityResult) obj;
        switch (i) {
            case 1:
                FragmentAiFeatured fragmentAiFeatured = (FragmentAiFeatured) this.target;
                // -1 is Activity.RESULT_OK. A cancelled or any other result returns without
                // touching the filter.
                if (actionEvent.getResultCode() == -1) {
                    // Mode 7 is written both to the fragment and to the FilterState held in
                    // viewState, so the two agree before the filter text and the match list are
                    // reloaded.
                    fragmentAiFeatured.statusMode = 7;
                    ((FilterState) fragmentAiFeatured.viewState.target).sortMode = 7;
                    fragmentAiFeatured.updateLeagueFilterText();
                    fragmentAiFeatured.reloadMatches();
                    return;
                }
                return;
            // Every kind other than 1 is handled as the match schedule screen.
            default:
                FragmentMatchSchedule fragmentMatchSchedule = (FragmentMatchSchedule) this.target;
                if (actionEvent.getResultCode() == -1) {
                    fragmentMatchSchedule.dateRangeMode = 7;
                    ((FilterState) fragmentMatchSchedule.stateHolder.target).sortMode = 7;
                    // The schedule keeps the mode in three places: the fragment, its FilterState
                    // and the adapter. A "reload" entry is pushed to the front of the adapter's
                    // pendingActions before loadMatches is called.
                    fragmentMatchSchedule.matchAdapter.filterMode = 7;
                    fragmentMatchSchedule.updateSortLabel();
                    fragmentMatchSchedule.matchAdapter.pendingActions.add(0, "reload");
                    fragmentMatchSchedule.loadMatches();
                    return;
                }
                return;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh dispatch. Kinds 2, 3 and 5 each call a single loader, while kind 4, kind
        // 12 and the default start a background thread.
        switch (this.kind) {
            case 2:
                ((FragmentAlertsHistory) this.target).loadEvents(true);
                return;
            case 3:
                ((FragmentAlertsMine) this.target).loadSubscriptions();
                return;
            case 4:
                FragmentDiscover fragmentDiscover = (FragmentDiscover) this.target;
                // Starts a DiscoverLoader thread, then calls loadRankings(true) at once without
                // waiting for that thread.
                new Thread(new DiscoverLoader(fragmentDiscover, 2)).start();
                fragmentDiscover.loadRankings(true);
                return;
            case 5:
                ((FragmentFavorite) this.target).loadFavorites();
                return;
            case 12:
                LeaderboardFragment leaderboardFragment = (LeaderboardFragment) this.target;
                // The refresh spinner is switched on before the LeaderboardRunnable thread is
                // started.
                leaderboardFragment.swipeRefreshLayout.setRefreshing(true);
                new Thread(new LeaderboardRunnable(leaderboardFragment, 0)).start();
                return;
            default:
                ProfitLossFragment profitLossFragment = (ProfitLossFragment) this.target;
                // The default branch is the profit/loss screen. The page size is reset to 10, then
                // a DeferredTask thread is started and loadData is called directly.
                profitLossFragment.pageSize = 10;
                new Thread(new DeferredTask(profitLossFragment, false, 2)).start();
                profitLossFragment.loadData();
                return;
        }
    }

    @Override
    public void onChanged(Object obj) {
        // Kind 15 updates the history fragment's tabs, and every other kind hands the Match to the
        // live fragment. A null Match is ignored in both cases.
        int i = this.kind;
        Match match = (Match) obj;
        switch (i) {
            case 15:
                MatchDetailHistoryFragment matchDetailHistoryFragment = (MatchDetailHistoryFragment) this.target;
                if (match != null) {
                    MatchStatsPagerAdapter matchStatsPagerAdapter = matchDetailHistoryFragment.pagerAdapter;
                    // For an esports match, the tabs are rebuilt in the short form, but only when
                    // an adapter exists and is not already short.
                    if (matchStatsPagerAdapter != null && match.isEsportsMatch() && !matchStatsPagerAdapter.shortTabs) {
                        matchDetailHistoryFragment.setupTabs(true);
                    }
                    if (match.isDetailDataLoaded()) {
                        MatchStatsPagerAdapter matchStatsPagerAdapter2 = matchDetailHistoryFragment.pagerAdapter;
                        // Dimming applies only to the full tab set; with short tabs the method
                        // stops here. Corner lines belong to tab 2 and card lines to tab 3. With
                        // no adapter, both indexes are -1 and no tab is touched.
                        if (matchStatsPagerAdapter2 == null || !matchStatsPagerAdapter2.shortTabs) {
                            // Tabs without line data are dimmed
                            int cornerTabIndex = matchStatsPagerAdapter2 == null ? -1 : 2;
                            if (cornerTabIndex >= 0) {
                                String corner_line = match.getCorner_line();
                                String inplay_corner_line = match.getInplay_corner_line();
                                // A tab stays fully opaque if either the pre-match or the in-play
                                // corner line passes isUsable, and otherwise drops to half
                                // opacity. For example, an unusable corner_line with a usable
                                // inplay_corner_line gives alpha 1.0.
                                boolean z = MatchDetailHistoryFragment.isUsable(corner_line) || MatchDetailHistoryFragment.isUsable(inplay_corner_line);
                                com.google.android.material.tabs.TabLayout.Tab tab = matchDetailHistoryFragment.tabLayout.getTabAt(cornerTabIndex);
                                // TabLayout.getTabAt returns null for a position past the last
                                // tab, so a missing tab is skipped rather than failing.
                                if (tab != null) {
                                    View view3 = tab.view;
                                    if (z) {
                                        view3.setAlpha(1.0f);
                                    } else {
                                        view3.setAlpha(0.5f);
                                    }
                                }
                            }
                            int cardTabIndex = matchDetailHistoryFragment.pagerAdapter == null ? -1 : 3;
                            if (cardTabIndex >= 0) {
                                String opening_card_line = match.getOpening_card_line();
                                String pre_card_line = match.getPre_card_line();
                                // Same rule for the card tab, using the opening and pre-match card
                                // lines.
                                boolean z2 = MatchDetailHistoryFragment.isUsable(opening_card_line) || MatchDetailHistoryFragment.isUsable(pre_card_line);
                                com.google.android.material.tabs.TabLayout.Tab tab2 = matchDetailHistoryFragment.tabLayout.getTabAt(cardTabIndex);
                                if (tab2 != null) {
                                    View view4 = tab2.view;
                                    if (z2) {
                                        view4.setAlpha(1.0f);
                                    } else {
                                        view4.setAlpha(0.5f);
                                    }
                                }
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                MatchDetailLiveFragment matchDetailLiveFragment = (MatchDetailLiveFragment) this.target;
                if (match != null) {
                    // The Match is stored before bindMatchData is called. The placeholder and
                    // message views are then hidden (8 is View.GONE), each only if it exists.
                    matchDetailLiveFragment.match = match;
                    matchDetailLiveFragment.bindMatchData();
                    View view = matchDetailLiveFragment.placeholderLayout;
                    if (view != null) {
                        view.setVisibility(8);
                    }
                    View view2 = matchDetailLiveFragment.messageLayout;
                    if (view2 != null) {
                        view2.setVisibility(8);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public void onConfigureTab(com.google.android.material.tabs.TabLayout.Tab tab, int i) {
        // Kind 8 reads the title straight from the String[] target at the tab position, so the
        // array needs at least as many entries as there are tabs.
        switch (this.kind) {
            case 8:
                tab.setText(((String[]) this.target)[i]);
                return;
            default:
                MatchDetailOddsFragment matchDetailOddsFragment = (MatchDetailOddsFragment) this.target;
                OddsPagerAdapter2 adapter = matchDetailOddsFragment.pagerAdapter;
                Context b0 = matchDetailOddsFragment.requireContext();
                // tabTypes maps each tab position to a type from 0 to 5, and each type picks its
                // own string resource. Any other type gives an empty title.
                int intValue = (Integer) adapter.tabTypes.get(i);
                tab.setText(intValue != 0 ? intValue != 1 ? intValue != 2 ? intValue != 3 ? intValue != 4 ? intValue != 5 ? "" : b0.getString(2131954113) : b0.getString(2131954112) : b0.getString(2131954114) : b0.getString(2131954116) : b0.getString(2131954111) : b0.getString(2131954115));
                return;
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets2) {
        // Both branches set the view's bottom padding to the keyboard inset (type 8 is
        // WindowInsetsCompat.Type.ime()) and keep the other three paddings. The same insets are
        // returned, so they pass on unchanged.
        switch (this.kind) {
            case 14:
                MatchDetailChatFragment matchDetailChatFragment = (MatchDetailChatFragment) this.target;
                int i = windowInsets2.getInsets(8).bottom;
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), i);
                // Only when the keyboard takes space and the chat already holds messages is a
                // ChatScrollTask posted to the message list's queue. It then runs after this
                // callback returns instead of inline.
                if (i > 0 && ((ArrayList) matchDetailChatFragment.adapter.data).size() > 0) {
                    matchDetailChatFragment.messageList.post(new ChatScrollTask(matchDetailChatFragment, 1));
                    break;
                }
                break;
            default:
                // The default kind is the Xiami chat screen. It follows the same rule, posting a
                // DelayedRefresh with argument 20.
                MatchDetailXiamiFragment matchDetailXiamiFragment = (MatchDetailXiamiFragment) this.target;
                int i2 = windowInsets2.getInsets(8).bottom;
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), i2);
                if (i2 > 0 && matchDetailXiamiFragment.adapter.items.size() > 0) {
                    matchDetailXiamiFragment.messageList.post(new DelayedRefresh(20, matchDetailXiamiFragment));
                    break;
                }
                break;
        }
        return windowInsets2;
    }
}
