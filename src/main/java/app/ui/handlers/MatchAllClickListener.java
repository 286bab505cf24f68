/*
 * Opens one of three dropdown panels under the tapped view, or toggles expand-all, for a
 * FragmentMatchAll, depending on the mode fixed at construction. Each dropdown path runs the same
 * steps in the same order. It sets a header state on the fragment and adds a half-transparent
 * scrim to the activity's root view below the anchor. It then builds a full-width PopupWindow from
 * a layout, wires its rows to SelectionRefresher instances, activates the row matching the
 * fragment's current value, and shows the popup. PopupDismissListener2 undoes the header state and
 * fades the scrim on close, so each path must pass it the matching mode.
 */
package app.ui.handlers;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.alerts.SportsHelper;
import app.listeners.PopupDismissListener;
import com.zenlanor.sports.Model.MatchCountStat;
import com.zenlanor.sports.R;
import com.zenlanor.sports.fragment.FragmentMatchAll;

/**
 * Keeps no per-click state: the scrim, popup and row listeners are created fresh on every onClick
 * call, and nothing is cached on the listener.
 */
public final class MatchAllClickListener implements View.OnClickListener {

    public final FragmentMatchAll fragment;
    /**
     * Selects the action: 0 opens the status dropdown, 1 toggles expand-all, 2 opens the sort
     * dropdown, and any other value opens the quick-filter dropdown.
     */
    public final int mode;

