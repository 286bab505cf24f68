/*
 * Routes taps on the match schedule screen to fragment actions, chosen by kind. Kinds 0 and 1
 * record a page direction in the shared filter state, then update the date selection and reload
 * matches. Kind 2 opens the date picker and kind 3 toggles the show-all flag, its icon and the
 * adapter. Kinds 4 and 5 dim the window below the tapped view and open a full-width popup. They
 * wire its options to `MatchSchedulePopupClickListener` and its close to
 * `MatchSchedulePopupDismissListener`. Kind 6 scrolls to the first item, and any other kind
 * scrolls to the last.
 */
package app.ui.handlers;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.alerts.FilterState;
import app.listeners.PopupDismissListener;

import com.zenlanor.sports.fragment.FragmentMatchSchedule;

/**
 * Click handlers of {@link FragmentMatchSchedule}: paging, date picker, view
 * toggle, sort and date range popups and scrolling to the list ends.
 */
public final class MatchScheduleClickListener implements View.OnClickListener {

    public final int kind;
    public final FragmentMatchSchedule fragment;

    public MatchScheduleClickListener(FragmentMatchSchedule fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                FragmentMatchSchedule s = fragment;
                // Closes any open popup before paging.
                s.dismissPopup();
                ((FilterState) s.stateHolder.target).pageDirection = "next";
                s.updateDateSelection();
                s.loadMatches();
                return;
            }
            case 1: {
                FragmentMatchSchedule s = fragment;
                s.dismissPopup();
                ((FilterState) s.stateHolder.target).pageDirection = "last";
                s.updateDateSelection();
                s.loadMatches();
                return;
            }
            case 2:
                fragment.datePicker.show();
                return;
            case 3: {
                FragmentMatchSchedule s = fragment;
                // Flips the flag first; the icon and the adapter then follow the new value.
                s.scrollToTop = !s.scrollToTop;
                ImageView iv = s.rootView.findViewById(2131362720);
                if (s.scrollToTop) iv.setImageResource(2131232127);
                else iv.setImageResource(2131232128);
                s.matchAdapter.setAllVisibility(s.scrollToTop);
                return;
            }
            case 4: {
                TextView[] textViews = new TextView[3];
                View[] bgViews = new View[3];
                FragmentMatchSchedule s = fragment;
                s.dismissPopup();
                int[] anchorLoc = new int[2];
                v.getLocationOnScreen(anchorLoc);
                // Screen y of the anchor's bottom edge; a view at y 200 with height 48 gives 248,
                // where both the overlay and the popup begin, so the anchor stays uncovered.
                int anchorTop = anchorLoc[1] + v.getHeight();
                // dimmed overlay below the anchor while the popup is shown
                View dim = new View(s.requireContext());
                FrameLayout.LayoutParams dimLp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dimLp.topMargin = anchorTop;
                dim.setLayoutParams(dimLp);
                // `Integer.MIN_VALUE` is ARGB 0x80000000, a half-transparent black.
                dim.setBackgroundColor(Integer.MIN_VALUE);
                // Being clickable, the overlay takes taps instead of letting them reach the views
                // beneath it.
                dim.setClickable(true);
                ((ViewGroup) s.requireActivity().getWindow().getDecorView().getRootView()).addView(dim);
                // Starts fully transparent and fades in over 150 ms.
                dim.setAlpha(0f);
                dim.animate().alpha(1f).setDuration(150).start();
                PopupWindow pw = new PopupWindow(s.requireContext());
                View root = s.getLayoutInflater().inflate(2131558911, (ViewGroup) null);
                pw.setContentView(root);
                // -1 and -2 are `MATCH_PARENT` width and `WRAP_CONTENT` height.
                pw.setWidth(-1);
                pw.setHeight(-2);
                pw.setFocusable(true);
                // Focusable and outside-touchable, so a touch outside the popup closes it.
                pw.setOutsideTouchable(true);
                pw.setBackgroundDrawable(new ColorDrawable(0));
                pw.setAnimationStyle(2132017504);
                // Kept on the fragment as its current popup.
                s.popupWindow = pw;
                dim.setOnClickListener(new PopupDismissListener(pw, 13));
                pw.setOnDismissListener(new MatchSchedulePopupDismissListener(s, dim, 1));
                View optTimeAsc = root.findViewById(2131362636);
                bgViews[0] = optTimeAsc;
                View optTimeDesc = root.findViewById(2131362637);
                bgViews[1] = optTimeDesc;
                View optLeague = root.findViewById(2131362619);
                bgViews[2] = optLeague;
                TextView tvTimeAsc = (TextView) root.findViewById(2131365904);
                TextView tvTimeDesc = (TextView) root.findViewById(2131365907);
                TextView tvLeague = (TextView) root.findViewById(2131365371);
                textViews[0] = tvTimeAsc;
                textViews[1] = tvTimeDesc;
                textViews[2] = tvLeague;
                // Every option is reset to the unselected style first, so that exactly one is
                // highlighted below.
                for (int i = 0; i < bgViews.length; i++) {
                    if (bgViews[i] != null) bgViews[i].setBackgroundResource(2131231414);
                }
                for (int i = 0; i < textViews.length; i++) {
                    if (textViews[i] != null) textViews[i].setTextColor(-13421773);
                }
                String currentSort = ((FilterState) s.stateHolder.target).timeSort;
                int sortIdx;
                // `equals` is called on the literal, so a null sort is safe; "time_desc" gives 1,
                // "league" gives 2, and anything else, including null, gives 0.
                if ("time_desc".equals(currentSort)) sortIdx = 1;
                else if ("league".equals(currentSort)) sortIdx = 2;
                else sortIdx = 0;
                if (bgViews[sortIdx] != null) bgViews[sortIdx].setBackgroundResource(2131231286);
                if (textViews[sortIdx] != null) textViews[sortIdx].setTextColor(-15108398);
                // One listener built with kind 2 serves all three options; it must tell them apart
                // by the clicked view.
                MatchSchedulePopupClickListener sortListener = new MatchSchedulePopupClickListener(s, pw, 2);
                if (optTimeAsc != null) optTimeAsc.setOnClickListener(sortListener);
                if (optTimeDesc != null) optTimeDesc.setOnClickListener(sortListener);
                if (optLeague != null) optLeague.setOnClickListener(sortListener);
                // Rotates the sort icon a half turn while the popup is open.
                if (s.sortIcon != null) s.sortIcon.setRotation(180f);
                // Gravity TOP with y `anchorTop` puts the popup's top edge at the anchor's bottom,
                // level with the overlay.
                pw.showAtLocation(v, Gravity.TOP, 0, anchorTop);
                return;
            }
            case 5: {
                FragmentMatchSchedule s = fragment;
                // Applies the date tab's highlighted style before the popup opens.
                s.updateDateTabStyle(true);
                int[] anchorLoc = new int[2];
                v.getLocationOnScreen(anchorLoc);
                int anchorTop = anchorLoc[1] + v.getHeight();
                View dim = new View(s.requireContext());
                FrameLayout.LayoutParams dimLp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dimLp.topMargin = anchorTop;
                dim.setLayoutParams(dimLp);
                dim.setBackgroundColor(Integer.MIN_VALUE);
                dim.setClickable(true);
                ((ViewGroup) s.requireActivity().getWindow().getDecorView().getRootView()).addView(dim);
                dim.setAlpha(0f);
                dim.animate().alpha(1f).setDuration(150).start();
                PopupWindow pw = new PopupWindow(s.requireContext());
                View root = s.getLayoutInflater().inflate(2131558905, (ViewGroup) null);
                pw.setContentView(root);
                pw.setWidth(-1);
                pw.setHeight(-2);
                pw.setFocusable(true);
                pw.setOutsideTouchable(true);
                pw.setBackgroundDrawable(new ColorDrawable(0));
                pw.setAnimationStyle(2132017504);
                // Tapping the dimmed area closes the popup.
                dim.setOnClickListener(new PopupDismissListener(pw, 12));
                pw.setOnDismissListener(new MatchSchedulePopupDismissListener(s, dim, 0));
                View item1m  = root.findViewById(2131362620);
                View item3m  = root.findViewById(2131362622);
                View item7m  = root.findViewById(2131362623);
                View item14m = root.findViewById(2131362624);
                View itemAll = root.findViewById(2131362627);
                View itemMon = root.findViewById(2131362625);
                View itemSun = root.findViewById(2131362626);
                View itemNum = root.findViewById(2131362621);
                // The numeric option gets its own listener (kind 0); the seven fixed ranges share
                // one listener with kind 1.
                if (itemNum != null) itemNum.setOnClickListener(new MatchSchedulePopupClickListener(s, pw, 0));
                MatchSchedulePopupClickListener dateListener = new MatchSchedulePopupClickListener(s, pw, 1);
                if (item1m  != null) item1m.setOnClickListener(dateListener);
                if (item3m  != null) item3m.setOnClickListener(dateListener);
                if (item7m  != null) item7m.setOnClickListener(dateListener);
                if (item14m != null) item14m.setOnClickListener(dateListener);
                if (itemAll != null) itemAll.setOnClickListener(dateListener);
                if (itemMon != null) itemMon.setOnClickListener(dateListener);
                if (itemSun != null) itemSun.setOnClickListener(dateListener);
                // Only the option whose index equals `dateRangeMode` (0 to 7) is activated; any
                // other mode leaves none activated.
                if (item1m  != null) item1m.setActivated(s.dateRangeMode == 0);
                if (item3m  != null) item3m.setActivated(s.dateRangeMode == 1);
                if (item7m  != null) item7m.setActivated(s.dateRangeMode == 2);
                if (item14m != null) item14m.setActivated(s.dateRangeMode == 3);
                if (itemAll != null) itemAll.setActivated(s.dateRangeMode == 4);
                if (itemMon != null) itemMon.setActivated(s.dateRangeMode == 5);
                if (itemSun != null) itemSun.setActivated(s.dateRangeMode == 6);
                if (itemNum != null) itemNum.setActivated(s.dateRangeMode == 7);
                // A drop-down with no offset opens right at the anchor's bottom, matching the
                // overlay's top margin.
                pw.showAsDropDown(v, 0, 0);
                return;
            }
            case 6: {
                FragmentMatchSchedule s = fragment;
                if (s.recyclerView != null) s.smoothScrollTo(s.recyclerView, 0);
                return;
            }
            default: {
                FragmentMatchSchedule s = fragment;
                // Both the list and its adapter must exist before the last position can be
                // computed.
                if (s.recyclerView == null || s.matchAdapter == null) return;
                // An empty list gives -1, and the check below skips scrolling.
                int lastPos = s.matchAdapter.displayItems.size() - 1;
                if (lastPos >= 0) s.smoothScrollTo(s.recyclerView, lastPos);
                return;
            }
        }
    }
}
