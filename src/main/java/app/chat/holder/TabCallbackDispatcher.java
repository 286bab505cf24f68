/*
 * Handles tab selection for several screens, with the integer kind choosing which screen type
 * target is cast to. A selection drives paging, swaps fixed texts and figures into a showcase
 * screen, toggles view visibility, stores filter or mode fields and calls the screen's refresh
 * method, or, for the league screen, shows cached countries or requests them over the network.
 * Unselection undoes the selected styling only for kind 7 and the default (match) kind.
 * Reselection is ignored.
 */
package app.chat.holder;

import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import app.net.UriBuilders;
import com.google.android.material.appbar.AppBarLayout;
import app.alerts.FilterState;
import app.alerts.SportsHelper;
import app.ui.handlers.MinWidthRunnable;
import app.http.NetworkTaskManager;
import app.listeners.DeferredTask;
import app.prefs.UserProfileHolder;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.activity.AiOddsShowcaseActivity;
import com.zenlanor.sports.activity.ChangeAvatarActivity;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.activity.MatchListSettingsActivity;
import com.zenlanor.sports.activity.NotificationSettingsActivity;
import com.zenlanor.sports.activity.TransactionHistoryActivity;
import com.zenlanor.sports.fragment.FragmentAlerts;
import com.zenlanor.sports.fragment.FragmentAlertsDiscover;
import com.zenlanor.sports.fragment.FragmentLeague;
import com.zenlanor.sports.fragment.FragmentMatch;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.List;

public final class TabCallbackDispatcher implements TabLayout.OnTabSelectedListener {
    /**
     * Any kind not listed in onTabSelected falls to the default branch, which casts target to
     * FragmentMatch.
     */
    public final int kind;
    public final Object target;

