/*
 * Opens the hot trend sort menu: mode 0 dims the screen below the clicked view, shows a popup of
 * four sort tabs with the current sortMode highlighted, and wires each tab to a
 * HotTrendSortClickListener; any other mode only shows a fixed toast. The popup and the dim
 * overlay are linked through listeners, so the popup's dismissal hands the overlay to
 * OverlayDismissListener.
 */
package app.ui.handlers;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.alerts.SportsHelper;
import com.zenlanor.sports.fragment.FragmentHotTrend;

public final class HotTrendSearchClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 builds the sort popup, every other value shows the toast.
     */
    public final int mode;
    public final FragmentHotTrend trend;

    public HotTrendSearchClickListener(FragmentHotTrend trend, int mode) {
        this.mode = mode;
        this.trend = trend;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                TextView[] labels = new TextView[4];
                View[] tabs = new View[4];
                FragmentHotTrend fragment = this.trend;
                // Flips toggle state on two views of the fragment's root before the menu appears;
                // what that changes lives in SportsHelper.
                SportsHelper.setToggleState(fragment, fragment.rootView, 2131364171, 2131364169, true);
                int[] iArr = new int[2];
                view.getLocationOnScreen(iArr);
                int y = iArr[1];
                // x is the screen y of the clicked view's bottom edge, e.g. top at 200 px and
                // height 48 px gives 248; both the overlay margin and the popup offset use it, so
                // they start on the same line.
                int x = view.getHeight() + y;
                
                View dimView = new View(fragment.requireContext());
                // -1 is MATCH_PARENT, so together with the top margin the overlay covers
                // everything below the anchor.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
                lp.topMargin = x;
                dimView.setLayoutParams(lp);
                // Half-transparent black; making it clickable stops taps from reaching the content
                // underneath.
                dimView.setBackgroundColor(0x80000000);
                dimView.setClickable(true);
                ((ViewGroup) fragment.requireActivity().getWindow().getDecorView().getRootView()).addView(dimView);
                // Starts fully transparent and fades in over 150 ms.
                dimView.setAlpha(0.0f);
                dimView.animate().alpha(1.0f).setDuration(150L).start();
                
                PopupWindow popup = new PopupWindow(fragment.requireContext());
                View menuView = fragment.getLayoutInflater().inflate(2131558904, null);
                popup.setContentView(menuView);
                // Full width and wrap-content height; focusable plus outside-touchable lets
                // touches outside the menu close it.
                popup.setWidth(-1);
                popup.setHeight(-2);
                popup.setFocusable(true);
                popup.setOutsideTouchable(true);
                popup.setBackgroundDrawable(new ColorDrawable(0));
                popup.setAnimationStyle(2132017504);
                // Taps on the overlay go to PopupDismissListener along with this popup, and the
                // popup's dismiss listener receives the overlay view.
                dimView.setOnClickListener(new app.listeners.PopupDismissListener(popup, 8));
                popup.setOnDismissListener(new OverlayDismissListener(fragment, dimView, 2));
                
                View t1 = menuView.findViewById(2131363622);
                tabs[0] = t1;
                View t2 = menuView.findViewById(2131363624);
                tabs[1] = t2;
                View t3 = menuView.findViewById(2131363625);
                tabs[2] = t3;
                View t4 = menuView.findViewById(2131363626);
                tabs[3] = t4;
                TextView lb1 = (TextView) menuView.findViewById(2131365367);
                TextView lb2 = (TextView) menuView.findViewById(2131365904);
                TextView lb3 = (TextView) menuView.findViewById(2131365907);
                TextView lb4 = (TextView) menuView.findViewById(2131365964);
                labels[0] = lb1;
                labels[1] = lb2;
                labels[2] = lb3;
                labels[3] = lb4;
                
                // Tabs or labels missing from the layout stay null and are skipped here and when
                // listeners are attached; every present one is first reset to the unselected look.
                for (int i = 0; i < 4; i++) {
                    if (tabs[i] != null) {
                        tabs[i].setBackgroundResource(2131231414);
                    }
                }
                for (int i = 0; i < 4; i++) {
                    if (labels[i] != null) {
                        labels[i].setTextColor(0xFF333333);
                    }
                }
                
                // This local mode is the fragment's sortMode, not the listener's mode field;
                // values 0 to 3 pick the matching tab, anything else leaves every tab
                // unhighlighted.
                int mode = fragment.sortMode;
                View activeTab = null;
                // activeLabel starts at lb1, but each case sets it and the default case clears it
                // to null.
                TextView activeLabel = lb1;
                switch (mode) {
                    case 0:
                        activeTab = t1;
                        break;
                    case 1:
                        activeTab = t2;
                        activeLabel = lb2;
                        break;
                    case 2:
                        activeTab = t3;
                        activeLabel = lb3;
                        break;
                    case 3:
                        activeTab = t4;
                        activeLabel = lb4;
                        break;
                    default:
                        activeLabel = null;
                        break;
                }
                
                if (activeTab != null) {
                    activeTab.setBackgroundColor(0xFFF5F5F5);
                }
                if (activeLabel != null) {
                    activeLabel.setTextColor(0xFF2196F3);
                }
                
                // Each tab gets the index equal to the sortMode it sets, matching the switch
                // above.
                if (t1 != null) {
                    t1.setOnClickListener(new HotTrendSortClickListener(fragment, popup, 0));
                }
                if (t2 != null) {
                    t2.setOnClickListener(new HotTrendSortClickListener(fragment, popup, 1));
                }
                if (t3 != null) {
                    t3.setOnClickListener(new HotTrendSortClickListener(fragment, popup, 2));
                }
                if (t4 != null) {
                    t4.setOnClickListener(new HotTrendSortClickListener(fragment, popup, 3));
                }
                
                // Gravity 8388659 is TOP|START, so with y offset x the popup's top sits at the
                // anchor's bottom, exactly where the overlay begins.
                popup.showAtLocation(view, 8388659, 0, x);
                break;
            default:
                Toast.makeText(this.trend.getContext(), "热门趋势搜索", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
