/*
 * Routes clicks on the Kemusan screen to an action chosen by the int passed at construction. The
 * actions are: closing the screen, opening the expert model detail screen, toggling every
 * expandable detail row in the match list, showing or hiding the filter panel, opening a status
 * filter popup over a dim overlay, or clearing the search and reloading. Each action reads and
 * writes fields of the held activity, such as hasLoaded, adapter, filterType and searchQuery, so
 * the activity must have set those up before a click arrives.
 */
package app.listeners;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.ExpertModelDetailActivity;
import com.zenlanor.sports.activity.KemusanActivity;

import app.alerts.ActionClickListener;
import app.alerts.PopupDismissListener;
import app.match.ui.MatchListAdapter2;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Click listeners for KemusanActivity views, selected by action.
 */
public final class KemusanClickListener implements View.OnClickListener {

    public final int action;
    public final KemusanActivity activity;

    public KemusanClickListener(KemusanActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        KemusanActivity self = activity;

        switch (action) {
            case 0: {
                self.finish();
                break;
            }
            case 1: {
                self.startActivity(new Intent(self, ExpertModelDetailActivity.class));
                break;
            }
            case 2: {
                self.startActivity(new Intent(self, ExpertModelDetailActivity.class));
                break;
            }
            case 3: {
                // hasLoaded serves here as the expand-all state. Its old value decides whether
                // this click adds or removes keys. It is flipped before the loop so the header
                // icon below shows the new state.
                boolean wasExpanded = self.hasLoaded;
                self.hasLoaded = !wasExpanded;

                MatchListAdapter2 ad = self.adapter;
                if (ad != null) {
                    // One key is built with keyOf per match and detail index. For example, a match
                    // with three details yields keys for indexes 0, 1 and 2. Matches whose detail
                    // list is null are skipped.
                    for (Map.Entry entry : (Set<Map.Entry>) (Set) ad.expandedDetails.entrySet()) {
                        List details = (List) entry.getValue();
                        if (details == null) continue;
                        for (int idx = 0; idx < details.size(); idx++) {
                            String key = MatchListAdapter2.keyOf((Match) entry.getKey(), idx);
                            if (!wasExpanded) {
                                ad.expandedKeys.add(key);
                            } else {
                                ad.expandedKeys.remove(key);
                            }
                        }
                    }
                    // Keys for many rows changed at once, so the whole list is rebound.
                    ad.notifyDataSetChanged();
                }

                if (self.headerImage != null) {
                    self.headerImage.setImageResource(self.hasLoaded ? 2131232127 : 2131232128);
                }
                break;
            }
            case 4: {
                View filterPanel = self.findViewById(R.id.filterContainer);
                if (filterPanel != null) {
                    // Only GONE toggles to VISIBLE; any other state, including INVISIBLE, hides
                    // the panel.
                    if (filterPanel.getVisibility() == View.GONE) {
                        filterPanel.setVisibility(View.VISIBLE);
                        HorizontalScrollView filterRow = self.findViewById(R.id.filterTabContainer);
                        if (filterRow != null) {
                            // The runnable is posted rather than run directly, so it executes
                            // later on the UI thread, after the panel's visibility change.
                            filterRow.post(new ScrollToStartRunnable(self, 0));
                        }
                    } else {
                        filterPanel.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case 5: {
                // No popup is offered while a search is active.
                if (self.isSearching) break;
                int[] loc = new int[2];
                v.getLocationOnScreen(loc);
                // This is the bottom edge of the clicked view on screen: a top of 200 px plus a
                // height of 48 px gives 248. Both the overlay's top margin and the popup's y
                // offset use it, so the dim area and the popup start just below the view.
                int dismissY = loc[1] + v.getHeight();

                View dim = new View(self);
                FrameLayout.LayoutParams dimParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                dimParams.topMargin = dismissY;
                dim.setLayoutParams(dimParams);
                dim.setBackgroundColor(0x80000000);
                dim.setClickable(true);

                ((ViewGroup) self.getWindow().getDecorView().getRootView()).addView(dim);
                dim.setAlpha(0f);
                dim.animate().alpha(1f).setDuration(150).start();

                PopupWindow popup = new PopupWindow(self);
                View menuView = self.getLayoutInflater().inflate(2131558903, null);
                popup.setContentView(menuView);
                popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popup.setFocusable(true);
                popup.setOutsideTouchable(true);
                popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popup.setAnimationStyle(2132017504);

                // The overlay and the popup are wired to each other here. Taps on the overlay go
                // to a listener holding the popup, and the popup's dismissal goes to a listener
                // holding the overlay.
                dim.setOnClickListener(new PopupItemClickListener(popup, 0));
                popup.setOnDismissListener(new PopupDismissListener(dim, 1));

                // Only the in-play and ended entries stay visible in this menu. The other items,
                // and the parents of their dividers, are hidden when present.
                View itemHistory = menuView.findViewById(R.id.itemHistory);
                if (itemHistory != null) itemHistory.setVisibility(View.GONE);
                View itemPublish = menuView.findViewById(R.id.itemPublish);
                if (itemPublish != null) itemPublish.setVisibility(View.GONE);
                View itemProfitLoss = menuView.findViewById(R.id.itemProfitLoss);
                if (itemProfitLoss != null) itemProfitLoss.setVisibility(View.GONE);
                View dividerHistory = menuView.findViewById(R.id.dividerHistory);
                if (dividerHistory != null && dividerHistory.getParent() instanceof View) ((View) dividerHistory.getParent()).setVisibility(View.GONE);
                View dividerPublish = menuView.findViewById(R.id.dividerPublish);
                if (dividerPublish != null && dividerPublish.getParent() instanceof View) ((View) dividerPublish.getParent()).setVisibility(View.GONE);

                View itemInPlay = menuView.findViewById(R.id.itemInPlay);
                if (itemInPlay != null) {
                    // The entry matching the current filterType is marked activated, so filterType
                    // must be non-null here. Each entry's listener carries its filter keyword, a
                    // string resource and the popup.
                    itemInPlay.setActivated(self.filterType.equals("inplay"));
                    itemInPlay.setOnClickListener(new ActionClickListener(self, "inplay", 2131953464, popup));
                }

                View itemEnded = menuView.findViewById(R.id.itemEnded);
                if (itemEnded != null) {
                    itemEnded.setActivated(self.filterType.equals("ended"));
                    itemEnded.setOnClickListener(new ActionClickListener(self, "ended", 2131953458, popup));
                }

                popup.showAtLocation(v, Gravity.TOP, 0, dismissY);
                break;
            }
            default: {
                /* clears search state and reloads */
                self.searchQuery = "";
                TextView searchTitle = self.findViewById(R.id.searchTitle);
                if (searchTitle != null) searchTitle.setText(2131954792);
                self.updateSearchUi();
                self.updateDateTabs();
                View fc = self.findViewById(R.id.filterContainer);
                if (fc != null) fc.setVisibility(View.GONE);
                self.loadKemusanList(true);
                break;
            }
        }
    }
}