    public TabCallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        switch (kind) {
            case 0: {
                ((ViewPager) target).setCurrentItem(tab.getPosition());
                break;
            }
            case 1: {
                AiOddsShowcaseActivity act = (AiOddsShowcaseActivity) target;
                // Popup and footer state is reset before any tab's content is applied, so
                // switching tabs always hides the footer section.
                act.isPopupShowing = false;
                act.footerSectionView.setVisibility(View.GONE);
                act.footerTextView.setText(act.getString(2131953981));

                int index = tab.getPosition();
                // Position 0 delegates to the activity's default content, while 1 and 2 fill the
                // same views with their own fixed strings and figures. Any other position gets
                // only the reset above and the scroll below.
                if (index == 0) {
                    act.populateDefaultContent();
                } else if (index == 1) {
                    act.titleView.setText(act.getString(2131951748));
                    AiOddsShowcaseActivity.setVisibleText(act.optionOneView, act.getString(2131951771));
                    AiOddsShowcaseActivity.setVisibleText(act.optionTwoView, act.getString(2131951770));
                    AiOddsShowcaseActivity.setVisibleText(act.optionThreeView, act.getString(2131951769));
                    act.headlineView.setText(act.getString(2131953990));
                    act.subheadlineView.setText(act.getString(2131951785));
                    act.headerBackgroundView.setBackgroundResource(2131231361);
                    act.headlineView.setTextColor(-16730760);
                    act.subheadlineView.setTextColor(-16363973);

                    act.sectionOneView.setVisibility(View.VISIBLE);
                    act.labelOneView.setText(act.getString(2131951753));
                    act.labelTwoView.setText(act.getString(2131951756));

                    act.sectionTwoView.setVisibility(View.VISIBLE);
                    act.valueOneView.setText(act.getString(2131953966));
                    act.valueTwoView.setText(act.getString(2131951763));

                    act.sectionThreeView.setVisibility(View.VISIBLE);
                    act.detailOneView.setText(act.getString(2131951743));
                    act.detailTwoView.setText(act.getString(2131951745));
                    act.sectionFourView.setVisibility(View.GONE);

                    // The first nine arguments are three groups of a label, a percentage and a
                    // string formatted with a count; the last nine are three rows of three signed
                    // figures.
                    act.bindMatchOdds(
                            act.getString(2131951752), "52.1%", act.getString(2131953970, 98),
                            act.getString(2131951751), "8.5%", act.getString(2131953970, 16),
                            act.getString(2131951750), "39.4%", act.getString(2131953970, 74),
                            "+0.8", "-0.1", "-0.5",
                            "+1.5", "-3.2", "+1.8",
                            "+2.1%", "-0.5%", "-1.6%"
                    );
                } else if (index == 2) {
                    act.titleView.setText(act.getString(2131951749));
                    AiOddsShowcaseActivity.setVisibleText(act.optionOneView, act.getString(2131951774));
                    AiOddsShowcaseActivity.setVisibleText(act.optionTwoView, act.getString(2131951773));
                    AiOddsShowcaseActivity.setVisibleText(act.optionThreeView, act.getString(2131951772));
                    act.headlineView.setText(act.getString(2131951787));
                    act.subheadlineView.setText(act.getString(2131951786));
                    act.headerBackgroundView.setBackgroundResource(2131231362);
                    act.headlineView.setTextColor(-1419252);
                    act.subheadlineView.setTextColor(-8639214);

                    act.sectionOneView.setVisibility(View.VISIBLE);
                    act.labelOneView.setText(act.getString(2131951754));
                    act.labelTwoView.setText(act.getString(2131951757));

                    act.sectionTwoView.setVisibility(View.VISIBLE);
                    act.valueOneView.setText(act.getString(2131951761));
                    act.valueTwoView.setText(act.getString(2131951764));

                    act.sectionThreeView.setVisibility(View.VISIBLE);
                    act.detailOneView.setText(act.getString(2131953934));
                    act.detailTwoView.setText(act.getString(2131951746));
                    act.sectionFourView.setVisibility(View.GONE);

                    act.bindMatchOdds(
                            act.getString(2131954108), "44.8%", act.getString(2131953970, 89),
                            act.getString(2131951751), "5.5%", act.getString(2131953970, 11),
                            act.getString(2131954110), "49.7%", act.getString(2131953970, 99),
                            "+0.3", "-0.1", "+0.2",
                            "+0.8", "-2.1", "+1.5",
                            "+1.2%", "-0.3%", "-0.9%"
                    );
                }

                NestedScrollView scrollView = (NestedScrollView) act.findViewById(R.id.aiOddsScrollView);
                // Scrolling by the negated current offsets smoothly returns the view to the
                // origin; for example, scrollY 300 gives smoothScrollBy(0, -300).
                scrollView.smoothScrollBy(0 - scrollView.getScrollX(), 0 - scrollView.getScrollY());
                break;
            }
            case 2: {
                int index = tab.getPosition();
                ChangeAvatarActivity act = (ChangeAvatarActivity) target;
                if (index == 0) {
                    act.previewContainer.setVisibility(View.VISIBLE);
                    act.sourceContainer.setVisibility(View.GONE);
                    // On the first tab the upload button needs both an upload in progress and a
                    // photo URI; on the other tab it needs only a pending avatar URL.
                    act.uploadButton.setVisibility(act.uploading && act.photoUri != null ? View.VISIBLE : View.GONE);
                } else {
                    act.previewContainer.setVisibility(View.GONE);
                    act.sourceContainer.setVisibility(View.VISIBLE);
                    act.uploadButton.setVisibility(act.pendingAvatarUrl != null ? View.VISIBLE : View.GONE);
                }
                break;
            }
            case 3: {
                MatchDetailActivity act = (MatchDetailActivity) target;
                View inputBar = act.findViewById(R.id.inputBar);
                // The layout may have no input bar, in which case only the app bar handling below
                // runs.
                if (inputBar != null) {
                    int index = tab.getPosition();
                    int v = View.GONE;
                    Match m = act.match;
                    // An esports match always hides the input bar; otherwise it shows for every
                    // tab type except 5 and 6.
                    if (m == null || !m.isEsportsMatch()) {
                        // tabTypes is indexed by tab position and must hold an Integer for every
                        // tab.
                        int tabType = (Integer) act.tabAdapter.tabTypes.get(index);
                        if (tabType != 5 && tabType != 6) {
                            v = View.VISIBLE;
                        }
                    }
                    inputBar.setVisibility(v);
                }

                int tabType = (Integer) act.tabAdapter.tabTypes.get(tab.getPosition());
                // Tab types 5 and 6 collapse the app bar (animated) and set the
                // collapsing view's scroll flags to 0. Every other type sets the flags to 3.
                // Params are set again so the change is applied.
                if (tabType == 5 || tabType == 6) {
                    act.appBarLayout.setExpanded(false, true);
                    if (act.collapsingView != null) {
                        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) act.collapsingView.getLayoutParams();
                        params.setScrollFlags(0);
                        act.collapsingView.setLayoutParams(params);
                    }
                } else if (act.collapsingView != null) {
                    AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) act.collapsingView.getLayoutParams();
                    // Flag value 3 is SCROLL_FLAG_SCROLL combined with
                    // SCROLL_FLAG_EXIT_UNTIL_COLLAPSED.
                    params.setScrollFlags(3);
                    act.collapsingView.setLayoutParams(params);
                }
                break;
            }
            case 4: {
                int index = tab.getPosition();
                MatchListSettingsActivity act = (MatchListSettingsActivity) target;
                // Positions 1 and 2 map to the same layout mode, and every other position falls
                // back to mode 0.
                if (index == 1) {
                    act.layoutMode = 1;
                } else if (index == 2) {
                    act.layoutMode = 2;
                } else {
                    act.layoutMode = 0;
                }
                int i = MatchListSettingsActivity.defaultMode;
                // The settings state is reloaded before the match item is inflated again, so the
                // preview reflects the new layoutMode.
                act.loadSettingsState();
                act.inflateMatchItem();
                break;
            }
            case 5: {
                ((NotificationSettingsActivity) target).selectTabPanel(tab.getPosition());
                break;
            }
            case 6: {
                TransactionHistoryActivity act = (TransactionHistoryActivity) target;
                // The filter equals the tab position; applyFilter reads this field, so the field
                // must be set first.
                act.filterType = tab.getPosition();
                TransactionHistoryActivity.applyFilter(act);
                break;
            }
            case 7: {
                FragmentAlerts fragment = (FragmentAlerts) target;
                // Applies the selected styling; onTabUnselected calls the same helper with false
                // to revert it.
                FragmentAlerts.styleTab(tab, true);
                fragment.selectTab(tab.getPosition());
                break;
            }
            case 8: {
                FragmentAlertsDiscover fragment = (FragmentAlertsDiscover) target;
                // tabKeys is indexed by tab position, so it needs at least as many entries as
                // there are tabs.
                fragment.switchMode(fragment.tabKeys[tab.getPosition()]);
                break;
            }
            case 9: {
                // The tab tag carries the continent id; a tab without a tag is ignored and leaves
                // the current selection as it was.
                Integer continentId = (Integer) tab.getTag();
                if (continentId != null) {
                    FragmentLeague fragment = (FragmentLeague) target;
                    fragment.selectedContinentId = continentId;
                    HashMap cache = fragment.countriesByContinent;
                    // A continent already in the cache is shown at once with no request; otherwise
                    // the fragment itself receives the response tagged league_countries.
                    if (cache.containsKey(continentId)) {
                        fragment.showCountries((List) cache.get(continentId));
                    } else {
                        Uri.Builder builder = UriBuilders.newBuilder();
                        // Appends the path segments m3, league, countries and then the id, so
                        // continent 5 ends with m3/league/countries/5 followed by the user id
                        // query.
                        com.huawei.secure.android.common.ssl.AppHelpers.chainThreePaths(builder, "m3", "league", "countries")
                           .appendPath(String.valueOf(continentId));
                        builder.appendQueryParameter("u", UserProfileHolder.getProfileInstance().getUserId());
                        String url = SportsHelper.signUrl(builder);
                        NetworkTaskManager.getInstance().request(
                                "league_countries", url, "GET", null, null, fragment);
                    }
                }
                break;
            }
            default: {
                int index = tab.getPosition();
                FragmentMatch fragment = (FragmentMatch) target;
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView textView = (TextView) customView.findViewById(R.id.tabTitle);
                    View badge = customView.findViewById(R.id.matchTabBadge);

                    if (textView != null) {
                        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the selected title becomes 18sp
                        // bold in color -1, which is opaque white.
                        textView.setTextSize(2, 18.0f);
                        textView.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
                        textView.setTextColor(-1);
                        textView.post(new MinWidthRunnable(textView, 1));
                    }
                    if (badge != null) {
                        // The direction is found by comparing against the previous index before it
                        // is overwritten, so moving from tab 0 to tab 2 gives forward true;
                        // tabIndex only changes when the badge exists.
                        boolean forward = index > fragment.tabIndex;
                        badge.post(new DeferredTask(badge, forward, 1));
                        fragment.tabIndex = index;
                    }
                }
                // Positions 0, 1 and 2 set menu types 1, 2 and 3 and refresh; any other position
                // changes nothing.
                if (index == 0) {
                    ((FilterState) fragment.viewState.target).topMenuType = 1;
                    fragment.showSelectedFragment();
                } else if (index == 1) {
                    ((FilterState) fragment.viewState.target).topMenuType = 2;
                    fragment.showSelectedFragment();
                } else if (index == 2) {
                    ((FilterState) fragment.viewState.target).topMenuType = 3;
                    fragment.showSelectedFragment();
                }
                break;
            }
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        // Only the alerts kind (7) and the default match kind undo anything on unselection; kinds
        // 0 to 6, 8 and 9 do nothing.
        switch (kind) {
            case 7: {
                FragmentAlerts.styleTab(tab, false);
                break;
            }
            case 8:
            case 9:
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                break;
            default: {
                // Reverses the default branch's selected styling: 16sp normal text, the minimum
                // width cleared, and the badge hidden and moved back to its resting position.
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView textView = (TextView) customView.findViewById(R.id.tabTitle);
                    View badge = customView.findViewById(R.id.matchTabBadge);

                    if (textView != null) {
                        textView.setTextSize(2, 16.0f);
                        textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                        textView.setTextColor(-1838339);
                        textView.setMinWidth(0);
                    }
                    if (badge != null) {
                        badge.setAlpha(0.0F);
                        badge.setTranslationX(0.0F);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting the current tab does nothing.
    }
}
