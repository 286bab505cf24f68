/*
 * Routes clicks on the esports fragment's controls by an action code fixed at construction. Code 0
 * toggles expand-all, code 1 shows or hides the filter row, code 2 returns to today's matches,
 * code 3 opens a sort popup, and any other code opens a filter popup over a dimmed overlay. All
 * state lives on the FragmentEsports instance, whose fields this handler reads and writes before
 * calling its methods. Rows in both popups get EsportsPopupClickListener instances, which write
 * sortMode or filterMode back to the same fragment and dismiss the popup.
 */
package app.ui.handlers;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.alerts.SportsHelper;
import app.listeners.PopupDismissListener;
import app.listeners.DelayedRefresh;

import com.zenlanor.sports.Model.MatchCountStat;
import com.zenlanor.sports.R;
import com.zenlanor.sports.fragment.FragmentEsports;

public final class EsportsClickHandler implements View.OnClickListener {
    /**
     * Selects the onClick branch: 0 expand toggle, 1 filter row, 2 today, 3 sort popup, and any
     * other value the filter popup.
     */
    public final int action;
    public final FragmentEsports esports;

    public EsportsClickHandler(FragmentEsports esportsFragment, int actionCode) {
        this.action = actionCode;
        this.esports = esportsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                FragmentEsports esportsFragment = this.esports;
                // The fragment's firstLoad field serves as the expand-all flag: it is flipped,
                // stored back and the new value goes to the adapter. If firstLoad was true it
                // becomes false and the adapter gets setExpandAll(false).
                boolean newExpanded = !esportsFragment.firstLoad;
                esportsFragment.firstLoad = newExpanded;
                esportsFragment.matchAdapter.setExpandAll(newExpanded);
                if (esportsFragment.sortIcon != null) {
                    // The rotation is read from the flag just updated, so the icon follows the
                    // adapter: true gives 0 degrees, false gives 180.
                    esportsFragment.sortIcon.setRotation(esportsFragment.firstLoad ? 0.0f : 180.0f);
                    return;
                }
                return;
            case 1:
                FragmentEsports esportsFragment2 = this.esports;
                if (esportsFragment2.filterLayout != null) {
                    // Only GONE counts as hidden here; a layout that is VISIBLE or INVISIBLE is
                    // set to GONE.
                    if (esportsFragment2.filterLayout.getVisibility() == View.GONE) {
                        esportsFragment2.filterLayout.setVisibility(View.VISIBLE);
                        HorizontalScrollView filterScrollView = (HorizontalScrollView) esportsFragment2.rootView.findViewById(R.id.filterScrollView);
                        if (filterScrollView != null) {
                            // The refresh is posted to the scroll view's queue rather than run
                            // inline, so it runs after the row has been made visible. It is
                            // skipped when the scroll view is not found.
                            filterScrollView.post(new DelayedRefresh(16, esportsFragment2));
                            return;
                        }
                        return;
                    }
                    esportsFragment2.filterLayout.setVisibility(View.GONE);
                    return;
                }
                return;
            case 2:
                FragmentEsports esportsFragment3 = this.esports;
                // Today mode clears any chosen date and drops the selected date chip before
                // loadMatches, so the reload sees todayMode true and selectedDate null.
                esportsFragment3.todayMode = true;
                esportsFragment3.selectedDate = null;
                if (esportsFragment3.todayTab != null) {
                    esportsFragment3.todayTab.setSelected(true);
                }
                if (esportsFragment3.selectedDateView != null) {
                    esportsFragment3.selectedDateView.setSelected(false);
                    esportsFragment3.selectedDateView = null;
                }
                // The date strip is forced visible again in case it was hidden.
                LinearLayout dateContainer = (LinearLayout) esportsFragment3.rootView.findViewById(R.id.dateContainer);
                if (dateContainer != null) {
                    dateContainer.setVisibility(View.VISIBLE);
                }
                esportsFragment3.loadMatches();
                return;
            case 3:
                FragmentEsports esportsFragment4 = this.esports;
                View popupMenuView = LayoutInflater.from(esportsFragment4.getContext()).inflate(R.layout.popup_sort_options, null);
                // -2 is WRAP_CONTENT for both width and height; the true flag makes the popup
                // focusable.
                PopupWindow esportsSortPopup = new PopupWindow(popupMenuView, -2, -2, true);
                esportsSortPopup.setBackgroundDrawable(androidx.core.content.ContextCompat.getDrawable(esportsFragment4.getContext(), R.drawable.popup_background));
                esportsSortPopup.setElevation(esportsFragment4.dpToPx(8));
                LinearLayout timeOption = (LinearLayout) popupMenuView.findViewById(R.id.optionTime);
                LinearLayout leagueOption = (LinearLayout) popupMenuView.findViewById(R.id.optionLeague);
                // sortMode 0 highlights the time row; any other value highlights the league row.
                if (esportsFragment4.sortMode == 0) {
                    timeOption.setBackgroundResource(R.drawable.option_selected_bg);
                } else {
                    leagueOption.setBackgroundResource(R.drawable.option_selected_bg);
                }
                // In EsportsPopupClickListener, code 1 sets sortMode 0 with sort type "time" and
                // code 2 sets sortMode 1 with "league", matching the highlight rule above.
                timeOption.setOnClickListener(new EsportsPopupClickListener(esportsFragment4, esportsSortPopup, 1));
                leagueOption.setOnClickListener(new EsportsPopupClickListener(esportsFragment4, esportsSortPopup, 2));
                // The popup drops below the clicked view with a 4 dp vertical gap.
                esportsSortPopup.showAsDropDown(view, 0, esportsFragment4.dpToPx(4));
                return;
            default:
                FragmentEsports esportsFragment5 = this.esports;
                // SportsHelper updates the date and matches toggle layouts in the fragment's root
                // view before the filter popup is built.
                SportsHelper.setToggleState(esportsFragment5, esportsFragment5.rootView, R.id.layoutDateToggle, R.id.layoutMatchesToggle, true);
                int[] coords = new int[2];
                view.getLocationOnScreen(coords);
                // anchorY is the screen y of the clicked view's bottom edge. A view whose top is
                // at 300 px and whose height is 120 px gives 420, so the overlay starts 420 px
                // down and the anchor stays undimmed.
                int anchorY = coords[1] + view.getHeight();
                // Dimmed overlay below the anchor while the popup is shown
                View dimBackgroundOverlay = new View(esportsFragment5.requireContext());
                FrameLayout.LayoutParams dimParams = new FrameLayout.LayoutParams(-1, -1);
                dimParams.topMargin = anchorY;
                dimBackgroundOverlay.setLayoutParams(dimParams);
                // Integer.MIN_VALUE as an ARGB colour is 0x80000000, black at about half alpha.
                dimBackgroundOverlay.setBackgroundColor(Integer.MIN_VALUE);
                // Being clickable, the overlay takes taps on the dimmed area instead of letting
                // them reach the views beneath it.
                dimBackgroundOverlay.setClickable(true);
                ((ViewGroup) esportsFragment5.requireActivity().getWindow().getDecorView().getRootView()).addView(dimBackgroundOverlay);
                // The overlay fades in from fully transparent to opaque over 150 ms.
                dimBackgroundOverlay.setAlpha(0.0f);
                dimBackgroundOverlay.animate().alpha(1.0f).setDuration(150).start();
                PopupWindow esportsFilterPopup = new PopupWindow(esportsFragment5.requireContext());
                View filterMenuView = esportsFragment5.getLayoutInflater().inflate(R.layout.popup_filter_options, null);
                esportsFilterPopup.setContentView(filterMenuView);
                // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height.
                esportsFilterPopup.setWidth(-1);
                esportsFilterPopup.setHeight(-2);
                esportsFilterPopup.setFocusable(true);
                esportsFilterPopup.setOutsideTouchable(true);
                // A transparent background drawable is set together with outside-touchable and
                // focusable above.
                esportsFilterPopup.setBackgroundDrawable(new ColorDrawable(0));
                esportsFilterPopup.setAnimationStyle(R.style.PopupSlideAnimation);
                // A tap on the overlay goes to a PopupDismissListener holding the popup, and the
                // popup's dismiss listener is handed the overlay, tying their lifetimes together.
                dimBackgroundOverlay.setOnClickListener(new PopupDismissListener(esportsFilterPopup, 7));
                esportsFilterPopup.setOnDismissListener(new OverlayDismissListener(esportsFragment5, dimBackgroundOverlay, 1));
                TextView allCountTxt = (TextView) filterMenuView.findViewById(R.id.allCount);
                TextView upcomingCountTxt = (TextView) filterMenuView.findViewById(R.id.upcomingCount);
                TextView liveCountTxt = (TextView) filterMenuView.findViewById(R.id.liveCount);
                TextView finishedCountTxt = (TextView) filterMenuView.findViewById(R.id.finishedCount);
                TextView totalCountTxt = (TextView) filterMenuView.findViewById(R.id.totalCount);
                // The counts are held as strings and written straight into the views; with no
                // stats yet, every field shows "0".
                MatchCountStat updatedStats = esportsFragment5.matchStats;
                if (updatedStats != null) {
                    if (allCountTxt != null) allCountTxt.setText(esportsFragment5.getString(R.string.format_total, updatedStats.total));
                    if (upcomingCountTxt != null) upcomingCountTxt.setText(updatedStats.upcoming);
                    if (liveCountTxt != null) liveCountTxt.setText(updatedStats.inplay);
                    if (finishedCountTxt != null) finishedCountTxt.setText(updatedStats.finished);
                    if (totalCountTxt != null) {
                        try {
                            // The total view shows upcoming plus in-play, not the total field: "
                            // 12 " and "3" trim and sum to 15. A count that does not parse as an
                            // integer falls back to "0".
                            int totalNum = Integer.parseInt(updatedStats.upcoming.trim()) + Integer.parseInt(updatedStats.inplay.trim());
                            totalCountTxt.setText(String.valueOf(totalNum));
                        } catch (NumberFormatException ignore) {
                            totalCountTxt.setText("0");
                        }
                    }
                } else {
                    if (allCountTxt != null) allCountTxt.setText(esportsFragment5.getString(R.string.format_total, "0"));
                    if (upcomingCountTxt != null) upcomingCountTxt.setText("0");
                    if (liveCountTxt != null) liveCountTxt.setText("0");
                    if (finishedCountTxt != null) finishedCountTxt.setText("0");
                    if (totalCountTxt != null) totalCountTxt.setText("0");
                }
                LinearLayout allRow = (LinearLayout) filterMenuView.findViewById(R.id.filterAll);
                LinearLayout upcomingRow = (LinearLayout) filterMenuView.findViewById(R.id.filterUpcoming);
                LinearLayout liveRow = (LinearLayout) filterMenuView.findViewById(R.id.filterLive);
                LinearLayout finishedRow = (LinearLayout) filterMenuView.findViewById(R.id.filterFinished);
                // EsportsPopupClickListener maps these codes to filterMode: 3 gives 1 (all), 4
                // gives 2 (live), 5 gives 3 (upcoming), 0 gives 4 (finished).
                allRow.setOnClickListener(new EsportsPopupClickListener(esportsFragment5, esportsFilterPopup, 3));
                upcomingRow.setOnClickListener(new EsportsPopupClickListener(esportsFragment5, esportsFilterPopup, 5));
                liveRow.setOnClickListener(new EsportsPopupClickListener(esportsFragment5, esportsFilterPopup, 4));
                finishedRow.setOnClickListener(new EsportsPopupClickListener(esportsFragment5, esportsFilterPopup, 0));
                LinearLayout presetAll = (LinearLayout) filterMenuView.findViewById(R.id.filterAll);
                LinearLayout presetUpcoming = (LinearLayout) filterMenuView.findViewById(R.id.filterUpcoming);
                LinearLayout presetLive = (LinearLayout) filterMenuView.findViewById(R.id.filterLive);
                LinearLayout presetFinished = (LinearLayout) filterMenuView.findViewById(R.id.filterFinished);
                // These four lookups use the same ids as the rows above, so they are the same
                // views. All four are cleared first so that at most one row is active.
                presetAll.setActivated(false);
                presetUpcoming.setActivated(false);
                presetLive.setActivated(false);
                presetFinished.setActivated(false);
                // filterMode 1 marks all, 3 upcoming, 2 live and 4 finished; any other value
                // leaves every row inactive.
                if (esportsFragment5.filterMode == 1) presetAll.setActivated(true);
                else if (esportsFragment5.filterMode == 3) presetUpcoming.setActivated(true);
                else if (esportsFragment5.filterMode == 2) presetLive.setActivated(true);
                else if (esportsFragment5.filterMode == 4) presetFinished.setActivated(true);
                // With no offset, the popup's top meets the anchor's bottom edge, where the
                // overlay also begins.
                esportsFilterPopup.showAsDropDown(view, 0, 0);
        }
    }
}