    public MatchAllClickListener(FragmentMatchAll fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            // Status dropdown: the setSportState(true) below is reversed by PopupDismissListener2
            // in mode 1, which this case installs as the popup's dismiss listener.
            case 0: {
                FragmentMatchAll fragment = this.fragment;
                int defaultMode = FragmentMatchAll.DEFAULT_MODE;
                fragment.setSportState(true);
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // The scrim starts at the anchor's bottom edge in screen coordinates. For example,
                // an anchor at y=200 with height 48 gives a top margin of 248, so the anchor row
                // itself stays undimmed.
                int top = location[1];
                int anchorBottom = v.getHeight() + top;
                View dimView = new View(fragment.requireContext());
                // -1 is MATCH_PARENT for both sides, so together with the top margin the scrim
                // fills everything from the anchor down.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
                layoutParams.topMargin = anchorBottom;
                dimView.setLayoutParams(layoutParams);
                // Integer.MIN_VALUE read as ARGB is 0x80000000, which is black at about half
                // opacity.
                dimView.setBackgroundColor(Integer.MIN_VALUE);
                // Making the scrim clickable lets it consume touches instead of passing them to
                // the views underneath.
                dimView.setClickable(true);
                ((ViewGroup) fragment.requireActivity().getWindow().getDecorView().getRootView()).addView(dimView);
                // The scrim starts transparent and fades in over 150 ms; the dismiss side fades it
                // back out over 100 ms.
                dimView.setAlpha(0.0f);
                dimView.animate().alpha(1.0f).setDuration(150).start();
                PopupWindow popupWindow = new PopupWindow(fragment.requireContext());
                View content = fragment.getLayoutInflater().inflate(R.layout.dropdown_status_standard, (ViewGroup) null);
                popupWindow.setContentView(content);
                // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the popup is a full-width drawer
                // sized to its rows.
                popupWindow.setWidth(-1);
                popupWindow.setHeight(-2);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                // ColorDrawable(0) is fully transparent, so only the inflated layout draws.
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.setAnimationStyle(R.style.PopupDrawerAnimation);
                // Taps on the scrim go to a PopupDismissListener holding this popup; this dropdown
                // uses mode 10, sort uses 11 and quick filter uses 9.
                dimView.setOnClickListener(new PopupDismissListener(popupWindow, 10));
                // Mode 1 makes the dismiss handler call setSportState(false) and fade this scrim
                // out. Passing a different mode would reset a different header state and leave
                // this one set.
                popupWindow.setOnDismissListener(new PopupDismissListener2(fragment, dimView, 1));
                // statusHt, statusP and statusAg are null-checked before wiring, so the layout may
                // omit them. The other five rows are dereferenced directly and must exist in
                // dropdown_status_standard.
                LinearLayout allRow = (LinearLayout) content.findViewById(R.id.statusAll);
                LinearLayout liveRow = (LinearLayout) content.findViewById(R.id.statusLive);
                LinearLayout nsRow = (LinearLayout) content.findViewById(R.id.statusNs);
                LinearLayout ftRow = (LinearLayout) content.findViewById(R.id.statusFt);
                LinearLayout otRow = (LinearLayout) content.findViewById(R.id.statusOt);
                LinearLayout htRow = (LinearLayout) content.findViewById(R.id.statusHt);
                LinearLayout pRow = (LinearLayout) content.findViewById(R.id.statusP);
                LinearLayout agRow = (LinearLayout) content.findViewById(R.id.statusAg);
                // Each row gets the popup plus its own SelectionRefresher mode number, from 4
                // through 11 in this dropdown.
                allRow.setOnClickListener(new SelectionRefresher(fragment, popupWindow, 4));
                liveRow.setOnClickListener(new SelectionRefresher(fragment, popupWindow, 5));
                if (htRow != null) {
                    htRow.setOnClickListener(new SelectionRefresher(fragment, popupWindow, 6));
                }
                if (pRow != null) {
                    pRow.setOnClickListener(new SelectionRefresher(fragment, popupWindow, 7));
                }
                if (agRow != null) {
                    agRow.setOnClickListener(new SelectionRefresher(fragment, popupWindow, 8));
                }
                nsRow.setOnClickListener(new SelectionRefresher(fragment, popupWindow, 9));
                ftRow.setOnClickListener(new SelectionRefresher(fragment, popupWindow, 10));
                otRow.setOnClickListener(new SelectionRefresher(fragment, popupWindow, 11));
                LinearLayout allRowState = (LinearLayout) content.findViewById(R.id.statusAll);
                LinearLayout liveRowState = (LinearLayout) content.findViewById(R.id.statusLive);
                LinearLayout nsRowState = (LinearLayout) content.findViewById(R.id.statusNs);
                LinearLayout ftRowState = (LinearLayout) content.findViewById(R.id.statusFt);
                LinearLayout otRowState = (LinearLayout) content.findViewById(R.id.statusOt);
                LinearLayout htRowState = (LinearLayout) content.findViewById(R.id.statusHt);
                LinearLayout pRowState = (LinearLayout) content.findViewById(R.id.statusP);
                LinearLayout agRowState = (LinearLayout) content.findViewById(R.id.statusAg);
                // Highlighting follows fragment.sportType, so at most one row is activated: 0 All,
                // 1 Live, 2 NS, 3 FT, 4 OT, 5 HT, 6 P, 7 AG. Any other value highlights none.
                if (allRowState != null) {
                    allRowState.setActivated(fragment.sportType == 0);
                }
                if (liveRowState != null) {
                    liveRowState.setActivated(fragment.sportType == 1);
                }
                if (nsRowState != null) {
                    nsRowState.setActivated(fragment.sportType == 2);
                }
                if (ftRowState != null) {
                    ftRowState.setActivated(fragment.sportType == 3);
                }
                if (otRowState != null) {
                    otRowState.setActivated(fragment.sportType == 4);
                }
                if (htRowState != null) {
                    htRowState.setActivated(fragment.sportType == 5);
                }
                if (pRowState != null) {
                    pRowState.setActivated(fragment.sportType == 6);
                }
                if (agRowState != null) {
                    agRowState.setActivated(fragment.sportType == 7);
                }
                // The popup is shown last, once listeners and activated states are in place,
                // directly below v with no offset.
                popupWindow.showAsDropDown(v, 0, 0);
                return;
            }
            // Expand-all toggle: flips fragment.allVisible, passes the new value to the adapter,
            // then swaps the icon. The flag and adapter still change when logoIcon is null; only
            // the icon update is skipped.
            case 1: {
                FragmentMatchAll fragment = this.fragment;
                boolean enabled = !fragment.allVisible;
                fragment.allVisible = enabled;
                fragment.adapter.setAllExpanded(enabled);
                if (fragment.logoIcon != null) {
                    if (fragment.allVisible) {
                        fragment.logoIcon.setImageResource(R.drawable.selected);
                        return;
                    } else {
                        fragment.logoIcon.setImageResource(R.drawable.unselected);
                        return;
                    }
                } else {
                    return;
                }
            }
            // Sort dropdown: same scrim and popup setup as the status case, but it uses
            // setSortState and dismiss mode 2.
            case 2: {
                FragmentMatchAll fragment = this.fragment;
                int defaultMode = FragmentMatchAll.DEFAULT_MODE;
                fragment.setSortState(true);
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                int top = location[1];
                int anchorBottom = v.getHeight() + top;
                View dimView = new View(fragment.requireContext());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
                layoutParams.topMargin = anchorBottom;
                dimView.setLayoutParams(layoutParams);
                dimView.setBackgroundColor(Integer.MIN_VALUE);
                dimView.setClickable(true);
                ((ViewGroup) fragment.requireActivity().getWindow().getDecorView().getRootView()).addView(dimView);
                dimView.setAlpha(0.0f);
                dimView.animate().alpha(1.0f).setDuration(150).start();
                PopupWindow popupWindow = new PopupWindow(fragment.requireContext());
                View content = fragment.getLayoutInflater().inflate(R.layout.dropdown_group_filter, (ViewGroup) null);
                popupWindow.setContentView(content);
                popupWindow.setWidth(-1);
                popupWindow.setHeight(-2);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.setAnimationStyle(R.style.PopupDrawerAnimation);
                dimView.setOnClickListener(new PopupDismissListener(popupWindow, 11));
                popupWindow.setOnDismissListener(new PopupDismissListener2(fragment, dimView, 2));
                LinearLayout leagueRow = (LinearLayout) content.findViewById(R.id.groupLeague);
                LinearLayout timeRow = (LinearLayout) content.findViewById(R.id.groupTime);
                // The league row uses SelectionRefresher mode 12 and the time row uses mode 13.
                leagueRow.setOnClickListener(new SelectionRefresher(fragment, popupWindow, 12));
                timeRow.setOnClickListener(new SelectionRefresher(fragment, popupWindow, 13));
                LinearLayout leagueRowState = (LinearLayout) content.findViewById(R.id.groupLeague);
                LinearLayout timeRowState = (LinearLayout) content.findViewById(R.id.groupTime);
                // Both rows are cleared first so that at most one ends up activated. League is
                // activated when sortKey equals "league"; otherwise time is, including when
                // sortKey is null, because "league".equals(null) is false.
                if (leagueRowState != null) {
                    leagueRowState.setActivated(false);
                }
                if (timeRowState != null) {
                    timeRowState.setActivated(false);
                }
                if ("league".equals(fragment.sortKey)) {
                    if (leagueRowState != null) {
                        leagueRowState.setActivated(true);
                    }
                } else if (timeRowState != null) {
                    timeRowState.setActivated(true);
                }
                popupWindow.showAsDropDown(v, 0, 0);
                return;
            }
            // Quick-filter dropdown for every mode other than 0, 1 and 2. It turns the filter
            // toggle on through SportsHelper rather than a fragment setter, and
            // PopupDismissListener2 in mode 0 turns it back off.
            default: {
                FragmentMatchAll fragment = this.fragment;
                SportsHelper.setToggleState(fragment, fragment.rootView, R.id.filterPanel, R.id.icon_toggle_filter, true);
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                int top = location[1];
                int anchorBottom = v.getHeight() + top;
                View dimView = new View(fragment.requireContext());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
                layoutParams.topMargin = anchorBottom;
                dimView.setLayoutParams(layoutParams);
                dimView.setBackgroundColor(Integer.MIN_VALUE);
                dimView.setClickable(true);
                ((ViewGroup) fragment.requireActivity().getWindow().getDecorView().getRootView()).addView(dimView);
                dimView.setAlpha(0.0f);
                dimView.animate().alpha(1.0f).setDuration(150).start();
                PopupWindow popupWindow = new PopupWindow(fragment.requireContext());
                View content = fragment.getLayoutInflater().inflate(R.layout.dropdown_quick_filter, (ViewGroup) null);
                popupWindow.setContentView(content);
                popupWindow.setWidth(-1);
                popupWindow.setHeight(-2);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.setAnimationStyle(R.style.PopupDrawerAnimation);
                dimView.setOnClickListener(new PopupDismissListener(popupWindow, 9));
                popupWindow.setOnDismissListener(new PopupDismissListener2(fragment, dimView, 0));
                LinearLayout allRow = (LinearLayout) content.findViewById(R.id.quickAll);
                LinearLayout nextRow = (LinearLayout) content.findViewById(R.id.quickNext);
                LinearLayout runningRow = (LinearLayout) content.findViewById(R.id.quickRunning);
                LinearLayout finishedRow = (LinearLayout) content.findViewById(R.id.quickFinished);
                // Row modes 0 to 3 map in order to All, Next, Running and Finished.
                allRow.setOnClickListener(new SelectionRefresher(fragment, popupWindow, 0));
                nextRow.setOnClickListener(new SelectionRefresher(fragment, popupWindow, 1));
                runningRow.setOnClickListener(new SelectionRefresher(fragment, popupWindow, 2));
                finishedRow.setOnClickListener(new SelectionRefresher(fragment, popupWindow, 3));
                TextView allCountText = (TextView) content.findViewById(R.id.countAll);
                TextView upcomingCountText = (TextView) content.findViewById(R.id.countUpcoming);
                TextView liveCountText = (TextView) content.findViewById(R.id.countLive);
                TextView finishedCountText = (TextView) content.findViewById(R.id.countFinished);
                TextView hotCountText = (TextView) content.findViewById(R.id.countHot);
                // With no countStat, all four strings default to "0", so every count reads 0 and
                // the hot count is 0.
                MatchCountStat matchCountStat = fragment.countStat;
                String total = matchCountStat != null ? matchCountStat.total : "0";
                String upcoming = matchCountStat != null ? matchCountStat.upcoming : "0";
                String inplay = matchCountStat != null ? matchCountStat.inplay : "0";
                String finished = matchCountStat != null ? matchCountStat.finished : "0";
                if (allCountText != null) {
                    // Only the total is parsed, because the formatted string takes an int. A null
                    // or non-numeric total such as "abc" throws and falls back to 0. The other
                    // three counts are shown as their raw strings.
                    int totalCount = 0;
                    try {
                        totalCount = Integer.parseInt(total);
                    } catch (Exception ignored) {
                    }
                    allCountText.setText(fragment.getString(R.string.filter_all_count, new Object[]{totalCount}));
                }
                if (upcomingCountText != null) {
                    upcomingCountText.setText(upcoming);
                }
                if (liveCountText != null) {
                    liveCountText.setText(inplay);
                }
                if (finishedCountText != null) {
                    finishedCountText.setText(finished);
                }
                try {
                    // The hot count is upcoming plus inplay; for example, "3" and "5" give 8. If
                    // either value fails to parse, the label shows "-". Both branches null-check
                    // hotCountText, so a layout without it still works.
                    int activeCount = Integer.parseInt(upcoming) + Integer.parseInt(inplay);
                    if (hotCountText != null) {
                        hotCountText.setText(String.valueOf(activeCount));
                    }
                } catch (Exception e) {
                    if (hotCountText != null) {
                        hotCountText.setText("-");
                    }
                }
                LinearLayout allRowState = (LinearLayout) content.findViewById(R.id.quickAll);
                LinearLayout runningRowState = (LinearLayout) content.findViewById(R.id.quickRunning);
                LinearLayout nextRowState = (LinearLayout) content.findViewById(R.id.quickNext);
                LinearLayout finishedRowState = (LinearLayout) content.findViewById(R.id.quickFinished);
                // All four rows are cleared first, then at most one is activated from
                // fragment.statusFilter: 1 All, 2 Next, 3 Running, 4 Finished. Any other value,
                // including 0, leaves none highlighted.
                if (allRowState != null) {
                    allRowState.setActivated(false);
                }
                if (runningRowState != null) {
                    runningRowState.setActivated(false);
                }
                if (nextRowState != null) {
                    nextRowState.setActivated(false);
                }
                if (finishedRowState != null) {
                    finishedRowState.setActivated(false);
                }
                int selectedTab = fragment.statusFilter;
                if (selectedTab != 1) {
                    if (selectedTab != 2) {
                        if (selectedTab != 3) {
                            if (selectedTab == 4 && finishedRowState != null) {
                                finishedRowState.setActivated(true);
                            }
                        } else if (runningRowState != null) {
                            runningRowState.setActivated(true);
                        }
                    } else if (nextRowState != null) {
                        nextRowState.setActivated(true);
                    }
                } else if (allRowState != null) {
                    allRowState.setActivated(true);
                }
                // The popup is shown only after counts and activated states are filled, so it
                // opens with its final content.
                popupWindow.showAsDropDown(v, 0, 0);
                return;
            }
        }
    }
}
